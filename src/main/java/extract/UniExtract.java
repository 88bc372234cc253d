/*
 * Splits a packed archive into numbered subfiles. The buffer starts with a little-endian entry
 * count, followed by four-byte entries: a 24-bit offset and a one-byte index. Each nonzero offset
 * closes the span opened by the previous one. main reads a path from standard input, maps the file
 * read-only and saves each subfile under out/.
 */
package extract;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

//REALLY limited class for extracting packed files
public class UniExtract extends Extractor {
	
	@Override
	protected void extract(ByteBuffer buffer) {
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		int numfiles = buffer.getInt();
		int start = -1;
		int end = -1;
		int index = 0;
		
		
		byte[] buf = new byte[4];
		for(int n=0;n<numfiles;n++) {
			
			buffer.get(buf);
			
			// Only the low three bytes form the offset; the fourth byte is the index. Zero entries
			// are skipped.
			int value = (buf[0] & 0xFF) | ((buf[1] & 0xFF)<<8) | ((buf[2] & 0xFF)<<16);
			if(value!=0){
				start = end;
				end = value;
				// On the first nonzero entry start is still -1, so no span is stored. With entries
				// 0x10 then 0x40, the second entry stores a span from 0x10 of length 0x30.
				if(start > 0) {
					if(end > buffer.limit()){
						end = buffer.limit();
						
					}
					filemap.put(index, new SubFile(index, start, end-start));
					
				}
				// The index byte is kept for the next entry, so each SubFile gets the index
				// stored with the entry that starts it.
				index = (buf[3]&0xFF);
			}
			
			
		}
		// The last span runs from the last offset to the buffer end.
		filemap.put(index, new SubFile(index, end, buffer.limit()-end));
	}
	
	public static void main(String[] args) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("File path?");
		String path = br.readLine();
		
		File f = new File(path);
		if(!f.exists())
			System.exit(0);
		
		UniExtract p = new UniExtract();
		
		FileChannel fc = new FileInputStream(f).getChannel();
		MappedByteBuffer mb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
		fc.close();
		p.setBuffer(mb);
		
		String filename = f.getName();
		int dot = filename.indexOf('.');
		if(dot >= 0)
			filename = filename.substring(0, dot);
		for(Integer n : p.getKeys()){
			// For example, "data.pak" with key 7 is saved as out/data007.bin.
			File save = new File(String.format("out/%s%03d.bin", filename, n));
			saveFile(p.getFile(n), save);
        }
	}
}
