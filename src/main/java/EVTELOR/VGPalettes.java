/*
 * Finds one palette file in a character folder and turns it into 16 single-entry palette groups of
 * 16 colours each. The file chosen is the first whose lowercased name is the folder name plus
 * "pal2.pal", or "cmnef.pal". getPalette skips the first group, and getNumPalettes reports 2
 * whenever anything was loaded.
 */
package EVTELOR;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class VGPalettes extends Palettes
{
	public IndexColorModel getPalette(int index, int subindex) 
	{
		// The +1 means index 0 returns the second group read from the file.
		return palettes.get(index+1)[subindex];
	}

	public int getNumPalettes() 
	{
		if(palettes.size() == 0)
		{
			return 0;
		}
		return 2;
	}
	
	public VGPalettes(File folder)
	{
		File[] files = folder.listFiles();
		palettes = new ArrayList<IndexColorModel[]>();
		String basename = folder.getName().toLowerCase();
		for (File f : files)
		{
			// For the folder YUKA this matches "yukapal2.pal". The break stops after the first
			// matching file.
			if(f.getName().toLowerCase().equals(basename+"pal2.pal") || f.getName().toLowerCase().equals("cmnef.pal"))
			{
				FileInputStream fis = null;
				try {fis = new FileInputStream(f);}
				catch (FileNotFoundException e1) {e1.printStackTrace();}
				for(int n = 0; n < 16; n++)
				{
					byte[] data = new byte[16*4];
					try {fis.read(data);} catch (IOException e) {e.printStackTrace();}
						// Entry 0 is left alone. Entries 1 to 15 swap their first and third bytes,
						// using the fourth byte as scratch, and then get full alpha 0xFF.
						for(int y = 1; y < 16; y++)
						{
							data[(y*4)+3] = data[y*4];
							data[y*4] = data[(y*4)+2];
							data[(y*4)+2] = data[(y*4)+3];
							data[(y*4)+3] = (byte) 0xFF;
						}
					IndexColorModel[] palGroup = new IndexColorModel[1];
					// The colour model uses 8-bit pixels with 16 entries and alpha, and index 0 is
					// treated as transparent.
					palGroup[0] = new IndexColorModel(8, 16, data, 0, true, 0);
					palettes.add(palGroup);
				}
				try {fis.close();} catch (IOException e) {e.printStackTrace();}
				break;
			}
		}
		
	}

}
