package view;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;

/** Test helper: runs a tool's main with a path on standard input and returns what it printed. */
public class ToolRun {
	public interface Main {
		void main(String[] args) throws Exception;
	}

	public static String run(Main main, Path input) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream((input + "\n").getBytes()));
		System.setOut(new PrintStream(printed, true));
		try {
			main.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}

	/** Runs a main that ends with System.exit in a child JVM working in workDir, with the given arguments. */
	public static String child(Class<?> main, Path input, Path workDir, String... args) throws Exception {
		java.util.List<String> command = new java.util.ArrayList<>(java.util.List.of(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), main.getName()));
		command.addAll(java.util.List.of(args));
		Process p = new ProcessBuilder(command).directory(workDir.toFile()).redirectErrorStream(true).start();
		p.getOutputStream().write((input + "\n").getBytes());
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0) throw new AssertionError(out);
		return out;
	}
}
