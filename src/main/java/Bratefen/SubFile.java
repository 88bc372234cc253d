/*
 * Describes one named region of a larger file by index, byte offset and size, with the name
 * trimmed and returned by toString.
 */
package Bratefen;

class SubFile {
	String filename;
	int offset;
	int size;
	int index;
	SubFile(int index, String filename, int offset, int size) {
		this.filename = filename.trim();
		this.offset = offset;
		this.size = size;
		this.index = index;
	}
	int getIndex() {
		return index;
	}
	int getOffset() {
		return offset;
	}
	int getSize() {
		return size;
	}
	@Override
	public String toString() {
		return filename;
	}
}
