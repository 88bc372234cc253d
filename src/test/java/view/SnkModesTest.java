package view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static view.ViewHarness.*;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** MODE2K2, MODE2K3, MODE2K2UM, MODEMOTW and MODENESTS in the sprite viewer. */
class SnkModesTest extends ViewTestBase<PS2SpriteView> {

	void open(String item, File answer) {
		view = spriteView();
		load(view, item, answer);
	}

	/** A flat list of 32-byte palettes: colour 1 = red in palette first, green in palette second. */
	static byte[] flatPalettes(int count, int first, int second) {
		Bytes p = Bytes.le();
		for (int n = 0; n < count; n++) SnkData.palette(p, n == first ? XIFolder.RED : n == second ? XIFolder.GREEN : 0);
		return p.get();
	}

	@Test
	void mode2k2ShowsTheBankWithTheCharacterPalettes() {
		Bytes.write(dir.resolve("BASE/FIRST.GRC"), SnkData.firstGrc(SnkData.characterPalettes()));
		Bytes.write(dir.resolve("PL0/P00.BIN"), SnkData.bank(0x10, 0x80));
		open("Load 2K2 Folder", dir.toFile());
		assertEquals(0xFF0000, rgb(view.img, 0, 0));
		press(view, KeyEvent.VK_UP);
		assertEquals(0x0000FF, rgb(view.img, 16, 0));
		press(view, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(view.img, 0, 0));
	}

	@Test
	void mode2k3ShowsAndSavesTheCharacterPalette() throws Exception {
		Bytes.write(dir.resolve("BASE/FIRST.GRC"), SnkData.firstGrc(flatPalettes(0x140, 0x100, 0x110)));
		Bytes.write(dir.resolve("PL0/P00.BIN"), Bytes.le().i(8, 9).b(0).bytes(SnkData.bank(0x10, 0x10)).get());
		open("Load 2K3 Folder", dir.toFile());
		assertEquals(0xFF0000, rgb(view.img, 0, 0));
		press(view, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(view.img, 0, 0));
		File out = new File("sprites/Ash Crimson");
		new File(out, "Ash Crimson_0001.png").delete();
		menu(view, "Save All Sprites");
		assertEquals(0x00FF00, ImageIO.read(new File(out, "Ash Crimson_0000.png")).getRGB(0, 0) & 0xFFFFFF);
		assertEquals(0x0000FF, ImageIO.read(new File(out, "Ash Crimson_0001.png")).getRGB(16, 0) & 0xFFFFFF);
	}

	@Test
	void mode2k2umShowsEverySpriteIncludingTheLast() throws Exception {
		byte[] table = Bytes.le().i(12, 20, 32).b(0, 0, 1, 1, 0x80, 0).s(1).b(0, 0, 2, 1, 0x80, 0x80).s(0, 2, 1)
				.b(0, 0, 1, 1, 0x80, 0).s(2).get();
		Bytes obj = Bytes.le().i(64, 64, 64, 64 + table.length);
		for (int n = 4; n < 16; n++) obj.i(64 + table.length);
		obj.bytes(table).fill(128, 0).fill(128, 0x11).fill(128, 0x22).write(dir.resolve("OBJ2/P00.BIN"));
		Bytes.write(dir.resolve("BASE/PAL_A_.BIN"), flatPalettes(20 * 16, 16 * 16, 17 * 16));
		open("Load 2K2UM Folder", dir.toFile());
		assertEquals(0xFF0000, rgb(view.img, 0, 0));
		press(view, KeyEvent.VK_UP);
		assertEquals(0x0000FF, rgb(view.img, 0, 0));
		assertEquals(0xFF0000, rgb(view.img, 16, 0));
		press(view, KeyEvent.VK_UP);
		assertEquals(2, view.selected, "the last slot of a table without a count word");
		press(view, KeyEvent.VK_EQUALS);
		press(view, KeyEvent.VK_DOWN);
		assertEquals(0x00FF00, rgb(view.img, 16, 0));
		byte[] raw = rawData(view);
		assertEquals(32 * 16 / 2, raw.length);
		assertEquals(0x22, raw[0] & 0xFF);
	}

