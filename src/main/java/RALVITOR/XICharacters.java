/*
 * Enum of characters, each with a folder suffix, display name, index and special value.
 * getDataPath and getPalettePath build file paths from these fields, and special chooses between a
 * per-character palette, one shared effects palette and a file named after the special value.
 */
package RALVITOR;

public enum XICharacters implements view.Character
{
	ASH		("", 	"Ash Crimson", 	0x0000),
    OSWALD	("", "Oswald", 0x0001),
    SHEN	("", 	"Shen Woo", 	0x0002),
    ELIZABETH("", "Elizabeth Blanctorche", 0x0003),
    DUO		("", 	"Duo Lon", 	0x0004),
    BENIMARU("", "Benimaru Nikaido",0x0005),
    TERRY	("", 	"Terry Bogard", 0x0006),
    KIM	    ("", 	"Kim", 0x0007),
    DUCK    ("", "Duck King", 0x0008),
    RYO		("", 	"Ryo Sakazaki", 0x0009),
    YURI	("", 	"Yuri Sakazaki",0x000A),
    KING	("", 	"King", 		0x000B),
    JENET("", "Bonne Jenet", 0x000C),
    GATO	("", 	"Gato Futaba", 	0x000D),
    TIZOC	("", 	"Tizoc", 0x000E),
    RALF	("", 	"Ralf Jones", 	0x000F),
    CLARK	("", 	"Clark Still", 	0x0010),
    WHIP("", 	"Whip", 0x0011),
    ATHENA("", 	"Athena Asamiya", 0x0012),
    KENSOU("", 	"Sie Kensou", 	0x0013),
    MOMOKO("", 	"Momoko", 	    0x0014),
    VANESSA("", 	"Vanessa", 	    0x0015),
    MARY("", 	"Blue Mary", 	0x0016),
    RAMON("", 	"Ramon", 	    0x0017),
    MALIN("2", 	    "Malin", 	        0x0018),
    KASUMI("2", 	"Kasumi Todoh", 	0x0019),
    EIJI("2", 	    "Eiji Kisaragi", 	0x001A),
    K("2", 	        "K'", 	            0x001B),
    KULA("2", 	    "Kula Diamond", 	0x001C),
    MAXIMA("2", 	"Maxima", 		    0x001D),
    KYO("2", 	    "Kyo Kusanagi", 	0x001E),
    IORI("2", 	    "Iori Yagami", 	    0x001F),
    SHINGO("2", 		"Shingo", 		0x0020),
    GAI("2", 	    "Gai Tendo", 	0x0021),
    HAYATE("2", 	"Sho Hayate", 	0x0022),
    ADEL("2", 	"Adelheid Bernstein", 0x0023),
    SILVER("2", 	"Silver", 	    0x0024),
    JYAZU("2", 	    "Jyazu", 	    0x0025),
    SHION("2", 	"Shion", 	    0x0026),
    MAGAKI("2", 	    "Magaki", 	0x0027),
    /**
     * Special 8 sends the palette lookup to the case that formats the special value itself, so
     * this entry reads PAL/0008.PAL.
     */
    PCHAN("2",   "P-Chan", 	0x0028, 8),
    MAI("2", 	"Mai Shiranui", 	0x0029),
    ROBERT("2", 	"Robert Garcia", 	0x002A),
    BIG("2", 	"Mr. Big", 	0x002B),
    GEESE("2", 	"Geese Howard", 	0x002C),
    HOTARU("2", 	"Hotaru Futaba", 	0x002D),
    TUNG("2",    "Tung Fu Rue", 	0x002E),
    EXKYO("2",    "Ex Kyo", 	0x002F),
    /**
     * Special 1 makes both effect entries share PAL/EFC.PAL instead of per-index palettes.
     */
    EFFECT("2",    "Effects", 	0x0030, 1),
    EFFECT2("2",    "Super Sparks", 	0x0031, 1),

	;

    protected String suffix = "";
    protected String name = "";
    protected int index = 0;
    /**
     * Defaults to 0, the per-character palette case, for three-argument entries.
     */
    private int special = 0;

    XICharacters(String name)
    {
        this.suffix = "";
        this.name = name;
        this.index = 0;
    }
    XICharacters(String suffix, String name, int index)
    {
        this.suffix = suffix;
        this.name = name;
        this.index = index;
    }
    XICharacters(String suffix, String name, int index, int special)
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
        // The suffix is inserted as text and the index as four lowercase hex digits, so KULA with
        // suffix "2" gives PL2/001c.UNI.
        return String.format("PL%s/%04x.UNI" , suffix, index);
    }

    @Override
    public String getPalettePath() {

        switch(special)
        {
            // Mirrors the data path under a PAL folder, e.g. KULA gives PAL2/001c.PAL.
            case 0: return String.format("PAL%s/%04x.PAL" , suffix, index);
            case 1: return "PAL/EFC.PAL";
            case 8: return String.format("PAL/%04x.PAL" , special);
        }

        // Reached only for special values other than 0, 1 and 8, which no entry here uses.
        return null;

    }

    @Override
    public String toString() { return name; }

    /**
     * The index also names the data and palette files.
     */
    public int getCharacterNumber() { return index; }
}
