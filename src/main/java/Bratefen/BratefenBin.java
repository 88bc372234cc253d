/*
 * Reads the directory of a "PACK" archive and hands out its members by name. setBuffer checks the
 * four-byte signature and reads a file count. It then reads one 0x50-byte entry per file: a
 * 64-byte Shift-JIS name, two skipped ints, an offset and a size. getFile seeks the shared buffer
 * to a member. main maps a file named on standard input and writes each member under binout.
 */
package Bratefen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class BratefenBin {
	static final String magic = "PACK";
	
	protected ByteBuffer data;
	HashMap<String,SubFile> files;
	
	public BratefenBin(ByteBuffer b) {
		setBuffer(b);
	}
	
	public boolean fileExists(String filename) {
		return files.containsKey(filename);
	}
	
	public ByteBuffer getFile(String filename) {
		SubFile file = files.get(filename);
		System.out.println(""+file);
		// An unknown name leaves file null, and this line then throws NullPointerException, so
		// callers check fileExists first.
		data.position(file.getOffset());
		// The slice shares the archive's content, starting at the stored offset, and its limit is
		// set to the entry size.
		ByteBuffer returnBuffer = data.slice();
		returnBuffer.limit(file.getSize());
		return returnBuffer;
	}
	
	public void setBuffer(ByteBuffer b) {
		b.order(ByteOrder.LITTLE_ENDIAN);
		data = b;
		files = new HashMap<String, SubFile>();
		byte[] signature = new byte[4];
		b.get(signature);
		if (!magic.equals(new String(signature))) {
			throw new IllegalArgumentException("File type mismatch.");
		}
		int numfiles = b.getInt();
		byte[] stringBuffer = new byte[0x40];
		for (int n = 0; n < numfiles; n++) {
			b.get(stringBuffer);
			String name = "";
			try {
				// trim strips the NUL padding left in the fixed 64-byte name field.
				name = new String(stringBuffer,"SJIS").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			b.getInt();
			b.getInt();
			int offset = b.getInt();
			int fSize = b.getInt();
			// A repeated name replaces the earlier entry in the map.
			files.put(name, new SubFile(n,name,offset,fSize));
		}
		System.out.println(numfiles+" files found.");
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
		FileChannel fc = new FileInputStream(f).getChannel();
		MappedByteBuffer mb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
		fc.close();
		BratefenBin p = new BratefenBin(mb);
		String filename = f.getName();
		int dot = filename.indexOf('.');
		if (dot >= 0) filename = filename.substring(0, dot);
		File base = new File("binout").getCanonicalFile();
		for (SubFile n : p.files.values()) {
			File save = new File(String.format("binout/%s",n.toString()));
			try {
				// Skips any member whose resolved path, after '..' and links, would fall outside
				// the binout directory.
				if (!save.getCanonicalPath().startsWith(base.getPath() + File.separator)) {
					System.err.println("Could not write "+n.toString());
					continue;
				}
				save.getParentFile().mkdirs();
				save.createNewFile();
				FileOutputStream fos = new FileOutputStream(save);
				try {
					byte[] buffer = new byte[n.getSize()];
					p.getFile(n.toString()).get(buffer);
					fos.write(buffer);
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				System.err.println("Could not write "+n.toString());
			}
		}
	}
	
}
