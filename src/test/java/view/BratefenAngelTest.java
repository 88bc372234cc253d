/*
 * Builds Bratefen PACK archives and an Angel Eyes data file in the test folder, then loads them
 * through the viewers' File menu items. The tests check sprites, palettes, axes, animation timing,
 * boxes and the PNG and axis files that "Save All Sprites" writes. bratefen() writes data.bin with
 * two characters and a patch.bin beside it holding a second O_YUKINO.BIN, so a test can check that
 * the patch wins. A broken image file must fail only its own load and leave the viewer usable.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static view.ViewHarness.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** BRATEFEN in both viewers and ANGEL in the sprite viewer. */
class BratefenAngelTest extends ViewTestBase<PS2Multitool> {

	/**
	 * Writes both archives into dir and returns data.bin. The patch copy of O_YUKINO.BIN uses cyan
	 * as colour 1 where data.bin uses magenta.
	 */
	File bratefen() {
		Bytes.write(dir.resolve("data.bin"), BratefenData.pack(new String[] { "O_MAI.BIN", "O_YUKINO.BIN" },
				new byte[][] { BratefenData.character(0xFF0000), BratefenData.character(0xFF00FF) }));
		Bytes.write(dir.resolve("patch.bin"), BratefenData.pack(new String[] { "O_YUKINO.BIN" },
				new byte[][] { BratefenData.character(0x00FFFF) }));
		return dir.resolve("data.bin").toFile();
	}

	@Test
	void bratefenSpritesClipAxisPalettesAndPatch() throws Exception {
		PS2SpriteView v = spriteView();
		view = v;
		// Sprite 0 is record 0 shown whole: 40 wide with its axis x at -20.
		load(v, "Load Bratefen Taisen", bratefen());
		assertEquals(40, v.img.getWidth());
		// Pixel (39,0) is green even on palette 0, because record 0 carries its own palette field
		// of 1.
		assertEquals(0x00FF00, rgb(v.img, 39, 0), "record 0 keeps its own palette 1");
		assertEquals(-20, v.spraxisx);
		press(v, KeyEvent.VK_UP);
		// Axis entry 1 is (-4,-4) plus the offset (2,1), giving x -2 and y -3.
		assertEquals(-2, v.spraxisx);
		assertEquals(-3, v.spraxisy);
		assertEquals(0xFF0000, rgb(v.img, 0, 1));
		assertEquals(0x0000FF, rgb(v.img, 3, 2));
		press(v, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(v.img, 0, 1));
		press(v, KeyEvent.VK_UP);
		// Axis entry 2 clips record 1 to 4x2 starting at (2,1). The raw data is therefore the
		// clipped rows 1,1,1,1 and 2,2,0,0.
		assertEquals(4, v.img.getWidth());
		assertEquals(2, v.img.getHeight());
		assertArrayEquals(new byte[] { 1, 1, 1, 1, 2, 2, 0, 0 }, rawData(v));
		// Index 2 of the list is the character that patch.bin replaces.
		v.charlist.setSelectedIndex(2);
		assertEquals("Yukino Kikukawa", v.currentChar.toString());
		press(v, KeyEvent.VK_MINUS);
		press(v, KeyEvent.VK_UP);
		assertEquals(0x00FFFF, rgb(v.img, 0, 1), "patch.bin wins");
		// The save writes under sprites/<name> relative to the working directory. Deleting
		// axis.txt first makes the read below prove this run wrote it.
		File out = new File("sprites/Yukino Kikukawa");
		new File(out, "axis.txt").delete();
		menu(v, "Save All Sprites");
		BufferedImage first = ImageIO.read(new File(out, "Yukino Kikukawa_0000.png"));
		// The saved first image is 40x32 although record 0 is 40x3; the axis line records -20,
		// -30.
		assertEquals(40, first.getWidth());
		assertEquals(32, first.getHeight());
		assertEquals(0x00FF00, first.getRGB(39, 0) & 0xFFFFFF);
		assertEquals("Axis: -20, -30", Files.readAllLines(new File(out, "axis.txt").toPath()).get(0));
	}

	@Test
	void anImageFileOfTheWrongSizeFailsOnlyItsLoad() throws Exception {
		// The int at byte 12 of the character header is where entry 2, the image file, starts.
		// Writing 1 there replaces the image's size field.
		byte[] mai = BratefenData.character(0xFF0000);
		java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(mai).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		header.putInt(header.getInt(12), 1);
		File bad = dir.resolve("bad").toFile();
		bad.mkdir();
		Bytes.write(bad.toPath().resolve("data.bin"), BratefenData.pack(new String[] { "O_MAI.BIN" }, new byte[][] { mai }));
		PS2SpriteView v = spriteView();
		view = v;
		// The broken archive throws IllegalArgumentException. The following load of a good archive
		// in the same viewer must still work.
		assertThrows(IllegalArgumentException.class, () -> load(v, "Load Bratefen Taisen", new File(bad, "data.bin")));
		load(v, "Load Bratefen Taisen", bratefen());
		assertEquals(40, v.img.getWidth(), "the program goes on");
	}

