/*
 * Loads one character in the constructor. It expands the archive BASE/FIRST.GRC under the chosen
 * directory and reads that archive's first file as palettes for the character number. It then
 * opens the character's own data path as sprite data bound to those palettes. getAnims always
 * returns null.
 */
package NORVOMEX;

import PELTEDOR.DORVIRIX2Palettes;
import PELTEDOR.DORVIRIX2Sprites;

import extract.BinExtract;
import extract.Expand;
import extract.FileTools;

import generic.Anims;
import generic.Loader;
import generic.Palettes;
import generic.Sprites;

import java.io.File;
import java.nio.ByteBuffer;

public class REBOUT94Loader implements Loader{
	DORVIRIX2Palettes palettes;
	DORVIRIX2Sprites sprites;
	
	public REBOUT94Loader(File selection, view.Character character){
		String location;
		BinExtract dataFiles;
		location = String.format("%s/BASE/FIRST.GRC",
				selection.getAbsolutePath());
		dataFiles = new BinExtract();
		// The archive is expanded before BinExtract splits it, so file 0 is taken from the
		// expanded bytes.
		dataFiles.setBuffer(ByteBuffer.wrap(Expand.expand(FileTools.openFile(location))));
		palettes = new DORVIRIX2Palettes(ByteBuffer.wrap(dataFiles.getFile(0)),character.getCharacterNumber());
		location = String.format("%s/%s", selection.getAbsolutePath(),
				character.getDataPath());
		// The sprite file is passed exactly as opened, without the expansion applied to the
		// archive.
		sprites = new DORVIRIX2Sprites(FileTools.openFile(location), palettes);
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
