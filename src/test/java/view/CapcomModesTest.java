/*
 * Builds archives for the Capcom vs. SNK 2, Marvel vs Capcom 2 and Capcom Fighting Evolution
 * loaders from shared tile, sprite, palette and animation helpers. The tests then check raw
 * palette indices at fixed raster positions, painted colours next to the axis, palette and
 * colour-bank switching, and raw data. One test checks that moving from a three-palette game to
 * XI, which has two, drops the palette back to 0. The CVS2 animation test waits on frame changes
 * timed by the anim table.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static view.ViewHarness.*;

import java.awt.event.KeyEvent;
import java.awt.image.DataBufferByte;

import org.junit.jupiter.api.Test;

/** MODECVS2, MODEMVC2 and MODECFE through their File menu items. */
class CapcomModesTest extends ViewTestBase<PS2Multitool> {

	/** Two 8x8 tile sets: tile 0 rows of colours 1,1,1,1,2,2,2,2; tile 1 all colour 3. */
	static byte[] cvs2Tiles() {
		// The header ints are 8 and 48. Each tile set starts with bytes 1,1,1,1 and then has four
		// groups, each a zero byte followed by eight data bytes.
		Bytes t = Bytes.le().i(8, 48);
		for (int fill : new int[] { -1, 0x33 }) {
			t.b(1, 1, 1, 1);
			for (int group = 0; group < 4; group++) {
				t.b(0);
				// For tile 0, every four bytes are 0x11,0x11,0x22,0x22, which at two pixels a byte
				// gives colours 1,1,1,1,2,2,2,2. Tile 1 is all 0x33.
				for (int n = 0; n < 8; n++) t.b(fill < 0 ? (n % 4 < 2 ? 0x11 : 0x22) : fill);
			}
		}
		return t.get();
	}

	/** Sprite 0: tile 0, then tile 0 flipped 8 to the right; sprite 1: tile 1 in colour bank 1. */
	static byte[] cvs2Sprites() {
		return Bytes.le().i(8, 26).s(2).s(0, 0).b(0, 0).s(0).s(-8, 0).b(0, 0x80).s(0)
				.s(1).s(0, 0).b(0x10, 0).s(1).get();
	}

	/** Palettes of the given colour count: colour 1 red / green, 2 blue, 19 white. */
	static byte[] palettes(int colours) {
		Bytes p = Bytes.le();
		for (int c1 : new int[] { XIFolder.RED, XIFolder.GREEN }) {
			// Colours 0, 1 and 2 come first, then 16 zero colours, then white at colour 19, then
			// zeros up to the colour count. That makes 40 bytes before the final fill, so counts
			// below 20 add nothing more.
			p.s(0, c1, XIFolder.BLUE).fill(32, 0).s(XIFolder.WHITE).fill(colours * 2 - 40, 0);
		}
		return p.get();
	}

	/** PakExtract archive without marker: keys 0-5 from the table, 6 from the tail. */
	static byte[] pak(byte[]... files) {
		// Writes offset 28 and then the running end after each of files 0 to 5: seven ints, 28
		// bytes. File 6 starts at the last end and runs to the end of the data.
		Bytes table = Bytes.le();
		int end = 28;
		table.i(end);
		for (int n = 0; n < 6; n++) table.i(end += files[n].length);
		for (byte[] f : files) table.bytes(f);
		return table.get();
	}

	/** Anim 0: sprite 0 for 20 ticks, then sprite 1 for 30; the file ends there. */
	void cvs2Anims() {
		// The entries sit at 0x398 and 20 bytes later. The first byte of each holds the 20 or 30
		// ticks, and the fifth holds sprite 0 or 1.
		Bytes.le().padTo(0x398).b(20, 0, 0, 0, 0, 0).padTo(0x398 + 20).b(30, 0x40, 0, 0, 1, 0).padTo(0x398 + 40)
				.write(dir.resolve("pl00_tbl.bin"));
	}

