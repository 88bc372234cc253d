/*
 * Lists the selectable characters, each with a display name and an index that the path methods
 * turn into per-character file names. toString returns the display name. getPalettePath also
 * depends on the special value.
 */
package CVS2;

public enum CVS2Characters implements view.Character{

	/**
	 * The third argument is the index used in the hex file names, so VICE is 26 and ROLENTO is 47.
	 */
	RYU("","Ryu",0),
	KEN("","Ken Masters",1),
	CHUN("","Chun-Li",2),
	GUILE("","Guile",3),
	ZANGIEF("","Zangief",4),
	DHALSIM("","Dhalsim",5),
	HONDA("","Edmund Honda",6),
	BLANKA("","Blanka",7),
	VEGA("","Vega",8),
	SAGAT("","Sagat",9),
	BISON("","M. Bison",10),
	SAKURA("","Sakura Kasugano",11),
	CAMMY("","Cammy",12),
	AKUMA("","Akuma",13),
	MORRIGAN("","Morrigan Aensland",14),
	ERYU("","Evil Ryu",15),
	KYO("", "Kyo Kusanagi", 16),
	IORI("", "Iori Yagami", 17),
	TERRY("", "Terry Bogard", 18),
	RYO("", "Ryo Sakazaki", 19),
	MAI("", "Mai Shiranui", 20),
	KIM("", "Kim Kaphwan", 21),
	GEESE("", "Geese Howard", 22),
	YAMAZAKI("", "Yamazaki", 23),
	RAIDEN("", "Raiden", 24),
	RUGAL("", "Rugal Bernstein", 25),
	VICE("", "Vice", 26),
	BENIMARU("", "Benimaru Nikaido", 27),
	YURI("", "Yuri Sakazaki", 28),
	KING("", "King", 29),
	NAKORURU("", "Nakoruru", 30),
	OIORI("", "Orochi Iori", 31),
	BALROG("", "Balrog", 32),
	DAN("", "Dan Hibiki", 33),
	JOE("", "Joe Higashi", 34),
	EAGLE("", "Eagle", 35),
	MAKI("", "Maki", 36),
	KYOSUKE("", "Kyosuke", 37),
	ATHENA("", "Athena Asamiya", 38),
	CHANG("", "Chang & Choi", 39),
	TODOH("", "Todoh", 40),
	ROCK("", "Rock Howard", 41),
	HIBIKI("", "Hibiki", 42),
	HAOHMARU("", "Haohmaru", 43),
	YUN("", "Yun", 44),
	SAKUMA("", "Shin Akuma", 45),
	GRUGAL("", "God Rugal", 46),
	ROLENTO("", "Rolento", 47)
	;
	
	protected String suffix = "";
	protected String name = "";
	protected int index = 0;
	/**
	 * Stays 0 unless the four-argument constructor sets it, and it picks the branch in
	 * getPalettePath.
	 */
	private int special = 0;
	
	CVS2Characters(String name){
		this.suffix = "";
		this.name = name;
		this.index = 0;
	}
	
	CVS2Characters(String suffix, String name, int index){
		this.suffix = suffix;
		this.name = name;
		this.index = index;
	}

	CVS2Characters(String suffix, String name, int index, int special){
		this.suffix = suffix;
		this.name = name;
		this.index = index;
		this.special = special;
	}
	
	public int getSpecial(){
		return special;
	}
	
	/**
	 * Formats the index as two lowercase hex digits, so VICE (26) gives pl1apak.bin and ROLENTO
	 * (47) gives pl2fpak.bin.
	 */
	public String getDataPath() {
		return String.format("pl%02xpak.bin", index);
	}

	/**
	 * With special 0 the path uses the suffix and four hex digits of the index, so KEN with an
	 * empty suffix gives PAL/0001.PAL. Value 1 gives a fixed file, and 8 names the file after
	 * special itself (PAL/0008.PAL). Any other value returns null.
	 */
	public String getPalettePath() {
		switch(special){
		case 0:
			return String.format("PAL%s/%04x.PAL", suffix, index);
		case 1:
			return "PAL/EFC.PAL";
		case 8:
			return String.format("PAL/%04x.PAL", special);
		default:
			break;
		}
		return null;
	}

	public String toString(){
		return name;
	}

	public int getCharacterNumber() {
		return index;
	}

}
