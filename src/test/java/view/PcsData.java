package view;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

/** Test data: PCS files (TEXLIST + IMGLIST) and the sheets and palettes of the XIII modes. */
public class PcsData {
	private final Bytes textures = Bytes.le(), images = Bytes.le();

	/** One texture group: type tag (L8, DXT1, DXT3), zip or raw sheets. */
	public PcsData texture(String type, boolean zip, byte[]... sheets) {
		Bytes data = Bytes.le();
		for (byte[] sheet : sheets) {
			if (zip) {
				Deflater deflater = new Deflater();
				deflater.setInput(sheet);
				deflater.finish();
				byte[] packed = new byte[sheet.length + 64];
				int length = deflater.deflate(packed);
				data.i(length).bytes(java.util.Arrays.copyOf(packed, length));
			} else data.bytes(sheet);
		}
		Bytes payload = Bytes.le().ascii((type + "\0\0").substring(0, 4)).ascii(zip ? "ZIP\0" : "NONE")
				.i(12 + data.size(), 0, sheets.length, 0).bytes(data.get());
		entry(textures, "TEXTURE\0", payload.get());
		return this;
	}

	/** One image; each piece is {ax, ay, dx, dy, map or -1 for a 24-byte piece, group, startTile}. */
	public PcsData image(String type, int[]... pieces) {
		Bytes payload = Bytes.le().ascii((type + "\0\0\0\0\0\0\0\0").substring(0, 8));
		for (int[] p : pieces) {
			payload.ascii("PRIMTIVE");
			if (p[4] < 0) payload.i(24, 0).i(p[0], p[1], p[2], p[3], p[5], p[6]);
			else payload.i(32, 0).i(p[0], p[1], p[2], p[3], 0, p[4], p[5], p[6]);
		}
		entry(images, "IMAGE\0\0\0", payload.get());
		return this;
	}

	static void entry(Bytes list, String tag, byte[] payload) {
		list.ascii(tag).i(payload.length, 0).bytes(payload);
	}

	public byte[] build() {
		return Bytes.le().ascii("TEXLIST\0").i(textures.size(), 0).bytes(textures.get())
				.ascii("IMGLIST\0").i(images.size(), 0).bytes(images.get()).get();
	}

	/** 256x256 L8 sheet: map tile 0 row 0 = {1, 2}, map tile 3 row 0 = {0, 1}, tiles 1 and 2 filled with 1 and 2. */
	public static byte[] l8Sheet(boolean linearTiles) {
		byte[] sheet = new byte[65536];
		int[][] cells = { { 0, 0, 1 }, { 0, 1, 2 }, { 3, 1, 1 } };
		for (int[] c : cells) sheet[offset(c[0], 0, c[1], linearTiles)] = (byte) c[2];
		for (int tile = 1; tile <= 2; tile++)
			for (int y = 0; y < 16; y++)
				for (int x = 0; x < 16; x++) sheet[offset(tile, y, x, linearTiles)] = (byte) tile;
		return sheet;
	}

	static int offset(int tile, int y, int x, boolean linear) {
		return linear ? tile * 256 + y * 16 + x : (tile / 16 * 16 + y) * 256 + tile % 16 * 16 + x;
	}

	/** 256x256 DXT1 sheet whose 16x16 tiles alternate red (even) and blue (odd) by column. */
	public static byte[] dxt1Sheet() {
		Bytes sheet = Bytes.le();
		for (int block = 0; block < 64 * 64; block++)
			sheet.s(block % 64 / 4 % 2 == 0 ? 0xF800 : 0x001F, 0).i(0);
		return sheet.get();
	}

	/** 256x256 DXT3 sheet, every pixel 4A3CCE at alpha 0x88. */
	public static byte[] dxt3Sheet() {
		Bytes sheet = Bytes.le();
		for (int block = 0; block < 64 * 64; block++)
			sheet.fill(8, 0x88).s(0x49F9, 0).i(0);
		return sheet.get();
	}

	/** The images both XIII modes read: DBLPLT, an empty slot, MAPPLT on group 1, then the given extra images. */
	public PcsData standardImages() {
		image("DBLPLT", new int[] { -16, -32, 32, 16, 0, 0, 0 });
		image("MAPPLT");
		image("MAPPLT", new int[] { 0, 0, 32, 16, 3, 1, 0 });
		return this;
	}

	/** A palette PNG (256x13): colour 1 = c1, colour 2 blue. */
	public static byte[] palettePng(int c1) throws Exception {
		BufferedImage png = new BufferedImage(256, 13, BufferedImage.TYPE_INT_RGB);
		png.setRGB(1, 0, c1);
		png.setRGB(2, 0, 0x0000FF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(png, "png", out);
		return out.toByteArray();
	}
}