	@Test
	void aCharacterWithoutTheChosenPaletteStartsAtPalette0() {
		byte[] none = new byte[0];
		// palettes(144) gives a palette data size from which the loader finds three palettes, as
		// asserted below.
		Bytes.write(dir.resolve("pl00pak.bin"), pak(none, cvs2Tiles(), none, cvs2Sprites(), none, none, palettes(144)));
		cvs2Anims();
		for (PS2Multitool v : new PS2Multitool[] { spriteView(), animView() }) {
			view = v;
			load(v, "Load Capcom vs. SNK 2", dir.toFile());
			// The anim viewer raises the palette with S and the sprite viewer with EQUALS; two
			// presses reach palette 2.
			int up = v instanceof PS2AnimView ? KeyEvent.VK_S : KeyEvent.VK_EQUALS;
			press((java.awt.event.KeyListener) v, up);
			press((java.awt.event.KeyListener) v, up);
			assertEquals(2, v.palette, "three palettes");
			// XI is loaded in the same viewer, so the palette index of 2 carries over and must
			// reset to 0.
			load(v, "Load XI Folder", XIFolder.build(dir.resolve("xi"), XIFolder.RED).toFile());
			assertEquals(0, v.palette, "XI has two");
			waitFor(() -> v.img != null && v.img.getWidth() == 8 && rgb(v.img, 0, 0) == 0xFF0000);
			close();
		}
	}

	/**
	 * Reads raw palette indices along row 449 at x 320 to 335. Tile 0 gives 1,1,1,1,2,2,2,2 and
	 * its flipped copy gives the reverse, so the 16 values mirror.
	 */
	void assertCvs2Sprite0(PS2SpriteView v) {
		int[] expected = { 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1 };
		for (int x = 0; x < 16; x++)
			assertEquals(expected[x], v.img.getRaster().getSample(320 + x, 449, 0), "x=" + x);
	}

	@Test
	void cvs2SpritesSitOnTheAxisWithBothPalettes() throws Exception {
		byte[] none = new byte[0];
		Bytes.write(dir.resolve("pl00pak.bin"), pak(none, cvs2Tiles(), none, cvs2Sprites(), none, none, palettes(96)));
		PS2SpriteView v = spriteView();
		view = v;
		load(v, "Load Capcom vs. SNK 2", dir.toFile());
		assertCvs2Sprite0(v);
		// axis + 1 falls in tile 0's colour 1 (red); axis + 9 falls in the flipped tile, where
		// colour 2 (blue) comes first.
		assertEquals(0xFF0000, rgb(paint(v), v.axisx + 1, v.axisy + 1));
		assertEquals(0x0000FF, rgb(paint(v), v.axisx + 9, v.axisy + 1), "flipped tile");
		press(v, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(paint(v), v.axisx + 1, v.axisy + 1));
		press(v, KeyEvent.VK_UP);
		// Sprite 1 draws colour 3 in bank 1, stored as 16 + 3 = 19, which is white in both
		// palettes.
		assertEquals(19, v.img.getRaster().getSample(320, 448, 0), "colour bank 1");
		assertEquals(0xFFFFFF, rgb(paint(v), v.axisx + 1, v.axisy + 1));
		assertArrayEquals(((DataBufferByte) v.sprites.getSprite(1, 0).getRaster().getDataBuffer()).getData(),
				rawData(v));
	}

	@Test
	void cvs2AnimationPlaysItsFramesAtTheirTimes() {
		byte[] none = new byte[0];
		Bytes.write(dir.resolve("pl00pak.bin"), pak(none, cvs2Tiles(), none, cvs2Sprites(), none, none, palettes(96)));
		cvs2Anims();
		PS2AnimView v = animView();
		view = v;
		load(v, "Load Capcom vs. SNK 2", dir.toFile());
		assertEquals(2, v.anim.getNumFrames());
		assertEquals(20, v.anim.getDuration(0));
		assertEquals(30, v.anim.getDuration(1));
		// The first wait passes the 20-tick frame 0 to frame 1 (index 19). The second waits for
		// the loop back to frame 0 (index 1).
		waitFor(() -> v.animframe == 1 && v.img != null && v.img.getRaster().getSample(320, 448, 0) == 19);
		assertEquals(0xFFFFFF, rgb(paint(v), v.axisx + 1, v.axisy + 1));
		waitFor(() -> v.animframe == 0 && v.img.getRaster().getSample(320, 448, 0) == 1);
	}

