/*
 * Opens VGView on the VGData folder and checks colours at offsets from the drawing axis for frame
 * 0, for frame 0 flipped, and for frame 1, whose part is rotated; boxes read from attr.dat are
 * checked too.
 */
package EVTELOR;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import view.VGData;
import view.ViewHarness;

class VGViewTest {
	@Test
	void drawsFramesThroughAxisFlipAndRotationWithTheirBoxes(@TempDir Path dir) throws Exception {
		JFrame window = new JFrame();
		VGView view = ViewHarness.openSpriteView(window, new VGView(window));
		assertEquals("Variable Geo Custom Frameviewer", window.getTitle());
		assertEquals("Load Variable Geo Custom", window.getJMenuBar().getMenu(0).getItem(0).getText());
		ViewHarness.load(view, "Load Variable Geo Custom", VGData.folder(dir).toFile());
		// The axis is read once; the flipped checks expect it not to move.
		int ax = ViewHarness.axis(view)[0], ay = ViewHarness.axis(view)[1];
		BufferedImage shot = ViewHarness.paint(view);
		assertEquals(0xFF0000, ViewHarness.rgb(shot, ax - 10, ay - 10));
		assertEquals(0x0000FF, ViewHarness.rgb(shot, ax + 10, ay - 10));
		assertEquals(0x0000FF, ViewHarness.rgb(shot, ax - 20, ay - 30), "box from attr.dat");
		ViewHarness.menu(view, "Horizontal Flip");
		shot = ViewHarness.paint(view);
		// Flipping mirrors about the axis: blue now shows at -10, and the box point checked at -20
		// shows at +10.
		assertEquals(0x0000FF, ViewHarness.rgb(shot, ax - 10, ay - 10));
		assertEquals(0x0000FF, ViewHarness.rgb(shot, ax + 10, ay - 30), "box mirrored");
		ViewHarness.menu(view, "Horizontal Flip");
		// Up moves to frame 1.
		ViewHarness.press(view, KeyEvent.VK_UP);
		shot = ViewHarness.paint(view);
		// frame 1: 32x16 part (flipped: colour 2 then 1) turned 90 degrees about (4,4)
		assertEquals(0x0000FF, ViewHarness.rgb(shot, ax, ay + 10));
		assertEquals(0xFF0000, ViewHarness.rgb(shot, ax, ay - 10));
		window.dispose();
	}
}
