/*
 * Draws sprites from a record file and a tile file, taken as extractor files 0x0B and 0x0D in the
 * first constructor. Each record holds a palette index byte, a width and a height that are halved
 * and rounded up to 16-pixel tiles, and a type byte. Next come, for each column, a tile count and
 * that many tile numbers. getSpriteDats renders with palette 0 and returns the pixel bytes.
 */
package NGBC;

import extract.Extractor;

import generic.Palettes;
import generic.Sprites;
import generic.Tiles;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Class for extracting SNK character sprites.
 */
public class NGBCSprites extends Sprites
{
	public NGBCSprites(Extractor extractor, Palettes palettes)
	{
		super(extractor.getFile(0x0B), 
				new Tiles(extractor.getFile(0x0D), 16, 4, 4),
				palettes);
		tileSize = 16;
		bpp = 4;
	}
	
	public NGBCSprites(byte[] data, Tiles tiles, Palettes palettes)
	{
		super(data, tiles, palettes);
		bpp = 4;
		tileSize = 16;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public BufferedImage makeSprite(int offset, Tiles tiles, int paletteNumber)
	{
		data.position(offset);
		
		int palNo = data.get();
		
		// Example: a raw width of 5 gives ceil(2.5) = 3 tiles.
		int twidth = (int)(Math.ceil((data.get() & 0xFF) / 2.0));
		int theight = (int)(Math.ceil((data.get() & 0xFF) / 2.0));
		int unk02 = data.get();
		
		if (unk02 != 0x01)
			System.out.println("Special case " + unk02 + " at " + data.position());
		
		int width = twidth * tileSize;
		int height = theight * tileSize;
		
		if (width == 0 || height == 0) return null;
		// One byte per pixel here, unlike MOTWSprites, which packs two.
		byte[] raster = new byte[width * height];
		
		for (int n = 0; n < twidth; n++)
		{
			int sequence = data.getInt();
			// Tiles fill rows from the top of column n, and rows past sequence stay index 0.
			for (int m = 0; m < sequence; m++)
			{
				int tileNum = data.getInt();
				try { setTile(raster, width, tiles.getTile(tileNum), 0, n, m);
				} catch (Exception e) { e.printStackTrace(); return null; }
			}
		}
		
		// paletteNumber picks the palette group and the record's palNo picks the palette within
		// it.
		IndexColorModel palette = palettes.getPalette(paletteNumber, palNo);
		DataBuffer db = new DataBufferByte(raster, width * height);
		WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(width, height), db, null);
		return new BufferedImage(palette, wraster, false, null);
	}

	@Override
	public byte[] getSpriteDats(int index)
	{
		// Renders with palette 0 and returns the image's backing byte array.
		return ((DataBufferByte)getSprite(index, 0).getRaster().getDataBuffer()).getData();
	}
}
