/*
 * Opens an archive read-only, checks its first four bytes against VFS and reads header ints with
 * the bytes swapped by reverse. It then walks three regions that follow one another in the file,
 * counting entries in each, and prints the counts. The regions are data blocks up to unkStart,
 * records with a two-byte length up to namesStart, and names with a two-byte length up to end of
 * file. filemap is not filled here, and the file is closed before the constructor returns.
 */
package XDQQ;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class vfsFile {

	/**
	 * Compared against the first four bytes of the file.
	 */
	static final String VFS  = new String(new byte[] { 0x76, 0x66, 0x73, 0x20 });

	/**
	 * Compared against the four-byte tag that opens each block in the data region.
	 */
	static final String DATA  = new String(new byte[] { 0x64, 0x61, 0x74, 0x61 });
	
	RandomAccessFile file;
	
	Map<String, SubFile> filemap = new HashMap<String, SubFile>() ;
	
	vfsFile(File f) throws IOException{
			file = new RandomAccessFile(f, "r");
			
			byte[] buffer = new byte[4];
			
			file.read(buffer);
			String verify = new String(buffer);
			if(!verify.equals(VFS)){
				System.err.println("Invalid file.");
				// A mismatch ends the process with status 0 before any region is read.
				System.exit(0);
			}
			// Header layout: skipped int at 4, chunk size at 8, skipped int at 12, start of data
			// region at 16.
			file.readInt();
			int chunkSize = reverse(file.readInt());
						
			file.readInt();
			int dataStart = reverse(file.readInt());
			
			// The second header group starts at 0x20: the second region's start, two more ints,
			// then the names region's start at 0x2C.
			file.seek(0x20);
			int unkStart = reverse(file.readInt());
			file.readInt();
			reverse(file.readInt());
			
			int namesStart = reverse(file.readInt());
			file.readInt();
			reverse(file.readInt());
			
			int size;
			int datalength;
			
			int dataPos = 0;
			int namePos = 0;
			
			int numfiles = 0;
			int numnames = 0;
			int unkPos = 0;
			int numunks = 0;
			
			while(true){
				int currentPos = dataStart + dataPos;
				if(currentPos >= unkStart){
					break;
				}
				file.seek(currentPos);
				file.read(buffer);
				verify = new String(buffer);
				if(!verify.equals(DATA)){
					System.err.println("Oops. " + currentPos);
					System.exit(0);
				}
				// A block's count field times chunkSize gives its full length, tag included, so
				// the next block starts that far on; for example, count 3 with chunkSize 0x800
				// advances dataPos by 0x1800.
				size = reverse(file.readInt()) * chunkSize;
				dataPos += size;
				numfiles++;
			}
			while(true){
				int currentPos = unkStart + unkPos;
				if(currentPos >= namesStart){
					break;
				}
				file.seek(currentPos);
				// A 16-bit little-endian length: bytes 0x10, 0x01 give 0x10 + 0x100 = 272.
				datalength = (file.read() & 0xFF) + (file.read() << 8);
				System.out.println(reverse(file.readInt()));
				buffer = new byte[datalength];
				file.read(buffer);
				// Each record is a 2-byte length, a 4-byte int and the payload, hence 6 +
				// datalength.
				unkPos += 6 + datalength;
				numunks++;
			}
			while(true){
				int currentPos = namesStart + namePos;
				if(currentPos  >= file.length()){
					break;
				}
				file.seek(currentPos);
				datalength = (file.read() & 0xFF) + (file.read() << 8);
				buffer = new byte[datalength];
				file.read(buffer);
				// Each name is a 2-byte length followed by that many bytes.
				namePos += 2 + datalength;
				numnames++;
			}
			System.out.println(numfiles + " files found.");
			System.out.println(numunks + " unknowns found.");
			System.out.println(numnames + " names found.");
			file.close();
		} 
	
	
	/**
	 * Swaps byte order, so 0x11223344 becomes 0x44332211; the masks never overlap, so + acts as |,
	 * and >>> keeps the top byte from being sign-extended.
	 */
	int reverse(int i){ 
		return ((i & 0xFF) << 24) + ((i & 0xFF00) << 8) + ((i & 0xFF0000) >>> 8) + ((i & 0xFF000000) >>> 24);
	}
	/* Convenience class */
	class SubFile{
		String name;
		int offset;
		int size;
		
		SubFile(String name, int offset, int size){
			this.name = name;
			this.offset = offset;
			this.size = size;
		}
	}
	

	
	/**
	 * Reads a path from standard input and exits quietly if it does not exist; parsing and
	 * printing all happen in the constructor.
	 */
	public static void main(String[] args) throws IOException{
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("File path?");
		String path = br.readLine();
		File f = new File(path);
		if(!f.exists()) System.exit(0);
		new FileInputStream(f).getChannel().close();
		vfsFile p = new vfsFile(f);
		String filename = f.getName();
		// Cuts the name at its first dot, so "a.b.vfs" becomes "a".
		int dot = filename.indexOf('.');
		if(dot >= 0) filename = filename.substring(0, dot);
	}
}
