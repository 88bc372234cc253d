package UM2K2;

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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*

--- FILE LAYOUT ---

	00 - 04: Pointer to the first sprite; divided by 4 it gives the number of sprites
	04 - xx: Remaining sprite pointers

	In Sprite:

	00 - 01: Unknown.
	01 - 02: Unknown.
	02 - 03: Width Tiles:  width  * tilesize
	03 - 04: Height Tiles: height * tilesize
	04 - ??: Tiles to include, as described next.

	If height is 8 or less, 1 byte per column is included (the column count
	rounded up to even). Each bit of the byte describes if the corresponding
	tile should be included. The highest bit describes the first tile in a
	column, with the other bits following.

	Otherwise two bytes per column are included. Again, the highest bit
	describes the first tile, and so forth.

	Each included tile is a 16-bit tile index; an index of 0 is followed
	by the actual index.

*/


public class UM2K2Sprites extends Sprites
{
	
	/**
	 * Sprite data comes from file 2 and tile data from file 15 of the extractor.
	 */
	public UM2K2Sprites(Extractor extractor, Palettes palettes)
	{

		tileSize = 16;
		bpp = 4;
		data = ByteBuffer.wrap(extractor.getFile(Integer.valueOf(2)));
		data.order(ByteOrder.LITTLE_ENDIAN);
		
		this.palettes = palettes;
				
		// The first pointer also marks the end of the table, so dividing it by 4 gives the sprite
		// count.
		int numSprites = data.getInt() / 4;
		System.out.println(String.format("%d sprites found.", numSprites));
		offsets = new int[numSprites];
				
		tiles = new Tiles(extractor.getFile(15), 16, 4, 4);
				
		// The first offset is derived from the count instead of being re-read, because the first
		// word was already consumed.
		offsets[0] = numSprites * 4;
		for(int n = 1; n < numSprites; n++)
		{	
			offsets[n] = data.getInt();
		}
	}

	public UM2K2Sprites(byte[] data, Tiles tiles, Palettes palettes)
	{
		super(data, tiles, palettes);
		tileSize = 16;
		bpp = 4;
	}

	public BufferedImage makeSprite(int offset, Tiles tiles, int paletteNumber)
	{
	
		data.position(offset);
		
		int unk01      =  data.get() & 0xFF;
		int unk02      =  data.get();
		int twidth    =  data.get() & 0xFF;
		int theight   =  data.get() & 0xFF;
		int width  =  twidth * tileSize;
		int height =  theight * tileSize;

		// A zero width or height in tiles means an empty sprite, which yields null.
		if(width == 0 || height == 0) return null;
		
		// At 4 bits per pixel two pixels share a byte, so a 32x32 sprite needs 512 bytes.
		byte[] raster = new byte[(width * height) / (8 / bpp)];
				
		int[] flags;
		int upper;

		// Up to 8 rows fit one flag byte per column; taller sprites need a 16-bit word per column.
		if(theight <= 8)
		{
			// With byte flags the column count is rounded up to even, so 3 columns read 4 flag
			// bytes.
			flags = new int[twidth + (twidth % 2 == 1 ? 1 : 0)];
			upper = 7;
		}
		else
		{
			flags = new int[twidth];
			upper = 15;
		}
		
		for(int n = 0; n < flags.length; n++)
		{
			if(theight <= 8) flags[n] = data.get() & 0xFF;
			else 			 flags[n] = data.getChar();
		}
				
		for(int n = 0; n < flags.length; n++)
		{
			for(int m = 0; m < theight; m++)
			{
				// The highest flag bit maps to the top tile, so row m tests bit (upper - m).
				int check = flags[n] & (1 << (upper-m));
				if(check != 0)
				{
					int tile = data.getChar();
					// A zero tile index is an escape; the real index follows in the next word.
					if(tile == 0) tile = data.getChar();
					// A tile that cannot be read drops the whole sprite rather than leaving it
					// half drawn.
					try{setTile(raster, width, tiles.getTile(tile), 0, n, m);}
					catch(Exception e){return null;}
				}
			}
		}
			
		IndexColorModel palette = palettes.getPalette(paletteNumber, 0);
		DataBuffer db = new DataBufferByte(raster, width * height);
		WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(width, height), db, null);
		return new BufferedImage(palette, wraster, false, null);
		
	}
	
	/**
	 * Decodes the same layout as makeSprite but returns the raw packed pixels; the argument is a
	 * sprite number, not a byte offset.
	 */
	public byte[] getSpriteDats(int offset)
	{
		data.position(offsets[offset]);
		
		int unk01      =  data.get() & 0xFF;
		int unk02      =  data.get();
		int twidth    =  data.get() & 0xFF;
		int theight   =  data.get() & 0xFF;
		int width  =  twidth * tileSize;
		int height =  theight * tileSize;

		if(width == 0 || height == 0) return null;
		
		byte[] raster = new byte[(width * height) / (8 / bpp)];
				
		int[] flags;
		int upper;

		if(theight <= 8)
		{
			flags = new int[twidth + (twidth % 2 == 1 ? 1 : 0)];
			upper = 7;
		}
		else
		{
			flags = new int[twidth];
			upper = 15;
		}
		
		for(int n = 0; n < flags.length; n++)
		{
			if(theight <= 8)
				flags[n] = data.get() & 0xFF;
			else 			
				flags[n] = data.getChar();
		}
		
		for(int n = 0; n < flags.length; n++)
		{
			for(int m = 0; m < theight; m++)
			{
				int check = flags[n] & (1 << (upper-m));
				if(check != 0)
				{
					int tile = data.getChar();
					if(tile == 0) tile = data.getChar();
					try{setTile(raster, width, tiles.getTile(tile), 0, n, m);}
					catch(Exception e)
					{
						System.err.println("Problem accessing tile info.");
						return null;
					}
				}
			}
		}
		
		System.out.println(width + ", " + height + "     " + raster.length);
		return raster;
		
	}
	
	
}
