/*
 * Decodes tile-based sprites from a byte buffer. Each sprite has a four-byte header (palette
 * number, tile height, tile width, and a byte expected to be 1). For each tile column the header
 * is followed by a count and then that many tile numbers, and each tile is handed to setTile at
 * column x and row y of an 8-bit raster. makeSprite turns each nonzero raster byte into ARGB with
 * linearBlend, which mixes two palette entries using the redirect table. getSpriteDats stops once
 * the raster is filled and returns it. Both methods reposition and advance the shared data buffer.
 */
package NGBC;

import extract.Extractor;

import generic.Palettes;
import generic.Sprites;
import generic.Tiles;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Sprite reader whose tiles are 8 bits per pixel; each pixel byte carries a palette index and a
 * blend fraction that linearBlend turns into ARGB.
 */
public class NGBCSprites2 extends Sprites
{
	/**
	 * Per-palette rows of target palette indexes used for blending; the row is chosen by palette
	 * number, with row 0 used when the number is past the last row.
	 */
	byte[][] redirect;
	
	public NGBCSprites2(Extractor extractor, Palettes palettes,byte[][] table)
	{
		// Sprite records come from extractor file 0xB and tile graphics from file 0xD.
		super(extractor.getFile(0xB),new Tiles(extractor.getFile(0xD),8,8,8),palettes);
		tileSize=8;
		bpp=8;
		redirect = table;
	}
	
	/**
	 * This constructor leaves redirect null, so makeSprite on a sprite with a nonzero pixel fails
	 * in linearBlend.
	 */
	public NGBCSprites2(byte[] data, Tiles tiles, Palettes p)
	{
		super(data, tiles, p);
		bpp=8;
		tileSize=8;
	}
	
	@Override
    public BufferedImage makeSprite(int offset, Tiles tiles, int pal)
	{
		data.position(offset);
	    byte[] header = new byte[4];
	    data.get(header);
	    // Left signed, so header bytes of 0x80 and up give a negative palette number; it selects
	    // both the palette and the redirect row.
	    int palNo=header[0];
	    int twidth=header[2]&0xFF;
	    // Height comes from byte 1 and width from byte 2, both counted in tiles, so a width byte
	    // of 3 gives 24 pixels.
	    int theight=header[1]&0xFF;
	    int unk02=header[3]&0xFF;
	    	
	    // Only logs; decoding continues the same way whatever this byte holds.
	    if (unk02 != 1) {System.out.println("Special case "+unk02+" at "+data.position());}
	    	
	    int width = twidth*tileSize;
	    int height = theight*tileSize;
	    
	    if (width ==0  || height == 0)
	    	return null;
	    
    	int x,y,sequence;
    	byte[] raster = new byte[(width)*(height)];
	        	
    	// Each column's count sets how many tiles are read for it, so a column can hold fewer
    	// tiles than theight.
    	for(x = 0; x < twidth; x++)
    	{
    		sequence = data.getInt();
		    for(y = 0; y < sequence; y++) 
		    {
		    	int tileNum = data.getInt();
    			// A failure in fetching or placing any tile logs the buffer position and drops the
    			// whole sprite.
    			try {
    				setTile(raster,width,tiles.getTile(tileNum),0,x,y);
    			} catch (Exception e) {
    				System.err.println(data.position());
               	    e.printStackTrace();
               	    return null;
            	}
		    }
	    }
    	
    	IndexColorModel palette = palettes.getPalette(pal,palNo);
    	    	
    	int[] newraster = new int[raster.length];
    	
    	// Zero pixels stay 0, which is fully transparent in the default ARGB model.
    	for (int n=0;n<raster.length;n++) {
    		if (raster[n]!=0) {
    			newraster[n]=linearBlend(raster[n],palNo,palette);
    		}
    	}
    	
    	// The int array becomes the image's backing buffer in the default non-premultiplied ARGB
    	// model.
    	ColorModel rgbmodel = ColorModel.getRGBdefault();
    	DataBuffer db = new DataBufferInt(newraster,width * height);
		WritableRaster wraster =
            Raster.createWritableRaster(rgbmodel.createCompatibleSampleModel(width, height),
                                        db,
                                        null);
		
		return new BufferedImage(rgbmodel,wraster,false,null);
	}
	
	public int linearBlend(byte value,int palno,IndexColorModel palette)
	{
		// The high nibble is the palette index and the low nibble the blend fraction in
		// sixteenths; for example 0x38 gives index 3 and factor 0.5.
		int index = (value&0xFF)>>4;
		double factor = ((value & 0x0F)/16.0);
		// With no fraction the source colour is returned directly and redirect is not read.
		if (factor == 0.)
			return palette.getRGB(index);
		int srcred = palette.getRed(index);
		int srcgreen = palette.getGreen(index);
		int srcblue = palette.getBlue(index);
		byte dest;
		// Picks the colour to blend toward, for example palno 2 and index 3 read redirect[2][3].
		if (palno<redirect.length) {
			dest=redirect[palno][index];
		}
		else {
			dest=redirect[0][index];
		}
		int srcred2 = palette.getRed(dest);
		int srcgreen2 = palette.getGreen(dest);
		int srcblue2 = palette.getBlue(dest);
		// Alpha is always opaque; each channel moves from source toward target by factor and is
		// truncated, so red 200 toward 40 at 0.5 gives 120.
		int returnval=0xFF000000;
		int newred=(int) (srcred+(srcred2-srcred)*factor);
		int newgreen=(int) (srcgreen+(srcgreen2-srcgreen)*factor);
		int newblue=(int) (srcblue+(srcblue2-srcblue)*factor);
		returnval|=newred<<16;
		returnval|=newgreen<<8;
		returnval|=newblue;
		
		return returnval;
			
	}
	
	@Override
	public byte[] getSpriteDats(int index)
	{
		// Same decoding as makeSprite but without colour conversion: returns width*height bytes of
		// index/fraction pixels, or null for an empty size or a tile failure.
		data.position(offsets[index]);
	    byte[] header = new byte[4];
	    data.get(header);
	    int palNo=header[0];
	    int twidth=header[2]&0xFF;
	    int theight=header[1]&0xFF;
	    int unk02=header[3]&0xFF;
	    	
	    if (unk02 != 1) {System.out.println("Special case "+unk02+" at "+data.position());}
	    	
	    int width = twidth*tileSize;
	    int height = theight*tileSize;
	    
	    if (width ==0  || height == 0)
	    	return null;
	    
    	int x,y,sequence;
    	byte[] raster = new byte[(width)*(height)];
    	
    	System.out.println(width+"x"+height);
	        	
    	for(x = 0; x < twidth; x++)
    	{
    		sequence = data.getInt();
		    for(y = 0; y < sequence; y++) 
		    {
		    	int tileNum = data.getInt();
    			try {
    				setTile(raster,width,tiles.getTile(tileNum),0,x,y);
    			} catch (Exception e) {
    				System.err.println(data.position());
               	    e.printStackTrace();
               	    return null;
            	}
		    }
	    }
    	
	    return raster;
	}
	
}
