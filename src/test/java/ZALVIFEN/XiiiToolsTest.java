/*
 * Checks the two PCS loaders on a file whose image 1400 is a 32x16 cut of an L8 sheet, the 360
 * loader's sheet being Xbox-tiled first, and checks ReadLuaStrings on Lua 5.1 bytecode with two
 * nested functions. The loaders run through ToolRun.child and write Test.png into the temp folder.
 */
package ZALVIFEN;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import view.Bytes;
import view.PcsData;
import view.ToolRun;

class XiiiToolsTest {
	@TempDir
	Path dir;

	/** 1400 empty slots, then a DBLPLT image of colours 1 and 2. */
	static byte[] pcsWithImage1400(byte[] l8Sheet) {
		PcsData pcs = new PcsData().texture("L8", true, l8Sheet);
		for (int n = 0; n < 1400; n++) pcs.image("DBLPLT");
		// Image 1400 starts at the sheet's origin and is 32 wide, as assertGreyImage checks.
		return pcs.image("DBLPLT", new int[] { 0, 0, 32, 16, 0, 0, 0 }).build();
	}

	static void assertGreyImage(Path png) throws Exception {
		BufferedImage test = ImageIO.read(png.toFile());
		assertEquals(32, test.getWidth());
		// Samples are raw 8-bit values, not colours: column 15 in the left half reads 1 and column
		// 16 in the right half reads 2.
		assertEquals(1, test.getRaster().getSample(15, 15, 0));
		assertEquals(2, test.getRaster().getSample(16, 0, 0));
	}

	@Test
	void pcsLoaderWritesImage1400() throws Exception {
		Path in = Bytes.write(dir.resolve("a.pcs"), pcsWithImage1400(PcsData.l8Sheet(false)));
		ToolRun.child(PCSloader.class, in, dir);
		assertGreyImage(dir.resolve("Test.png"));
	}

	@Test
	void pcsLoader360WritesImage1400() throws Exception {
		// Tiled.tile gives the stored sheet whose untiling returns the plain one.
		Path in = Bytes.write(dir.resolve("b.pcs"), pcsWithImage1400(XIII360.Tiled.tile(PcsData.l8Sheet(true), "L8\0\0")));
		ToolRun.child(XIII360.PCSloader360.class, in, dir);
		assertGreyImage(dir.resolve("Test.png"));
	}

	@Test
	void readLuaStringsFollowsNestedFunctions() throws Exception {
		// Lua 5.1 header: version 0x51, format 0, little-endian, 4-byte int, size_t and
		// instruction, 8-byte number, integral flag 1.
		Bytes lua = Bytes.le().ascii("\u001bLua").b(0x51, 0, 1, 4, 4, 4, 8, 1);
		lua.i(7).ascii("@a.lua\0").fill(12, 0).i(1, 0); // name, header, one instruction
		lua.i(2).b(4).i(6).ascii("hello\0").b(3).i(42); // constants
		lua.i(2); // two nested functions, the first with locals and upvalues
		lua.i(0).fill(12, 0).i(0).i(1).b(4).i(6).ascii("inner\0").i(0); // its code and constants
		lua.i(1, 7).i(1).i(2).ascii("x\0").i(0, 1).i(1).i(2).ascii("u\0"); // lines, locals, upvalues
		lua.i(0).fill(12, 0).i(0).i(1).b(3).i(7).i(0).i(0, 0, 0);
		lua.i(0).i(1).i(2).ascii("y\0").i(0, 1).i(0); // main: lines, locals, upvalues
		new java.io.File("out.txt").delete();
		ToolRun.run(ReadLuaStrings::main, lua.write(dir.resolve("a.luac")));
		// Constants come out in order, main's first and then each nested function's, strings
		// keeping their NUL and each followed by a literal backslash-n.
		assertEquals("hello\0\\n42\\ninner\0\\n7\\n", Files.readString(Path.of("out.txt")));
	}
}
