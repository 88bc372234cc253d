/*
 * Reads a little-endian sprite file that begins with a table of sprite offsets, then decodes
 * single sprites into 4-bit indexed images. makeSprite and getSpriteDats share the same steps.
 * They parse a header holding tile width, height, palette number, a type byte and per-column row
 * masks. They then decompress tile data with Expand and copy each present tile into a packed
 * raster. Both methods move the shared buffer position and set it again on entry, so calls must
 * not overlap on one instance.
 */
package MOTW;

import extract.Expand;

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

/**
 * Class for extracting SNK character sprites.
 */
public class MOTWSprites extends Sprites
{
	boolean[] exists;
	
	public MOTWSprites(ByteBuffer bb, Palettes palettes)
	{
		data = bb;
		this.palettes = palettes;
		data.order(ByteOrder.LITTLE_ENDIAN);
		
		// The first offset also gives the sprite count, taken as first / 4; a first value of 0x40
		// gives 16 entries.
		int first = data.getInt();
		int numSprites = first / 4;
		System.out.println(String.format("%d sprites found.", numSprites));
		
		offsets = new int[numSprites];
		exists = new boolean[numSprites];
		
		// The first entry was already read to find the count, so the loop reads only the remaining
		// numSprites - 1 values.
		offsets[0] = first;
		
		for (int n = 1; n < numSprites; n++)
		{
			int value = data.getInt();
			offsets[n] = value;
		}
		
		// At 4 bits per pixel and 16-pixel tiles, one tile is 16 * 16 * 4 / 8 = 128 bytes, the
		// stride used when placing tiles.
		bpp = 4;
		tileSize = 16;
	}
	
	public boolean spriteExists(int index)
	{
		// Byte 5 after the sprite start is header[1] in makeSprite, since the header array begins
		// after the 4-byte size. The sprite counts as present only when that byte is 1.
		data.position(offsets[index] + 5);
		int check = data.get();
		if (check == 1) return true;
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public BufferedImage makeSprite(int offset, Tiles tiles, int paletteNumber)
	{
		data.position(offset);
		// The stored size includes this 4-byte field, which is why 4 is subtracted.
		int headerSize = data.getInt();
		byte[] header = new byte[headerSize - 4];
		data.get(header);
		
		int twidth = header[2] & 0xFF;
		int theight = header[3] & 0xFF;
		
		int flags[] = new int[twidth];
		int upper;
		
		// upper is the top bit of a column mask, and row m is present when bit (upper - m) is set.
		// Masks are one byte up to 8 rows and two little-endian bytes above that. Example: theight
		// 4 and mask 0xF0 mark rows 0 to 3.
		if (theight <= 8) upper = 7;
		else upper = 15;
		
		for (int n = 0; n < flags.length; n++)
		{
			if (theight <= 8)
				flags[n] = header[7 + n] & 0xFF;
			else
				flags[n] = (header[7 + n * 2] & 0xFF) | ((header[7 + n * 2 + 1] & 0xFF)) << 8; 
		}
		
		int numtiles = 0;
		// 16-bit little-endian palette number, combined with paletteNumber when the palette is
		// looked up.
		int palno = (header[4] & 0xFF) | ((header[5] & 0xFF) << 8);
		
		for (int n = 0; n < flags.length; n++)
		{
			for (int m = 0; m < theight; m++)
			{
				int check = flags[n] & (1 << (upper - m));
				if (check != 0) 
					numtiles++;
			}
		}
		
		// Type 5 follows the header with the index of another sprite, whose header is skipped so
		// decompression reads that sprite's tile data. Type 3 keeps reading right after the
		// header. Any other type is only logged and then handled like type 3.
		if (header[6] == 5)
		{
			int index = data.getInt();
			data.position(offsets[index]);
			int skip = data.getInt();
			data.get(new byte[skip - 4]);
		}
		else if (header[6] != 3)
		{
			System.out.println("An irregularity? " + header[6]);
		}
		
		byte[] tileData = null;
		
		tileData = Expand.byteFlip(Expand.tileFix(Expand.expand(data)));
		
		int width = twidth * tileSize;
		int height = theight * tileSize;
		
		// Zero tile width or height returns null before any raster is allocated.
		if (width == 0 || height == 0) return null;
		// With 2 pixels per byte, 2 x 3 tiles (32 x 48 pixels) take 768 bytes.
		byte[] raster = new byte[width * height / (8 / bpp)];
		
		int tilenum = 0;
		
		for (int n = 0; n < flags.length; n++)
		{
			for (int m = 0; m < theight; m++)
			{
				int check = flags[n] & (1 << (upper - m));
				if (check != 0) {
					// tilenum advances only on set bits, so the decompressed stream holds only
					// present tiles, column by column. A failing tile is printed and skipped while
					// the loop continues.
					try{ setTile(raster, width, tileData, 
									tilenum++ * (tileSize * tileSize * bpp / 8),
									n, m);
					} catch (Exception e) { e.printStackTrace();}
				}
			}
		}
		
		// Each paletteNumber step moves 16 palettes on, so palno 3 with paletteNumber 2 gives
		// index 35.
		IndexColorModel palette = palettes.getPalette(palno + paletteNumber * 16, 0);
		DataBuffer db = new DataBufferByte(raster, width * height);
		// A 4-bit IndexColorModel yields a packed sample model with two pixels per byte, matching
		// the half-size raster.
		WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(width, height), db, null);
		return new BufferedImage(palette, wraster, false, null);
	}
	
	@Override
	public byte[] getSpriteDats(int offset)
	{
		// Takes a sprite index, where makeSprite takes a byte offset.
		data.position(offsets[offset]);
		int headerSize = data.getInt();
		byte[] header = new byte[headerSize - 4];
		data.get(header);
		
		int twidth = header[2] & 0xFF;
		int theight = header[3] & 0xFF;
		
		int flags[] = new int[twidth];
		int upper;
		
		if (theight <= 8) upper = 7;
		else upper = 15;
		
		for (int n = 0; n < flags.length; n++)
		{
			if (theight <= 8)
				flags[n] = header[7 + n] & 0xFF;
			else
				flags[n] = (header[7 + n * 2] & 0xFF) | ((header[7 + n * 2 + 1] & 0xFF)) << 8; 
		}
		
		int numtiles = 0;
		
		for (int n = 0; n < flags.length; n++)
		{
			for (int m = 0; m < theight; m++)
			{
				int check = flags[n] & (1 << (upper - m));
				if (check != 0) 
					numtiles++;
			}
		}
		
		byte[] tileData = null;
		
		// Unlike makeSprite, the nibbles are not flipped here; a type 5 header is followed as there.
		if (header[6] == 5)
		{
			int index = data.getInt();
			// The absolute getInt reads the other sprite's header size without moving the
			// position, so this lands where makeSprite's skip ends.
			data.position(offsets[index] + data.getInt(offsets[index]));
		}
		tileData = Expand.tileFix(Expand.expand(data));
		
		int width = twidth * tileSize;
		int height = theight * tileSize;
		
		if (width == 0 || height == 0) return null;
		byte[] raster = new byte[width * height / (8 / bpp)];
		
		int tilenum = 0;
		
		for (int n = 0; n < flags.length; n++)
		{
			for (int m = 0; m < theight; m++)
			{
				int check = flags[n] & (1 << (upper - m));
				if (check != 0) {
					try{ setTile(raster, width, tileData, 
									tilenum++ * (tileSize * tileSize * bpp / 8),
									n, m);
					} catch (Exception e) { e.printStackTrace();}
				}
			}
		}
		
		// Returns the packed 4-bit pixels with no palette attached.
		return raster;
	}
	
}
