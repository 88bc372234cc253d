/*
 * Reads a tiled image container and writes it out as PNG images. A header gives the tile grid, the
 * tile size and a compression signature, and two tables then locate each tile's compressed record
 * in the file. loadFile must run first: it keeps the open file and builds one SAPFile per present
 * tile, holding its byte range and its pixel position in the grid. export and writeAll each map a
 * record, unpack it with DeSAP and decode its DXT1 or DXT5 blocks with UnDDS. export writes the
 * assembled full image, while writeAll writes one PNG per tile.
 */
package AQUA;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import javax.imageio.ImageIO;

public class BgtFile
{

	/**
	 * One entry per part in file order; parts flagged absent stay null and both writers skip them.
	 */
	SAPFile[] files;
	RandomAccessFile file;
	/**
	 * Stays NORM unless the signature at offset 12 matches one of the two recognized tags.
	 */
	compMode compressionMode = compMode.NORM;
	/**
	 * Full image size in pixels, the tile grid times the tile size; set by loadFile and used by
	 * export.
	 */
	int w,h;

	public void loadFile(RandomAccessFile raf) throws IOException
	{
		file = raf;
		// Six signed big-endian shorts (12 bytes) form the header, followed by the 4-byte
		// signature and 16 skipped bytes, so the flag table starts at 0x20.
		int tilesx = file.readShort();
		int tilesy = file.readShort();
		int numParts = file.readShort();
		int width = file.readShort();
		int height = file.readShort();
		file.readShort(); // Padding

		w = tilesx * width;
		h = tilesy * height;

		byte[] sig = new byte[4];
		file.read(sig);
		String signature = new String(sig);
		if (signature.equals("1TXD"))
			compressionMode = compMode.DXT1;
		else if (signature.equals("5TXD"))
			compressionMode = compMode.DXT5;
		System.out.println(signature);

		file.skipBytes(0x10); // Skip a variety of flags

		// One presence byte per part comes first, then one 4-byte length per part.
		boolean[] validFiles = new boolean[numParts];
		files = new SAPFile[numParts];
		for (int n=0; n<numParts; n++)
			validFiles[n] = (file.read() > 0);

		// Tile data begins right after both tables: for 4 parts, 0x20 + 4*5 = 52.
		int startoff = 0x20 + (numParts*5);
		for (int n=0; n<numParts; n++)
		{
			int length = file.readInt();
			if (validFiles[n])
			{
				// Parts fill the grid row by row: with tilesx = 3 and 64-pixel tiles, part 4 lands
				// at column 1, row 1, so posx = 64 and posy = height.
				files[n] = new SAPFile(startoff, length, width, height, (n%tilesx)*width, (n/tilesx)*height, -1, -1);
			}
			// Advanced for absent parts too, so later offsets still follow the length table.
			startoff += length;
		}
	}

	public void export(String name)
	{
		int[] raster = new int[w*h];
		for (int n=0; n<files.length; n++)
			if (files[n] != null)
			{
				try
				{
					int[] tile = null;
					switch (compressionMode)
					{
						case DXT1:
							tile = UnDDS.decompress(getFile(files[n]), UnDDS.kDxt1, files[n].getWidth(), files[n].getHeight(), null);
							break;
						case DXT5:
							tile = UnDDS.decompress(getFile(files[n]), UnDDS.kDxt5, files[n].getWidth(), files[n].getHeight(), null);
							break;
					}

					// Index of the tile's top-left pixel in the row-major full image; each tile
					// row is then copied to the same x on the next image row, w ints further on.
					int startpos = files[n].getPosx() + files[n].getPosy()*w;
					for (int y=0; y<files[n].getHeight(); y++)
						System.arraycopy(tile, y*files[n].getWidth(), raster, startpos+y*w, files[n].getWidth());
				}
				catch (IOException e)
				{
					System.err.println("Problems!");
					e.printStackTrace();
				}
			}
				
		// Pixels are packed ints in the default ARGB model, one per element of raster.
		DataBuffer db = new DataBufferInt(raster, w*h);
		ColorModel palette = ColorModel.getRGBdefault();
		WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(w, h), db, null);

		File dir = new File("output");
		// The result of mkdir is ignored, so an existing output directory is reused.
		dir.mkdir();
		String filename = String.format("output/%s.png", name);

		try
		{
			ImageIO.write(new BufferedImage(palette, wraster, false, null), "png", new File(filename));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Maps only the part's byte range, so DeSAP sees offsets relative to the start of the part.
	 */
	public byte[] getFile(SAPFile s) throws IOException
	{
		return DeSAP.deSAP(file.getChannel().map(FileChannel.MapMode.READ_ONLY, s.getOffset(), s.getSize()));
	}

	public void writeAll(String name)
	{
		File dir = new File("output");
		dir.mkdir();

		for (int n=0; n<files.length; n++)
			if (files[n] != null)
			{
				// One PNG per present part, named by its three-digit index, e.g. name_007.png.
				String filename = String.format("output/%s_%03d.png", name, n);
				BufferedImage outImage = null;

				try
				{
					int[] raster = null;
					switch (compressionMode)
					{
						case DXT1:
							raster = UnDDS.decompress(getFile(files[n]), UnDDS.kDxt1, files[n].getWidth(), files[n].getHeight(), null);
							break;
						case DXT5:
							raster = UnDDS.decompress(getFile(files[n]), UnDDS.kDxt5, files[n].getWidth(), files[n].getHeight(), null);
							break;
					}

					DataBuffer db = new DataBufferInt(raster, files[n].getWidth()*files[n].getHeight());
					ColorModel palette = ColorModel.getRGBdefault();
					WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(files[n].getWidth(), files[n].getHeight()), db, null);

					outImage = new BufferedImage(palette, wraster, false, null);
					ImageIO.write(outImage, "png", new File(filename));
				}
				catch (IOException e)
				{
					System.err.println("Problems!");
					e.printStackTrace();
				}
			}
	}

	public static void main(String[] args) throws IOException
	{
		String filename;

		if (args.length > 0)
			filename = args[0];
		else
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			filename = br.readLine();
		}

		File f = new File(filename);
		// Keeps everything before the first dot: map.v2.bgt gives map.
		String basename = f.getName().split("\\.")[0];

		BgtFile bgfile = new BgtFile();
		RandomAccessFile raf1 = new RandomAccessFile(filename, "r");
		bgfile.loadFile(raf1);
		bgfile.export(basename);
	}

	enum compMode
	{
		NORM,
		DXT1,
		DXT5,
	}

}
