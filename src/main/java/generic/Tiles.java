/*
 * Cuts raw tile data into one byte array per tile. Each tile takes (tileSize²/8)*sourceBpp bytes,
 * so 32 for an 8-pixel, 4-bit tile, and any trailing partial tile is dropped. A target of 4 bpp
 * keeps pixels packed but swaps the nibbles in each byte. Any other target unpacks to one byte per
 * pixel, low nibble first for 4-bit sources and copied as-is for 8-bit sources.
 */
package generic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class Tiles {

	ArrayList<byte[]> tilemap;

	int tileSize = 8;
	int sourceBpp = 4;
	int targetBpp = 4;

	public Tiles(byte[] tileData, int tileSize, int sourceBpp, int targetBpp){

		this.tileSize = tileSize;
		this.sourceBpp = sourceBpp;
		this.targetBpp = targetBpp;

		int dataSize = ((tileSize*tileSize)/8) * sourceBpp;

		int numtiles = tileData.length / dataSize;

		System.out.println(String.format("%d tiles found.", numtiles));
		tilemap = new ArrayList<byte[]>(numtiles);

		for(int n=0;n<numtiles;n++){
			
			switch (targetBpp){
			
			case 4: tilemap.add(n, makeTile2(tileData, n*dataSize));
			break;
			
			default: tilemap.add(n, makeTile(tileData, n*dataSize));
			
			}
			
		}

	}


	public byte[] getTile(int index){

		return tilemap.get(index);
	}


	byte[] makeTile(byte[] data, int offset){

		// Same size as the constructor's dataSize when sourceBpp is 4 or 8.
		int dataSize = ((tileSize*tileSize)/(8/sourceBpp));

		ByteBuffer bb = ByteBuffer.wrap(data, offset, dataSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);

		byte[] rasterData = new byte[tileSize*tileSize];

		int position = 0;
		
		while(bb.remaining()>0){

			byte value = bb.get();

			if(sourceBpp == 4){
				// The low nibble comes first: byte 0x1A gives pixels 0xA, then 0x1.
				rasterData[position++] = ((byte) (value & 0xF));
				rasterData[position++] = ((byte) ((value & 0xF0)>>4));

			}
			else if(sourceBpp == 8)
				rasterData[position++] = value;

		}	
		return rasterData;
	}
	
	byte[] makeTile2(byte[] data, int offset){
		
		int dataSize = ((tileSize*tileSize)/8) * sourceBpp;
		
		byte[] raster = new byte[dataSize];
		
		System.arraycopy(data, offset, raster, 0, dataSize);

		for(int n=0;n<dataSize;n++){
			
			// Swaps nibbles, so 0x1A becomes 0xA1.
			raster[n] = (byte) (((raster[n] & 0xF) <<4) | ((raster[n] & 0xF0)>>4));
			
		}
		return raster;
	}

}
