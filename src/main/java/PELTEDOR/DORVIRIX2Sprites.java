/*
 * Reads a sprite archive that begins with a table of 32-bit little-endian offsets, then decodes
 * single sprites into 4-bit images. makeSprite parses a sprite's header and per-column tile masks,
 * gets the tile bytes either raw or through the extract.Expand routines, and places each present
 * tile into a packed raster. It then wraps that raster with the palette the header selects.
 * getSpriteDats repeats the same parse for a table index and returns the bare raster. Both move
 * the shared buffer's position and set the shared tileSize field on every call.
 */
package PELTEDOR;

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

public class DORVIRIX2Sprites extends Sprites {

	boolean[] exists;
	
	public DORVIRIX2Sprites(ByteBuffer bb, Palettes palettes) {

		this.palettes = palettes;
		this.data = bb;
		data.order(ByteOrder.LITTLE_ENDIAN);
		// The first offset doubles as the table size in bytes, so a value of 400 means 100
		// entries, with sprite 0 starting at byte 400.
		int first = data.getInt();
		
		int numSprites = first / 4;
		
		System.out.println(String.format("%d sprites found.",numSprites));
		
		offsets = new int[numSprites];
		exists = new boolean[numSprites];
		offsets[0] = first;
		exists[0] = true;
		for(int spriteIndex = 1; spriteIndex < numSprites; spriteIndex++){
			int value = data.getInt();
			// the high bit marks a missing sprite
			exists[spriteIndex] = ((value&0x80000000) == 0);
			offsets[spriteIndex] = value;
		}
		bpp = 4;
	}
	
	public boolean spriteExists(int index){
		return exists[index];
	}
	
	public BufferedImage makeSprite(int offset,Tiles tiles,int paletteNumber)
	{
		data.position(offset);
		// The stored size counts its own four bytes, so the rest of the header is headerSize-4
		// bytes, and tile data follows straight after it.
		int headerSize = data.getInt();
		byte[] header = new byte[headerSize-4];
		data.get(header);
		
		// Header byte 0 selects the palette, bytes 1 and 2 give the width and height in tiles,
		// byte 3 chooses how tiles are stored, and byte 4 onward hold one row mask per column.
		int twidth = header[1]&0xFF;
		int theight = header[2]&0xFF;
		
		int[] flags = new int[twidth];

		// Each mask is one byte for sprites up to 8 tiles tall and a little-endian 16-bit value
		// otherwise; row 0 maps to its highest bit.
		int upper = theight <= 8 ? 7 : 15;
		
		for(int column = 0; column < flags.length;column++)
		{
			if(theight <= 8)
				flags[column] = header[4+column]&0xFF;
			else
				flags[column] = (header[4+column*2]&0xFF) | ((header[4+column*2+1]&0xFF)<<8);
		}

		int numtiles = 0;
		
		for(int column = 0; column < flags.length;column++)
		{
			for(int row = 0; row < theight;row++)
			{
				// For example, with theight 3 and mask 0xA0, bits 7 and 5 are set, so rows 0 and 2
				// hold tiles and row 1 is empty.
				int check = flags[column]&(1<<(upper-row));
				if(check != 0) numtiles++;
			}
		}
		
		// Tiles have to be decompressed for the tile width to be correct
		byte[] tileData;
		// Set on every call, because mode 0 raises the shared field to 32 and a later sprite would
		// otherwise inherit that size.
		tileSize = 16;
		
		if(header[3] == 1)
		{
			//no tile compression
			tileData = new byte[numtiles*128];
			this.data.get(tileData);
			for(int n = 0; n < tileData.length;n++) tileData[n] = (byte)((tileData[n]&0xF)<<4 | (tileData[n]&0xF0)>>4);// swap the nibbles
		}
		else if(header[3] == 0)
		{
			tileSize = 32;
			tileData = (extract.Expand.byteFlip(extract.Expand.expand(this.data)));
		}
		else
			tileData = (extract.Expand.byteFlip(extract.Expand.tileFix(extract.Expand.expand(this.data))));
			
		// The header only stores dimensions in tiles
		int width = twidth*tileSize;
		int height = theight*tileSize;
		
		if(width == 0 || height == 0) return null;
		
		// Holds two pixels per byte at 4 bpp, so 2x3 tiles of 16 give 32x48 pixels in 768 bytes;
		// untouched bytes stay 0, the transparent index.
		byte[] raster = new byte[width*height/(8/bpp)];
		
		int tilenum = 0;
		for(int column = 0; column < flags.length;column++)
		{
			for(int row = 0; row < theight;row++)
			{
				int check = flags[column]&(1<<(upper-row));
				
				if(check != 0){
					try{
						// Tiles are consumed in the same column-then-row order used to count them,
						// each taking 128 bytes at size 16 or 512 at size 32. A tile that throws
						// is skipped and its area stays 0.
						setTile(raster, width, tileData,  tilenum++ * (tileSize*tileSize*bpp/8), column, row);
					} catch(Exception e){e.printStackTrace();}
				}
			}
		}
		
		// palettes look off sometimes
		if(header[0] != 16){
			System.out.println("Weird palette at "+offset+", "+header[0]);
			// Selectors from 0x20 upward (read unsigned) and below 0x10 are treated as 0x10.
			if((header[0]&0xFF) >= 0x20 || header[0] < 0x10)header[0] = 0x10;
		}
		IndexColorModel palette = palettes.getPalette(paletteNumber,header[0]-0x10);
		DataBuffer db = new DataBufferByte(raster,width*height);
		// For a 4-bit palette, the compatible sample model packs two pixels per byte, which
		// matches the raster layout.
		WritableRaster wraster = Raster.createWritableRaster (palette.createCompatibleSampleModel(width,height),db,null);
		
		return new BufferedImage (palette,wraster,false,null);
	}
	
