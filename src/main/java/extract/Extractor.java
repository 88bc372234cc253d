/*
 * Base for archive splitters: setBuffer stores the buffer, starts a fresh index-to-SubFile map and
 * runs the subclass's extract to fill it. getFile copies one entry's bytes, returning null before
 * setBuffer or for an unknown key. saveFile writes bytes after creating parent folders, printing
 * I/O errors rather than throwing them.
 */
package extract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Set;

public abstract class Extractor {
	
	protected HashMap<Integer, SubFile> filemap;
	
	ByteBuffer dataBuffer;
	protected abstract void extract(ByteBuffer b);
	
	public void setBuffer(ByteBuffer b) {
		dataBuffer = b;
		filemap = new HashMap<Integer, SubFile>();
		extract(dataBuffer);
	}
	
	protected Set<Integer> getKeys() {
		return filemap.keySet();
	}
	
	public byte[] getFile(Integer n) {
		if (dataBuffer == null  
				|| filemap.get(n) == null)
			return null;
		return filemap.get(n).get(dataBuffer);		
	}

	public static void saveFile(byte[] data, File f) {
		try {
			f.getParentFile().mkdirs();
			
			try (FileOutputStream fos = new FileOutputStream(f)) {
				fos.write(data);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
}
