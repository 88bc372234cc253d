/*
 * Enum of characters, each tied to a suffix string naming a folder, a display name, a hex index
 * and a special value that defaults to 0. getDataPath turns suffix and index into a per-character
 * data file path, while every entry shares one palette file.
 */
package PELVAVIO;

public enum S2K3Characters implements view.Character
{
	ASH		("0", "Ash Crimson", 	0x00),
    DUOLON	("0", "Duolon", 		0x01),
    SHEN	("0", "Shen Woo", 	    0x02),
    TERRY	("0", "Terry Bogard", 	0x03),
    JOE		("0", "Joe Higashi", 	0x04),
    TIZOC	("0", "Tizoc", 	        0x05),
    RYO		("0", "Ryo Sakazaki", 	0x06),
    ROBERT	("0", "Robert Garcia", 	0x07),
    YURI	("0", "Yuri Sakazaki", 	0x08),
    KIM		("0", "Kim Kaphwan", 	0x09),
    CHANG	("0", "Chang Koehan", 	0x0A),
    JHUN	("0", "Jhun Hoon", 	    0x0B),
    LEONA	("0", "Leona Heidern", 	0x0C),
    RALF	("0", "Ralf Jones", 	0x0D),
    CLARK	("0", "Clark Still", 	0x0E),
    GATO	("0", "Gato Futaba", 	0x0F),
    BILLY	("0", "Billy Kane", 	0x10),
    YAMAZAKI("0", "Yamazaki", 	    0x11),
    KING	("1", "King", 			0x12),
    MAI		("1", "Mai Shiranui", 	0x13),
    MARY	("1", "Blue Mary", 	    0x14),
    BENIMARU("1", "Benimaru Nikaido", 	0x15),
    SHINGO	("1", "Shingo Yabuki", 	0x16),
    GORO	("1", "Goro Daimon", 	0x17),
    ATHENA	("1", "Athena Asamiya", 0x18),
    HINAKO	("1", "Hinako", 	    0x19),
    MALIN	("1", "Malin", 	        0x1A),
    K		("1", "K'", 	        0x1B),
    MAXIMA	("1", "Maxima", 		0x1C),
    WHIP	("1", "Whip", 	        0x1D),
    KYO		("1", "Kyo Kusanagi", 	0x1E),
    IORI	("1", "Iori Yagami", 	0x1F),
    CHIZURU	("1", "Chizuru Kagura", 0x20),
    KUSANAGI("1", "Kusanagi", 		0x21),
    ADEL	("1", "Adelheid Bernstein", 0x22),
    MUKAI	("1", "Mukai", 	        0x23),
    MAKI	("1", "Maki", 	        0x24)

	;

    protected String suffix = "";
    protected String name = "";
    protected int index = 0;
    /**
     * Stays 0 for entries built with the two- or three-argument constructors; every entry listed
     * here uses the three-argument form.
     */
    private int special = 0;

    /**
     * The one-argument form leaves suffix empty and index 0; no entry uses it, and getDataPath
     * needs a suffix that parses as a number.
     */
    S2K3Characters(String name)
    {
        this.suffix = "";
        this.name = name;
        this.index = 0;
    }
    S2K3Characters(String suffix, String name, int index)
    {
        this.suffix = suffix;
        this.name = name;
        this.index = index;
    }
    S2K3Characters(String suffix, String name, int index, int special)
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
        // The suffix must hold a decimal number, "0" or "1" in this list, and it picks the PL
        // folder.
        int s = Integer.parseInt(suffix);
        // Index is printed as two lowercase hex digits, so ATHENA ("1", 0x18) gives PL1/P18.BIN.
        return String.format("PL%d/P%02x.BIN" , s, index);
    }

    @Override
    public String getPalettePath() {
        // Every entry returns the same palette file, whatever its suffix or index.
        return "BASE/PAL_A_.BIN";

    }

    @Override
    public String toString() { return name; }

    /**
     * Returns the same index that names the data file.
     */
    public int getCharacterNumber() { return index; }
}
