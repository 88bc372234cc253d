package view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static view.ViewHarness.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** VG in the sprite viewer. */
class VGModeTest extends ViewTestBase<PS2SpriteView> {

	@Test
	void partsComposeIntoSpritesWithFlipsAndPalettes() throws Exception {
		view = spriteView();
		load(view, "Load Variable Geo Custom", VGData.folder(dir).toFile());
		assertEquals(32, view.img.getWidth());
		assertEquals(0xFF0000, rgb(view.img, 0, 0));
		assertEquals(0x0000FF, rgb(view.img, 16, 0));
		assertEquals(0xFF0000, rgb(paint(view), view.axisx - 16, view.axisy - 16));
		press(view, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(view.img, 0, 0));
		press(view, KeyEvent.VK_UP);
		assertEquals(0x0000FF, rgb(view.img, 0, 0), "flipped part");
		assertEquals(0x00FF00, rgb(view.img, 31, 15));
		press(view, KeyEvent.VK_UP);
		press(view, KeyEvent.VK_MINUS);
		assertEquals(-16, view.spraxisx);
		assertEquals(0x0000FF, rgb(view.img, 0, 0), "type 8 part, flipped");
		assertEquals(0x00FF00, rgb(view.img, 20, 0), "its own palette");
		byte[] row = new byte[32];
		System.arraycopy(rawData(view), 0, row, 0, 32);
		assertArrayEquals(Bytes.le().fill(16, 2).fill(16, 1).get(), row);
		File out = new File("sprites/Yuka Takeuchi");
		new File(out, "axis.txt").delete();
		menu(view, "Save All Sprites");
		BufferedImage first = ImageIO.read(new File(out, "Yuka Takeuchi_0000.png"));
		assertEquals(40, first.getWidth());
		assertEquals(24, first.getHeight());
		assertEquals(0xFF0000, first.getRGB(0, 0) & 0xFFFFFF);
		assertEquals("Axis: -16, -16", Files.readAllLines(new File(out, "axis.txt").toPath()).get(0));
	}
}
