/*
 * Builds folders for the XI, NGBC, NGBC XBLA, Rebout '94 and SNK vs Capcom Chaos loaders with
 * XIFolder, SnkData and Bytes, then loads them through the File menu. The tests check sprite
 * pixels, palette switching, raw data, animation loops and character lists. sprites() opens a
 * sprite viewer, makes it the test's view and loads dir. assertRawData() compares the exported raw
 * data with the byte buffer of the selected sprite's stored image. Some tests write palette files
 * that are shorter than usual or split across two tables.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static view.ViewHarness.*;

import java.awt.event.KeyEvent;
import java.awt.image.DataBufferByte;
import java.io.File;

import org.junit.jupiter.api.Test;

import generic.Frame;

/** MODEXI, MODENGBC, MODENGBC2, MODEREBOUT94 and MODESVC through their File menu items. */
class NeoModesTest extends ViewTestBase<PS2Multitool> {

	PS2SpriteView sprites(String item) {
		PS2SpriteView v = spriteView();
		view = v;
		load(v, item, dir.toFile());
		return v;
	}

	void assertRawData(PS2Multitool v) throws Exception {
		// The export must equal the bytes behind the selected sprite's stored image, fetched with
		// second argument 0.
		assertArrayEquals(((DataBufferByte) v.sprites.getSprite(v.selected, 0).getRaster().getDataBuffer()).getData(),
				rawData(v));
	}

	@Test
	void xiSpritesWithBothPalettesAndRawData() throws Exception {
		XIFolder.build(dir, XIFolder.RED);
		PS2SpriteView v = sprites("Load XI Folder");
		// UP from the first sprite lands on slot 2.
		press(v, KeyEvent.VK_UP);
		assertEquals(2, v.selected);
		assertEquals(0xFF0000, rgb(v.img, 7, 7));
		assertEquals(0x0000FF, rgb(v.img, 8, 0));
		press(v, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(v.img, 7, 7));
		assertRawData(v);
		// A short palette file: 256-byte groups of 8 palettes, the row at 0xD00 empty.
		Bytes shortPal = Bytes.le();
		// 14 groups of 256 bytes make 0xE00 bytes in all. Only group 8 has white as colour 1.
		for (int group = 0; group < 14; group++)
			for (int p = 0; p < 8; p++)
				if (group == 13) shortPal.fill(32, 0);
				else shortPal.s(0, group == 8 ? XIFolder.WHITE : XIFolder.RED, XIFolder.BLUE).fill(26, 0);
		shortPal.write(dir.resolve("PAL/0000.PAL"));
		load(v, "Load XI Folder", dir.toFile());
		// Seven presses end on palette 8, the only group whose colour 1 is white.
		for (int n = 1; n < 8; n++) press(v, KeyEvent.VK_EQUALS);
		assertEquals(8, v.palette, "every short group is read");
		assertEquals(0xFFFFFF, rgb(v.img, 7, 7));
	}

	@Test
	void xiAnimationLoopsSubSpritesAndBoxes() {
		XIFolder.build(dir, XIFolder.RED);
		PS2AnimView v = animView();
		view = v;
		load(v, "Load XI Folder", dir.toFile());
		// Frame 0 of the loaded anim carries one box before A is pressed.
		assertEquals(1, v.anim.getFrameByNum(0).getBoxes().size());
		press(v, KeyEvent.VK_A);
		generic.Anim loop = v.anim;
		assertEquals(1, loop.getLoopPoint());
		Frame c = loop.getFrameByNum(0);
		assertEquals(2, c.getSubFrames().size());
		assertEquals(-8, c.getSubFrames().get(1).getXaxis());
		assertEquals(-3, c.getSubFrames().get(1).getYaxis());
		StringBuilder frames = new StringBuilder();
		// Frame 0 shows for one tick and frame 1 is then held from the loop point, giving 0
		// followed by seven 1s.
		for (int t = 0; t < 8; t++) frames.append(loop.getFrameNum(t));
		assertEquals("01111111", frames.toString());
		waitFor(() -> v.displayed == loop.getFrameByNum(1) && v.img.getWidth() == 8);
	}

