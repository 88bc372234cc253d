/*
 * Decompresses tile graphics from a shared buffer and offers nibble-level helpers over the result.
 * getTile moves the buffer to the offset and expands a back-reference stream into 2048 bytes,
 * 64x64 pixels at 4 bits each. The flip helpers, expand2 and the sprite drawing read
 * getTileHeader's fixed header as row width (header[0]*4 bytes), row count (header[1]*8) and row
 * stride (header[2]*4). main decodes offset 0 of a chosen file to disk.
 */
package CFE;

import extract.Extractor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class CFETiles {

	ByteBuffer data;

	public CFETiles(ByteBuffer bb) {
		data = bb;
	}
	/** Tiles in this format share a fixed header describing a 32x32 tile. */
	public byte[] getTileHeader(int offset)
	{
		byte[] header = new byte[4];
		header[0] = 4;
		header[1] = 4;
		header[2] = 4;
		header[3] = 4;
		return header;
	}
	
	public byte[] getTile(int offset)
	{
		return expand(offset);
	}
	
	public byte[] expand(int offset){
		System.out.println(offset);
		// The buffer position is the decoder's only cursor, so each call resets it here and leaves
		// it after the last byte read.
		data.position(offset);
		
		int width = 64;
		int height = 64;
		byte[] outbuffer = new byte[width * height / 2];
		
		
		int position = 0;
		while (position < outbuffer.length) {
			// flag bytes: each set bit marks a back-reference among the next 8 entries
			byte check = data.get();
		
			// Only these byte values start a flag group; any other byte is copied through as a
			// literal, even if it has bits set.
			switch (check) {
		
			case (byte) 0xCC:
			case (byte) 0xF8:
			case (byte) 0x70:
			case (byte) 0x71:
			case (byte) 0x72:
			case (byte) 0x73:
			case (byte) 0x74:
			case (byte) 0x75:
			case (byte) 0x76:
			case (byte) 0x77:
			case (byte) 0x78:
			case (byte) 0x79:
			case (byte) 0x7A:
			case (byte) 0x7B:
			case (byte) 0x7C:
			case (byte) 0x7D:
			case (byte) 0x7E:
			case (byte) 0x7F:
				for (int n = 0; n < 8; n++) {
					byte value = data.get();
					if ((check & (1 << (7 - n))) != 0) {
						// A reference copies low nibble + 2 bytes (2 to 17) from high nibble + 1
						// bytes back (1 to 16), so 0x31 copies 3 bytes from 4 back. Copying one
						// byte at a time lets a distance shorter than the count repeat a pattern,
						// and any reach before the output start writes zeros.
						int count = (value & 0x0F) + 2;
						int prev = (((value & 0xF0) >> 4) + 1);
						for (int m = 0; m < count; m++) {
							try {

							if ((position - prev) < 0) {
								outbuffer[position] = 0x00;
							} else {
								outbuffer[position] = outbuffer[position - prev];
			
							}
							position++;
							
							if(position >= outbuffer.length)
								break;
							}
							
							catch(Exception e)
							{
								System.out.println(data.position());
								throw e;
							}
						}
						
					} else {
						outbuffer[position++] = value;
					}
					
					// Decoding stops as soon as 2048 bytes are written, even partway through a
					// group, and the rest of that group stays unread.
					if(position >= outbuffer.length)
						break;
					}
				break;
		
			default:
				outbuffer[position++] = check;
				break;
			}
			
		}
		
		return outbuffer;
		}
	public byte[] expand2(byte[] header, byte[] outbuffer)
	{
			// Splits each byte into two one-byte pixels, low nibble first; the fixed header gives
			// 32 rows of 32 pixels, or 1024 bytes.
			byte[] resultant = new byte[(header[0] * header[1])* 64];
			int position = 0;
			
			int dataSize = header[2] * 4;
			
			for(int n = 0; n < header[1]*8; n++)
			{
				for(int m = 0; m < header[0]*4;m++)
				{
					byte pixels = outbuffer[(n*dataSize)+m];
				resultant[position++] = (byte) 	(pixels & 0xF);
				resultant[position++] = (byte) ((pixels & 0xF0) >> 4);
				}
			}
			
			
			
			return resultant; 
	}
	public static byte[] flipTileHorizontal(byte[] header, byte[] source)
	{
		byte[] dest = new byte[source.length];
		int datasize = header[2] * 4;
		int destsize = header[0] *4;
		for(int n = 0; n < header[1]*8; n++)
		{
			for(int m = 0; m < destsize; m++)
			{
				byte pixels = source[m+(n*datasize)];
				// Reverses the bytes in each row and swaps the nibbles inside each byte, so the
				// pixel order fully reverses: 0x12 in the first byte becomes 0x21 in the last.
				// Bytes beyond the header's rows stay zero.
				dest[destsize-1-m + (n*datasize)] = (byte) (((pixels & 0x0F)<<4) | ((pixels & 0xF0)>>4));
			}
		}
		return dest;
	}
	public static byte[] flipTileVertical(byte[] header, byte[] source)
	{
		byte[] dest = new byte[source.length];
		int datasize = header[2] * 4;
		int destsize = header[0] *4;
		for(int n = 0; n < header[1]*8; n++)
		{
			for(int m = 0; m < destsize; m++)
			{
				// Row n moves to row (rows - 1 - n), with its bytes unchanged.
				dest[m + (((header[1]*8)-1-n)*datasize)] = source[m+(n*datasize)];
			}
		}
		return dest;
	}
	public static byte[] flipTileBoth(byte[] header, byte[] source)
	{
		byte[] dest = new byte[source.length];
		int datasize = header[2] * 4;
		int destsize = header[0] *4;
		for(int n = 0; n < header[1]*8; n++)
		{
			for(int m = 0; m < destsize; m++)
			{
				byte pixels = source[m+(n*datasize)];
				dest[destsize-1-m + (((header[1]*8)-1-n)*datasize)] = (byte) (((pixels & 0x0F)<<4) | ((pixels & 0xF0)>>4));
			}
		}
		return dest;
	}
	
	
	
	public static void main(String[] args) throws IOException
	{
		
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("File path?");
		String path = br.readLine();
		File f = new File(path);
		if(!f.exists()) System.exit(0);
		FileChannel fc = new FileInputStream(f).getChannel();
		// The mapping stays valid after its channel is closed, so the channel can be released
		// before decoding starts.
		MappedByteBuffer mb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
		fc.close();
		mb.order(ByteOrder.LITTLE_ENDIAN);
		
		CFETiles p = new CFETiles(mb);
		String filename = f.getName();
		// Cuts the name at its first dot, so "abc.tile.bin" is saved as binout/abc.bin.
		int dot = filename.indexOf('.');
		if(dot >= 0)
			filename = filename.substring(0, dot);
		File save = new File(String.format("binout/%s.bin", filename));
		Extractor.saveFile(p.expand(0),save);
	}
	
}
