/*
 * A Swing panel that drives a sprite viewer and exporter: menu commands reach actionPerformed, and
 * each load command picks a folder or file, sets the mode, fills the character list and loads.
 * Pressing and dragging the mouse moves the on-screen axis. The save commands write the shown
 * sprite, its raw bytes, or every sprite or animation frame as PNGs with an axis file. Each load
 * runs setCharList, then setCharacter with the list's selected item, then loadImage, in that
 * order. Settings gather in the shared static properties, which are written to
 * preferences.properties when the window closes.
 */
package view;

import ANGEL.AngelCharacters;

import AQUA.AquaCharacters;

import CFE.CFECharacters;

import CVS2.CVS2Characters;

import Bratefen.BratefenCharacters;

import DORVIRIX.DORVIRIXCharacters;

import CALRORO.DORVIRIX1Characters;

import PELTEDOR.DORVIRIX2Characters;

import PELVAVIO.S2K3Characters;

import KOF99.KOF99Characters;

import RALVITOR.XICharacters;

import ZALVIFEN.XIIICharacters;

import MOTW.MOTWCharacters;

import NGBC.NGBCCharacters;
import NGBC.NGBCCharacters2;

import NORVOMEX.REBOUT94HIGHCharacters;
import NORVOMEX.REBOUT94LOWCharacters;

import SVC.SVCCharacters;

import UM2K2.UM2K2Characters;

import EVTELOR.VGCharacters;

import XIII360.XIIICharacters360;

import YATA.YATACharacters;

import generic.Anim;
import generic.Anims;
import generic.Frame;
import generic.Palettes;
import generic.Sprites;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Registers itself for its own mouse events in the constructor, and serves as the ActionListener
 * and WindowListener for any component that registers it.
 */
public class PS2Multitool extends JPanel implements ActionListener, MouseListener, MouseMotionListener, WindowListener {

	private static final long serialVersionUID = 1L;
	
	// Axis changing
	protected Point tempaxis, start, end;
	
	/**
	 * loading is true while a load command or the bulk save runs, and is set back to false
	 * afterwards. showAxis and horiflip flip on their menu commands and are recorded in
	 * properties.
	 */
	protected boolean loading = true, showAxis = false, horiflip = false;
	protected double zoom = 1.0;
	/**
	 * Set only by a load command whose dialog was approved. The bulk save switches on it to pick
	 * the palette index.
	 */
	protected Mode mode;
	protected JFileChooser fileChooser;
	/**
	 * Holds whatever the chooser returned, which is a directory for most commands and a single
	 * file for the filtered ones. Its path is stored under "dir".
	 */
	protected File selectedFolder;
	/**
	 * Filled by setCharList. The selected item goes to setCharacter, and its string form names the
	 * files and folders the save commands write.
	 */
	protected JComboBox<Character> charlist = new JComboBox<Character>();
	protected Character currentChar;
	/**
	 * Static, so every instance reads and writes the same settings. Keys used here are dir, axis,
	 * horiflip, bgcolorR/G/B and the window size and position.
	 */
	protected static Properties properties = new Properties();
	
	// Sprites
	protected BufferedImage img;
	/**
	 * Read by all three save commands. The bulk save also overwrites img with each exported image
	 * and calls loadImage at the end.
	 */
	protected Sprites sprites;
	/**
	 * When non-null, the bulk save exports per animation frame. Otherwise it exports each sprite
	 * by number.
	 */
	protected Anims anims;
	/**
	 * Index of the sprite on screen. It is used in the single-sprite file name and by the raw dump
	 * through getSpriteNumber.
	 */
	protected int selected = 0;
	
	// Palettes	
	protected Palettes palettes;
	/**
	 * Palette index chosen by the user. In MODE2K3 and MODE2K2UM the bulk save combines it with
	 * the character number before passing it to getSprite.
	 */
	protected int palette = 0;
	
	// Background color
	protected Color background = Color.MAGENTA;
	
	// Axis Settings
	protected int axisx = 256, axisy = 180, spraxisx = 0, spraxisy = 0;
	
	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mouseMoved(MouseEvent e) {}