	/** NGBC: UNI keys 10 anims, 11 sprites, 13 tiles 16x16; RGBA palettes of 1024 bytes a group. */
	void ngbcFolder() {
		// Each header entry packs a start offset with its key in the top byte. For example, 16 |
		// 10 << 24 gives 0x0A000010 for the anims.
		byte[] anims = XIFolder.anims();
		byte[] sprites = Bytes.le().i(3, 0, 16, 28).b(0, 2, 2, 1).i(1, 1).b(0, 4, 2, 1).i(1, 1, 1, 2).get();
		// Three 128-byte tiles: empty, colour 1 and colour 2.
		byte[] tiles = Bytes.le().fill(128, 0).fill(128, 0x11).fill(128, 0x22).get();
		int start = 16;
		Bytes.le().i(3, start | 10 << 24, (start + anims.length) | 11 << 24, (start + anims.length + sprites.length) | 13 << 24)
				.bytes(anims).bytes(sprites).bytes(tiles).write(dir.resolve("PL/0000.BIN"));
		Bytes pal = Bytes.le();
		for (int group = 0; group < 2; group++) {
			// In each 1024-byte RGBA group, colour 0 is all zero and colour 2 is blue. Colour 1 is
			// red in group 0 and green in group 1.
			pal.b(0, 0, 0, 0).b(group == 0 ? 255 : 0, group == 0 ? 0 : 255, 0, 255).b(0, 0, 255, 255).fill(1024 - 12, 0);
		}
		pal.write(dir.resolve("PAL/0000.PAL"));
	}

	@Test
	void ngbcSpritesWithBothPalettesAndRawData() throws Exception {
		ngbcFolder();
		PS2SpriteView v = sprites("Load NGBC Folder");
		assertEquals(1, v.selected);
		assertEquals(0xFF0000, rgb(v.img, 15, 15));
		press(v, KeyEvent.VK_UP);
		assertEquals(32, v.img.getWidth());
		assertEquals(0x0000FF, rgb(v.img, 16, 0));
		press(v, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(v.img, 0, 0));
		assertRawData(v);
	}

	@Test
	void ngbcAnimationPlays() {
		ngbcFolder();
		PS2AnimView v = animView();
		view = v;
		load(v, "Load NGBC Folder", dir.toFile());
		assertEquals(2, v.anim.getNumFrames());
		waitFor(() -> v.displayed == v.anim.getFrameByNum(1) && v.img != null && v.img.getWidth() == 32);
		assertEquals(0xFF0000, rgb(paint(v), v.axisx + 1, v.axisy - 7));
	}

	@Test
	void ngbcXblaSpritesBlendThroughThePaletteTable() {
		byte[] sprites = Bytes.le().i(2, 12, 24).b(0, 1, 1, 1).i(1, 1).b(1, 1, 2, 1).i(1, 1, 1, 2).get();
		byte[] tiles = Bytes.le().fill(64, 0).fill(64, 0x10).fill(64, 0x18).get();
		// Only keys 11 and 13 are written, so the count is 2.
		Bytes.le().i(2, 12 | 11 << 24, (12 + sprites.length) | 13 << 24).bytes(sprites).bytes(tiles)
				.write(dir.resolve("pl1/0000.BIN"));
		// pal.bin has the header 0, 12, 12 + 1024, then two groups of eight 64-byte palettes.
		// Colour 1's bytes differ by group, while colour 2 is the same in both.
		Bytes pal = Bytes.le().i(0, 12, 12 + 1024);
		for (int group = 0; group < 2; group++)
			for (int p = 0; p < 8; p++)
				pal.b(0, 0, 0, 0).b(255, group == 0 ? 255 : 0, group == 0 ? 0 : 255, 0).b(255, 0, 0, 255).fill(64 - 12, 0);
		pal.write(dir.resolve("pal/pal.bin"));
		Bytes table = Bytes.le().i(0, 12, 12 + 64);
		// Each 32-byte table entry lists indices 0 to 15 in order, then 0, 2 and 14 zero bytes.
		for (int p = 0; p < 2; p++) table.b(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15).b(0, 2).fill(14, 0);
		table.write(dir.resolve("pal_tbl/pal_tbl.bin"));
		PS2SpriteView v = sprites("Load NGBC Folder (XBLA)");
		assertEquals(0xFF0000, rgb(v.img, 7, 7));
		press(v, KeyEvent.VK_UP);
		assertEquals(0xFF0000, rgb(v.img, 0, 0));
		// Halfway from red 0xFF0000 to blue 0x0000FF is (255 + 0) / 2 = 127 per channel, giving
		// 0x7F007F.
		assertEquals(0x7F007F, rgb(v.img, 8, 0), "colour 1 blended halfway to colour 2");
		press(v, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(v.img, 0, 0));
		// When the list has a "Jin Chonshu" entry, its data path must be pl1/0020.BIN. The loop
		// asserts nothing if the name is absent.
		for (int n = 0; n < v.charlist.getItemCount(); n++)
			if (v.charlist.getItemAt(n).toString().equals("Jin Chonshu"))
				assertEquals("pl1/0020.BIN", ((Character) v.charlist.getItemAt(n)).getDataPath());
	}

