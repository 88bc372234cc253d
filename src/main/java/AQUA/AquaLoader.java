/*
 * Opens a character's palette, sprite-bank and animation files from a chosen folder and builds the
 * palette, sprite and animation objects the viewer asks for. Palettes load first because the
 * sprite bank is given them before it reads. The sprites come out of the animation file after it
 * has linked them to the bank.
 */
package AQUA;

import generic.Anims;
import generic.Loader;
import generic.Palettes;
import generic.Sprites;

import java.io.File;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AquaLoader implements Loader {
	
	AquaSprites sprites;
	PalFile palettes;
	Ac9File anims;
	
	public AquaLoader(File selection, view.Character character) {
		
		RandomAccessFile palfile = null;
		RandomAccessFile spritefile = null;
		RandomAccessFile datafile = null;
		try {
			//Initialize palettes.
			palfile = new RandomAccessFile(String.format("%s/%s/%s_%02x_00.pal",selection.getAbsolutePath(),character.getDataPath(),character.getDataPath(),character.getCharacterNumber()),"r");
					
			// The paths are folder/dataPath/dataPath_NN_00.pal, with NN the file number in hex, so
			// chara number 12 gives chara/chara_0c_00.pal.
			palettes = new PalFile(palfile);		
			
			File pal2 = new File(String.format("%s/%s/%s_%02xs_00.pal",selection.getAbsolutePath(),character.getDataPath(),character.getDataPath(),character.getCharacterNumber()));

			// The optional s and p palette files are both loaded into slot 1, s first and then p.
			if(pal2.exists())
			{
				RandomAccessFile slot = new RandomAccessFile(pal2,"r");
				palettes.loadColorSlot(slot,1);
				slot.close();
			}			
			
			File pal3 = new File(String.format("%s/%s/%s_%02xp_00.pal",selection.getAbsolutePath(),character.getDataPath(),character.getDataPath(),character.getCharacterNumber()));
			
			if(pal3.exists())
			{
				RandomAccessFile slot = new RandomAccessFile(pal3,"r");
				palettes.loadColorSlot(slot,1);
				slot.close();
			}
	
			//Initialize sprite bank.
			spritefile = new RandomAccessFile(String.format("%s/%s/%s_%02x.pil",selection.getAbsolutePath(),character.getDataPath(),character.getDataPath(),character.getCharacterNumber()),"r");
			//Initialize animation data.
			datafile = new RandomAccessFile(String.format("%s/%s/act_%02x.ac9",selection.getAbsolutePath(),character.getDataPath(),character.getCharacterNumber()),"r");	
					
		} catch (IOException e) {
			// A missing file fails the load.
			throw new UncheckedIOException(e);
		}
		 
		// This point is reached only after the main palette, .pil and .ac9 files have opened.
		PilFile spritebank = new PilFile();
		
		spritebank.setPalettes(palettes);
		
		try {
			spritebank.loadFile(spritefile);
			anims = new Ac9File(datafile,spritebank);
			sprites = anims.getSprites();
			datafile.close();
			palfile.close();
		} catch (IOException e) {
			// On a read failure the error is printed and construction still returns, so any field
			// not yet set stays null.
			e.printStackTrace();
		}
		
	}
	

	@Override
	public Anims getAnims() {
		return anims;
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
