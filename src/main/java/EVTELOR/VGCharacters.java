/*
 * Lists the selectable characters and the common-effects set for this game. Each constant carries
 * a folder name, returned as the data path, a display name returned by toString, and a character
 * number. The palette path is the same for all constants. Every constant uses the three-argument
 * constructor, so getSpecial returns 0 for all of them.
 */
package EVTELOR;

import view.Character;

public enum VGCharacters implements Character
{
	YUKA  ("YUKA"  , "Yuka Takeuchi",   0),
	CHIHO ("CHIHO" , "Chiho Masuda",  	1),
	AYAK  ("AYAK"  , "Ayako Yuuki",  	2),	
	ERIR  ("ERIR"  , "Erina Goldsmith", 3),	
	JUN   ("JUN"   , "Jun Kubota", 		4),
	KAOR  ("KAOR"  , "Kaori Yanase", 	5),	
	MANA  ("MANA"  , "Manami Kusunoki", 6),
	REIMI ("REIMI" , "Reimi Jahana",  	7),
	SATO  ("SATO"  , "Satomi Yajima",   8),
	TAMAO ("TAMAO" , "Tamao Mitsurugi", 9),
	CMN   ("cmn_effect", "Common Effects", 10);
						
	/**
	 * These initial values are overwritten by whichever constructor runs.
	 */
	protected String suffix = "";
	protected String name = "";
	protected int index = 0;
	private int special = 0;
	
	VGCharacters(String name)
	{
		suffix = "";
		this.name = name;
		index = 0;
	}
	
	VGCharacters(String suffix, String name, int index)
	{
		this.suffix = suffix;
		this.name = name;
		this.index = index;
	}
	
	VGCharacters(String suffix, String name, int index, int special)
	{
		this.suffix = suffix;
		this.name = name;
		this.index = index;
		this.special = special;
	}
	
	public int getSpecial()
	{
		return special;
	}
	
	/**
	 * The loader appends this to the selected directory, so CMN resolves to a "cmn_effect"
	 * subfolder.
	 */
	public String getDataPath() 
	{
		return suffix;
	}

	public String getPalettePath() 
	{
		return "partner/";
	}
	
	public String toString()
	{
		return name;
	}
	
	public int getCharacterNumber()
	{
		return index;
	}
		
}
