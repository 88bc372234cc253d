package NGBC;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Class for extracting palettes.  Designed to work with 
 * {@link NGBCSprites} to extract and display character sprites.
 *
 */
public class NGBCPalettes extends Palettes
{
	
	
	/**
	 * Create a palette extractor for the given buffer.
	 */
	public NGBCPalettes(ByteBuffer data)
	{		
		data.order(ByteOrder.LITTLE_ENDIAN);
		// Each group takes 1024 bytes, 16 palettes of 16 four-byte colors.
		int numpalettes = data.limit() / 1024;
		
		palettes = new ArrayList<IndexColorModel[]>(numpalettes);
		
		for (int n = 0; n < numpalettes; n++)
		{
			IndexColorModel[] palGroup = new IndexColorModel[16];
			
			for (int x = 0; x < 16; x++)
			{
				byte[] paldata = new byte[16 * 4];
				data.get(paldata);
				for (int m = 0; m < 16; m++)
				{
					// Any nonzero alpha is made fully opaque, so only zero alpha stays
					// transparent.
					if ((paldata[m * 4 + 3] & 0xFF) > 0)
						paldata[m * 4 + 3] = (byte)0xFF;
				}
				palGroup[x] = new IndexColorModel(4, 16, paldata, 0, true, 0);
			}
			
			palettes.add(palGroup);
		}
	}
}
