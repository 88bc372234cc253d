/*
 * Decodes tile-based 4-bit sprites: the constructor reads sprite headers from extracted file 0 and
 * 16-pixel tiles from file 1, and makeSprite places tiles wherever per-column bitmasks mark them.
 * Offsets with the top bit set and type 6 sprites are zeroed. makeSprite colours images with a
 * generated greyscale palette.
 */
package DORVIRIX;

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

public class DORVIRIXSprites extends Sprites {
	IndexColorModel palette;
	
	public DORVIRIXSprites(Extractor extractor, Palettes palettes) {
		data = ByteBuffer.wrap(extractor.getFile(Integer.valueOf(0)));
		data.order(ByteOrder.LITTLE_ENDIAN);
		this.palettes = palettes;
		tiles = new Tiles(extractor.getFile(1),16,4,4);
		int firstWord = data.getInt();
		// The low 31 bits of the first offset point just past the table, giving the count: 0x40
		// gives 16 entries.
		int numSprites = (firstWord & 0x7fffffff) / 4;
		System.out.println(String.format("%d sprites found.",numSprites));
		offsets = new int[numSprites];
		offsets[0] = firstWord;
		for (int n = 1; n < numSprites; n++) {
			offsets[n] = data.getInt();
		}
		tileSize = 16;
		bpp = 4;
		for (int n = 0; n < offsets.length; n++) {
			if (offsets[n] < 0) {
				offsets[n] = 0;
			} else {
				data.position(offsets[n]);
				data.get();
				int sprtype = data.get();
				if (sprtype == 6) {System.out.println("Discarding sprite at " + offsets[n]); offsets[n] = 0;}
			}
		}
		makeFakePalette();
	}
	
	public DORVIRIXSprites(byte[] data, Tiles tiles, Palettes palettes) {
		super(data, tiles, palettes);
		tileSize = 16;
		bpp = 4;
	}

	// builds a 16-level greyscale palette
	public void makeFakePalette() {
		byte[] data = new byte[64];
		for (int n = 0; n < 16; n++) {
			// Index n maps to grey n*16 with full alpha, so 15 gives 0xf0; index 0 is also marked
			// transparent.
			data[n*4] = (byte)(n*0x10);
			data[n*4+1] = (byte)(n*0x10);
			data[n*4+2] = (byte)(n*0x10);
			data[n*4+3] = (byte)0xff;
		}
		palette = new IndexColorModel(4,16,data,0,true,0);
	}
	
	@Override
	public BufferedImage makeSprite(int offset, Tiles tiles, int paletteNumber) {
		data.position(offset & 0x7fffffff);
		int value = data.get() & 0xff;
		int palNo = value      & 0xf;
		int unk01 = (value & 0xf0) >> 4;
		int sprtype = data.get();
		int twidth = data.get() & 0xff;
		int theight = data.get() & 0xff;
		int width = twidth * tileSize;
		int height = theight * tileSize;
		// Header: a byte whose low nibble is a palette number, a type byte, width and height in
		// tiles, a 16-bit tile adder, and for types 0 and 1 a starting tile.
		int adder = data.getChar();
		
		int tilenum = 0;
		if (sprtype == 0 ||
				sprtype == 1) {
			tilenum = data.getChar();
		}
		if (width == 0 || height == 0) return null;
		
		// At 4 bits per pixel: 2x3 tiles are 32x48 pixels and take 768 bytes.
		byte[] raster = new byte[(width*height) / 8 * bpp];
		
		// one bitmask per tile column; each set bit marks a tile present in that row
		int[] flags = new int[twidth];
		int upper;
		// Up to 8 rows use a byte mask and more use a char; the top row is the highest bit, so
		// with 3 rows 0xa0 marks rows 0 and 2.
		if (theight <= 8) upper = 7; else upper = 15;
		for (int n = 0; n < flags.length; n++) {
			if (theight <= 8) {
				flags[n] = data.get() & 0xff;
			} else {
				flags[n] = data.getChar();
			}
		}
		if (sprtype == 8 && twidth % 2 == 1) data.get();
		for (int n = 0; n < flags.length; n++) {
			for (int m = 0; m < theight; m++) {
				int check = flags[n] & 1 << (upper - m);
				if (check != 0) {
					try {
						switch (sprtype) {
						case 0: break;
						case 1: break;
						case 2: break;
						case 3: break;
						case 4:	break;
						case 5:	break;
						case 6:	break;
						// Types 7 and 8 read a 16-bit tile number per tile, 9 and 10 a byte plus
						// the adder; others continue from the previous number, which rises by one
						// per tile.
						case 7: tilenum = data.getChar(); break;
						case 8:	tilenum = data.getChar(); break;
						case 9: tilenum = (data.get() & 0xff) + adder; break;
						case 10: tilenum = (data.get() & 0xff) + adder; break;
						case 11: break;
						case 12: break;
						case 13: break;
						case 14: break;
						default: break;
						}
						// Tiles go in column-major order; one that throws is printed and left
						// blank.
						setTile(raster, width, tiles.getTile(tilenum++), 0, n, m);
					} catch (Exception e) {e.printStackTrace();}
				}
			}
		}
		DataBuffer db = new DataBufferByte(raster, width*height);
		WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(width, height), db, null);
		return new BufferedImage(palette,wraster,false,null);
	}

	@Override
	public byte[] getSpriteDats(int index) {
		return ((DataBufferByte)getSprite(index, 0).getRaster().getDataBuffer()).getData();
	}

}
