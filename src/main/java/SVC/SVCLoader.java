/*
 * Does all loading in the constructor. It opens the character's data file as an archive and uses
 * that archive's file 0 as sprite data. Palettes come from BASE/FIRST.GRC at a region chosen by
 * the character number. getAnims returns null.
 */
package SVC;

import PELTEDOR.DORVIRIX2Sprites;

import extract.BinExtract;
import extract.Extractor;
import extract.FileTools;

import generic.Anims;
import generic.Loader;
import generic.Palettes;
import generic.Sprites;

import java.io.File;
import java.nio.ByteBuffer;

public class SVCLoader implements Loader
{
	DORVIRIX2Sprites sprites;
	SVCPalettes palettes;
	public SVCLoader(File selection, view.Character character)
	{
		String location;
		Extractor dataFiles;
		location = String.format("%s/%s", selection.getAbsolutePath(),
				character.getDataPath());
		dataFiles = new BinExtract();
		// The data file is split as opened, with no expansion step.
		dataFiles.setBuffer(FileTools.openFile(location));
		location = String.format("%s/BASE/FIRST.GRC",
				selection.getAbsolutePath());
		int cnum = character.getCharacterNumber();
		// The raw archive is passed on, and SVCPalettes expands it itself.
		palettes = new SVCPalettes(FileTools.openFile(location), cnum);
		
		sprites = new DORVIRIX2Sprites(ByteBuffer.wrap(dataFiles.getFile(0)), palettes);
	}
	@Override
	public Anims getAnims()
	{
		return null;
	}

	@Override
	public Sprites getSprites()
	{
		return sprites;
	}

	@Override
	public Palettes getPalettes()
	{
		return palettes;
	}

	}
