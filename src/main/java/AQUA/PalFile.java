/*
 * Loads palette files into a list of entries, each holding up to three IndexColorModel slots. The
 * constructor reads the count at offset 8 and fills slot 0. loadColorSlot fills another slot from
 * a file of the same layout, reading one 1024-byte palette per entry from offset 16.
 */
package AQUA;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class PalFile extends Palettes
{

@Override
public IndexColorModel getPalette(int index, int subindex)
{
	return palettes.get(index)[subindex];
}

public PalFile(RandomAccessFile raf)
{
	try
	{
		raf.seek(0);
		raf.skipBytes(8);
		int numpals = raf.readInt();
		palettes = new ArrayList<IndexColorModel[]>();
		for (int n=0; n<numpals; n++)
		{
			IndexColorModel[] color = new IndexColorModel[3];
			palettes.add(color);
		}
	}
	catch (IOException e)
	{
		e.printStackTrace();
	}
	loadColorSlot(raf, 0);
}

public void loadColorSlot(RandomAccessFile raf, int slot)
{
	try
	{
		raf.seek(16);
		for (IndexColorModel[] slots : palettes)
		{
			byte[] paldata = new byte[1024];
			raf.read(paldata);

			// Rotate each 4-byte entry so the first byte moves to the end
			for (int m=0; m<256; m++)
			{
				// Moves each entry's first byte to the end, where it becomes alpha in the RGBA
				// order the model reads when hasAlpha is set.
				byte temp = paldata[m*4];
				paldata[m*4] = paldata[m*4+1];
				paldata[m*4+1] = paldata[m*4+2];
				paldata[m*4+2] = paldata[m*4+3];
				paldata[m*4+3] = temp;
			}
			slots[slot] = new IndexColorModel(8, 256, paldata, 0, true, 0);
		}
	}
	catch (IOException e)
	{
		e.printStackTrace();
	}
}

}
