/*
 * Builds the folder for one character and loads its palettes and two-bank sprite set from it. The
 * folder is the selected directory joined with the character's data path. Palettes are built first
 * and then handed to the sprite bank once it is loaded.
 */
package EVTELOR;

import generic.Anims;
import generic.Loader;
import generic.Palettes;
import generic.Sprites;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public class VGLoader implements Loader
{
	VGSpriteBank sprites;
	VGPalettes palettes;
	VGBoxes boxes;
	
	public VGLoader(File selection, view.Character character)
	{
		// For example, a selection of /data with YUKA gives the folder /data/YUKA.
		File folder = new File(String.format("%s/%s", selection.getAbsoluteFile(), character.getDataPath()));
		palettes = new VGPalettes(folder);
		try
		{
			sprites = new VGSpriteBank(folder);
		}
		catch(IOException e)
		{
			// Rethrown unchecked because the constructor declares no checked exceptions.
			throw new UncheckedIOException(e);
		}
		// This has to follow both constructions, so the sprite bank has colours before any sprite
		// is rendered.
		sprites.setPalettes(palettes);
		
	}

	public Anims getAnims() 
	{ 
		// No animation data is provided, so callers receive null here.
		return null; 
	}

	public Sprites getSprites() 
	{ 
		return sprites; 
	}

	public Palettes getPalettes() 
	{ 
		return palettes; 
	}


}
