/*
 * Runs the table-driven extractors and the GRC expanders on hand-built files and compares each
 * output, in binout, out, expanded or the working directory, with the bytes the table points at.
 * fresh deletes an earlier output before a run, so a check on the last entry, or on a file that
 * must not exist, sees only this run's result.
 */
package extract;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import view.Bytes;
import view.ToolRun;

class ExtractToolsTest {
	@TempDir
	Path dir;

	static byte[] read(String path) throws Exception {
		return Files.readAllBytes(new File(path).toPath());
	}

	static byte[] fresh(String path) {
		new File(path).delete();
		return null;
	}

	static byte[] bytes(int... values) {
		return Bytes.le().b(values).get();
	}

	@Test
	void binExtractWritesOneFilePerEntry() throws Exception {
		// Start offsets 12, 14 and 17: 12 also ends the three-word table, and the last entry runs
		// to the end of the file, giving 2, 3 and 2 bytes.
		Path in = Bytes.le().i(12, 14, 17).b(1, 2, 3, 4, 5, 6, 7).write(dir.resolve("bx.BIN"));
		fresh("binout/bx002.bin");
		ToolRun.run(BinExtract::main, in);
		assertArrayEquals(bytes(1, 2), read("binout/bx000.bin"));
		assertArrayEquals(bytes(3, 4, 5), read("binout/bx001.bin"));
		assertArrayEquals(bytes(6, 7), read("binout/bx002.bin"));
	}

	@Test
	void pakExtractReadsEveryTableWordWithAndWithoutTheMarker() throws Exception {
		// Every word is a start, and the last entry runs from 24 to the end.
		Path plain = Bytes.le().i(20, 21, 22, 23, 24).b(1, 2, 3, 4, 5, 6).write(dir.resolve("pk.pak"));
		fresh("binout/pk004.bin");
		ToolRun.run(PakExtract::main, plain);
		assertArrayEquals(bytes(4), read("binout/pk003.bin"));
		assertArrayEquals(bytes(5, 6), read("binout/pk004.bin"));
		// A leading 0 is skipped and entries number from the word 20, so pm000 is 20 to 22 and
		// pm003 runs from 24 to the end.
		Path marked = Bytes.le().i(0, 20, 22, 23, 24).b(1, 2, 3, 4, 5, 6).write(dir.resolve("pm.pak"));
		ToolRun.run(PakExtract::main, marked);
		assertArrayEquals(bytes(1, 2), read("binout/pm000.bin"));
		assertArrayEquals(bytes(5, 6), read("binout/pm003.bin"));
		// A name without a dot is used whole.
		fresh("binout/pd000.bin");
		ToolRun.run(PakExtract::main, Bytes.write(dir.resolve("pd"), Files.readAllBytes(marked)));
		assertArrayEquals(bytes(1, 2), read("binout/pd000.bin"));
	}

	@Test
	void packExtractUsesStartAndLengthPairs() throws Exception {
		// A count of 2, then start and length pairs (20, 2) and (22, 3).
		Path in = Bytes.le().i(2, 20, 2, 22, 3).b(1, 2, 3, 4, 5).write(dir.resolve("pa.bin"));
		ToolRun.run(PackExtract::main, in);
		assertArrayEquals(bytes(1, 2), read("binout/pa000.bin"));
		assertArrayEquals(bytes(3, 4, 5), read("binout/pa001.bin"));
	}

	@Test
	void uniExtractNamesFilesByTheKeyOfTheirOwnEntry() throws Exception {
		// After the count 4, each word holds a start in its low 24 bits and a file number in its
		// top byte. Starts 20, 22 and 23 carry numbers 0, 1 and 2; the word 9 << 24 has start 0,
		// and no un009 file may appear.
		Path in = Bytes.le().i(4, 20, 9 << 24, 22 | 1 << 24, 23 | 2 << 24).b(1, 2, 3, 4, 5).write(dir.resolve("un.UNI"));
		fresh("out/un009.bin");
		ToolRun.run(UniExtract::main, in);
		assertArrayEquals(bytes(1, 2), read("out/un000.bin"));
		assertArrayEquals(bytes(3), read("out/un001.bin"));
		assertArrayEquals(bytes(4, 5), read("out/un002.bin"));
		assertFalse(new File("out/un009.bin").exists());
	}

