/*
 * A sprite table over raw data. The constructor reads a little-endian sprite count and that many
 * int offsets, then keeps the tiles and palettes. getSprite passes a sprite's offset to the
 * subclass's makeSprite. spriteExists checks an index against the table layout. setTile copies one
 * tile's packed rows into a destination pixel buffer whose row width depends on bpp and tileSize,
 * which subclasses set. pixelBytes turns an image back into raw pixel bytes.
 */
package generic;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class Sprites {

	protected int[] offsets;

	protected ByteBuffer data;

	protected Tiles tiles;
	protected Palettes palettes;

	protected int bpp;
	protected int tileSize;

	public int getNumSprites(){
		return offsets.length;
	}

	public int getXaxis(int index){

		return 0;
	}

	public int getYaxis(int index){

		return 0;
	}
	public int[] getIdealSize(){

		return null;
	}

	public boolean spriteExists(int index){

		if(index >= offsets.length)
			return false;
		if(index < 0)
			return false;
		// Offsets must rise strictly. For offsets 16, 40, 40, index 2 is rejected.
		if((index>0) && (offsets[index] <= offsets[index-1]))
			return false;

		// The first nonzero offset marks where data begins; the index's table slot must end before
		// it.
		int lowest = offsets[0];
		int n = 0;
		while(lowest == 0){
			lowest = offsets[++n];
		}


		if(((index*4)+4) > lowest)
			return false;
		// A sprite's offset must lie past the offset table, for example at or beyond 12 for three
		// sprites.
		if(offsets[index] < (offsets.length* 4))
			return false;

		return true;
	}

	public Sprites() {}

	public Sprites(byte[] data, Tiles tiles, Palettes palettes){

		this.data = ByteBuffer.wrap(data);
		this.data.order(ByteOrder.LITTLE_ENDIAN);

		this.palettes = palettes;

		int numSprites = this.data.getInt();

		System.out.println(String.format("%d sprites found.", numSprites));
		offsets = new int[numSprites];

		this.tiles = tiles;

		for(int n=0;n<numSprites;n++){
			offsets[n] = this.data.getInt();
		}

	}

	/**
	 * Does not call spriteExists; the index must be within the table.
	 */
	public synchronized BufferedImage getSprite(int index, int palno){

		return makeSprite(offsets[index], tiles, palno);
	}

	public abstract byte[] getSpriteDats(int index);

	/**
	 * An image's pixels without a palette, as getSpriteDats returns them: one byte each for byte
	 * rasters, four each (ARGB, big-endian) for int rasters.
	 */
	protected static byte[] pixelBytes(BufferedImage img){
		Object pixels = img.getRaster().getDataElements(0, 0, img.getWidth(), img.getHeight(), null);
		if(pixels instanceof byte[])
			return (byte[])pixels;
		ByteBuffer bb = ByteBuffer.allocate(((int[])pixels).length*4);
		bb.asIntBuffer().put((int[])pixels);
		return bb.array();
	}

	public abstract BufferedImage makeSprite(int offset, Tiles tiles, int palno);


	public void setTile(byte[] dest, int width, byte[] src,int offset, int xpos, int ypos){

		// Bytes per destination row. For bpp 4 and width 32, that gives 16.
		int datawidth = width / (8/bpp);


		// For tileSize 8 and bpp 4, a tile at xpos 1, ypos 2 starts at 2*8*16 + 8/2 = 260.
		int start = ypos * tileSize * datawidth + xpos * tileSize / (8/bpp);

		for(int n=0;n<tileSize;n++){

			// Each tile row is tileSize/(8/bpp) bytes. Source rows are contiguous; destination
			// rows are datawidth apart.
			System.arraycopy(src, n * (tileSize) / (8/bpp) + offset, dest, start + n * datawidth, tileSize / (8/bpp));
		}
	}

}
