/*
 * Opens the character's sprite archive and data file below the chosen game folder, builds
 * palettes, sprites and anims from them, and closes both files before the constructor ends.
 * Palettes are built before CNV, which needs them to color sprites. Palettes and anims both read
 * the one data file, each seeking to its own positions. CNV receives every archive entry as a byte
 * array during construction, so sprites stay usable after the archive file is closed.
 */
package YATA;

import generic.Anims;
import generic.Loader;
import generic.Palettes;
import generic.Sprites;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

public class YATALoader implements Loader {

	CNV sprites;
	YATAPalettes palettes;
	YATAAnims anims;

	public YATALoader(File selection, view.Character character) {
		RandomAccessFile spritefile = null;
		RandomAccessFile datafile = null;
		try {
			spritefile = new RandomAccessFile(String.format("%s/%s", selection.getAbsolutePath(), character.getDataPath()),
					"r");
			datafile = new RandomAccessFile(String.format("%s/%s", selection.getAbsolutePath(), character.getPalettePath()),
					"r");
			UnGDCX archive = new UnGDCX();
			archive.readFile(spritefile);
			palettes = new YATAPalettes(datafile);
			sprites = new CNV(archive, palettes);
			anims = new YATAAnims(datafile);
		} catch (IOException e) {
			// The finally block closes both files before this exception leaves the constructor.
			throw new UncheckedIOException(e);
		} finally {
			try {
				if (datafile != null) datafile.close();
				if (spritefile != null) spritefile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public Anims getAnims() {
		return anims;
	}

	public Sprites getSprites() {
		return sprites;
	}

	public Palettes getPalettes() {
		return palettes;
	}
}
