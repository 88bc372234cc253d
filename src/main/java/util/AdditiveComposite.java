/*
 * Composites a source onto a destination by adding red, green and blue channel by channel, capping
 * each at 255 and setting full alpha on every pixel it changes. One shared object acts as both the
 * Composite and its context: createContext stores the color models and returns that same object.
 * compose then walks the destination area row by row, turns each source pixel into packed or byte
 * form and passes it with the destination pixel to add. Every caller shares the instance's row
 * buffers and settings.
 */
package util;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class AdditiveComposite implements Composite, CompositeContext
{
	/**
	 * The only instance; getInstance always returns this object, so its fields are shared by every
	 * caller.
	 */
	private static AdditiveComposite singleton = new AdditiveComposite();
	  
	/**
	 * Masks for alpha, red, green and blue in packed ARGB order, used as indices 0 to 3.
	 */
	final int[] mask = {0xFF000000, 0x00FF0000, 0x0000FF00, 0x000000FF};

	ColorModel srcColorModel;
	ColorModel dstColorModel;

	/**
	 * Row buffers reused for every row: bdata holds 1024 four-byte pixels and ddata and idata hold
	 * 1024 packed pixels, so a row must be at most 1024 pixels wide.
	 */
	byte[] bdata = new byte[4096];
	int[] ddata = new int[1024];
	int[] idata = new int[1024];
	int[] multiplier = {255,255,255,255};

	@Override
	public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
	{
			this.srcColorModel = srcColorModel;
			this.dstColorModel = dstColorModel;

		return this;
	}

	private AdditiveComposite() {
	}

	/**
	 * Splits the packed int into bytes with the lowest byte first, for example 0x11223344 gives
	 * {0x44, 0x33, 0x22, 0x11}, and writes them into the shared instance.
	 */
	public static Composite getInstance(int multiplier) {
		singleton.multiplier[0] = (multiplier >> 0) & 255;
		singleton.multiplier[1] = (multiplier >> 8) & 255;
		singleton.multiplier[2] = (multiplier >> 16) & 255;
		singleton.multiplier[3] = (multiplier >> 24) & 255;
		return singleton;
	}

	@Override
	public void dispose() {} // do nothing

	@Override
	public void compose(Raster src, Raster dstIn, WritableRaster dstOut)
	{
		int minx = dstIn.getMinX();
		int miny = dstIn.getMinY();
		int width = dstIn.getWidth();
		int height = dstIn.getHeight();
		
		for(int y=0;y<height;y++)
		{
			// The destination row is read as one packed int per pixel, so the destination raster
			// must supply int data elements.
			dstIn.getDataElements(minx,miny+y,width,1,ddata);
			switch(src.getTransferType())
			{
				case DataBuffer.TYPE_BYTE:
					int bands = src.getNumBands();
					src.getDataElements(minx,miny+y,width,1,bdata);
					// A single band is a palette index resolved through srcColorModel, and index 0
					// leaves the destination pixel as it was; other band counts or transfer types
					// leave ddata unchanged, so that row is written back as read.
					if(bands == 1)
					{
						for(int n=0;n<width;n++) if(bdata[n] != 0) ddata[n] = add(srcColorModel.getRGB(bdata[n]&255), ddata[n]);
					} else if(bands == 4) {
						for(int n=0;n<width*4;n+=4) ddata[n/4] = add(bdata, n, ddata[n/4]);
					}
					break;
				case DataBuffer.TYPE_INT:
					src.getDataElements(minx,miny+y,width,1,idata);
					for(int n=0;n<idata.length;n++) ddata[n] = add(idata[n], ddata[n]);
					break;
			}
			dstOut.setDataElements(minx,miny+y,width,1,ddata);
		}
	}

	public int clamp(int i) {
		// Clamps to 0..255 without branches: -5 becomes 0 and then -255 and then 0; 300 becomes 45
		// and then 0 and then 255; 100 becomes -155 and then stays -155 and then 100.
		i &= ~(i >> 31);
		i -= 255;
		i &= i >> 31;
		i += 255;
		return i;
	}

	public int add(int s1, int s2) {
		int returnval = 0;
		int total = s1 & (mask[1] | mask[2] | mask[3]);

		// A fully transparent or pure black source pixel adds nothing, so the destination pixel is
		// returned with its own alpha.
		if ((s1 & mask[0]) == 0) return s2;
		if (total == 0) return s2;
		
		returnval |= mask[0]; // Add Alpha back on

		// Both reds stay at bit 16, and the sum, at most 0x1FE0000, still fits an int; for example
		// 200 plus 100 shifts down to 300 and is clamped to 255.
		int t = (s1 & mask[1]) + (s2 & mask[1]);
		returnval |= clamp(t >> 16)<<16;

		t = (s1 & mask[2]) + (s2 & mask[2]);
		returnval |= clamp(t >> 8)<<8;
		
		t = (s1 & mask[3]) + (s2 & mask[3]);
		returnval |= clamp(t);

		return returnval;
	}

	/**
	 * Bytes are read as R, G, B, A at offset..offset+3.
	 */
	public int add(byte[] s1, int offset, int s2) {
		int returnval = 0;

		if (s1[offset+3] == 0) return s2;
		// A zero RGB sum means nothing would be added, so the destination pixel is kept as it is.
		if ((s1[offset+0]&255) + (s1[offset+1]&255) + (s1[offset+2]&255) == 0) return s2;

		returnval |= mask[0]; // Add Alpha back on

		int t = ((s1[offset+0]&255) << 16) + (s2 & mask[1]);
		returnval |= clamp(t >> 16)<<16;

		t = ((s1[offset+1]&255) << 8 ) + (s2 & mask[2]);
		returnval |= clamp(t >> 8)<<8;
		
		t = (s1[offset+2]&255) + (s2 & mask[3]);
		returnval |= clamp(t);

		return returnval;
	}
}
