/*
 * Describes each entry the viewer can open (fighters, shared screens, stage backgrounds and stage
 * objects) and maps it to a data file under the chosen root. The mapping comes from a suffix code
 * plus a number. getDataPath builds the relative path from these two. getCharacterNumber hands the
 * number to the loader, which uses it as the palette number. Every entry shares one fixed palette
 * path.
 */
package ZALVIFEN;

import view.Character;

public enum XIIICharacters implements Character {
	/**
	 * Suffix "0" marks a fighter, "1" a stage background panel, and "2" to "4" a fixed shared
	 * file. Any other suffix, as "bg" here, marks stage objects. A background and its objects
	 * share one number: ST0AB and ST0A both use 10, giving bg/bg0a_panel.pcs and
	 * bg/bg0a_object.pcs.
	 */
	ELIZABETH("0","Elizabeth Blanctorche",0),
	DUOLON("0","Duolon",1),
	SHEN("0","Shen",2),
	KYO("0","Kyo Kusanagi",3),
	BENIMARU("0","Benimaru Nikaido",4),
	DAIMON("0","Goro Daimon",5),
	IORI("0","Iori Yagami",6),
	MATURE("0","Mature",7),
	VICE("0","Vice",8),
	TERRY("0","Terry Bogard",9),
	ANDY("0","Andy Bogard",10),
	JOE("0","Joe Higashi",11),
	ATHENA("0","Athena Asamiya",12),
	KENSOU("0","Sie Kensou",13),
	CHIN("0","Chin Gentsai",14),
	KIM("0","Kim Kaphwan",15),
	HWA("0","Hwa Jai",16),
	RAIDEN("0","Raiden",17),
	RYO("0","Ryo Sakazaki",18),
	ROBERT("0","Robert Garcia",19),
	TAKUMA("0","Takuma Sakazaki",20),
	RALF("0","Ralf Jones",21),
	CLARK("0","Clark Still",22),
	LEONA("0","Leona Heidern",23),
	ASH("0","Ash Crimson",24),
	SAIKI("0","Saiki",25),
	DARK("0","Dark Ash",26),
	MAI("0","Mai Shiranui",27),
	KING("0","King",28),
	YURI("0","Yuri Sakazaki",29),
	K("0","K'",32),
	KULA("0", "Kula Diamond",33),
	MAXIMA("0", "Maxima",34),
	CHARSEL("2","Character Select",0),
	EFFECTS("3","Common Effects",0),
	CONGRAT("4", "Congratulations",0),
	ST05B("1","Stadium Background",5),
	ST05("bg","Stadium Objects",5),
	ST06B("1","Mexico Background",6),
	ST06("bg","Mexico Objects",6),
	ST07B("1","India Background",7),
	ST07("bg","India Objects",7),
	ST08B("1","Japan Background",8),
	ST08("bg","Japan Objects",8),
	ST09B("1","England Background",9),
	ST09("bg","England Objects",9),
	ST0AB("1","Japan Nighttime Background",10),
	ST0A("bg","Japan Nighttime Objects",10),
	ST0BB("1","France Background",11),
	ST0B("bg","France Objects",11),
	ST0CB("1","Egypt Background",12),
	ST0C("bg","Egypt Objects",12),
	ST0DB("1","Portal Background",13),
	ST0D("bg","Portal Objects",13),
	ST0EB("1","Saikis Background",14),
	ST0E("bg","Saiki Objects",14),
	ST0FB("1","New York Background",15),
	ST0F("bg","New York Objects",15),
	ST10B("1","Stadium Nighttime Background",16),
	ST10("bg","Stadium Nighttime Objects",16);

	
	protected String suffix = "";
	protected String name = "";
	protected int index = 0;
	/**
	 * Stays 0 unless the four-argument constructor sets it.
	 */
	private int special = 0;
	
	XIIICharacters(String name){
		this.suffix = "";
		this.name = name;
		this.index = 0;
	}
		
	XIIICharacters(String suffix, String name, int index){
		this.suffix = suffix;
		this.name = name;
		this.index = index;
	}
	
	XIIICharacters(String suffix, String name, int index, int special){
		this.suffix = suffix;
		this.name = name;
		this.index = index;
		this.special = special;
	}
	
	public int getSpecial(){
		return special;
	}
	
	/**
	 * The suffix is compared by string equality, so only the exact codes "0" to "4" pick a
	 * specific branch.
	 */
	public String getDataPath(){
		if(suffix.equals("0")){
			// Index is written as two lowercase hex digits, e.g. 32 gives "fighter/20.pcs".
			return String.format("fighter/%02x.pcs", index);
		}
		else if(suffix.equals("1")){
			return String.format("bg/bg%02x_panel.pcs", index);
		}else if(suffix.equals("2")){
			return "fighter/char_sel.pcs";
		}else if(suffix.equals("3")){
			return "fighter/common_fx.pcs";
		} else if (suffix.equals("4")){
			return "fighter/congratulations.pcs";
		}
		// Reached for any suffix outside "0" to "4". For example, "bg" with 16 gives
		// "bg/bg10_object.pcs".
		return String.format("bg/bg%02x_object.pcs", index);
	}
	
	public String getPalettePath(){
		return "BASE/PAL_A_.BIN";
	}
	
	public String toString(){
		return name;
	}	
	
	public int getCharacterNumber(){
		return index;
	}
}
