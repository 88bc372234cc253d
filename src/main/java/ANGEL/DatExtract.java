/*
 * Opens the archive and reads its top-level table of 8-byte offset and length pairs stored
 * little-endian. The first offset also marks where the table ends. The RandomAccessFile stays open
 * for CharExtract to use.
 */
package ANGEL;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class DatExtract {
	
	ByteBuffer dataBuffer;
	int[] offsets;
	int[] lengths;
	RandomAccessFile file;
	
	DatExtract(File f) throws IOException{
		
		file = new RandomAccessFile(f, "r");
		int firstOff = reverse(file.readInt());
		// With 8 bytes per entry, firstOff 0x100 gives 32 entries.
		int numfiles = firstOff/8;
		offsets = new int[numfiles];
		lengths = new int[numfiles];
		offsets[0] = firstOff;
		lengths[0] = reverse(file.readInt());
		
		for(int n = 1;n<numfiles;n++){
			offsets[n] = reverse(file.readInt());
			lengths[n] = reverse(file.readInt());
		}
		System.out.println(numfiles+" files found.");
	}
	
	int reverse(int i){
		return ((i&0xFF)<<24)+((i&0xFF00)<<8)+((i&0xFF0000)>>>8)+((i&0xFF000000)>>>24);
	}
	
	public RandomAccessFile getFile(){
		return file;
	}
	
	/**
	 * Only the array bounds limit index.
	 */
	public int getOffset(int index){
		return offsets[index];
	}
	
	public int getLength(int index){
		return lengths[index];
	}
	
}