	@Test
	void mvc2SpritesShow() {
		byte[] tiles = cvs2Tiles();
		// The three header ints give where the tiles (12), sprites and palettes start. The sprite
		// table is 36 bytes, so the palettes start at 48 + tiles.length.
		Bytes.write(dir.resolve("pl00pak.bin"), Bytes.le().i(12, 12 + tiles.length, 48 + tiles.length).bytes(tiles)
				.bytes(cvs2Sprites()).bytes(palettes(128)).get());
		PS2SpriteView v = spriteView();
		view = v;
		load(v, "Load Marvel vs Capcom 2", dir.toFile());
		assertCvs2Sprite0(v);
		assertEquals(0xFF0000, rgb(paint(v), v.axisx + 1, v.axisy + 1));
		press(v, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(paint(v), v.axisx + 1, v.axisy + 1));
	}

	@Test
	void cfeSpritesPlaceEveryTileAndChangePalette() throws Exception {
		// The total is 5704 = 72 bytes of header and sprite entries + 4096 tile bytes + two
		// 768-byte palette groups.
		Bytes cfe = Bytes.le().i(5704, 0, 24, 32, 72, 4168).i(0, 8);
		cfe.s(0, 0, 0).b(0, 0);
		cfe.s(0, 0, 0).b(0, 0).s(2048, -32, 0).b(0, 0).s(2048, 32, -32).b(0, 0).s(0, -32, 0).b(0x10, 0);
		// Two 2048-byte tiles: all 0x11 and all 0x22.
		cfe.fill(2048, 0x11).fill(2048, 0x22);
		// Colour 1 of model 1 (colour bank 1) is entry 9 of the group.
		for (int c1 : new int[] { XIFolder.RED, XIFolder.GREEN }) cfe.s(0, c1).fill(14, 0).s(XIFolder.BLUE).fill(748, 0);
		// The container holds one entry at offset 12 whose size, 5704, matches the CFE data's
		// first int.
		Bytes.write(dir.resolve("pl00pack.bin"), Bytes.le().i(1, 12, 5704).bytes(cfe.get()).get());
		PS2SpriteView v = spriteView();
		view = v;
		load(v, "Load Capcom Fighting Evolution", dir.toFile());
		// Sprite 0 is a single 32x32 tile on a 640-wide canvas, anchored at (320,384).
		assertEquals(640, v.img.getWidth());
		assertEquals(1, v.img.getRaster().getSample(320 + 31, 384 + 31, 0));
		assertEquals(0, v.img.getRaster().getSample(320 + 32, 384, 0), "one tile only");
		assertEquals(0xFF0000, rgb(paint(v), v.axisx + 1, v.axisy + 1), "the anchor stands on the axis");
		press(v, KeyEvent.VK_UP);
		// Sprite 1 places four 32x32 tiles. The last one uses bank 1, so its colour 1 reads as 16
		// + 1 = 17.
		int[][] tiles = { { 320, 384, 1 }, { 352, 384, 2 }, { 320, 416, 2 }, { 352, 416, 17 } };
		for (int[] t : tiles) {
			assertEquals(t[2], v.img.getRaster().getSample(t[0], t[1], 0));
			assertEquals(t[2], v.img.getRaster().getSample(t[0] + 31, t[1] + 31, 0));
		}
		assertEquals(0xFF0000, v.img.getRGB(320, 384) & 0xFFFFFF);
		// In palette 0, index 1 reads red and the bank-1 index 17 reads blue.
		assertEquals(0x0000FF, v.img.getRGB(352, 416) & 0xFFFFFF, "the tile's colour bank");
		press(v, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, v.img.getRGB(320, 384) & 0xFFFFFF);
		// The raw data covers the whole 640x512 canvas.
		assertEquals(640 * 512, rawData(v).length);
	}
}
