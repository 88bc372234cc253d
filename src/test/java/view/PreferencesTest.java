package view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Closing ends the JVM, so both starts run in child JVMs in a folder of their own. */
class PreferencesTest {
	@TempDir
	Path dir;

	/** Child JVM: "close" changes the settings and closes the window; "read" prints what a start reads. */
	public static void main(String[] args) throws Exception {
		JFrame window = new JFrame();
		PS2SpriteView view = new PS2SpriteView(window);
		if (args[0].equals("close")) {
			ViewHarness.open(window, view, PS2SpriteView.menu);
			window.setBounds(40, 50, 420, 330);
			ViewHarness.load(view, "Load XI Folder", XIFolder.build(new File("xi").toPath(), XIFolder.RED).toFile());
			PS2Multitool.properties.setProperty("bgcolorR", "1");
			ViewHarness.menu(view, "Toggle Axis");
			ViewHarness.menu(view, "Horizontal Flip");
			Thread.sleep(300);
			System.out.println("closed " + window.getWidth() + " " + window.getX() + " " + window.getY());
			view.windowClosing(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		}
		PS2AnimView anim = new PS2AnimView(new JFrame());
		System.out.println("sprite " + view.showAxis + " " + view.horiflip + " " + view.background.getRed() + " "
				+ window.getWidth() + " " + window.getX() + " " + view.fileChooser.getCurrentDirectory().getName());
		System.out.println("anim " + anim.showAxis + " " + anim.horiflip + " " + anim.background.getRed());
		System.exit(0);
	}

	String child(String arg) throws Exception {
		return ToolRun.child(PreferencesTest.class, dir, dir, arg);
	}

	@Test
	void closingWritesPreferencesThatTheNextStartReads() throws Exception {
		String[] closed = child("close").replaceAll("(?s).*closed (\\d+ \\d+ \\d+).*", "$1").split(" ");
		Properties saved = new Properties();
		saved.load(Files.newInputStream(dir.resolve("preferences.properties")));
		assertEquals("true", saved.getProperty("axis"));
		assertEquals("true", saved.getProperty("horiflip"));
		assertEquals(closed[0], saved.getProperty("windowSizeX"));
		assertEquals(closed[2], saved.getProperty("windowPosY"));
		assertEquals("xi", saved.getProperty("dir"));
		String read = child("read");
		assertEquals(true, read.contains("sprite true true 1 " + closed[0] + " " + closed[1] + " xi"), read);
		assertEquals(true, read.contains("anim true true 1"), read);
	}
}
