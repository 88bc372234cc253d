package ANGEL;

import generic.Anims;
import generic.Loader;
import generic.Palettes;
import generic.Sprites;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public class AngelLoader implements Loader{
	
	AngelPalettes palettes;
	AngelSprites sprites;
	
	/**
	 * If opening or parsing the archive throws, the load fails with an UncheckedIOException.
	 */
	public AngelLoader(File selection, view.Character character){
		CharExtract c = null;
		try {
			DatExtract d = new DatExtract(selection);
			c = new CharExtract(d.getFile(), d.getOffset(character.getCharacterNumber()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		
		// Subfile 10 holds the palettes; subfiles 0 and 1 hold the tile data and the sprite table.
		palettes = new AngelPalettes(c.getFile(10));
		sprites = new AngelSprites(c.getFile(0), c.getFile(1), palettes);
		// The mapped subfiles stay readable once the archive is closed.
		try {
			c.fc.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Anims getAnims() {
		// Callers must handle a null animation set.
		return null; //TODO: Find the animation table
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
