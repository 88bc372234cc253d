/*
 * Turns a little-endian buffer of 256-byte records into one-element palette groups of 128 colors
 * each. getNumPalettes reports 6 no matter how much data was read.
 */
package MVC2;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class MVC2Palettes extends Palettes
{
	/**
	 * {@inheritDoc}
	 */
	public IndexColorModel getPalette(int index, int subindex)
	{	
		return palettes.get(index)[subindex];
	}
	
	public int getNumPalettes()
	{
		return 6;
	}
	
	public MVC2Palettes(ByteBuffer data)
	{		
		data.order(ByteOrder.LITTLE_ENDIAN);
		// 128 colors x 2 bytes = 256 bytes per record, and a trailing partial record is ignored.
		int numpalettes = data.limit() / 256;
		System.out.println(numpalettes + " palettes found.");
		
		palettes = new ArrayList<IndexColorModel[]>(numpalettes);
		
		for (int n = 0; n < numpalettes; n++)
		{
			IndexColorModel[] palGroup = new IndexColorModel[1];
			
			for (int x = 0; x < palGroup.length; x++)
			{
				byte[] paldata = new byte[128 * 4];
				
				for (int m = 0; m < 128; m++)
				{
					// Colors are 15-bit with 5 bits each for red, green and blue; the top bit is
					// not used.
					int value = data.getChar();
					int b = (value & 0x001F);
					int g = (value & 0x03E0) >> 5;
					int r = (value & 0x7C00) >> 10;
					
					// Repeats the top bits to widen 5-bit values to 8 bits: 31 becomes 248 | 7 =
					// 255 and 16 becomes 128 | 4 = 132.
					paldata[m * 4] = (byte)(r << 3 | (r >> 2));
					paldata[m * 4 + 1] = (byte)(g << 3 | (g >> 2));
					paldata[m * 4 + 2] = (byte)(b << 3 | (b >> 2));
					paldata[m * 4 + 3] = (byte)0xFF;
				}
				
				
				// Index 0 is made transparent by the last argument.
				palGroup[x] = new IndexColorModel(8, 128, paldata, 0, true, 0);
			}
			
			palettes.add(palGroup);
		}
	}
}
