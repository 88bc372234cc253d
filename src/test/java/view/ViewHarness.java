package view;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

/** Test helper: opens a view in its frame as main does and drives it. */
public class ViewHarness {

	public static <T extends PS2Multitool> T open(JFrame window, T view, javax.swing.JMenuBar menu) {
		window.setContentPane(view);
		window.setJMenuBar(menu);
		window.setSize(600, 400);
		window.setVisible(true);
		return view;
	}

	/** Opens a PS2SpriteView subclass (whose initGUI sets PS2SpriteView.menu) in its frame. */
	public static <T extends PS2SpriteView> T openSpriteView(JFrame window, T view) {
		return open(window, view, PS2SpriteView.menu);
	}

	/** Opens a PS2AnimView subclass (whose initGUI sets PS2AnimView.menu) in its frame. */
	public static <T extends PS2AnimView> T openAnimView(JFrame window, T view) {
		return open(window, view, PS2AnimView.menu);
	}

	/** selected, animation frame and palette of a view, for tests outside this package. */
	public static int[] state(PS2Multitool view) {
		return new int[] { view.selected, view instanceof PS2AnimView ? ((PS2AnimView) view).animframe : 0, view.palette };
	}

	/** The view's axis, for tests outside this package. */
	public static int[] axis(PS2Multitool view) {
		return new int[] { view.axisx, view.axisy };
	}

	public static PS2SpriteView spriteView() {
		JFrame window = new JFrame();
		return open(window, new PS2SpriteView(window), PS2SpriteView.menu);
	}

	public static PS2AnimView animView() {
		JFrame window = new JFrame();
		return open(window, new PS2AnimView(window), PS2AnimView.menu);
	}

	/** Runs a File menu item with the chooser answering the given file. */
	public static void load(PS2Multitool view, String item, File answer) {
		view.fileChooser = new FixedChooser(answer);
		menu(view, item);
	}

	public static void menu(PS2Multitool view, String item) {
		view.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, item));
	}

	public static void press(java.awt.event.KeyListener view, int code) {
		view.keyPressed(new KeyEvent((java.awt.Component) view, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	public static void release(java.awt.event.KeyListener view, int code) {
		view.keyReleased(new KeyEvent((java.awt.Component) view, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * Paints the view into an image of its size, on the event thread: painted from another thread
	 * while Swing paints the window, the view would draw into Swing's back buffer instead.
	 */
	public static BufferedImage paint(PS2Multitool view) {
		BufferedImage shot = new BufferedImage(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), BufferedImage.TYPE_INT_RGB);
		try {
			javax.swing.SwingUtilities.invokeAndWait(() -> view.paint(shot.getGraphics()));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return shot;
	}

	public static int rgb(BufferedImage image, int x, int y) {
		return image.getRGB(x, y) & 0xFFFFFF;
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
