package AQUA;

import generic.Sprites;
import generic.Tiles;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Implemented subclass representing sprite data from Aquapazza engine sprites. */
public class AquaSprites extends Sprites {
	
	/** Contains the sprite number reference to the pil file (which is saved separately) as well as
	 * individual parameters. */
	AquaSprite[] sprites;
	
	/** The aquapazza engine has a single sprite bank. */
	PilFile spritebank;
	
	/** Gathers sprites from a .ac9 file. */
	public AquaSprites(RandomAccessFile raf,int numsprites) throws IOException
	{	
		// Slot 0 stays null, matching the 1-based sprite indices in frame records; valid indices
		// run from 1 to numsprites.
		sprites = new AquaSprite[numsprites+1];
		for(int n=1;n<=numsprites;n++)
		{		
			//Masking required because Java doesn't have unsigned chars.
			int flags = (raf.read() & 0xFF) | (raf.read() & 0xFF) << 8;
			int index = raf.readChar();
			int x = raf.readShort();
			// Y is negated so that positive file values point up on screen.
			int y = -1* raf.readShort();
			//Now at 0x8
			int mult = raf.readInt();
			//Now at 0xC
			raf.skipBytes(20);
			
			//Now at 0x20
			
			double xscale = raf.readFloat();
			//Now at 0x24
			double yscale = raf.readFloat();
			// Each record is 60 bytes; this skip ends it.
			raf.skipBytes(20);
			sprites[n] = new AquaSprite(x,y,index,flags,mult,xscale,yscale);
		}
	}
	
	@Override
	public byte[] getSpriteDats(int index) {
		return spritebank.getSpriteDats(sprites[index].getIndex()-1);
	}

	@Override
	public BufferedImage makeSprite(int index, Tiles activetiles, int palno) {
		return null;
	}
	
	@Override
	public synchronized BufferedImage getSprite(int index, int palno) {
		// The sprite bank is 0-based, so the stored 1-based index is reduced by one. No range
		// check is made here, unlike the getters below.
		return spritebank.getSprite(sprites[index].getIndex()-1,palno);
	}

	
	@Override
	public int getNumSprites() {	
		// The count includes the empty slot 0.
		return sprites.length;
	}

	public int getWidth(int index) {
		if(this.spriteExists(index))
			return spritebank.getWidth(sprites[index].getIndex()-1);
		return 0;
	}

	public int getHeight(int index) {
		if(this.spriteExists(index))
			return spritebank.getHeight(sprites[index].getIndex()-1);
		return 0;
	}
	
	@Override
	public int getXaxis(int index) {
		if(this.spriteExists(index))
			return sprites[index].getX();
		return 0;
	}

	@Override
	public int getYaxis(int index) {
		if(this.spriteExists(index))
			return sprites[index].getY();
		return 0;
	}
		
	public double getXscale(int index)
	{
		if(this.spriteExists(index))
			return sprites[index].getXscale();
		return 0;
	}
	
	public double getYscale(int index)
	{
		if(this.spriteExists(index))
			return sprites[index].getYscale();
		return 0;
	}
	
	public int getMult(int index)
	{
		if(this.spriteExists(index))
			return sprites[index].getMultiplier();
		return 0;
	}	
	
	public int getFlags(int index)
	{
		if(this.spriteExists(index))
			return sprites[index].getFlags();
		return 0;
	}
	
	
	@Override
	public boolean spriteExists(int index)
	{
		// Index 0 is the "no sprite" value used by frame records.
		if(index <= 0)
			return false;
		if(index >= sprites.length)
			return false;
		return true;
	}

	
	/** Set the sprite bank as loaded from a .ac9 file. */
	public void setSpriteBank(PilFile p)
	{
		spritebank = p;
	}	
}
