/*
 * Holds one tile sheet as a byte array and slices tiles out of it in one of three formats, named
 * by a four-character tag. The constructor rearranges the array once. For any tag other than L8 it
 * swaps every byte pair and then runs fixData2; L8 data goes through fixData. Both getTile methods
 * read that rearranged layout. main runs fixData2's passes on a file, swapping bytes afterwards
 * instead of before.
 */
package XIII360;

import ZALVIFEN.TileInterface;

import extract.FileTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class XIIITile360 implements TileInterface{
	
	static final String L8;
	static final String DXT1;
	static final String DXT3; 
	/**
	 * The type passed in must equal one of these tags byte for byte, including the two zero bytes
	 * that pad L8 to four characters.
	 */
	static 
	{
		L8 = new String(new byte[]{'L','8',0,0});
		DXT1 =new String(new byte[]{'D','X','T','1'});
		DXT3 = new String(new byte[]{'D','X','T','3'});
		
	}
	byte[] data;
	final int tileSize = 16;
	final int scanLine = 8*32;
	String type;

	
	XIIITile360(byte[] dat,String type)
	{
		data = dat;
		this.type = type;
		if(!type.equals(L8))
		{
			// Byte pairs are swapped, so bytes 0,1 become 1,0. An odd final byte is left in place.
			for(int a = 0;a < data.length / 2;a++)
			{
				byte temp = data[a*2] ;
				data[a*2] = data[a*2 + 1];
				data[a*2 + 1] = temp;
			}
			
			
			fixData2();
			
		}
		else
			fixData();
		
	}
	
	/**
	 * Each of the four passes strides exactly 65536 bytes, so a shorter array makes arraycopy
	 * throw IndexOutOfBoundsException.
	 */
	private void fixData()
	{
		byte[] cpy = new byte[8*32];
		
		// Within each 512-byte block, the 128-byte quarters Q0 Q1 Q2 Q3 become Q0 Q3 Q1 Q2. Q1 and
		// Q2 are parked in cpy, Q3 moves to offset 128, and the parked bytes land at 256.
		for(int a = 0;a < 128;a++)
		{
			System.arraycopy(data, a*512 + 128, cpy, 0, 256);
			System.arraycopy(data, a*512 + 128*3, data, a*512 +128, 128);
			System.arraycopy(cpy, 0, data, a*512 + 128*2, 256);
		}
		
		cpy = new byte[8*1];
		// In each 64-byte block of eight 8-byte units, unit 1 swaps with unit 4 and unit 3 swaps
		// with unit 6.
		for(int a = 0;a < 1024;a++)
		{
			System.arraycopy(data, a*64 + 8, cpy, 0, 8);
			System.arraycopy(data, a*64 + 8*4, data, a*64 +8, 8);
			System.arraycopy(cpy, 0, data, a*64 + 8*4, 8);
			
			System.arraycopy(data, a*64 + 8*3, cpy, 0, 8);
			System.arraycopy(data, a*64 + 8*6, data, a*64 +8*3, 8);
			System.arraycopy(cpy, 0, data, a*64 + 8*6, 8);
		}
		
		// In each 128-byte block, the unit at 8+16c swaps with the unit at 64+16c; for c=1 that is
		// bytes 24..31 with 80..87.
		for(int a = 0;a < 512;a++)
		{
			
			for(int c = 0;c < 4;c++)
			{
				System.arraycopy(data, a*128 + 8 + c*16, cpy, 0, 8);
				System.arraycopy(data, a*128  + (128/2) + c*16, data, a*128 + 8 + c*16, 8);
				System.arraycopy(cpy, 0, data, a*128 + (128/2) + c*16, 8);
			}
		}
		
		cpy = new byte[8*256];
		for(int a =0;a < 8;a++)
		{
			System.arraycopy(data, a*8192 + 2048, cpy, 0, 2048);
			System.arraycopy(data, a*8192 + 2048*2, data, a*8192 +2048, 2048);
			System.arraycopy(cpy, 0, data, a*8192 + 2048*2, 2048);
		}
		
	}
	
	
	/**
	 * Covers the first 32768 bytes as 512-byte scanlines. It goes data to cpy, cpy back to data,
	 * then data to cpy, which finally becomes data.
	 */
	private void fixData2()
	{
		byte[] cpy = new byte[data.length];
		int scanline = 512;
		int widthSkip = 64;
		int rowSkip = 2048;
		// Each block is 64 bytes by four scanlines. The 16-byte pieces of source scanline r
		// alternate between destination scanlines 2(r%2) and 2(r%2)+1, at columns (r/2)*32 and
		// (r/2)*32+16.
		for(int a = 0;a < 128;a++)
		{
			int offsetSprite = (a/8)*rowSkip + (a % 8)*widthSkip;
			int offset3 = offsetSprite;
			System.arraycopy(data, offsetSprite, cpy, offset3, 8*2);
			System.arraycopy(data, offsetSprite + 8*2, cpy, offset3 + scanline, 8*2);
			System.arraycopy(data, offsetSprite + 8*4, cpy, offset3 + 8*2, 8*2);
			System.arraycopy(data, offsetSprite + 8*6, cpy, offset3 + 8*2 + scanline, 8*2);
			
			System.arraycopy(data, offsetSprite + scanline, cpy, offset3 + scanline*2, 8*2);
			System.arraycopy(data, offsetSprite + scanline + 8*2, cpy, offset3 + scanline*3, 8*2);
			System.arraycopy(data, offsetSprite + scanline + 8*4, cpy, offset3 + scanline*2 + 8*2, 8*2);
			System.arraycopy(data, offsetSprite + scanline + 8*6, cpy, offset3 + scanline*3 + 8*2, 8*2);
			
			System.arraycopy(data, offsetSprite + scanline*2, cpy, offset3 + 8*4, 8*2);
			System.arraycopy(data, offsetSprite + scanline*2 + 8*2, cpy, offset3 + scanline + 8*4, 8*2);
			System.arraycopy(data, offsetSprite + scanline*2 + 8*4, cpy, offset3 + 8*6, 8*2);
			System.arraycopy(data, offsetSprite + scanline*2 + 8*6, cpy, offset3 + scanline + 8*6, 8*2);
			
			System.arraycopy(data, offsetSprite + scanline*3, cpy, offset3 + scanline*2 + 8*4, 8*2);
			System.arraycopy(data, offsetSprite + scanline*3 + 8*2, cpy, offset3 + scanline*3 + 8*4, 8*2);
			System.arraycopy(data, offsetSprite + scanline*3 + 8*4, cpy, offset3 + scanline*2 + 8*6, 8*2);
			System.arraycopy(data, offsetSprite + scanline*3 + 8*6, cpy, offset3 + scanline*3 + 8*6, 8*2);
			
		}
		
		
		
		widthSkip = 32;
		rowSkip = 4096;
		// Source block a (32 bytes by 8 scanlines) sits at row a/16, column a%16 and goes to row
		// a%8, column a/8. For a=9, offset 288 goes to 4128.
		for(int a = 0;a < 128;a++)
		{
			int offSet = (a/16)*rowSkip + (a%16)*widthSkip;
			int offSet2 = (a%8)*rowSkip + (a/8)*widthSkip;
			
			for(int b = 0;b < 8;b++)
			{
				System.arraycopy(cpy, offSet + b*scanline, data, offSet2 + b*scanline, 8*4);
				
			}
		}
		
		
		// Destination block a is at column a%8, row a/8. Its source is remap[a%32] plus the pass
		// offset. For a=33, 32+8 gives block 40, so offset 10240 is copied to 8256.
		for(int a = 0;a < remap.length*4;a++)
		{
			int offset = 0;
			// each pass over remap shifts the source block; pass 3 falls through to 8 + 4
			switch(a/remap.length)
			{
				case 1:
					offset += 8;
					break;
				case 3:
					offset += 8;
				case 2:
					offset += 4;
					break;
				default:
					break;
			}
			int xa = a%8;
			int ya = a/8;
			int xb = (remap[a%remap.length] + offset)%8;
			int yb = (remap[a%remap.length] + offset) / 8;
			
			
			int aOff = ya*2048 + xa*64;
			int bOff= yb*2048 + xb*64;
			for(int b = 0;b < 4;b++)
			{
				
				System.arraycopy(data, bOff + b*scanline, cpy, aOff + b*scanline, 8*8);
			}
		}
		
		// The caller's array keeps only the byte swap and the second pass.
		data = cpy;
		
	}

	/**
	 * Copies run tileNum of 16*16*(depth/8) bytes; for depth 32, tile 3 is bytes 3072..4095.
	 */
	@Override
	public byte[] getTile(int tileNum, int depth) {
		int bpp = depth/8;
		byte[] ret = new byte[tileSize*tileSize*bpp];
		System.arraycopy(data, tileNum*ret.length, ret, 0, ret.length);
		return ret;
	}

	/**
	 * Source block numbers for one pass of fixData2's last step. With the largest pass offset, 12,
	 * they reach at most 127.
	 */
	static int[] remap = new int[]{0,32,64,96,2,34,66,98,16,48,80,112,18,50,82,114,65,97,1,33,67,99,3,35,81,113,17,49,83,115,19,51};
	
	@Override
	public byte[] getTile(int num)
	{
		byte[] ret = null;
		// There are 16 tiles per row. Only the DXT branches use this column and row.
		int woutOff = num % 16;
		int highOff = (num/16);
		if(type.equals(L8))
		{
			ret = new byte[tileSize*tileSize];
			for(int a= 0;a < ret.length;a++)
			{
				// Java's % on a signed byte gives zero exactly when its low four bits are zero, so
				// those pixels stay 0.
				int shade = data[num*256+a] % 16;
				if(shade!=0)
					ret[a] = (byte) (data[num*256+a]);
			}
		}
		else if(type.equals(DXT1))
		{
			ret = new byte[32*4];
			// Four 32-byte rows 512 apart; for num=17 they start at 2080, 2592, 3104 and 3616.
			int startOffset = highOff*2048 + woutOff*16*2;
			for(int a  = 0;a < 4;a++)
			{
				System.arraycopy(data, startOffset+512*a, ret, a*32, 32);
			}
		}
		else if(type.equals(DXT3))
		{
			ret = new byte[32*8];
			// Rows here are 64 bytes, 1024 apart, with 4096 bytes per tile row.
			int startOffset = highOff*4096 + woutOff*16*2*2;
			for(int a  = 0;a < 4;a++)
			{
				System.arraycopy(data, startOffset+1024*a, ret, a*64, 64);
			}
		
		}
		// Null when the type matches none of the tags.
		return ret;
	}
	
	@Override
	public byte[] getData()
	{
		return data;
	}
	
	/**
	 * Exits with status 0 if the path read from the console doesn't exist. Otherwise it reads the
	 * bytes the stream reports as available.
	 */
	public static void main(String[] args) throws IOException
	{
		BufferedReader br = FileTools.getConsoleIn();
		String path = br.readLine();
		File f = new File(path);
		if(!f.exists())
		{
			System.exit(0);
		}
		FileInputStream fis = new FileInputStream(f);
		byte[] data = new byte[fis.available()];
		fis.read(data);
		byte[] cpy = new byte[data.length];
		
		int scanline = 512;
		int widthSkip = 64;
		int rowSkip = 2048;
		for(int a = 0;a < 128;a++)
		{
			int offsetSprite = (a/8)*rowSkip + (a % 8)*widthSkip;
			int offset3 = offsetSprite;
			System.arraycopy(data, offsetSprite, cpy, offset3, 8*2);
			System.arraycopy(data, offsetSprite + 8*2, cpy, offset3 + scanline, 8*2);
			System.arraycopy(data, offsetSprite + 8*4, cpy, offset3 + 8*2, 8*2);
			System.arraycopy(data, offsetSprite + 8*6, cpy, offset3 + 8*2 + scanline, 8*2);
			
			System.arraycopy(data, offsetSprite + scanline, cpy, offset3 + scanline*2, 8*2);
			System.arraycopy(data, offsetSprite + scanline + 8*2, cpy, offset3 + scanline*3, 8*2);
			System.arraycopy(data, offsetSprite + scanline + 8*4, cpy, offset3 + scanline*2 + 8*2, 8*2);
			System.arraycopy(data, offsetSprite + scanline + 8*6, cpy, offset3 + scanline*3 + 8*2, 8*2);
			
			System.arraycopy(data, offsetSprite + scanline*2, cpy, offset3 + 8*4, 8*2);
			System.arraycopy(data, offsetSprite + scanline*2 + 8*2, cpy, offset3 + scanline + 8*4, 8*2);
			System.arraycopy(data, offsetSprite + scanline*2 + 8*4, cpy, offset3 + 8*6, 8*2);
			System.arraycopy(data, offsetSprite + scanline*2 + 8*6, cpy, offset3 + scanline + 8*6, 8*2);
			
			System.arraycopy(data, offsetSprite + scanline*3, cpy, offset3 + scanline*2 + 8*4, 8*2);
			System.arraycopy(data, offsetSprite + scanline*3 + 8*2, cpy, offset3 + scanline*3 + 8*4, 8*2);
			System.arraycopy(data, offsetSprite + scanline*3 + 8*4, cpy, offset3 + scanline*2 + 8*6, 8*2);
			System.arraycopy(data, offsetSprite + scanline*3 + 8*6, cpy, offset3 + scanline*3 + 8*6, 8*2);
			
		}
		
		
		
		widthSkip = 32;
		rowSkip = 4096;
		for(int a = 0;a < 128;a++)
		{
			int offSet = (a/16)*rowSkip + (a%16)*widthSkip;
			int offSet2 = (a%8)*rowSkip + (a/8)*widthSkip;
			
			for(int b = 0;b < 8;b++)
			{
				System.arraycopy(cpy, offSet + b*scanline, data, offSet2 + b*scanline, 8*4);
				
			}
		}
		
		
		for(int a = 0;a < remap.length*4;a++)
		{
			int offset = 0;
			// each pass over remap shifts the source block; pass 3 falls through to 8 + 4
			switch(a/remap.length)
			{
				case 1:
					offset += 8;
					break;
				case 3:
					offset += 8;
				case 2:
					offset += 4;
					break;
				default:
					break;
			}
			int xa = a%8;
			int ya = a/8;
			int xb = (remap[a%remap.length] + offset)%8;
			int yb = (remap[a%remap.length] + offset) / 8;
			
			
			int aOff = ya*2048 + xa*64;
			int bOff= yb*2048 + xb*64;
			for(int b = 0;b < 4;b++)
			{
				
				System.arraycopy(data, bOff + b*scanline, cpy, aOff + b*scanline, 8*8);
			}
		}
		
		data = cpy;
		for(int a = 0;a < data.length / 2;a++)
		{
			byte temp = data[a*2] ;
			data[a*2] = data[a*2 + 1];
			data[a*2 + 1] = temp;
		}
		// Written to tilefix.bin in the working directory.
		FileOutputStream fos = new FileOutputStream(new File("tilefix.bin"));
		fos.write(data);
		fos.close();
		
	}

}
