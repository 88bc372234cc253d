/*
 * Swing file-chooser filter that keeps every directory for browsing and only files whose exact,
 * case-sensitive name is one of three listed names.
 */
package view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class NESTSFilter extends FileFilter {

	String[] names = {"KOF99PS.AFS", "KOF01PS.AFS", "KOF2KPS.AFS"};
	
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
		return "KOF NESTS Collection Data File";
	}

}
