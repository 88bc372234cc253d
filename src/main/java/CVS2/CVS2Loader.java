/*
 * Builds the palette, sprite and animation readers for one character from two files in the chosen
 * folder: the pak file named by getDataPath and a pl<nn>_tbl.bin table.
 */
package CVS2;

import extract.FileTools;
import extract.PakExtract;

import generic.Anims;
import generic.Loader;
import generic.Palettes;
import generic.Sprites;

import java.io.File;
import java.nio.ByteBuffer;

public class CVS2Loader implements Loader {
	
	CVS2Sprites sprites;
	CVS2Palettes palettes;
	CVS2Anims anims;

	public CVS2Loader(File selection, view.Character character){
		String location = String.format("%s/%s", selection.getAbsolutePath(), character.getDataPath());
		PakExtract dataFiles = new PakExtract();
		dataFiles.setBuffer(FileTools.openFile(location));
		// Palettes are built first because the sprite reader takes them; pak entries 6, 1 and 3
		// supply palettes, tiles and sprites.
		palettes = new CVS2Palettes(ByteBuffer.wrap(dataFiles.getFile(6)));
		CVS2Tiles tt = new CVS2Tiles(ByteBuffer.wrap(dataFiles.getFile(1)));
		sprites = new CVS2Sprites(ByteBuffer.wrap(dataFiles.getFile(3)), tt, palettes);
		location = String.format("%s/pl%02x_tbl.bin", selection.getAbsolutePath(), character.getCharacterNumber());
		// Frame records are read starting 0x398 bytes into the table file.
		anims = new CVS2Anims(FileTools.openFile(location), 0x398);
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
