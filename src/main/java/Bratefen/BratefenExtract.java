/*
 * Splits a container into numbered sub-files for the generic Extractor by filling its filemap.
 * extract reads a total size and then a table of end offsets. extract2 reads a count followed by
 * offset and size pairs. main maps a file named on standard input and saves every entry under
 * binout.
 */
package Bratefen;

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

public class BratefenExtract extends Extractor {
	@Override
	protected void extract(ByteBuffer b) {
		b.order(ByteOrder.LITTLE_ENDIAN);
		int fSize = b.getInt();
		if (b.limit() != fSize) {System.err.println("File size mismatch.");}
		int firstOff = b.getInt();
		// The table follows the size and first-offset ints and ends where the first entry begins.
		// For example, firstOff 32 gives 32/4 - 2 = 6 more ints, covering bytes 8 to 31.
		int numfiles = firstOff/4 - 2;
		int start = -1;
		int end = firstOff;
		for (int n = 0; n < numfiles; n++) {
			int value = b.getInt();
			start = end;
			// Each value ends one entry and starts the next. Zero means the entry runs to the
			// stated size.
			if (value == 0) {end = fSize;} else {end = value;}
			if (start > 0) {
				if (end > b.limit()) {end = b.limit();}
				filemap.put(n, new extract.SubFile(n, start, end-start));}
		}
		// Data past the last end becomes one extra entry numbered numfiles.
		if (end < fSize) {
			filemap.put(numfiles, new extract.SubFile(numfiles,end,fSize-end));
			System.out.println(numfiles);}
	}
	
	protected void extract2(ByteBuffer b) {
		b.order(ByteOrder.LITTLE_ENDIAN);
		int numfiles = b.getInt();
		for (int n = 0; n < numfiles; n++) {
			int off = b.getInt();
			int size = b.getInt();
			filemap.put(n, new extract.SubFile(n,off, size));
		}
	}
	
	public static void main(String[] args) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("File path?");
		String path = br.readLine();
		File f = new File(path);
		if (!f.exists()) {
			System.err.println("Can't find it.");
			System.exit(0);
		}
		BratefenExtract p = new BratefenExtract();
		FileChannel fc = new FileInputStream(f).getChannel();
		MappedByteBuffer mb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
		fc.close();
		p.setBuffer(mb);
		String filename = f.getName();
		int dot = filename.indexOf('.');
		if (dot >= 0) filename = filename.substring(0, dot);
		for (Integer n : p.getKeys()) {
			// Every entry is saved with a .wav name whatever its content.
			File save = new File(String.format("binout/%s%03d.wav",filename,n));
			saveFile(p.getFile(n),save);
		}
	}

}
