/*
 * Darkens the destination by combining each channel as source plus destination minus 256 and
 * flooring at zero, setting full alpha on every pixel it changes. A single shared instance is both
 * the Composite and its context, and getInstance takes no settings. compose reads each destination
 * row and the matching source row and writes the combined row back. It handles palette, four-byte
 * and packed-int sources in the same way.
 */
package util;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class SubtractiveComposite implements Composite, CompositeContext
{
	private static SubtractiveComposite singleton = new SubtractiveComposite();
	  
	final int[] mask = {0xFF000000, 0x00FF0000, 0x0000FF00, 0x000000FF};

	ColorModel srcColorModel;
	ColorModel dstColorModel;

	/**
	 * Shared row buffers that hold 1024 pixels, so rows must be at most 1024 pixels wide.
	 */
	byte[] bdata = new byte[4096];
	int[] ddata = new int[1024];
	int[] idata = new int[1024];

	private SubtractiveComposite() {}

	public static Composite getInstance() {return singleton;}

	@Override
	public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
	{
		this.srcColorModel = srcColorModel;
		this.dstColorModel = dstColorModel;
		return this;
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
			dstIn.getDataElements(minx,miny+y,width,1,ddata);
			switch(src.getTransferType())
			{
				case DataBuffer.TYPE_BYTE:
					int bands = src.getNumBands();
					src.getDataElements(minx,miny+y,width,1,bdata);
					if(bands == 1)
					{
						// Unlike the additive composites, index 0 is not skipped here; it goes
						// through sub like any other index.
						for(int n=0;n<width;n++) ddata[n] = sub(srcColorModel.getRGB(bdata[n]&255), ddata[n]);
					} else if(bands == 4) {
						for(int n=0;n<width*4;n+=4) ddata[n/4] = sub(bdata, n, ddata[n/4]);
					}
					break;
				case DataBuffer.TYPE_INT:
					src.getDataElements(minx,miny+y,width,1,idata);
					for(int n=0;n<width;n++) ddata[n] = sub(idata[n], ddata[n]);
					break;
			}
			dstOut.setDataElements(minx,miny+y,width,1,ddata);
		}
	}

	public int sub(int s1, int s2) {
		int returnval = 0;

		if ((s1 & mask[0]) == 0) return s2; // No Alpha means no sub - just add dest then

		returnval |= mask[0]; // Add Alpha back on

		// This gives (red1 + red2 - 256) << 16. The value is kept only when it is positive, and
		// otherwise the channel stays 0. For example 200 and 100 give 44, and 100 and 100 give 0.
		// The largest result, 254, still fits the byte.
		int t = (s1 & mask[1]) + (s2 & mask[1]) - 0x1000000;
		if(t > 0) returnval |= t;

		t = (s1 & mask[2]) + (s2 & mask[2]) - 0x10000;
		if(t > 0) returnval |= t;

		t = (s1 & mask[3]) + (s2 & mask[3]) - 0x100;
		if(t > 0) returnval |= t;
		return returnval;
	}

	public int sub(byte[] s1, int offset, int s2) {
		int returnval = 0;

		// A transparent source pixel leaves the destination pixel and its alpha unchanged.
		if (s1[offset+3] == 0) return s2;
		returnval |= mask[0]; // Add Alpha back on

		// Same floor-at-zero rule as the packed form, using the R, G and B bytes at offset,
		// offset+1 and offset+2.
		int t = ((s1[offset+0]&255) << 16) + (s2 & mask[1]) - 0x1000000;
		if(t > 0) returnval |= t;

		t = ((s1[offset+1]&255) << 8 ) + (s2 & mask[2]) - 0x10000;
		if(t > 0) returnval |= t;
		
		t = (s1[offset+2]&255) + (s2 & mask[3]) - 0x100;
		if(t > 0) returnval |= t;

		return returnval;
	}
}
