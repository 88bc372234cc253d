/*
 * Loads a file laid out as two consecutive sections, each an 8-byte tag and an 8-byte length
 * followed by entries, and turns them into tiles and sprite records through MetaParser. loadPCS
 * must run first, because it fills preSprites and tiles and every other instance method indexes
 * preSprites. The getters read four values from calcSize as minimum x, minimum y, maximum x and
 * maximum y. main maps a chosen file, loads it and writes one sprite to a PNG with a grayscale
 * palette.
 */
package ZALVIFEN;

import java.awt.image.IndexColorModel;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

import javax.imageio.ImageIO;

public class PCSloader {
	static final String TEXLIST = new String(new byte[]{84,69,88,76,73,83,84,0});
	static final String IMGLIST = new String(new byte[]{73,77,71,76,73,83,84,0});
	
	XIIIPrimSprite[] preSprites;
	TileInterface[][] tiles;
	
	public void loadPCS(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		// A dummy root Node(-1,-1) lets the loop append without a first-element case;
		// root.getNext() is the real head.
		Node texRootNode = new Node(-1,-1);
		Node pointer = texRootNode;
		byte[] magic = new byte[8];
		bb.get(magic);
		long packSize = bb.getLong();
		long end = bb.position()+packSize;
		
		// On a tag mismatch the method returns and leaves tiles and preSprites as they were.
		if (!new String(magic).equals(TEXLIST)) {
			System.err.println("Not a valid PCS file.");
			System.err.println(new String(magic));
			return;
		}
			
		int counter = 0;
		// Each entry is an 8-byte tag, a 4-byte size, 4 skipped bytes and then size bytes of
		// payload; only the payload offset and size are kept before jumping past it.
		while (bb.position()<end) {
			bb.get(magic);
			int size = bb.getInt();
			bb.getInt();
			int offset = bb.position();
			pointer.setNext(new Node(offset,size));
			pointer = pointer.getNext();
			bb.position(offset+size);
			counter++;
		}
		// numgroups keeps the texture entry count, and counter is reused to count image entries.
		int numgroups = counter;
		counter = 0;
		Node imgRootNode = new Node(-1,-1);
		pointer = imgRootNode;
		// The image section header is read right where the texture loop stopped.
		bb.get(magic);
		packSize = bb.getLong();
		end = bb.position()+packSize;
		
		if (!new String(magic).equals(IMGLIST)) {
			System.err.println("Not a valid PCS file.");
			System.err.println(new String(magic));
			return;
		}
			
		
		while (bb.position()<end) {
			bb.get(magic);
			int size = bb.getInt();
			bb.getInt();
			int offset = bb.position();
			pointer.setNext(new Node(offset,size));
			pointer = pointer.getNext();
			bb.position(offset+size);
			counter++;
		}
		tiles = MetaParser.parseTileData(bb, texRootNode.getNext(), numgroups);
		preSprites = MetaParser.parseImgData(bb, imgRootNode.getNext(), counter);
		System.out.println(preSprites.length);
		System.gc();
	}
	
	public XIIISprite getSprite(int index) {
		XIIISprite returnable = new XIIISprite(preSprites[index]);
		returnable.buildSprite(preSprites[index], tiles);
		return returnable;
	}
	
	/**
	 * A slot is null when its image node had no records; an index outside preSprites throws.
	 */
	public boolean spriteExists(int index) {
		if (preSprites[index]!=null) {
			return true;
		}
		return false;
	}
	
	public int getSpriteXAxis(int index) {
		int[] dim = preSprites[index].calcSize();
		return dim[0];
	}
	
	public int getSpriteYAxis(int index) {
		int[] dim = preSprites[index].calcSize();
		return dim[1];
	}
	
	/**
	 * Width is max minus min: a calcSize of {-5, -20, 15, 0} gives a width of 20 and a height of
	 * 20.
	 */
	public int getSpriteXSize(int index) {
		int[] dim = preSprites[index].calcSize();
		return dim[2]-dim[0];
	}
	
	public int getSpriteYSize(int index) {
		int[] dim = preSprites[index].calcSize();
		return dim[3]-dim[1];
	}
	
	/**
	 * Grayscale palette for previewing 8-bit indices: entry n is (n, n, n) and fully opaque,
	 * stored as 4 bytes per entry in RGBA order. Entry 0 has its alpha cleared, so index 0 is
	 * transparent.
	 */
	static IndexColorModel makeFakePalette(){
		byte[] palData = new byte[1024];
		for (int n=0; n<256; n++) {
			palData[n*4] = (byte)n;
			palData[(n*4)+1] = (byte)n;
			palData[(n*4)+2] = (byte)n;
			palData[(n*4)+3] = (byte)255;
		}
		palData[3] = 0;
		return new IndexColorModel(8, 256, palData, 0, true);
	}
	
	public int getNumSprites() {
		return preSprites.length;
	}
	
	/**
	 * Union bounding box of all non-null sprites, returned as {width, height, minX, minY}. The
	 * extremes start at 0, so the box always contains the origin. Example: x ranges [-10, 20] and
	 * [5, 40] give a width of 50 and an axis x of -10.
	 */
	public int[] getIdealSize(){
		int lowx = 0;
		int lowy = 0;
		int highx = 0;
		int highy = 0;
		for (int n=0; n<preSprites.length; n++) {
			if (preSprites[n]!=null) {
				int[] dim = preSprites[n].calcSize();
				if (dim[0]<lowx) lowx = dim[0];
				if (dim[1]<lowy) lowy = dim[1];
				if (dim[2]>highx) highx = dim[2];
				if (dim[3]>highy) highy = dim[3];
			}
		}
		int totalWidth = highx-lowx;
		int totalHeight = highy-lowy;
		int axisx = lowx;
		int axisy = lowy;
		int[] dimensions = {totalWidth,totalHeight,axisx,axisy};
		return dimensions;
	}
	
	public static void main(String[] args) throws IOException {
		System.out.println("File?");
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		// Closing the channel after map is allowed, because a mapping stays valid independently of
		// its channel.
		FileChannel fc = new FileInputStream(new File(br.readLine())).getChannel();
	    ByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
	    fc.close();
	    PCSloader pcs = new PCSloader();
	    pcs.loadPCS(bb);
	    // Writes sprite 1400 to Test.png, so the file needs at least 1401 image entries.
	    ImageIO.write(pcs.getSprite(1400).getImage(makeFakePalette()), "png", new File("Test.png"));
		System.exit(0);
	}
}
