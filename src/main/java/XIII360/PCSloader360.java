/*
 * Loads a PCS buffer from two sections, TEXLIST then IMGLIST, each a tag, an 8-byte size and a run
 * of tagged entries. The offset and size of each entry's payload go into a Node chain, and the
 * chains go to MetaParser360 to build tiles and sprite descriptions. The getters use preSprites
 * and tiles, so loadPCS must run first. getSprite builds a full XIIISprite from one description
 * plus all tiles. The size getters and getIdealSize read bounding boxes from calcSize.
 */
package XIII360;

import ZALVIFEN.Node;
import ZALVIFEN.TileInterface;
import ZALVIFEN.XIIIPrimSprite;
import ZALVIFEN.XIIISprite;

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

public class PCSloader360 {

	static final String TEXLIST = new String(new byte[] {0x54, 0x45, 0x58, 0x4C, 0x49, 0x53, 0x54, 0});
	
	static final String IMGLIST = new String(new byte[] {0x49, 0x4D, 0x47, 0x4C, 0x49, 0x53, 0x54, 0});
	
	/**
	 * One entry per IMGLIST entry, null where that entry held no pieces.
	 */
	XIIIPrimSprite[] preSprites;
	
	/**
	 * Indexed by texture group, then by block within the group.
	 */
	TileInterface[][] tiles;
	
	public PCSloader360(){
				
	}
	
	public void loadPCS(ByteBuffer bb){
		// The order set here also governs every read MetaParser360 makes, since it reads the same
		// buffer.
		bb.order(ByteOrder.LITTLE_ENDIAN);
		
		// Dummy head; the real entries start at its getNext.
		Node texRootNode = new Node(-1, -1);
		Node pointer = texRootNode;
		
		byte[] magic = new byte[8];
		long packSize;
		int size;
		int offset;
		long end;
		int counter;
		int numgroups;
		
		
		bb.get(magic);
		packSize = bb.getLong();
		// packSize counts the bytes after the size field: a tag at 0 and size 0x100 give end = 16
		// + 0x100 = 0x110.
		end = bb.position() + packSize;
		
		if(!(new String(magic).equals(TEXLIST))){
			System.err.println("Not a valid PCS file.");
			System.err.println(new String(magic));
			// Leaves tiles and preSprites null, so the getters cannot be used after this return.
			return;
		}
		
		counter = 0;
		
		while(bb.position() < end){
			// Entry header: 8-byte tag, int payload size, skipped int; for example, payload at
			// 0x20 with size 0x40 puts the next entry at 0x60.
			bb.get(magic);
			size = bb.getInt();
			bb.getInt();
			offset = bb.position();
			pointer.setNext(new Node(offset, size));
			pointer = pointer.getNext();
			bb.position(offset + size);
			counter++;
		}
		numgroups = counter;
		counter = 0;	
		Node imgRootNode = new Node(-1, -1);
		pointer = imgRootNode;
		
		// IMGLIST is read from wherever the TEXLIST loop stopped, so its entries must end exactly
		// at end.
		bb.get(magic);
		packSize = bb.getLong();
		end = bb.position() + packSize;
		
		if(!(new String(magic).equals(IMGLIST))){
			System.err.println("Not a valid PCS file.");
			System.err.println(new String(magic));
			return;
		}
		
		while(bb.position() < end){
			bb.get(magic);
			size = bb.getInt();
			bb.getInt();
			offset = bb.position();
			pointer.setNext(new Node(offset, size));
			pointer = pointer.getNext();
			bb.position(offset + size);
			counter++;
		}

		// Both calls set the buffer position themselves, so the order of these two parses does not
		// matter.
		tiles = MetaParser360.parseTileData(bb, texRootNode.getNext(), numgroups);

		preSprites = MetaParser360.parseImgData(bb, imgRootNode.getNext(), counter);
		
		System.out.println(preSprites.length);
		System.gc();
	}
	
	/**
	 * index must lie in 0..getNumSprites()-1; the description and the whole tile table go to
	 * XIIISprite.
	 */
	public XIIISprite getSprite(int index){
		XIIISprite returnable = new XIIISprite(preSprites[index]);
		returnable.buildSprite(preSprites[index], tiles);
		return returnable;
	}
	
	public boolean spriteExists(int index){
		if(preSprites[index] != null){
			return true;
		}
		return false;
	}
	
	public int getSpriteXAxis(int index){
		// calcSize is read as {left, top, right, bottom}: axes are dim[0] and dim[1], sizes the
		// differences.
		int[] dim = preSprites[index].calcSize();
		return dim[0];
	}
	
	public int getSpriteYAxis(int index){
		int[] dim = preSprites[index].calcSize();
		return dim[1];
	}
	
	public int getSpriteXSize(int index){
		int[] dim = preSprites[index].calcSize();
		return dim[2] - dim[0];
	}
	
	public int getSpriteYSize(int index){
		int[] dim = preSprites[index].calcSize();
		return dim[3] - dim[1];
	}
	
	/**
	 * Builds a 256-entry grey ramp in RGBA order, where entry n has red, green and blue all n and
	 * is opaque, except entry 0, whose alpha of 0 makes index 0 transparent.
	 */
	static IndexColorModel makeFakePalette(){
		byte[] palData = new byte[1024];
		for(int n = 0 ; n < 256 ; n++){
			palData[4 * n] = (byte) n;
			palData[4 * n + 1] = (byte) n;
			palData[4 * n + 2] = (byte) n;
			palData[4 * n + 3] = (byte) 255;
		}
		palData[3] = 0;
		return new IndexColorModel(8, 256, palData, 0, true);
	}
	
	public int getNumSprites(){
		return preSprites.length;
	}
	
	/**
	 * Unites every non-null sprite's box, with the origin always inside because the bounds start
	 * at 0. Boxes (-10,-20,30,5) and (0,-5,50,40) give width 60, height 60 and axis (-10,-20). The
	 * result is {width, height, axisx, axisy}, all zero when no sprite exists.
	 */
	public int[] getIdealSize(){
		int lowx = 0;
		int lowy = 0;
		int highx = 0;
		int highy = 0;
		int[] dim;
		
		for(int n = 0 ; n < preSprites.length ; n++){
			if(preSprites[n] == null)	continue;
			
			dim = preSprites[n].calcSize();
			
			if(dim[0] < lowx) lowx = dim[0];
			if(dim[1] < lowy) lowy = dim[1];
			
			if(dim[2] > highx) highx = dim[2];
			if(dim[3] > highy) highy = dim[3];
		}
		
		int totalWidth = highx - lowx;
		int totalHeight = highy - lowy;
		
		int axisx = lowx;
		int axisy = lowy;
		
		int[] dimensions = {totalWidth, totalHeight, axisx, axisy};
		
		return dimensions;
	}
	
	/**
	 * Maps the whole file read-only and closes the channel, since a mapping stays valid after
	 * close. It then writes sprite 1400 as Test.png with the grey palette.
	 */
	public static void main(String[] args) throws IOException{
		System.out.println("File?");
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
				
		FileChannel fc = new FileInputStream(new File(br.readLine())).getChannel();
		ByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
		fc.close();
		PCSloader360 pcs = new PCSloader360();
		pcs.loadPCS(bb);
		ImageIO.write(pcs.getSprite(1400).getImage(makeFakePalette()), "png", new File("Test.png"));		

		System.exit(0);
	}
}
