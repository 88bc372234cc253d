/*
 * Decodes a little-endian buffer of 15-bit colours into groups of 16 palettes, each holding 16
 * colours. Reading starts at the buffer's current position, and any bytes after the last whole
 * group are ignored. getNumPalettes reports 4 no matter how many groups were decoded.
 */
package UM2K2;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class UM2K2Palettes extends Palettes
{
	public IndexColorModel getPalette(int index, int subindex) 
	{
		return palettes.get(index)[subindex];
	}

	public int getNumPalettes() 
	{
		// This is fixed at 4 and does not depend on the loaded list's size.
		return 4;
	}
	
	public UM2K2Palettes(ByteBuffer data)
	{
		data.order(ByteOrder.LITTLE_ENDIAN);
		// One group is 16 colours × 2 bytes × 16 palettes = 512 bytes, so a 2048-byte buffer
		// yields 4 groups.
		int numpalettes = data.limit() / (0x10 * 2 * 16);
		
		palettes = new ArrayList<IndexColorModel[]>(numpalettes);
		for(int n = 0; n < numpalettes; n++)
		{
			IndexColorModel[] palGroup = new IndexColorModel[16];
			for(int x = 0; x < palGroup.length; x++)
			{
				byte[] paldata = new byte[16 * 4];
				for(int m = 0; m < 16; m++)
				{
					// Bits 0-4 hold blue, 5-9 green and 10-14 red; bit 15 is not used.
					int value = data.getChar();
					int b = (value & 0x001f);
					int g = (value & 0x03e0) >> 5;
					int r = (value & 0x7c00) >> 10;
					
					// Each 5-bit channel becomes 8 bits by repeating its top bits in the low bits.
					// So 31 gives 248|7 = 255, and 16 gives 128|4 = 132.
					paldata[m * 4] = (byte) (r << 3 | r >> 2);
					paldata[(m * 4) + 1] = (byte) (g << 3 | g >> 2);
					paldata[(m * 4) + 2] = (byte) (b << 3 | b >> 2);
					paldata[(m * 4) + 3] = (byte) 0xff;
				}
				// The colour model uses 4-bit pixels with 16 entries and alpha, and index 0 is
				// transparent.
				palGroup[x] = new IndexColorModel(4, 16, paldata, 0, true, 0);
			}
			
			palettes.add(palGroup);
		}
	}

	
	
}
