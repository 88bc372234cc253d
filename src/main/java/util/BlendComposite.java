/*
 * Blends source pixels into the destination in one of two modes and scales each source pixel by a
 * shared tint and opacity. The additive mode adds the scaled channels and caps them at 255. The
 * alpha mode mixes the scaled source with the destination by the opacity. The two factory methods
 * set the shared singleton's multipliers and mode, so the latest call decides how every later
 * composite through it behaves. createContext returns the same object, and compose walks the rows,
 * sending each pixel through color to the chosen mode.
 */
package util;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class BlendComposite implements Composite, CompositeContext
{
	/**
	 * The single shared instance; both factories change its state and return it.
	 */
	private static BlendComposite singleton = new BlendComposite();
	  
	final int[] mask = {0xFF000000, 0x00FF0000, 0x0000FF00, 0x000000FF};

	ColorModel srcColorModel;
	ColorModel dstColorModel;

	byte[] bdata = new byte[4096];
	int[] ddata = new int[1024];
	int[] idata = new int[1024];
	/**
	 * Set by the factories: true selects aBlend and false selects add.
	 */
	boolean alphamode = false;
	/**
	 * Fractions in 0..1: index 0 is opacity, and indices 1 to 3 are red, green and blue tint.
	 */
	double[] multiplier = {1,1,1,1};

	@Override
	public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
	{
		this.srcColorModel = srcColorModel;
		this.dstColorModel = dstColorModel;

		return this;
	}

	private BlendComposite() {
	}

	public static Composite getAlphaInstance(int multiplier) {
		// Each byte is divided by 255; 0x80FF0000 gives opacity 128/255, about 0.502, full red and
		// no green or blue.
		singleton.multiplier[0] = ((multiplier >> 24) & 255)/255.0;
		singleton.multiplier[1] = ((multiplier >> 16) & 255)/255.0;
		singleton.multiplier[2] = ((multiplier >> 8) & 255)/255.0;
		singleton.multiplier[3] = ((multiplier >> 0) & 255)/255.0;
		singleton.alphamode = true;
		return singleton;
	}

	public static Composite getAdditiveInstance(int multiplier) {
		singleton.multiplier[0] = ((multiplier >> 24) & 255)/255.0;
		singleton.multiplier[1] = ((multiplier >> 16) & 255)/255.0;
		singleton.multiplier[2] = ((multiplier >> 8) & 255)/255.0;
		singleton.multiplier[3] = ((multiplier >> 0) & 255)/255.0;
		singleton.alphamode = false;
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
			dstIn.getDataElements(minx,miny+y,width,1,ddata);
			switch(src.getTransferType())
			{
				case DataBuffer.TYPE_BYTE:
					int bands = src.getNumBands();
					src.getDataElements(minx,miny+y,width,1,bdata);
					if(bands == 1)
					{
						// Palette index 0 is skipped, which leaves the destination pixel
						// unchanged.
						for(int n=0;n<width;n++) if(bdata[n] != 0) ddata[n] = color(srcColorModel.getRGB(bdata[n]&255), ddata[n]);
					} else if(bands == 4) {
						for(int n=0;n<width*4;n+=4) ddata[n/4] = color(bdata, n, ddata[n/4]);
					}
					break;
				case DataBuffer.TYPE_INT:
					src.getDataElements(minx,miny+y,width,1,idata);
					for(int n=0;n<idata.length;n++) ddata[n] = color(idata[n], ddata[n]);
					break;
			}
			dstOut.setDataElements(minx,miny+y,width,1,ddata);
		}
	}

	/**
	 * Sends the pixel to aBlend or add according to the last factory call.
	 */
	public int color(int s1, int s2) {
		if(alphamode) return aBlend(s1,s2);
		return add(s1,s2);
	}

	public int color(byte[] s1, int offset, int s2) {
		if(alphamode) return aBlend(s1,offset,s2);
		return add(s1,offset,s2);
	}

	public int clamp(int i) {
		// Clamps to 0..255 without branches; 300 gives 255, -5 gives 0, and 100 stays 100.
		i &= ~(i >> 31);
		i -= 255;
		i &= i >> 31;
		i += 255;
		return i;
	}

	public int add(int s1, int s2) {
		int returnval = 0;

		if ((s1 & mask[0]) == 0) return s2;

		returnval |= mask[0]; // Add Alpha back on
		int source[] = new int[3];
		source[2] = (s1>>16)&255;
		source[1] = (s1>>8)&255;
		source[0] = (s1>>0)&255;
		// Each channel is scaled by its tint and then by opacity, truncating at both steps; red
		// 200 with full tint and opacity 0.5 gives 100.
		source[2]=(int)(source[2]*multiplier[1]);
		source[1]=(int)(source[1]*multiplier[2]);
		source[0]=(int)(source[0]*multiplier[3]);
		source[2]=(int)(source[2]*multiplier[0]);
		source[1]=(int)(source[1]*multiplier[0]);
		source[0]=(int)(source[0]*multiplier[0]);

		int dest[] = new int[3];
		dest[2] = (s2>>16)&255;
		dest[1] = (s2>>8)&255;
		dest[0] = (s2>>0)&255;

		// Here index 2 is red and index 0 is blue, so n*8 puts each channel back in place; red 100
		// plus destination 180 is clamped to 255.
		for(int n=2;n>=0;n--)
		{
			int t=clamp(source[n]+dest[n]);
			returnval |= t<<(n*8);
		}

		return returnval;
	}

	public int add(byte[] s1, int offset, int s2) {
		int returnval = 0;

		if (s1[offset+3] == 0) return s2;

		returnval |= mask[0]; // Add Alpha back on
		
		// Here dest runs red, green, blue to match the R, G, B byte order, so multiplier[n+1]
		// pairs with the right tint and (2-n)*8 gives the output shift.
		int dest[] = new int[3];
		dest[0] = (s2>>16)&255;
		dest[1] = (s2>>8)&255;
		dest[2] = (s2>>0)&255;

		for(int n=0;n<=2;n++)
		{
			int t=s1[offset+n]&255;
			t=(int)(t*multiplier[n+1]);
			t=(int)(t*multiplier[0]);
			t+=dest[n];
			returnval |= clamp(t) << ((2-n)*8);
		}
		return returnval;
	}

	public int aBlend(int s1, int s2) {
		int returnval = 0;
		// Zero opacity or a transparent source pixel leaves the destination as it was.
		if (multiplier[0] == 0) return s2;
		if ((s1 & mask[0]) == 0) return s2;

		returnval |= mask[0]; // Add Alpha back on
		double mult;
		double d;
		int t;

		mult=(multiplier[1]*((s1 & mask[1])>>16));
		// Linear mix: source red 200 with full tint, opacity 0.5 and destination 100 gives 100 +
		// 50 = 150. The weights add to 1 and tints are at most 1, so the result stays within
		// 0..255 without clamping.
		d=mult*multiplier[0]+((s2 & mask[1])>>16)*(1-multiplier[0]);
		t=(int)d;
		returnval |= t << 16;

		mult=(multiplier[2]*((s1 & mask[2])>>8));
		d=mult*multiplier[0]+((s2 & mask[2])>>8)*(1-multiplier[0]);
		t=(int)d;
		returnval |= t << 8;

		mult=(multiplier[3]*(s1 & mask[3]));
		d=mult*multiplier[0]+(s2 & mask[3])*(1-multiplier[0]);
		t=(int)d;
		returnval |= t;

		return returnval;
	}

	public int aBlend(byte[] s1, int offset, int s2) {
		int returnval = 0;
		if (multiplier[0] == 0) return s2;
		if (s1[offset+3] == 0) return s2;

		returnval |= mask[0]; // Add Alpha back on
		double mult;
		double d;
		int t;

		// Same mix as the packed form, but the channels come from bytes at offset, offset+1 and
		// offset+2.
		mult=(multiplier[1]*(s1[offset+0]&255));
		d=mult*multiplier[0]+((s2 & mask[1])>>16)*(1-multiplier[0]);
		t=(int)d;
		t = t << 16;
		returnval |= t;

		mult=(multiplier[2]*(s1[offset+1]&255));
		d=mult*multiplier[0]+((s2 & mask[2])>>8)*(1-multiplier[0]);
		t=(int)d;
		t = t << 8;
		returnval |= t;

		mult=(multiplier[3]*(s1[offset+2]&255));
		d=mult*multiplier[0]+(s2 & mask[3])*(1-multiplier[0]);
		t=(int)d;
		returnval |= t;

		return returnval;
	}
}
