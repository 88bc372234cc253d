package MOTW;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Class for extracting palettes.  Designed to work with 
 * {@link MOTWSprites} to extract and display character sprites.
 *
 */
public class MOTWPalettes extends Palettes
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
		return 4;
	}
	
	boolean shortPal = false;
	
	/**
	 * Create a palette extractor for the given buffer.
	 */
	public MOTWPalettes(ByteBuffer data)
	{		
		data.order(ByteOrder.LITTLE_ENDIAN);
		// Each palette takes 32 bytes, 16 colors of two bytes each; any trailing partial palette
		// is ignored.
		int numpalettes = data.limit() / 32;
		System.out.println(numpalettes + " palettes found.");
		
		palettes = new ArrayList<IndexColorModel[]>(numpalettes);
		
		for (int n = 0; n < numpalettes; n++)
		{
			IndexColorModel[] palGroup = new IndexColorModel[1];
			
			for (int x = 0; x < palGroup.length; x++)
			{
				byte[] paldata = new byte[16 * 4];
				
				for (int m = 0; m < 16; m++)
				{
					// Each color is a 16-bit word of four 4-bit fields, alpha, red, green and blue
					// from high to low; the alpha field is not used.
					int value = data.getChar();
					int b = (value & 0x0F);
					int g = (value & 0xF0) >> 4;
					int r = (value & 0x0F00) >> 8;
					
					// Repeating the nibble widens 4 bits to 8, so 0xA becomes 0xAA and 0xF becomes
					// 0xFF.
					paldata[m * 4] = (byte)(r << 4 | r);
					paldata[m * 4 + 1] = (byte)(g << 4 | g);
					paldata[m * 4 + 2] = (byte)(b << 4 | b);
					paldata[m * 4 + 3] = (byte)0xFF;
				}
				
				
				// Color 0 is made the transparent index regardless of the stored alpha.
				palGroup[x] = new IndexColorModel(4, 16, paldata, 0, true, 0);
			}
			
			palettes.add(palGroup);
		}
	}
}
