/*
 * Lists the selectable characters as enum constants, each with a suffix of "0" or "1", a display
 * name and a number from 0 to 35 that matches its declaration order. The number picks the
 * character's data file, while every character shares one palette file path. toString gives the
 * display name.
 */
package DORVIRIX;

public enum DORVIRIXCharacters implements view.Character {
	K					("0", "K'",           0),
	MAXIMA				("0", "Maxima",       1),
	BENIMARU			("0", "Benimaru Nikaido", 2),
	SHINGO				("0", "Shingo Yabuki",    3),
	TERRY				("0", "Terry Bogard",     4),
	ANDY				("0", "Andy Bogard",      5),
	JOE					("0", "Joe Higashi",      6),
	MAI					("0", "Mai Shiranui",     7),
	RYO					("0", "Ryo Sakazaki",     8),
	ROBERT				("0", "Robert Garcia",    9),
	YURI				("0", "Yuri Sakazaki",    10),
	TAKUMA				("0", "Takuma Sakazaki",  11),
	LEONA				("0", "Leona Heidern",    12),
	RALF				("0", "Ralf Jones",       13),
	CLARK				("0", "Clark Still",      14),
	WHIP				("0", "Whip",             15),
	ATHENA				("0", "Athena Asamiya",   16),
	KENSOU				("0", "Sie Kensou",       17),
	CHIN				("0", "Chin Gentsai",     18),
	BAO					("0", "Bao",              19),
	KING				("0", "King",             20),
	MARY				("1", "Blue Mary",        21),
	KASUMI				("1", "Kasumi Todoh",     22),
	HINAKO				("1", "Hinako",           23),
	KIM					("1", "Kim Kaphwan",      24),
	CHANG				("1", "Chang Koehan",     25),
	CHOI				("1", "Choi Bounge",      26),
	JHUN				("1", "Jhun Hoon",        27),
	KYO					("1", "Kyo Kusanagi",     28),
	RAMON				("1", "Ramon",            29),
	IORI				("1", "Iori Yagami",      30),
	VANESSA				("1", "Vanessa",          31),
	LIN					("1", "Lin",              32),
	SETH				("1", "Seth",             33),
	KULA				("1", "Kula Diamond",     34),
	ZERO				("1", "Clone Zero",       35);
	
	protected String suffix = "";
	protected String name = "";
	protected int index = 0;
	/**
	 * Stays 0 for every constant, since all of them use the three-argument constructor.
	 */
	private int special = 0;
	
	private DORVIRIXCharacters(String name) {
		suffix = "";
		this.name = name;
		index = 0;
	}
	
	private DORVIRIXCharacters(String suffix, String name, int index) {
		this.suffix = suffix;
		this.name = name;
		this.index = index;
	}
	
	private DORVIRIXCharacters(String suffix, String name, int index, int special) {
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
		// Formats the number as two lowercase hex digits, so Kyo at 28 gives "p1c.grc" and K' at 0
		// gives "p00.grc".
		return String.format("p%02x.grc", index);
	}

	@Override
	public String getPalettePath() {
		// The same path for every character; the number plays no part here.
		return "BASE/PAL_A_.BIN";
	}
	
	@Override
	public String toString() {
		return name;
	}

	@Override
	public int getCharacterNumber() {
		return index;
	}
}
