/*
 * Drives the sprite and animation viewers through their "Load Aquapazza" item, using a folder that
 * AquaData builds. The tests then check pixels of the shown or painted image after key presses and
 * menu toggles. The sprite test steps through sprites and palettes, checks raw-data sizes, and
 * expects a folder missing one file to fail with an UncheckedIOException. The animation test
 * starts playback, steps back to frame 0 and samples pixels at offsets from the axis.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static view.ViewHarness.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** AQUA through the "Load Aquapazza" item of the sprite and animation viewers. */
class AquaModeTest extends ViewTestBase<PS2Multitool> {

	@Test
	void spriteViewerShowsEightBitAndDxtSprites() throws Exception {
		PS2SpriteView v = spriteView();
		view = v;
		assertTrue(SpriteViewStartTest.items(PS2SpriteView.menu.getMenu(0)).contains("Load Aquapazza"));
		load(v, "Load Aquapazza", AquaData.folder(dir).toFile());
		// The load selects slot 1, not 0, so every check below starts from that sprite.
		assertEquals(1, v.selected);
		assertEquals(0xFF0000, rgb(v.img, 0, 0));
		assertEquals(0x0000FF, rgb(v.img, 15, 7));
		// EQUALS raises the palette and MINUS lowers it, as the colour at (0,0) shows. On the
		// first sprite it goes from red to green. After UP, the next sprite stays on the second
		// palette slot (orange), then MINUS gives yellow.
		press(v, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(v.img, 0, 0));
		press(v, KeyEvent.VK_UP);
		assertEquals(0xFF8000, rgb(v.img, 0, 0), "second palette slot");
		press(v, KeyEvent.VK_MINUS);
		assertEquals(0xFFFF00, rgb(v.img, 0, 0));
		byte[] raw = rawData(v);
		assertEquals(64, raw.length);
		assertEquals(2, raw[5]);
		press(v, KeyEvent.VK_UP);
		// getRGB is compared with its alpha byte, so these DXT pixels must be fully opaque.
		assertEquals(0xFF00FF00, v.img.getRGB(0, 0), "DXT1");
		assertEquals(0xFF0000FF, v.img.getRGB(4, 3));
		press(v, KeyEvent.VK_UP);
		assertEquals(0xFFFFFFFF, v.img.getRGB(3, 3), "DXT5");
		assertEquals(4 * 4 * 4, rawData(v).length);
		// A second folder is built under "bare" and one of its files is deleted, so only this load
		// can fail.
		java.nio.file.Path bare = AquaData.folder(dir.resolve("bare"));
		bare.resolve("chara/act_00.ac9").toFile().delete();
		assertThrows(java.io.UncheckedIOException.class, () -> load(v, "Load Aquapazza", bare.toFile()),
				"a missing file fails the load with its own cause");
	}

	@Test
	void animationViewerPlaysFramesWithFlagsBlendingAndBoxes() {
		PS2AnimView v = animView();
		view = v;
		load(v, "Load Aquapazza", AquaData.folder(dir).toFile());
		assertEquals(2, v.anim.getNumFrames());
		assertEquals(3, v.anim.getDuration(1));
		release(v, KeyEvent.VK_SPACE);
		waitFor(() -> v.img != null && v.displayed == v.anim.getFrameByNum(v.animframe));
		while (v.animframe != 0) press(v, KeyEvent.VK_RIGHT);
		// Waits until frame 0's 16-wide image is displayed, so the paint below shows that frame.
		waitFor(() -> v.displayed == v.anim.getFrameByNum(0) && v.img.getWidth() == 16);
		// Samples are taken relative to this axis, so the checks hold wherever the view places it.
		int ax = v.axisx, ay = v.axisy;
		BufferedImage shot = paint(v);
		assertEquals(0xFF0000, rgb(shot, ax - 8, ay - 15));
		assertEquals(0x00FFFF, rgb(shot, ax + 10, ay - 4), "flipped sub-sprite: colour 2 on the left");
		assertEquals(0xFFFF00, rgb(shot, ax + 14, ay - 4));
		assertEquals(0x008080, rgb(shot, ax - 4, ay - 5), "box");
		menu(v, "Horizontal Flip");
		// With horizontal flip on, the box colour appears at ax - 12 instead. Flip is switched
		// back off before stepping, so later frames are unflipped.
		assertEquals(0x008080, rgb(paint(v), ax - 12, ay - 5), "box mirrored about the axis");
		menu(v, "Horizontal Flip");
		press(v, KeyEvent.VK_RIGHT);
		waitFor(() -> v.displayed == v.anim.getFrameByNum(1) && v.img.getWidth() == 8);
		// Frame 1 adds green to magenta: 0x00FF00 + 0xFF00FF gives 0xFFFFFF.
		assertEquals(0xFFFFFF, rgb(paint(v), ax + 1, ay + 1), "green added to magenta");
	}
}
