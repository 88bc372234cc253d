/*
 * Builds indexed sprite images from archive entries 11 and 22: makeSprite reads a record header,
 * places runs of 4-bit tiles into a packed raster, and wraps it with a palette chosen by the
 * caller's group and the record's palette nibble.
 */
package RALVITOR;

import extract.Extractor;

import generic.Palettes;
import generic.Sprites;
import generic.Tiles;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class XISprites extends Sprites
{
    public XISprites(Extractor extractor, Palettes palettes)
    {
        // Entry 11 supplies the sprite data and entry 22 the tiles.
        super(extractor.getFile(11), new Tiles(extractor.getFile(22), 8, 4, 4), palettes);
        tileSize = 8;
        bpp = 4;
    }

    public XISprites(byte[] data, Tiles tiles, Palettes palettes)
    {
        super(data, tiles, palettes);
        tileSize = 8;
        bpp = 4;
    }

    @Override
    public BufferedImage makeSprite(int offset, Tiles tiles, int paletteNumber)
    {
        data.position(offset);
        // The low nibble picks the palette within the group given by paletteNumber; the high
        // nibble and the next byte are read past.
        int value = data.get()&0xFF;
        int palNo = value & 0x0F;
        int unk01 = (value & 0xF0) >> 4;
        data.get();
        int twidth = data.get()&0xFF;
        int theight = data.get()&0xFF;
        int width = twidth * tileSize;
        int height = theight * tileSize;

        if(width == 0 || height == 0)
            return null; // Invalid sprite.

        int tileCount = twidth * theight;
        int used = 0;
        // Four bits per pixel, so a 2x3-tile sprite is 16x24 pixels and needs 16*24/8*4 = 192
        // bytes.
        byte[] raster = new byte[width * height / 8 * bpp]; // 8 bits per byte


        // Each run places sequence consecutive tiles from tileNum at xtile, with y rising by one
        // per tile from ytile; runs continue until tileCount tiles are placed or a zero record
        // ends the sprite.
        while(used < tileCount)
        {

            int tileNum = data.getShort()&0xFFFF;
            int sequence = data.getShort()&0xFFFF;
            if(tileNum == 0 && sequence == 0) // End of sprite.
                break;
            int xtile = data.getShort();
            int ytile = data.getShort();
            used += sequence;


            for(int n = 0; n < sequence; n++)
            {
                try {
                    setTile(raster, width, tiles.getTile(tileNum + n), 0, xtile, ytile + n);
                }
                catch(Exception e)
                {
                    // Any tile failure discards the whole sprite.
                    return null;
                }
            }
        }


        IndexColorModel palette = palettes.getPalette(paletteNumber,palNo);
        DataBuffer db = new DataBufferByte(raster, width * height);
        WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(width, height), db, null);


        return new BufferedImage(palette, wraster, false, null);
    }

    @Override
    public byte[] getSpriteDats(int index) {
        // Returns the packed pixel bytes of the image from getSprite(index, 0).
        return ((DataBufferByte)getSprite(index, 0).getRaster().getDataBuffer()).getData();
    }
}
