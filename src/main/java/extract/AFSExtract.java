/*
 * Parses an AFS archive in a ByteBuffer and serves its members, and setBuffer must run before
 * either getFile. It reads a 4-byte magic, a file count, one offset and length pair per file and a
 * directory offset. At that directory it reads one 48-byte record per file: a 32-byte name, six
 * shorts and a fill word, keyed by trimmed name. main maps a file, then writes each member under
 * binout using the recorded length.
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
import java.util.HashMap;

public class AFSExtract {
	int[] offsets;
	int[] lengths;
	ByteBuffer data;
	HashMap<String, AFSFile> files;

	/**
	 * The slice starts at the member's offset but runs to the archive end, so callers bound reads
	 * with lengths; the shared buffer's position is moved.
	 */
	public ByteBuffer getFile(int index) {
		data.position(offsets[index]);
		return data.slice();
	}

	public ByteBuffer getFile(String filename) {
		AFSFile file = files.get(filename);
		System.out.println(file);
		return getFile(file.getIndex());
	}

	public void setBuffer(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		byte[] header = new byte[4];
		// AFS header (4 bytes)
		bb.get(header);
		System.out.println(new String(header));

		int nfiles = bb.getInt();
		offsets = new int[nfiles];
		lengths = new int[nfiles];

		files = new HashMap<String, AFSFile>(nfiles);

		for (int n = 0; n < nfiles; n++) {
			offsets[n] = bb.getInt();
			lengths[n] = bb.getInt();
		}

		int diroff = bb.getInt();
		// skip fill word
		bb.getInt();
		bb.position(diroff);

		byte[] stringbuffer = new byte[32];
		for (int n = 0; n < nfiles; n++) {
			bb.get(stringbuffer);
			AFSFile afs = new AFSFile(n, new String(stringbuffer),
					bb.getShort(), bb.getShort(), bb.getShort(), bb.getShort(),
					bb.getShort(), bb.getShort());
			// skip trailing fill word
			bb.getInt();
			// Members with the same trimmed name overwrite earlier map entries.
			files.put(afs.toString(), afs);
		}

		data = bb;
	}

	public static void main(String[] args) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("File path?");
		String path = br.readLine();

		File f = new File(path);
		if (!f.exists())
			System.exit(0);
		AFSExtract p = new AFSExtract();
		FileChannel fc = new FileInputStream(f).getChannel();
		MappedByteBuffer mb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
		fc.close();
		p.setBuffer(mb);
		for (AFSFile file : p.files.values()) {
			byte[] buffer = new byte[p.lengths[file.getIndex()]];
			p.getFile(file.getIndex()).get(buffer);
			Extractor.saveFile(buffer, new File(String.format("binout/%s", file)));
		}
	}

}
