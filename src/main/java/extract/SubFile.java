/*
 * Locates one piece of a shared buffer by offset and length; get moves that buffer's position and
 * copies the piece into a new array.
 */
package extract;

import java.nio.ByteBuffer;

public class SubFile {

	int index;
	int offset;
	int length;
	
	public SubFile(int n, int o, int l) {
		index = n;
		offset = o;
		length = l;
	}
	
	byte[] get(ByteBuffer b) {
		byte[] returnval = new byte[length];
		b.position(offset);
		b.get(returnval);
		return returnval;
	}
}
