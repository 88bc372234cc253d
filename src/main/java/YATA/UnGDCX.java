/*
 * Reads a container that starts with "GDCX", recording each entry's name, data offset and length,
 * and inflates entries on demand. readFile must run first. It fills files and keeps the open
 * RandomAccessFile that getFile later seeks. Entry data is zlib-compressed and inflated into one
 * shared buffer, then copied out at its inflated length. main asks for a path and writeAll writes
 * each entry below an "output" folder, skipping names that resolve outside it.
 */
package YATA;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class UnGDCX {

	static final String magic = new String(new byte[] { 'G', 'D', 'C', 'X' });
	ArrayList<gdcFile> files;
	RandomAccessFile rawFile;
	/**
	 * Shared by name and entry inflation, so results are copied out before the next call.
	 */
	private byte[] inflateBuffer = new byte[1024 * 1024 * 2];

	void readFile(RandomAccessFile file) throws IOException {
		rawFile = file;
		files = new ArrayList<gdcFile>();
		int nfiles;
		rawFile.seek(0);
		byte[] buffer = new byte[4];
		rawFile.read(buffer);
		if (!magic.equals(new String(buffer))) {
			throw new IOException("File header mismatch.");
		}

		// After the magic come a version byte, two flag bytes and a little-endian entry count.
		int version = rawFile.read();
		boolean plaintextFileNames = rawFile.readBoolean();
		boolean hasFooter = rawFile.readBoolean();
		nfiles = getInt();
		// Starting at 1 reads count - 1 entry headers; a count of 5 reads 4.
		for (int n = 1; n < nfiles; n++) {
			int check = rawFile.readUnsignedByte();
			int check2 = rawFile.readUnsignedByte();
			boolean print = false;
			// A first check byte of 0 marks an empty slot with a name but no length or data, and
			// that slot is not listed. Any other entry must start with bytes 1 and 9.
			if (check == 0) {
				System.out.println("Looks like there's nothing here.  ");
				print = true;
			} else if (check != 1 || check2 != 9) {
				throw new IOException("Anomaly at " + rawFile.getFilePointer());
			}
			int fnamelength = rawFile.readUnsignedByte();
			byte[] cfname = new byte[fnamelength];
			rawFile.read(cfname);
			String fname;
			int expandedbytes;
			if (plaintextFileNames)
				fname = new String(cfname);
			else {
				expandedbytes = 0;
				try {
					expandedbytes = inflate(cfname, inflateBuffer);
				} catch (DataFormatException e) {
					e.printStackTrace();
				}
				fname = new String(inflateBuffer, 0, expandedbytes);
			}
			int dlength = 0;
			int doff = 0;
			// The data follows its little-endian length directly; its offset is recorded and the
			// data skipped.
			if (!print) {
				dlength = getInt();
				doff = (int) rawFile.getFilePointer();
				rawFile.skipBytes(dlength);
			}
			int foff = 0;
			// Each footer is a fixed 0x19 = 25 bytes.
			if (hasFooter) {
				foff = (int) rawFile.getFilePointer();
				rawFile.skipBytes(0x19);
			}
			if (!print)
				files.add(new gdcFile(fname, doff, foff, dlength));
			System.out.println(fname);
		}
		System.out.println(files.size());
	}

	int inflate(byte[] compressedBytes, byte[] outputBuffer) throws DataFormatException {

		// Create the decompressor and give it the data to decompress
		Inflater decompresser = new Inflater();
		decompresser.setInput(compressedBytes, 0, compressedBytes.length);

		// Decompress the data
		try {
			return decompresser.inflate(outputBuffer);
		} finally {
			decompresser.end();
		}
	}

	int getFileCount() {
		return files.size();
	}

	/**
	 * The index counts only listed entries, since empty slots were never added.
	 */
	byte[] getFile(int index) throws IOException {
		return getFile(files.get(index));
	}

	byte[] getFile(gdcFile subfile) throws IOException {
		byte[] data = new byte[subfile.getDatalength()];
		rawFile.seek(subfile.getDataoff());
		rawFile.read(data, 0, subfile.getDatalength());
		int expandedbytes = 0;
		try {
			// On a format error the trace is printed and an empty array is returned.
			expandedbytes = inflate(data, inflateBuffer);
		} catch (DataFormatException e) {
			e.printStackTrace();
		}
		byte[] output = new byte[expandedbytes];
		System.arraycopy(inflateBuffer, 0, output, 0, expandedbytes);
		return output;
	}

	public void writeAll() {
		File dir = new File("output");
		dir.mkdir();
		String filename;
		FileOutputStream fos;
		// Parent of "output/-" resolves to the output folder, the base entry paths must stay
		// inside.
		File base = new File("output/-").getAbsoluteFile().getParentFile();
		for (gdcFile g : files) {
			filename = String.format("output/%s", g.getFname());
			try {
				if (!isWithin(base, new File(filename))) {
					System.err.println("Skipping entry outside output folder: " + g.getFname());
					continue;
				}
				fos = new FileOutputStream(filename);
				try {
					fos.write(getFile(g));
				} finally {
					fos.close();
				}
			} catch (IOException e) {
				System.err.println("Problems!");
				e.printStackTrace();
			}
		}

	}

	/**
	 * Canonical paths resolve ".." and links, and the added separator keeps a sibling such as
	 * "output2" from passing as inside "output".
	 */
	private static boolean isWithin(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}

	public static void main(String[] args) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("Location?");
		RandomAccessFile raf = new RandomAccessFile(br.readLine(), "r");
		UnGDCX archive = new UnGDCX();
		archive.readFile(raf);
		archive.writeAll();

	}

	/*
	 * RandomAccessFile reads big-endian; this swaps the bytes to read a
	 * little-endian int.
	 */
	int getInt() throws IOException {
		// Bytes 01 02 03 04 read as 0x01020304 and come out as 0x04030201.
		int i = rawFile.readInt();
		return ((i & 0xFF) << 24) + ((i & 0xFF00) << 8) + ((i & 0xFF0000) >>> 8) + ((i & 0xFF000000) >>> 24);
	}

}
