/*
 * Input helpers: openFile maps a whole file read-only, printing a missing path or I/O error to
 * standard error and returning null, and getConsoleIn creates one reader over System.in on first
 * call and returns it thereafter.
 */
package extract;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileTools {
	static BufferedReader console;
	
	public static MappedByteBuffer openFile(String location) {
		File f = new File(location);
		if (f.exists())
			return openFile(f);
		else {
			System.err.println(location + "  does not exist.");
			return null;
		}
	}

	public static MappedByteBuffer openFile(File f) {
		// The mapping stays valid after try-with-resources closes the channel.
		try (FileChannel fc = new FileInputStream(f).getChannel()) {
			return fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
		} catch (IOException e) {
			System.err.println("Error opening file!");
			e.printStackTrace();
		}
		return null;

	}
	
	public static BufferedReader getConsoleIn() {
		if (console == null) {
			console = new BufferedReader(new InputStreamReader(System.in));
		}
		return console;
	}
	
	
}
