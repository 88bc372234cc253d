/*
 * Builds one 256-colour IndexColorModel per palette. The int at byte 4 points to the palette
 * block: a count, then for each palette a skipped int and 0x400 bytes of four-byte colour entries.
 * Each group holds a single model, so getPalette works only with subindex 0.
 */
package Bratefen;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class BratefenPalettes extends Palettes {
	
	boolean shortPal = false;
	int numpalettes;
	@Override
	public IndexColorModel getPalette(int index, int subindex) {
		return palettes.get(index)[subindex];
	}
	@Override
	public int getNumPalettes() {
		return numpalettes;
	}
	
	public BratefenPalettes(ByteBuffer data) {
		data.order(ByteOrder.LITTLE_ENDIAN);
		data.position(4);
		int off = data.getInt();
		data.position(off);
		numpalettes = data.getInt();
		System.out.println(numpalettes+" palettes found.");
		palettes = new ArrayList<IndexColorModel[]>(numpalettes);
		for (int n = 0; n < numpalettes; n++) {
			IndexColorModel[] palGroup = new IndexColorModel[1];
			data.getInt();
			for (int x = 0; x < palGroup.length; x++) {
				byte[] paldata = new byte[0x400];
				data.get(paldata);
				// swap the first and third byte of each entry (BGRA to RGBA)
				for (int y = 0; y < 256 ; y++) {
					byte t = paldata[y*4];
					paldata[y*4] = paldata[y*4+2];
					paldata[y*4+2] = t;
				}
				// 8 bits, 256 entries with alpha, and pixel index 0 made fully transparent.
				palGroup[x] = new IndexColorModel(8,256,paldata,0,true,0);
			}
			palettes.add(palGroup);
		}
	}
	
}
