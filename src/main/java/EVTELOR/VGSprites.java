/*
 * Reads sprite-sheet images and a binary animation table, then builds each frame's image from
 * rectangles cut out of those sheets. loadTimList fills the map from sheet number to image.
 * loadAnimDat reads the table header and picks one of two record layouts; each frame becomes a
 * VGSprite, and its extra parts become subframes. getSprite then crops and flips every part,
 * pastes the parts into one raster, and wraps it with a palette from VGPalettes or from the sheet.
 * Both load methods and setPalettes must run before getSprite.
 */
package EVTELOR;

import generic.Box;
import generic.Sprites;
import generic.Tiles;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class VGSprites extends Sprites {
	/**
	 * Sheet images keyed by the sheet number that each part stores in sheetNum.
	 */
	HashMap<Integer, BufferedImage> images = new HashMap<Integer, BufferedImage>();
	VGSprite[] sprites;
	VGPalettes palettes;
	VGBoxes boxes;
	int type;
	VGSprites() {
		
	}
	void setPalettes(VGPalettes p) {
		palettes = p;
	}
	void setBoxes(VGBoxes b) {
		boxes = b;
	}
	Box[] getBoxes(int i) {
		return boxes.getBoxes(i);
	}
	AffineTransform getTransform(int id) {
		return sprites[id].getTransform();
	}
	void loadTimList(File f) throws IOException {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)))) {
			String input = br.readLine();
			String[] parts;
			// Reading stops at end of file or at the first line of three characters or fewer, such
			// as a blank line. Each line before that must hold "number path" separated by a space.
			while (input != null && input.length() > 3) {
				parts = input.split(" ");
				System.out.println(parts[0] + "  " + parts[1]);
				// The image path is joined to the folder, and a repeated sheet number replaces the
				// earlier image.
				images.put(Integer.valueOf(parts[0]), ImageIO.read(new File(f.getParent() + "/" + parts[1])));
				input = br.readLine();
				if (input == null) {
					break;
				}
			}
		}
	}
	/**
	 * All numbers in the table are little-endian. The frame and offset arrays get one slot more
	 * than the count read from the header.
	 */
	void loadAnimDat(File f) throws IOException {
		try (RandomAccessFile file = new RandomAccessFile(f, "r")) {
			readShort(file);
			int nAnims = readInt(file);
			offsets = new int[nAnims+1];
			sprites = new VGSprite[nAnims+1];
			readShort(file); //unknown
			readShort(file); //unknown
			type = readInt(file);
			// A type of 0 selects the short-offset layout with per-frame center, angle and flags;
			// any other value selects the 32-byte part layout.
			if (type == 0)
				AnimDat1(file);
			else
				AnimDat2(file);
		}
	}
	void AnimDat1(RandomAccessFile file) throws IOException {
		int nParts;
		int angle, flags;
		int centerx, centery;
		readShort(file); //unknown
		readShort(file); //unknown
		for (int n = 0; n < offsets.length; n++) { //read offsets
			// Stored offsets are unsigned and relative to the end of the offset table. The header
			// up to here is 18 bytes (2+4+2+2+4+2+2) and the table is 2 bytes per entry. With four
			// entries the base is 8+18=26, so a stored 0 points to byte 26.
			offsets[n] = 2*offsets.length + 18 + readuShort(file);
		}
		for (int n = 0; n < offsets.length; n++) {
			file.seek(offsets[n]);
			nParts = file.read() & 0xFF; //number of parts in this frame
			file.seek(offsets[n] + 10); //skip to centerx
			centerx = readShort(file);
			centery = readShort(file);
			angle = readShort(file);
			flags = readShort(file);
			// Java evaluates the arguments left to right, so the seven shorts fill axisX, axisY,
			// sheetNum, startX, startY, width, height in file order. The first part becomes the
			// frame itself even when the part count is 0.
			sprites[n] = new VGSprite(readShort(file), readShort(file), readShort(file),readShort(file), readShort(file), readShort(file), readShort(file));
			sprites[n].setCenterX(centerx);
			sprites[n].setCenterY(centery);
			sprites[n].setAngle(angle);
			for (int m = 1; m < nParts; m++) {
				sprites[n].addSubFrame(new VGSprite(readShort(file), readShort(file), readShort(file),readShort(file), readShort(file), readShort(file), readShort(file)));
			}
			// Flips are applied after the subframes are added, because setHflip and setVflip pass
			// the flag on only to subframes that already exist.
			if ((flags & 0x4000) > 0)
				sprites[n].setHflip(true);
			if ((flags & 0x8000) > 0)
				sprites[n].setVflip(true);
		}
	}
	void AnimDat2(RandomAccessFile file) throws IOException {
		long flags;
		int startx;
		int starty;
		int width;
		int height;
		int axisx;
		int axisy;
		int sheetnum;
		int nParts;
		int palette;
		VGSprite piece;
		readShort(file);
		readShort(file); //unknown
		readShort(file); //unknown
		for (int n = 0; n < offsets.length; n++) { //read offsets
			// In this layout the offsets are absolute file positions stored as 32-bit values.
			offsets[n] = readInt(file);
		}
		for (int n = 0; n < offsets.length; n++) {
			file.seek(offsets[n]);
			nParts = file.read() & 0xFF; //number of parts in this frame
			for (int m = 0; m < nParts; m++) {
				// Parts are 32 bytes each and start 0x10 bytes after the frame's count byte.
				// Seeking each time skips bytes the loop does not read.
				file.seek(offsets[n] + 0x10 + m*32); //skip to parts
				flags = readInt(file);
				// Bits 9 to 12 hold the palette, stored one higher. For example, flags 0x600 gives
				// (0x600 & 0x1E00) >> 9 = 3, so the palette is 2. A field of 0 gives -1, which
				// getSprite treats as "no palette of its own".
				palette = (int) ((flags & 0x00001E00) >> 9) -1;
				sheetnum = readInt(file);
				axisx =	readShort(file);
				axisy = readShort(file);
				int xx;
				int yy;
				// The axis becomes the smallest x and smallest y over this point and the three
				// that follow.
				for (int o = 0; o < 3; o++) {
					xx = readShort(file);
					yy = readShort(file);
					if (xx < axisx)
						axisx = xx;
					if (yy < axisy)
						axisy = yy;
				}
				startx = readShort(file);
				starty = readShort(file);
				width = readShort(file);
				height = readShort(file);
				piece = new VGSprite(axisx, axisy, sheetnum, startx, starty, width, height);
				piece.setPalette(palette);
				// A frame with zero parts stays null, and spriteExists reports that.
				if (sprites[n] == null)
					sprites[n] = piece;
				else
					sprites[n].addSubFrame(piece);
				// The top byte's 0x40 and 0x80 bits flip this piece only. It has no subframes at
				// this point, so nothing else is flipped.
				if (((flags >> 24)& 0x40) > 0)
					piece.setHflip(true);
				if (((flags >> 24)& 0x80) > 0)
					piece.setVflip(true);
			}
		}	
	
	}
	static int readInt(RandomAccessFile file) throws IOException {
		return (file.readByte() & 0xFF) | 
		((file.readByte() & 0xFF) << 8) |
		((file.readByte() & 0xFF) << 16) |
		((file.readByte() & 0xFF) << 24); 
	}
	static int readuShort(RandomAccessFile file) throws IOException {
		return (file.readByte() & 0xFF) | 
		((file.readByte() & 0xFF) << 8);
	}
	static int readShort(RandomAccessFile file) throws IOException {
		// Shifting left then right by 16 sign-extends the 16-bit value, so bytes FE FF give -2.
		return  (((file.readByte() & 0xFF) | 
		((file.readByte() & 0xFF) << 8)) << 16) >> 16;
	}
	class VGSprite {
		public int getSheetNum() {
			return sheetNum;
		}
		public void setSheetNum(int sheetNum) {
			this.sheetNum = sheetNum;
		}
		public int getStartX() {
			return startX;
		}
		public void setStartX(int startX) {
			this.startX = startX;
		}
		public int getStartY() {
			return startY;
		}
		public void setStartY(int startY) {
			this.startY = startY;
		}
		public int getAxisX() {
			return axisX;
		}
		public void setAxisX(int axisX) {
			this.axisX = axisX;
		}
		public int getAxisY() {
			return axisY;
		}
		public void setAxisY(int axisY) {
			this.axisY = axisY;
		}
		
		/**
		 * The lowest x among the frame and all its subframes, which is the left edge of the
		 * composed image built in getSprite.
		 */
		public int getTrueAxisX() {
			int lowx = axisX;
			if (hasSubFrames()) {
				for (VGSprite v : subFrames) {
					if (v.getAxisX() < lowx)
						lowx = v.getAxisX();
				}
				return lowx;
			}
			else
				return lowx;
		}
		public int getTrueAxisY() {
			int lowy = axisY;
			if (hasSubFrames()) {
				for (VGSprite v : subFrames) {
					if (v.getAxisY() < lowy)
						lowy = v.getAxisY();
				}
				return lowy;
			}
			else
				return lowy;
		}
		
		public int getWidth() {
			return width;
		}
		public void setWidth(int width) {
			this.width = width;
		}
		public int getHeight() {
			return height;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		public int getCenterX() {
			return centerx;
		}
		public int getCenterY() {
			return centery;
		}
		public void setCenterX(int center) {
			centerx = center;
		}
		public void setCenterY(int center) {
			centery = center;
		}
		public int getAngle() {
			return angle;
		}
		public void setAngle(int angle) {
			this.angle = angle;
		}
		
		int sheetNum;
		int startX;
		int startY;
		int axisX;
		int axisY;
		int width;
		int height;
		int angle = 0;
		int centerx = 0;
		int centery = 0;
		int palette = -1;
		public int getPalette() {
			return palette;
		}
		public void setPalette(int palette) {
			this.palette = palette;
		}
		boolean hflip = false;
		boolean vflip = false;
		/**
		 * Null until addSubFrame first runs, and hasSubFrames tests exactly that.
		 */
		ArrayList<VGSprite> subFrames;
		public void setHflip(boolean b) {
			hflip = b;
			if (hasSubFrames()) {
				for (VGSprite v : subFrames) {
					v.setHflip(b);
				}
			}
		}
		public void setVflip(boolean b) {
			vflip = b;
			if (hasSubFrames()) {
				for (VGSprite v : subFrames) {
					v.setVflip(b);
				}
			}
		}
		boolean hasSubFrames() {
			if (subFrames != null)
				return true;
			else
				return false;
		}
		public ArrayList<VGSprite> getSubFrames() {
			return subFrames;
		}
		
		public void addSubFrame(VGSprite s) {
			if (subFrames == null)
				subFrames = new ArrayList<VGSprite>();
			subFrames.add(s);
		}
		VGSprite(int axisX, int axisY, int sheetNum, int startX, int startY, int width, int height) {
			this.axisX = axisX;
			this.axisY = axisY;
			this.sheetNum = sheetNum;
			this.startX = startX;
			this.startY = startY;
			this.width = width;
			this.height = height;
		}
		/**
		 * Translates to the center, rotates about it, then moves by the true axis minus the
		 * center. With angle 0, center (10,20) and axis (-5,-8), this gives translate(10,20) then
		 * translate(-15,-28), a net offset of (-5,-8). Angles other than 90, 180 and 270 add no
		 * rotation.
		 */
		public AffineTransform getTransform() {
			AffineTransform at = AffineTransform.getTranslateInstance(centerx, centery);
			switch (angle) {
				case 90:
					at.concatenate(AffineTransform.getRotateInstance(-(Math.PI/2)));
				break;
				case 180:
					at.concatenate(AffineTransform.getRotateInstance(Math.PI));
				break;
				case 270:
					at.concatenate(AffineTransform.getRotateInstance((Math.PI/2)));
				break;
			}
			at.concatenate(AffineTransform.getTranslateInstance(getTrueAxisX() - centerx, getTrueAxisY() - centery));
			return at;
		}
	}

	@Override
	public byte[] getSpriteDats(int id) {
		return null;
	}

	@Override
	public BufferedImage makeSprite(int id, Tiles tiles, int pal) {
		return null;
	}

	@Override
	public int getXaxis(int id) {
		return sprites[id].getTrueAxisX();
	}

	@Override
	public int getYaxis(int id) {
		return sprites[id].getTrueAxisY();
	}

	@Override
	public int getNumSprites() {
		// Zero until loadAnimDat has created the frame array.
		if (sprites == null)
			return 0;
		return (sprites.length);
	}

	@Override
	public boolean spriteExists(int id) {
		if (sprites[id] != null)
			return true;
		else
			return false;
	}
	public WritableRaster getSpritePiece(VGSprite piece) {
		// getSubimage shares pixels with the sheet. flipRaster hands back that same raster when
		// neither flip is set, and a new copy otherwise.
		WritableRaster subImage = images.get(piece.getSheetNum()).getSubimage(piece.getStartX(),	piece.getStartY(), piece.getWidth(), piece.getHeight()).getRaster();
		return flipRaster(piece.getWidth(), piece.getHeight(), subImage, piece.hflip, piece.vflip);
	}
	public WritableRaster flipRaster(int width, int height, WritableRaster srcData, boolean horiflip, boolean veriflip) {

		if (!horiflip && !veriflip)
			return srcData;
		// Assumes one byte element per pixel, laid out row by row. With width 4, a horizontal flip
		// sends srcX 0 to destX 3 and srcX 3 to destX 0.
		byte[] data = (byte[]) srcData.getDataElements(0, 0, width, height, null);
		byte[] newdata = new byte[data.length];
		for (int srcY = 0; srcY < height; srcY++) {
			for (int srcX = 0; srcX < width; srcX++) {
				    int destX = 0, destY = 0;
				    int destIndex = 0, srcIndex = 0;
					if (veriflip)
						destY = (height - srcY) - 1;
					else
						destY = srcY;
					if (horiflip)
						destX = (width - srcX) - 1;
					else
						destX = srcX;
					destIndex = (destY * width) + destX;
					srcIndex  = (srcY  * width) + srcX;
					newdata[destIndex] = data[srcIndex];
			}
		}
		DataBuffer db = new DataBufferByte(newdata, newdata.length);
		return Raster.createWritableRaster(srcData.getSampleModel().createCompatibleSampleModel(width, height), db, null);
	}

	@Override
	public BufferedImage getSprite(int id, int pal) {
		VGSprite sprite = sprites[id];
		WritableRaster spriteRaster;
		if (sprite.hasSubFrames()) {
			// The bounding box uses each part's own axis, not the true axis. A main part at
			// (-10,-20) sized 16x32 with a subframe at (-4,-30) sized 8x8 gives x from -10 to 6
			// and y from -30 to 12. The result is a 16x42 raster, with the main part at (0,10) and
			// the subframe at (6,0).
			int minx = sprite.getAxisX();
			int maxx = minx + sprite.getWidth();
			int miny = sprite.getAxisY();
			int maxy = miny + sprite.getHeight();
			for (VGSprite v : sprite.getSubFrames()) {
				if (v.getAxisX() < minx) {
					minx = v.getAxisX();
				}
				if (v.getAxisY() < miny) {
					miny = v.getAxisY();
				}
				if ((v.getAxisX() + v.getWidth()) > maxx) {
					maxx = v.getAxisX() + v.getWidth();
				}
				if ((v.getAxisY() + v.getHeight()) > maxy) {
					maxy = v.getAxisY() + v.getHeight();
				}
				
			}
			spriteRaster = Raster.createWritableRaster(images.get(sprite.getSheetNum()).getColorModel().createCompatibleSampleModel(maxx-minx, maxy-miny), null);
			// The main part is copied whole. Subframes go through the local setDataElements, which
			// skips zero pixels so earlier pixels show through.
			spriteRaster.setDataElements(sprite.getAxisX()-minx, sprite.getAxisY()-miny, getSpritePiece(sprite));
			for (VGSprite v : sprite.getSubFrames()) {
				setDataElements(spriteRaster, v.getAxisX()-minx, v.getAxisY()-miny, getSpritePiece(v));
			}
		}
		else {
			spriteRaster =  getSpritePiece(sprite);
		}
		// A part's own palette overrides the caller's, again reduced by one before lookup.
		if (sprite.getPalette() != -1)
			pal = sprite.getPalette()-1;
		ColorModel palette = images.get(sprite.getSheetNum()).getColorModel();
		// The sheet's color model is used only when no palettes have been loaded.
		if (palettes.getNumPalettes() > 0) {
			palette = palettes.getPalette(pal, 0);
		}
		BufferedImage out = new BufferedImage(palette, spriteRaster, false, null);
		return out;
	}
	/**
	 * Writes straight into the buffer as row-major data whose row length is the destination width:
	 * pixel (m,n) goes to (n+y)*width + m + x. Zero values are skipped, so they act as
	 * transparent. Transfer types other than byte and int copy nothing.
	 */
	public void setDataElements(WritableRaster dstRaster, int x, int y, WritableRaster inRaster)
    {
	DataBuffer db = dstRaster.getDataBuffer();
	if (inRaster.getTransferType() == DataBuffer.TYPE_BYTE) {
		byte[]input = (byte[])inRaster.getDataElements(inRaster.getMinX(), inRaster.getMinY(), inRaster.getWidth(), inRaster.getHeight(), null);
		for (int n = 0; n < inRaster.getHeight(); n++) {
			for (int m = 0; m < inRaster.getWidth(); m++) {
					if (input[n*inRaster.getWidth() + m] != 0)
					db.setElem((n+y)*dstRaster.getWidth() + m + x, input[n*inRaster.getWidth() + m]);
			}
		}
	}
	if (inRaster.getTransferType() == DataBuffer.TYPE_INT){
		int[]input = (int[])inRaster.getDataElements(inRaster.getMinX(), inRaster.getMinY(), inRaster.getWidth(), inRaster.getHeight(), null);
		for (int n = 0; n < inRaster.getHeight(); n++) {
			for (int m = 0; m < inRaster.getWidth(); m++) {
					if (input[n*inRaster.getWidth() + m] != 0)
					db.setElem((n+y)*dstRaster.getWidth() + m + x, input[n*inRaster.getWidth() + m]);
			}
		}
	}
    }
}
