/*
 * Lists the playable characters, each with a folder under the game directory, a display name and a
 * number. The loader builds a character's data and palette file paths from its folder.
 */
package YATA;

public enum YATACharacters implements view.Character {
	CROW("char/Crow", "Crow", 0), KOU("char/Kou", "Kou", 1), HANZO("char/Hanzo", "Hanzo", 2),
	JUZU("char/Juzu", "Jyuzumaru", 3), HINA("char/Hina", "Hina", 4), SHIMO("char/Shimo", "Shimo", 5),
	CHADHA("char/Chadha", "Chadha", 6), JET("char/Jet", "Jet", 7), BKOU("char/BKou", "Kijimuna", 8) ;

	protected String suffix = "";
	protected String name = "";
	protected int index = 0;
	private int special = 0;

	YATACharacters(String name) {
		this.suffix = "";
		this.name = name;
		this.index = 0;
	}

	YATACharacters(String suffix, String name, int index) {
		this.suffix = suffix;
		this.name = name;
		this.index = index;
	}

	YATACharacters(String suffix, String name, int index, int special) {
		this.suffix = suffix;
		this.name = name;
		this.index = index;
		this.special = special;
	}

	public int getSpecial() {
		return special;
	}

	/**
	 * Folders containing "Stage" use DBImage/ImagePack.gdx; none of the listed constants do, so
	 * they all use the compressed pack.
	 */
	public String getDataPath() {
		if (suffix.contains("Stage"))
			return String.format("%s/DBImage/ImagePack.gdx", suffix);
		return String.format("%s/DBImageComp/ImagePackComp.gdx", suffix);
	}

	/**
	 * YATALoader reads both palettes and animations from this file.
	 */
	public String getPalettePath() {
		return String.format("%s/Action.cdb", suffix);
	}

	public String toString() {
		return name;
	}

	public int getCharacterNumber() {
		return index;
	}
}
