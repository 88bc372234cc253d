/*
 * Builds a 256x256 image from a byte array, choosing the layout by length: under 196662 bytes,
 * 8-bit pixels come from the last 65536 bytes with a palette at offset 54; at exactly 196662,
 * 3-byte pixels are widened to 4; when longer, the last 262144 bytes are taken as 4-byte pixels.
 * getTile and getBasePalette hand out the pixels and the matching color model.
 */
package YATA;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

public class YataTile {
	byte[] backing;
	ColorModel basePalette;
	boolean rgb = false; 

	
	public YataTile(byte[] data) {
		if (data.length < 192 * 1024 + 54) {
			backing = new byte[64 * 1024];
			//main image
			System.arraycopy(data, data.length - backing.length, backing, 0, backing.length);
		
			//hack. ignoring transparency issues.
			for (int n = 0; n < backing.length; n++) {
				if (backing[n] == 0x40) {
					backing[n] = 0;
				}
			}
			
			byte[] paldata = new byte[1024];
			
			System.arraycopy(data, 54, paldata, 0, 1024);
			for (int n = 0; n < 256; n++) {
				byte temp = paldata[n * 4];
				paldata[n * 4] = paldata[n * 4 + 2];
				paldata[n * 4 + 2] = temp;
				paldata[n * 4 + 3] = -1;
			}
			
			// Bytes 0 and 2 of each entry are swapped into the red, green, blue order this
			// constructor reads, alpha is forced opaque, and the last argument makes index 0
			// transparent.
			basePalette = new IndexColorModel(8, 256, paldata, 0, true, 0);						
		} else if (data.length == 192 * 1024 + 54) {
			//straight rgb
			rgb = true;
			backing = new byte[64 * 1024 * 4];
			
			// Expands 3-byte pixels to 4 bytes with opaque alpha, keeping the file's byte order;
			// 65536 pixels x 3 = 196608 bytes read after the header, rows turned top-down.
			for (int n = 0; n < 64 * 1024; n++) {
				int src = 54 + ((255 - n / 256) * 256 + n % 256) * 3;
				backing[n * 4] = data[src];
				backing[n * 4 + 1] = data[src + 1];
				backing[n * 4 + 2] = data[src + 2];
				backing[n * 4 + 3] = (byte) 0xff;
			}
			
			basePalette = IndexColorModel.getRGBdefault();
		} else {
			rgb = true;
			backing = new byte[64 * 1024 * 4];
			//use the trailing 256x256 RGBA data
			System.arraycopy(data, data.length - backing.length, backing, 0, backing.length);
			basePalette = IndexColorModel.getRGBdefault();
		}
	}
	
	/**
	 * RGB mode ignores index and returns the backing array itself. Otherwise lines run bottom-up,
	 * so tile 0 starts at 65280, the last stored line; indexes 0 to 255 stay in bounds.
	 */
	public byte[] getTile(int index) {
		if (rgb) {
			return backing;
		} else {
			byte[] tile = new byte[16 * 16];
			
			int row = 15 - (index / 16);
			int column = (index % 16) * 16;
			
			for (int n = 0; n < 16; n++) {
				int subrow = ((15 - n) * 256);
				int start = row * 16 * 256 + column + subrow; 
				System.arraycopy(backing, start, tile, n * 16, 16);
			}
			
			return tile; 
		}
	}
	
	public ColorModel getBasePalette() {
		return basePalette;
	}
	
}
