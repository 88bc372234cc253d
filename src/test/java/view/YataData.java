package view;

import java.util.zip.Deflater;

/** Test data: GDCX archives, BMP sheets, sprite tables and Action.cdb files of the YATA mode. */
public class YataData {

	public static byte[] zlib(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		// The whole stream must fit in this one deflate call. The 64 spare bytes leave room for
		// the zlib overhead on these small inputs.
		byte[] out = new byte[data.length + 64];
		return java.util.Arrays.copyOf(out, deflater.deflate(out));
	}

	/** A GDCX archive; a null file is an empty slot. */
	public static byte[] gdcx(boolean plainNames, boolean footers, String[] names, byte[][] files) {
		// The count written is one more than the number of names.
		Bytes out = Bytes.le().ascii("GDCX").b(1, plainNames ? 1 : 0, footers ? 1 : 0).i(names.length + 1);
		for (int n = 0; n < names.length; n++) {
			byte[] name = plainNames ? names[n].getBytes() : zlib(names[n].getBytes());
			// The name length is stored in a single byte, so each stored name must stay under 256
			// bytes.
			out.b(files[n] == null ? 0 : 1, 9).b(name.length).bytes(name);
			if (files[n] != null) {
				byte[] packed = zlib(files[n]);
				out.i(packed.length).bytes(packed);
			}
			if (footers) out.fill(0x19, 0xEE);
		}
		return out.get();
	}

	/** 8-bit BMP sheet: tile 0 filled with index 1, tile 1 with 0x80; palette 1 red, 0x80 blue. */
	static byte[] indexedSheet() {
		Bytes bmp = Bytes.le().fill(54, 0);
		// The entries are B, G, R, x, so entry 1 is red.
		for (int n = 0; n < 256; n++) bmp.b(0, 0, n == 1 ? 255 : 0, 0); // BGRx
		byte[] pixels = new byte[65536];
		for (int tile = 0; tile < 2; tile++)
			for (int y = 0; y < 16; y++)
				for (int x = 0; x < 16; x++) pixels[(15 * 16 + y) * 256 + tile * 16 + x] = (byte) (tile == 0 ? 1 : 0x80);
		byte[] out = bmp.bytes(pixels).get();
		// The first byte of entry 0x80 is blue.
		out[54 + 0x80 * 4] = (byte) 255; // colour 0x80: blue
		return out;
	}

	/** 24-bit BMP sheet (bottom-up rows): the top 32 image rows red, the rest blue. */
	static byte[] rgbSheet() {
		Bytes bmp = Bytes.le().fill(54, 0);
		for (int fileRow = 0; fileRow < 256; fileRow++)
			for (int x = 0; x < 256; x++) bmp.b(fileRow >= 224 ? 0 : 255, 0, fileRow >= 224 ? 255 : 0);
		return bmp.get();
	}

	/** Sprites: 0 type 1 (the RGB sheet), 1 type 2 (tiles 0 and 1 side by side), 2 type 3 (tile 1 over tile 0). */
	static byte[] spriteTable() {
		return Bytes.le().fill(5, 0).s(3).b(1).s(0, 4).b(2).s(2).b(3, 0, 0, 0, 0, 0).b(3, 0, 1, 0, 1, 0)
				.b(3, 3).s(2).b(0x00, 0x10, 0x01, 0x00).get();
	}

	public static byte[] imagePack() {
		return gdcx(true, false, new String[] { "cnv", "x", "a.bmp", "b.bmp" },
				new byte[][] { spriteTable(), { 0 }, indexedSheet(), rgbSheet() });
	}

	/** One 130-byte frame with numSprites sprite records (sprno, sizex, ax, ay) and the box groups. */
	static void frame(Bytes cdb, int time, int[][] sprites, int[][] boxes) {
		cdb.s(time, 0).fill(0x5B, 0).b(0).fill(7, 0).b(sprites.length);
		for (int n = 0; n < sprites.length; n++) {
			// Every sprite record after the first starts with 8 zero bytes.
			if (n > 0) cdb.fill(8, 0);
			cdb.s(0, sprites[n][0]).fill(5, 0).s(sprites[n][1], 16, sprites[n][2], sprites[n][3]).fill(10, 0);
		}
		for (int group = 0; group < 12; group++) {
			// Only group 8 carries boxes. Each box is an id byte and four shorts (x, y, w, h).
			if (group != 8) {
				cdb.b(0);
				continue;
			}
			cdb.b(boxes.length);
			for (int[] b : boxes) cdb.b(b[0]).s(b[1], b[2], b[3], b[4]);
		}
	}

	/**
	 * Action.cdb with one 256-colour palette (colour 1 green, 0x80 white) and animations: entry 1
	 * = frames of sprite 2 (with sub-sprite 3, box id 1 at (4,-20) 10x8) for 2 ticks, sprite 3
	 * for 3 ticks, looping from frame 1; entry 2 = sprite 1.
	 */
	public static byte[] actionCdb() {
		Bytes cdb = Bytes.le().fill(7, 0).b(0x00).padTo(0x51).i(256).padTo(0x5B).b(0xFF).padTo(0x65);
		// Entries are R, G, B, A: colour 1 is green, 0x80 is white, and all are opaque.
		for (int n = 0; n < 256; n++) cdb.b(n == 0x80 ? 255 : 0, n == 1 || n == 0x80 ? 255 : 0, n == 0x80 ? 255 : 0, 255);
		cdb.s(3);
		cdb.b(0).fill(8, 0); // entry 0: no frames
		cdb.b(5).ascii("stand").b(0, 0, 1, 0, 0, 0, 1, 2);
		frame(cdb, 2, new int[][] { { 2, 32, -16, -16 }, { 3, 16, 0, -32 } }, new int[][] { { 1, 4, -20, 10, 8 } });
		frame(cdb, 3, new int[][] { { 3, 16, -8, -32 } }, new int[0][]);
		cdb.b(0).b(0, 0, 0, 0, 0, 0, 1, 1);
		frame(cdb, 1, new int[][] { { 1, 256, -128, -256 } }, new int[0][]);
		return cdb.get();
	}
}
