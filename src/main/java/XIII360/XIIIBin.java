/*
 * Reads an archive's table of contents into a name-to-SubFile map and serves each entry as a
 * read-only memory-mapped slice of the open file. The table is a run of 256-byte records, and the
 * first record's data offset also marks where the table ends. main extracts every entry into a
 * binout folder, turning the stored backslashes into path separators.
 */
package XIII360;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class XIIIBin{
	static final String magicfile = "media.kof";
	
	HashMap<String, SubFile> files;
	
	RandomAccessFile file;
		
	/**
	 * Any failure while reading the table is rethrown as IllegalArgumentException.
	 */
	public XIIIBin(File f){
		try{
			setFile(f);
		}
		catch(Exception e){
			throw new IllegalArgumentException(e);
		}		
	}
	
	public boolean fileExists(String filename){
		return files.containsKey(filename);
	}
	
	/**
	 * Names must match the trimmed table name exactly. An unknown name gives null from the map,
	 * and getOffset then throws. The mapped buffer stays usable after file is closed, but the call
	 * itself needs file open.
	 */
	public ByteBuffer getFile(String filename){
		SubFile subfile = files.get(filename);
		System.out.println(subfile);
		try {
			return file.getChannel().map(FileChannel.MapMode.READ_ONLY, subfile.getOffset(), subfile.getSize());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}	
	}
	
	/**
	 * Record layout: a 244-byte name, then three big-endian ints for offset, an unknown value and
	 * size. Data begins after the table, so the first offset divided by 0x100 is the entry count:
	 * an offset of 0x3000 means 48 entries. A repeated name replaces the earlier entry.
	 */
	public void setFile(File f) throws IOException{
		file = new RandomAccessFile(f, "r");
		
		files = new HashMap<String, SubFile>();
		
		String name;
		byte[] stringBuffer = new byte[244];
		int offset;
		int fSize;
		
		file.read(stringBuffer);
		// trim drops the NUL padding along with spaces, since both are at or below ' '.
		name = new String(stringBuffer).trim();
		
		offset = file.readInt();
		file.readInt(); //unk
		fSize = file.readInt();
		int numfiles = offset/0x100;
		
		files.put(name, new SubFile(0, name, offset, fSize));
		
		for(int n = 1 ; n < numfiles	; n++){
			file.read(stringBuffer);
			name = new String(stringBuffer).trim();
			offset = file.readInt();
			file.readInt(); //unk
			fSize = file.readInt();
			files.put(name, new SubFile(n, name, offset, fSize));
		}
		
		System.out.println(numfiles + " files found.");
	}
	
	public static void main(String[] args) throws IOException{
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("File path?");
		String path = br.readLine();
		File f = new File(path);
		if(!f.exists()){
			System.err.println("Can't find it.");
			System.exit(0);
		}
		XIIIBin p = new XIIIBin(f);
		String filename = f.getName();
		int dot = filename.indexOf('.');
		if(dot >= 0) filename = filename.substring(0, dot);
		// Comparing canonical paths against this prefix stops names with ".." or absolute parts
		// from writing outside binout.
		String basePath = new File("binout").getCanonicalPath() + File.separator;
		for(SubFile n: p.files.values()){
			File save = new File(String.format("binout/%s", n.toString().replace('\\', '/')));
			try{
				if(!save.getCanonicalPath().startsWith(basePath)){
					throw new IOException("Entry outside output folder: " + n.toString());
				}
				save.getParentFile().mkdirs();
				save.createNewFile();
				FileOutputStream fos = new FileOutputStream(save);
				byte[] buffer = new byte[n.getSize()];
				p.getFile(n.toString()).get(buffer);
				fos.write(buffer);
				fos.close();
			}
			catch(Exception e){
				// A failed entry is reported and the loop goes on with the rest.
				System.err.println("Could not write " + n.toString());
			}
			
		}
	}
}
