/*
 * Lists the same characters and special codes as NGBCCharacters, for the view.Character interface.
 * It differs in two ways. getDataPath reads every character from one "pl1" directory and ignores
 * the suffix. EFFECTS carries special 0x2A instead of 0x01. getPalettePath still uses the suffix
 * and special to pick a PAL or PAL2 file. NGBCLoader uses a non-zero special in place of the index
 * for its pal.bin and pal_tbl.bin lookups.
 */
package NGBC;

/**
 * 
 * Enum listing all the NGBC character data files.
 */
public enum NGBCCharacters2 implements view.Character
{
	YUKI("", "Yuki", 0x00),
	AI("", "Ai", 0x01),
	KYO("", "Kyo Kusanagi", 0x02),
	IORI("", "Iori Yagami", 0x03),
	RYO("", "Mr. Karate", 0x04),
	TERRY("", "Terry Bogard", 0x05),
	HAOHMARU("", "Haohmaru", 0x06),
	GENJURO("", "Genjuro Kibagami", 0x07),
	KAEDE("", "Kaede", 0x08),
	MORIYA("", "Moriya Minakata", 0x09),
	
	K("", "K'", 0x0A),
	ROCK("", "Rock Howard", 0x0B),
	MAI("", "Mai Shiranui", 0x0C),
	SHERMIE("", "Shermie", 0x0D),
	GEESE("", "Geese Howard", 0x0E),
	BIG("", "Mr. Big", 0x0F),
	NAKORURU("", "Nakoruru", 0x10),
	HOTARU("", "Hotaru Futaba", 0x11),
	WASHIZUKA("", "Keiichiro Washizuka", 0x12),
	KIM("", "Kim Kaphwan", 0x13),
	
	AKARI("", "Akari Ichijo", 0x14),
	SHIKI("", "Shiki", 0x15),
	HANZO("", "Hanzo", 0x16),
	FUUMA("", "Fuuma", 0x17),
	MUDMAN("2", "Mudman", 0x18),
	TUNG("2", "Tung Fu Rue", 0x19),
	MARCO("2", "Marco", 0x1A),
	MARS("2", "Mars People", 0x1B),
	LION("2", "King Lion", 0x1C),
	WOO("2", "Cyber Woo", 0x1D),

	ATHENA("2", "Goddess Athena", 0x1E),
	KISARAH("2", "Kisarah Westfield", 0x1F),
	CHONSHU("2", "Jin Chonshu", 0x20),
	CHONREI("2", "Jin Chonrei", 0x21),
	DIO("2", "Neo Dio", 0x22),
	ASURA("2", "Asura", 0x23),
	MIZUCHI("2", "Mizuchi", 0x24),
	ROBERT("2", "Robert Garcia", 0x25),
	LEE("2", "Lee Pai Long", 0x26),
	GOODMAN("2", "Goodman", 0x27),
	
	MAMAHAHA("2", "Mamahaha", 0x28, 0x10),
	YUZU("2", "Yuzu Makijima", 0x29, 0x1D),
	AURA("2", "Goodman's Aura", 0x2A, 0x27),
	/**
	 * 0x2A equals AURA's index, so NGBCLoader reads AURA's entries for EFFECTS.
	 */
	EFFECTS("2", "Effects", 0x2B, 0x2A);
	
	protected String suffix = "";
	protected String name = null;
	protected int index = 0;
	protected int special = 0;
	
	NGBCCharacters2(String name)
	{
		suffix = "";
		this.name = name;
		index = 0;
	}
	
	NGBCCharacters2(String suffix, String name, int index)
	{
		this.suffix = suffix;
		this.name = name;
		this.index = index;
	}
	
	
	NGBCCharacters2(String suffix, String name, int index, int special)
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
		// Example: MUDMAN gives "pl1/0018.BIN", with no suffix applied.
		return String.format("pl1/%04x.BIN", index);
	}
	
	public String getPalettePath()
	{
		switch (special)
		{
		case 0x0:
			return String.format("PAL%s/%04x.PAL", suffix, index);
		case 0x01:
			return "PAL/EFC.PAL";
		case 0x10:
			return String.format("PAL/%04x.PAL", special);
		case 0x1D:
		case 0x27:
			return String.format("PAL2/%04x.PAL", special);
		}
		
		// EFFECTS' special 0x2A matches no case above, so its palette path is null.
		return null;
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
