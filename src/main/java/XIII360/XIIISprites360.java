/*
 * Adapts a PCSloader360 and an XIIIPalettes to the Sprites interface. Counts, existence checks,
 * axis offsets and ideal size come straight from the loader. Images are the loader's sprite drawn
 * with a palette chosen by index, and raw sprite bytes come from the image drawn with palette 0.
 */
package XIII360;

import ZALVIFEN.XIIIPalettes;

import generic.Sprites;
import generic.Tiles;

import java.awt.image.BufferedImage;

public class XIIISprites360 extends Sprites{

	PCSloader360 spriteData;
	XIIIPalettes palettes;

	public XIIISprites360(PCSloader360 loader,XIIIPalettes palettes) {
		super();
		spriteData = loader;
		this.palettes = palettes;
	}

	@Override
	public byte[] getSpriteDats(int num) {
		return pixelBytes(getSprite(num, 0));
	}

	@Override
	public BufferedImage makeSprite(int num, Tiles tileSet, int pal) {
		return null;
	}

	@Override
	public boolean spriteExists(int num) {
		// The range is checked first, so the loader is only asked about indices from 0 up to its
		// sprite count.
		if(num < 0)
			return false;
		if(num >= spriteData.getNumSprites())
			return false;
		return spriteData.spriteExists(num);
	}

	@Override
	public int getNumSprites() {
		return spriteData.getNumSprites();
	}

	@Override
	public BufferedImage getSprite(int num, int pal) {
		return spriteData.getSprite(num).getImage(palettes.getPalette(pal, 0, 0));
		
	}

	@Override
	public int[] getIdealSize() {
		return spriteData.getIdealSize();
	}

	@Override
	public int getXaxis(int num) {
		return spriteData.getSpriteXAxis(num);
	}

	@Override
	public int getYaxis(int num) {
		return spriteData.getSpriteYAxis(num);
	}

}
