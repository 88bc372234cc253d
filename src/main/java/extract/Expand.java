/*
 * Decompresses a byte stream with back references. expand reads control bytes: 0xC0 ends, 0xC1
 * escapes the next byte as a literal, 0xC2 to 0xFF copy (code - 0xC0) bytes from a distance given
 * by the next byte, and lower values are literals. Output goes into one of two 256-byte windows;
 * each full window is appended and the other takes over. expandHeader skips a length-prefixed
 * header first, while tileFix and byteFlip reshape decoded bytes.
 */
package extract;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class Expand {
	
	/**
	 * The first word is the header size including itself; the remaining headersize - 4 bytes are
	 * read past, then expansion starts right after them.
	 */
	public static byte[] expandHeader(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		int headersize = bb.getInt();
		byte[] header = new byte[headersize - 4];
		int numtiles = 0;
		bb.get(header);
		for (int n = 0; n < header[2]; n++) {
			for (int m = 0; m < header[3]; m++) {
				int temp = header[6 + n] & (1 << (7 - m)); 
				if (temp > 0) numtiles++;
			}			
		}
		
		return expand(bb);
	}
	
	public static byte[] expand(ByteBuffer bb) {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// two alternating 256-byte windows; back references may reach into the other one
		byte[][] buffers = new byte[2][256];
		int position = 0;
		
		boolean bufferswitch = false;
		boolean end = false;
		
		while (bb.remaining() > 0  && !end) {
			byte current = bb.get();
			int check = current & 0xFF;
			if (check == 0xC0) {
				end = true;	
				break;
			} else if (check == 0xC1) {
				if (bufferswitch)
					buffers[1][position++] =  bb.get();
					else
					buffers[0][position++] =  bb.get();
			} else if (check >= 0xC0) {
				check -= 0xC0;				
				int prev = bb.get() & 0xFF;
				
				for (int n = 0; n < check; n++) {
					// A distance reaching before the window start wraps into the other window:
					// position 3 with prev 5 reads index 254 there. Distance 1 repeats the last
					// byte, since each copied byte is readable on the next step.
					int copyfrom = position - prev;
					int otherbuffer = bufferswitch ? 1 : 0;
					if (copyfrom < 0) {
						otherbuffer = bufferswitch ? 0 : 1;
						copyfrom += 256;
					}
					if (bufferswitch) {
						buffers[1][position++] = buffers[otherbuffer][copyfrom];
					} else {
						buffers[0][position++] = buffers[otherbuffer][copyfrom];
					}
					// A copy that fills the window is flushed here, so the rest of the run
					// continues at index 0 of the other one.
					if (position == 256) {
						try {
							if (bufferswitch) 
								baos.write(buffers[1]);
							else
								baos.write(buffers[0]);
						} catch (IOException e) {
							e.printStackTrace();
						}
						bufferswitch = !bufferswitch;
						position -= 256;
					}
				}
			} else {
				if (bufferswitch) 
					buffers[1][position++] = current;
				else
					buffers[0][position++] = current;
			}
			if (position == 256) {
				try {
					if (bufferswitch) 
						baos.write(buffers[1]);
					else
						baos.write(buffers[0]);
				} catch (IOException e) {
					e.printStackTrace();
				}
				bufferswitch = !bufferswitch;
				position -= 256;
			}
		}
		// Only the filled part of the last window is written.
		if (position < 256) {
			try {
				if (bufferswitch) 
					baos.write(java.util.Arrays.copyOf(buffers[1], position));
				else
					baos.write(java.util.Arrays.copyOf(buffers[0], position));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return baos.toByteArray();		
	}
	
	
	/**
	 * Keeps the first 8 bytes of every 16-byte row in the first 256 bytes of each 512-byte block,
	 * 128 bytes per block; e.g. block 1, m = 2 copies input 544..551 to output 144..151. Bytes
	 * past the last full block leave the output's tail zero.
	 */
	public static byte[] tileFix(byte[] input) {
		byte[] output = new byte[input.length / 4];
		
		for (int n = 0; n < (input.length / 512); n++) {
			for (int m = 0; m < 16; m++) {
				System.arraycopy(input, (n * 512 + m * 16), 
						output, 
						m * 8 + (n * 128), 
						8);
			}
		}
		
		return output;
	}
	
	public static byte[] byteFlip(byte[] input) {		
		for (int n = 0; n < input.length; n++) {
			if (input[n] == 0) continue;
			// Swaps the nibbles in place, e.g. 0x1F becomes 0xF1, and returns the same array.
			input[n] = (byte) ((input[n] & 0xF) << 4 | (input[n] & 0xF0) >> 4);
		}
		return input;
	}
	
	
	public static void main(String[] args) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("File path?");
		String path = br.readLine();
		
		File f = new File(path);
		if (!f.exists()) System.exit(0);
		FileChannel fc = new FileInputStream(f).getChannel();
		MappedByteBuffer mb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());	
		fc.close();
		String filename = f.getName();
		int dot = filename.indexOf('.');
		if (dot >= 0) filename = filename.substring(0, dot);
		
		byte[] outbytes = expand(mb);
		File save = new File(String.format("expanded/%s.binx", filename));
		Extractor.saveFile(outbytes, save);
		
	}
}