	@Test
	void motwShowsTallAndTileSharingSprites() throws Exception {
		Bytes tiles = Bytes.le();
		for (int t = 0; t < 9; t++) tiles.fill(512, t == 8 ? 0x22 : 0x11);
		byte[] packed = Bytes.grc(tiles.get());
		Bytes bank = Bytes.le().i(8, 21 + packed.length).i(13).b(0, 1, 1, 9, 0, 0, 3, 0x80, 0xFF).bytes(packed)
				.i(12).b(0, 1, 1, 1, 0, 0, 5, 0x80).i(0);
		bank.write(dir.resolve("PL/P00.BIN"));
		Bytes argb = Bytes.le();
		for (int n = 0; n < 64; n++) argb.s(0, n == 0 ? 0xFF00 : n == 16 ? 0xF0F0 : 0, 0xF00F).fill(26, 0);
		Bytes.write(dir.resolve("BASE/FIRST.GRC"), SnkData.firstGrc(argb.get()));
		open("Load MOTW Folder", dir.toFile());
		assertEquals(144, view.img.getHeight());
		for (int row = 0; row < 8; row++) assertEquals(0xFF0000, rgb(view.img, 5, row * 16 + 3), "row " + row);
		assertEquals(0x0000FF, rgb(view.img, 5, 8 * 16 + 3));
		assertEquals(16 * 144 / 2, rawData(view).length);
		press(view, KeyEvent.VK_UP);
		assertEquals(1, view.selected);
		assertEquals(0xFF0000, rgb(view.img, 5, 5), "type 5 uses sprite 0's tiles");
		assertArrayEquals(Bytes.le().fill(128, 0x11).get(), rawData(view), "raw data of the reused tile");
		press(view, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(view.img, 5, 5));
	}

	/** An AFS archive holding first.grc and p00.grc. */
	static byte[] nests() {
		byte[] first = Bytes.grc(Bytes.le().i(4).bytes(flatPalettes(2, 0, 1)).get());
		byte[] table = Bytes.le().i(8, 17).b(0, 1, 1, 1).s(0, 1).b(0x80).b(0, 7, 2, 1).s(0).b(0x80, 0x80).s(2, 1).get();
		byte[] character = Bytes.grc(Bytes.le().i(8, 8 + table.length).bytes(table).fill(128, 0).fill(128, 0x11)
				.fill(128, 0x22).get());
		int second = 48 + first.length;
		Bytes afs = Bytes.le().ascii("AFS\0").i(2, 48, first.length, second, character.length, second + character.length, 96)
				.padTo(48).bytes(first).bytes(character);
		return afs.ascii("first.grc").padTo(second + character.length + 32).s(0, 0, 0, 0, 0, 0).i(0).ascii("p00.grc")
				.padTo(second + character.length + 80).s(0, 0, 0, 0, 0, 0).i(0).get();
	}

	@Test
	void nestsArchiveNamesPickTheirCharacterLists() throws Exception {
		String[] names = { "KOF99PS.AFS", "KOF2KPS.AFS", "KOF01PS.AFS" };
		Class<?>[] lists = { KOF99.KOF99Characters.class, DORVIRIX.DORVIRIXCharacters.class, CALRORO.DORVIRIX1Characters.class };
		for (int n = 0; n < 3; n++) {
			if (view != null) close();
			open("Load KOF NESTS Collection (99,2000,2001)", Bytes.write(dir.resolve(names[n]), nests()).toFile());
			assertTrue(lists[n].isInstance(view.currentChar), names[n]);
			assertEquals(lists[n].getEnumConstants().length, view.charlist.getItemCount());
			assertEquals(0x101010, rgb(view.img, 0, 0), "grey level 1");
			press(view, KeyEvent.VK_UP);
			assertEquals(0x202020, rgb(view.img, 0, 0));
			assertEquals(0x101010, rgb(view.img, 16, 0));
		}
		assertEquals(32 * 16 / 2, rawData(view).length);
	}
}
