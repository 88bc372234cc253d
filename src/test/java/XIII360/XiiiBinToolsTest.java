/*
 * Checks XIIIBin's unpacking of a .kof archive and XIIITile360's untiling of a sheet.
 */
package XIII360;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import view.Bytes;
import view.ToolRun;

class XiiiBinToolsTest {
	@TempDir
	Path dir;

	@Test
	void xiiiBinUnpacksEveryEntryIntoItsFolder() throws Exception {
		// Each entry is a name zero-padded to 244 bytes plus three ints, 256 bytes; after two
		// entries the data starts at 0x200, the 3-byte file there and the 2-byte one at 0x203.
		Path in = Bytes.be().ascii("fighter\\00.pcs").fill(230, 0).i(0x200, 0, 3)
				.ascii("palette\\0000_00.png").fill(225, 0).i(0x203, 0, 2).b(1, 2, 3, 4, 5).write(dir.resolve("media.kof"));
		ToolRun.run(XIIIBin::main, in);
		// Backslashes in a name become folders under binout.
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(Path.of("binout/fighter/00.pcs")));
		assertArrayEquals(new byte[] { 4, 5 }, Files.readAllBytes(Path.of("binout/palette/0000_00.png")));
	}

	@Test
	void xiiiTile360WritesTheUntiledSheet() throws Exception {
		byte[] sheet = new byte[32768];
		new Random(1).nextBytes(sheet);
		Path in = Bytes.write(dir.resolve("sheet.bin"), sheet);
		ToolRun.run(XIIITile360::main, in);
		// main is expected to untile the sheet as DXT1 and write the result to tilefix.bin.
		assertArrayEquals(new XIIITile360(sheet.clone(), "DXT1").getData(), Files.readAllBytes(Path.of("tilefix.bin")));
	}
}
