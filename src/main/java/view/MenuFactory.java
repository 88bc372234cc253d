/*
 * Builds the menu bar with File, Output and View menus, wiring every item to the one
 * ActionListener passed in. No item sets an action command, so Swing uses its label text as the
 * command and the listener must tell items apart by that text; renaming a label changes what the
 * listener receives. makeMenu always passes debug as true, so Save Raw Data is always present.
 */
package view;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MenuFactory {
	
	public static JMenuBar makeMenu(ActionListener parent) {
		// Menus appear on the bar in the order they are added: File, Output, View.
		JMenuBar menu = new JMenuBar();
		menu.add(makeFileMenu(parent));
		menu.add(makeOutputMenu(parent,true));
		menu.add(makeViewMenu(parent));
		return menu;
	}
	public static JMenu makeViewMenu(ActionListener parent) {
		JMenu view = new JMenu("View");
		JMenuItem bcolor = new JMenuItem("Change Background Color");
		bcolor.addActionListener(parent);
		JMenuItem axis = new JMenuItem("Toggle Axis");
		axis.addActionListener(parent);
		JMenuItem flip = new JMenuItem("Horizontal Flip");
		flip.addActionListener(parent);
		view.add(bcolor);
		view.add(axis);
		view.add(flip);
		return view;
	}
	/**
	 * When debug is true, Save Raw Data is appended after the two save items; when false the menu
	 * holds only those two.
	 */
	public static JMenu makeOutputMenu(ActionListener parent, boolean debug) {
		JMenu output = new JMenu("Output");
		JMenuItem save = new JMenuItem("Save Current Sprite");
		save.addActionListener(parent);
		JMenuItem saveAll = new JMenuItem("Save All Sprites");
		output.add(save);
		output.add(saveAll);
		// The listener may be attached after the item is added to the menu; an item never given
		// the listener would show but do nothing.
		saveAll.addActionListener(parent);
		if(debug) {
			JMenuItem saveData = new JMenuItem("Save Raw Data");
			saveData.addActionListener(parent);
			output.add(saveData);
		}
		return output;
	}
	/**
	 * The order of file.add calls below alone sets menu order and separator groups.
	 */
	public static JMenu makeFileMenu(ActionListener parent) {
		// Items are created in one order and added in another, e.g. load2K2 is created next to
		// load2K2UM yet shown in a later group beside load2K3.
		JMenu file = new JMenu("File");
		JMenuItem loadXI = new JMenuItem("Load XI Folder");
		loadXI.addActionListener(parent);
		JMenuItem loadNGBC = new JMenuItem("Load NGBC Folder");
		loadNGBC.addActionListener(parent);
	    JMenuItem loadNGBCXbla = new JMenuItem("Load NGBC Folder (XBLA)");
	    loadNGBCXbla.addActionListener(parent);
	    JMenuItem loadXIII = new JMenuItem("Load XIII Folder");
	    loadXIII.addActionListener(parent);
		JMenuItem loadXIII360 = new JMenuItem("Load XIII (360) File");
		loadXIII360.addActionListener(parent);
	    JMenuItem load2K2UM = new JMenuItem("Load 2K2UM Folder");
	    load2K2UM.addActionListener(parent);
	    JMenuItem load2K2 = new JMenuItem("Load 2K2 Folder");
	    load2K2.addActionListener(parent);
		JMenuItem load2K3 = new JMenuItem("Load 2K3 Folder");
		load2K3.addActionListener(parent);
	    JMenuItem loadMOTW = new JMenuItem("Load MOTW Folder");
	    loadMOTW.addActionListener(parent);	
	    
	    // The two Rebout items differ only in the HI-Res or LOW-Res suffix, which is all the
	    // listener can use to tell them apart.
	    JMenuItem loadReboutHigh = new JMenuItem("Load Rebout '94 HI-Res");
	    loadReboutHigh.addActionListener(parent);
	    JMenuItem loadReboutLow = new JMenuItem("Load Rebout '94 LOW-Res");
	    loadReboutLow.addActionListener(parent);
	    
	    JMenuItem loadSVC = new JMenuItem("Load SNK vs Capcom Chaos");
	    loadSVC.addActionListener(parent);
	    
	    JMenuItem loadCVS2 = new JMenuItem("Load Capcom vs. SNK 2");
	    loadCVS2.addActionListener(parent);
	    JMenuItem loadCFE = new JMenuItem("Load Capcom Fighting Evolution");
	    loadCFE.addActionListener(parent);
	    JMenuItem loadMVC2 = new JMenuItem("Load Marvel vs Capcom 2");
	    loadMVC2.addActionListener(parent);
	    
	    JMenuItem loadNESTS = new JMenuItem("Load KOF NESTS Collection (99,2000,2001)");
	    loadNESTS.addActionListener(parent);
	    
	    JMenuItem loadBratefen = new JMenuItem("Load Bratefen Taisen");
	    loadBratefen.addActionListener(parent);
	    
	    JMenuItem loadAngel = new JMenuItem("Load Angel Eyes");
	    loadAngel.addActionListener(parent);
	    
	    JMenuItem loadYata = new JMenuItem("Load Yatagarasu");    
	    loadYata.addActionListener(parent);
	    
	    JMenuItem loadVG = new JMenuItem("Load Variable Geo Custom");
	    loadVG.addActionListener(parent);
	    
	    JMenuItem loadAqua = new JMenuItem("Load Aquapazza");
	    loadAqua.addActionListener(parent);
	    
	    // The first group holds seven items; each of the nine addSeparator calls starts a new
	    // group, giving ten groups in all.
	    file.add(loadXI);
		file.add(loadXIII);
		file.add(loadXIII360);
		file.add(loadNGBC);
		file.add(loadNGBCXbla);
		file.add(load2K2UM);
	    file.add(loadMOTW);
	    file.addSeparator();
	    file.add(loadReboutHigh);
	    file.add(loadReboutLow);
	    file.addSeparator();
	    file.add(load2K2);
	    file.add(load2K3);
	    file.addSeparator();
	    file.add(loadNESTS);
	    file.add(loadSVC);
	    file.addSeparator();
	    file.add(loadCVS2);
	    file.add(loadCFE);
	    file.add(loadMVC2);
	    file.addSeparator();
	    file.add(loadBratefen);
	    file.addSeparator();
	    file.add(loadAngel);
	    file.addSeparator();
	    file.add(loadYata);
	    file.addSeparator();
	    file.add(loadVG);
	    file.addSeparator();
	    file.add(loadAqua);
	    return file;
	}
}
