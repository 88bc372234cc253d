/*
 * Maps each listed character to a display name and a file index for the view.Character interface.
 * getDataPath turns the index into a per-character sprite data path, while getPalettePath returns
 * one fixed path for every constant.
 */
package MOTW;

/**
 * 
 * Enum listing all the MOTW character data files.
 */
public enum MOTWCharacters implements view.Character
{
	TERRY("0", "Terry Bogard", 0x00),
	ROCK("0", "Rock Howard", 0x01),
	DONG("0", "Kim Dong Hwan", 0x02),
	KIM("0", "Kim Jae Hoon", 0x03),
	HOTARU("0", "Hotaru Futaba", 0x04),
	GATO("0", "Gato Futaba", 0x05),
	BJENET("0", "Bonne Jenet", 0x06),
	MARCO("0", "Marco Rodriguez", 0x07),
	HOKUTO("0", "Hokutomaru", 0x08),
	FREEMAN("0", "Freeman", 0x09),
	TIZOC("0", "Tizoc", 0x0A),
	KEVIN("0", "Kevin Rian", 0x0B),
	GRANT("0", "Grant", 0x0C),
	KAIN("0", "Kain R. Heinlein", 0x0D);
	
	protected String suffix = "";
	protected String name = "";
	protected int index = 0;
	/**
	 * All constants use the three-argument constructor, so getSpecial returns 0 for each of them.
	 */
	private int special = 0;
	
	MOTWCharacters(String name)
	{
		suffix = "";
		this.name = name;
		index = 0;
	}
	
	MOTWCharacters(String suffix, String name, int index)
	{
		this.suffix = suffix;
		this.name = name;
		this.index = index;
	}
	
	MOTWCharacters(String suffix, String name, int index, int special)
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
	
	public String getDataPath()
	{
		// Index is written as two lowercase hex digits, so index 0x0D gives PL/P0d.BIN.
		return String.format("PL/P%02x.BIN", index);
	}
	
	/**
	 * Does not depend on the index, so every character reads the same palette file.
	 */
	public String getPalettePath()
	{
		return "BASE/PAL_A_.BIN";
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
