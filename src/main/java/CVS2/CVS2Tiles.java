package CVS2;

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

/**
 * Compressed tile sets, indexed by an offset table at the top of the data.
 * Each set starts with a four byte header.
 */
public class CVS2Tiles {
	int[] offsets;
	ByteBuffer data;
	
	public CVS2Tiles(ByteBuffer bb){
		bb.order(ByteOrder.LITTLE_ENDIAN);
		int first = bb.getInt();
		// The first offset also ends the table, giving first/4 entries.
		offsets = new int[first/4];
		offsets[0] = first;
		for(int n = 1; n < offsets.length; n++){
			offsets[n] = bb.getInt();
		}
		data = bb;
	}
	
	public byte[] getTileHeader(int index){
		// Each call moves the shared buffer position, so reads from this buffer must not
		// interleave.
		data.position(offsets[index]);
		byte[] header = new byte[4];
		data.get(header);
		return header;
	}
	
	public byte[] getTile(int index){
		return expand(offsets[index]);
	}
	
	/*
	 * Byte #3 of the header has something to do with the width of the tile.
	 */
	public byte[] expand(int offset){
		data.position(offset);
		byte[] header = new byte[4];
		data.get(header);
		// The output is header[2]*header[3]*32 bytes, e.g. 2 and 2 give 128.
		byte[] outbuffer = new byte[header[2]*header[3]*32];
		int position = 0;
		while(position < outbuffer.length){
			//each bit of the check byte marks a back-reference for one of the next eight bytes
			byte check = data.get();
			// Each check byte governs the next eight items, bit 7 first.
			for(int n = 0; n < 8; n++){
				byte value = data.get();
				if((check & (1<<(7-n))) != 0){
					// The low nibble plus 2 is the count (2 to 17) and the high nibble plus 1 is
					// the distance (1 to 16). For example, 0x31 copies 3 bytes from 4 back. A
					// count longer than the distance repeats the run.
					int count = (value&0x0F)+2;
					int prev = ((value&0xF0)>>4)+1;
					for(int m = 0; m < count; m ++){
						outbuffer[position] = outbuffer[position - prev];
						position++;
						if(position >= outbuffer.length){ break; }
					}
				} else {
					outbuffer[position++] = value;
				}
				// Stops partway through a group once the output is full; the remaining check bits
				// are ignored.
				if(position >= outbuffer.length){ break; }
			}
		}
		
		return outbuffer;
	}
	
	public byte[] expand2(byte[] header, byte[] outbuffer){
		// Unpacks to one byte per pixel, low nibble first, and drops the row padding beyond
		// 4*header[0] bytes.
		byte[] resultant = new byte[header[0]*header[1]*64];
		int position = 0;
		int dataSize = 4 * header[2];
		for(int n = 0; n < 8*header[1]; n++){
			for(int m = 0; m < 4*header[0]; m++){
				byte value = outbuffer[n * (dataSize) + m];
				resultant[position++] = (byte)(value&0x0F);
				resultant[position++] = (byte)((value&0xF0)>>4);
			}
		}
		return resultant;
	}
	
	public static byte[] flipTileHorizontal(byte[] header, byte[] source){
		byte[] dest = new byte[source.length];
		int datasize = 4 * header[2];
		int destsize = 4 * header[0];
		for(int n = 0; n < 8*header[1]; n++){
			for(int m = 0; m < destsize; m++){
				byte value = source[m + n * datasize];
				//swap nibbles in addition to horizontal flip
				dest[(destsize - 1 - m) + n * datasize] = (byte)(((value&0xF)<<4)|((value&0xF0)>>4));
			}
		}
		return dest;
	}
	
	public static byte[] flipTileVertical(byte[] header, byte[] source){
		byte[] dest = new byte[source.length];
		int datasize = 4 * header[2];
		int destsize = 4 * header[0];
		for(int n = 0; n < 8*header[1]; n++){
			for(int m = 0; m < destsize; m++){
				// Only the row order is reversed; the bytes within a row are copied unchanged.
				dest[m + ((8*header[1])-1-n) * datasize] = source[m + n * datasize];
			}
		}
		return dest;
	}
	
	public static byte[] flipTileBoth(byte[] header, byte[] source){
		byte[] dest = new byte[source.length];
		int datasize = 4*header[2];
		int destsize = 4*header[0];
		for(int n = 0; n < 8*header[1]; n++){
			for(int m = 0; m < destsize; m++){
				byte value = source[m + n * datasize];
				//swap nibbles in addition to horizontal/vertical flip
				dest[((destsize - 1 - m)) + ((8*header[1] - 1 - n)) * datasize] = (byte)(((value&0xF)<<4)|((value&0xF0)>>4));
			}
		}
		return dest;
	}
	
	public static void main(String[] args) throws IOException{
		BufferedReader br = new BufferedReader(
												new InputStreamReader(
																						System.in
																					)
																			);
		System.out.println("File path?");
		String path = br.readLine();
		File f = new File(path);
		if(!f.exists()){ System.exit(0); }
		FileChannel fc = (new FileInputStream(f)).getChannel();
		MappedByteBuffer mb = fc.map(FileChannel.MapMode.READ_ONLY,0, fc.size());
		fc.close();
		mb.order(ByteOrder.LITTLE_ENDIAN);
		CVS2Tiles p = new CVS2Tiles(mb);
		String filename = f.getName();
		int dot = filename.indexOf('.');
		if(dot >= 0) filename = filename.substring(0, dot);
		File save = new File(String.format("expanded/%s.bin", filename));
		// Expands only the first tile set and saves it under "expanded" with the input's base
		// name.
		Extractor.saveFile(p.getTile(0), save);
	}

}
