/*
 * Lists the loadable characters and partners, each with a data folder name, a display name and a
 * file number used to build its file names.
 */
package AQUA;

/** Encapsulates all the different characters and partners which can be loaded as skeletons. */
public enum AquaCharacters implements view.Character {

	TAMAKI("chara","Tamaki",0),
	KONOMI("chara","Konomi",1),
	MANAKA("chara","Manaka",2),
	MULTI("chara","Multi",3),
	HAKU("chara","Hakuowlo",4),
	TOUKA("chara","Touka",5),
	KARULAU("chara","Karulau",6),
	ARAWN("chara","Arawn",7),
	RIANNON("chara","Riannon",8),
	MORGAN("chara","Morgan",9),
	/**
	 * The numbers are file numbers, not positions, so 10 is skipped here and 14 is skipped before
	 * SUPA2 below.
	 */
	SASARA("chara","Sasara",11),
	OBORO("chara","Oboro",12),
	CHIZURU("chara","Chizuru",13),

	/**
	 * Partner numbers start again at 0 because partners live under their own folder.
	 */
	YUMA("partner","Yuma",0),
	MARYAN("partner","Ma-Ryan",1),
	ULTHURY("partner","Ulthury",2),
	CAMYU("partner","Camyu",3),
	OCTAVIA("partner","Octavia",4),
	RATHTY("partner","Rathty",5),
	YUKI("partner","Yuki",6),
	RINA("partner","Rina", 7),
	SATSUKI("partner","Satsuki",8),
	MIZUKI("partner","Mizuki",9),
	SUPA("partner","Super Ma-Ryan",10),
	YU("partner","Yu",11),
	SERIKA("partner","Serika",12),
	LLYR("partner","Llyr",13),

	SUPA2("partner","Super Ma-Ryan",15);

	protected String suffix="";
	protected String name="";
	protected int index = 0;
	
	/** Special is placeholder for a special id. */
	private int special = 0;

	AquaCharacters(String name)
	{
		suffix = "";
		this.name = name;
		this.index = 0;
	}

	AquaCharacters(String suffix, String name, int index)
	{
		this.suffix = suffix;
		this.name = name;
		this.index = index;
	}
	
	AquaCharacters (String suffix, String name, int index, int special)
	{
		this.suffix = suffix;
		this.name = name;
		this.index = index;
		this.special = special;
	}	
	
	@Override
	public int getSpecial() {
		return special;
	}



	@Override
	public String getDataPath() {
		return suffix;
	}
	
	@Override
	public String getPalettePath()
	{
		// Every constant returns this same palette folder, whatever its data folder.
		return "partner/";
	}
	
	@Override
	public String toString()
	{
		return name;
	}

	@Override
	public int getCharacterNumber() {
		// File names show this number as two hex digits, so 13 becomes 0d.
		return index;
	}
}
