/*
 * Reads a sprite archive and renders its sprites as images. loadFile parses the header counts,
 * skips a block of 8-byte records and reads the built-in palettes into defaultPals. It then builds
 * one SAPFile per sprite with its size, position, palette group and data range. getSprite re-reads
 * a sprite's bytes and unpacks them with DeSAP. Depending on the palette group, it wraps them as
 * 8-bit indexed pixels using the PalFile from setPalettes or decodes them as DXT1 or DXT5 blocks.
 * setPalettes and loadFile must both run before a sprite is drawn.
 */
package AQUA;

import generic.Palettes;
import generic.Sprites;
import generic.Tiles;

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

import javax.imageio.ImageIO;

public class PilFile extends Sprites
{

IndexColorModel[] defaultPals;
SAPFile[] sprites;
RandomAccessFile rawfile;
Palettes palettes;

void loadFile(RandomAccessFile rf) throws IOException
{
	rawfile = rf;
	// The counts sit at offsets 4, 8 and 12; the first 4 bytes are skipped.
	rawfile.seek(4);
	int numUnks = rawfile.readInt();
	int numPals = rawfile.readInt();
	int numSprites = rawfile.readInt();
	for (int n=0; n<numUnks; n++)
		rawfile.skipBytes(8);

	defaultPals = new IndexColorModel[numPals];
	for (int n=0; n<numPals; n++)
	{
		byte[] paldata = new byte[1024];
		rawfile.read(paldata);

		// Shifts each 4-byte entry down one byte, dropping the first, and forces alpha to 0xFF;
		// index 0 still reads as transparent through the model's transparent index.
		for (int m=0; m<256; m++)
		{
			paldata[m*4  ] = paldata[m*4+1];
			paldata[m*4+1] = paldata[m*4+2];
			paldata[m*4+2] = paldata[m*4+3];
			paldata[m*4+3] = -1;
		}
		defaultPals[n] = new IndexColorModel(8, 256, paldata, 0, true, 0);
	}

	int sheetnum = -1;
	sprites = new SAPFile[numSprites];
	for (int n=0; n<numSprites; n++)
	{
		// Each sprite record is 36 bytes: four shorts, 12 skipped bytes, then palette group,
		// palette number, data offset and size as ints.
		int posx = rawfile.readShort();
		int posy = rawfile.readShort();
		// A record at 0,0 increments the sheet counter and logs it together with the record index.
		if (posx == 0 && posy == 0)
		{
			System.out.println(++sheetnum);
			System.out.println(n);
		}
		int width  = rawfile.readShort();
		int height = rawfile.readShort();
		rawfile.skipBytes(12);
		int palgroup = rawfile.readInt();
		int palnum   = rawfile.readInt();
		int offset = rawfile.readInt();
		int size   = rawfile.readInt();

		sprites[n] = new SAPFile(offset, size, width, height, posx, posy, palgroup, palnum);
	}
}

public void setPalettes(PalFile p)
{
	palettes = p;
}

@Override
public int getNumSprites()
{
	return sprites.length;
}

@Override
public boolean spriteExists(int index)
{
	if (index < 0)
		return false;
	if (index >= sprites.length)
		return false;
	return true;
}

byte[] getSAPFile(int index) throws IOException
{
	// Seek and read share the file pointer; getSprite is synchronized so two callers cannot
	// interleave these steps.
	rawfile.seek(sprites[index].getOffset());
	byte[] data = new byte[sprites[index].getSize()];
	rawfile.read(data);
	return data;
}

@Override
public synchronized BufferedImage getSprite(int index, int palno)
{
	byte[] data = null;
	try
	{
		data = getSAPFile(index);
	}
	catch (IOException e)
	{
		e.printStackTrace();
	}

	DataBuffer db = null;
	ColorModel palette = ColorModel.getRGBdefault();
	// Groups 0 and 1 hold one byte per pixel, coloured by that slot of palette entry palno, and
	// slot 1 comes from the s_00.pal file. Group 3 decodes as DXT5, and any other group of 2 or
	// more decodes as DXT1, into default ARGB ints.
	if (sprites[index].getPalgroup() < 2)
	{
		palette = palettes.getPalette(palno, sprites[index].getPalgroup());
		byte[] rasterdata = DeSAP.deSAP(ByteBuffer.wrap(data));
		db = new DataBufferByte(rasterdata, sprites[index].getWidth()*sprites[index].getHeight());
	}
	else
	{
		int flags = UnDDS.kDxt1;
		if (sprites[index].getPalgroup() == 3)
			flags = UnDDS.kDxt5;
		int[] rasterdata = UnDDS.decompress(DeSAP.deSAP(ByteBuffer.wrap(data)), flags, sprites[index].getWidth(), sprites[index].getHeight(), null);
		db = new DataBufferInt(rasterdata, sprites[index].getWidth()*sprites[index].getHeight());
	}
	WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(sprites[index].getWidth(), sprites[index].getHeight()), db, null);
	
	return new BufferedImage(palette, wraster, false, null);
}

public int getWidth(int index)
{
	if (spriteExists(index))
		return sprites[index].getWidth();
	// An index outside the sprite table gives 0 instead of throwing; the same holds for getHeight.
	return 0;
}

public int getHeight(int index)
{
	if (spriteExists(index))
		return sprites[index].getHeight();
	return 0;
}

@Override
public byte[] getSpriteDats(int index)
{
	// Renders with palette entry 0 and passes the image to the inherited pixelBytes.
	return pixelBytes(getSprite(index, 0));
}

@Override
public BufferedImage makeSprite(int offset, Tiles tiles, int palno)
{
	return null;
}

public void writeAll(String name)
{
	File dir = new File("output");
	dir.mkdir();

	for (int n=0; n<sprites.length; n++)
	{
		// Every sprite is written with palette entry 0; a failing sprite is logged and the loop
		// goes on.
		String filename = String.format("output/%s_%03d.png", name, n);

		try
		{
			ImageIO.write(getSprite(n, 0), "png", new File(filename));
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

	PilFile sprites = new PilFile();
	File f = new File(filename);
	String basename = f.getName().split("\\.")[0];

	// Palettes live beside the archive: for dir/chr.pil, dir/chr_00.pal is required, and
	// dir/chrs_00.pal, if present, fills slot 1.
	PalFile p = new PalFile(new RandomAccessFile(f.getAbsoluteFile().getParent()+"/"+basename+"_00.pal", "r"));
	File secondaryPal = new File(f.getAbsoluteFile().getParent()+"/"+basename+"s_00.pal");
	if (secondaryPal.exists())
		p.loadColorSlot(new RandomAccessFile(secondaryPal, "r"), 1);

	// Palettes are set before writeAll, because getSprite looks them up for groups 0 and 1.
	sprites.setPalettes(p);
	sprites.loadFile(new RandomAccessFile(f, "r"));
	sprites.writeAll(basename);
}

}
