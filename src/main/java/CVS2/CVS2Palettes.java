/*
 * Decodes palettes of little-endian 16-bit colours into one IndexColorModel per 192-byte block,
 * kept in the inherited palettes list for getPalette.
 */
package CVS2;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Each palette consists of 96 entries of 16 bits each.
 * Said entries are in the arrrrrgggggbbbbb format.
 */
public class CVS2Palettes extends Palettes {

	/**
	 * Each group built here holds one model, so only subindex 0 is valid.
	 */
	public IndexColorModel getPalette(int index, int subindex) {
		return palettes.get(index)[subindex];
	}
	
	public CVS2Palettes(ByteBuffer data){
		data.order(ByteOrder.LITTLE_ENDIAN);
		// 96 entries of 2 bytes make 192 bytes, so a 400-byte buffer yields 2 palettes and its
		// last 16 bytes are ignored.
		int numpalettes = data.limit()/192;
		palettes = new ArrayList<IndexColorModel[]>(numpalettes);
		for(int n = 0; n < numpalettes; n++){
			IndexColorModel[] palGroup = new IndexColorModel[1];
			for(int x = 0; x < palGroup.length; x++){
				byte[] paldata = new byte[96*4];
				for(int m = 0; m < 96; m++){
					int value = data.getChar();
					int b = value & 0x001f;
					int g = (value & 0x03e0) >> 5;
					int r = (value & 0x7c00) >> 10;
					// Widens each 5-bit channel to 8 bits by repeating its top bits: 31 becomes
					// 255 and 16 becomes 132.
					paldata[m*4] = (byte)((r<<3)|(r>>2));
					paldata[m*4+1] = (byte)((g<<3)|(g>>2));
					paldata[m*4+2] = (byte)((b<<3)|(b>>2));
					paldata[m*4+3] = (byte)0xFF;
				}
				// Index 0 is made the transparent colour.
				palGroup[x] =  new IndexColorModel(8, 96, paldata, 0x0, true, 0);
			}
			palettes.add(palGroup);
		}
	}

}
