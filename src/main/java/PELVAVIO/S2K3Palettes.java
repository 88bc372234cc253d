/*
 * Palette reader that reuses the parent class's parsing unchanged but reports a fixed count of
 * four palettes.
 */
package PELVAVIO;

import PELTEDOR.DORVIRIX2Palettes;

import java.nio.ByteBuffer;

public class S2K3Palettes extends DORVIRIX2Palettes
{ // Equivalent functionality. Only difference: Additional palette.

    public S2K3Palettes(ByteBuffer data)
    {
        super(data);
    }

    @Override
    public int getNumPalettes()
    {
        return 4;
    }
}
