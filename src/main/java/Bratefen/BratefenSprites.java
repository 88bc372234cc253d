/*
 * Decodes sprites from a little-endian file whose header holds its own size, an unused int and an
 * offset table, then crops and positions them with a separate axis table. setAxisData must run
 * before getSprite, the axis getters, spriteExists or getIdealSize, since it maps each entry index
 * to a sprite number and to a record of clip and offset shorts. Getters reposition the shared
 * buffers on every call.
 */
package Bratefen;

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

public class BratefenSprites extends Sprites {
	int[] axisOffs;
	int[] sprno;
	ByteBuffer axisData;
	public BratefenSprites(ByteBuffer bb, BratefenPalettes pals) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.position(0);
		palettes = pals;
		data = bb;
		int fSize = bb.getInt();
		if (bb.limit() != fSize) {
			throw new IllegalArgumentException("File size mismatch.");
		}
		bb.getInt();
		int firstOff = bb.getInt();
		// The table starts at byte 8, after two header ints, and ends where the first sprite
		// begins, so firstOff 48 gives 48/4 - 2 = 10 entries.
		int numSprites = firstOff / 4 - 2;
		offsets = new int[numSprites];
		offsets[0] = firstOff;
		for (int n = 1; n < numSprites; n++) {
			offsets[n] = bb.getInt();
		}
	}
	public void setAxisData(ByteBuffer bb) {
		axisData = bb;
		axisData.order(ByteOrder.LITTLE_ENDIAN);
		int numEntries = axisData.getInt();
		axisOffs = new int[numEntries];
		sprno = new int[numEntries];
		for (int n = 0; n < numEntries; n++) {
			// Each 8-byte entry holds a record offset, a sprite number and an ignored char; the
			// stored offset counts from just past the 4-byte entry count, hence the added 4.
			axisOffs[n] = axisData.getInt() + 4;
			sprno[n] = axisData.getChar();
			axisData.getChar();
		}
	}
	@Override
	public int getXaxis(int index) {
		// Axis records hold shorts at +0 and +2 (base x, y), +4 to +10 (clip width, height, x, y)
		// and +12 and +14 (extra x, y); x is the sum of +0 and +12.
		axisData.position(axisOffs[index]);
		int result = axisData.getShort();
		axisData.position(axisOffs[index] + 12);
		result += axisData.getShort();
		return result;
	}
	@Override
	public int getYaxis(int index) {
		axisData.position(axisOffs[index] + 2);
		int result = axisData.getShort();
		axisData.position(axisOffs[index] + 14);
		result += axisData.getShort();
		return result;
	}
	/**
	 * Returns the stored field, one less than the width makeSprite decodes; a 0x14 header has 8
	 * more bytes before it than a 0xc one.
	 */
	public int getWidth(int index) {
		data.position(offsets[sprno[index]]);
		int flag = data.getInt();
		if (flag == 0x14) {data.getInt(); data.getInt();}
		return data.getShort();
	}
	public int getHeight(int index) {
		data.position(offsets[sprno[index]]);
		int flag = data.getInt();
		if (flag == 0x14) {data.getInt(); data.getInt();}
		data.getShort();
		return data.getShort();
	}
	@Override
	public int getNumSprites() {
		if (axisOffs != null) {
			return axisOffs.length;
		} else return offsets.length;
	}
	@Override
	public boolean spriteExists(int index) {
		if (index < 0) return false;
		if (index >= axisOffs.length) {
			return false;
		} else {
			return true;
		}
	}
	@Override
	public BufferedImage getSprite(int index, int palno) {
		BufferedImage returnval = makeSprite(sprno[index], palno);
		if (returnval == null) return null;
		axisData.position(axisOffs[index]);
		axisData.getInt();
		int clipwidth = axisData.getShort();
		int clipheight = axisData.getShort();
		int clipx = axisData.getShort();
		int clipy = axisData.getShort();
		// Only the clip size is clamped to the decoded image; the clip origin goes to getSubimage
		// as read.
		if (clipwidth > returnval.getWidth()) clipwidth = returnval.getWidth();
		if (clipheight > returnval.getHeight()) clipheight = returnval.getHeight();
		return returnval.getSubimage(clipx, clipy, clipwidth, clipheight);
	}
	@Override
	public int[] getIdealSize() {
		// Bounds start at 0, so the box always contains the origin: one sprite at (-10,-20) sized
		// 30x40 gives {30, 40, -10, -20}.
		int lowx = 0;
		int lowy = 0;
		int highx = 0;
		int highy = 0;
		for (int n = 0; n < axisOffs.length; n++) {
			int [] dim = new int[4];
			dim[0] = getXaxis(n);
			dim[1] = getYaxis(n);
			BufferedImage pasted = getSprite(n, 0);
			dim[2] = pasted.getWidth() + dim[0];
			dim[3] = pasted.getHeight() + dim[1];
			if (dim[0] < lowx) lowx = dim[0];
			if (dim[1] < lowy) lowy = dim[1];
			if (dim[2] > highx) highx = dim[2];
			if (dim[3] > highy) highy = dim[3];
		}
		int totalWidth = highx - lowx;
		int totalHeight = highy - lowy;
		int axisx = lowx;
		int axisy = lowy;
		int[] dimensions = {totalWidth, totalHeight, axisx, axisy};
		return dimensions;
	}
	public BufferedImage makeSprite(int index, int palno) {
		int texWidth, texHeight, texx = 0, texy = 0, height;
		data.position(offsets[index]);
		int signature = data.getInt();
		// Short header: stored sizes are one less than the texture, the palette number read here
		// replaces palno, and there is one row fewer than the texture height.
		if (signature == 0xc) {
			texWidth = data.getShort() + 1;
			texHeight = data.getShort() + 1;
			height = texHeight - 1;
			palno = data.getShort();
			byte[] header = new byte[2];
			data.get(header);
		} else if (signature == 0x14) {
			data.getShort();
			height = data.getShort();
			int pal = data.getShort();
			if (pal == 4 || pal == 5) palno = pal;
			byte[] header = new byte[2];
			data.get(header);
			texWidth = data.getShort() + 1;
			texHeight = data.getShort() + 1;
			texx = data.getShort();
			texy = data.getShort();
		} else {
			System.err.println("Problems!");
			System.err.println(offsets[index]);
			return null;
		}
		byte[] raster = new byte[texWidth * texHeight];
		// With texWidth 64, texx 2 and texy 3, origin is 194, so row 1 starting at column 5 lands
		// at 194 + 64 + 5 = 263.
		int origin = texx + texy * texWidth;
		// each row stores the [from, to) span of pixels it contains
		for (int n = 0; n < height; n++) {
			int start = n * texWidth;
			int from = data.getChar();
			int to = data.getChar();
			byte[] buf = new byte[to - from];
			data.get(buf);
			System.arraycopy(buf, 0, raster, origin + start + from, to - from);
		}
		IndexColorModel palette = palettes.getPalette(palno, 0);
		DataBuffer db = new DataBufferByte(raster, texWidth * texHeight);
		WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(texWidth, texHeight), db, null);
		return new BufferedImage(palette,wraster,false,null);
	}
	@Override
	public BufferedImage makeSprite(int offset, Tiles tiles, int palno) {
		return null;
	}
	@Override
	public byte[] getSpriteDats(int index) {
		return pixelBytes(getSprite(index, 0));
	}
}
