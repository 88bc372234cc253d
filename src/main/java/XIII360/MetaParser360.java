/*
 * Turns the payloads listed by a chain of Node entries into two tables. parseTileData decodes each
 * texture group into an array of XIIITile360 tiles, inflating ZIP blocks. parseImgData decodes
 * each image entry into a linked chain of XIIIPrimSprite pieces. Both walk numNodes nodes through
 * getNext, seek to each node's offset and read fields in whatever byte order the caller set on the
 * shared buffer. The static tags are compared against type and compression fields read from the
 * data.
 */
package XIII360;

import ZALVIFEN.Node;
import ZALVIFEN.TileInterface;
import ZALVIFEN.XIIIPrimSprite;

import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class MetaParser360 {
	
	static final String IMAGE = new String(new byte[] {0x49, 0x4D, 0x41, 0x47, 0x45, 0, 0, 0});
	
	static final String PRIMTIVE = new String(new byte[] {0x50, 0x52, 0x49, 0x4D, 0x54, 0x49, 0x56, 0x45});
	
	static final String TEXTURE = new String(new byte[] {0x54, 0x45, 0x58, 0x54, 0x55, 0x52, 0x45, 0});
	
	static final String ZIP = new String(new byte[] {0x5A, 0x49, 0x50, 0});
	
	static final String NRML = new String(new byte[] {0x4E, 0x52, 0x4D, 0x4C});
	
	static final String DXT1 = new String(new byte[] {0x44, 0x58, 0x54, 0x31});

	
	
	/**
	 * Each entry is an 8-byte type tag followed by PRIMITIVE records until the node's size is used
	 * up. A record is an 8-byte tag, an 8-byte body length, and a body of four coordinate ints, an
	 * optional pair of ints, group and startTile. For example, an entry with one 0x18 body and one
	 * 0x20 body has size 8 + (16+24) + (16+32) = 96.
	 */
	public static XIIIPrimSprite[] parseImgData(ByteBuffer data, Node node, int numNodes){
		XIIIPrimSprite[] sprites = new XIIIPrimSprite[numNodes];
		byte[] magic = new byte[8];
		long datSize;
		int map, group, ax, dx, ay, dy, startTile;
		
		for(int n = 0 ; n < numNodes ; n++){
			data.position(node.getOffset());
			datSize = node.getSize();
			data.get(magic);
			String type = new String(magic);
			datSize -= 8;

			XIIIPrimSprite sprite = null;
			// sprite keeps the head of the chain and pointer the tail; each later piece is passed
			// to setExtra on the tail, and getNext then moves the tail on.
			XIIIPrimSprite pointer = sprite;
			while(datSize > 0){
			
				data.get(magic);
				if(!new String(magic).equals(PRIMTIVE)){
					throw new IllegalArgumentException("Unexpected PRIMITIVE header at " + data.position());
				}
				datSize-=16;
				
				long primSize = data.getLong();
				
				ax = data.getInt(); // x in source position
				ay = data.getInt(); // y in source position
				dx = data.getInt(); // x in dest spot
				dy = data.getInt(); // y in dest spot
				
				map = 0;
				
				// A 0x20 body carries two extra ints: one expected to be zero, which is printed
				// otherwise, and map; a 0x18 body leaves map at 0.
				if(primSize == 0x20){
					int unk01 = data.getInt();
					if(unk01 != 0){
						System.out.println("Aberrant data: " + unk01);
					}
					map = data.getInt();
				}
				group = data.getInt();
				startTile = data.getInt();
		
				// primSize counts only the body, since the 16 bytes of tag and length were taken
				// off above.
				datSize -= primSize;
							
				if(pointer == null){
					sprite = new XIIIPrimSprite(type, ax, ay, dx, dy, map, group, startTile);
					pointer = sprite;
				}
				else{
					pointer.setExtra(new XIIIPrimSprite(type, ax, ay, dx, dy, map, group, startTile));
					pointer = pointer.getNext();
				}
				
			}
			// Stays null when the entry had no records, that is when its size was 8 or less.
			sprites[n] = sprite;
			node = node.getNext();
		}		
		
		return sprites;
	}
	
	/**
	 * Each group starts with a 4-byte type, a 4-byte compression tag, a byte count and three ints,
	 * the middle one giving the number of blocks. The byte count covers everything after itself,
	 * hence the 12 taken off for those three ints. Each block decodes to a fixed-size buffer:
	 * 32768 bytes for DXT1, 65536 otherwise. For example, a ZIP block holding 5000 compressed
	 * bytes takes 5004 off datSize and still yields a 32768-byte buffer.
	 */
	public static TileInterface[][] parseTileData(ByteBuffer data, Node node, int numNodes){
		TileInterface[][] tiles = new TileInterface[numNodes][];
		byte[] smallmagic = new byte[4];
		int zsize;
		int datSize;
		
		for(int n = 0 ; n < numNodes ; n++){
			
			data.position(node.getOffset());
			data.get(smallmagic);
			String type = new String(smallmagic);
			data.get(smallmagic);
			String compression = new String(smallmagic);
			
			datSize = data.getInt();		
			int unk01 = data.getInt();
			int numFiles = data.getInt();
			int unk03 = data.getInt();
			System.out.println(String.format("%d,  %d,  %d", unk01, numFiles, unk03));

			datSize -= 12;
			
			tiles[n] = new TileInterface[numFiles];
			int count = 0;
					
			while(datSize > 0){
				if(type.equals(DXT1)){
					zsize = 32768;
				}
				else{
					zsize = 65536;
				}
				byte[] outputBytes = new byte[zsize];
				
				
				// ZIP blocks carry their own compressed length first; other blocks are exactly
				// zsize raw bytes.
				if(compression.equals(ZIP)){
					zsize = data.getInt();
					byte[] inputBytes = new byte[zsize];
					data.get(inputBytes);
					datSize -= (zsize + 4);
					try {
						// If inflation fails the trace is printed and the buffer, partly or wholly
						// zero, still becomes a tile.
						inflate(inputBytes, outputBytes);
					} catch (DataFormatException e) {
						e.printStackTrace();
					}
				}
				else{
					data.get(outputBytes);
					datSize -= zsize;
				}
				tiles[n][count++] = new XIIITile360(outputBytes, type);
			}
			node = node.getNext();
		}
		
		return tiles;
	}
	
	/**
	 * One-shot decompression: returns the number of bytes written, stops when outputBuffer is
	 * full, and end() in finally frees the Inflater's native memory even when inflate throws.
	 */
	static int inflate(byte[] compressedBytes, byte[] outputBuffer) throws DataFormatException{
		Inflater decompresser = new Inflater();
		decompresser.setInput(compressedBytes, 0, compressedBytes.length);
		
		try {
			return decompresser.inflate(outputBuffer);
		} finally {
			decompresser.end();
		}
	}
}
