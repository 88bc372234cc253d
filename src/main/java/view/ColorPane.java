package view;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/** Colour preview of the background colour dialog: filled with the colour last set. */
public class ColorPane extends JPanel {
	private static final long serialVersionUID = 1L;
	Color color = Color.BLACK;

	public void setColor(Color c) {
		color = c;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(color);
		// Covers every pixel, so the panel's own background never shows through.
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
