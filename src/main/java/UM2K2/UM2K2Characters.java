/*
 * Lists the fighters plus the effect, fight-UI and menu sheets for one game, each tied to a
 * numbered BIN file. getDataPath turns the index into a file name under OBJ2, and every entry
 * shares one palette file. Every constant passes an empty suffix and uses the three-argument
 * constructor.
 */
package UM2K2;

import view.Character;

public enum UM2K2Characters implements Character
{
	/**
	 * The third value is a file number, not the ordinal. It runs from 0 to 40 for fighters, then
	 * jumps to 64 to 68 for effects, UI and menus.
	 */
	KYO     ("", "Kyo Kusanagi",	 0),
	BENIMARU("", "Benimaru Nikaido",	    1),
	GORO    ("", "Goro Daimon",		        2),
	TERRY   ("", "Terry Bogard",		3),
	ANDY    ("", "Andy Bogard",		        4),
	JOE     ("", "Joe Higashi",		        5),
	KIM     ("", "Kim Kaphwan",		        6),
	CHANG   ("", "Chang Koehan",		    7),
	CHOI    ("", "Choi Bounge",		        8),
	ATHENA  ("", "Athena Asamiya",		    9),
	KENSOU  ("", "Sie Kensou",		        10),
	CHIN    ("", "Chin Gensai",		        11),
	LEONA   ("", "Leona Heidern",		    12),
	RALF    ("", "Ralf Jones",		        13),
	CLARK   ("", "Clark Still",		        14),
	RYO     ("", "Ryo Sakazaki",		    15),
	ROBERT  ("", "Robert Garcia",		    16),
	TAKUMA  ("", "Takuma Sakazaki",		    17),
	MAI     ("", "Mai Shiranui",		    18),
	YURI    ("", "Yuri Sakazaki",		    19),
	MAY     ("", "May Lee",		            20),
	IORI    ("", "Iori Yagami",		        21),
	MATURE  ("", "Mature",		            22),
	VICE    ("", "Vice",		            23),

	YAMAZAKI("", "Yamazaki",		        24),	
	MARY    ("", "Blue Mary",		        25),
	BILLY   ("", "Billy Kane",		        26),
	YASHIRO ("", "Yashiro",		            27),
	SHERMIE ("", "Shermie",		            28),
	CHRIS   ("", "Chris",		            29),
	K       ("", "K'",		                30),
	MAXIMA  ("", "Maxima",		            31),
	WHIP    ("", "Whip",		            32),
	VANESSA ("", "Vanessa",		            33),
	SETH    ("", "Seth",		            34),

	RAMON   ("", "Ramon",		            35),
	KULA    ("", "Kula",		            36),
	K9999   ("", "K9999",		            37),
	ANGEL	("", "Angel",		            38),
	RUGAL   ("", "Rugal Bernstein",         39),
	KUSANAGI("", "Kusanagi",                40),

	EFF1    ("", "Effects1",                64),
	EFF2    ("", "Effects2",                65),
	EFF3    ("", "Effects3",                66),
	
	FIGHT   ("", "Fight UI",                67),
	MENU    ("", "Portraits and Menus",     68);
		
	/**
	 * These initial values are overwritten by the constructors.
	 */
	protected String suffix = "";
	protected String name = "";
	protected int index = 0;
	private int special = 0;
	
	/**
	 * This sets index 0 and an empty suffix, and no constant uses it.
	 */
	UM2K2Characters(String name)
	{
		suffix = "";
		this.name = name;
		index = 0;
	}
	
	UM2K2Characters(String suffix, String name, int index)
	{
		this.suffix = suffix;
		this.name = name;
		this.index = index;
	}
	
	UM2K2Characters(String suffix, String name, int index, int special)
	{
		this.suffix = suffix;
		this.name = name;
		this.index = index;
		this.special = special;
	}
	
	/**
	 * This is always 0 here, since no constant passes a fourth argument.
	 */
	public int getSpecial()
	{
		return special;
	}
	
	/**
	 * The index is formatted as two lowercase hex digits, so index 39 gives "OBJ2/P27.BIN" and
	 * index 64 gives "OBJ2/P40.BIN".
	 */
	public String getDataPath() 
	{
		// The suffix goes straight after "OBJ2", so with the empty suffix used everywhere the
		// folder is always OBJ2. Index 10 gives "P0a.BIN".
		return String.format("OBJ2%s/P%02x.BIN", suffix, index);
	}

	public String getPalettePath() 
	{
		// The same palette file is used for every entry, regardless of the index.
		return "BASE/PAL_A_.BIN";
	}
	
	public String toString()
	{
		return name;
	}
	
	public int getCharacterNumber()
	{
		// This returns the file number rather than the ordinal, so EFF1 gives 64 even though its
		// ordinal is 41.
		return index;
	}
		
}
