/*
 * Reads one character's block of pal.bin, located by the offset table at byte 4, as consecutive
 * 512-byte records. Each record yields 8 palettes of 16 colors.
 */
package NGBC;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class NGBCPalettes2 extends Palettes
{

	public NGBCPalettes2(ByteBuffer data, int cnum)
	{	
		data.order(ByteOrder.LITTLE_ENDIAN);
		data.position(4 + cnum * 4);
		int offset = data.getInt();
		int end = data.getInt();
		
		// A zero end offset means the block runs to the end of the buffer.
		if (end == 0) end = data.limit();
		
		data.position(offset);
		// 8 palettes x 16 colors x 4 bytes = 512 bytes per record.
		int numpalettes = (end - offset) / 512;
		
		palettes = new ArrayList<IndexColorModel[]>(numpalettes);
		
		for (int n = 0; n < numpalettes; n++)
		{
			IndexColorModel[] palGroup = new IndexColorModel[8];
			
			for (int x = 0; x < palGroup.length; x++)
			{
				// Only the first 64 bytes are filled, since the model below reads 16 entries.
				byte[] paldata = new byte[1024];
				
				// Colors are stored as alpha, red, green, blue.
				for (int m = 0; m < 16; m++)
				{
					paldata[m * 4 + 3] = data.get();
					paldata[m * 4] = data.get();
					paldata[m * 4 + 1] = data.get();
					paldata[m * 4 + 2] = data.get();
				}
				
				
				palGroup[x] = new IndexColorModel(8, 16, paldata, 0, true, 0);
			}
			
			palettes.add(palGroup);
		}
	}
}