	@Test
	void bdSplitCutsAfterEachMarker() throws Exception {
		// The cut comes after each run of 0x00077777 and three 0x77777777: bd000 is the first six
		// words, 24 bytes, and bd001 the remaining five.
		Path in = Bytes.be().i(1, 2, 0x77777, 0x77777777, 0x77777777, 0x77777777, 3, 0x77777, 0x77777777,
				0x77777777, 0x77777777).write(dir.resolve("bd.bin"));
		ToolRun.run(BDsplit::main, in);
		assertEquals(24, read("binout/bd000.bin").length);
		assertArrayEquals(Bytes.be().i(3, 0x77777, 0x77777777, 0x77777777, 0x77777777).get(), read("binout/bd001.bin"));
	}

	/** Literals, an escaped literal and back references, compressed and as expected. */
	static byte[][] compressed(int rawLength) {
		Bytes packed = Bytes.le();
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		// In this stream, bytes below 0xBF are literals, 0xC1 escapes the next byte, 0xC5 with 10
		// copies five bytes from ten back, and 0xC0 ends it. A copy needs more than ten bytes of
		// history and five bytes left to fill; at 17 bytes, 17 % 7 == 3, so raw[7..11] repeats.
		// Each multiple of 11 reached gets the escaped 0xF3.
		while (raw.size() < rawLength) {
			int left = rawLength - raw.size();
			if (raw.size() % 7 == 3 && raw.size() > 10 && left >= 5) {
				byte[] sofar = raw.toByteArray();
				packed.b(0xC5, 10);
				for (int n = 0; n < 5; n++) raw.write(sofar[sofar.length - 10 + n]);
			} else if (raw.size() % 11 == 0) {
				packed.b(0xC1, 0xF3);
				raw.write(0xF3);
			} else {
				packed.b(raw.size() % 0xBF);
				raw.write(raw.size() % 0xBF);
			}
		}
		return new byte[][] { packed.b(0xC0).get(), raw.toByteArray() };
	}

	@Test
	void expandWritesExactlyTheDecompressedBytes() throws Exception {
		// Each output must equal the raw bytes exactly, with nothing padded after them.
		for (int length : new int[] { 600, 512 }) {
			byte[][] data = compressed(length);
			Path in = Bytes.write(dir.resolve("ex" + length + ".GRC"), data[0]);
			ToolRun.run(Expand::main, in);
			// The output keeps the base name, with .binx, under expanded.
			assertArrayEquals(data[1], read("expanded/ex" + length + ".binx"));
		}
	}

	@Test
	void grcExpandBuildsTheCroppedImage() throws Exception {
		// Header ints 1, 1, 3, 2 give one tile and a 3x2 crop; all bytes stay below 0xBF, so
		// packing only adds the 0xC0 end byte.
		Bytes raw = Bytes.le().i(1, 1, 3, 2);
		for (int n = 0; n < 128 * 128; n++) raw.b(0x10, 0x20, 0x30, 0x40);
		Path in = Bytes.write(dir.resolve("gr.GRC"), Bytes.le().bytes(raw.get()).b(0xC0).get());
		ToolRun.run(GRCExpand::main, in);
		BufferedImage png = ImageIO.read(new File("gr.GRC.png"));
		assertEquals(3, png.getWidth());
		assertEquals(2, png.getHeight());
		// Bytes 0x10, 0x20, 0x30, 0x40 read as red, green, blue and alpha, and alpha 0x40 comes
		// out as 0x80.
		assertEquals(0x80102030, png.getRGB(2, 1));
		// Zero tile counts: a headerless 2x3 grid, whole.
		new File("hl.GRC.png").delete();
		ToolRun.run(GRCExpand::main, Bytes.write(dir.resolve("hl.GRC"), Bytes.grc(new byte[2 * 3 * 128 * 128 * 4])));
		png = ImageIO.read(new File("hl.GRC.png"));
		// Two 128-pixel tiles across and three down.
		assertEquals(256, png.getWidth());
		assertEquals(384, png.getHeight());
	}

	@Test
	void afsExtractWritesEachNamedFileAtItsLength() throws Exception {
		// After the count come (start, length) pairs (32, 3) and (40, 2), then (48, 96) for the
		// name table: two 48-byte records, each a 32-byte name, six shorts and an int.
		Bytes afs = Bytes.le().ascii("AFS\0").i(2, 32, 3, 40, 2, 48, 96).padTo(32).b(1, 2, 3).padTo(40).b(4, 5).padTo(48);
		afs.ascii("one.bin").padTo(80).s(2026, 1, 2, 3, 4, 5).i(0).ascii("two.bin").padTo(128).s(0, 0, 0, 0, 0, 0).i(0);
		Path in = afs.write(dir.resolve("ar.AFS"));
		ToolRun.run(AFSExtract::main, in);
		assertArrayEquals(bytes(1, 2, 3), read("binout/one.bin"));
		assertArrayEquals(bytes(4, 5), read("binout/two.bin"));
	}
}
