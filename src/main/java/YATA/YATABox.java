/*
 * A box that draws itself as a scaled outline rectangle relative to an axis point.
 */
package YATA;

import generic.Box;

import java.awt.Color;
import java.awt.Graphics;

class YATABox extends Box {
	public YATABox(int x, int y, int width, int height, Color color) {
		super(x, y, width, height, color);
	}

	/**
	 * Unflipped, the box is mirrored about the axis, so its left edge is axisx - (x +
	 * width)*scale; flipped, it starts at axisx + x*scale.
	 */
	@Override
	public void drawSelf(int axisx, int axisy, boolean flip, double scale, Graphics g) {
		g.setColor(color);
		if (!flip)
			g.drawRect((int) (axisx - ((x + width) * scale)), (int) (axisy + (y * scale)), (int) (width * scale),
					(int) (height * scale));
		else
			g.drawRect((int) (axisx + (x * scale)), (int) (axisy + (y * scale)), (int) (width * scale),
					(int) (height * scale));
	}
}
