/*
 * Decodes a little-endian file of 15-bit colours into groups of 16-colour IndexColorModels. It
 * first checks whether each group holds 16 palettes or only 8, and getPalette then picks a group
 * and a palette within it.
 */
package RALVITOR;

import generic.Palettes;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class XIPalettes extends Palettes
{

    boolean shortPal = false;

    @Override
    public IndexColorModel getPalette(int index, int subindex)
    {
        // Short palettes only hold the first 0x80 colors.
        if(shortPal)
        {
            // In short mode, subindices above 7 are moved down by 6, so 8 maps to 2 and 9 to 3;
            // lower ones pass through unchanged.
            if(subindex > 7)
                subindex -= 6;
        }
        return palettes.get(index)[subindex];
    }

    public XIPalettes(ByteBuffer data)
    {
        data.order(ByteOrder.LITTLE_ENDIAN);

        shortCheck(data);

        // Groups are 16 palettes of 16 two-byte colours, 512 bytes; short groups hold 8, 256 bytes.
        int numpalettes = (data.limit() / (16 * 2 * ((shortPal)?(8):(16))));
        palettes = new ArrayList<IndexColorModel[]>(numpalettes);

        for(int n = 0; n < numpalettes; n++)
        {
            IndexColorModel[] palGroup = new IndexColorModel[(shortPal)?(8):(16)];
            for(int x = 0; x < palGroup.length; x++)
            {
                byte[] paldata = new byte[64];
                // Build and convert palette

                for(int m = 0; m < 16; m++)
                {
                    // Each 16-bit value packs five bits each of blue, green and red from low to
                    // high; each is widened to eight bits by repeating its top bits, so 31 becomes
                    // 255 and 16 becomes 132.
                    int value = data.getChar();

                    int b = value&0x1F;
                    int g = (value&0x3E0)>>5;
                    int r = (value&0x7C00)>>10;

                    paldata[m*4] = (byte)(r<<3 | r>>2);
                    paldata[m*4+1] = (byte) (g<<3 | g>>2);
                    paldata[m*4+2] = (byte) (b<<3 | b>>2);
                    paldata[m*4+3] = (byte)255;
                }
                // Four-bit model with alpha in which index 0 is transparent.
                palGroup[x] = new IndexColorModel(4, 16, paldata, 0, true, 0);
            }

            palettes.add(palGroup);
        }


    }

    /**
     * Reads one 32-byte row at 0xD00 between mark and reset, so the buffer position is restored
     * for the constructor; an all-zero row marks the file as short.
     */
    void shortCheck(ByteBuffer data)
    {
        if(data.limit() < 0xD00)
            return;  // Too small to reach the checked row.

        data.mark();
        data.position(0xD00);
        byte[] datarow = new byte[32];
        data.get(datarow);

        data.reset();


        for(int n = 0; n < datarow.length; n++)
            if(datarow[n] != 0)
                return; // Top palette has color data. Not a short pal.


        shortPal = true;


    }



}