	public byte[] getSpriteDats(int index)
	{
		data.position(offsets[index]);
		int headerSize = data.getInt();
		byte[] header = new byte[headerSize-4];
		data.get(header);
		
		int twidth = header[1]&0xFF;
		int theight = header[2]&0xFF;
		
		int[] flags = new int[twidth];

		
		int upper = theight <= 8 ? 7 : 15;
		
		for(int column = 0; column < flags.length;column++)
		{
			if(theight <= 8)
				flags[column] = header[4+column]&0xFF;
			else
				flags[column] = (header[4+column*2]&0xFF) | ((header[4+column*2+1]&0xFF)<<8);
		}

		int numtiles = 0;
		
		for(int column = 0; column < flags.length;column++)
		{
			for(int row = 0; row < theight;row++)
			{
				int check = flags[column]&(1<<(upper-row));
				if(check != 0) numtiles++;
			}
		}
		
		// Tiles have to be decompressed for the tile width to be correct
		byte[] tileData;
		tileSize = 16;
		
		if(header[3] == 1)
		{
			//no tile compression
			tileData = new byte[numtiles*128];
			this.data.get(tileData);
			
			for(int n = 0; n < tileData.length;n++) tileData[n] = (byte)((tileData[n]&0xF)<<4 | (tileData[n]&0xF0)>>4);// swap the nibbles
		}
		else if(header[3] == 0)
		{
			tileSize = 32;
			// Unlike makeSprite, the expanded data is not passed through byteFlip here.
			tileData = (extract.Expand.expand(this.data));
		}
		else
			tileData = (extract.Expand.tileFix(extract.Expand.expand(this.data)));
			
		// The header only stores dimensions in tiles
		int width = twidth*tileSize;
		int height = theight*tileSize;
		
		if(width == 0 || height == 0) return null;
		
		byte[] raster = new byte[width*height/(8/bpp)];
		
		int tilenum = 0;
		for(int column = 0; column < flags.length;column++)
		{
			for(int row = 0; row < theight;row++)
			{
				int check = flags[column]&(1<<(upper-row));
				
				if(check != 0){
					try{
						setTile(raster, width, tileData,  tilenum++ * (tileSize*tileSize*bpp/8), column, row);
					} catch(Exception e){e.printStackTrace();}
				}
			}
		}
		

		// Returns the packed pixel bytes without a palette; header byte 0 plays no part here.
		return raster;
	}
};
