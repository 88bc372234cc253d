/*
 * Holds one texture sheet, 256 pixels wide, and cuts 16x16 tiles from it, 16 tiles per row.
 * getTile with a bit depth copies raw pixels at bitdepth/8 bytes each. getTile without one cuts by
 * the sheet format: L8 bytes, or rows of DXT1 or DXT3 blocks. Any other format yields null.
 */
package ZALVIFEN;

public class XIIITile implements TileInterface {
	
	static final String L8 = new String(new byte[]{'L','8',0,0});
	static final String DXT1 = new String(new byte[]{'D','X','T','1'});
	static final String DXT3 = new String(new byte[]{'D','X','T','3'});
	
	byte[] data;
	final int tileSize = 16;
	final int scanLine = 256;
	
	String type;
	
	XIIITile(byte[] data, String type){
		this.data = data;
		this.type = type;
	}
	@Override
	public byte[] getTile(int index,int bitdepth) {
		int extra = bitdepth/8;
		byte[] output = new byte[tileSize*tileSize*extra];
		// Tile 18 sits at x 32, y 16.
		int posx = (index%0x10)*0x10;
		int posy = (index/0x10);
		posy *= 0x10;
		
		int start = (posy*scanLine*extra)+(posx*extra);
		
		for(int n=0; n < tileSize; ++n){
			System.arraycopy(data, start+n*scanLine*extra, output, n*tileSize*extra, tileSize*extra);
		}
		return output;
	}
	@Override
	public byte[] getTile(int index) {
		
		byte[] output = null;
		int posx = index%0x10;
		int posy = index/0x10;
		
		if(type.equals(L8)){
			output = new byte[tileSize*tileSize];
			int start = posy*tileSize*scanLine+posx*tileSize;
			for(int n = 0; n < tileSize; ++n){
				for(int m = 0; m < tileSize; ++m){
					// % binds before &, so value is zero only when the byte's low four bits are
					// zero. Those pixels are left 0 in the output.
					int value = 0x0ff&data[start+n*scanLine+m]%0x10;
					if(value == 0)
						continue;
					output[n*tileSize+m] = data[start+n*scanLine+m];
				}
			}
			return output;
		} else if(type.equals(DXT1)){
			// 4 rows of 4x4 blocks, 8 bytes per block
			output = new byte[tileSize*tileSize/2];
			// One row of 4x4 blocks across the sheet is 64 blocks of 8 bytes, which is 512 bytes.
			// A tile row covers 4 such rows, 2048 bytes, and each tile column is 32 bytes wide.
			int start = posy*(scanLine*tileSize/2)+posx*(tileSize*2);
			for(int n = 0; n < tileSize/4; ++n){
				System.arraycopy(data, start+n*scanLine*2, output, n*tileSize*2, tileSize*2);
			}
			return output;
		} else if(type.equals(DXT3)){
			// 4 rows of 4x4 blocks, 16 bytes per block
			output = new byte[tileSize*tileSize];
			// One block row is 64 blocks of 16 bytes, which is 1024 bytes. A tile row spans 4096
			// bytes, and each tile column is 64 bytes wide.
			int start = posy*(scanLine*tileSize)+posx*(tileSize*4);
			for(int n = 0; n < tileSize/4; ++n){
				System.arraycopy(data, start+n*scanLine*4, output, n*tileSize*4, tileSize*4);
			}
			return output;
		}
		
		return output;
	}
	public byte[] getData(){
		return data;
	}
	
}
