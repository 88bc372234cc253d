/*
 * Swing file-chooser filter that keeps every directory for browsing and only files named exactly
 * data.bin, matched case-sensitively.
 */
package view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class BratefenFilter extends FileFilter {

	String[] names = {"data.bin"};
	
	@Override
	public boolean accept(File file) {
		if(file.isDirectory()) {
			return true;
		}
		String compare = file.getName();
		for(String n : names) {
			if(n.equals(compare)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "Bratefen Taisen Data File";
	}

}