	@Test
	void bratefenAnimationsLoopAndDrawTheirBoxes() throws Exception {
		PS2AnimView v = animView();
		view = v;
		load(v, "Load Bratefen Taisen", bratefen());
		// Anim 0 shows frame 0 for 2 ticks and frame 1 for 3, then loops from frame 1. Ticks 0 to
		// 8 therefore read 0,0 followed by seven 1s.
		assertEquals(1, v.anim.getLoopPoint());
		StringBuilder frames = new StringBuilder();
		for (int t = 0; t < 9; t++) frames.append(v.anim.getFrameNum(t));
		assertEquals("001111111", frames.toString());
		release(v, KeyEvent.VK_SPACE);
		waitFor(() -> v.displayed == v.anim.getFrameByNum(v.animframe) && v.img != null);
		while (v.animframe != 0) press(v, KeyEvent.VK_RIGHT);
		waitFor(() -> v.displayed == v.anim.getFrameByNum(0) && v.img.getWidth() == 40);
		BufferedImage shot = paint(v);
		int ax = v.axisx, ay = v.axisy;
		assertEquals(0x00FF00, rgb(shot, ax - 20, ay - 30), "sprite at its axis");
		// The red box from box group 0 has a negative width and height, yet it still paints at
		// these points.
		assertEquals(0xFF0000, rgb(shot, ax + 2, ay - 15), "box with negative size");
		assertEquals(0xFF0000, rgb(shot, ax + 18, ay - 5));
		// Bytes 37 to 39 are the end of record 0's first 40-pixel row, all colour 1.
		assertArrayEquals(new byte[] { 1, 1, 1 }, java.util.Arrays.copyOfRange(rawData(v), 37, 40));
		File out = new File("sprites/Mai Tokiha");
		// Deleting this file first makes the read below prove the save wrote it. Output goes into
		// one folder per anim index.
		new File(out, "1/Mai Tokiha_001_00.png").delete();
		menu(v, "Save All Sprites");
		assertEquals(40, ImageIO.read(new File(out, "0/Mai Tokiha_000_01.png")).getWidth());
		assertEquals(0xFF0000, ImageIO.read(new File(out, "1/Mai Tokiha_001_00.png")).getRGB(20, 30) & 0xFFFFFF);
	}

	@Test
	void angelSpritesFollowTheirRowMasks() throws Exception {
		Bytes sprites = Bytes.le().i(12, 19, 20).b(0x10, 0, 16, 32).s(1).b(0xC0).b(0xFF)
				.b(0x80, 0x40, 0, 0).s(1).fill(12, 0).s(0x8080);
		// Three 128-byte tiles: all 0, all 0x11 and all 0x22.
		Bytes tiles = Bytes.le().fill(128, 0).fill(128, 0x11).fill(128, 0x22);
		Bytes pals = Bytes.le();
		// Eight 32-byte palettes. Colour 1 is 0x001F in palette 0 and 0x03E0 in the rest, and
		// colour 2 is 0x7C00 in all eight.
		for (int p = 0; p < 8; p++) pals.s(0, p == 0 ? 0x001F : 0x03E0, 0x7C00).fill(26, 0);
		byte[][] subs = { tiles.get(), sprites.get(), pals.get() };
		int[] where = { 0, 1, 10 };
		Bytes table = Bytes.le();
		// Builds a table of 11 offset/size pairs: slot 0 holds tiles, 1 sprites and 10 palettes,
		// and the others are empty. Every offset adds 0x800, even for empty slots. A zero pair
		// follows, and the table is padded to 0x100 bytes.
		int[] start = { 0, subs[0].length, subs[0].length + subs[1].length };
		for (int n = 0; n < 11; n++) {
			int k = n == 0 ? 0 : n == 1 ? 1 : n == 10 ? 2 : -1;
			table.i(0x800 + (k < 0 ? 0 : start[k]), k < 0 ? 0 : subs[k].length);
		}
		table.i(0, 0).padTo(0x100);
		for (byte[] s : subs) table.bytes(s);
		Bytes.write(dir.resolve("ANGEL.DAT"), Bytes.le().i(16, table.size(), 16 + table.size(), 0).bytes(table.get()).get());
		PS2SpriteView v = spriteView();
		view = v;
		load(v, "Load Angel Eyes", dir.resolve("ANGEL.DAT").toFile());
		assertEquals(-16, v.spraxisx);
		assertEquals(0xFF0000, rgb(v.img, 0, 0));
		assertEquals(0x0000FF, rgb(v.img, 16, 0));
		press(v, KeyEvent.VK_UP);
		// UP skips the empty slot 1 and lands on slot 2.
		assertEquals(2, v.selected, "slot 1 is empty");
		assertFalse(v.sprites.spriteExists(1));
		assertEquals(144, v.img.getWidth());
		assertEquals(0xFF0000, rgb(v.img, 0, 0));
		assertEquals(0x0000FF, rgb(v.img, 128, 0));
		// Between the columns drawn at x 0 and x 128, x 16 stays fully transparent.
		assertEquals(0, v.img.getRGB(16, 0) >>> 24, "column 1 is empty");
		press(v, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(v.img, 0, 0));
		// The expected raw size is 144 * 16 / 2 = 1152 bytes.
		assertEquals(144 * 16 / 2, rawData(v).length);
	}
}
