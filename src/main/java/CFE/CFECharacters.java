/*
 * Defines the character roster as enum constants that implement view.Character, each holding a
 * folder suffix, a display name and a hex index. The index drives both resource names: getDataPath
 * formats it into a pack file name, and getPalettePath formats it into a palette file path whose
 * form is picked by the special code. getCharacterNumber exposes the same index, and toString
 * gives the display name, so a constant prints as its name.
 */
package CFE;

import view.Character;

public enum CFECharacters implements Character {
/**
 * Arguments are suffix, display name and index. Indexes run in declaration order from 0x00 to
 * 0x2D, one per constant, and every constant here uses the three-argument constructor, so special
 * stays 0.
 */
RYU(""               , "Ryu"                        , 0x00),
KEN(""               , "Ken Masters"                , 0x01),
CHUN(""              , "Chun-Li"                    , 0x02),
GUILE(""             , "Guile"                      , 0x03),
ZANGIEF(""           , "Zangief"                    , 0x04),
DHALSIM(""           , "Dhalsim"                    , 0x05),
HONDA(""             , "Edmund Honda"               , 0x06),
BLANKA(""            , "Blanka"                     , 0x07),
VEGA(""              , "Vega"                       , 0x08),
SAGAT(""             , "Sagat"                      , 0x09),
BISON(""             , "M. Bison"                   , 0x0A), 
SAKURA(""            , "Sakura Kasugano"            , 0x0B),
CAMMY(""             , "Cammy"                      , 0x0C),
AKUMA(""             , "Akuma"                      , 0x0D),
MORRIGAN(""          , "Morrigan Aensland"          , 0x0E),
ERYU(""              , "Evil Ryu"                   , 0x0F),
KYO(""               , "Kyo Kusanagi"               , 0x10),
IORI(""              , "Iori Yagami"                , 0x11),
TERRY(""             , "Terry Bogard"               , 0x12),
RYO(""               , "Ryo Sakazaki"               , 0x13),
MAI(""               , "Mai Shiranui"               , 0x14),
KIM(""               , "Kim Kaphwan"                , 0x15),
GEESE(""             , "Geese Howard"               , 0x16),
YAMAZAKI(""          , "Yamazaki"                   , 0x17),
RAIDEN(""            , "Raiden"                     , 0x18),
RUGAL(""             , "Rugal Bernstein"            , 0x19),
VICE(""              , "Vice"                       , 0x1A),
BENIMARU(""          , "Benimaru Nikaido"           , 0x1B),
YURI(""              , "Yuri Sakazaki"              , 0x1C),
KING(""              , "King"                       , 0x1D),
NAKORURU(""          , "Nakoruru"                   , 0x1E),
OIORI(""             , "Orochi Iori"                , 0x1F),
BALROG(""            , "Balrog"                     , 0x20),
DAN(""               , "Dan Hibiki"                 , 0x21),
JOE(""               , "Joe Higashi"                , 0x22),
EAGLE(""             , "Eagle"                      , 0x23),
MAKI(""              , "Maki"                       , 0x24),
KYOSUKE(""           , "Kyosuke"                    , 0x25),
ATHENA(""            , "Athena Asamiya"             , 0x26),
CHANG(""             , "Chang & Choi"               , 0x27),
TODOH(""             , "Todoh"                      , 0x28),
ROCK(""              , "Rock Howard"                , 0x29),
HIBIKI(""            , "Hibiki"                     , 0x2A),
HAOHMARU(""          , "Haohmaru"                   , 0x2B),
YUN(""               , "Yun"                        , 0x2C),
SAKUMA(""            , "Shin Akuma"                 , 0x2D);

/**
 * Inserted right after "PAL" in the palette folder name; with the empty suffix every constant here
 * uses, the folder is just PAL.
 */
protected String suffix = "";
protected String name = "";
protected int index = 0;
/**
 * Selects the path form in getPalettePath; values other than 0, 1 and 8 make it return null.
 */
private int special = 0;

/**
 * Leaves index at 0, so a constant built this way would share its pack and palette names with RYU.
 */
private CFECharacters(String name)
{
	this.suffix = "";
	this.name = name;
	this.index = 0;
}

private CFECharacters(String suffix, String name, int index)
{
	this.suffix = suffix;
	this.name = name;
	this.index = index;
}
private CFECharacters(String suffix, String name, int index, int special)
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
	// Two lowercase hex digits: RYU gives "pl00pack.bin" and BALROG (0x20) gives "pl20pack.bin";
	// an index above 0xFF would widen the name.
	return String.format("pl%02xpack.bin", index);
}

@Override
public String getPalettePath() {
	switch(special)
	{
	case 0:
		// Index is zero-padded to four hex digits after the suffix folder, so SAKUMA (0x2D) with
		// an empty suffix gives "PAL/002d.PAL".
		return String.format("PAL%s/%04x.PAL", suffix, index);
	case 1:
		return "PAL/EFC.PAL";
	case 8:
		// Formats special rather than index, so every constant with special 8 resolves to
		// "PAL/0008.PAL".
		return String.format("PAL/%04x.PAL", special);
	}
	return null;
}

public String toString()
{
	return name;
}

@Override
public int getCharacterNumber() {
	return index;
}
}
