package AQUA;

/** One sprite record of an .ac9 file: a 1-based index into the .pil bank and how it is drawn. */
public class AquaSprite {

	int x;
	int y;
	int index;
	int flags;
	int mult;
	double xscale;
	double yscale;

	/**
	 * Values are stored exactly as passed, with no range check, so an index of 0 or one past the
	 * bank end is kept unchanged.
	 */
	public AquaSprite(int x, int y, int index, int flags, int mult, double xscale, double yscale) {
		this.x = x;
		this.y = y;
		this.index = index;
		this.flags = flags;
		this.mult = mult;
		this.xscale = xscale;
		this.yscale = yscale;
	}

	public int getIndex() {
		return index;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getFlags() {
		return flags;
	}

	public int getMultiplier() {
		return mult;
	}

	public double getXscale() {
		return xscale;
	}

	public double getYscale() {
		return yscale;
	}
}
