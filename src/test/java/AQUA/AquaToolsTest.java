/*
 * Runs the AQUA converters on small inputs built with Bytes and AquaData and checks what they
 * write. Each test writes its input, calls the tool's main through ToolRun.run, then reads the PNG
 * or raw file back from a fixed path relative to the working directory and checks chosen pixels or
 * bytes. DeSAP, UnDDS and TempClassForTesting all use the names output.raw and output.png, so each
 * check reads the file right after the run that made it.
 */
package AQUA;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import view.AquaData;
import view.Bytes;
import view.ToolRun;

class AquaToolsTest {
	@TempDir
	Path dir;

	static BufferedImage png(String name) throws Exception {
		return ImageIO.read(new File(name));
	}

	@Test
	void pilFileWritesEverySpriteWithThePaletteBesideIt() throws Exception {
		Bytes.write(Path.of("pt.pil"), AquaData.pil());
		// Colour 1 is red in pt_00.pal and yellow in pts_00.pal; sprite 1, which uses the second
		// palette slot, is expected to take the pts_ file's colour.
		Bytes.write(Path.of("pt_00.pal"), AquaData.pal(new int[][] { { 0xFF0000, 0x0000FF } }));
		Bytes.write(Path.of("pts_00.pal"), AquaData.pal(new int[][] { { 0xFFFF00, 0x00FFFF } }));
		ToolRun.run(PilFile::main, Path.of("pt.pil"));
		assertEquals(0xFFFF0000, png("output/pt_000.png").getRGB(0, 0));
		assertEquals(0xFFFFFF00, png("output/pt_001.png").getRGB(0, 0));
		// (7,3) lies in the second 4x4 block of the 8x4 DXT1 sprite, and that block's colour
		// 0x001F is blue in RGB565.
		assertEquals(0xFF0000FF, png("output/pt_002.png").getRGB(7, 3));
		assertEquals(0xFFFFFFFF, png("output/pt_003.png").getRGB(0, 0));
	}

	@Test
	void pmtFileWritesEightBitAndDxtSheets() throws Exception {
		byte[] pixels = Bytes.be().fill(8, 1).fill(8, 2).get();
		Bytes normal = Bytes.be().i(4, 4).ascii("8BIT").i(4, 2, 4);
		byte[][] blobs = { AquaData.sap(pixels), AquaData.sap(Bytes.be().fill(16, 2).get()) };
		// The blobs follow the 24-byte header, two 12-byte entries and two 1024-byte palettes: 24
		// + 24 + 2048 = 2096.
		int offset = 24 + 24 + 2048;
		for (byte[] b : blobs) {
			normal.i(offset, b.length, 0);
			offset += b.length;
		}
		// Each 1024-byte palette holds entry 0 as zero, entry 1 as opaque red or green, entry 2 as
		// opaque blue, then 1012 zero bytes.
		for (int c : new int[] { 0xFF0000, 0x00FF00 }) normal.i(0, 0xFF000000 | c, 0xFF0000FF).fill(1012, 0);
		Path eight = normal.bytes(blobs[0]).bytes(blobs[1]).write(dir.resolve("e.pmt"));
		ToolRun.run(PmtFile::main, eight);
		assertEquals(0xFFFF0000, png("output/e.pmt_000.png").getRGB(0, 0));
		assertEquals(0xFF0000FF, png("output/e.pmt_001.png").getRGB(0, 0), "each sprite has its own palette");
		for (String sig : new String[] { "1TXD", "5TXD" }) {
			byte[] blob = AquaData.sap(sig.equals("1TXD") ? AquaData.dxt1(0xF800) : AquaData.dxt5White());
			// With no palettes, the single entry puts its blob at 36, right after the 24-byte
			// header and the 12-byte entry.
			Path dxt = Bytes.be().i(4, 4).ascii(sig).i(4, 1, 4).i(36, blob.length, 0).bytes(blob).write(dir.resolve(sig + ".pmt"));
			ToolRun.run(PmtFile::main, dxt);
			assertEquals(sig.equals("1TXD") ? 0xFFFF0000 : 0xFFFFFFFF, png("output/" + sig + ".pmt_000.png").getRGB(3, 3));
		}
	}

