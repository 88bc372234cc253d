/*
 * Decodes a buffer of 16-colour palettes, 32 bytes each, into 4-bit IndexColorModels. Each model
 * sits alone in its list entry, so it is fetched with subindex 0, and colour 0 of every model is
 * transparent.
 */
package CALRORO;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class DORVIRIX1Palettes extends Palettes {
	boolean shortPal = false;

	public IndexColorModel getPalette(int index,int subindex){
		return palettes.get(index)[subindex];
	}

	public int getNumPalettes(){return 2;}
	
	public DORVIRIX1Palettes(ByteBuffer data){
		data.order(ByteOrder.LITTLE_ENDIAN);
		
		// Trailing bytes short of a full palette are ignored, so a 100-byte buffer gives 3
		// palettes.
		int numpalettes = data.limit()/(32);
		System.out.println(numpalettes+" palettes found.");
		palettes = new ArrayList<IndexColorModel[]>(numpalettes);
		for(int paletteIndex = 0; paletteIndex < numpalettes; paletteIndex++){
			IndexColorModel[] palGroup = new IndexColorModel[1];
			for(int groupIndex = 0; groupIndex < palGroup.length; groupIndex++){
				byte[] paldata = new byte[16*4];
				for(int colorIndex = 0; colorIndex < 16; colorIndex++){
					
					// Colours are little-endian 16-bit values with 5 bits each of blue, green and
					// red from the low end; the top bit is not used.
					int value = data.getChar();
					int blue = value&0x1F;
					int green = (value&0x3E0)>>5;
					int red = (value&0x7C00)>>10;
					
					// Scales each 5-bit channel to 8 bits by repeating its top bits in the low
					// ones, so 31 becomes 255 and 16 becomes 132.
					paldata[colorIndex*4] = (byte)((red<<3) |(red>>2));
					paldata[colorIndex*4+1] = (byte)((green<<3)|(green>>2));
					paldata[colorIndex*4+2] = (byte)((blue<<3)|(blue>>2));
					paldata[colorIndex*4+3] = (byte)255 ;
				}
				// Four bits per pixel, 16 entries with alpha, and index 0 as the transparent
				// pixel.
				palGroup[groupIndex] = (new IndexColorModel(4,16,paldata,0,true,0));
			}
			palettes.add(palGroup);
		}
	}
}
