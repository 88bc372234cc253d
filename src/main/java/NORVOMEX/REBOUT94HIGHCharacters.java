/*
 * Lists the roster for one data set as enum constants, each holding a directory suffix, display
 * name and character number. The suffix and the number build the path of the character's sprite
 * file, and the number is also returned as the character number. Every constant shares one palette
 * path. special is set only by the four-argument constructor, which no constant uses, so it stays
 * 0.
 */
package NORVOMEX;

public enum REBOUT94HIGHCharacters implements view.Character
{
	/**
	 * Numbers 0x00 to 0x0D use directory PL0 and the rest use PL1; numbering jumps from 0x18 to
	 * 0x1e.
	 */
	HEIDERN("0","Heidern",0x00),
	RALF("0","Ralf Jones",0x01),
	CLARK("0","Clark Still",0x02),
	ATHENA("0","Athena Asamiya",0x03),
	KENSOU("0","Sie Kensou",0x04),
	CHIN("0","Chin Gentsai",0x05),
	KYO("0","Kyo Kusanagi",0x06),
	BENIMARU("0","Benimaru Nikaido",0x07),
	DAIMON("0","Goro Daimon",0x08),
	HEAVYD("0","Heavy D",0x09),
	LUCKY("0","Lucky Glauber",0x0A),
	BRIAN("0","Brian Battler",0x0B),
	KIM("0","Kim Kaphwan",0x0C),
	CHANG("0","Chang Koehan",0x0D),
	CHOI("1","Choi Bounge",0x0E),
	TERRY("1","Terry Bogard",0x0F),
	ANDY("1","Andy Bogard",0x10),
	JOE("1","Joe Higashi",0x11),
	RYO("1","Ryo Sakazaki",0x12),
	ROBERT("1","Robert Garcia",0x13),
	TAKUMA("1","Takuma Sakazaki",0x14),
	YURI("1","Yuri Sakazaki",0x15),
	MAI("1","Mai Shiranui",0x16),
	KING("1","King",0x17),
	RUGAL("1","Rugal Bernstein",0x18),
	SAISYU("1","Saisyu Kusanagi",0x1e);
	
	protected String suffix="";
	protected String name="";
	protected int index=0;
	private int special=0;

	REBOUT94HIGHCharacters(String sfx,String nm,int i){
		suffix = sfx;
		name = nm;
		index = i;
	}
	
	REBOUT94HIGHCharacters(String sfx,String nm,int i,int spc){
		suffix = sfx;
		name = nm;
		index = i;
		special = spc;
	}
	
	/**
	 * No constant uses this form; it would give the path PL/P00.CNV.
	 */
	REBOUT94HIGHCharacters(String nm){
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
		// Index is written as two lowercase hex digits, for example SAISYU gives PL1/P1e.CNV.
		return String.format("PL%s/P%02x.CNV",suffix,index);
	}

	@Override
	public String getPalettePath()
	{
		// REBOUT94Loader builds its own path to BASE/FIRST.GRC for palettes and does not call this
		// method.
		return "BASE/PAL_A_.BIN";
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
