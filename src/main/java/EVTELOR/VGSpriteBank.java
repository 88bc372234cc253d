/*
 * Joins two VGSprites banks into one sprite index space. Indices below bank1's count go to bank1,
 * and higher ones are shifted down into bank2. The constructor scans the folder for the tim list,
 * anim data and attribute file of each bank, loads each file it finds, then attaches each bank's
 * boxes. Palettes are attached later through setPalettes, which the loader calls after
 * construction. getIdealSize measures a bounding box over all existing sprites and their
 * sub-frames.
 */
package EVTELOR;

import generic.Box;
import generic.Sprites;
import generic.Tiles;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class VGSpriteBank extends Sprites
{
	VGSprites bank1 = new VGSprites();
	VGSprites bank2 = new VGSprites();	
	
	VGSpriteBank(File folder) throws IOException
	{
		VGBoxes boxes1 = new VGBoxes();
		VGBoxes boxes2 = new VGBoxes();
				
		// Names are compared case-insensitively, and the listing order does not matter because
		// boxes are attached only after the loop. A file that is absent leaves that part of its
		// bank unloaded.
		for (File f : folder.listFiles())
		{
			if(f.getName().toLowerCase().equals("attr.dat"))
			{
				boxes1.loadAttrDat(f);
			}
			else if(f.getName().toLowerCase().equals("attr2.dat"))
			{
				boxes2.loadAttrDat(f);
			}			
			else if(f.getName().toLowerCase().equals("timlist"))
			{
				bank1.loadTimList(f);
			}
			else if(f.getName().toLowerCase().equals("anim.dat"))
			{
				bank1.loadAnimDat(f);
			}
			else if(f.getName().toLowerCase().equals("timlist2"))
			{
				bank2.loadTimList(f);
			}
			else if(f.getName().toLowerCase().equals("anim2.dat"))
			{
				bank2.loadAnimDat(f);	
			}
		}
		// Boxes are attached even when no attr file was found, in which case that VGBoxes still
		// holds a null array.
		bank1.setBoxes(boxes1);
		bank2.setBoxes(boxes2);
	}
	
	void setPalettes(VGPalettes palettes)
	{
		bank1.setPalettes(palettes);
		bank2.setPalettes(palettes);
	}
	
	public int getXaxis(int index)
	{
		if(index < bank1.getNumSprites())
		{
			return bank1.getXaxis(index);
		}
		else
		{
			// With 100 sprites in bank1, index 105 becomes bank2 index 5.
			return bank2.getXaxis(index-bank1.getNumSprites());
		}
	}

	public int getYaxis(int index)
	{
		if(index < bank1.getNumSprites())
		{
			return bank1.getYaxis(index);
		}
		else
		{
			return bank2.getYaxis(index-bank1.getNumSprites());
		}	
	}	
	
	
	public int getNumSprites()
	{
		return bank1.getNumSprites()+bank2.getNumSprites();
	}
	
	public boolean spriteExists(int index)
	{
		if(index < 0) return false;
		// Negative and past-end indices are rejected here, before being routed to a bank.
		if(index >= getNumSprites()) return false;
		if(index < bank1.getNumSprites())
		{
			return bank1.spriteExists(index);
		}
		else
		{
			return bank2.spriteExists(index-bank1.getNumSprites());
		}
	}
	
	Box[] getBoxes(int index)
	{
		if(index < bank1.getNumSprites())
		{
			return bank1.getBoxes(index);
		}
		else
		{
			return bank2.getBoxes(index-bank1.getNumSprites());
		}
	}
	
	AffineTransform getTransform(int index)
	{
		if(index < bank1.getNumSprites())
		{
			return bank1.getTransform(index);
		}
		else
		{
			return bank2.getTransform(index-bank1.getNumSprites());
		}
	}
	
	public BufferedImage getSprite(int index, int palno)
	{
		if(index < bank1.getNumSprites())
		{
			return bank1.getSprite(index, palno);
		}
		else
		{				
			// bank2 always receives -1 as its palette argument, whatever palno the caller asked
			// for.
			return bank2.getSprite(index-bank1.getNumSprites(), -1);
		}
	}
	
	// The composed sprite's pixel bytes, without a palette.
	public byte[] getSpriteDats(int index)
	{
		return pixelBytes(getSprite(index, 0));
	}
	/**
	 * Always returns null, because sprites are composed by the banks rather than from tiles here.
	 */
	public BufferedImage makeSprite(int offset, Tiles tiles, int palno) { return null; }
	
	/**
	 * This reads the banks' arrays directly with no bounds check, so callers check spriteExists
	 * first.
	 */
	private VGSprites.VGSprite getSprite(int index)
	{
		if(index < bank1.getNumSprites())
		{
			return bank1.sprites[index];
		}
		else
		{
			return bank2.sprites[index-bank1.getNumSprites()];
		}
	}
	
	public int[] getIdealSize()
	{
		// The bounds start at 0, so the box always contains the axis point.
		int minx = 0, maxx = 0, miny = 0, maxy = 0;
		for(int n = 0; n < getNumSprites(); n++)
		{
			if(spriteExists(n))
			{
				VGSprites.VGSprite sprite = getSprite(n);
				if(sprite.getAxisX() < minx) minx = sprite.getAxisX();
				if(sprite.getAxisY() < miny) miny = sprite.getAxisY();
				if(sprite.getAxisX()+sprite.getWidth() > maxx) maxx = sprite.getAxisX()+sprite.getWidth();
				if(sprite.getAxisY()+sprite.getHeight() > maxy) maxy = sprite.getAxisY()+sprite.getHeight();
				if(sprite.hasSubFrames())
				{
					for(VGSprites.VGSprite v : sprite.getSubFrames())
					{
						if(v.getAxisX() < minx) minx = v.getAxisX();
						if(v.getAxisY() < miny) miny = v.getAxisY();
						if(v.getAxisX()+v.getWidth() > maxx) maxx = v.getAxisX()+v.getWidth();
						if(v.getAxisY()+v.getHeight() > maxy) maxy = v.getAxisY()+v.getHeight();				
					}
				}
			}
		}
		// The result is width, height, then the minimum x and y offsets. Sprites spanning x from
		// -40 to 60 give a width of 100 and a minx of -40.
		return new int[] {maxx - minx, maxy - miny, minx, miny};
	}
	
}
