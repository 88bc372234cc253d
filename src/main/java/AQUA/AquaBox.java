package AQUA;

import generic.Box;

import java.awt.Color;
import java.awt.Graphics;

public class AquaBox extends Box {

	public AquaBox(int x, int y, int width, int height, Color color) {
		super(x, y, width, height, color);		
	}
	
	/** Use the flip code for Aquapazza in the drawSelf method. */
	@Override
	public void drawSelf(int axisx, int axisy, Graphics g)
	{
		g.setColor(color);
		g.drawRect(axisx+x, axisy+y, width, height);
	}
	
	@Override
	public void drawSelf(int axisx, int axisy, boolean flip, Graphics g)
	{
		g.setColor(color);
		if(!flip)
		{
			g.drawRect(axisx+x, axisy+y, width, height);
		}
		else
		{
			// When flipped, the box is mirrored about the axis: the left edge is axisx-(x+width).
			// For example, x=5 and width=20 give axisx-25.
			g.drawRect(axisx-(x+width), axisy+y, width, height);
		}
	}
	
	@Override
	public void drawSelf(int axisx, int axisy, boolean flip, double scale, Graphics g)
	{
		g.setColor(color);
		if(!flip)
		{
			g.drawRect((int)(axisx+x*scale), (int)(axisy+y*scale), (int)(width*scale), (int)(height*scale));
		}
		else
		{
			// Same flipped offset as above, with each length multiplied by scale before truncation
			// to int.
			g.drawRect((int)(axisx-(x+width)*scale), (int)(axisy+y*scale), (int)(width*scale), (int)(height*scale));
		}
	}
	
}
