/*
 * Builds one data set. It opens the archive, loads the PCS file named by the character's data
 * path, reads palettes for the character's number, closes the archive and wraps sprites and
 * palettes for the viewer; getAnims returns null.
 */
package XIII360;

import ZALVIFEN.XIIIPalettes;

import generic.Anims;
import generic.Loader;
import generic.Palettes;
import generic.Sprites;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.JMenu;

public class XIIILoader360 implements Loader {

	XIIIPalettes palettes;
	XIIISprites360 sprites;
	
	static JMenu palSelect;
	
	public XIIILoader360(File selection, view.Character character){
		
		// Reads the whole table now, so a bad archive fails here with IllegalArgumentException.
		XIIIBin binfile = new XIIIBin(selection);
		
		String location = String.format("%s", character.getDataPath());
		PCSloader360 dataFiles = new PCSloader360();
		dataFiles.loadPCS(binfile.getFile(location));
		
		try{
			palettes = new XIIIPalettes(binfile, character.getCharacterNumber());
			// What was read from the archive stays mapped once it is closed.
			binfile.file.close();
		}
		catch(IOException e){
			throw new UncheckedIOException(e);
		}
		sprites = new XIIISprites360(dataFiles, palettes);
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
