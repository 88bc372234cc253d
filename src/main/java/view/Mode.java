/*
 * Fixed set of mode constants; they carry only names, with no fields or behavior.
 */
package view;

public enum Mode {
	MODEXI, MODENGBC, MODENGBC2, MODE2K2, 
	MODE2K3, MODE2K2UM, MODEMOTW, MODEREBOUT94, 
	MODECVS2, MODECFE, MODEMVC2, MODENESTS,
	MODEXIII, MODEXIII360, MODESVC, BRATEFEN, 
	ANGEL, YATA, AQUA, VG
}
