/*
 * Enumerates the same roster and numbering as the high set, but points each character at
 * directories PL2 and PL3. The suffix and the number form the path of the sprite file, and all
 * characters share one palette path. The number doubles as the character number. special remains 0
 * because no constant passes it.
 */
package NORVOMEX;

public enum REBOUT94LOWCharacters implements view.Character
{
	/**
	 * Numbers 0x00 to 0x0D read from PL2 and the rest from PL3, for example HEIDERN gives
	 * PL2/P00.CNV.
	 */
	HEIDERN("2","Heidern",0x00),
	RALF("2","Ralf Jones",0x01),
	CLARK("2","Clark Still",0x02),
	ATHENA("2","Athena Asamiya",0x03),
	KENSOU("2","Sie Kensou",0x04),
	CHIN("2","Chin Gentsai",0x05),
	KYO("2","Kyo Kusanagi",0x06),
	BENIMARU("2","Benimaru Nikaido",0x07),
	DAIMON("2","Goro Daimon",0x08),
	HEAVYD("2","Heavy D",0x09),
	LUCKY("2","Lucky Glauber",0x0A),
	BRIAN("2","Brian Battler",0x0B),
	KIM("2","Kim Kaphwan",0x0C),
	CHANG("2","Chang Koehan",0x0D),
	CHOI("3","Choi Bounge",0x0E),
	TERRY("3","Terry Bogard",0x0F),
	ANDY("3","Andy Bogard",0x10),
	JOE("3","Joe Higashi",0x11),
	RYO("3","Ryo Sakazaki",0x12),
	ROBERT("3","Robert Garcia",0x13),
	TAKUMA("3","Takuma Sakazaki",0x14),
	YURI("3","Yuri Sakazaki",0x15),
	MAI("3","Mai Shiranui",0x16),
	KING("3","King",0x17),
	RUGAL("3","Rugal Bernstein",0x18),
	SAISYU("3","Saisyu Kusanagi",0x1e);
	
	protected String suffix="";
	protected String name="";
	protected int index=0;
	private int special=0;
	
	REBOUT94LOWCharacters(String sfx,String nm,int i){
		suffix = sfx;
		name = nm;
		index = i;
	}
	
	REBOUT94LOWCharacters(String sfx,String nm,int i,int spc){
		suffix = sfx;
		name = nm;
		index = i;
		special = spc;
	}
	
	/**
	 * Unused by the constants; this form leaves suffix empty and index 0, giving PL/P00.CNV.
	 */
	REBOUT94LOWCharacters(String nm){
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
		// Index is written as two lowercase hex digits, for example TERRY gives PL3/P0f.CNV.
		return String.format("PL%s/P%02x.CNV",suffix,index);
	}

	@Override
	public String getPalettePath()
	{
		// The loader reads palettes from BASE/FIRST.GRC by its own path rather than through this
		// value.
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
