package view;

import java.nio.ByteBuffer;
import java.nio.file.Path;

/**
 * Test data of the AQUA mode: SAP blobs, .pil/.pal/.ac9 files. Pil sprites: 0 = 16x8 8-bit
 * (colours 1|2), 1 = 8x8 8-bit on the second palette slot (colours 1|2), 2 = 8x4 DXT1 (green |
 * blue), 3 = 4x4 DXT5 white. Palettes: 0 = red/blue, 1 = green/white; second slot 0 =
 * yellow/cyan, 1 = orange/cyan. Animations: 0 = frame 1 (sprite 0 at (-8,-16) with sprite 1 at
 * (8,-8) flipped, box type 6 at x -4 width 16 height 10, 2 ticks) and frame 2 (DXT1 sprite,
 * additive, 3 ticks); 1 = frame 3 (DXT5 sprite, subtractive).
 */
public class AquaData {

	/** The simplest SAP blob: one stream, byte-control compression, all literals. */
	public static byte[] sap(byte[] raw) {
		// The header is 24 bytes, so the single stream starts at 24 and decodes to raw.length
		// bytes.
		Bytes out = Bytes.be().b(0x89).ascii("SAP").b(0, 2, 1, 0).i(raw.length, 0, 24, 0);
		for (int n = 0; n < raw.length; n += 8)
			out.b(0).bytes(java.util.Arrays.copyOfRange(raw, n, Math.min(n + 8, raw.length)));
		return out.get();
	}

	static byte[] halves(int width, int height) {
		Bytes px = Bytes.be();
		// One byte per pixel, left half colour 1 and right half colour 2; width must be even.
		for (int y = 0; y < height; y++) px.fill(width / 2, 1).fill(width / 2, 2);
		return px.get();
	}

	public static byte[] dxt1(int... colours) {
		Bytes b = Bytes.le();
		// Each block has colour 0 as given, colour 1 zero and all indices 0, so it is solid colour
		// 0.
		for (int c : colours) b.s(c, 0).i(0);
		return b.get();
	}

	public static byte[] dxt5White() {
		// Alpha endpoints 255 and 0 with zero indices give full alpha; the colour block is solid
		// white.
		return Bytes.le().b(255, 0).fill(6, 0).s(0xFFFF, 0).i(0).get();
	}

	/** A palette file of ARGB colours 1 and 2 per palette. */
	public static byte[] pal(int[][] colours) {
		// 8 bytes, the palette count and 4 bytes, then 1024 bytes per palette with colour 0 left
		// zero.
		Bytes out = Bytes.be().fill(8, 0).i(colours.length).fill(4, 0);
		for (int[] p : colours) out.i(0, 0xFF000000 | p[0], 0xFF000000 | p[1]).fill(1024 - 12, 0);
		return out.get();
	}

	public static byte[] pil() {
		byte[][] blobs = { sap(halves(16, 8)), sap(halves(8, 8)), sap(dxt1(0x07E0, 0x001F)), sap(dxt5White()) };
		int[][] dims = { { 16, 8, 0 }, { 8, 8, 1 }, { 8, 4, 2 }, { 4, 4, 3 } };
		Bytes out = Bytes.be().ascii("PIL\0").i(0, 0, 4);
		// Blobs follow the 16-byte header and four 36-byte entries.
		int offset = 16 + 36 * 4;
		for (int n = 0; n < 4; n++) {
			out.s(0, 0, dims[n][0], dims[n][1]).fill(12, 0).i(dims[n][2], 0, offset, blobs[n].length);
			offset += blobs[n].length;
		}
		for (byte[] b : blobs) out.bytes(b);
		return out.get();
	}

	public static byte[] ac9() {
		// The allocation matches the records written below: 112 bytes per frame, 32 per box and 60
		// per sprite.
		int base = 3328 * 128 * 2;
		ByteBuffer bb = ByteBuffer.allocate(base + 3328 + 12 + 3 * 112 + 32 + 4 * 60);
		bb.putShort(0, (short) 1).putShort(2, (short) 2).putShort(256, (short) 3);
		bb.put(base, (byte) 2).put(base + 1, (byte) 1);
		bb.position(base + 3328);
		bb.putInt(3).putInt(1).putInt(4);
		int[][] frames = { { 1, 2, 1, 2 }, { 3, 0, 0, 3 }, { 4, 0, 0, 1 } }; // sprites, box, duration
		for (int[] f : frames) {
			int start = bb.position();
			bb.putShort((short) f[0]).putShort((short) f[1]).position(start + 16);
			bb.putShort((short) f[2]).position(start + 32 + 8);
			bb.putShort((short) f[3]).position(start + 112);
		}
		bb.put((byte) 0).put((byte) 6).putInt(0).putShort((short) -4).putShort((short) 0).putShort((short) 16)
				.putShort((short) 10).position(bb.position() + 18);
		// y is stored as a positive height above the axis, so 16 draws at -16; sprite indices 1 to
		// 4 are the 1-based pil sprites 0 to 3.
		int[][] sprites = { { 0, 1, -8, 16, 0 }, { 0x10, 2, 8, 8, 0 }, { 2, 3, 0, 0, -1 }, { 0x40, 4, 0, 0, 0 } };
		for (int[] s : sprites) {
			bb.put((byte) s[0]).put((byte) 0).putShort((short) s[1]).putShort((short) s[2]).putShort((short) s[3]).putInt(s[4]);
			bb.position(bb.position() + 20).putFloat(1f).putFloat(1f).position(bb.position() + 20);
		}
		return bb.array();
	}

	/** A folder for character chara 00 (Tamaki). */
	public static Path folder(Path root) {
		Path dir = root.resolve("chara");
		Bytes.write(dir.resolve("chara_00_00.pal"), pal(new int[][] { { 0xFF0000, 0x0000FF }, { 0x00FF00, 0xFFFFFF } }));
		// The s file fills the second palette slot.
		Bytes.write(dir.resolve("chara_00s_00.pal"), pal(new int[][] { { 0xFFFF00, 0x00FFFF }, { 0xFF8000, 0x00FFFF } }));
		Bytes.write(dir.resolve("chara_00.pil"), pil());
		Bytes.write(dir.resolve("act_00.ac9"), ac9());
		// Returns root, the folder the view is told to load; the files live in root/chara.
		return root;
	}
}
