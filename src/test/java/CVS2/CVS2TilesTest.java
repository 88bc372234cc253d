/*
 * Runs CVS2Tiles on a file of two tile sets and checks expanded/cv.bin against the first set
 * decoded.
 */
package CVS2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import view.Bytes;
import view.ToolRun;

class CVS2TilesTest {
	@Test
	void mainDecodesTheFirstTileSet(@TempDir Path dir) throws Exception {
		// The words 8 and 48 are where the two sets begin, since the first set's 40 bytes end at
		// 48. Output stops at 32 bytes, so the 0xEE and the second set never appear.
		Bytes sets = Bytes.le().i(8, 48).b(1, 1, 1, 1)
				.b(0x20, 1, 2, 0x10, 3, 4, 5, 6, 7).b(0).b(8, 9, 10, 11, 12, 13, 14, 15)
				.b(0).b(16, 17, 18, 19, 20, 21, 22, 23).b(0).b(24, 25, 26, 27, 28, 29, 30, 0xEE)
				.b(1, 1, 1, 1).b(0).fill(32, 0x99);
		Path in = sets.write(dir.resolve("cv.bin"));
		ToolRun.run(CVS2Tiles::main, in);
		byte[] expected = Bytes.le().b(1, 2, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
				22, 23, 24, 25, 26, 27, 28, 29, 30).get();
		assertArrayEquals(expected, Files.readAllBytes(Path.of("expanded/cv.bin")));
	}
}
