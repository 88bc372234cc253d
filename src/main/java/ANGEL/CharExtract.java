/*
 * Reads one character entry's subfile table from the open archive and maps each subfile as a
 * read-only little-endian buffer. fc stays open until the caller closes it, and AngelLoader does
 * so after mapping.
 */
package ANGEL;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class CharExtract {
	
	ByteBuffer dataBuffer;
	FileChannel fc;
	int[] offsets;
	int[] lengths;
	int numfiles;
	int dataStart;
	
	CharExtract(RandomAccessFile file, int offset) throws IOException{
		
		dataStart = offset;
		fc = file.getChannel();
		file.seek(offset);
		offsets = new int[32];
		lengths = new int[32];
		
		System.out.println(offset);
		for(int n = 0;n<32;n++){
			// readInt is big-endian, so reverse gives the stored little-endian value, which is
			// then rebased: stored 0x1000 at dataStart 0x20000 becomes 0x20800.
			offsets[n] = reverse(file.readInt())-0x800+dataStart;
			lengths[n] = reverse(file.readInt());
			// Entry 0 is always kept; the first later entry that falls before dataStart ends the
			// table, and numfiles is set to that entry's index.
			if(n>0){
				if(offsets[n]<dataStart){
					numfiles = n; 
					break;
				}
			}
			
		}

		System.out.println(numfiles+" subfiles found.");
	}
	
	int reverse(int i){
		// This swaps all four bytes, so 0x11223344 becomes 0x44332211; >>> keeps sign bits out of
		// the two upper bytes.
		return ((i&0xFF)<<24)+((i&0xFF00)<<8)+((i&0xFF0000)>>>8)+((i&0xFF000000)>>>24);
	}
	
	public ByteBuffer getFile(Integer n){
		try {
			// Data starts 0x100 bytes past each table offset; the mapping stays valid once the
			// file is closed.
			return fc.map(FileChannel.MapMode.READ_ONLY, offsets[n]+0x100, lengths[n]).order(ByteOrder.LITTLE_ENDIAN);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * This reads limit() bytes from the buffer's current position, so the position must be 0;
	 * errors are printed rather than thrown.
	 */
	public static void saveFile(ByteBuffer data, File f){
		try {
			f.getParentFile().mkdirs();
			try (FileOutputStream fos = new FileOutputStream(f)) {
				byte[] databuffer = new byte[data.limit()];
				data.get(databuffer);
				fos.write(databuffer);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
