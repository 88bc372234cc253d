package AQUA;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.imageio.ImageIO;

/**
 * Software decoder for DXT1, DXT3 and DXT5 blocks. It produces one packed int per pixel with alpha
 * in the top byte.
 */
public class UnDDS {
	// pixel format flags
	public static final int kDxt1 = 1 << 0; // use DXT1 compression
	public static final int kDxt3 = 1 << 1; // use DXT3 compression
	static final int kDxt5 = 1 << 2; // use DXT5 compression

	// extra flags
	static final int kColourClusterFit = 1 << 3; // cluster fit (the default)
	static final int kColourRangeFit = 1 << 4; // range fit
	static final int kColourMetricPerceptual = 1 << 5; // perceptual metric
														// (the default)
	static final int kColourMetricUniform = 1 << 6; // uniform metric
	static final int kWeightColourByAlpha = 1 << 7; // weight the colour by
													// alpha
	static final int kColourIterativeClusterFit = 1 << 8; // iterative cluster
															// fit

	static int FixFlags(int flags) {
		// grab the flag bits
		int method = flags & (kDxt1 | kDxt3 | kDxt5);
		int fit = flags & (kColourIterativeClusterFit | kColourClusterFit | kColourRangeFit);
		int metric = flags & (kColourMetricPerceptual | kColourMetricUniform);
		int extra = flags & kWeightColourByAlpha;

		// set defaults
		if (method != kDxt3 && method != kDxt5)
			method = kDxt1;
		// Method defaults to DXT1 unless exactly one of DXT3 or DXT5 is set, so kDxt1|kDxt5
		// decodes as DXT1. Fit and metric likewise fall back unless exactly range fit or uniform
		// metric is given.
		if (fit != kColourRangeFit)
			fit = kColourClusterFit;
		if (metric != kColourMetricUniform)
			metric = kColourMetricPerceptual;

		// done
		return method | fit | metric | extra;
	}

	/**
	 * Blocks are read from index 0 and must cover ceil(width/4)*ceil(height/4) blocks.
	 */
	public static int[] decompress(byte[] bytes, int flags, int width, int height, int[] rgba) {
		if (rgba == null) {
			rgba = new int[4 * width * height];
		}
		DecompressImage(rgba, width, height, bytes, 0, flags);
		return rgba;
	}

	/**
	 * Eight bytes hold sixteen 4-bit alphas, low nibble first. Each is widened by repeating the
	 * nibble, so 0xA becomes 0xAA.
	 */
	static void decompressAlphaDxt3(byte[] rgba, byte[] block, int offset) {
		for (int i = 0; i < 8; i++) {

			int quant = block[offset + i] & 0xFF;

			int lo = quant & 0x0F;
			int hi = quant & 0xF0;

			rgba[8 * i + 3] = (byte) (lo | (lo << 4));
			rgba[8 * i + 7] = (byte) (hi | (hi >> 4));
		}
	}

	static void decompressAlphaDxt5(byte[] rgba, byte[] block, int offset) {
		// get the two alpha values
		int alpha0 = block[offset + 0] & 0xFF;
		int alpha1 = block[offset + 1] & 0xFF;

		// compare the values to build the coefficients
		int[] codes = new int[8];
		codes[0] = alpha0;
		codes[1] = alpha1;
		// With alpha0 <= alpha1, four interpolated values plus fixed 0 and 255 are used. For
		// example, 0 and 100 give 0,100,20,40,60,80,0,255.
		if (alpha0 <= alpha1) {
			// use 5-alpha codes
			for (int i = 1; i < 5; ++i)
				codes[1 + i] = ((5 - i) * alpha0 + i * alpha1) / 5;
			codes[6] = 0;
			codes[7] = 255;
		} else {
			// use 7-alpha codes
			for (int i = 1; i < 7; ++i)
				codes[1 + i] = ((7 - i) * alpha0 + i * alpha1) / 7;
		}

		// decode the indices
		int[] indices = new int[16];
		int src = 2;
		int dest = 0;
		// 48 index bits are read as two little-endian 24-bit groups of eight 3-bit indices.
		for (int i = 0; i < 2; i++) {
			// grab 3 bytes
			int value = 0;
			for (int j = 0; j < 3; j++) {
				int b = block[offset + src++] & 0xFF;
				value |= (b << 8 * j);
			}

			// unpack 8 3-bit values from it
			for (int j = 0; j < 8; j++) {
				int index = (value >> 3 * j) & 0x7;
				indices[dest++] = index;
			}
		}

		// write out the indexed codes
		for (int i = 0; i < 16; ++i) {
			rgba[4 * i + 3] = (byte) (codes[indices[i]]);
		}
	}

