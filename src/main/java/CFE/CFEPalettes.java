/*
 * Decodes 15-bit colour tables into groups of 16-colour IndexColorModels, with colour 0 of each
 * model transparent. The constructor reads from the buffer's current position, which the caller
 * sets, and leaves it just past the last colour. getPalette then returns model subindex (0 to 23)
 * of group index (0 or 1).
 */
package CFE;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class CFEPalettes extends Palettes {

	@Override
	public IndexColorModel getPalette(int index, int subindex) {
		return palettes.get(index)[subindex];
	}

	@Override
	public int getNumPalettes()
	{
		return 2;
	}
	public CFEPalettes(ByteBuffer data)
	{
		data.order(ByteOrder.LITTLE_ENDIAN);
		int numpalettes = 2;
		System.out.println(numpalettes + " palettes found.");
		palettes = new ArrayList<IndexColorModel[]>(numpalettes);
		for(int n = 0; n < numpalettes; n++)
		{
			IndexColorModel[] palGroup = new IndexColorModel[24];
			for(int x = 0; x < palGroup.length / 2; x++)
			{
				byte paldata1[] = new byte[64];
				byte paldata2[] = new byte[64];
				for(int m = 0; m < 32; m++)
				{
					int value = data.getChar();
					// Five bits per channel; the top bit is ignored, since alpha is always written
					// as 255.
					int b = value & 0x1F;
					int g = (value & 0x3E0) >> 5; 
					int r = (value & 0x7C00) >> 10; 
					
					// Entries 8 to 23 of a block form the second model, while entries 0 to 7 and
					// 24 to 31 fill the first, because m & 0xF maps 24 to 8 and 31 to 15.
					if(m >= 8 && m < 24)
					{
						// Scales 5 bits to 8 by repeating the top bits: 31 gives 248 | 7 = 255,
						// and 16 gives 128 | 4 = 132.
						paldata2[(m - 8) * 4] = (byte)((r << 3) | (r >> 2));
						paldata2[(m - 8) * 4 + 1] = (byte)((g << 3) | (g >> 2));
						paldata2[(m - 8) * 4 + 2] = (byte)((b << 3) | (b >> 2));
						paldata2[(m - 8) * 4 + 3] = (byte) 255;
					}
					else
					{
						paldata1[(m & 0xF) * 4] = (byte)((r << 3) | (r >> 2));
						paldata1[(m & 0xF) * 4 + 1] = (byte)((g << 3) | (g >> 2));
						paldata1[(m & 0xF) * 4 + 2] = (byte)((b << 3) | (b >> 2));
						paldata1[(m & 0xF) * 4 + 3] = (byte) 255;
					}
				}
				palGroup[x * 2] = new IndexColorModel(8, 16, paldata1, 0, true, 0);
				palGroup[x * 2 + 1] = new IndexColorModel(8, 16, paldata2, 0, true, 0);
			}
			palettes.add(palGroup);
		}
	}
}
