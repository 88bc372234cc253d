/*
 * Lists the selectable characters, each pairing a display name with an index that AngelLoader
 * passes to DatExtract.getOffset to pick that character's entry in the archive's top-level table.
 * Every constant uses the three-argument constructor with an empty suffix. As a result, special
 * stays 0 and getPalettePath is always null.
 */
package ANGEL;

import view.Character;

public enum AngelCharacters implements Character{
	
	/**
	 * The index arguments run 0 to 32 in declaration order, so each one equals the constant's
	 * ordinal(); inserting a constant out of order breaks that match.
	 */
	RAIYA("", "Raiya", 0),
	BRAIYA("", "Black Raiya", 1),
	REIKA3("", "Reika 3D", 2),
	RALT1("", "Reika Alt1", 3),
	RALT2("", "Reika Alt2", 4),
	RALT3("", "Reika Alt3", 5),
	RALT4("", "Reika Alt4", 6),
	REIKA2("", "Reika 2D", 7),
	HSTAR("", "Highway Star", 8),
	WHSTAR("", "Wounded Highway Star", 9),
	MPOWER("", "Mysterious Power", 10),
	HMPOWER("", "Hyper Mysterious Power", 11),
	LINA3("", "Lina 3D", 12),
	LALT1("", "Lina Alt1", 13),
	LALT2("", "Lina Alt2", 14),
	LALT3("", "Lina Alt3", 15),
	LALT4("", "Lina Alt4", 16),
	LINA2D("", "Lina 2D", 17),
	LINA2("", "Lina 2", 18),
	ALINA("", "Another Lina?", 19),
	MNKING("", "Marie & King", 20),
	MNPANDA("", "Marie & Panda", 21),
	CHIBIKO("", "Chibiko", 22),
	RCHIBIKO("", "Robo Chibiko", 23),
	BCHIBIKO("", "Bin Chibiko", 24),
	KIRIKO3("", "Kiriko 3D", 25),
	KALT1("", "Kiriko Alt1", 26),
	KALT2("", "Kiriko Alt2", 27),
	KALT3("", "Kiriko Alt3", 28),
	KALT4("", "Kiriko Alt4", 29),
	KIRIKO2("", "Kiriko 2D", 30),
	AKANE("", "Akane", 31),
	ANGEL("", "Angel", 32);
 	
	protected String suffix = "";
	protected String name = "";
	protected int index = 0;
	/**
	 * This is only set by the four-argument constructor, which no constant uses, so getSpecial
	 * returns 0 for all of them.
	 */
	private int special = 0;
	
	/**
	 * A constant built this way would get index 0 and load the same archive entry as RAIYA.
	 */
	AngelCharacters(String name){
		suffix="";
		this.name=name;
		index=0;
	}
	
	AngelCharacters(String suffix, String name, int index){
		this.suffix=suffix;
		this.name=name;
		this.index=index;
	}
	
	AngelCharacters(String suffix, String name, int index, int special){
		this.suffix=suffix;
		this.name=name;
		this.index=index;
		this.special=special;
	}
		
	/**
	 * @return Special condition value for this character
	 */
	@Override
	public int getSpecial(){ 
		return special;
	}

	@Override
	public String getDataPath() {
		return suffix;
	}

	/** Palettes are not stored separately, so there is no palette path.
	 */
	@Override
	public String getPalettePath() {
		return null;
	}
	
	@Override
	public String toString(){
		return name;
	}

	@Override
	public int getCharacterNumber() {
		// This selects the archive table entry; for example, LINA3 reads entry 12.
		return index;
	}

}
