/*
 * Turns compressed image data into a PNG. main expands a file with Expand.expand and reads two
 * little-endian ints as tile columns and rows, falling back to a fixed grid when they look
 * implausible. buildImage reads 4-byte pixels tile by tile, 128x128 per tile, packs them as ARGB
 * into one raster and crops it. Its one-argument form first reads columns, rows, width and height.
 */
package extract;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import javax.imageio.ImageIO;

public class GRCExpand {

	public static BufferedImage buildImage(ByteBuffer data) {
		data.order(ByteOrder.LITTLE_ENDIAN);
		int wtiles = data.getInt();
		int htiles = data.getInt();
		int totalwidth = data.getInt();
		int totalheight = data.getInt();
		return buildImage(data, wtiles, htiles, totalwidth, totalheight);
	}

	public static BufferedImage buildImage(ByteBuffer data, int wtiles,
			int htiles, int totalwidth, int totalheight) {
		data.order(ByteOrder.LITTLE_ENDIAN);
		int tilesize = 128;
		int linesize = tilesize * wtiles;
		int blocksize = linesize * tilesize;
		int rastersize = blocksize * htiles;

		int[] raster = new int[rastersize];

		byte[] color = new byte[4];
		for (int y = 0; y < htiles; y++) {
			for (int x = 0; x < wtiles; x++) {
				for (int n = 0; n < tilesize; n++) {
					for (int m = 0; m < tilesize; m++) {
						data.get(color);
						
						int red = color[0] & 0xFF;
						int green = color[1] & 0xFF;
						int blue = color[2] & 0xFF;
						// stored alpha is half range
						int alpha = (color[3] & 0xFF) * 2;
						// E.g. stored 0x40 gives 128; 0x80 and above would exceed 255 and are
						// capped.
						if (alpha > 255) alpha = 255; 
						
						// Tiles are laid out row-major: with wtiles 2, tile x 1, y 0, line n 3 and
						// m 5, the index is 128 + 3*256 + 5 = 901, which is row 3, column 133.
						raster[blocksize * y + tilesize * x + linesize * n + m] 
								= (alpha << 24) | (red << 16) | (green << 8) | (blue <<0);
					}
				}
			}
		}

		ColorModel palette = ColorModel.getRGBdefault();
		DataBuffer db = new DataBufferInt(raster, rastersize);

		WritableRaster wraster = Raster
				.createWritableRaster(palette.createCompatibleSampleModel(
						128 * wtiles, 128 * htiles), db, null);

		// totalwidth and totalheight must fit within 128*wtiles by 128*htiles, or getSubimage
		// throws.
		return new BufferedImage(palette, wraster, false, null).getSubimage(0,
				0, totalwidth, totalheight);
	}

	public static void main(String[] args) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("File path?");
		String path = br.readLine();
		
		File f = new File(path);
		if (!f.exists()) System.exit(0);
		FileChannel fc = new FileInputStream(f).getChannel();
		MappedByteBuffer mb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());	
		fc.close();
		String filename = f.getName();
		int dot = filename.indexOf('.');
		if (dot >= 0) filename = filename.substring(0, dot);
		
		byte[] outbytes = Expand.expand(mb);
		
		ByteBuffer headerdat = ByteBuffer.wrap(outbytes);
		headerdat.order(ByteOrder.LITTLE_ENDIAN);
		int wtiles = headerdat.getInt();
		int htiles = headerdat.getInt();
		boolean headerless = false;
		// Counts outside 0..50 select 5x5 tiles (640x640, cut to 640x480); a zero count selects
		// 2x3, giving 256x384.
		if (wtiles > 50 || wtiles < 0) {
			wtiles = 5;
			htiles = 5;
			headerless = true;
		} else if (htiles > 50 || htiles < 0 ) {
			wtiles = 5;
			htiles = 5;
			headerless = true;
		} else if (wtiles == 0) {
			wtiles = 2;
			htiles = 3;
			headerless = true;
		} else if (htiles == 0) {
			wtiles = 2;
			htiles = 3;
			headerless = true;
		}
		
		try {
			BufferedImage img = null;
			
			if (headerless) {
				// Headerless data is decoded from its first byte and cropped to at most 640x480.
				img = GRCExpand.buildImage(ByteBuffer.wrap(outbytes), wtiles, htiles, Math.min(640, wtiles * 128), Math.min(480, htiles * 128));
			}else {
				img = GRCExpand.buildImage(ByteBuffer.wrap(outbytes));
			}			
			// The PNG goes to the working folder under the full input name, e.g. a.grc becomes
			// a.grc.png; short data or a bad crop lands in the catch below.
			ImageIO.write(img, "png",
					new File(String.format("%s.png", f.getName())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
