package view;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * Test data: a VG character folder. Sheet 0 (64x32, 8-bit): columns 0-15 colour 1, 16-31 colour
 * 2. Bank 1 (anim.dat, type 0): frame 0 = two 16x16 parts at (-16,-16) and (0,-16); frame 1 =
 * one 32x16 part at (-8,-8), flipped, turned 90 degrees about (4,4). Bank 2 (anim2.dat, type 8):
 * one 32x16 part at (-16,-8), flipped, with its own palette field 3. attr.dat: frame 0 has a
 * blue box at (-20,-30) 10x10.
 */
public class VGData {

	public static Path folder(Path root) throws Exception {
		Path dir = root.resolve("YUKA");
		Bytes pal = Bytes.le();
		for (int p = 0; p < 16; p++) pal.b(0, 0, 0, 0).b(0, p == 2 ? 255 : 0, p == 2 ? 0 : 255, 0).b(255, 0, 0, 0).fill(52, 0);
		pal.write(dir.resolve("yukapal2.pal"));
		Bytes.write(dir.resolve("sheet0.png"), sheet());
		Bytes.le().ascii("0 sheet0.png\n").write(dir.resolve("timlist"));
		Bytes.le().ascii("0 sheet0.png\n").write(dir.resolve("timlist2"));
		Bytes anim = Bytes.le().s(0).i(1).s(0, 0).i(0).s(0, 0).s(0, 46);
		anim.b(2).fill(9, 0).s(0, 0, 0, 0).s(-16, -16, 0, 0, 0, 16, 16).s(0, -16, 0, 16, 0, 16, 16);
		anim.b(1).fill(9, 0).s(4, 4, 90, 0x4000).s(-8, -8, 0, 0, 0, 32, 16);
		anim.write(dir.resolve("anim.dat"));
		Bytes anim2 = Bytes.le().s(0).i(0).s(0, 0).i(8).s(0, 0, 0).i(24);
		anim2.b(1).padTo(40).i(0x40000000 | 3 << 9, 0).s(-16, -8, 16, -8, -16, 8, 16, 8).s(0, 0, 32, 16);
		anim2.write(dir.resolve("anim2.dat"));
		Bytes.le().s(-20, -30, 10, 10).fill(32, 0).fill(40, 0).write(dir.resolve("attr.dat"));
		Bytes.le().fill(40, 0).write(dir.resolve("attr2.dat"));
		return root;
	}

	static byte[] sheet() throws Exception {
		byte[] grey = new byte[256];
		for (int n = 0; n < 256; n++) grey[n] = (byte) n;
		BufferedImage png = new BufferedImage(64, 32, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(8, 256, grey, grey, grey));
		for (int y = 0; y < 32; y++)
			for (int x = 0; x < 64; x++) png.getRaster().setSample(x, y, 0, x < 16 ? 1 : x < 32 ? 2 : 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(png, "png", out);
		return out.toByteArray();
	}
}
