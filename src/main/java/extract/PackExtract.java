/*
 * Splits a little-endian pack whose header is a member count followed by one absolute offset and
 * length pair per member. extract stores each pair as a SubFile keyed by table position and prints
 * the count, and main writes each member to binout.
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

public class PackExtract extends Extractor {

	

	@Override
	protected void extract(ByteBuffer b) {
		b.order(ByteOrder.LITTLE_ENDIAN);
		int numfiles = b.getInt();		
		// header is a list of (start, length) pairs
		for (int n = 0; n < numfiles; n++) {
			int start = b.getInt();
			int length = b.getInt();			
			// Pairs are not checked against the buffer size here; one past the end fails only when
			// getFile reads it.
			filemap.put(n, new SubFile(n, start, length));
		}
		System.out.println(numfiles);
	}
	
	
	
	public static void main(String[] args) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("File path?");
		String path = br.readLine();
		
		File f = new File(path);
		if (!f.exists()) System.exit(0);
		PackExtract p = new PackExtract();
		FileChannel fc = new FileInputStream(f).getChannel();
		MappedByteBuffer mb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
		fc.close();
		p.setBuffer(mb);
		String filename = f.getName();		
		int dot = filename.indexOf('.');
		if (dot >= 0) filename = filename.substring(0, dot);
		for (Integer n : p.getKeys()) {
			// The base name stops at the first dot, so member 7 of x.y.pak becomes
			// binout/x007.bin.
			File save = new File(String.format("binout/%s%03d.bin", filename, n));
			Extractor.saveFile(p.getFile(n), save);
		}
		
	}
}
