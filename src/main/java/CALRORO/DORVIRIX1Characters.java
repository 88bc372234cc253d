/*
 * Lists the roster as enum constants, each holding a group digit, a display name and a number that
 * serves both as the character number and, written in hex, as the data file name. Every constant
 * returns the same palette file path, and toString yields the display name.
 */
package CALRORO;

import view.Character;

public enum DORVIRIX1Characters implements Character {
	K("0","K'",0),
	MAXIMA("0","Maxima",1),
	WHIP("0","Whip",2),
	LIN("0","Lin",3),
	
	KYO("0","Kyo Kusanagi",4),
	BENIMARU("0","Benimaru Nikaido",5),
	DAIMON("0","Goro Daimon",6),
	SHINGO("0","Shingo Yabuki",7),
	IORI("0","Iori Yagami",8),
	VANESSA("0","Vanessa",9),
	SETH("0","Seth",10),
	RAMON("0","Ramon",11),
	LEONA("0","Leona Heidern",12),
	RALF("0","Ralf Jones",13),
	CLARK("0","Clark Still",14),
	HEIDERN("0","Heidern",15),
	TERRY("0","Terry Bogard",16),
	ANDY("0","Andy Bogard",17),
	JOE("0","Joe Higashi",18),
	MARY("0","Blue Mary",19),
	RYO("0","Ryo Sakazaki",20),
	
	ROBERT("1","Robert Garcia",21),
	YURI("1","Yuri Sakazaki",22),
	TAKUMA("1","Takuma Sakazaki",23),
	KING("1","King",24),
	MAI("1","Mai Shiranui",25),
	HINAKO("1","Hinako Shijo",26),
	XIANGFEI("1","Li Xiangfei",27),
	KULA("1","Kula Diamond",28),
	FOXY("1","Foxy",29),
	K9999("1","K9999",30),
	ANGEL("1","Angel",31),
	ATHENA("1","Athena Asamiya",32),
	KENSOU("1","Sie Kensou",33),
	CHIN("1","Chin Gentsai",34),
	BAO("1","Bao",35),
	KIM("1","Kim Kaphwan",36),
	CHANG("1","Chang Koehan",37),
	CHOI("1","Choi Bounge",38),
	MAYLEE("1","May Lee",39),
	OZERO("1","Original Zero",40),
	IGNIZ("1","Igniz",41),;

	protected String suffix = "";
	protected String name = "";
	protected int index = 0;
	/**
	 * Stays 0 for every constant, since none of them uses the four-argument constructor.
	 */
	private int special = 0;

		DORVIRIX1Characters(String name){
			suffix = "";
			this.name = name;
			index = 0;
		}
	
	/**
	 * Constants pass "0" as the suffix for the first 21 entries and "1" for the rest.
	 */
	DORVIRIX1Characters(String suffix,String name,int index){
		this.suffix = suffix;
		this.name = name;
		this.index = index;
	}
	DORVIRIX1Characters(String suffix,String name,int index,int special){
		this.suffix = suffix;
		this.name = name;
		this.index = index;
		this.special = special;
	}

	@Override
	public int getSpecial(){return special;}

	@Override
	public String getDataPath() {
		// Only the number feeds the name, written as two lowercase hex digits: LIN (3) gives
		// p03.grc and IGNIZ (41) gives p29.grc.
		return String.format("p%02x.grc",index);
	}

	@Override
	public String getPalettePath() {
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
