/*
 * Runs a manual test: it exports a background file, then DeSAP-decodes a raw binary and dumps the
 * result to output.raw. It then DXT1-decodes those bytes as a 60×32 image and saves that image as
 * output2.raw and output.png.
 */
package AQUA;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import javax.imageio.ImageIO;

public class TempClassForTesting {
	
	public static void main(String[] args) throws IOException {
		File f = new File("E:\\Users\\user\\Documents\\Aquapazza\\BG\\stage00_a.bgt");
		String basename = f.getName().split("\\.")[0];
		BgtFile bgfile = new BgtFile();
		bgfile.loadFile(new RandomAccessFile(f, "r"));
		bgfile.export(basename);
		FileInputStream fis = new FileInputStream("E:\\Users\\user\\Documents\\aquapazza_test2.bin");
		// Memory-maps the whole input file read-only and passes it to deSAP as a buffer.
		byte[] buffer = DeSAP.deSAP(fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, fis.getChannel().size()));
		fis.close();
		FileOutputStream fos = new FileOutputStream("output.raw");
		fos.write(buffer);
		fos.close();
		// 1920 = 60 × 32 pixels. Passing this array means decompress allocates none, and DXT1
		// reads 15 × 8 blocks of 8 bytes each, which is 960 bytes of the buffer.
		int[] itile = new int[1920];
		UnDDS.decompress(buffer, UnDDS.kDxt1, 60, 32, itile);
		UnDDS.saveRaw(itile);
		DataBuffer db = new DataBufferInt(itile, 1920);
		ColorModel palette = ColorModel.getRGBdefault();
		WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(60, 32), db, null);
		ImageIO.write(new BufferedImage(palette, wraster, false, null), "png", new File("output.png"));
	}
}
