/*
 * Draws a box as an outline rectangle centred at x, y from an axis point, using the magnitudes of
 * width and height. Flipping mirrors the centre by negating x.
 */
package Bratefen;

import generic.Box;

import java.awt.Color;
import java.awt.Graphics;

class BratefenBox extends Box {
	public BratefenBox(int x, int y, int width, int height, Color color) {
		super(x, y, width, height, color);
	}

	@Override
	public void drawSelf(int axisx, int axisy, Graphics g) {
		g.setColor(color);
		g.drawRect(axisx + x - Math.abs(width) / 2, axisy + y -  Math.abs(height) / 2, Math.abs(width), Math.abs(height));
	}

	@Override
	public void drawSelf(int axisx, int axisy, boolean flip, Graphics g) {
		g.setColor(color);
		if (!flip) {
			g.drawRect(axisx + x - Math.abs(width) / 2, axisy + y -  Math.abs(height) / 2, Math.abs(width), Math.abs(height));
		} else {
			// Example: axis 100, x 10, width 20 gives a left edge of 100 unflipped and 80 flipped.
			g.drawRect(axisx - x - Math.abs(width) / 2, axisy + y -  Math.abs(height) / 2, Math.abs(width), Math.abs(height));
		}
	}


	@Override
	public void drawSelf(int axisx, int axisy, boolean flip, double scale, Graphics g) {
		g.setColor(color);
		if (!flip) {
			g.drawRect((int)(axisx + (x - Math.abs(width) / 2)*scale), (int)(axisy + (y -  Math.abs(height) / 2)*scale), (int)(Math.abs(width)*scale), (int)(Math.abs(height)*scale));
		} else {
			// With scale 2 the same box has its left edge at 100 unflipped and 60 flipped, and a
			// width of 40.
			g.drawRect((int)(axisx - (x + Math.abs(width) / 2)*scale), (int)(axisy + (y -  Math.abs(height) / 2)*scale), (int)(Math.abs(width)*scale), (int)(Math.abs(height)*scale));
		}
	}
}
