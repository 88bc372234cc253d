package view;

/** Test data: a Bratefen character file (anims, axis data, image file, boxes) and PACK archives. */
public class BratefenData {

	/** BGRA palette: colour 1 = c1 (RGB), colour 2 = c2. */
	static Bytes palette(Bytes out, int c1, int c2) {
		// Each palette is 1028 bytes: a leading zero int, then 256 four-byte colours, of which
		// only 1 and 2 are set.
		out.i(0).fill(4, 0);
		// RGB ints are written blue, green, red, then alpha 0xFF.
		for (int c : new int[] { c1, c2 }) out.b(c & 0xFF, c >> 8 & 0xFF, c >> 16 & 0xFF, 0xFF);
		return out.fill(1024 - 12, 0);
	}

	/**
	 * Image file: record 0 (type 0xC, 40x3, palette field 1, rows of colours 1 and 2), record 1
	 * (type 0x14, 8x4 from row 1, rows 1..1 colour 1 and 2..3 colour 2); palettes 0 (c1, blue)
	 * and 1 (green, white).
	 */
	static byte[] image(int c1) {
		Bytes records = Bytes.le().i(0xC).s(39, 2, 1).b(0, 0).s(0, 40).fill(40, 1).s(0, 40).fill(40, 2);
		// Record offsets count from the file start, past the 16-byte header of four ints.
		int second = 16 + records.size();
		records.i(0x14).s(0, 2, 0).b(0, 0).s(7, 3, 0, 1).s(0, 8).fill(8, 1).s(2, 4).fill(2, 2);
		int pal = 16 + records.size();
		Bytes pals = Bytes.le().i(2);
		palette(pals, c1, 0x0000FF);
		palette(pals, 0x00FF00, 0xFFFFFF);
		int size = pal + pals.size();
		return Bytes.le().i(size, pal, 16, second).bytes(records.get()).bytes(pals.get()).get();
	}

	/** Axis entries: 0 = record 0 whole at (-20,-30); 1 = record 1 at (-4,-4)+(2,1); 2 = record 1 clipped 4x2 from (2,1). */
	static byte[] axis() {
		// Count 3, then an offset and a record number for each entry. The offsets step by 16, the
		// size of one eight-short entry.
		return Bytes.le().i(3).i(24, 0).i(40, 1).i(56, 1)
				.s(-20, -30, 40, 3, 0, 0, 0, 0).s(-4, -4, 8, 4, 0, 0, 2, 1).s(0, 0, 4, 2, 2, 1, 0, 0).get();
	}

	/** Anim 0: axis 0 (2 ticks, box group 0), axis 1 (3 ticks, group 1), loop from frame 1; anim 1: axis 2. */
	static byte[] anims() {
		return Bytes.le().i(2, 8, 32).s(0).b(2, 0, 0, 0).s(0).s(1).b(3, 0, 0, 0).s(1).s(1).b(-2 & 0xFF, 0, 0, 0).s(0)
				.s(2).b(1, 0, 0, 0).s(0).s(0).b(-1 & 0xFF, 0, 0, 0).s(0).get();
	}

	/** Box group 0: slot 0 red box at (10,-10) sized -16 x -10; group 1: slot 2 yellow box at (0,0) 8x8. */
	static byte[] boxes() {
		return Bytes.le().i(2).i(48, 0, 0, 0, 0, 0).i(0, 0, 56, 0, 0, 0).s(10, -10, -16, -10).s(0, 0, 8, 8).get();
	}

	/** A character file: int total, header size, entry ends, entries 0-3. */
	public static byte[] character(int c1) {
		byte[][] entries = { anims(), axis(), image(c1), boxes() };
		int end = 20;
		Bytes header = Bytes.le();
		// Entry ends accumulate from 20, the header of five ints: total, header size and three
		// ends. Entry 3 ends at the total.
		for (int n = 0; n < 3; n++) header.i(end += entries[n].length);
		Bytes out = Bytes.le().i(end + entries[3].length, 20).bytes(header.get());
		for (byte[] e : entries) out.bytes(e);
		return out.get();
	}

	/** A PACK archive of named files. */
	public static byte[] pack(String[] names, byte[][] files) {
		Bytes out = Bytes.le().ascii("PACK").i(names.length);
		// File data begins after the 8-byte magic and count, plus 80 bytes per entry: a 64-byte
		// name and four ints.
		int offset = 8 + 80 * names.length;
		for (int n = 0; n < names.length; n++) {
			out.ascii(names[n]).fill(64 - names[n].length(), 0).i(0, 0, offset, files[n].length);
			offset += files[n].length;
		}
		for (byte[] f : files) out.bytes(f);
		return out.get();
	}
}
