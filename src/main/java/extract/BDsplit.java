/*
 * Splits a big-endian file into pieces, each ending with a marker of 0x00077777 followed by three
 * 0x77777777 words. extract scans one int at a time, tracks progress through the marker in
 * endcount, and records a piece from the previous split through the marker's end. main writes each
 * piece to binout as the base name plus a three-digit number.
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

public class BDsplit extends Extractor {

	public BDsplit() {
		
	}
	
	final int endflag1 = 0x77777;
	final int endflag2 = 0x77777777;
	@Override
	protected void extract(ByteBuffer b) {
		b.order(ByteOrder.BIG_ENDIAN);
		int endcount = 0;
		int startpos = 0;
		int filenum = 0;
		while (b.remaining() > 0) {
			int input = b.getInt();
			switch (input) {
			case endflag1:
				if (endcount == 0)
					endcount++;
				break;
			case endflag2:
				if (endcount > 0)
					endcount++;
				break;
			default:
				endcount = 0;
			}
			// E.g. words 0x77777 followed by three 0x77777777 give counts 1, 2, 3, 4; a repeated
			// 0x77777 keeps the count at 1. Bytes after the last marker form no piece.
			if (endcount == 4) {
				filemap.put(filenum, 
						new SubFile(filenum++, startpos, b.position() - startpos));
				startpos = b.position();
			}
		}
	}
	
	public static void main(String[] args) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("File path?");
		String path = br.readLine();
		
		File f = new File(path);
		if (!f.exists()) System.exit(0);
		BDsplit p = new BDsplit();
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
