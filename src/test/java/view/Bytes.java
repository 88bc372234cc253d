/*
 * Builds binary test inputs in memory. Each appender writes its values in the builder's byte order
 * and returns the builder, so calls chain; get() returns what has been written so far. grc()
 * encodes raw bytes into the literal and run form that extract.Expand reads. write() stores bytes,
 * creates missing parent folders and rethrows an IOException as UncheckedIOException.
 */
package view;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

/** Test helper: builds the small binary inputs the loaders read. */
public class Bytes {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ByteOrder order;

	private Bytes(ByteOrder order) {
		this.order = order;
	}

	public static Bytes le() {
		return new Bytes(ByteOrder.LITTLE_ENDIAN);
	}

	public static Bytes be() {
		return new Bytes(ByteOrder.BIG_ENDIAN);
	}

	/**
	 * ByteArrayOutputStream.write keeps only the low 8 bits of each value, and byte order plays no
	 * part.
	 */
	public Bytes b(int... values) {
		for (int v : values) out.write(v);
		return this;
	}

	public Bytes s(int... values) {
		// Each value is cut to 16 bits, so -2 and 0xFFFE write the same two bytes.
		for (int v : values) out.writeBytes(ByteBuffer.allocate(2).order(order).putShort((short) v).array());
		return this;
	}

	public Bytes i(int... values) {
		for (int v : values) out.writeBytes(ByteBuffer.allocate(4).order(order).putInt(v).array());
		return this;
	}

	public Bytes f(float... values) {
		for (float v : values) out.writeBytes(ByteBuffer.allocate(4).order(order).putFloat(v).array());
		return this;
	}

	public Bytes bytes(byte[] data) {
		out.writeBytes(data);
		return this;
	}

	public Bytes ascii(String text) {
		out.writeBytes(text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
		return this;
	}

	public Bytes fill(int count, int value) {
		for (int n = 0; n < count; n++) out.write(value);
		return this;
	}

	/** Pads with zeros up to the given length. */
	public Bytes padTo(int length) {
		// A length below the current size gives a negative count, and fill then writes nothing.
		return fill(length - size(), 0);
	}

	/** Encodes data for extract.Expand: literals (0xC1-escaped from 0xC0 up) and runs copied from one byte back. */
	public static byte[] grc(byte[] raw) {
		Bytes out = le();
		for (int n = 0; n < raw.length;) {
			int run = 0;
			while (n > 0 && run < 63 && n + run < raw.length && raw[n + run] == raw[n - 1]) run++;
			// A run of two or more becomes the code byte 0xC0 + run followed by 1. For example, A
			// A A A encodes as A, then C3 01.
			if (run >= 2) {
				out.b(0xC0 + run, 1);
				n += run;
			} else {
				// A literal of 0xC0 or more gets a 0xC1 prefix so it is not read as a code byte.
				if ((raw[n] & 0xFF) >= 0xC0) out.b(0xC1);
				out.b(raw[n++] & 0xFF);
			}
		}
		// A trailing 0xC0 closes the stream.
		return out.b(0xC0).get();
	}

	public int size() {
		return out.size();
	}

	public byte[] get() {
		return out.toByteArray();
	}

	public Path write(Path file) {
		return write(file, get());
	}

	public static Path write(Path file, byte[] data) {
		try {
			// A bare file name has no parent, so the folder step is skipped.
			if (file.getParent() != null) Files.createDirectories(file.getParent());
			return Files.write(file, data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
