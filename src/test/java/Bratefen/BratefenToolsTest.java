/*
 * Checks that BratefenBin unpacks a BratefenData archive into binout under each entry's name, and
 * that BratefenExtract cuts a character file into four .wav files.
 */
package Bratefen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import view.Bytes;
import view.BratefenData;
import view.ToolRun;

class BratefenToolsTest {
	@TempDir
	Path dir;

	@Test
	void bratefenBinUnpacksEachNamedEntry() throws Exception {
		// The archive must unpack the same whether its file name has an extension or not.
		for (String name : new String[] { "data.bin", "data" }) {
			Path in = Bytes.write(dir.resolve(name),
					BratefenData.pack(new String[] { "O_A.BIN", "O_B.BIN" }, new byte[][] { { 1, 2, 3 }, { 4, 5 } }));
			// Deleting the earlier output means the check sees this run's file.
			Files.deleteIfExists(Path.of("binout/O_A.BIN"));
			ToolRun.run(BratefenBin::main, in);
			assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(Path.of("binout/O_A.BIN")), name);
			assertArrayEquals(new byte[] { 4, 5 }, Files.readAllBytes(Path.of("binout/O_B.BIN")));
		}
	}

	@Test
	void bratefenExtractSplitsACharacterFile() throws Exception {
		byte[] character = BratefenData.character(0xFF0000);
		Path in = Bytes.write(dir.resolve("O_MAI.BIN"), character);
		ToolRun.run(BratefenExtract::main, in);
		// Entry 0 starts at 20, entries 1 to 3 at the little-endian ints at 8, 12 and 16, and the
		// last ends at the end of the file.
		int[] ends = new int[5];
		java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(character).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		ends[0] = 20;
		for (int n = 1; n < 4; n++) ends[n] = header.getInt(4 + 4 * n);
		ends[4] = character.length;
		for (int n = 0; n < 4; n++)
			assertArrayEquals(java.util.Arrays.copyOfRange(character, ends[n], ends[n + 1]),
					Files.readAllBytes(Path.of(String.format("binout/O_MAI%03d.wav", n))), "entry " + n);
	}
}
