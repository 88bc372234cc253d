/*
 * Checks that the sprite viewer loads XIII data from a folder of a fighter .pcs with per-palette
 * PNGs, and from a media.kof archive that holds the same kind of files. Each test builds its PCS
 * with PcsData and drives the view through key presses and menu actions. It then checks selection,
 * axis and pixel colours, and a shared helper asserts the images common to both forms. The folder
 * test also checks raw data and that a corrupted primitive tag makes the load throw. The archive
 * test checks the PNGs and axis file written by Save All Sprites.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static view.ViewHarness.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import XIII360.Tiled;

/** MODEXIII (folder) and MODEXIII360 (media.kof) in the sprite viewer. */
class XiiiModesTest extends ViewTestBase<PS2SpriteView> {

	/** Sprite 0 (DBLPLT, both palettes), the empty slot 1 skipped, sprite 2 (MAPPLT DXT1). */
	void assertStandardImages() {
		// Loading selects sprite 0 first. The painted pixel at 16 left and 32 up from the axis is
		// red, matching palette 0000_00.
		assertEquals(0, view.selected);
		assertEquals(-16, view.spraxisx);
		assertEquals(0xFF0000, rgb(view.img, 15, 15));
		assertEquals(0x0000FF, rgb(view.img, 16, 0));
		assertEquals(0xFF0000, rgb(paint(view), view.axisx - 16, view.axisy - 32));
		// The equals key switches to the second palette, 0000_01, so the same pixel turns from red
		// to green.
		press(view, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(view.img, 0, 0));
		// Slot 1 is empty, so one step up lands on sprite 2.
		press(view, KeyEvent.VK_UP);
		assertEquals(2, view.selected);
		// Full ARGB with alpha 0xFF: the DXT1 image's pixels are opaque.
		assertEquals(0xFFFF0000, view.img.getRGB(15, 15));
		assertEquals(0xFF0000FF, view.img.getRGB(16, 0));
	}

	@Test
	void xiiiFolderShowsEachImageTypeAndSavesRawData() throws Exception {
		// Besides the standard images, MAPPLT and NORMAL images are added, giving two more sprites
		// to step through after sprite 2.
		byte[] pcs = new PcsData().texture("L8", true, PcsData.l8Sheet(false))
				.texture("DXT1", true, PcsData.dxt1Sheet()).texture("DXT3", false, PcsData.dxt3Sheet())
				.standardImages().image("MAPPLT", new int[] { 0, 0, 32, 16, 3, 2, 0 })
				.image("NORMAL", new int[] { 0, 0, 256, 256, -1, 1, 0 }).build();
		Bytes.write(dir.resolve("fighter/00.pcs"), pcs);
		Bytes.write(dir.resolve("palette/0000_00.png"), PcsData.palettePng(0xFF0000));
		Bytes.write(dir.resolve("palette/0000_01.png"), PcsData.palettePng(0x00FF00));
		view = spriteView();
		load(view, "Load XIII Folder", dir.toFile());
		assertStandardImages();
		press(view, KeyEvent.VK_UP);
		assertEquals(0x884A3CCE, view.img.getRGB(0, 0), "DXT3 keeps its straight alpha");
		press(view, KeyEvent.VK_UP);
		// The NORMAL image is the full 256-pixel sheet.
		assertEquals(256, view.img.getWidth());
		assertEquals(0xFF0000FF, view.img.getRGB(16, 255));
		while (view.selected > 0) press(view, KeyEvent.VK_DOWN);
		// The loop stepped back down to sprite 0, whose raw data is 32 * 16 = 512 bytes.
		byte[] raw = rawData(view);
		assertEquals(32 * 16, raw.length);
		assertEquals(2, raw[16]);
		// Decoding as ISO-8859-1 maps each byte to one char, so the string index is also the byte
		// offset of the PRIMTIVE tag.
		pcs[new String(pcs, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("PRIMTIVE")] = 'X';
		Bytes.write(dir.resolve("bad/fighter/00.pcs"), pcs);
		Bytes.write(dir.resolve("bad/palette/0000_00.png"), PcsData.palettePng(0xFF0000));
		assertThrows(IllegalArgumentException.class, () -> load(view, "Load XIII Folder", dir.resolve("bad").toFile()),
				"a bad primitive fails the load, not the program");
	}

	@Test
	void xiii360ArchiveShowsL8AndDxt1Images() throws Exception {
		byte[] pcs = new PcsData().texture("L8", false, Tiled.tile(PcsData.l8Sheet(true), "L8\0\0"))
				.texture("DXT1", true, Tiled.tile(PcsData.dxt1Sheet(), "DXT1")).standardImages()
				.image("NORMAL", new int[] { 0, 0, 256, 256, -1, 1, 0 }).build();
		byte[][] files = { pcs, PcsData.palettePng(0xFF0000), PcsData.palettePng(0x00FF00) };
		String[] names = { "fighter\\00.pcs", "palette\\0000_00.png", "palette\\0000_01.png" };
		Bytes kof = Bytes.be();
		// File data starts at 0x300, after three 0x100-byte directory entries.
		int offset = 0x300;
		for (int n = 0; n < 3; n++) {
			// Each big-endian entry is the name plus zero padding to 244 bytes, then three ints
			// (offset, 0, length): 244 + 12 = 256 bytes per entry.
			kof.ascii(names[n]).fill(244 - names[n].length(), 0).i(offset, 0, files[n].length).padTo(0x100 * (n + 1));
			// Offsets accumulate, so the files sit back to back in the order they are appended
			// below.
			offset += files[n].length;
		}
		for (byte[] f : files) kof.bytes(f);
		view = spriteView();
		load(view, "Load XIII (360) File", kof.write(dir.resolve("media.kof")).toFile());
		assertStandardImages();
		press(view, KeyEvent.VK_UP);
		assertEquals(0xFF0000FF, view.img.getRGB(16, 255));
		assertFalse(view.sprites.spriteExists(1));
		File out = new File("sprites/Elizabeth Blanctorche");
		// Deleting first lets the later check prove the save skips the empty slot rather than
		// finding an old file.
		new File(out, "Elizabeth Blanctorche_0001.png").delete();
		menu(view, "Save All Sprites");
		java.awt.image.BufferedImage first = javax.imageio.ImageIO.read(new File(out, "Elizabeth Blanctorche_0000.png"));
		// 272x288 is 16 wider and 32 taller than the 256x256 NORMAL image.
		assertEquals(272, first.getWidth());
		assertEquals(288, first.getHeight());
		assertEquals(0x00FF00, first.getRGB(0, 0) & 0xFFFFFF, "sprite 0 at (-16,-32) in palette 1");
		assertEquals(0xFF0000FF, javax.imageio.ImageIO.read(new File(out, "Elizabeth Blanctorche_0003.png")).getRGB(32, 287));
		assertFalse(new File(out, "Elizabeth Blanctorche_0001.png").exists());
		// The first line of axis.txt holds sprite 0's offset of -16, -32.
		assertEquals("Axis: -16, -32", Files.readAllLines(new File(out, "axis.txt").toPath()).get(0));
	}
}