	@Override
	public void mouseDragged(MouseEvent e) {
		// The axis is the position at press time plus the total offset since the press, not a
		// per-event step, so repeated drag events never add up. For example, an axis at (256, 180)
		// pressed at (100, 100) and dragged to (110, 95) becomes (266, 175).
		end = e.getPoint();
		double deltax = end.getX() - start.getX();
		double deltay = end.getY() - start.getY();
		axisx = (int)deltax + (int)tempaxis.getX();
		axisy = (int)deltay + (int)tempaxis.getY();
		repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {
		// Snapshots the axis and the press point. mouseDragged reads both, so a press must come
		// before the drag.
		tempaxis = new Point(axisx, axisy);
		start = e.getPoint();
	}

	@Override
	public void mouseExited(MouseEvent e) {	}

	protected PS2Multitool(JFrame parent) {
		// Makes the whole panel react to press and drag for moving the axis.
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	protected void setCharList(Character[] values) {
		// Clears the current character before the list changes, and then replaces every item with
		// the given values.
		currentChar = null;
		charlist.removeAllItems();
		for(Character c : values) {
			charlist.addItem(c);
		}
		// Selects the first entry so the caller can pass getSelectedItem to setCharacter.
		// JComboBox throws IllegalArgumentException here if values is empty.
		charlist.setSelectedIndex(0);
	}
	
	protected void loadImage() {
		
	}
	
	protected void setCharacter(Character c) {

	}

	/** The number of the sprite on screen. */
	protected int getSpriteNumber() {
		return selected;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Commands are matched by exact action-command text, and any text that matches no branch
		// is ignored. Every load branch follows the same steps: set loading, set the chooser mode
		// and show it. Only on approval does it set mode, selectedFolder, "dir", the list, the
		// character and the image, in that order. loading is cleared whether or not the dialog was
		// approved.
		String event = ae.getActionCommand();
		if(event.equals("Load XI Folder")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODEXI;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(XICharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load NGBC Folder")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODENGBC;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(NGBCCharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load NGBC Folder (XBLA)")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODENGBC2;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(NGBCCharacters2.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load 2K2UM Folder")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODE2K2UM;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(UM2K2Characters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load 2K2 Folder")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODE2K2;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(DORVIRIX2Characters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load 2K3 Folder")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODE2K3;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(S2K3Characters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load MOTW Folder")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODEMOTW;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(MOTWCharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load Rebout '94 LOW-Res")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				// Shares MODEREBOUT94 with the HI-Res branch below, and only the character list
				// differs.
				mode = Mode.MODEREBOUT94;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(REBOUT94LOWCharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load Rebout '94 HI-Res")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODEREBOUT94;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(REBOUT94HIGHCharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load SNK vs Capcom Chaos")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODESVC;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(SVCCharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load KOF NESTS Collection (99,2000,2001)")) {
			loading = true;
			// This command takes a single file, and the list is chosen by its exact name. If the
			// name matches none of the three checked, the list from the previous load stays in
			// place and its selection is passed on.
			fileChooser.setFileFilter(new NESTSFilter());
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODENESTS;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				String fname = selectedFolder.getName();
				if(fname.equals("KOF01PS.AFS")) {
					setCharList(DORVIRIX1Characters.values());
				}
				if(fname.equals("KOF2KPS.AFS")) {
					setCharList(DORVIRIXCharacters.values());
				}
				if(fname.equals("KOF99PS.AFS")) {
					setCharList(KOF99Characters.values());
				}
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			// Removes the filter after the dialog so that later commands do not show the same
			// restriction.
			fileChooser.setFileFilter(null);
			loading = false;
		} else if(event.equals("Load Capcom vs. SNK 2")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODECVS2;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(CVS2Characters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load Marvel vs Capcom 2")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODEMVC2;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(CVS2Characters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load Capcom Fighting Evolution")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODECFE;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(CFECharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load XIII Folder")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODEXIII;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(XIIICharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load XIII (360) File")) {
			loading = true;
			fileChooser.setFileFilter(new XIII360Filter());
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.MODEXIII360;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(XIIICharacters360.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			loading = false;
		} else if(event.equals("Load Bratefen Taisen")) {
			loading = true;
			fileChooser.setFileFilter(new BratefenFilter());
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.BRATEFEN;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(BratefenCharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			fileChooser.setFileFilter(null);
			loading = false;
		} else if(event.equals("Load Angel Eyes")) {
			loading = true;
			fileChooser.setFileFilter(new AngelFilter());
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.ANGEL;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(AngelCharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			fileChooser.setFileFilter(null);
			loading = false;
		} else if(event.equals("Load Yatagarasu")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.YATA;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(YATACharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			// Clears any filter left by an earlier command, although this branch sets none itself.
			fileChooser.setFileFilter(null);
			loading = false;
		} else if(event.equals("Load Aquapazza")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.AQUA;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(AquaCharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			fileChooser.setFileFilter(null);
			loading = false;
		} else if(event.equals("Load Variable Geo Custom")) {
			loading = true;
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				mode = Mode.VG;
				selectedFolder = fileChooser.getSelectedFile();
				properties.setProperty("dir", selectedFolder.getPath());
				setCharList(VGCharacters.values());
				setCharacter((Character)charlist.getSelectedItem());
				loadImage();
			}
			fileChooser.setFileFilter(null);
			loading = false;
		} else if(event.equals("Toggle Axis")) {
			showAxis = !showAxis;
			// Stored as the text "true" or "false".
			properties.put("axis", String.valueOf(showAxis));
			repaint();
		} else if(event.equals("Horizontal Flip")) {
			horiflip = !horiflip;
			properties.put("horiflip", String.valueOf(horiflip));
			repaint();
		} else if(event.equals("Save Current Sprite")) {
			// The PNG goes to the working directory as "<character>_<selected>.png", for example
			// "X_12.png", and replaces an existing file of that name.
			Character c = (Character)charlist.getSelectedItem();
			// With nothing shown there is nothing to save.
			if(img == null) return;
			try {
				ImageIO.write(img, "png", new File(String.format("%s_%d.png", c, selected)));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else if(event.equals("Save Raw Data")) {
			try (FileOutputStream fos = new FileOutputStream(new File("raw.bin"))) {
				// Writes the raw data of the sprite on screen to raw.bin, replacing any earlier
				// dump.
				byte[] out = sprites.getSpriteDats(getSpriteNumber());
				fos.write(out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(event.equals("Save All Sprites")) {
			Character c = (Character)charlist.getSelectedItem();
			int crossAxisX;
			int crossAxisY;
			File outFolder;
			// Returns before loading is set, so with no sprites loaded nothing is written and no
			// state changes.
			if(sprites == null) return;
			loading = true;
			
			// Make a folder
			outFolder = new File(String.format("sprites/%s", c));
			outFolder.mkdirs();
			
			// Holds { width, height, lowX, lowY }: the shared canvas size and the low corner that
			// offsets are measured from.
			int[] dimensions = null;
			if(anims != null) {
				// Compute dimensions
				int totalWidth;
				int totalHeight;
				// The bounds start at 0, so the origin always lies inside the canvas. Each image
				// covers from its offset to offset plus size. For example, frames spanning x from
				// -20 to 30 and from 10 to 60 give lowx -20, highx 60 and a width of 80.
				int lowx = 0, lowy = 0, highx = 0, highy = 0;
				for(int n = 0; n < anims.getNumAnims(); n++) {
					if(anims.animExists(n)) {
						Anim anim = anims.getAnim(n);
						System.out.println("Anim " + n);
						for(int m = 0; m < anim.getNumFrames(); m++) {
							Frame f = anim.getFrameByNum(m);						
							// Sprites
							int[] dim = new int[4];
							dim[0] = f.getXaxis();
							dim[1] = f.getYaxis();
							// Palette 0 is used here only to learn each sprite's width and height.
							BufferedImage bi = sprites.getSprite(f.getSprNo(), 0);
							dim[2] = bi.getWidth() + dim[0];
							dim[3] = bi.getHeight() + dim[1];
							if(dim[0] < lowx) lowx = dim[0];
							if(dim[1] < lowy) lowy = dim[1];
							if(dim[2] > highx) highx = dim[2];
							if(dim[3] > highy) highy = dim[3];
							// A subframe's sprite can reach beyond the main one, so it widens the
							// same bounds.
							if(f.hasSubFrame()) {
								// Subframes
								dim[0] = f.getSubX();
								dim[1] = f.getSubY();
								bi = sprites.getSprite(f.getSubSpr(), 0);
								dim[2] = bi.getWidth() + dim[0];
								dim[3] = bi.getHeight() + dim[1];
								if(dim[0] < lowx) lowx = dim[0];
								if(dim[1] < lowy) lowy = dim[1];
								if(dim[2] > highx) highx = dim[2];
								if(dim[3] > highy) highy = dim[3];
							}
						}
					}
				}
				// Calculate 
				totalWidth = highx - lowx;
				totalHeight = highy - lowy;
				crossAxisX = lowx;
				crossAxisY = lowy;
				dimensions = new int[] { totalWidth, totalHeight, crossAxisX, crossAxisY };
				
				// Save Anims
				for(int n = 0; n < anims.getNumAnims(); n++) {
					if(anims.animExists(n)) {
						// Make a folder for each anim
						outFolder = new File(String.format("sprites/%s/%s", c, anims.getAnimName(n)));
						outFolder.mkdirs();
						
						Anim anim = anims.getAnim(n);
						for(int m = 0; m < anim.getNumFrames(); m++) {
							Frame f = anim.getFrameByNum(m);
							// Overwrites the shown image. loadImage at the end of the command
							// reloads it.
							img = sprites.getSprite(f.getSprNo(), 0);
							// Save Main Sprite
							BufferedImage bi;
							// An indexed sprite keeps its palette: the canvas shares its
							// IndexColorModel and the raw palette indices are copied unchanged.
							// Any other sprite is copied as int pixels into an ARGB canvas.
							if(img.getColorModel() instanceof IndexColorModel) { 
								bi = new BufferedImage(dimensions[0], dimensions[1], BufferedImage.TYPE_BYTE_INDEXED, (IndexColorModel)img.getColorModel());
								byte[] rasterData = new byte[img.getWidth() * img.getHeight()];
								img.getRaster().getDataElements(0, 0, img.getWidth(), img.getHeight(), rasterData);
								// Position on the canvas is the frame offset minus the low corner,
								// as traced at the width and height calculation.
								bi.getRaster().setDataElements(f.getXaxis()-dimensions[2], f.getYaxis()-dimensions[3], img.getWidth(), img.getHeight(), rasterData);
							} else {
								bi = new BufferedImage(dimensions[0], dimensions[1], BufferedImage.TYPE_INT_ARGB);
								int[] rasterData = new int[img.getWidth() * img.getHeight()];
								img.getRaster().getDataElements(0, 0, img.getWidth(), img.getHeight(), rasterData);
								bi.getRaster().setDataElements(f.getXaxis()-dimensions[2], f.getYaxis()-dimensions[3], img.getWidth(), img.getHeight(), rasterData);
							}
							try {
								// Named sprites/<char>/<anim name>/<char>_<anim index, 3
								// digits>_<frame, 2 digits>.png. A write failure is printed and
								// the loop goes on to the next frame.
								ImageIO.write(bi, "png", new File(String.format("sprites/%s/%s/%s_%03d_%02d.png", c, anims.getAnimName(n), c, n, m)));
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							// Save SubSprite
							if(!f.hasSubFrame()) continue;
							img = sprites.getSprite(f.getSubSpr(), 0);
							if(img.getColorModel() instanceof IndexColorModel) { 
								bi = new BufferedImage(dimensions[0], dimensions[1], BufferedImage.TYPE_BYTE_INDEXED, (IndexColorModel)img.getColorModel());
								byte[] rasterData = new byte[img.getWidth() * img.getHeight()];
								img.getRaster().getDataElements(0, 0, img.getWidth(), img.getHeight(), rasterData);
								bi.getRaster().setDataElements(f.getSubX()-dimensions[2], f.getSubY()-dimensions[3], img.getWidth(), img.getHeight(), rasterData);
							} else {
								bi = new BufferedImage(dimensions[0], dimensions[1], BufferedImage.TYPE_INT_ARGB);
								int[] rasterData = new int[img.getWidth() * img.getHeight()];
								img.getRaster().getDataElements(0, 0, img.getWidth(), img.getHeight(), rasterData);
								bi.getRaster().setDataElements(f.getSubX()-dimensions[2], f.getSubY()-dimensions[3], img.getWidth(), img.getHeight(), rasterData);
							}
							try {
								ImageIO.write(bi, "png", new File(String.format("sprites/%s/%s/%s_%03d_%02d_2.png", c, anims.getAnimName(n), c, n, m)));
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			} else {
				// Without animations each sprite number is exported on its own.
				int max = sprites.getNumSprites();
				// Compute dimensions
				dimensions = sprites.getIdealSize();
				// Save Sprites
				for(int n = 0; n < max; n++) {
					if(sprites.spriteExists(n)) {
						int palNum = palette;
						// MODE2K2UM and MODE2K3 pick the palette as loadImage does; every other mode
						// uses the selected palette directly.
						switch(mode) {
						case MODE2K3:
							// For example, character number 2 with palette 1 gives 0x100 + 0x80 +
							// 0x10 = 0x190, which is 400.
							palNum = 0x100 + 0x40 * c.getCharacterNumber() + 0x10 * palette;
							img = sprites.getSprite(n, palNum);
							break;
						case MODE2K2UM:
							// For example, character number 2 with palette 1 gives 16 + 8 + 1 =
							// 25.
							palNum = 16 + 4 * c.getCharacterNumber() + palette;
							img = sprites.getSprite(n, palNum);
							break;
						default:
							img = sprites.getSprite(n, palNum);
							break;
						}
						BufferedImage bi;
						if(dimensions != null) {
							// Resize according to dimensions							
							if(img.getColorModel() instanceof IndexColorModel) { 
								bi = new BufferedImage(dimensions[0], dimensions[1], BufferedImage.TYPE_BYTE_INDEXED, (IndexColorModel)img.getColorModel());
								byte[] rasterData = new byte[img.getWidth() * img.getHeight()];
								img.getRaster().getDataElements(0, 0, img.getWidth(), img.getHeight(), rasterData);
								// Offsets come from the sprite's own axis values rather than from
								// a frame.
								bi.getRaster().setDataElements(sprites.getXaxis(n)-dimensions[2], sprites.getYaxis(n)-dimensions[3], img.getWidth(), img.getHeight(), rasterData);
							} else {
								bi = new BufferedImage(dimensions[0], dimensions[1], BufferedImage.TYPE_INT_ARGB);
								int[] rasterData = new int[img.getWidth() * img.getHeight()];
								img.getRaster().getDataElements(0, 0, img.getWidth(), img.getHeight(), rasterData);
								bi.getRaster().setDataElements(sprites.getXaxis(n)-dimensions[2], sprites.getYaxis(n)-dimensions[3], img.getWidth(), img.getHeight(), rasterData);
							}
							// img is reloaded with the selected sprite once the save is done.
							img = bi;
						} else {
							// Regular
							bi = img;
						}
						try {
							// Named sprites/<char>/<char>_<sprite number, 4 digits>.png, for
							// example X_0007.png.
							ImageIO.write(bi, "png", new File(String.format("sprites/%s/%s_%04d.png", c, c, n)));
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
			
			// Save axis
			if(dimensions != null) {
				try {
					// Replaces any earlier axis.txt for this character.
					PrintStream p = new PrintStream(new FileOutputStream(String.format("sprites/%s/axis.txt", c)));
					p.println(String.format("Axis: %d, %d", dimensions[2], dimensions[3]));
					p.close();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
			
			// Done saving
			loading = false;
			// Rebuilds the displayed image, which the export loops overwrote.
			loadImage();
		} else if(event.equals("Change Background Color")) {
			// Stores only the red, green and blue components, as decimal text.
			background = ColorPick.showDialog(this, this, background);
			properties.setProperty("bgcolorR", background.getRed() + "");
			properties.setProperty("bgcolorG", background.getGreen() + "");
			properties.setProperty("bgcolorB", background.getBlue() + "");
			repaint();
		}
	}
	
	@Override
	public void windowClosing(WindowEvent we) {
		try {
			// Records the window size and position so they can be written out with the other
			// settings.
			Window w = we.getWindow();
			properties.setProperty("windowSizeX", w.getSize().width + "");
			properties.setProperty("windowSizeY", w.getSize().height + "");
			properties.setProperty("windowPosX", w.getX() + "");
			properties.setProperty("windowPosY", w.getY() + "");
			properties.store(new FileOutputStream("preferences.properties"), null);
		} catch(Exception e) { }
		// Ends the whole JVM, not just this window.
		System.exit(0);
	}

	@Override
	public void windowDeactivated(WindowEvent we) {}

	@Override
	public void windowDeiconified(WindowEvent we) {}

	@Override
	public void windowIconified(WindowEvent we) {}

	@Override
	public void windowOpened(WindowEvent we) {}

	@Override
	public void windowActivated(WindowEvent we) {}

	@Override
	public void windowClosed(WindowEvent we) {}	

}
