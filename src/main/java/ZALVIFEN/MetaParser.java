/*
 * Turns the node lists that PCSloader builds into objects. parseTileData reads each texture node's
 * header and chunks, inflating compressed chunks into fixed-size buffers wrapped as XIIITile.
 * parseImgData reads each image node's run of PRIMTIVE records into a chain of XIIIPrimSprite.
 * Both follow a Node list from the given head for numNodes steps and seek the shared ByteBuffer to
 * each node's offset. They read with the buffer's current byte order, which loadPCS sets to
 * little-endian, and leave its position wherever the last read stopped.
 */
package ZALVIFEN;

import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class MetaParser {
	static final String IMAGE = new String(new byte[]{73,77,65,71,69,0,0,0});
	static final String PRIMTIVE = new String(new byte[]{80,82,73,77,84,73,86,69});
	static final String TEXTURE = new String(new byte[]{84,69,88,84,85,82,69,0});
	static final String ZIP = new String(new byte[]{90,73,80,0});
	static final String NRML = new String(new byte[]{78,82,77,76});
	static final String DXT1 = new String(new byte[]{68,88,84,49});
	
	public static XIIIPrimSprite[] parseImgData(ByteBuffer data, Node node, int numNodes){
		XIIIPrimSprite[] sprites = new XIIIPrimSprite[numNodes];
		
		byte[] magic = new byte[8];
		
		// Each node's payload starts with an 8-byte type tag that is shared by all of its records;
		// datSize counts the payload bytes still unread.
		for (int n=0; n<numNodes; n++) {
			data.position(node.getOffset());
			long datSize = node.getSize();
			data.get(magic);
			String type = new String(magic);
			datSize -= magic.length;
			XIIIPrimSprite sprite = null;
			XIIIPrimSprite pointer = sprite;
			while (datSize>0){
				data.get(magic);
				if (!new String(magic).equals(PRIMTIVE)) {
					throw new IllegalArgumentException("Unexpected PRIMITIVE header at "+data.position());
				}
				// 16 covers the record's 8-byte tag plus the 8-byte primSize that follows it;
				// primSize then counts only the fields read after it.
				datSize -= 16;
				long primSize = data.getLong();
				int ax = data.getInt();
				int ay = data.getInt();
				int dx = data.getInt();
				int dy = data.getInt();
				int map = 0;
				// A 32-byte body carries two extra ints, an unk01 expected to be zero and a map
				// value; any other size reads only the six ints and leaves map at 0.
				if (primSize==32) {
					int unk01 = data.getInt();
					if (unk01!=0) System.out.println("Aberrant data: "+unk01);
					map = data.getInt();
				}
				int group = data.getInt();
				int spno = data.getInt();
				datSize -= primSize;
				// The first record becomes the head stored in the array; each later one is passed
				// to setExtra on the current tail, which then advances with getNext.
				if (pointer==null) {
					sprite = new XIIIPrimSprite(type, ax, ay, dx, dy, map, group, spno);
					pointer = sprite;
				} else {
					pointer.setExtra(new XIIIPrimSprite(type, ax, ay, dx, dy, map, group, spno));
					pointer = pointer.getNext();
				}
				
			}
			// A node whose payload holds only the type tag leaves this slot null, and spriteExists
			// reports that as false.
			sprites[n] = sprite;
			node = node.getNext();
		}
		
		return sprites;
	}
	
	public static TileInterface[][] parseTileData(ByteBuffer data, Node node, int numNodes){
		TileInterface[][] tiles = new TileInterface[numNodes][];
		
		byte[] smallmagic = new byte[4];
		
		// Header: a 4-byte type, a 4-byte compression tag, then datSize and three ints;
		// subtracting 12 takes off the three ints that follow datSize.
		for (int n=0; n<numNodes; n++) {
			data.position(node.getOffset());
			data.get(smallmagic);
			String type = new String(smallmagic);
			data.get(smallmagic);
			String compression = new String(smallmagic);
			int datSize = data.getInt();
			int unk01 = data.getInt();
			int numFiles = data.getInt();
			int unk03 = data.getInt();
			
			System.out.println(String.format("%d,  %d,  %d", unk01,numFiles,unk03));
			datSize -= 12;
			tiles[n] = new TileInterface[numFiles];
			int counter = 0;
			while (datSize>0) {
				int zsize;
				// The decoded chunk size is 32 KiB (32768 bytes) for DXT1 tiles and 64 KiB
				// otherwise; uncompressed chunks are read at exactly this length.
				if (type.equals(DXT1)) {
					zsize = 32 * 1024;
				} else {
					zsize = 64 * 1024;
				} 
				byte[] temparray = new byte[zsize];
				// Compressed chunks carry a 4-byte length prefix, so each one uses up 4 plus that
				// many bytes of datSize.
				if (compression.equals(ZIP)) {
					zsize = data.getInt();
					byte[] inputBytes = new byte[zsize];
					data.get(inputBytes);
					datSize -= 4;
					datSize -= inputBytes.length;
					
					// If inflation fails, the trace is printed and the tile is still built from
					// temparray as it stands.
					try {
						inflate(inputBytes, temparray);
					} catch (DataFormatException e) {
						e.printStackTrace();
					}
				} else {
					data.get(temparray);
					datSize -= temparray.length;
				}
				// counter must stay below numFiles, because the array was sized from the header.
				tiles[n][counter++] = new XIIITile(temparray, type);
				
			}
			node = node.getNext();
		}
		return tiles;
	}
	
	/**
	 * Inflates into the caller's buffer and returns the number of bytes written, at most the
	 * buffer length; end() in finally frees the Inflater even when inflate throws.
	 */
	static int inflate(byte[] compressedBytes, byte[] outputBuffer) throws DataFormatException {
        // create a decompressor
        Inflater decompresser = new Inflater();
        decompresser.setInput(compressedBytes, 0, compressedBytes.length);
        try {
            return decompresser.inflate(outputBuffer);
        } finally {
            decompresser.end();
        }
    }
}
