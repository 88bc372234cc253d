/*
 * A Swing viewer for frames built from the loaded sprite data. loadImage picks the frame to show,
 * and paintComponent draws it with its frame transform, then its boxes and an optional axis cross.
 */
package EVTELOR;

import generic.Box;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import view.MenuFactory;
import view.PS2SpriteView;

public class VGView extends PS2SpriteView{
	
	private static final long serialVersionUID = 1L;

	VGView(JFrame p) {
		super(p);
	}
	
	@Override
	protected void initGUI() {
		parent.setTitle("Variable Geo Custom Frameviewer");
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		setFocusable(true);
		setPreferredSize(new Dimension(512, 256));
		menu = new JMenuBar();
		JMenu file = new JMenu("File");
		JMenuItem load = new JMenuItem("Load Variable Geo Custom");
		load.addActionListener(this);
		file.add(load);
		menu.add(file);
		menu.add(MenuFactory.makeOutputMenu(this, false));
		menu.add(MenuFactory.makeViewMenu(this));
		charlist.addItemListener(this);
		add(charlist, BorderLayout.PAGE_START);
		charlist.setFocusable(false);
	}
	
	@Override
	protected void loadImage() {
		System.out.println("Sprite - " + selected + "    Palette - " + palette);
		if (sprites == null)
			return;
		// Moves forward to the next sprite that exists, and shows nothing if none remains.
		while (!sprites.spriteExists(selected)) {
			selected++;
			if (selected >= sprites.getNumSprites()) {
				img = null;
				repaint();
				return;
			}
		}
		img = sprites.getSprite(selected, palette);
		spraxisx = sprites.getXaxis(selected);
		spraxisy = sprites.getYaxis(selected);
		repaint();
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D graphics = (Graphics2D) g;
		g.setColor(background);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (img != null) {
			// The view's standard transform comes first, then the frame's own center, rotation and
			// axis offset. Because of this order, the frame transform acts in view coordinates.
			AffineTransform at = getStandardTransform();
			at.concatenate(((VGSpriteBank)sprites).getTransform(selected));
			graphics.drawImage(img, at, null);
			// Boxes are drawn from the view axis and the horizontal flip setting, not from the
			// frame transform.
			Box[] boxes = ((VGSpriteBank)sprites).getBoxes(selected);
			for (Box b: boxes) {
				b.drawSelf(axisx, axisy, horiflip, g);
			}
		}
		if (showAxis) {
			g.setColor(Color.black);
			// A 7-pixel black cross marks the axis.
			g.drawLine(axisx - 3, axisy, axisx + 3, axisy);
			g.drawLine(axisx, axisy - 3, axisx, axisy + 3);
		}
	}
	public static void main(String[] args) throws IOException {
		JFrame window = new JFrame();
		VGView tileView = new VGView(window);
		window.setContentPane(tileView);
		// Closing is left to the window listener, which is the view itself.
		window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		window.addWindowListener(tileView);
		window.setJMenuBar(menu);
		window.setResizable(true);
		window.setVisible(true);
	}
}
