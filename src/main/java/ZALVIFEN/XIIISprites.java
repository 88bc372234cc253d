/*
 * Adapts a PCSloader to the generic Sprites interface. Images are drawn with costume 0,
 * sub-palette 0 of the requested palette number. getSpriteDats uses palette 0. makeSprite returns
 * null.
 */
package ZALVIFEN;

import generic.Sprites;
import generic.Tiles;

import java.awt.image.BufferedImage;

public class XIIISprites extends Sprites {

	PCSloader spriteData;
	XIIIPalettes palettes;
	
	public XIIISprites(PCSloader loader, XIIIPalettes palettes){
			spriteData = loader;
			this.palettes = palettes;
	}
	
	@Override
	public boolean spriteExists(int index) {
		if(index < 0)
			return false;
		if(index >= spriteData.getNumSprites())
			return false;
		return spriteData.spriteExists(index);
	}

	@Override
	public int getNumSprites() {
		return spriteData.getNumSprites();
	}

	@Override
	public byte[] getSpriteDats(int index) {
		return pixelBytes(getSprite(index, 0));
	}

	@Override
	public BufferedImage getSprite(int index, int palno) {
		// The sprite is rebuilt as a new image on each call.
		return spriteData.getSprite(index).getImage(palettes.getPalette(palno,0,0));
	}

	@Override
	public BufferedImage makeSprite(int offset, Tiles tiles, int palno) {
		return null;
	}

	@Override
	public int[] getIdealSize() {
		return spriteData.getIdealSize();
	}

	@Override
	public int getXaxis(int index) {
		return spriteData.getSpriteXAxis(index);
	}
	
	@Override
	public int getYaxis(int index) {
		return spriteData.getSpriteYAxis(index);
	}
	
}
