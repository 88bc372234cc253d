/*
 * Builds eight groups of sixteen 16-colour palettes for one character from the expanded archive.
 * Each group takes its first eight palettes from one region and its last eight from another.
 * Afterward the position returns to where the next group continues in the first region. getPalette
 * returns palette subindex of group index.
 */
package SVC;

import extract.Expand;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class SVCPalettes extends Palettes
{
	static final int numpalettes=8;

	@Override
	public IndexColorModel getPalette(int index, int subindex) {
		return palettes.get(index)[subindex];
	}

	@Override
	public int getNumPalettes() {
		return numpalettes;
	}

	SVCPalettes(ByteBuffer bb, int cnum) {
		
		byte[] data=Expand.expand(bb);
		bb = ByteBuffer.wrap(data);
		
		// The first region for character cnum starts at 8408 + 4096*cnum; each group uses 512
		// bytes of it, 256 read and 256 skipped, so eight groups use exactly 4096.
		bb.position(8408+4096*cnum);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		
		palettes=new ArrayList<IndexColorModel[]>(numpalettes);
				
		for (int n=0;n<numpalettes;n++) {
			IndexColorModel[] palgroup=new IndexColorModel[16];
			
			for (int x=0;x<16;x++) {
				
				byte[] paldata=new byte[64];
				
				for (int m = 0; m < 16; m++) {
					// Each 15-bit colour holds blue in bits 0-4, green in 5-9 and red in 10-14; a
					// 5-bit value widens to 8 bits by repeating its top bits, so 31 becomes 255
					// and 16 becomes 132.
					int value = bb.getChar();
					int b = value & 0x1F;
					int g = ((value & 0x03E0) >> 5);
					int r = ((value & 0x7C00) >> 10);
					paldata[m*4] = (byte)((r<<3)|(r>>2));
                    paldata[m*4 + 1] = (byte)((g<<3)|(g>>2));
                    paldata[m*4 + 2] = (byte)((b<<3)|(b>>2));
                    paldata[m*4+3]=(byte) 0xFF;
				}
				
				// A 4-bit model with alpha in which index 0 is transparent.
				palgroup[x] = new IndexColorModel(4,16,paldata,0,true,0);
				
				// the second half of each group is read from a separate table
				if (x == 7) {
					// Skips the unread 256 bytes and marks the resume point, then jumps to the
					// second table at 155864 + 2048*cnum + 256*n, which is 256 bytes per group and
					// 2048 per character.
					int pos = bb.position();
					bb.position(pos+256);
					bb.mark();
					bb.position(155864+2048*cnum+256*n);
				}
			}
			
			// Returns to the mark so the next group continues in the first region.
			bb.reset();
			palettes.add(palgroup);
				
			}			
		}
}
