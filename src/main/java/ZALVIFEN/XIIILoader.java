/*
 * Loads one entry's graphics. The PCS data file at root plus the entry's data path is read into a
 * PCSloader. Palettes are loaded from the same root by the entry's number, and both are handed to
 * XIIISprites. No animations are provided: getAnims returns null.
 */
package ZALVIFEN;

import extract.FileTools;

import generic.Anims;
import generic.Loader;
import generic.Palettes;
import generic.Sprites;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.JMenu;

public class XIIILoader implements Loader {

	XIIIPalettes palettes;
	XIIISprites sprites;
	static JMenu palSelect;

	public XIIILoader(File selection, view.Character character){
		String location = String.format("%s/%s", selection.getAbsolutePath(), character.getDataPath());
		PCSloader dataFiles = new PCSloader(); 
		dataFiles.loadPCS(FileTools.openFile(location));
		// If palette loading throws, the load fails.
		try {
			palettes = new XIIIPalettes(selection, character.getCharacterNumber());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		sprites = new XIIISprites(dataFiles, palettes);
	}
	@Override
	public Anims getAnims() {
		return null;
	}

	@Override
	public Sprites getSprites() {
		return sprites;
	}

	@Override
	public Palettes getPalettes() {
		return palettes;
	}

}
