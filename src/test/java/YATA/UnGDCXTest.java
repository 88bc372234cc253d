/*
 * Runs UnGDCX on two archives from YataData, one built with both flags set and one with both
 * clear, and checks the files written to output.
 */
package YATA;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import view.Bytes;
import view.ToolRun;
import view.YataData;

class UnGDCXTest {
	@TempDir
	Path dir;

	@Test
	void unpacksPlainAndCompressedNamesWithAndWithoutFooters() throws Exception {
		// Cleared first so the check that gone.bin is absent reflects this run.
		new File("output/gone.bin").delete();
		// The null entry has a name but no data and must produce no file.
		Path plain = Bytes.write(dir.resolve("a.gdx"), YataData.gdcx(true, true, new String[] { "one.bin", "gone.bin", "two.bin" },
				new byte[][] { { 1, 2, 3 }, null, { 4, 5 } }));
		ToolRun.run(UnGDCX::main, plain);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(Path.of("output/one.bin")));
		assertArrayEquals(new byte[] { 4, 5 }, Files.readAllBytes(Path.of("output/two.bin")));
		assertFalse(new File("output/gone.bin").exists());
		Path packed = Bytes.write(dir.resolve("b.gdx"), YataData.gdcx(false, false, new String[] { "three.bin", "four.bin" },
				new byte[][] { { 6 }, { 7, 8 } }));
		ToolRun.run(UnGDCX::main, packed);
		assertArrayEquals(new byte[] { 6 }, Files.readAllBytes(Path.of("output/three.bin")));
		assertArrayEquals(new byte[] { 7, 8 }, Files.readAllBytes(Path.of("output/four.bin")));
	}
}