	@Test
	void bgtFileAssemblesTilesAndLeavesInvalidOnesEmpty() throws Exception {
		for (String sig : new String[] { "1TXD", "5TXD" }) {
			byte[] tile = AquaData.sap(sig.equals("1TXD") ? AquaData.dxt1(0xF800) : AquaData.dxt5White());
			// Two tiles but only one blob: the flag bytes 1 and 0 leave the second tile without
			// data, and two 4-pixel tiles give the 8-pixel width.
			Path bgt = Bytes.be().s(2, 1, 2, 4, 4, 0).ascii(sig).fill(16, 0).b(1, 0).i(tile.length, 0).bytes(tile)
					.write(dir.resolve("bg" + sig.charAt(0) + ".bgt"));
			ToolRun.run(BgtFile::main, bgt);
			BufferedImage out = png("output/bg" + sig.charAt(0) + ".png");
			assertEquals(8, out.getWidth());
			assertEquals(sig.equals("1TXD") ? 0xFFFF0000 : 0xFFFFFFFF, out.getRGB(3, 3));
			assertEquals(0, out.getRGB(5, 1), "invalid tile");
		}
	}

	/** Stream 1: 16-bit control (literal, back reference, literal); stream 2: byte control with a back reference. */
	static byte[] twoStreams(int stripe) {
		// Stream 1, at offset 24, decodes to 1,2,1,2,1,2,3,4 and stream 2, at 32, to
		// 11,22,33,11,22,33,11,22 in hex; the stripe byte decides whether the output interleaves
		// them in 4-byte or 8-byte runs.
		return Bytes.be().b(0x89).ascii("SAP").b(0, stripe, 0, 1).i(8, 8, 24, 32).s(0x4000, 0x0201, 0x0000, 0x0403)
				.b(0x10, 0x11, 0x22, 0x33, 0x10, 0x02).get();
	}

	@Test
	void deSapDecodesBothCompressionsAndStripes() throws Exception {
		ToolRun.run(DeSAP::main, Bytes.write(dir.resolve("s4.bin"), twoStreams(0)));
		assertArrayEquals(Bytes.be().b(1, 2, 1, 2, 0x11, 0x22, 0x33, 0x11, 1, 2, 3, 4, 0x22, 0x33, 0x11, 0x22).get(),
				Files.readAllBytes(Path.of("output.raw")));
		ToolRun.run(DeSAP::main, Bytes.write(dir.resolve("s8.bin"), twoStreams(1)));
		assertArrayEquals(Bytes.be().b(1, 2, 1, 2, 1, 2, 3, 4, 0x11, 0x22, 0x33, 0x11, 0x22, 0x33, 0x11, 0x22).get(),
				Files.readAllBytes(Path.of("output.raw")));
	}

	@Test
	void unDdsWritesTheDecodedImage() throws Exception {
		Bytes sheet = Bytes.le();
		for (int n = 0; n < 64 * 64; n++) sheet.s(n < 64 ? 0xF800 : 0x001F, 0).i(0);
		ToolRun.run(UnDDS::main, sheet.write(dir.resolve("sheet.dds")));
		BufferedImage out = png("output.png");
		// The checks expect 64 blocks per row: (255,3) is the last pixel of the first block row,
		// which is red, and (0,4) starts the blue rows.
		assertEquals(0xFFFF0000, out.getRGB(255, 3));
		assertEquals(0xFF0000FF, out.getRGB(0, 4));
	}

	@Test
	void tempClassForTestingReadsItsFixedFiles() throws Exception {
		byte[] tile = AquaData.sap(AquaData.dxt1(0xF800));
		// TempClassForTesting.main takes no arguments, so its two inputs are written to the fixed
		// paths it reads.
		Bytes.be().s(1, 1, 1, 4, 4, 0).ascii("1TXD").fill(16, 0).b(1).i(tile.length).bytes(tile)
				.write(Path.of("E:\\Users\\user\\Documents\\Aquapazza\\BG\\stage00_a.bgt"));
		Bytes sheet = Bytes.le();
		for (int n = 0; n < 15 * 8; n++) sheet.s(0x07E0, 0).i(0);
		Bytes.write(Path.of("E:\\Users\\user\\Documents\\aquapazza_test2.bin"), AquaData.sap(sheet.get()));
		TempClassForTesting.main(new String[0]);
		assertEquals(960, Files.size(Path.of("output.raw")));
		// 120 blocks of 8 bytes give the 960 raw bytes; (59,31) is the last pixel of an image 15
		// blocks across and 8 down, 60x32.
		assertEquals(0xFF00FF00, png("output.png").getRGB(59, 31));
		assertEquals(0xFFFF0000, png("output/E:\\Users\\user\\Documents\\Aquapazza\\BG\\stage00_a.png").getRGB(0, 0));
	}
}
