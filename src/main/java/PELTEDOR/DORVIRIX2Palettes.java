/*
 * Decodes 16-colour palettes, 32 bytes each, into 4-bit IndexColorModels with colour 0
 * transparent. The two-argument constructor seeks to one character's block and keeps two groups of
 * 14 models. The one-argument constructor turns the whole buffer into single-model groups.
 * getPalette then picks a group by index and a model within it by subindex.
 */
package PELTEDOR;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class DORVIRIX2Palettes extends Palettes {
	boolean shortPal = false;

	public IndexColorModel getPalette(int index,int subindex){
		return palettes.get(index)[subindex];
	}

	public int getNumPalettes(){return 2;}
	
	public DORVIRIX2Palettes(ByteBuffer data,int cnum){
		data.order(ByteOrder.LITTLE_ENDIAN);
		
		// two groups of 14 palettes per character
		int numpalettes = 2;
		// Each character owns 28 consecutive palettes after the first 896, so cnum 2 starts at
		// (896+56)*32 = 30464 bytes.
		data.position((896+(cnum)*28)*32);
		
		palettes = new ArrayList<IndexColorModel[]>(numpalettes);
		for(int paletteIndex = 0; paletteIndex < numpalettes; paletteIndex++){
			// The 14 models of a group are read back to back, so the second group starts right
			// after the first.
			IndexColorModel[] palGroup = new IndexColorModel[14];
			for(int groupIndex = 0; groupIndex < palGroup.length; groupIndex++){
				byte[] paldata = new byte[16*4];
				for(int colorIndex = 0; colorIndex < 16; colorIndex++){
					
					int value = data.getChar();
					int blue = value&0x1F;
					int green = (value&0x3E0)>>5;
					int red = (value&0x7C00)>>10;
					
					// Widens each 5-bit channel to 8 bits by copying its top bits into the low
					// ones, so 31 becomes 255.
					paldata[colorIndex*4] = (byte)((red<<3) |(red>>2));
					paldata[colorIndex*4+1] = (byte)((green<<3)|(green>>2));
					paldata[colorIndex*4+2] = (byte)((blue<<3)|(blue>>2));
					paldata[colorIndex*4+3] = (byte)255 ;
				}
				palGroup[groupIndex] = (new IndexColorModel(4,16,paldata,0,true,0));
			}
			palettes.add(palGroup);
		}
	}
	public DORVIRIX2Palettes(ByteBuffer data){
		data.order(ByteOrder.LITTLE_ENDIAN);
		
		// Counts whole 32-byte palettes; a remainder under 32 bytes is skipped.
		int numpalettes = data.limit()/(32);
		System.out.println(numpalettes+" palettes found.");
		palettes = new ArrayList<IndexColorModel[]>(numpalettes);
		for(int paletteIndex = 0; paletteIndex < numpalettes; paletteIndex++){
			IndexColorModel[] palGroup = new IndexColorModel[1];
			for(int groupIndex = 0; groupIndex < palGroup.length; groupIndex++){
				byte[] paldata = new byte[16*4];
				for(int colorIndex = 0; colorIndex < 16; colorIndex++){
					
					int value = data.getChar();
					int blue = value&0x1F;
					int green = (value&0x3E0)>>5;
					int red = (value&0x7C00)>>10;
					
					paldata[colorIndex*4] = (byte)((red<<3) |(red>>2));
					paldata[colorIndex*4+1] = (byte)((green<<3)|(green>>2));
					paldata[colorIndex*4+2] = (byte)((blue<<3)|(blue>>2));
					paldata[colorIndex*4+3] = (byte)255 ;
				}
				palGroup[groupIndex] = (new IndexColorModel(4,16,paldata,0,true,0));
			}
			palettes.add(palGroup);
		}
	}
}
