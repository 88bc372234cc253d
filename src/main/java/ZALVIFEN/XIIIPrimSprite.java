/*
 * Describes one rectangular piece of a sprite. Each piece has a position, a size and tile
 * references (map index, tile group and start tile). Pieces are chained through extra into a
 * singly linked list. calcSize merges the bounding boxes of the whole chain from this piece on.
 */
package ZALVIFEN;

public class XIIIPrimSprite {
	int ax,ay,dx,dy,index,group,startTile;
	String type;
	
	XIIIPrimSprite extra;
	
	public String getType() {
		return type;
	}

	public int getAx() {
		return ax;
	}

	public void setAx(int ax) {
		this.ax = ax;
	}

	public int getAy() {
		return ay;
	}

	public void setAy(int ay) {
		this.ay = ay;
	}

	public int getDx() {
		return dx;
	}

	public void setDx(int dx) {
		this.dx = dx;
	}

	public int getDy() {
		return dy;
	}

	public void setDy(int dy) {
		this.dy = dy;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getStartTile() {
		return startTile;
	}

	public void setStartTile(int startTile) {
		this.startTile = startTile;
	}

	public XIIIPrimSprite(String type, int ax, int ay, int dx, int dy, int index, int group, int startTile) {
		this.type = type;
		this.ax = ax;
		this.ay = ay;
		this.dx = dx;
		this.dy = dy;
		this.index = index;
		this.group = group;
		this.startTile = startTile;
	}
	
	public void setExtra(XIIIPrimSprite extra){
		this.extra = extra;
	}
	
	public XIIIPrimSprite getNext(){
		return extra;
	}
	
	/**
	 * Returns {minX, minY, maxX, maxY}, recursing down the chain. For example, a 32x16 piece at
	 * (0,0) followed by a 16x16 piece at (-16,8) gives {-16,0,32,24}.
	 */
	public int[] calcSize(){
		int lowx = ax, lowy = ay;
		int highx = dx + ax, highy = dy + ay;
		
		if(extra != null){
			int[] dim = extra.calcSize();
			if(dim[0] < lowx)
				lowx = dim[0];
			if(dim[1] < lowy)
				lowy = dim[1];
			
			if(dim[2] > highx)
				highx = dim[2];
			if(dim[3] > highy)
				highy = dim[3];
		}
		
		return new int[]{lowx,lowy,highx,highy};
	}

}
