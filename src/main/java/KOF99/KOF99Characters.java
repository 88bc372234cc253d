/*
 * Enum of selectable characters, each carrying a suffix, display name, numeric index and special
 * value, and mapping an entry to its data and palette file paths through the view.Character
 * methods.
 */
package KOF99;

public enum KOF99Characters implements view.Character
{
    K		("0", "K'", 	        0x00),
    MAXIMA	("0", "Maxima", 		0x01)

    ;

    protected String suffix = "";
    protected String name = "";
    protected int index = 0;
    private int special = 0;

    KOF99Characters(String name)
    {
        this.suffix = "";
        this.name = name;
        this.index = 0;
    }
    KOF99Characters(String suffix, String name, int index)
    {
        this.suffix = suffix;
        this.name = name;
        this.index = index;
    }
    KOF99Characters(String suffix, String name, int index, int special)
    {
        this.suffix = suffix;
        this.name = name;
        this.index = index;
        this.special = special;
    }

    @Override
    public int getSpecial() {
        return special;
    }

    @Override
    public String getDataPath() {
        // The index is written as two lowercase hex digits, so MAXIMA (0x01) maps to p01.grc; the
        // suffix plays no part here.
        return String.format("p%02x.grc", index);
    }

    @Override
    public String getPalettePath() {
        return "BASE/PAL_A_.BIN";

    }

    @Override
    public String toString() { return name; }

    public int getCharacterNumber() { return index; }
}
