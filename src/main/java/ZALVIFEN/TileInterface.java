/*
 * Gives access to one tile's raw bytes, whole or chosen by size or index.
 */
package ZALVIFEN;

public interface TileInterface {
	
	public byte[] getTile(int width, int height);
	
	public byte[] getTile(int index);
	
	public byte[] getData();
}
