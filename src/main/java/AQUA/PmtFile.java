/*
 * Reads a sprite container whose header gives one width and height for all sprites, a four-byte
 * signature that selects plain 8-bit, DXT1 or DXT5 data, and a table of sprite offsets and sizes.
 * In plain files, one 256-entry palette per sprite follows the table. loadFile must run first: it
 * fills the sprite and palette arrays and sets compressionMode, which getSprite then reads to
 * build an image from each sprite's DeSAP-decoded bytes.
 */
package AQUA;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class PmtFile extends PilFile{
	
	enum compMode {
		NORM, DXT1, DXT5;
	}

	/**
	 * Stays NORM unless the signature matches one of the two DXT tags; loadFile sets it and
	 * getSprite reads it.
	 */
	compMode compressionMode = compMode.NORM;
	
	@Override
	void loadFile(RandomAccessFile rf) throws IOException {
		rawfile = rf;
		
		// RandomAccessFile.readInt is big-endian, and these header dimensions are passed to every
		// sprite below.
		int width = rawfile.readInt();
		int height = rawfile.readInt();
		//Test if compressed with DirectX DXT1 or DXT5
		byte[] magic = new byte[4];
		rawfile.read(magic);
		String signature = new String(magic);
		if (signature.equals("1TXD")) {
			compressionMode = compMode.DXT1;
		} else if (signature.equals("5TXD")) {
			compressionMode = compMode.DXT5;
		}
		rawfile.skipBytes(4); //Align
		
		int numSprites = rawfile.readInt();
		rawfile.skipBytes(4); //Align
		
		defaultPals = new IndexColorModel[numSprites];
		sprites = new SAPFile[numSprites];
		
		//Load all sprites
		for (int n = 0; n < numSprites; n++) {
			int posx, posy;
			posx = posy = 0;
			
			// Each table entry is 12 bytes (offset, size and an unused int), so the table spans 12
			// × numSprites bytes.
			int offset = rawfile.readInt();
			int size = rawfile.readInt();
			rawfile.readInt();	//BLANK
			sprites[n] = new SAPFile(offset, size, width, height, posx, posy, 0, -1);
		}
		if (compressionMode == compMode.NORM) {
			for (int n = 0; n < numSprites; n++) {
				byte[] paldata = new byte[1024];
				rawfile.read(paldata);
				// Rotates each 4-byte entry left by one, so bytes b0 b1 b2 b3 become b1 b2 b3 b0
				// and the first stored byte lands last, as alpha in the red, green, blue, alpha
				// order IndexColorModel expects.
				for (int m = 0; m < 256; m++) {
					byte temp = paldata[m * 4];
					paldata[m * 4] = paldata[m * 4 + 1];
					paldata[m * 4 + 1] = paldata[m * 4 + 2];
					paldata[m * 4 + 2] = paldata[m * 4 + 3];
					paldata[m * 4 + 3] = temp;
				}
				// Index 0 is marked transparent in every palette.
				defaultPals[n] = new IndexColorModel(8, 256, paldata, 0, true, 0);
			}
		}
	}

	@Override
	public synchronized BufferedImage getSprite(int index, int palno) {
		byte[] data = null;
		try {
			data = getSAPFile(index);
		} catch (IOException e) {
			e.printStackTrace();
		}
		//For "normal" 8bit pmt's, we use palettes, for compressed ones we use RGB
		ColorModel palette = ColorModel.getRGBdefault();
		DataBuffer db = null;
		
		byte[] rasterdata = DeSAP.deSAP(ByteBuffer.wrap(data));
		switch (compressionMode) {
			case NORM:
				// One byte per pixel indexes this sprite's own palette, so the buffer covers width
				// × height bytes.
				db = new DataBufferByte(rasterdata, sprites[index].getWidth() * sprites[index].getHeight());
				palette = defaultPals[index];
				break;
			case DXT1:
				// decompress allocates 4 × width × height ints when given null, but the buffer
				// uses only the first width × height packed pixels.
				db = new DataBufferInt(UnDDS.decompress(rasterdata, UnDDS.kDxt1, sprites[index].getWidth(), sprites[index].getHeight(), null), sprites[index].getWidth() * sprites[index].getHeight());
				break;
			case DXT5:
				db = new DataBufferInt(UnDDS.decompress(rasterdata, UnDDS.kDxt5, sprites[index].getWidth(), sprites[index].getHeight(), null), sprites[index].getWidth() * sprites[index].getHeight());
		}
		WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(sprites[index].getWidth(), sprites[index].getHeight()), db, null);
		BufferedImage image = new BufferedImage(palette, wraster, false, null);
		
		return image;
	}
	
	public static void main(String[] args) throws IOException {
		String filename;
		if (args.length > 0) {
			filename = args[0];
		} else {
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			filename = br.readLine();
		}
		PmtFile sprites = new PmtFile();
		File f = new File(filename);
		sprites.loadFile(new RandomAccessFile(f, "r"));
		System.out.println(f.getName());
		sprites.writeAll(f.getName());
	}
}
