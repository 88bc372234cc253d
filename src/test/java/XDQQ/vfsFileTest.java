/*
 * Runs vfsFile on a hand-built archive and checks the counts it prints.
 */
package XDQQ;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import view.Bytes;
import view.ToolRun;

class vfsFileTest {
	@Test
	void mainCountsDataUnknownAndNameEntries(@TempDir Path dir) throws Exception {
		Bytes vfs = Bytes.le().ascii("vfs ").i(0, 16, 0, 0x40).padTo(0x20).i(0x70, 0, 0, 0x79, 0, 0).padTo(0x40);
		// Two 16-byte records tagged data, at 0x40 and 0x50, to be counted as files.
		vfs.ascii("data").i(1).padTo(0x50).ascii("data").i(2).padTo(0x70);
		// At 0x70 and 0x79, the offsets given in the header, lie one record of a short, an int and
		// three bytes, counted as unknown, then two length-prefixed names.
		vfs.s(3).i(7).b(1, 2, 3).s(2).ascii("ab").s(3).ascii("cde");
		String out = ToolRun.run(vfsFile::main, vfs.write(dir.resolve("a.vfs")));
		assertTrue(out.contains("2 files found.") && out.contains("1 unknowns found.") && out.contains("2 names found."), out);
	}
}
