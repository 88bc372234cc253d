/*
 * Builds palettes from PNG images, read either from a directory or from an XIIIBin archive. The
 * palettes come in 2 costumes, 3 sub-palettes and 10 palette numbers. Each image supplies three
 * 256-colour rows, taken at y 0, 8 and 12. Every colour is forced opaque, and index 0 is marked
 * transparent. The first missing image clears hasCostume and stops loading, leaving every later
 * slot null.
 */
package ZALVIFEN;

import XIII360.XIIIBin;

import generic.Palettes;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

public class XIIIPalettes extends Palettes {

	/**
	 * Indexed as [costume][subPal][palNum].
	 */
	IndexColorModel[][][] palettes;
	boolean hasCostume = true;
	
	public XIIIPalettes(File root, int palnum) throws IOException{
		palettes = new IndexColorModel[2][][];
		
		String rootpath = root.getAbsolutePath();
		
		for(int costume = 0; costume < 2; ++costume){
			palettes[costume] = new IndexColorModel[3][];
			palettes[costume][0] = new IndexColorModel[10];
			palettes[costume][1] = new IndexColorModel[10];
			palettes[costume][2] = new IndexColorModel[10];
			for(int n=0; n < 10; ++n){
				// The name is the costume digit, the palette number as three hex digits, and the
				// image number as two decimals. Costume 1, palnum 33 and n 5 give
				// "palette/1021_05.png".
				File palFile = new File(String.format("%s/palette/%d%03x_%02d.png",rootpath,costume,palnum,n));
				if(!palFile.exists()){
					hasCostume = false;
					// Returning here leaves the rest of the arrays null. If only costume 1 is
					// missing, costume 0 is still complete.
					return;
				}
				BufferedImage palImg = ImageIO.read(palFile);
				int[] paletteData = new int[256];
				
				// The height is 1, so the scan size of 16 has no effect. Only the first 256 pixels
				// of the row are read.
				palImg.getRGB(0, 0, 256, 1, paletteData, 0, 16);
				for(int m=0; m < 256; ++m){
					paletteData[m] |= 0xff000000;
				}
				// The transparent index of 0 makes colour 0 see-through despite the forced alpha.
				palettes[costume][0][n] = new IndexColorModel(8,256,paletteData,0,true,0,0);
				palImg.getRGB(0, 8, 256, 1, paletteData, 0, 16);
				for(int m=0; m < 256; ++m){
					paletteData[m] |= 0xff000000;
				}
				palettes[costume][1][n] = new IndexColorModel(8,256,paletteData,0,true,0,0);
				palImg.getRGB(0, 12, 256, 1, paletteData, 0, 16);
				for(int m=0; m < 256; ++m){
					paletteData[m] |= 0xff000000;
				}
				palettes[costume][2][n] = new IndexColorModel(8,256,paletteData,0,true,0,0);
			}
		}
	}
	
	public XIIIPalettes(XIIIBin binfile, int palnum) throws IOException{
		palettes = new IndexColorModel[2][][];
		for(int costume = 0; costume < 2; ++costume){
			palettes[costume] = new IndexColorModel[3][];
			palettes[costume][0] = new IndexColorModel[10];
			palettes[costume][1] = new IndexColorModel[10];
			palettes[costume][2] = new IndexColorModel[10];
			for(int n=0; n < 10; ++n){
				// Archive names use a backslash separator, unlike the directory path above.
				String palFile = String.format("palette\\%d%03x_%02d.png",costume,palnum,n);
				if(!binfile.fileExists(palFile)){
					hasCostume = false;
					return;
				}
				ByteBuffer bb = binfile.getFile(palFile);
				// This reads limit() bytes, so the buffer must be at position 0. Otherwise get
				// throws BufferUnderflowException.
				byte[] inarray = new byte[bb.limit()];
				bb.get(inarray);
				ByteArrayInputStream bais = new ByteArrayInputStream(inarray);
				BufferedImage palImg = ImageIO.read(bais);
				int[] paletteData = new int[256];
				
				palImg.getRGB(0, 0, 256, 1, paletteData, 0, 16);
				for(int m=0; m < 256; ++m){
					paletteData[m] |= 0xff000000;
				}
				palettes[costume][0][n] = new IndexColorModel(8,256,paletteData,0,true,0,0);
				palImg.getRGB(0, 8, 256, 1, paletteData, 0, 16);
				for(int m=0; m < 256; ++m){
					paletteData[m] |= 0xff000000;
				}
				palettes[costume][1][n] = new IndexColorModel(8,256,paletteData,0,true,0,0);
				palImg.getRGB(0, 12, 256, 1, paletteData, 0, 16);
				for(int m=0; m < 256; ++m){
					paletteData[m] |= 0xff000000;
				}
				palettes[costume][2][n] = new IndexColorModel(8,256,paletteData,0,true,0,0);
			}
		}
	}
	
	@Override
	public int getNumPalettes() {
		return 10;
	}

	/**
	 * The arguments come in the opposite order to the array indices.
	 */
	public IndexColorModel getPalette(int palNum, int subPal, int costume) {
		return palettes[costume][subPal][palNum];
	}
	
}
