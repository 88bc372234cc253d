/*
 * Lets a file chooser show directories for navigation and otherwise only files named exactly
 * media.kof, case-sensitive.
 */
package view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class XIII360Filter extends FileFilter {

	String[] names = {"media.kof"};

	@Override
	public boolean accept(File file) {
		if(file.isDirectory())return true;
		String compare = file.getName();
		for(String n : names)if(n.equals(compare))return true;
		return false;
	}

	@Override
	public String getDescription() {
		return "KOF XIII (360) Data File";
	}

}
