/*
 * Splits a little-endian file whose header is a table of 4-byte offsets; the first word is both
 * the first member's offset and the table's byte size. Each nonzero entry closes the previous
 * piece and opens the next, and zero entries leave no key. Ends are clamped to the buffer limit,
 * and the rest after the last offset becomes one more piece.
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

public class BinExtract extends Extractor {

	public BinExtract() {
		
	}
	
	
	@Override
	protected void extract(ByteBuffer b) {
		b.order(ByteOrder.LITTLE_ENDIAN);
		//unsigned int, but assumed not to be negative
		int firstOff= b.getInt();
		int numfiles = firstOff/4 - 1;		
		
		int start = -1;
		int end = firstOff;
		// E.g. firstOff 0x10, entries 0x30, 0, 0x50 and limit 0x60 give pieces 0 (0x10, 0x20) and
		// 2 (0x30, 0x20), then piece 3 (0x50, 0x10).
		for (int n = 0; n < numfiles; n++) {
			int value = b.getInt();
			if (value != 0) {
				start = end;
				end = value;
				if (start > 0) {
					if (end > b.limit()) {
						end = b.limit();
					}
					filemap.put(n,
							new SubFile(n, start, end - start));
				} 
			}
		}
		if (end < b.limit()) {
			filemap.put(numfiles, 
					new SubFile(numfiles, end, b.limit() - end)); 
		}
	}
		
	
	
	public static void main(String[] args) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("File path?");
		String path = br.readLine();
		
		File f = new File(path);
		if (!f.exists()) System.exit(0);
		BinExtract p = new BinExtract();
		FileChannel fc = new FileInputStream(f).getChannel();
		MappedByteBuffer mb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
		fc.close();
		p.setBuffer(mb);
		String filename = f.getName();
		int dot = filename.indexOf('.');
		if (dot >= 0) filename = filename.substring(0, dot);
		for (Integer n : p.getKeys()) {
			File save = new File(String.format("binout/%s%03d.bin", filename, n));
			Extractor.saveFile(p.getFile(n), save);
		}
		
	}
}
