/*
 * Drives AquaView through ViewHarness on the AquaData folder: it waits for playback to run, then
 * pauses it and uses arrow, A/Z and S/X keys and menu items to step frames, switch anims and
 * palettes, flip and save. state(view) is read as anim, frame and palette, and at() checks colours
 * at offsets from the axis.
 */
package AQUA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import view.AquaData;
import view.ViewHarness;

class AquaViewTest {

	/**
	 * Repaints the view on each call, so every check sees the current frame.
	 */
	static int at(AquaView view, int dx, int dy) {
		int[] axis = ViewHarness.axis(view);
		return ViewHarness.rgb(ViewHarness.paint(view), axis[0] + dx, axis[1] + dy);
	}

	@Test
	void playsStepsBlendsAndSaves(@TempDir Path dir) throws Exception {
		JFrame window = new JFrame();
		AquaView view = ViewHarness.openAnimView(window, new AquaView(window));
		assertEquals("Aquapazza Frameviewer", window.getTitle());
		ViewHarness.load(view, "Load Aquapazza", AquaData.folder(dir).toFile());
		ViewHarness.waitFor(() -> ViewHarness.state(view)[1] == 1);
		ViewHarness.waitFor(() -> at(view, 1, 1) == 0xFFFFFF); // frame 2: green added to magenta
		// Pausing on frame 1, the last of anim 0, a right press wraps to frame 0.
		ViewHarness.release(view, KeyEvent.VK_SPACE);
		ViewHarness.press(view, KeyEvent.VK_RIGHT);
		assertEquals(0, ViewHarness.state(view)[1], "right wraps to frame 0");
		ViewHarness.waitFor(() -> at(view, -8, -15) == 0xFF0000);
		// Sprite 1 at (8,-8) is flipped, so its left half shows colour 2, cyan in the second
		// palette slot.
		assertEquals(0x00FFFF, at(view, 10, -4), "flipped sub-sprite");
		assertEquals(0x008080, at(view, -4, -5), "box");
		ViewHarness.press(view, KeyEvent.VK_S);
		assertEquals(0x00FF00, at(view, -8, -15), "the paused frame takes the palette at once");
		ViewHarness.press(view, KeyEvent.VK_RIGHT);
		ViewHarness.waitFor(() -> at(view, -8, -15) == 0xFF00FF);
		ViewHarness.press(view, KeyEvent.VK_LEFT);
		ViewHarness.waitFor(() -> at(view, -8, -15) == 0x00FF00);
		ViewHarness.press(view, KeyEvent.VK_X);
		assertEquals(0, ViewHarness.state(view)[2]);
		// Flipping mirrors about the axis: sprite 0 spans x -8 to 7, so its red half now lies at 0
		// to 7.
		ViewHarness.menu(view, "Horizontal Flip");
		ViewHarness.waitFor(() -> at(view, 7, -15) == 0xFF0000);
		assertEquals(0x008080, at(view, -12, -5), "box mirrored");
		ViewHarness.menu(view, "Horizontal Flip");
		ViewHarness.press(view, KeyEvent.VK_A);
		assertEquals(1, ViewHarness.state(view)[0]);
		ViewHarness.waitFor(() -> at(view, 1, 1) == 0xFE00FE); // white subtracted: src + dst - 256
		ViewHarness.press(view, KeyEvent.VK_Z);
		assertEquals(0, ViewHarness.state(view)[0]);
		ViewHarness.press(view, KeyEvent.VK_LEFT);
		assertEquals(1, ViewHarness.state(view)[1], "left wraps to the last frame");
		// Files go to sprites/<name>/<anim>/, one per frame, with _2 added for a frame's second
		// sprite.
		ViewHarness.menu(view, "Save All Sprites");
		assertTrue(new File("sprites/Tamaki/000/Tamaki_000_00_2.png").isFile());
		assertTrue(new File("sprites/Tamaki/001/Tamaki_001_00.png").isFile());
		window.dispose();
	}
}
