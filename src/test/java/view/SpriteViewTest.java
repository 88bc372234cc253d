package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static view.ViewHarness.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SpriteViewTest extends ViewTestBase<PS2SpriteView> {

	PS2SpriteView loaded(int c1) {
		view = spriteView();
		load(view, "Load XI Folder", XIFolder.build(dir.resolve("xi" + c1), c1).toFile());
		return view;
	}

	@Test
	void loadShowsFirstExistingSpriteOfFirstCharacter() {
		loaded(XIFolder.RED);
		assertEquals(RALVITOR.XICharacters.values().length, view.charlist.getItemCount());
		assertEquals("Ash Crimson", view.charlist.getSelectedItem().toString());
		assertEquals(1, view.selected);
		assertEquals(0xFF0000, rgb(view.img, 0, 0));
		assertEquals(0xFF0000, rgb(paint(view), view.axisx + 4, view.axisy + 4));
	}

	@Test
	void keysStepSpritesAndPalettes() {
		loaded(XIFolder.RED);
		press(view, KeyEvent.VK_DOWN);
		assertEquals(1, view.selected, "sprite 0 is missing, so Down stays");
		press(view, KeyEvent.VK_UP);
		assertEquals(2, view.selected);
		assertEquals(16, view.img.getWidth());
		press(view, KeyEvent.VK_UP);
		assertEquals(2, view.selected, "no sprite above the last");
		press(view, KeyEvent.VK_EQUALS);
		assertEquals(0x00FF00, rgb(view.img, 0, 0));
		press(view, KeyEvent.VK_ADD);
		assertEquals(1, view.palette, "only two palettes");
		press(view, KeyEvent.VK_SUBTRACT);
		press(view, KeyEvent.VK_MINUS);
		assertEquals(0, view.palette);
		assertEquals(0xFF0000, rgb(view.img, 0, 0));
	}

	@Test
	void pickingAnotherCharacterLoadsIt() {
		loaded(XIFolder.RED);
		view.charlist.setSelectedIndex(1);
		assertEquals("Oswald", view.currentChar.toString());
		assertEquals(0xFFFFFF, rgb(view.img, 0, 0));
	}

	@Test
	void aCancelledLoadKeepsTheModeForTheNextCharacter() {
		loaded(XIFolder.RED);
		load(view, "Load Yatagarasu", null);
		view.charlist.setSelectedIndex(1);
		assertEquals(0xFFFFFF, rgb(view.img, 0, 0));
	}

	@Test
	void loadingASecondFolderReplacesTheFirst() {
		loaded(XIFolder.RED);
		load(view, "Load XI Folder", XIFolder.build(dir.resolve("b"), XIFolder.BLUE).toFile());
		assertEquals(0x0000FF, rgb(view.img, 0, 0));
	}

	@Test
	void draggingMovesTheAxis() {
		loaded(XIFolder.RED);
		view.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, false));
		view.mouseDragged(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, 0, 110, 95, 0, false));
		assertEquals(266, view.axisx);
		assertEquals(175, view.axisy);
	}

	@Test
	void viewMenuTogglesAxisAndFlipsTheSprite() {
		loaded(XIFolder.RED);
		menu(view, "Toggle Axis");
		assertEquals(0x000000, rgb(paint(view), view.axisx - 3, view.axisy));
		menu(view, "Horizontal Flip");
		BufferedImage shot = paint(view);
		assertEquals(0xFF0000, rgb(shot, view.axisx - 4, view.axisy + 4));
		assertEquals(0xFF00FF, rgb(shot, view.axisx + 4, view.axisy + 4));
		assertEquals("true", PS2Multitool.properties.getProperty("horiflip"));
	}

	@Test
	void changeBackgroundColorSetsAndRepaints() throws Exception {
		loaded(XIFolder.RED);
		List<Thread> repainters = new ArrayList<>();
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (c == view) repainters.add(Thread.currentThread());
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
		Thread test = Thread.currentThread();
		Thread picker = new Thread(() -> {
			while (!done.get()) {
				ColorPick pick = findDialog();
				// Answers only once the test thread waits in the dialog's modal loop: hidden before
				// that, the dialog would leave the loop waiting for ever.
				if (pick != null && pick.isShowing() && test.getState() == Thread.State.WAITING
						&& java.util.Arrays.toString(test.getStackTrace()).contains("WaitDispatchSupport.enter")) {
					try {
						SwingUtilities.invokeAndWait(() -> {
							pick.redAmount.setValue(10);
							pick.greenAmount.setValue(20);
							pick.blueAmount.setValue(30);
							pick.actionPerformed(null);
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		picker.start();
		menu(view, "Change Background Color");
		done.set(true);
		RepaintManager.setCurrentManager(null);
		assertEquals(new Color(10, 20, 30), view.background);
		assertEquals("30", PS2Multitool.properties.getProperty("bgcolorB"));
		assertTrue(repainters.contains(Thread.currentThread()), "the view repaints itself");
		assertEquals(0x0A141E, rgb(paint(view), 2, 300));
	}

	static ColorPick findDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof ColorPick) return (ColorPick) w;
		return null;
	}

	@Test
	void outputMenuSavesCurrentAndAllSprites() {
		loaded(XIFolder.RED);
		File current = new File("Ash Crimson_1.png");
		File all = new File("sprites/Ash Crimson");
		current.delete();
		for (File f : all.listFiles() == null ? new File[0] : all.listFiles()) f.delete();
		menu(view, "Save Current Sprite");
		assertTrue(current.isFile());
		menu(view, "Save All Sprites");
		assertTrue(new File(all, "Ash Crimson_0001.png").isFile());
		assertTrue(new File(all, "Ash Crimson_0002.png").isFile());
		assertEquals(8, view.img.getWidth(), "the selected sprite shows again");
		assertFalse(new File(all, "Ash Crimson_0000.png").exists());
		assertFalse(new File(all, "axis.txt").exists(), "no ideal size in this mode");
	}
}