	static void DecompressColour(byte[] rgba, byte[] block, int offset, boolean isDxt1) {
		// unpack the two endpoint colours into the minimal point colour set
		int[] codes = new int[16];
		int a = unpack565(block, offset, codes, 0);
		int b = unpack565(block, offset + 2, codes, 4);

		// setup the interpolants if in 5 bit dxt1 mode
		if (isDxt1 && a <= b) {
			for (int i = 0; i < 3; ++i) {
				int c = codes[i];
				int d = codes[4 + i];
				codes[8 + i] = (c + d) / 2;
				codes[12 + i] = 0;
			}
		} else {
			for (int i = 0; i < 3; ++i) {
				int c = codes[i];
				int d = codes[4 + i];
				codes[8 + i] = (2 * c + d) / 3;
				codes[12 + i] = (c + 2 * d) / 3;
			}
		}

		// Set constant Alpha
		codes[11] = 255;
		codes[15] = (isDxt1 && a <= b) ? 0 : 255;

		// decode the indices
		int[] indices = new int[16];
		for (int i = 0; i < 4; ++i) {
			int index = 4 * i;
			// One byte per row, with four 2-bit indices taken from the lowest bits up.
			int packed = block[offset + 4 + i] & 0xFF;
			indices[index + 0] = packed & 0x3;
			indices[index + 1] = (packed >> 2) & 0x3;
			indices[index + 2] = (packed >> 4) & 0x3;
			indices[index + 3] = (packed >> 6) & 0x3;
		}

		// write out the indexed colours
		for (int i = 0; i < 16; i++) {
			int index = 4 * indices[i];
			for (int j = 0; j < 4; j++) {
				rgba[4 * i + j] = (byte) codes[index + j];
			}
		}
	}

	private static int unpack565(byte[] packed, int pOffset, int[] colour, int cOffset) {
		// build the packed value
		int value = (packed[pOffset + 0] & 0xFF) | ((packed[pOffset + 1] & 0xFF) << 8);

		// get the components in the stored range
		int blue = (value >> 11) & 0x1F;
		int green = (value >> 5) & 0x3F;
		int red = value & 0x1F;

		// scale up to 8 bits
		colour[cOffset + 0] = ((red << 3) | (red >> 2));
		colour[cOffset + 1] = ((green << 2) | (green >> 4));
		colour[cOffset + 2] = ((blue << 3) | (blue >> 2));
		colour[cOffset + 3] = (255);

		// return the value
		return value;
	}

	static void DecompressDDS(byte[] rgba, byte[] block, int offset, int flags) {
		// fix any bad flags
		flags = FixFlags(flags);

		int colourBlock = offset;
		int alphaBlock = offset;
		// for DXT3/DXT5 the alpha block comes first and the colour block follows it
		if ((flags & (kDxt3 | kDxt5)) != 0) {
			// The 8-byte alpha block precedes the colour block.
			colourBlock += 8;
		}

		// decompress colour
		DecompressColour(rgba, block, colourBlock, (flags & kDxt1) != 0);

		// decompress alpha separately if necessary
		if ((flags & kDxt3) != 0) {
			decompressAlphaDxt3(rgba, block, alphaBlock);
		} else if ((flags & kDxt5) != 0) {
			decompressAlphaDxt5(rgba, block, alphaBlock);
		}
	}

	static void DecompressImage(int[] rgba, int width, int height, byte[] blocks, int offset, int flags) {
		int bytesPerBlock = ((flags & kDxt1) != 0) ? 8 : 16;
		for (int y = 0; y < height; y += 4) {
			for (int x = 0; x < width; x += 4) {
				// decompress the block
				byte[] targetRgba = new byte[4 * 16];
				DecompressDDS(targetRgba, blocks, offset, flags);

				// write the decompressed pixels to the correct image locations
				int sourcePixel = 0;
				for (int py = 0; py < 4; ++py) {

					for (int px = 0; px < 4; ++px) {
						// get the target location
						int sx = x + px;
						int sy = y + py;
						// Pixels of edge blocks outside the image are dropped, but sourcePixel
						// still advances so later rows stay aligned.
						if (sx < width && sy < height) {
							int value = 0;
							for (int i = 0; i < 4; i++) {
								// Bytes are packed little-endian, so byte 3 (alpha) ends up in the
								// top byte.
								value |= (targetRgba[sourcePixel++] & 0xFF) << (8 * i);
							}
							// write the colour to the image
							rgba[width * sy + sx] = value;
						} else {
							// skip this pixel as its outside the image
							sourcePixel += 4;
						}
					}
				}
				offset += bytesPerBlock;
			}
		}
	}

	// Test function
	static void saveRaw(int[] data) throws IOException {
		// Writes big-endian ints to the fixed file output2.raw.
		ByteBuffer byteBuffer = ByteBuffer.allocate(data.length * 4); 
		IntBuffer intBuffer = byteBuffer.asIntBuffer();
		intBuffer.put(data);
		
		byte[] array = byteBuffer.array();
		 
		FileOutputStream fos = new FileOutputStream("output2.raw");
		fos.write(array);
		fos.close();
	}
	
	public static void main(String[] args) throws IOException{
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("Input File?");
		String filename = br.readLine();
		FileInputStream fis = new FileInputStream(filename);
		// A 256x256 DXT1 image needs 64*64 blocks * 8 = 32768 bytes, which this buffer covers.
		byte[] data = new byte[64 * 1024];
		fis.read(data);
		fis.close();
		int[] itile = new int[65536];
		UnDDS.decompress(data, UnDDS.kDxt1, 256, 256, itile);
		UnDDS.saveRaw(itile);
		DataBuffer db = new DataBufferInt(itile, 65536);
		ColorModel palette = ColorModel.getRGBdefault();
		WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(256, 256), db, null);
		ImageIO.write(new BufferedImage(palette, wraster, false, null), "png", new File("output.png"));
	}

}
