package AQUA;

/** One SAP-compressed entry of a .pil, .pmt or .bgt file: where its blob lies and how it is placed. */
public class SAPFile {

	/**
	 * offset and size locate the compressed blob in the containing file; width and height are the
	 * decoded image size.
	 */
	int offset;
	int size;
	int width;
	int height;
	int posx;
	int posy;
	/** 0 main palette, 1 second palette slot, 2 DXT1, 3 DXT5. */
	int palgroup;
	int palnum;

	/**
	 * Nothing is validated here, so a palgroup outside 0 to 3 is stored as given.
	 */
	public SAPFile(int offset, int size, int width, int height, int posx, int posy, int palgroup, int palnum) {
		this.offset = offset;
		this.size = size;
		this.width = width;
		this.height = height;
		this.posx = posx;
		this.posy = posy;
		this.palgroup = palgroup;
		this.palnum = palnum;
	}

	public int getOffset() {
		return offset;
	}

	public int getSize() {
		return size;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getPosx() {
		return posx;
	}

	public int getPosy() {
		return posy;
	}

	public int getPalgroup() {
		return palgroup;
	}
}
