package view;

import AQUA.AquaLoader;

import CVS2.CVS2Loader;

import Bratefen.BratefenLoader;

import RALVITOR.XIAnims;
import RALVITOR.XILoader;

import NGBC.NGBCPalettes;
import NGBC.NGBCSprites;

import YATA.YATALoader;

import extract.Extractor;
import extract.FileTools;
import extract.UniExtract;

import generic.Anim;
import generic.Box;
import generic.Frame;
import generic.Loader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

@SuppressWarnings("serial")
public class PS2AnimView extends PS2Multitool implements KeyListener, Runnable,ItemListener,
WindowListener{

	int subaxisx = -1;
	int subaxisy = -1;
	private static final long serialVersionUID = 1L;
	protected JFrame parent;
	protected static JMenuBar menu;
	
	//Frame player and animation stuff
	Extractor dataFiles; //Holds the data set for the current character		
	protected Anim anim;
	protected BufferedImage sub;
	final double FPS = 60;
	private int framecount; //The number of frames we expect to have passed since the program started
	protected int animframe = 0; //Frame of the animation last accessed
	int timing = 0; //The time since play (either started or resumed)
	boolean animating = false; //Whether the animation is progressing
	long starttime = System.currentTimeMillis(); //The time the animation program started
	protected Frame displayed;
	
	//Frame loop: calls update() FPS times per second
		@Override
		public void run() {
			framecount = 0;
			// Frame deadlines are computed from the fixed start time rather than by adding to the
			// previous deadline, so rounding never accumulates. At 60 FPS frame 3 is due 50 ms
			// after start.
			long nextframe = (long) (starttime + (framecount * 1000.0 / FPS));
			
			while (true) {
				// When the loop falls behind, update() runs once per missed frame back to back
				// until the count catches up with the clock, so timing still advances one tick per
				// 1/60 s.
				if (nextframe <= System.currentTimeMillis()) {					
					update();
					framecount++;
					// timing only counts ticks while playing, so pausing freezes the animation
					// position and getFrameNum(timing) resumes from the same point.
					if (animating)
						timing++;
					nextframe = (long) (starttime + (framecount * 1000.0 / FPS));
				} else {
					// Sleeping 1 ms between checks keeps this thread from spinning a core while
					// still meeting deadlines about 16.7 ms apart.
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		public void reset() {
			timing = 0;
			animating = true;
		}
		
		void update() {
			if (anim != null) {
				if (animating)
					animframe = anim.getFrameNum(timing);
				Frame currentFrame = anim.getFrameByNum(animframe);
				//Check whether we need to load a new frame image (not while loading, which loadImage skips)
				if (currentFrame != displayed && !loading) {
					displayed = currentFrame;
					loadImage();
				}
			}
		}
	
	protected PS2AnimView(JFrame parent) {
		super(parent);
		
		this.parent = parent;
		initGUI();
		
		//Load any previous preferences
		try (FileInputStream in = new FileInputStream("preferences.properties")) {
			// A missing or unreadable preferences file is ignored and every property below falls
			// back to its default.
			properties.load(in);
		}
		catch (Exception e) {}
		
		fileChooser = new JFileChooser();
		
		// A stored path that is not a directory is treated as a previously chosen file, so the
		// chooser reopens with it selected.
		File dfile = new File(properties.getProperty("dir", "/"));
		if (dfile.isDirectory())
			fileChooser.setCurrentDirectory(dfile);
		else
			fileChooser.setSelectedFile(dfile);
		
		//Initialize background colour
		background = new Color(
				Integer.parseInt(properties.getProperty("bgcolorR", "255")),
				Integer.parseInt(properties.getProperty("bgcolorG", "0")),
				Integer.parseInt(properties.getProperty("bgcolorB", "255")));
		
		showAxis = Boolean.parseBoolean(properties.getProperty("axis", "False"));
		horiflip = Boolean.parseBoolean(properties.getProperty("horiflip", "False"));
		
		//Open the window at its previous size
		parent.setSize(Integer.parseInt(properties.getProperty("windowSizeX", "500")),
					Integer.parseInt(properties.getProperty("windowSizeY", "350")));
		parent.setLocation(Integer.parseInt(properties.getProperty("windowPosX", "0")), 
						   Integer.parseInt(properties.getProperty("windowPosY", "0")));
		
		// The frame loop runs on its own thread and never ends; it is started last so the window
		// and preferences are set up before the first update().
		Thread thread = new Thread(this);
		thread.start();
	}

	protected void initGUI() {
		parent.setTitle("Animation Viewer Multitool");
		
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		this.setFocusable(true);
		
		this.setPreferredSize(new Dimension(512, 256));
		menu = MenuFactory.makeMenu(this);
		
		//Add the pieces together to make a window
		charlist.addItemListener(this);
		this.add(charlist,BorderLayout.PAGE_START);
		charlist.setFocusable(false);
	}
	
	@Override
	protected void loadImage() {
		//Don't load anything if we're in the middle of loading something already
		if (loading) return;
		
		if (displayed == null) {
			System.err.println("No frame to display!");
			return;
		}		
		
		// Frames can point at sprite numbers that are absent from the set; those frames are
		// skipped and the previous image stays on screen.
		if (!sprites.spriteExists(displayed.getSprNo())) {
			System.err.println("Nonexistent sprite " + displayed.getSprNo());
			return;
		}
		
		img = sprites.getSprite(displayed.getSprNo(), palette);
		
		// Sub-sprite and its axis are only refreshed when the frame has one; otherwise sub is
		// cleared so a stale sub-sprite is not kept.
		if (displayed.hasSubFrame()) {
			sub = sprites.getSprite(displayed.getSubSpr(), palette);
			subaxisx = displayed.getSubX();
			subaxisy = displayed.getSubY();
		}
		else {
			sub = null;
		}
		
		spraxisx = displayed.getXaxis();
		spraxisy = displayed.getYaxis();
	
		this.repaint();
	}
	
	/**
	 * Generates a transform that moves the image to the axis, applies horizontal flipping and zoom
	 * @return the transform for drawing sprites
	 */
	protected AffineTransform getStandardTransform() {
		// Transforms apply right to left: zoom first, then the mirror, then the move to the axis,
		// so flipping mirrors around the axis point rather than the image origin.
		AffineTransform at = AffineTransform.getTranslateInstance(axisx,axisy);
		if (horiflip) {
			at.concatenate(AffineTransform.getScaleInstance(-1, 1));
		}
		at.concatenate(AffineTransform.getScaleInstance(zoom, zoom));
		return at;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		//Clear the area
		Graphics2D graphics = (Graphics2D) g;
		g.setColor(background);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		if (anim != null && displayed != null && img != null) {
		
			graphics.setComposite(displayed.getCompositeMode());
			AffineTransform at = getStandardTransform();
			// The frame's own transform is concatenated last, so it acts in sprite space before
			// zoom, flip and translation.
			at.concatenate(displayed.getTransform());
			graphics.drawImage(img, at, null);
			if (displayed.hasSubFrame()) {	
				for (Frame f : displayed.getSubFrames()) {
					System.out.println(String.format("Subframe axis %d,%d",f.getXaxis(),f.getYaxis()));
					// Each sub-frame fetches its sprite on every repaint using the current
					// palette.
					sub = sprites.getSprite(f.getSprNo(), palette);
					at = getStandardTransform();
					at.concatenate(f.getTransform());
					graphics.setComposite(f.getCompositeMode());
					graphics.drawImage(sub,at,null);
				}
			}
			// Resets the composite set by the frames so the boxes and text below are drawn opaque.
			graphics.setPaintMode();
			//Draw in some useful information
			for (Box b : displayed.getBoxes()) {
				if (b != null)
					b.drawSelf(axisx, axisy, horiflip, zoom, g);
			}
			
			g.setColor(Color.BLACK);
			g.drawString(String.format("Anim %s",anims.getAnimName(selected)),
					30,49);
			g.drawString(String.format("Frame %d/%d",animframe+1,anim.getNumFrames()),
					30,60);
			g.drawString(String.format("Duration %d",anim.getDuration(animframe)), 30, 71);
			if (animframe == anim.getLoopPoint())
				g.drawString("Loop Point",30,82);
		}
		
		// Draw a crosshair at the axis position.
		g.setColor(Color.BLUE);
		if (showAxis) {
			g.setColor(Color.WHITE);
			g.drawLine(axisx-3, axisy, axisx+3, axisy);
			g.drawLine(axisx, axisy-3, axisx, axisy+3);
		}
	}

	public static void main(String[] args) throws IOException {
		JFrame window = new JFrame();
		PS2AnimView tileView = new PS2AnimView(window);
		window.setContentPane(tileView);
		// Closing is left to the WindowListener, which is added on the next line.
		window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		window.addWindowListener(tileView);
		window.setJMenuBar(menu);
		window.setResizable(true);
		window.setVisible(true);
	}
	
	@Override
	protected void setCharacter(Character c) {
		// Choosing the same character again keeps the loaded data and the current animation.
		if (currentChar == c)
			return;
		
		System.gc();
		
		//Return if there's no selected folder
		if (selectedFolder == null) return;
		if (!selectedFolder.exists()) return;
		
		String location = String.format("%s/%s", selectedFolder.getAbsolutePath(),
				c.getDataPath());
		switch (mode) {
		case MODEXI:
			XILoader xl = new XILoader(selectedFolder,c);
			palettes = xl.getPalettes();
			sprites = xl.getSprites();
			anims = xl.getAnims();
			break;
	case MODENGBC: //Neo-Geo Battle Coliseum
		//Load palette and sprite data
		dataFiles = new UniExtract();
		dataFiles.setBuffer(FileTools.openFile(location));
		location = String.format("%s/%s", selectedFolder.getAbsolutePath(),
				c.getPalettePath());
		palettes = new NGBCPalettes(FileTools.openFile(location));
		sprites = new NGBCSprites(dataFiles,palettes);
		//Block 10 is where the anims are
		anims = new XIAnims(dataFiles.getFile(10));
		break;
	case MODECVS2:
			Loader loader = new CVS2Loader(selectedFolder,c);
			sprites = loader.getSprites();
			palettes = loader.getPalettes();
			anims = loader.getAnims();
			//Magic values for CVS2 axis
			spraxisx = 320;
			spraxisy = 448;
			break;
	case BRATEFEN:
		BratefenLoader fl = new BratefenLoader(selectedFolder,c);
		sprites = fl.getSprites();
		palettes = fl.getPalettes();
		anims = fl.getAnims();
		break;
	case YATA:
		YATALoader yl = new YATALoader(selectedFolder,c);
		sprites = yl.getSprites();
		palettes = yl.getPalettes();
		anims = yl.getAnims();
		break;
	case AQUA:
		AquaLoader al = new AquaLoader(selectedFolder,c);
		sprites = al.getSprites();
		palettes = al.getPalettes();
		anims = al.getAnims();
		break;
	default:
		break;
	}	
		selected = 0;
		animframe = 0;
		// A character without the chosen palette starts at palette 0.
		if (palettes != null && palette >= palettes.getNumPalettes())
			palette = 0;
		//Are some anims null? Then make sure we pick a valid one
		while (!anims.animExists(selected))
			selected++;
		anim = anims.getAnim(selected);
		reset();
		currentChar = c;
	}
	
	@Override
	protected int getSpriteNumber() {
		return displayed.getSprNo();
	}
	
	@Override
	protected void setCharList(Character [] values) {
		currentChar = null;
		charlist.removeAllItems();
		for (Character c : values) {
			charlist.addItem(c);
		}
		charlist.setSelectedIndex(0);
	}
	
	@Override
	public void keyPressed(KeyEvent event) {
		int code = event.getKeyCode();
		
		if (sprites == null) return;
		
		int prev = selected;
		
		switch (code) {
		case KeyEvent.VK_LEFT:
			animating = false;
			animframe--;
			// Stepping wraps around: left from frame 0 goes to the last frame, and right from the
			// last goes back to 0.
			if (animframe < 0)
				animframe = anim.getNumFrames() - 1;
			break;
		case KeyEvent.VK_RIGHT:
			animating = false;
			animframe++;
			if (animframe >= anim.getNumFrames())
				animframe = 0;
			break;
		case KeyEvent.VK_Z:
			if (selected > 0) 
				selected--;
				// The search runs even when selected was already 0 so that it can move further
				// down. If nothing valid is found below, selected goes back to prev.
				while (!anims.animExists(selected)) {
					selected--;
					if (selected < 0) {
						// There were no remaining, valid animations.
						selected = prev;
						break;
					}
				}
			if (animating)
				timing = 0;
			animframe = 0;
			break;
		case KeyEvent.VK_A:
			int max = anims.getNumAnims();
			if (selected < max-1) 
				selected++;
				// Moves upward to the next existing animation; if the last index is reached
				// without one, selected goes back to prev.
				while (!anims.animExists(selected)) {
					if (selected < max-1) 
						selected++;
					else {
						selected = prev;
						break;
					}
				}
			if (animating)
				timing = 0;
			animframe = 0;
			break;
		case KeyEvent.VK_1:
			zoom += 1;
			break;
		case KeyEvent.VK_2:
			// Zoom never drops below 1.
			if (zoom > 1) {
				zoom -= 1;
			}
			break;
		case KeyEvent.VK_X:
			if (palette > 0) 
				palette--;
			System.out.println("Displaying palette " + palette);
			loadImage();
			break;
		case KeyEvent.VK_S:
			max = palettes == null ? 0 : palettes.getNumPalettes();
			if (palette < max - 1) 
				palette++;
			System.out.println("Displaying palette " + palette);
			loadImage();
			break;
		}
		
		// A new animation always restarts timing at 0, even while paused, so playback begins at
		// its first frame.
		if (selected != prev) {
			anim = anims.getAnim(selected);
			timing = 0;
			//Utility to show which anim we're on with.
			System.out.println(String.format("Now displaying anim %s",
					anims.getAnimName(selected)));
		}
	}
	
	@Override
	public void keyReleased(KeyEvent event) {
		int code = event.getKeyCode();
		
		switch (code) {
		case KeyEvent.VK_SPACE:
			animating = !animating;
			// Toggling play and pause both restart the animation from the beginning.
			timing = 0; //Reset anim to start when space is pressed
		}
		
	}
	
	@Override
	public void keyTyped(KeyEvent event) {
		repaint();
	}
	
	@Override
	public void itemStateChanged(ItemEvent event) {
		Object item = event.getSource();
		//Don't load if we're in the middle of loading something else
		if (loading)
			return;
		
		if (item == charlist)
			setCharacter((Character) ((JComboBox) item).getSelectedItem());
		
		// Any combo box change also resets to the first existing animation, as setCharacter picks
		// it, before reloading the image.
		selected = 0;
		while (anims != null && !anims.animExists(selected))
			selected++;
		loadImage();	
	}
}
