/*
 * Builds sprite images from an unpacked archive. Entry 0 holds a sprite table, and each entry from
 * index 2 onward is a tile sheet. The constructor loads the sheets, wraps entry 0 as a
 * little-endian buffer and scans it once to record where each sprite record starts. getSprite then
 * seeks to a recorded start. Depending on the record's type byte, it either shows a whole 256x256
 * ARGB sheet or lays 16x16 tiles into an indexed canvas and colors it with a palette. Because
 * getSprite moves the shared buffer position, it is synchronized so that concurrent reads don't
 * interleave.
 */
package YATA;

import generic.Palettes;
import generic.Sprites;
import generic.Tiles;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class CNV extends Sprites {
	ByteBuffer data;
	Palettes palettes;
	/**
	 * A sheet number s read from a record selects list index s - 3, which is archive entry s - 1.
	 */
	ArrayList<YataTile> sheets;
	/**
	 * Byte position of each record's type byte, in table order.
	 */
	int[] dataOffsets;

	public CNV(UnGDCX archive, Palettes palettes) {
		initSheets(archive);
		try {
			data = ByteBuffer.wrap(archive.getFile(0));
			data.order(ByteOrder.LITTLE_ENDIAN);

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		this.palettes = palettes;
		getOffsets();
	}

	public int getNumSprites() {
		return dataOffsets.length;
	}

	void getOffsets() {
		// The record count is the 16-bit value at byte 5, so the first record starts at byte 7.
		data.position(5);
		int numsprites = data.getShort();
		dataOffsets = new int[numsprites];
		byte type;
		for (int n = 0; n < numsprites; n++) {
			dataOffsets[n] = data.position();
			type = data.get();
			int numtiles;
			// Record lengths: type 1 is 5 bytes, type 2 is 3 + 6 per tile, and type 3 is 4 + 2 per
			// tile (type 2 with 3 tiles is 21 bytes). For any other type, only the type byte is
			// consumed.
			switch (type) {
			case 1:
				data.getShort();
				data.getShort();
				break;
			case 2:
				numtiles = data.getShort();
				data.get(new byte[numtiles * 6]);
				break;
			case 3:
				data.get();
				numtiles = data.getShort();
				data.get(new byte[numtiles * 2]);
				break;
			}
		}
	}

	void initSheets(UnGDCX archive) {
		sheets = new ArrayList<YataTile>();
		for (int n = 2; n < archive.getFileCount(); n++) {
			try {
				sheets.add(new YataTile(archive.getFile(n)));
			} catch (IOException e) {
				e.printStackTrace();
				// Keeps the slot, so later sheets stay at their numbers.
				sheets.add(null);
			}
		}
	}

	public synchronized BufferedImage getSprite(int index, int palno) {
		// Index -1 is the blank sprite that spriteExists accepts.
		if (index == -1)
			return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

		byte[] imagedata = null;
		int height = 256;
		int width = 256;
		data.position(dataOffsets[index]);
		byte type = data.get();
		YataTile source = null;
		int maxcol = 0;
		int maxrow = 0;
		switch (type) {
		case 1:
			// Skips the first short; the second names a sheet whose tile 0 is read as 65536
			// little-endian ints and shown as default ARGB, with no palette or cropping.
			data.getShort();
			int sheetnum = data.getShort();
			source = sheets.get(sheetnum - 3);
			ByteBuffer bb = ByteBuffer.wrap(source.getTile(0));
			bb.order(ByteOrder.LITTLE_ENDIAN);
			IntBuffer ib = bb.asIntBuffer();
			int[] idb = new int[width * height];
			ib.get(idb);
			DataBuffer db = new DataBufferInt(idb, width * height);
			ColorModel cm = ColorModel.getRGBdefault();
			WritableRaster wraster = Raster.createWritableRaster(cm.createCompatibleSampleModel(width, height), db, null);
			return new BufferedImage(cm, wraster, false, null);

		case 2:
			width = 512;
			imagedata = new byte[width * height];
			int numtiles = data.getShort();
			// Each 6-byte entry holds a sheet byte, a skipped byte, the destination column and row
			// in 16-pixel cells, then two bytes whose low nibbles form the tile index, low nibble
			// first. For example, 0x05 then 0x02 gives tile 0x25.
			for (int n = 0; n < numtiles; n++) {
				sheetnum = data.get() & 0xff;//which page is this tile from.
				data.get();
				source = sheets.get(sheetnum - 3);
				int destCol = (data.get() & 0xff);
				int destRow = (data.get() & 0xff);
				if (destCol > maxcol)
					maxcol = destCol;
				if (destRow > maxrow)
					maxrow = destRow;
				int  tileIndex = (data.get() & 0xf) | ((data.get() & 0xf) << 4);
				byte[] tile = source.getTile(tileIndex);
				for (int x = 0; x < 16; x++) {
					// Row x of the tile lands at pixel row destRow*16 + x. For destCol 2, destRow
					// 1 and width 512, row 0 starts at 8192 + 32 = 8224.
					int start = (destRow * 16 * width) + (destCol * 16) + (x * width);
					System.arraycopy(tile, (x * 16), imagedata, start, 16);
				}
			}
			break;
		case 3:
			imagedata = new byte[width * height];
			sheetnum = data.get() & 0xff;
			numtiles = data.getShort();
			// With no tiles, source stays null and a blank 1x1 image is returned.
			if (numtiles <= 0)
				break;
			source = sheets.get(sheetnum - 3);
			for (int n = 0; n < numtiles; n++) {
				int temp = data.get();
				// High nibble is the column and low nibble the row: 0x3A gives column 3, row 10.
				int destCol = (temp & 0xf0) >> 4;
				int destRow = temp & 0xf;
				if (destCol > maxcol)
					maxcol = destCol;
				if (destRow > maxrow)
					maxrow = destRow;
				temp = data.get() & 0xff;
				// Swaps the nibbles, so 0x12 selects tile 0x21.
				int  tileIndex = (temp >> 4) | ((temp << 4) & 0xf0);
				byte[] tile = source.getTile(tileIndex);
				for (int x = 0; x < 16; x++) {
					int start = (destRow * 16 * width) + (destCol * 16) + (x * width);
					System.arraycopy(tile, (x * 16), imagedata, start, 16);
				}
			}

			break;
		}
		if (source == null)
			return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		DataBuffer db = new DataBufferByte(imagedata, width * height);
		ColorModel palette = source.getBasePalette();
		// palno 0 or less keeps the sheet's base palette.
		if (palno > 0)
			palette = palettes.getPalette(palno, 0);
		WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(width, height), db,
				null);
		BufferedImage resultant = new BufferedImage(palette, wraster, false, null);
		// Crops to the furthest used cell: a largest column of 3 and row of 1 give 64x32.
		return resultant.getSubimage(0, 0, (maxcol + 1) * 16, (maxrow + 1) * 16);
	}

	/**
	 * Copies a 16x16 tile into cell (x, y) of a 256-pixel-wide buffer.
	 */
	public void copyTile(byte[] source, byte[] destination, int x, int y) {
		for (int n = 0; n < 16; n++) {
			int start = (y * 16 * 256) + (x * 16) + (n * 256);
			System.arraycopy(source, (n * 16), destination, start, 16);
		}
	}

	public boolean spriteExists(int index) {
		if (index < -1)
			return false;
		if (index >= dataOffsets.length)
			return false;
		return true;
	}

	public byte[] getSpriteDats(int index) {
		// Palette 0 means the sheet's base palette is used.
		return pixelBytes(getSprite(index, 0));
	}

	public BufferedImage makeSprite(int offset, Tiles tiles, int palno) {
		return null;
	}
}
