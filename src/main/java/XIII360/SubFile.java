/*
 * Records one archive entry's name, trimmed, its table index, and the offset and size of its data.
 */
package XIII360;

class SubFile{
	String filename;
	int offset;
	int size;
	int index;
	
	SubFile(int index, String filename, int offset, int size){
		this.filename = filename.trim();
		this.offset = offset;
		this.size = size;
		this.index = index;
	}
	
	int getIndex(){
		return index;
	}
	
	int getOffset(){
		return offset;
	}
	
	int getSize(){
		return size;
	}

	@Override public String toString(){
		return filename;
	}
}
