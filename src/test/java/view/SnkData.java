package view;

/** Test data for the SNK-style sprite banks (DORVIRIX2Sprites) and their palettes. */
public class SnkData {

	/** Sprite 0: one 16x16 tile of colour 1; sprite 1: two tiles (colours 1, 2); mode 1 (raw tiles). */
	public static byte[] bank(int selector0, int selector1) {
		return Bytes.le().i(8, 145).i(9).b(selector0, 1, 1, 1, 0x80).fill(128, 0x11)
				.i(10).b(selector1, 2, 1, 1, 0x80, 0x80).fill(128, 0x11).fill(128, 0x22).get();
	}

	/** 32-byte palette: colour 1 = c1, colour 2 blue. */
	public static Bytes palette(Bytes out, int c1) {
		return out.s(0, c1, XIFolder.BLUE).fill(26, 0);
	}

	/** Entry 0 of FIRST.GRC for DORVIRIX2Palettes(data, 0): group 0 colour 1 red, group 1 green. */
	public static byte[] characterPalettes() {
		Bytes p = Bytes.le().fill(896 * 32, 0);
		for (int c1 : new int[] { XIFolder.RED, XIFolder.GREEN })
			for (int n = 0; n < 14; n++) palette(p, c1);
		return p.get();
	}

	/** A compressed BinExtract archive of one entry, as FIRST.GRC. */
	public static byte[] firstGrc(byte[] entry0) {
		return Bytes.grc(Bytes.le().i(4).bytes(entry0).get());
	}
}
