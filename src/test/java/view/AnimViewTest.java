/*
 * Tests PS2AnimView after loading an XIFolder built with RED, reading its fields directly. Keys
 * and menus act on the view, while the frame loop updates displayed and img by itself, so checks
 * on the picture wait with waitFor. Each test reaches a frame through showFrame before painting,
 * changing palettes or saving.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static view.ViewHarness.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AnimViewTest extends ViewTestBase<PS2AnimView> {

	@BeforeEach
	void open() {
		view = animView();
		load(view, "Load XI Folder", XIFolder.build(dir, XIFolder.RED).toFile());
	}

	/** Pauses and waits until the frame loop shows the given frame of the current anim. */
	void showFrame(int frame) {
		// Releasing space toggles playback, so it is sent only while animating; each right press
		// steps one frame, wrapping after the last.
		if (view.animating) release(view, KeyEvent.VK_SPACE);
		while (view.animframe != frame) press(view, KeyEvent.VK_RIGHT);
		// The first wait matches the frame object and the second the width, 8 for frame 0 and 16
		// otherwise, so img is known to be this frame's picture.
		waitFor(() -> view.displayed == view.anim.getFrameByNum(frame) && view.img != null);
		waitFor(() -> view.img.getWidth() == (frame == 0 ? 8 : 16));
	}

	@Test
	void loadPlaysFirstAnimAndKeysControlIt() {
		assertEquals(0, view.selected);
		// Waiting for 1 and then 0 shows the loop both advances and wraps.
		waitFor(() -> view.animframe == 1);
		waitFor(() -> view.animframe == 0);
		release(view, KeyEvent.VK_SPACE);
		assertFalse(view.animating);
		int paused = view.animframe;
		press(view, KeyEvent.VK_LEFT);
		// With two frames, left from either one moves to the other.
		assertEquals(paused == 0 ? 1 : 0, view.animframe, "left wraps");
		press(view, KeyEvent.VK_RIGHT);
		assertEquals(paused, view.animframe);
		release(view, KeyEvent.VK_SPACE);
		assertTrue(view.animating);
		press(view, KeyEvent.VK_A);
		assertEquals(1, view.selected);
		press(view, KeyEvent.VK_A);
		assertEquals(1, view.selected, "no anim after the last");
		press(view, KeyEvent.VK_Z);
		assertEquals(0, view.selected);
		press(view, KeyEvent.VK_2);
		assertEquals(1.0, view.zoom);
		press(view, KeyEvent.VK_1);
		assertEquals(2.0, view.zoom);
		press(view, KeyEvent.VK_S);
		press(view, KeyEvent.VK_S);
		// Two presses of S end on palette 1, not 2, so S stops there.
		assertEquals(1, view.palette);
		press(view, KeyEvent.VK_X);
		assertEquals(0, view.palette);
	}

	@Test
	void paintsFrameSubFrameAndBoxesFlippedAndZoomed() {
		showFrame(1);
		BufferedImage shot = paint(view);
		int ax = view.axisx, ay = view.axisy;
		assertEquals(0xFF0000, rgb(shot, ax + 2, ay - 4), "sprite 2 tile 1 at (0,-8)");
		assertEquals(0x0000FF, rgb(shot, ax + 12, ay - 4), "sprite 2 tile 2");
		assertEquals(0xFF0000, rgb(shot, ax + 6, ay + 3), "sub-sprite 1 at (4,-2)");
		showFrame(0);
		menu(view, "Horizontal Flip");
		press(view, KeyEvent.VK_1);
		shot = paint(view);
		assertEquals(0xFF0000, rgb(shot, ax + 2, ay - 30), "sprite 1 at (-8,-16) mirrored, twice the size");
		assertEquals(0xFF00FF, rgb(shot, ax - 2, ay - 30));
		// box (10,5) 5x4 drawn mirrored: left edge at axis + (2*10-5)*2, top at axis - 13*2
		assertEquals(0x0000FF, rgb(shot, ax + 30, ay - 26));
		assertEquals(0x0000FF, rgb(shot, ax + 48, ay - 20));
	}

	@Test
	void pausedFrameTakesThePaletteAndGivesItsSpriteAsRawData() throws Exception {
		showFrame(1);
		press(view, KeyEvent.VK_S);
		// S recolours the paused frame at once, turning colour 1 green; X brings back red.
		assertEquals(0x00FF00, rgb(view.img, 0, 0));
		press(view, KeyEvent.VK_X);
		assertEquals(0xFF0000, rgb(view.img, 0, 0));
		byte[] raw = rawData(view);
		// 16x8 at four bits per pixel is 64 bytes; raw[4] holds x 8 and 9 of row 0, in the second
		// tile, both colour 2.
		assertEquals(16 * 8 / 2, raw.length, "sprite 2 of frame B, not anim 0's number");
		assertEquals(0x22, raw[4]);
	}

	@Test
	void saveAllSpritesWritesEveryFrameOnOneCanvas() throws Exception {
		File out = new File("sprites/Ash Crimson");
		for (String f : new String[] { "0/Ash Crimson_000_00.png", "0/Ash Crimson_000_01.png",
				"0/Ash Crimson_000_01_2.png", "1/Ash Crimson_001_00.png", "axis.txt" })
			new File(out, f).delete();
		showFrame(1);
		menu(view, "Save All Sprites");
		assertEquals(16, view.img.getWidth(), "the frame on screen shows again");
		for (String f : new String[] { "0/Ash Crimson_000_00.png", "0/Ash Crimson_000_01.png",
				"0/Ash Crimson_000_01_2.png", "1/Ash Crimson_001_00.png" }) {
			BufferedImage png = javax.imageio.ImageIO.read(new File(out, f));
			// Every frame is saved on the same 24x24 canvas.
			assertEquals(24, png.getWidth(), f);
			assertEquals(24, png.getHeight(), f);
		}
		BufferedImage sub = javax.imageio.ImageIO.read(new File(out, "0/Ash Crimson_000_01_2.png"));
		// From the canvas corner (-8,-16), the sub-sprite's (4,-2) lands at (12,14).
		assertEquals(0xFF0000, sub.getRGB(12, 14) & 0xFFFFFF, "sub-sprite at (4,-2) from corner (-8,-16)");
		assertEquals("Axis: -8, -16", Files.readAllLines(new File(out, "axis.txt").toPath()).get(0));
	}
}
