/*
 * Lists the roster as enum constants, each holding a folder digit, a display name and a number.
 * The digit and the hex form of the number together build the data file path, while every constant
 * shares one palette file. The number also serves as the character number, and toString yields the
 * display name.
 */
package PELTEDOR;

import view.Character;

public enum DORVIRIX2Characters implements Character {
	KYO("0","Kyo Kusanagi",0),
	BENIMARU("0","Benimaru Nikaido",1),
	GORO("0","Goro Daimon",2),
	TERRY("0","Terry Bogard",3),
	ANDY("0","Andy Bogard",4),
	JOE("0","Joe Higashi",5),
	KIM("0","Kim Kaphwan",6),
	CHANG("0","Chang Koehan",7),
	CHOI("0","Choi Bounge",8),
	ATHENA("0","Athena Asamiya",9),
	KENSOU("0","Sie Kensou",10),
	CHIN("0","Chin Gensai",11),
	LEONA("0","Leona Heidern",12),
	RALF("0","Ralf Jones",13),
	CLARK("0","Clark Still",14),
	RYO("0","Ryo Sakazaki",15),
	ROBERT("0","Robert Garcia",16),
	TAKUMA("0","Takuma Sakazaki",17),
	MAI("0","Mai Shiranui",18),
	YURI("0","Yuri Sakazaki",19),
	MAY("0","May Lee",20),
	  
	/**
	 * From here on the folder digit is "1", so these files sit under PL1 while the entries above
	 * use PL0.
	 */
	IORI("1","Iori Yagami",21),
	MATURE("1","Mature",22),
	VICE("1","Vice",23),
	YAMAZAKI("1","Yamazaki",24),
	MARY("1","Blue Mary",25),
	BILLY("1","Billy Kane",26),
	YASHIRO("1","Yashiro",27),
	SHERMIE("1","Shermie",28),
	CHRIS("1","Chris",29),
	K("1","K'",30),
	MAXIMA("1","Maxima",31),
	WHIP("1","Whip",32),
	VANESSA("1","Vanessa",33),
	SETH("1","Seth",34),
	RAMON("1","Ramon",35),
	KULA("1","Kula",36),
	K9999("1","K9999",37),
	ANGEL("1","Angel",38),
	RUGAL("1","Rugal Bernstein",39),
	KUSANAGI("1","Kusanagi",40),
	/**
	 * Numbering jumps from 40 to 46 here, so no constant maps to P29.BIN through P2d.BIN.
	 */
	SHINGO("1","Shingo Yabuki",46),
	KING("1","King",47),
	OIORI("1","Orochi Iori",48),
	GEESE("1","Geese Howard",49),
	GOENITZ("1","Goenitz",50),
	;

	protected String suffix = "";
	protected String name = "";
	protected int index = 0;
	/**
	 * Stays 0 for every constant, since none of them uses the four-argument constructor.
	 */
	private int special = 0;

		/**
		 * Leaves the suffix empty and the index at 0, which gives the path "PL/P00.BIN".
		 */
		DORVIRIX2Characters(String name){
			suffix = "";
			this.name = name;
			index = 0;
		}
	
	DORVIRIX2Characters(String suffix,String name,int index){
		this.suffix = suffix;
		this.name = name;
		this.index = index;
	}
	DORVIRIX2Characters(String suffix,String name,int index,int special){
		this.suffix = suffix;
		this.name = name;
		this.index = index;
		this.special = special;
	}

	@Override
	public int getSpecial(){return special;}

	@Override
	public String getDataPath() {
		// The index is written as two lowercase hex digits, e.g. IORI gives "PL1/P15.BIN" and
		// GOENITZ gives "PL1/P32.BIN".
		return String.format("PL%s/P%02x.BIN", suffix,index);
	}

	@Override
	public String getPalettePath() {
		// Every constant returns this same file, whatever its folder digit and number.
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
};
