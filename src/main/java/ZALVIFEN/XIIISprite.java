/*
 * Composes one sprite image from a chain of XIIIPrimSprite pieces. The constructor sizes the
 * canvas from the chain's bounding box. buildSprite allocates and fills the raster, so it must run
 * before getImage. DBLPLT sprites fill an 8-bit indexed buffer that is shown through a palette.
 * Other types fill an ARGB buffer decoded from DXT tiles by UnDDS. NORMAL pieces copy whole
 * 256x256 sheets, while the rest place 16x16 tiles listed in a tile map.
 */
package ZALVIFEN;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class XIIISprite {
	/**
	 * These are 8-byte strings with two trailing zero bytes. A type only matches by equals if it
	 * carries the same padding.
	 */
	static final String MAPPLT = new String(new byte[]{'M','A','P','P','L','T', 0,0});
	static final String DBLPLT = new String(new byte[]{'D','B','L','P','L','T', 0,0});
	static final String NORMAL = new String(new byte[]{'N','O','R','M','A','L', 0,0});
	final int tileSize = 16;
	byte[] braster;
	int[] iraster;
	int dx, dy, ax, ay;
	String type;
	
	public XIIISprite(XIIIPrimSprite spriteData) {
		int[] dimensions = spriteData.calcSize();
		
		type = spriteData.getType();
		dx = dimensions[2] - dimensions[0];
		dy = dimensions[3] - dimensions[1];
		ax = dimensions[0];
		ay = dimensions[1];
	}
	
	public void buildSprite(XIIIPrimSprite spriteData,TileInterface[][] tiles){
		XIIIPrimSprite pointer = spriteData;
		boolean is8bit = false;
		if(type.equals(DBLPLT)){
			braster = new byte[dx*dy];
			is8bit = true;
		} else {
			iraster = new int[dx*dy];
		}
		
		while(pointer != null){
			// Offsets are taken from the canvas origin, which is the chain's minimum corner, so
			// they are never negative.
			int relativeX = pointer.getAx() - ax;
			int relativeY = pointer.getAy() - ay;
			int group = pointer.getGroup();
			// Splits the start tile into a sheet and a tile within it. For example, 600 gives
			// sheet 2, tile 88.
			int sheet = pointer.getStartTile()/256;
			int startTile = pointer.getStartTile()%256;
			int map = pointer.getIndex();
			
			//build sprite from tiles
			if(!type.equals(NORMAL)){
				// Map sheets come from group 0. The map is a 16x16 byte tile, one byte per tile
				// position, read row n, column m at n*16+m.
				TileInterface mapTile = tiles[0][map/256];
				byte[] spriteMap = mapTile.getTile(map%256,8);
				for(int n=0; n < pointer.getDy()/16; ++n){
					for(int m=0; m < pointer.getDx()/16; ++m){
						int tileNum = spriteMap[n*16+m] & 0xFF;
						// In 8-bit sprites, map entry 0 means an empty cell. It is left as index
						// 0, which the palette draws as transparent.
						if(tileNum == 0 && is8bit)
							continue;
						int useSheet = sheet;
						// A tile past the end of the sheet moves on to the next sheet. For
						// example, start 250 plus tile 10 uses the next sheet, with tile number
						// -246, so tile 4 is read.
						if(startTile + tileNum >= 256){
							++useSheet;
							tileNum -= 256;
						}
						byte[] tile = tiles[group][useSheet].getTile((startTile+tileNum));
						if(is8bit)
							setTile(braster,dx,tile,0,relativeX+m*16,relativeY+n*16);
						else{
							int[] itile = new int[0x100];
							// A 128-byte tile is 16x16 at 8 bytes per 4x4 block, so it is decoded
							// as DXT1; larger tiles as DXT3.
							if(tile.length == 128)
								UnDDS.decompress(tile, UnDDS.kDxt1, 16, 16, itile);
							else
								UnDDS.decompress(tile, UnDDS.kDxt3, 16, 16, itile);
							setTile(iraster,dx,itile,0,relativeX+m*16,relativeY+n*16);
						}
						
					}
				}
			} else {
				// NORMAL uses the whole start tile as the sheet index. 0x8000 bytes is 256x256 at
				// half a byte per pixel, which marks DXT1.
				byte[] tile = tiles[group][pointer.getStartTile()].getData();
				int[] itile = new int[0x10000];
				if(tile.length == 0x8000)
					UnDDS.decompress(tile, UnDDS.kDxt1, 256, 256, itile);
				else
					UnDDS.decompress(tile, UnDDS.kDxt3, 256, 256, itile);
				setBigTile(iraster,dx,itile,0,relativeX,relativeY);
			}
			pointer = pointer.getNext();
		}
		
	}
	
	/**
	 * The palette is only used for DBLPLT. Every other type is returned as default ARGB, ignoring
	 * it.
	 */
	public BufferedImage getImage(IndexColorModel palette){
		if(type.equals(DBLPLT)){
			DataBuffer db = new DataBufferByte(braster,dx*dy);
			WritableRaster wraster = Raster.createWritableRaster(palette.createCompatibleSampleModel(dx, dy), db, null);
			return new BufferedImage(palette,wraster,false,null);
		}
		
		DataBuffer db = new DataBufferInt(iraster,dx*dy);
		WritableRaster wraster = Raster.createWritableRaster(ColorModel.getRGBdefault().createCompatibleSampleModel(dx, dy), db, null);
		return new BufferedImage(ColorModel.getRGBdefault(),wraster,false,null);
	}
	
	/**
	 * Copies 16 rows of 16. The tile must lie fully inside the canvas, otherwise arraycopy throws.
	 */
	public void setTile(byte[] dest,int width,byte[] src,int offset,int xpos,int ypos){
		int datawidth = width;
		int start = ypos*datawidth + xpos;
		for(int n=0; n < 16; ++n){
			System.arraycopy(src, n*16+offset, dest, start+n*datawidth, 16);
		}
	}

	public void setTile(int[] dest,int width,int[] src,int offset,int xpos,int ypos){
		int datawidth = width;
		int start = ypos*datawidth + xpos;
		for(int n=0; n < 16; ++n){
			System.arraycopy(src, n*16+offset, dest, start+n*datawidth, 16);
		}
	}
	
	public void setBigTile(int[] dest,int width,int[] src,int offset,int xpos,int ypos){
		int datawidth = width;
		int start = ypos*datawidth + xpos;
		for(int n=0; n < 256; ++n){
			System.arraycopy(src, n*256+offset, dest, start+n*datawidth, 256);
		}
	}
}
