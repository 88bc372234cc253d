/*
 * A Swing panel that shows one sprite at a time from game data files, chosen by character, sprite
 * index and palette. The constructor restores saved settings from a properties file: directory,
 * background colour, axis and flip flags, and window size and position. Choosing a character in
 * the combo box calls setCharacter, which fills the shared sprites and palettes fields for the
 * current mode. loadImage then renders the selected sprite into img. Arrow keys step the sprite
 * index and plus or minus step the palette, each ending in loadImage. paintComponent draws img
 * through a translate, flip and zoom transform.
 */
package view;

import ANGEL.AngelLoader;

import AQUA.AquaLoader;

import CFE.CFESprites;

import CVS2.CVS2Palettes;
import CVS2.CVS2Sprites;
import CVS2.CVS2Tiles;

import Bratefen.BratefenLoader;

import DORVIRIX.DORVIRIXSprites;

import PELTEDOR.DORVIRIX2Palettes;
import PELTEDOR.DORVIRIX2Sprites;

import PELVAVIO.S2K3Palettes;

import RALVITOR.XILoader;

import ZALVIFEN.XIIILoader;

import MOTW.MOTWPalettes;
import MOTW.MOTWSprites;

import MVC2.MVC2Palettes;

import NGBC.NGBCLoader;
import NGBC.NGBCPalettes;
import NGBC.NGBCSprites;

import NORVOMEX.REBOUT94Loader;

import SVC.SVCLoader;

import UM2K2.UM2K2Palettes;
import UM2K2.UM2K2Sprites;

import EVTELOR.VGLoader;

import XIII360.XIIILoader360;

import YATA.YATALoader;

import extract.AFSExtract;
import extract.BinExtract;
import extract.Expand;
import extract.Extractor;
import extract.PackExtract;
import extract.PakExtract;
import extract.UniExtract;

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
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * Concrete <code>PS2Multitool</code> subclass for viewing sprite sheets.
 */
public class PS2SpriteView extends PS2Multitool implements KeyListener, ItemListener, WindowListener{


	private static final long serialVersionUID = 1L;
	protected JFrame parent;
	protected static JMenuBar menu;

	/**
	 * Extractor of the archive opened most recently by setCharacter; each mode that uses one
	 * replaces it.
	 */
	Extractor dataFiles;
	/**
	 * When non-null, paintComponent draws it unscaled at x 256 beside the sprite.
	 */
	BufferedImage pal;
	
	/**
	 * Creates and initializes all of the GUI components and the KeyListener.
	 */
	protected PS2SpriteView(JFrame parent) {
		super(parent);
		// Stored before initGUI because initGUI sets the window title through it.
		this.parent = parent;
		initGUI();
		// A missing or unreadable file is ignored, so the getProperty defaults below take effect.
		try(FileInputStream in = new FileInputStream("preferences.properties")){
			properties.load(in);
		}catch(Exception e){}
		fileChooser = new JFileChooser();
		// A stored directory becomes the chooser's current directory; any other path is
		// preselected as a file.
		File dfile = new File(properties.getProperty("dir","/"));
		if(dfile.isDirectory())fileChooser.setCurrentDirectory(dfile);
		else fileChooser.setSelectedFile(dfile);
		// The defaults give 255,0,255. A non-numeric stored value makes parseInt throw.
		background = new Color(Integer.parseInt(properties.getProperty("bgcolorR","255")),
				Integer.parseInt(properties.getProperty("bgcolorG","0")),
				Integer.parseInt(properties.getProperty("bgcolorB","255")));
		// parseBoolean is case-insensitive, and any value other than "true" gives false.
		showAxis = Boolean.parseBoolean(properties.getProperty("axis","False"));
		horiflip = Boolean.parseBoolean(properties.getProperty("horiflip","False"));
		parent.setSize(Integer.parseInt(properties.getProperty("windowSizeX","500")),
				Integer.parseInt(properties.getProperty("windowSizeY","350")));
		parent.setLocation(Integer.parseInt(properties.getProperty("windowPosX","0")),
				Integer.parseInt(properties.getProperty("windowPosY","0")));
	}

	protected void initGUI(){
		parent.setTitle("Sprite Viewer Multitool");
		addKeyListener(this);
		// The combo box is made unfocusable so that arrow keys reach this panel's keyPressed
		// instead of changing the selection.
		setFocusable(true);
		setPreferredSize(new Dimension(512,256));
		// Static, so main can attach it with setJMenuBar after construction.
		menu = MenuFactory.makeMenu(this);
		charlist.addItemListener(this);
		charlist.setFocusable(false);
		add(charlist, BorderLayout.PAGE_START);
	}
	
