/*
 * Builds 4bpp indexed sprite images from a sprite buffer and a tile buffer. The sprite buffer
 * starts with an offset table, and each sprite has a header and one tile bitmask per row.
 * getSprite reads the grid size and starting tile from the header, then reads tiles one after
 * another from the tile buffer wherever a mask bit is set. Each method moves the shared dataBuffer
 * position, and getTile reads from wherever getSprite last left tileBuffer.
 */
package ANGEL;

import generic.Sprites;
import generic.Tiles;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AngelSprites extends Sprites{

	ByteBuffer dataBuffer;
	ByteBuffer tileBuffer;
	AngelPalettes palettes;
	int numSprites;
	
	AngelSprites(ByteBuffer tileBuffer, ByteBuffer spriteBuffer, AngelPalettes palettes){
		tileSize = 16;
		bpp=4;
		this.tileBuffer = tileBuffer;
		this.palettes = palettes;
		dataBuffer = spriteBuffer;
		dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// The first table entry is the first sprite's offset, and the 4-byte table ends there, so
		// firstOff 0x40 gives 16 sprites.
		int firstOff = dataBuffer.getInt();
		numSprites = firstOff/4;
		offsets = new int[numSprites];
		offsets[0] = firstOff;
		
		for(int n=1;n<numSprites;n++){
			offsets[n] = dataBuffer.getInt();
		}
		System.out.println(numSprites);
	}
	
	@Override
	public boolean spriteExists(int index) {
		if(index<0){
			return false;
		}
		if(index>=numSprites){
			return false;
		}
		// A first header byte of 0xFF marks an empty slot.
		dataBuffer.position(offsets[index]);
		byte check = dataBuffer.get();
		switch(check){
		case (byte)0xFF:{
			return false;
		}
		default:{
			return true;
		}
		}
	}

	@Override
	public byte[] getSpriteDats(int index) {
		// This returns the raster's backing bytes for palette 0, with two pixels per byte.
		return ((DataBufferByte)getSprite(index, 0).getRaster().getDataBuffer()).getData();
	}

	@Override
	public int getXaxis(int index) {
		// Header byte 2 is read unsigned and negated, so 0x20 becomes -32.
		dataBuffer.position(offsets[index]+2);
		return -1*(dataBuffer.get()&0xFF);
	}

	@Override
	public int getYaxis(int index) {
		dataBuffer.position(offsets[index]+3);
		return -1*(dataBuffer.get()&0xFF);
	}

	@Override
	public BufferedImage makeSprite(int offset, Tiles tiles, int palno) {
		return null;
	}
	
	/**
	 * Fills tile from the current tileBuffer position and swaps the nibbles of each byte, so 0x12
	 * becomes 0x21 and the order of the two pixels in each byte flips.
	 */
	public byte[] getTile(byte[] tile){
		tileBuffer.get(tile);
		for(int n=0;n<tile.length;n++){
			int b = (tile[n]&0xFF);
			tile[n] = (byte)((b<<4)|(b>>4));
		}
		return tile;
	}

	@Override
	public BufferedImage getSprite(int index, int palno){
		dataBuffer.position(offsets[index]);

		// The high nibble is columns minus 1 and the low nibble is rows minus 1, so 0x31 gives 4×2
		// tiles, which is 64×32 pixels.
		int meta = dataBuffer.get();
		int tilesX = (meta&0xF0)>>4;
		int tilesY = meta&0xF;
		
		int width = (tilesX+1)*tileSize;
		int height = (tilesY+1)*tileSize;
		
		int unk01 = dataBuffer.get();
		
		// two unknown bytes are skipped
		dataBuffer.get();

		dataBuffer.get();
		
		// This holds one 16×16 tile at 4 bits per pixel.
		byte[] tile = new byte[0x80];
		
		// The 16-bit starting tile number is multiplied by 128 bytes per tile, so tile 3 starts at
		// byte 384.
		tileBuffer.position(dataBuffer.getChar()*tileSize*tileSize/2);
		byte[] raster = new byte[width*height/2];
		
		// Rows with up to 8 columns use a one-byte mask; wider sprites use a two-byte
		// little-endian mask.
		int limit = 7;
		if(tilesX>7){
			limit = 15;
		}
		
		// Any instance of 40 here shows extra unknown data
		
		if(unk01==0x40){
			byte[] extra = new byte[12];
			dataBuffer.get(extra);
			System.out.println(String.format("%#X", new BigInteger(extra)));
		}
		
		for(int n=0;n<=tilesY;n++){
			int check = 0x00;
			if(limit==7){
				check = dataBuffer.get();
			}
			if(limit==15){
				check = dataBuffer.getChar();
			}
			// Column limit-m is tested from the mask's high bit downward, and a clear bit leaves
			// that column at index 0. For example, limit 7, tilesX 2 and mask 0xA0 fill columns 0
			// and 2 with the next two tiles.
			for(int m=limit;m>=limit-tilesX;m--){
				if((check&(0x01<<m))>0){
					getTile(tile);
					setTile(raster, width, tile, 0, limit-m, n);
				}
			}
		}
		
		IndexColorModel palette = palettes.getPalette(palno, 0);
		DataBuffer db = new DataBufferByte(raster, width*height);
		// The compatible sample model for a 4-bit palette packs two pixels per byte, which matches
		// the raster's layout.
		WritableRaster wraster = Raster.createWritableRaster( palette.createCompatibleSampleModel(width, height), db, null );
		return new BufferedImage(palette, wraster, false, null);
	}
}
