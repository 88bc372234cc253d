/*
 * Opens the selected character's data file, then loads palettes and a remap table for a character
 * number. The number is the special code when it is non-zero, else the file index. Palettes and
 * table are built before NGBCSprites2, which receives both. getAnims returns null.
 */
package NGBC;

import extract.Extractor;
import extract.FileTools;
import extract.UniExtract;

import generic.Anims;
import generic.Loader;
import generic.Palettes;
import generic.Sprites;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NGBCLoader implements Loader
{
	NGBCSprites2 sprites;
	NGBCPalettes2 palettes;
	
	public NGBCLoader(File selection, view.Character character)
	{
		String location = String.format("%s/%s", selection.getAbsolutePath(), 
				character.getDataPath());
		Extractor dataFiles = new UniExtract();
		dataFiles.setBuffer(FileTools.openFile(location));

		location = String.format("%s/pal/pal.bin", selection.getAbsolutePath());
		
		int cnum = character.getSpecial();
		// Example: YUZU has special 0x1D, so it loads WOO's palettes and table.
		if (cnum == 0) cnum = character.getCharacterNumber();
		
		palettes = new NGBCPalettes2(FileTools.openFile(location), cnum);

		location = String.format("%s/pal_tbl/pal_tbl.bin", selection.getAbsolutePath());
		byte[][] table = loadTable(FileTools.openFile(location), cnum); 
		
		sprites = new NGBCSprites2(dataFiles, palettes, table);
	}
	
	public Anims getAnims()
	{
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
	
	/**
	 * pal_tbl.bin starts with an offset table at byte 4, where entry index gives the start of a
	 * block and the next entry gives its end.
	 */
	byte[][] loadTable(ByteBuffer bb, int index)
	{
		bb.position(4 + index * 4);
		
		bb.order(ByteOrder.LITTLE_ENDIAN);
		int offset = bb.getInt();
		int end = bb.getInt();
		
		// Each 32-byte entry holds 16 target indexes followed by 16 values.
		int numentries = (end - offset) / 32;
		byte[][] returnval = new byte[numentries][];
		bb.position(offset);
		
		int[] indexes = new int[16];
		
		for (int n = 0; n < returnval.length; n++)
		{
			for (int m = 0; m < 16; m++)
				indexes[m] = bb.get() & 0xFF;
			
			returnval[n] = new byte[16];
			
			// Each value lands in the slot named by its matching index byte. A repeated index
			// keeps the later value, and slots never named stay 0.
			for (int m : indexes)
				returnval[n][m] = bb.get();
		}
		
		return returnval;
	}
}
