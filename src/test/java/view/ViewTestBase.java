package view;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Test base: a temporary folder for the input, the view under test, closed after each test. */
abstract class ViewTestBase<V extends PS2Multitool> {
	@TempDir
	Path dir;
	V view;

	@AfterEach
	void close() {
		if (view != null) SwingUtilities.getWindowAncestor(view).dispose();
		PS2Multitool.properties.clear();
	}

	/** Output > Save Raw Data, and what it wrote. */
	static byte[] rawData(PS2Multitool v) throws Exception {
		new File("raw.bin").delete();
		ViewHarness.menu(v, "Save Raw Data");
		return Files.readAllBytes(Path.of("raw.bin"));
	}
}
