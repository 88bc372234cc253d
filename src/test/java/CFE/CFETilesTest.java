/*
 * Runs CFETiles on one hand-built stream and compares binout/cf.bin, named after the input, with
 * the expected decoded bytes.
 */
package CFE;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import view.Bytes;
import view.ToolRun;

class CFETilesTest {
	@Test
	void mainDecodesTheTileStream(@TempDir Path dir) throws Exception {
		// flag 0xCC: items 0,1,4,5 are back references, 2,3,6,7 literals
		Path in = Bytes.le().b(0x11, 0x22, 0xCC, 0x11, 0x00, 0x44, 0x55, 0x10, 0x20, 0x66, 0x77).fill(2033, 0x33)
				.write(dir.resolve("cf.bin"));
		ToolRun.run(CFETiles::main, in);
		// The 2033 bytes of 0x33 after the coded items are expected to come through unchanged at
		// the end.
		byte[] expected = Bytes.le().b(0x11, 0x22, 0x11, 0x22, 0x11, 0x11, 0x11, 0x44, 0x55, 0x44, 0x55, 0x55, 0x44,
				0x66, 0x77).fill(2033, 0x33).get();
		assertArrayEquals(expected, Files.readAllBytes(Path.of("binout/cf.bin")));
	}
}
