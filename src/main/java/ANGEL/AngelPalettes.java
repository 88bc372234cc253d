/*
 * Decodes a palette block into eight 16-colour IndexColorModels. Each model sits alone in a
 * one-element array, so 0 is the only valid subindex for getPalette. The colours are read one
 * after another from the buffer's current position, at 32 bytes per palette.
 */
package ANGEL;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class AngelPalettes extends Palettes {

	@Override
	public IndexColorModel getPalette(int index, int subindex) {
		// index must be 0 to 7, and subindex must be 0, or the array lookup throws.
		return palettes.get(index)[subindex];
	}

	@Override
	public int getNumPalettes() {
		return 8;
	}	
	
	public AngelPalettes(ByteBuffer data){
		// With this byte order each getChar reads one little-endian 16-bit colour, so the loops
		// use 8 × 16 × 2 = 256 bytes.
		data.order(ByteOrder.LITTLE_ENDIAN);
		
		int numpalettes = 8;
		System.out.println(numpalettes+" palettes found.");
		palettes = new ArrayList<IndexColorModel[]>(numpalettes);
		
		for(int n = 0;n<numpalettes;n++){
			IndexColorModel[] palGroup = new IndexColorModel[1];
			for(int x=0;x<palGroup.length;x++){
				byte[] paldata = new byte[64];
				for(int m=0;m<16;m++){
					// Bits 0-4 are red, 5-9 green, 10-14 blue; bit 15 is not used, and alpha is
					// always opaque.
					int value = data.getChar();
					int r = value&0x1F;
					int g = (value&0x3E0)>>5;
					int b = (value&0x7C00)>>10;
					
					// This widens 5 bits to 8 by shifting left 3 and copying the top two bits into
					// the low bits, so 31 becomes 255, 0 stays 0, and 16 becomes 128|4 = 132.
					paldata[m*4] = (byte)((r<<3)|(r>>2));                                   
					paldata[m*4+1] = (byte)((g<<3)|(g>>2));                             
					paldata[m*4+2] = (byte)((b<<3)|(b>>2));                             
					paldata[m*4+3] = (byte)0xFF;
				}
				// The arguments give 4 bits per pixel and 16 RGBA-interleaved entries, and make
				// index 0 transparent even though its stored alpha is 0xFF.
				palGroup[x] = new IndexColorModel(4, 16, paldata, 0, true, 0);
			}
			palettes.add(palGroup);
		}
	}

}
