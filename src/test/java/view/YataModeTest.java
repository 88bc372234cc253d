/*
 * Tests the YATA mode in both the sprite viewer and the animation viewer, which load the same Crow
 * folder built from YataData before each test. The sprite test walks one sprite of each type and
 * switches from the sheet's palette to the Action.cdb palette. It checks raw data and the saved
 * PNGs. The animation test checks frame timing, looping, boxes carried over from an earlier frame,
 * the painted composite with its sub-sprite, and the per-animation save folders.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static view.ViewHarness.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** YATA in both viewers. */
class YataModeTest extends ViewTestBase<PS2Multitool> {

	@BeforeEach
	void folder() {
		// The character folder name Crow is also the name of the output folder and of the saved
		// files.
		Bytes.write(dir.resolve("char/Crow/DBImageComp/ImagePackComp.gdx"), YataData.imagePack());
		Bytes.write(dir.resolve("char/Crow/Action.cdb"), YataData.actionCdb());
	}

	@Test
	void spritesOfEachTypeWithSheetAndCdbPalettes() throws Exception {
		PS2SpriteView v = spriteView();
		view = v;
		load(v, "Load Yatagarasu", dir.toFile());
		// BMP rows are stored bottom-up, so the red file rows 224–255 show as the top of the
		// image.
		assertEquals(0xFFFF0000, v.img.getRGB(5, 0), "top rows of the 24-bit sheet");
		assertEquals(0xFF0000FF, v.img.getRGB(5, 255));
		assertEquals(256 * 256 * 4, rawData(v).length);
		// Sprite 1 puts tiles 0 and 1 side by side, giving a width of 32. Index 1 is red and 0x80
		// is blue in the BMP's own palette.
		press(v, KeyEvent.VK_UP);
		assertEquals(32, v.img.getWidth());
		assertEquals(0xFF0000, rgb(v.img, 0, 0));
		assertEquals(0x0000FF, rgb(v.img, 16, 15));
		// The equals key switches to the cdb palette, where index 1 is green and 0x80 is white.
		press(v, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(v.img, 0, 0));
		assertEquals(0xFFFFFFFF, v.img.getRGB(16, 15), "colour 0x80 of the 256-colour palette");
		byte[] raw = rawData(v);
		// Raw data holds palette indices rather than colours: 1 at x 0 and 0x80 at x 16.
		assertEquals(1, raw[0]);
		assertEquals((byte) 0x80, raw[16]);
		// Sprite 2 stacks tile 1 over tile 0, giving a height of 32 with white on top and green
		// below.
		press(v, KeyEvent.VK_UP);
		assertEquals(32, v.img.getHeight());
		assertEquals(0xFFFFFF, rgb(v.img, 0, 0));
		assertEquals(0x00FF00, rgb(v.img, 0, 16));
		File out = new File("sprites/Crow");
		new File(out, "Crow_0002.png").delete();
		menu(v, "Save All Sprites");
		// Saving uses the cdb palette that is active at that moment.
		assertEquals(0xFFFFFF, ImageIO.read(new File(out, "Crow_0002.png")).getRGB(0, 0) & 0xFFFFFF);
		assertEquals(0xFFFF0000, ImageIO.read(new File(out, "Crow_0000.png")).getRGB(0, 0));
	}

	@Test
	void animationsLoopWithSubSpritesAndBoxes() throws Exception {
		PS2AnimView v = animView();
		view = v;
		load(v, "Load Yatagarasu", dir.toFile());
		assertEquals(1, v.anim.getLoopPoint());
		StringBuilder frames = new StringBuilder();
		// Frame 0 lasts 2 ticks and frame 1 lasts 3, then playback loops back to frame 1. Ticks
		// 0–1 give frame 0 and ticks 2–7 give frame 1, so the sequence is 00111111.
		for (int t = 0; t < 8; t++) frames.append(v.anim.getFrameNum(t));
		assertEquals("00111111", frames.toString());
		assertEquals(1, v.anim.getFrameByNum(1).getBoxes().size(), "an empty box group keeps the last boxes");
		release(v, KeyEvent.VK_SPACE);
		while (v.animframe != 0) press(v, KeyEvent.VK_RIGHT);
		// The view updates its displayed frame and image asynchronously, so the test waits before
		// painting.
		waitFor(() -> v.displayed == v.anim.getFrameByNum(0) && v.img != null && v.img.getWidth() == 32);
		BufferedImage shot = paint(v);
		int ax = v.axisx, ay = v.axisy;
		assertEquals(0xFF0000, rgb(shot, ax - 16, ay - 16), "sprite 1 at (-16,-16)");
		assertEquals(0xFF0000, rgb(shot, ax - 14, ay - 20), "box");
		assertEquals(0x0000FF, rgb(shot, ax - 10, ay - 30), "sub-sprite 2 at (-16,-32)");
		File out = new File("sprites/Crow/000 stand");
		new File(out, "Crow_000_00_2.png").delete();
		menu(v, "Save All Sprites");
		assertTrue(new File(out, "Crow_000_00_2.png").isFile());
		// The unnamed cdb entry after "stand" is saved under 001 with no name suffix.
		assertTrue(new File("sprites/Crow/001/Crow_001_00.png").isFile());
	}
}
