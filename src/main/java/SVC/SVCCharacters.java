/*
 * Lists the characters of one data set as enum constants with a directory suffix, a display name
 * and a consecutive character number. The suffix and the number build a .DAT path for each
 * character. All characters share the BASE/FIRST.GRC palette archive, and the number selects that
 * character's palette region. special stays 0 because no constant uses the four-argument
 * constructor.
 */
package SVC;

public enum SVCCharacters implements view.Character
{
	/**
	 * Numbers 0x00 to 0x0f use directory PL0 and 0x10 to 0x23 use PL1, with no gaps in the
	 * numbering.
	 */
	KYO("0","Kyo Kusanagi",0x00),
	IORI("0","Iori Yagami",0x01),
	RYO("0","Ryo Sakazaki",0x02),
	TERRY("0","Terry Bogard",0x03),
	MAI("0","Mai Shiranui",0x04),
	KASUMI("0","Kasumi Todo",0x05),
	KIM("0","Kim Kaphwan",0x06),
	KARATE("0","Mr. Karate (Takuma)",0x07),
	CHOI("0","Choi Bounge",0x08),
	EARTHQUAKE("0","Earthquake",0x09),
	GENJURO("0","Genjuro",0x0a),
	SHIKI("0","Shiki",0x0b),
	GEESE("0","Geese Howard",0x0c),
	MARS("0","Mars People",0x0d),
	GOENITZ("0","Goenitz",0x0e),
	ATHENA("0","Goddess Athena",0x0f),
	RYU("1","Ryu",0x10),
	ERYU("1","Evil Ryu",0x11),
	CHUNLI("1","Chun-Li",0x12),
	GUILE("1","Guile",0x13),
	DHALSIM("1","Dhalsim",0x14),
	BALROG("1","Balrog",0x15),
	VEGA("1","Vega",0x16),
	SAGAT("1","Sagat",0x17),
	BISON("1","M. Bison",0x18),
	AKUMA("1","Akuma",0x19),
	HUGO("1","Hugo",0x1a),
	TESSA("1","Tessa",0x1b),
	ZERO("1","Zero",0x1c),
	DEMITRI("1","Demitri",0x1d),
	DAN("1","Dan Hibiki",0x1e),
	ARREMER("1","Red Arremer",0x1f),
	OIORI("1","Orochi Iori",0x20),
	KRYO("1","Mr Karate (Ryo)",0x21),
	VKEN("1","Violent Ken",0x22),
	SAKUMA("1","Shin Akuma",0x23);
	
	protected String suffix="";
	protected String name="";
	protected int index=0;
	private int special=0;

	SVCCharacters(String sfx,String nm,int i){
		suffix = sfx;
		name = nm;
		index = i;
	}
	
	SVCCharacters(String sfx,String nm,int i,int spc){
		suffix = sfx;
		name = nm;
		index = i;
		special = spc;
	}
	
	/**
	 * No constant uses this form; it would give the path PL/P00.DAT.
	 */
	SVCCharacters(String nm){
		suffix = "";
		name = nm;
		index=0;
	}	
	
	@Override
	public int getSpecial()
	{
		return special;
	}

	@Override
	public String getDataPath()
	{
		// For example SAKUMA gives PL1/P23.DAT.
		return String.format("PL%s/P%02x.DAT",suffix,index);
	}

	@Override
	public String getPalettePath()
	{
		// SVCLoader builds this same path itself rather than calling this method.
		return "BASE/FIRST.GRC";
	}
	
	@Override
	public String toString()
	{
		return name;
	}
	
	@Override
	public int getCharacterNumber()
	{
		return index;
	}
	
}
