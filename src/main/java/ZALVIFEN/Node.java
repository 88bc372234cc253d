/*
 * Singly linked cell holding the offset and size of one payload in the mapped file; PCSloader
 * links these cells and MetaParser follows them.
 */
package ZALVIFEN;

public class Node {
	int offset, size;
	Node next;
	public Node(int offset, int size) {
		this.offset = offset;
		this.size = size;
	}
	
	public void setNext(Node next) {
		this.next = next;
	}
	public int getOffset() {
		return offset;
	}
	
	public int getSize() {
		return size;
	}
	
	public Node getNext() {
		return next;
	}
}
