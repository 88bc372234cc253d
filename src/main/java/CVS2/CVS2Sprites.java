package CVS2;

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

public class CVS2Sprites extends Sprites {
	
	CVS2Tiles ttiles;

	public CVS2Sprites(ByteBuffer bb, CVS2Tiles ttiles, Palettes palettes){
		this.ttiles = ttiles;
		this.palettes = palettes;
		bb.order(ByteOrder.LITTLE_ENDIAN);
		//look for table
		int first = bb.getInt();
		// The first offset also marks where the table ends, so the table holds first/4 entries,
		// e.g. 0x40 gives 16.
		offsets = new int[first/4];
		offsets[0] = first;
		for(int n = 1; n < offsets.length; n++){
			offsets[n] = bb.getInt();
		}
		data = bb;
		super.bpp = 4;
		super.tileSize = 1;
	}
	
	public boolean spriteExists(int index){
		if(index >= offsets.length){
			return false;
		}
		if(index < 0){
			return false;
		}
		// A sprite whose offset does not exceed the previous one is treated as absent.
		if(index > 0 && (offsets[index] <= offsets[index-1])){
			return false;
		}
		return true;
	}

	public byte[] getSpriteDats(int index) {
		return ((DataBufferByte)getSprite(index, 0).getRaster().getDataBuffer()).getData();
	}

	/**
	 * The sprite's origin sits at (320, 448) of its canvas.
	 */
	public int getXaxis(int index){
		return -0x140;
	}

	public int getYaxis(int index){
		return -0x1C0;
	}

	public BufferedImage makeSprite(int offset, Tiles tiles, int palno){
		data.position(offset);
		//the first short is the number of tiles
		int numtiles = data.getChar();
		// The canvas is 640x512 and the drawing origin starts at (320, 448).
		int w = 640;
		int h = 0x200;
		byte[] raster = new byte[h*w];
		//starting x,y
		int axisx = 0x140;
		int axisy = 0x1C0;
		byte[] flags = new byte[2];
		byte[][] spriteTiles = new byte[numtiles][];
		byte[][] headers = new byte[numtiles][];
		int[] xaxis = new int[numtiles];
		int[] yaxis = new int[numtiles];
		int[] palnumbers = new int[numtiles];
		//get the tiles
		for(int n = 0; n < numtiles; n++){
			//offsets are relative to the previous tile
			axisx += (data.getShort() * -1);
			axisy += (data.getShort() * -1);
			//the second byte looks like flags
			//0x40 flipv, 0x80 fliph, 0xC0 flipb
			data.get(flags);
			boolean hflip = (flags[1] & 0x80) == 0x80;
			boolean vflip = (flags[1] & 0x40) == 0x40;
			int tileno = data.getChar();
			byte[] header = ttiles.getTileHeader(tileno);
			byte[] tile = ttiles.getTile(tileno);
			//flip tiles before pasting them if applicable
			if(hflip){
				if(vflip){
					//both
					tile = CVS2Tiles.flipTileBoth(header, tile);
				} else {
					//horizontal
					tile = CVS2Tiles.flipTileHorizontal(header, tile);
				}
			} else if(vflip){
				//vertical
				tile = CVS2Tiles.flipTileVertical(header, tile);
			}
			spriteTiles[n] = tile;
			xaxis[n] = axisx;
			yaxis[n] = axisy;
			// The high nibble of the first flag byte picks a 16-colour bank; setTile adds 16 times
			// the bank to each pixel index.
			palnumbers[n] = (flags[0]&0xFF)>>4;
			headers[n] = header;
		}
		//paste the tiles
		//general observation:
		//this game appears to process the sprites
		//in the opposite order they appear in the
		//sprite tile header, so that lower numbered
		//sprites in the set appear higher
		for (int n = numtiles - 1; n >= 0; n--){
			setTile(raster, w, spriteTiles[n], xaxis[n], yaxis[n], headers[n], palnumbers[n]);
		}
		IndexColorModel palette = palettes.getPalette(palno, 0);
		DataBuffer db = new DataBufferByte(raster, w*h);
		WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(w, h), db, null);
		return new BufferedImage(palette, wraster, false, null);
	}
	
	/**
	 * Pixels of value 0 are skipped, so whatever is beneath them shows through.
	 */
	public void setTile(byte[] dest, int width, byte[] src, int xpos, int ypos, int srcwidth, int srcheight, int palno){
		int datawidth = width;
		int start = ypos*datawidth+xpos;
		for(int n = 0; n < srcheight; n++){
			for(int m = 0; m < srcwidth; m++){
				if(src[n * srcwidth + m] != 0){	//transparency
					dest[start + n * datawidth + m] = (byte)(src[n * srcwidth + m] + 16*palno);
				}
			}
		}
	}
	
	/**
	 * Each byte holds two pixels, the lower 4 bits first, then the higher 4 bits.
	 */
	public void setTile(byte[] dest, int width, byte[] src, int xpos, int ypos, byte[] header, int palno){
		int datawidth = width;
		int start = ypos*datawidth+xpos;
		// Source rows are 4*header[2] bytes apart, but only 4*header[0] bytes of each row are
		// drawn. At two pixels per byte that is 8*header[0] pixels wide and 8*header[1] rows high.
		int dataSize = 4*header[2];
		for(int n = 0; n < 8*header[1]; n++){
			for(int m = 0; m < 4*header[0]; m++){
				byte value = src[n * (dataSize) + m];
				if((value&0xF) != 0){	//transparency
					dest[start + n * datawidth + m*2] = (byte)((value&0xF) + 16*palno);
				}
				if((value&0xF0) != 0){	//transparency
					dest[start + n * datawidth + m*2 + 1] = (byte)(((value&0xF0)>>4) + 16*palno);
				}
			}
		}
	}

}