	/**
	 * c1 is the expected colour 1 of sprite 1, which differs per loader. EQUALS followed by DOWN
	 * must show green at (0,0).
	 */
	void assertSnkSprites(PS2SpriteView v, int c1) {
		assertEquals(0, v.selected);
		assertEquals(0xFF0000, rgb(v.img, 15, 15));
		press(v, KeyEvent.VK_UP);
		assertEquals(32, v.img.getWidth());
		assertEquals(c1, rgb(v.img, 0, 0));
		assertEquals(0x0000FF, rgb(v.img, 16, 0));
		press(v, KeyEvent.VK_EQUALS);
		press(v, KeyEvent.VK_DOWN);
		assertEquals(0x00FF00, rgb(v.img, 0, 0));
	}

	@Test
	void rebout94BothCharacterListsLoadTheirBanks() {
		// FIRST.GRC holds the palettes, and the same bank is written to both PL0 and PL2 before
		// each character list is loaded in turn.
		Bytes.write(dir.resolve("BASE/FIRST.GRC"), SnkData.firstGrc(SnkData.characterPalettes()));
		Bytes.write(dir.resolve("PL0/P00.CNV"), SnkData.bank(0x10, 0x10));
		Bytes.write(dir.resolve("PL2/P00.CNV"), SnkData.bank(0x10, 0x10));
		assertSnkSprites(sprites("Load Rebout '94 HI-Res"), 0xFF0000);
		assertEquals(NORVOMEX.REBOUT94HIGHCharacters.values()[0], view.currentChar);
		close();
		assertSnkSprites(sprites("Load Rebout '94 LOW-Res"), 0xFF0000);
		assertEquals(NORVOMEX.REBOUT94LOWCharacters.values()[0], view.currentChar);
	}

	@Test
	void svcReadsPalettes8To15OfEachGroupFromTheSecondTable() {
		Bytes first = Bytes.le();
		// The first table holds 8 groups of 16 palettes at 8408 + 512n + 32p; group 0 uses red as
		// colour 1 and the rest use green.
		for (int n = 0; n < 8; n++)
			for (int p = 0; p < 16; p++) SnkData.palette(first.padTo(8408 + 512 * n + 32 * p), n == 0 ? XIFolder.RED : XIFolder.GREEN);
		// The second table holds 8 palettes a group at 155864 + 256n + 32p and replaces palettes 8
		// to 15. Palette 9 of group 1 is therefore 0x7C1F, checked below as magenta.
		for (int n = 0; n < 8; n++)
			for (int p = 0; p < 8; p++) SnkData.palette(first.padTo(155864 + 256 * n + 32 * p), n == 0 ? XIFolder.WHITE : 0x7C1F);
		// The whole buffer is stored GRC-encoded, zeros included.
		Bytes.write(dir.resolve("BASE/FIRST.GRC"), Bytes.grc(first.get()));
		// P00.DAT is the bank with a leading int of 4.
		Bytes.write(dir.resolve("PL0/P00.DAT"), Bytes.le().i(4).bytes(SnkData.bank(0x10, 0x19)).get());
		PS2SpriteView v = sprites("Load SNK vs Capcom Chaos");
		// Colour 1 of sprite 1 is white, which only the second table holds for group 0.
		assertSnkSprites(v, 0xFFFFFF);
		press(v, KeyEvent.VK_UP);
		assertEquals(0xFF00FF, rgb(v.img, 0, 0), "palette 9 of group 1");
		assertTrue(v.palettes.getNumPalettes() == 8);
	}
}
