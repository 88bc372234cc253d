package view;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/** Test chooser: approves at once with the file it was given, or cancels when given none. */
public class FixedChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;
	private final File answer;

	public FixedChooser(File answer) {
		this.answer = answer;
	}

	@Override
	public int showOpenDialog(Component parent) {
		// A null answer cancels, which drives the cancel path of a load.
		return answer == null ? CANCEL_OPTION : APPROVE_OPTION;
	}

	@Override
	public int showSaveDialog(Component parent) {
		// Saving always approves, even with no file.
		return APPROVE_OPTION;
	}

	@Override
	public File getSelectedFile() {
		return answer;
	}
}
