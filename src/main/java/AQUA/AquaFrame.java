package AQUA;

import generic.Frame;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.geom.AffineTransform;

import util.BlendComposite;
import util.SubtractiveComposite;

/** Class for frame data which is specific to the Aquapazza engine. 
 *  There are additional parameters for width, height, and X and Y Scale multipliers. */
public class AquaFrame extends Frame {
	
	/** Multipliers on drawing width. */
	double xscale = 1; 
	/** Multipliers on drawing height. */
	double yscale = 1;
	/** Special flag. */
	int flag;
	/** Sprite width. */
	int width;
	/** Sprite height. */
	int height;
	/** Blending type multiplier. */
	int mult; 
	/** Bitdepth. */
	int bits = 8;
	

	public AquaFrame(int sprNo, int time, int xaxis, int yaxis, boolean isLoopStart) {
		super(sprNo,time,xaxis,yaxis,isLoopStart);
	}
	
	public double getXscale() {
		return xscale;
	}

	public void setXscale(double xscale) {
		this.xscale = xscale;
	}

	public double getYscale() {
		return yscale;
	}

	public void setYscale(double yscale) {
		this.yscale = yscale;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getMult() {
		return mult;
	}

	public void setMult(int mult) {
		this.mult = mult;
	}
	
	public int getBits() {
		return bits;
	}

	public void setBits(int bits) {
		this.bits = bits;
	}
	
	/**
	 * Concatenated transforms act on points in reverse order, so each flip or rotation is followed
	 * by a translate. That translate moves the sprite back into the box at the origin, before the
	 * scale and then the axis translation are applied.
	 */
	@Override
	public AffineTransform getTransform()
	{
		AffineTransform at = AffineTransform.getTranslateInstance(xaxis,yaxis);
		
		at.concatenate(AffineTransform.getScaleInstance(xscale, yscale));
		
		//Bits 0x1C of the flag select the orientation of the sprite:
		// 4 is rotated 90 degrees to the right.
			
		if((flag & 0x1C) == 0x04)
		{
			at.concatenate(AffineTransform.getRotateInstance(Math.PI/2.0));
			at.concatenate(AffineTransform.getTranslateInstance(0, -1*height));
			at.concatenate(AffineTransform.getScaleInstance(1, -1));
			at.concatenate(AffineTransform.getTranslateInstance(0, -1*height));
		}
		
		// 8 is a vertical flip
		if((flag & 0x1C) == 0x08)
		{
			at.concatenate(AffineTransform.getScaleInstance(1, -1));
			at.concatenate(AffineTransform.getTranslateInstance(0, -1*height));						
		}		
		
		// 12 is a plain 90 degree rotation
		if((flag & 0x1C) == 0x0C)
		{
			at.concatenate(AffineTransform.getRotateInstance(Math.PI/2.0));
			at.concatenate(AffineTransform.getTranslateInstance(0, -1*height));
		}
		
		// 20 is a -90 degree rotation
		if((flag & 0x1C) == 0x14)
		{
			at.concatenate(AffineTransform.getRotateInstance(-1*Math.PI/2.0));
			at.concatenate(AffineTransform.getTranslateInstance(-1*width, 0));	
		}
		
		// 16 is horizontal flip only.
		if((flag & 0x1C) == 0x10)
		{
			at.concatenate(AffineTransform.getScaleInstance(-1,1));
			at.concatenate(AffineTransform.getTranslateInstance(-1*width, 0));						
		}
		
		// 24 is horizontal flip + vertical flip
		if((flag & 0x1C) == 0x18)
		{
			at.concatenate(AffineTransform.getScaleInstance(-1,-1));
			at.concatenate(AffineTransform.getTranslateInstance(-1*width, -1*height));						
		}
		
		// 28 is rot 90 + horizontal flip 
		if((flag & 0x1C) == 0x1C)
		{
			at.concatenate(AffineTransform.getRotateInstance(Math.PI/2.0));
			at.concatenate(AffineTransform.getTranslateInstance(0, -1*height));
			at.concatenate(AffineTransform.getScaleInstance(-1,1));
			at.concatenate(AffineTransform.getTranslateInstance(-1*width, 0));	
		}
		
		return at;
		
	}
	
	@Override
	public Composite getCompositeMode()
	{
		// Bit 2 takes precedence over bit 0x40; a flag with both set blends and is never
		// subtracted.
		if((flag & 2) == 2)
		{
			// For 16-bit data, mult acts as an alpha; otherwise it is an additive blend.
			if(bits != 16)
				return BlendComposite.getAdditiveInstance(mult);
			else
				return BlendComposite.getAlphaInstance(mult);			
		}
		else if((flag & 0x40) == 0x40)
		{
			return SubtractiveComposite.getInstance();
		}
		return AlphaComposite.SrcOver;			
	}
	
	

}