	/**
	 * Extracts a sprite from the <code>Sprites</code> object.
	 * Repaints the window with the new sprite.</br>
	 * Also corrects selected sprite if it is out of range.
	 */
	@Override
	protected void loadImage(){
		System.out.println("Sprite - " + selected + "    Palette - " + palette);
		if(sprites == null) return;
		// Skips forward past missing sprite slots to the first one that exists. If none exists up
		// to getNumSprites, nothing is shown.
		while(!sprites.spriteExists(selected)){
			selected++;
				if(selected > sprites.getNumSprites()){
					img = null; // There aren't even any valid sprites.
					repaint();
					return;
				}
		}
		switch(mode){
		// Each character owns a 0x40-wide block of palette slots starting at 0x100, in steps of
		// 0x10 per palette; character 2, palette 1 gives 0x100 + 0x80 + 0x10 = 0x190.
		case MODE2K3:
			Character character = (Character)charlist.getSelectedItem();
			img = sprites.getSprite(selected, 0x100 + (character.getCharacterNumber()*0x40) + (0x10 * palette));
			break;
		// Palettes come from one shared file, four slots per character after 0x10; character 3,
		// palette 2 gives 0x10 + 0x0C + 2 = 0x1E.
		case MODE2K2UM:
			character = (Character)charlist.getSelectedItem();
			img = sprites.getSprite(selected, 0x10 + (0x04* character.getCharacterNumber()) + palette);
			break;
		default:
			img = sprites.getSprite(selected, palette);
			break;
		}
		// The sprite's own axis offsets, which paintComponent applies as a translation in sprite
		// space.
		spraxisx = sprites.getXaxis(selected);
		spraxisy = sprites.getYaxis(selected);
		repaint();
	}

	/**
	 * Because concatenate applies later steps to points first, a sprite point is zoomed, then
	 * mirrored, then moved to (axisx, axisy); with zoom 2, flip and axis (100,50), the point
	 * (10,0) becomes (20,0), then (-20,0), then (80,50).
	 */
	protected AffineTransform getStandardTransform(){
		AffineTransform at = AffineTransform.getTranslateInstance(axisx, axisy);
		if(horiflip){
			at.concatenate(AffineTransform.getScaleInstance(-1, 1));
		}
		at.concatenate(AffineTransform.getScaleInstance(zoom, zoom));
		return at;
	}
	
	/**
	 * Paints the sprite and an axis marking the origin point p = (0,0)
	 * for reference.
	 */
	@Override
	protected void paintComponent(Graphics g){
		g.setColor(background);
		g.fillRect(0,0,getWidth(), getHeight());
		if(img!=null){
			if(showAxis){
				g.setColor(Color.black);
				g.drawLine(axisx-3, axisy, axisx+3, axisy);
				g.drawLine(axisx, axisy-3, axisx, axisy+3);
			}
			// Draws through the axis transform (flip and zoom), offset by the sprite's own axis.
			AffineTransform at = getStandardTransform();
			// Appended after the zoom, so the offset is in unzoomed sprite pixels and is mirrored
			// along with the sprite.
			at.translate(spraxisx, spraxisy);
			((Graphics2D)g).drawImage(img, at, null);
		}
		if(pal!=null)g.drawImage(pal, 256,0,null);
	}

	/**
	 * Returns null for a missing path, and callers pass that straight to extractors and
	 * constructors.
	 */
	MappedByteBuffer openFile(String location){
		File f = new File(location);
		if(f.exists()){
			return openFile(f);
		} else {
			System.err.println(location + "  does not exist.");
			return null;
		}
	}

