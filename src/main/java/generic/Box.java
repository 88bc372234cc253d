/*
 * A coloured outline rectangle drawn relative to an axis point. Position and size are doubled on
 * screen. The overloads add horizontal mirroring and scaling of the offset from the axis.
 */
package generic;

import java.awt.Color;
import java.awt.Graphics;

public class Box {

	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected Color color;

	public Box(int x, int y, int width, int height, Color color){

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.color = color;
	}

	public void drawSelf(int axisx, int axisy, Graphics g){

		g.setColor(color);
		// With axisx 100, x 3 and width 4, the left edge is 100-(6+3)=91 and the drawn width is 7.
		g.drawRect(axisx-(x*2 + width-1), axisy-(y*2 + height-1), width*2-1, height*2-1);
	}

	public void drawSelf(int axisx, int axisy, boolean flip, Graphics g){

		g.setColor(color);
		// When flipped, the same box mirrors around the axis: the left edge becomes 100+(6-4)=102.
		if(!flip)
			g.drawRect(axisx-(x*2 + width-1), axisy-(y*2 + height-1), width*2-1, height*2-1);
		else
			g.drawRect(axisx+(x*2 - width), axisy-(y*2 + height-1), width*2-1, height*2-1);
	}

	public void drawSelf(int axisx, int axisy, boolean flip, double scale, Graphics g){

		g.setColor(color);
		// Only the offset from the axis and the size are scaled; the axis point itself stays in
		// place.
		if(!flip)
			g.drawRect((int)(axisx-(x*2 + width-1) *scale), (int)(axisy-(y*2 + height-1) *scale), (int)((width*2-1) *scale), (int)((height*2-1) *scale));
		else
			g.drawRect((int)(axisx+(x*2 - width) *scale), (int)(axisy-(y*2 + height-1) *scale), (int)((width*2-1) *scale), (int)((height*2-1)*scale));
	}
}
