/*
 * Contract exposing a character's special value, data and palette paths, and number.
 */
package view;

public interface Character {
	public int getSpecial();
	public String getDataPath();
	public String getPalettePath();
	public int getCharacterNumber();
}
