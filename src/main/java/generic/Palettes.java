/*
 * Stores palette groups as arrays of colour models and hands out one colour model per group and
 * subindex. It can also render a group's first colour model as a 256-by-256 swatch of 16-by-16
 * cells, one per colour index.
 */
package generic;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.ArrayList;

public abstract class Palettes {
	
	protected ArrayList<IndexColorModel[]> palettes;

	public int getNumPalettes(){
		return palettes.size();
	}
	
	public IndexColorModel getPalette(int index, int subindex){
		
		// A subindex past the group's end falls back to entry 0.
		if(subindex < palettes.get(index).length)
			return palettes.get(index)[subindex];
		else
			return palettes.get(index)[0];
	}
	
	public BufferedImage getPaletteImage(int index){

		byte[] imgData = new byte[16 * 16 * 256];
		for (int n=0; n<256; n++){
			for (int x=0; x<16; x++){
				for (int y=0; y<16; y++){
					// Cell n covers columns (n%16)*16 and rows (n/16)*16, each 16 wide. For n=17
					// that is columns 16 to 31 and rows 16 to 31.
					int xcoord = ((n%16)*16);
					int ycoord = (n/16);
					imgData[xcoord + x + (ycoord*16 + y) * (16*16)] = ((byte)  n);
				}
			}
		}
		
		
		
		
		DataBuffer db = new DataBufferByte(imgData, (16*16*256));
		// Uses the colour model's own sample model at 256x256, so each byte in imgData is one
		// pixel's colour index.
		WritableRaster raster = Raster.createWritableRaster(palettes.get(index)[0].createCompatibleSampleModel(16*16, 256), db, null);
		
		return new BufferedImage(palettes.get(index)[0], raster, false, null);
	}
	
}