	MappedByteBuffer openFile(File f){
		try(FileChannel fc = new FileInputStream(f).getChannel()){
			// Maps the whole file read-only; the mapping stays usable after the channel is closed.
			return fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
		}catch(IOException e){
			System.err.println("Error opening file!");
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void setCharacter(Character c){
		// Compared by reference, so choosing the same character again keeps the loaded data.
		if(currentChar == c) return;
		// Cleared before the folder checks, so an early return leaves sprites null and loadImage
		// shows nothing.
		sprites = null;
		palettes = null; // Junk any old data first
		System.gc(); // Hint Java to clear the memory.
		if(selectedFolder == null) return;
		if(!selectedFolder.exists()) return;
		selected = 0;
		// The character's data file; several modes below overwrite location with other paths.
		String location = String.format("%s/%s",selectedFolder.getAbsolutePath(), c.getDataPath());
		switch(mode){
		case MODEXI:
			XILoader xl = new XILoader(selectedFolder, c);
			palettes = xl.getPalettes();
			sprites = xl.getSprites();
			break;
		case MODENGBC:
			// The character archive holds the sprites; palettes come from a separate per-character
			// palette file.
			dataFiles = new UniExtract();
			dataFiles.setBuffer(openFile(location));
			location = String.format("%s/%s", selectedFolder.getAbsolutePath(), c.getPalettePath());
			palettes = new NGBCPalettes(openFile(location));
			sprites = new NGBCSprites(dataFiles, palettes);
			break;
		case MODENGBC2: 
			NGBCLoader nl = new NGBCLoader(selectedFolder, c);
			palettes = nl.getPalettes();
			sprites = nl.getSprites();
			break;
		case MODE2K3:
			// Palettes come from entry 0 of the expanded shared BASE/FIRST.GRC, sprites from entry
			// 1 of the character's own file, so dataFiles ends up on the character file.
			location = String.format("%s/BASE/FIRST.GRC", selectedFolder.getAbsolutePath());
			dataFiles = new BinExtract();
			dataFiles.setBuffer(ByteBuffer.wrap(Expand.expand(openFile(location))));
			palettes = new S2K3Palettes(ByteBuffer.wrap(dataFiles.getFile(0)));
			location = String.format("%s/%s",selectedFolder.getAbsolutePath(), c.getDataPath());
			dataFiles = new BinExtract();
			dataFiles.setBuffer(openFile(location));
			sprites = new DORVIRIX2Sprites(ByteBuffer.wrap(dataFiles.getFile(1)), palettes);
			break;
		case MODE2K2UM:
			dataFiles = new BinExtract();
			dataFiles.setBuffer(openFile(location));
			// One palette file for every character, which is why loadImage offsets the palette by
			// character number.
			location = String.format("%s/BASE/PAL_A_.BIN", selectedFolder.getAbsolutePath());
			palettes = new UM2K2Palettes(openFile(location));
			sprites = new UM2K2Sprites(dataFiles, palettes);
			break;
		case MODEMOTW:
			// Palettes are loaded as in MODE2K3, but the character file is mapped and given to
			// MOTWSprites directly, without an extractor.
			location = String.format("%s/BASE/FIRST.GRC", selectedFolder.getAbsolutePath());
			dataFiles = new BinExtract();
			dataFiles.setBuffer(ByteBuffer.wrap(Expand.expand(openFile(location))));
			System.out.println(dataFiles.getFile(0).length);
			palettes = new MOTWPalettes(ByteBuffer.wrap(dataFiles.getFile(0)));
			location = String.format("%s/%s",selectedFolder.getAbsolutePath(), c.getDataPath());
			sprites = new MOTWSprites(openFile(location), palettes);
			break;
		// 2K2 banks and palettes are laid out as Rebout '94's.
		case MODE2K2:
		case MODEREBOUT94:
			REBOUT94Loader r94 = new REBOUT94Loader(selectedFolder, c);
			palettes = r94.getPalettes();
			sprites = r94.getSprites();
			break;
		case MODECVS2:
			dataFiles = new PakExtract();
			dataFiles.setBuffer(openFile(location));
			
			// Pak entries: 6 holds palettes, 1 tiles, 3 sprite definitions.
			palettes = new CVS2Palettes(ByteBuffer.wrap(dataFiles.getFile(6)));
			CVS2Tiles tt = new CVS2Tiles(ByteBuffer.wrap(dataFiles.getFile(1)));
			sprites = new CVS2Sprites(ByteBuffer.wrap(dataFiles.getFile(3)), tt, palettes);
			spraxisx = -320;
			spraxisy = -448;
			break;
		case MODECFE:
			dataFiles = new PackExtract();
			dataFiles.setBuffer(openFile(location));
			sprites = new CFESprites(ByteBuffer.wrap(dataFiles.getFile(0)));
			// The palettes are read from the sprite data itself, hence the cast.
			palettes = ((CFESprites)sprites).getPalettes();
			break;
		case MODEMVC2:
			dataFiles = new BinExtract();
			dataFiles.setBuffer(openFile(location));
			// Uses the CVS2 tile and sprite classes with a different entry order: 0 tiles, 1
			// sprites, 2 palettes.
			CVS2Tiles tm = new CVS2Tiles(ByteBuffer.wrap(dataFiles.getFile(0)));
			palettes = new MVC2Palettes(ByteBuffer.wrap(dataFiles.getFile(2)));
			sprites = new CVS2Sprites(ByteBuffer.wrap(dataFiles.getFile(1)), tm, palettes);
			break;
		case MODENESTS:
			AFSExtract afs = new AFSExtract();
			// Here selectedFolder is itself an archive file; both entries are looked up by name
			// and expanded.
			afs.setBuffer(openFile(selectedFolder));
			dataFiles = new BinExtract();
			dataFiles.setBuffer(ByteBuffer.wrap(Expand.expand(afs.getFile("first.grc"))));
			palettes = new DORVIRIX2Palettes(ByteBuffer.wrap(dataFiles.getFile(0)));
			// The buffer is swapped after the palettes are built, so they depend only on their own
			// wrapped copy of entry 0.
			dataFiles.setBuffer(ByteBuffer.wrap(Expand.expand(afs.getFile(c.getDataPath()))));
			sprites = new DORVIRIXSprites(dataFiles, palettes);
			break;
		case MODEXIII: {
			// The remaining modes delegate entirely to a loader; the braces scope each loader
			// variable to its case.
			Loader loader = new XIIILoader(selectedFolder, c);
			sprites = loader.getSprites();
			palettes = loader.getPalettes();
			} break;
		case MODEXIII360: {
			Loader loader = new XIIILoader360(selectedFolder, c);
			sprites = loader.getSprites();
			palettes = loader.getPalettes();
			} break;
		case MODESVC: {
			SVCLoader svcloader = new SVCLoader(selectedFolder, c);
			sprites = svcloader.getSprites();
			palettes = svcloader.getPalettes();
			} break;
		case BRATEFEN: {
			Loader loader = new BratefenLoader(selectedFolder, c);
			sprites = loader.getSprites();
			palettes = loader.getPalettes();
			} break;
		case ANGEL: {
			Loader loader = new AngelLoader(selectedFolder, c);
			sprites = loader.getSprites();
			palettes = loader.getPalettes();
			} break;
		case YATA:
			{	Loader loader = new YATALoader(selectedFolder, c);
				sprites = loader.getSprites();
				palettes = loader.getPalettes();
			} break;
		case AQUA: {
			Loader loader = new AquaLoader(selectedFolder, c);
			sprites = loader.getSprites();
			palettes = loader.getPalettes();
			} break;
		case VG: {
			Loader loader = new VGLoader(selectedFolder, c);
			sprites = loader.getSprites();
			palettes = loader.getPalettes();
			} break;
		default:
			// Any other mode leaves sprites and palettes null.
			break;
		}
		// A character without the chosen palette starts at palette 0.
		if(palettes != null && palette >= palettes.getNumPalettes()) palette = 0;
		// Set only after loading finishes, so an exception above leaves the previous character
		// recorded.
		currentChar = c;
	}
	
	/**
	 * Handles all keyboard input and repaints the screen.
	 */
	@Override
	public void keyPressed(KeyEvent event){
		int code = event.getKeyCode();
		if(sprites == null) return; //There is no file loaded to view.
		int prev = selected;
		switch(code){
		// Steps up once, then skips missing slots; with max 10, selected 7 and slots 8 and 9
		// missing, it reaches 9, and selected reverts to 7.
		case KeyEvent.VK_UP:
			int max = sprites.getNumSprites();
			if(selected < (max-1)) selected++;
			while(!sprites.spriteExists(selected)){
				if (selected >= (max-1)) {
					selected = prev;
					break;
				}
				selected++;
			}
			break;
		case KeyEvent.VK_DOWN:
			// Mirrors the up case, stopping at 0 and reverting if no lower sprite exists.
			if(selected > 0) selected--;
			while(!sprites.spriteExists(selected)){
				if(selected < 1) {
					selected = prev;
					break;
				}
				selected--;
			}
			break;
		case KeyEvent.VK_MINUS:
		case KeyEvent.VK_SUBTRACT:
			if(palette > 0) palette--;
			break;
		case KeyEvent.VK_EQUALS:
		case KeyEvent.VK_ADD:
			// A mode that loads no palettes has none to step through.
			max = palettes == null ? 0 : palettes.getNumPalettes();
			// With max 0 the limit is -1, so palette never increases.
			if(palette < (max-1)) palette++;
			break;
		}
		// Runs for every key, including unhandled ones, which reload the current sprite.
		loadImage();
	}

	/**
	 * Stub.
	 */
	@Override
	public void keyReleased(KeyEvent event){}

	/**
	 * Stub.
	 */
	@Override
	public void keyTyped(KeyEvent event){}
	
	/**
	 * Ignored while the inherited loading flag is set. A combo box change also fires DESELECTED,
	 * which only resets the sprite index and reloads.
	 */
	@Override
	public void itemStateChanged(ItemEvent event){
		Object item = event.getSource();
		if(loading) return;
		if(event.getStateChange() == ItemEvent.SELECTED && item instanceof JComboBox){
			setCharacter((Character)((JComboBox)item).getSelectedItem());
		}
		selected = 0;
		loadImage();
	}

	/**
	 * Initializes the object and displays it.
	 */
	public static void main(String[] args) throws IOException {
		JFrame window = new JFrame();
		PS2SpriteView tileView = new PS2SpriteView(window);
		window.setContentPane(tileView);
		// Closing is left to this panel, registered below as the window listener.
		window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		window.addWindowListener(tileView);
		// menu is built in the constructor, so this must come after construction.
		window.setJMenuBar(menu);
		window.setResizable(true);
		window.setVisible(true);
	}
}
