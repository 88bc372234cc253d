/*
 * Loads a sprite archive from one little-endian buffer and renders its sprites as 640x512 indexed
 * images. The constructor checks the header, reads the sprite offset table and the palettes, and
 * gives the tile decoder a duplicate view. makeSprite walks a sprite's 8-byte tile entries,
 * decoding and flipping each tile, paints them with setTile, then builds a 256-colour palette from
 * 16 models of one group.
 */
package CFE;

import CVS2.CVS2Tiles;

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

public class CFESprites extends Sprites {

	
	CFETiles ttiles;
	byte flags[];
	int tileOffset;
	/**
	 * The first header word must equal the buffer length; otherwise the load fails.
	 */
	public CFESprites(ByteBuffer bb) {
	  bb.order(ByteOrder.LITTLE_ENDIAN);
	  int fsize = bb.getInt();
 	if(bb.limit() != fsize)
  	{
  		throw new IllegalArgumentException("Sanity Check Failed " + bb.limit() + ", " + fsize);
  	}
		// unused header field
		bb.getInt();
		// After the size and the unused word come the absolute offsets of the sprite table, sprite
		// data, tile data and palettes.
		int tableoff = bb.getInt();
		int spriteoff = bb.getInt();
		tileOffset = bb.getInt();
		int paletteoff = bb.getInt();
		// Tiles get their own view of this buffer, so decoding a tile leaves this position alone.
		ttiles = new CFETiles(bb.duplicate());
				
			bb.position(tableoff);
		int numSprites = (spriteoff-tableoff)/4;
		offsets = new int[numSprites];
		flags = new byte[numSprites];
		for(int n = 0; n < numSprites;n++)
		{
			offsets[n] = bb.getInt();
			// The top byte is kept as a flag, and the low 24 bits are made absolute, so entry
			// 0x03000010 with spriteoff 0x200 gives flag 3 and offset 0x210.
			flags[n] = (byte)((offsets[n] &0xFF000000) >> 24);
			offsets[n] &= 0xFFFFFF;
			offsets[n] += spriteoff;
			
		}
		bb.position(paletteoff);
		palettes = new CFEPalettes(bb);
		data = bb;
	}
	
	
	

	@Override
	public byte[] getSpriteDats(int index) {
		return ((DataBufferByte)getSprite(index, 0).getRaster().getDataBuffer()).getData();
	}

	public Palettes getPalettes() {
		return palettes;
	}

	// The canvas origin relative to the anchor that makeSprite builds each sprite around.
	@Override
	public int getXaxis(int index) {
		return -320;
	}

	@Override
	public int getYaxis(int index) {
		return -384;
	}

	@Override
	public BufferedImage makeSprite(int offset, Tiles tiles, int palno) {
		// Offset must be an exact table entry; its tile count is taken from the gap to the next
		// entry (the tiles' start for the last one) at eight bytes per tile.
		data.position(offset);
		int numtiles = 0;
		for(int n = 0; n < offsets.length; n++)
		{
			if(offsets[n] == offset)
			{
				numtiles = ((n+1 < offsets.length ? offsets[n+1] : tileOffset) - offsets[n])/8;
			}
			
		}
		int w = 640;
		int h = 512;
		byte raster[] = new byte[h*w];
		
		int axisx = 320;
		int axisy = 384;
		byte[] flags = new byte[2];
		
		byte[][] spriteTiles = new byte[numtiles][];
		byte[][] headers = new byte[numtiles][];
		int[] xaxis = new int[numtiles];
		int[] yaxis = new int[numtiles];
		int[] palnumbers = new int[numtiles];
		for(int n = 0; n < numtiles; n++)
		{
		
			int tileoff = data.getChar();
			// Positions accumulate: each entry's signed pair is subtracted from the previous
			// position, so deltas (-16, 8) move from (320, 384) to (336, 376).
			axisx += data.getShort() * -1;
			axisy += data.getShort() * -1;
			data.get(flags);
			boolean hflip = ((flags[1] & 0x80)== 0x80);
			boolean vflip = ((flags[1] & 0x40)== 0x40);
			// The 16-bit tile offset is relative to the tile data start read from the header.
			byte[] header = ttiles.getTileHeader(tileoff + tileOffset);
			byte[] tile = ttiles.getTile(tileoff +tileOffset);
			if(hflip)
			{
				if(vflip)
				{
					tile = CVS2Tiles.flipTileBoth(header, tile);
				}
				else
					tile = CVS2Tiles.flipTileHorizontal(header, tile);
			}
			else if(vflip)
			{
				tile = CVS2Tiles.flipTileVertical(header, tile);
			}
			spriteTiles[n] = tile;
			xaxis[n] = axisx;
			yaxis[n] = axisy;
			// The upper nibble of the first flag byte picks the colour bank, 0 to 15.
			palnumbers[n] = (0xFF & flags[0])>>4;
			headers[n] = header;
			
		}
		// Tiles are drawn last to first, and setTile skips zero pixels, so where tiles overlap the
		// earlier entries end up on top.
		for(int n = numtiles-1; n >= 0; n--)
		{
			setTile(raster, w, spriteTiles[n], xaxis[n], yaxis[n], headers[n], palnumbers[n]);
		}
		// Colour bank k of the image takes model k of the chosen group.
		int[] colours = new int[256];
		for(int k = 0; k < 16; k++)
		{
			int[] bank = new int[16];
			palettes.getPalette(palno, k).getRGBs(bank);
			System.arraycopy(bank, 0, colours, k*16, 16);
		}
		// Canvas bytes that no tile touches stay 0, and index 0 is the transparent colour, so the
		// background stays clear.
		IndexColorModel palette = new IndexColorModel(8, 256, colours, 0, true, 0, DataBuffer.TYPE_BYTE);
		DataBuffer db = new DataBufferByte(raster, w*h);
		WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(w, h), db, null);
		return new BufferedImage(palette, wraster, false, null);
	}

	/**
	 * Draws a tile stored one byte per pixel. Zero pixels are skipped, and the rest are shifted
	 * into bank palno, so 5 in bank 2 becomes 37. The tile must lie inside dest, or the write
	 * throws.
	 */
	public void setTile(byte dest[], int width, byte src[], int xpos, int ypos, int srcwidth, int srcheight, int palno)
	{
		int datawidth = width;
		int start = ypos*datawidth + xpos;
		for(int n = 0; n < srcheight; n++)
		{
			for(int m = 0; m < srcwidth;m++)
			{
				if(src[n*srcwidth +m] != 0)
					dest[start + n*datawidth+m] = (byte)(src[n*srcwidth+m] + palno*16);
			}
		}
	}
	/**
	 * Draws a 4-bit tile laid out by header: header[1]*8 rows of header[0]*4 bytes, with rows
	 * header[2]*4 bytes apart. Each byte holds two pixels, low nibble on the left, and zero
	 * nibbles are left unwritten.
	 */
	public void setTile(byte dest[], int width, byte src[], int xpos, int ypos, byte header[], int palno)
	{
		int datawidth = width;
		int start = ypos*datawidth + xpos;
		int datasize = header[2] * 4;
		for(int n = 0; n < header[1]*8; n++)
		{
			for(int m = 0; m < header[0]*4;m++)
			{
				byte pixels = src[n*datasize+m];
				if((pixels & 0xF) != 0)
				dest[start + n*datawidth+m*2] = (byte)((pixels & 0xF) + (palno*16));
				if((pixels & 0xF0) != 0)
				dest[start + n*datawidth+m*2+1] = (byte)(((pixels & 0xF0) >> 4) + (palno*16));
			}
		}
		
	}
}
