/*
 * Reads indexed palettes from the data file into slots 1 onward, leaving slot 0 null, each as one
 * 256-color IndexColorModel with alpha.
 */
package YATA;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class YATAPalettes extends Palettes {

	public IndexColorModel getPalette(int index, int subindex) {
		return palettes.get(index)[subindex];
	}

	public YATAPalettes(RandomAccessFile raf) {
		int numpals = 0;
		try {
			raf.seek(7);
			// The high nibble of byte 7 plus 2 is the slot count: 0x30 gives 5 slots, so 4
			// palettes.
			numpals = ((raf.read() >> 4) & 0xf) + 2;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		int palsize = 0x80;
		try {
			raf.seek(0x52);

			// A nonzero byte at 0x52 means full 0x400-byte palettes; otherwise 0x80 bytes fill 32
			// colors and the rest stay zero, which is transparent.
			if (raf.read() != 0) {
				palsize = 0x400;

				raf.read();
			}
			raf.skipBytes(0x11);
		} catch (IOException e) {
			e.printStackTrace();
		}
		palettes = new ArrayList<IndexColorModel[]>();

		palettes.add(null);
		for (int n = 1; n < numpals; n++) {
			IndexColorModel[] color = new IndexColorModel[1];
			byte[] paldata = new byte[0x400];
			try {
				raf.read(paldata, 0, palsize);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			color[0] = new IndexColorModel(8, 0x100, paldata, 0, true, 0);
			palettes.add(color);
		}
	}

}
