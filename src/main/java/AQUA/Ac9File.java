/*
 * Reads an .ac9 animation file in a fixed order. The file holds a table of frame numbers for each
 * animation slot, then one byte per slot marking the slots in use, then three ints giving the
 * frame, box and sprite counts, then the frame, box and sprite records. Boxes are read first
 * because the sprite offset depends on the box count. Sprite data must exist and be linked to the
 * .pil bank before frames are built from it. Animations are filled last by seeking back into the
 * table, and the frame and box lists keep a null in slot 0 so the file's 1-based indexes work
 * directly.
 */
package AQUA;

import generic.Anim;
import generic.Anims;
import generic.Box;
import generic.Frame;

import java.awt.Color;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

// * File reader for AC9 files.
public class Ac9File implements Anims {

	protected ArrayList<AquaFrame> frames;
	protected ArrayList<Box> boxes;
	/**
	 * One slot per animation id, left null where the file marks the slot empty.
	 */
	Anim[] anims;
	/** Maximum number of allowed animations read from .ac9 file. */
	protected int maxAnims;
	/** Maximum number of allowed frames in one animation, read from .ac9 file. */
	protected int maxFrames;
	/** Correct sprite set. */
	AquaSprites realSprites;
	
	public Ac9File(RandomAccessFile raf, PilFile spritebank) throws IOException
	{	
		this.setConstants();
		//Seek past the animation data
		raf.seek(maxAnims*maxFrames*2);
		
		anims = new Anim[maxAnims];		
		
		for(int n=0;n<maxAnims;n++)
		{
			int framenum = raf.read();
			// Only whether the byte is nonzero matters here; the frames themselves come from the
			// table later.
			if(framenum > 0)
			{
				anims[n] = new Anim();
			}
		}
		
		//Read all the data size parameters.
		int totalFrames = raf.readInt();
		
		int totalBoxes = raf.readInt();
		
		int totalSprites = raf.readInt();

		frames = new ArrayList<AquaFrame>(totalFrames+1);
		boxes = new ArrayList<Box>(totalBoxes+1);
		
		// In the file, 0 means no entry and real indexes start at 1, so the null placeholder lets
		// frames.get and boxes.get take file indexes as they are.
		frames.add(null);
		boxes.add(null);
		
		this.loadBoxes(raf,totalFrames,totalBoxes);
		
		this.loadSpriteMetaData(raf,totalFrames,totalSprites);

		// This must come before loadFrames, whose width and height lookups go through the sprite
		// bank.
		realSprites.setSpriteBank(spritebank);
		
		this.loadFrames(raf,totalFrames);
		
		
		//Now go back and fill out the animations.
		for(int n=0;n<anims.length;n++)
		{
			if(anims[n] != null)
			{
				// Slot n's row is maxFrames shorts starting at n*maxFrames*2; for n=2 that is
				// offset 512.
				raf.seek(n*maxFrames*2);
				for(int m=0;m<maxFrames;m++)
				{
					int framenum = raf.readShort();
					if(framenum > 0)
					{
						anims[n].addFrame(frames.get(framenum));
					}
				}
			}
		}
		
		System.err.println("Load Complete.");
	}
	
	public AquaSprites getSprites() {
		return realSprites;
	}

	public void setConstants()
	{
		maxAnims = 3328;
		maxFrames = 128;
	}
	
	public void loadSpriteMetaData(RandomAccessFile raf, int numFrames, int numSprites) throws IOException
	{
		//Load sprite placement data.
		
		raf.seek((maxAnims*maxFrames*2)+maxAnims+12+(numFrames*112)+((boxes.size()-1)*32));
	
		realSprites = new AquaSprites(raf,numSprites);
		
		System.err.println(String.format("%d sprite datums processed.",numSprites));
	}
	
	public void loadBoxes(RandomAccessFile raf,int numFrames,int totalBoxes) throws IOException
	{
		// Boxes follow the 112-byte frame records, and the frame area starts at 851,968 + 3,328 +
		// 12 = 855,308.
		raf.seek((maxAnims*maxFrames*2)+maxAnims+12+(numFrames*112));
		
		//Load raw box data from the file. There's lots of unknown data here too.
		for(int n=0;n<totalBoxes;n++)
		{
			int type;
			int x;
			int y;
			int width;
			int height;
			
			// Each box record is 32 bytes: one skipped byte, the type byte, four unused bytes,
			// four shorts and 18 skipped bytes.
			raf.read();
			type = raf.read();
			
			byte[] misc = new byte[4];
			raf.read(misc);
			
			x = raf.readShort();
			y = raf.readShort();
			width = raf.readShort();
			height = raf.readShort();
			
			raf.skipBytes(18);
			
			Color boxcolor;
			
			// The type only picks the outline colour, and every unlisted type falls back to red.
			switch(type)
			{
			case 0:				
				boxcolor = new Color(255,255,255,255);
				break;

			//Blue boxes.
			case 1:
			case 2:
			case 3:
				boxcolor = new Color(0,0,255,255);
				break;
						
			//Yellow boxes.
			case 4:
				boxcolor = new Color(255,255,0,255);
				break;
				
			case 5:
				boxcolor = new Color(255,128,0,255);
				break;
				
			case 6:
				boxcolor = new Color(0,128,128,255);
				break;
			
			case 8:
				boxcolor = new Color(255,0,0,255);
				break;

			case 40:
				boxcolor = new Color(255,0,0,255);
				break;

			case 50:
				boxcolor = new Color(255,0,0,255);
				break;

			case 52:
				boxcolor = new Color(255,0,0,255);
				break;

			case 59:
				boxcolor = new Color(255,0,0,255);
				break;

			case 62:
				boxcolor = new Color(255,0,0,255);
				break;

			case 63:
				boxcolor = new Color(255,0,0,255);
				break;

			default:
				boxcolor = new Color(255,0,0,255);
				break;
			}
			
			// The y value is flipped so that it names the box's upper edge: y=10 and height=20
			// give -30.
			boxes.add(new AquaBox(x,-1*(y+height),width,height,boxcolor));
		}		
		System.err.println(String.format("%d boxes processed.",totalBoxes));
	}
	
	public void loadFrames(RandomAccessFile raf,int totalFrames) throws IOException
	{
		//Go to the first frame.
		raf.seek((maxAnims*maxFrames*2)+maxAnims+12);
		
		//Gather the frame data from the file.
		for(int n=0;n<totalFrames;n++)
		{
			AquaFrame firstFrame = null;
			
			// There are up to eight sprite slots per frame. The first nonzero one becomes the
			// frame added to the list, and the later ones become its sub-frames.
			for(int m=0;m<8;m++)
			{
				int spriteIndex = raf.readShort();
				
				if(spriteIndex > 0)
				{
					AquaFrame sframe = new AquaFrame(spriteIndex,0,realSprites.getXaxis(spriteIndex),realSprites.getYaxis(spriteIndex),false);
					
					sframe.setFlag(realSprites.getFlags(spriteIndex));
					sframe.setMult(realSprites.getMult(spriteIndex));
					sframe.setWidth(realSprites.getWidth(spriteIndex));
					sframe.setHeight(realSprites.getHeight(spriteIndex));										
					
					sframe.setXscale(realSprites.getXscale(spriteIndex));
					sframe.setYscale(realSprites.getYscale(spriteIndex));

					if(firstFrame == null)
					{
						firstFrame = sframe;
						frames.add(firstFrame);
					}
					else
					{
						firstFrame.addSubFrame(sframe);
					}
				}
			}
			
			// A frame with no sprites still takes a list slot, using sprite 1, so later frame
			// indexes stay aligned with the file.
			if(firstFrame==null)
			{
				firstFrame = new AquaFrame(1,0,0,0,false);
				frames.add(firstFrame);
			}
			
			for(int m=0;m<8;m++)
			{
				// readChar gives an unsigned 16-bit index into the boxes list.
				int boxIndex = raf.readChar();
				
				if(boxIndex > 0)
				{
					if(firstFrame != null)
					{
						firstFrame.addBox(boxes.get(boxIndex));
					}
				}
			}
			// These 80 bytes complete the 112-byte record (16 + 16 + 80). Bytes 8 and 9 are
			// big-endian, so 0x01 then 0x2C give a duration of 300.
			byte[] data = new byte[80];
			raf.read(data);
			
			//Bytes 8 and 9 contain the frame duration.
			firstFrame.setTime((data[9] & 0xFF) | (data[8]&0xFF)<<8);	
		}
		System.err.println(String.format("%d frames processed.",totalFrames));
	}
	
	public Frame getFrame(int index) {
		return frames.get(index);
	}
 
	@Override
 	public int getNumAnims() {
 		return anims.length;
 	}

	@Override
 	public boolean animExists(int index)
 	{
 		// An index outside 0 to maxAnims-1 throws instead of returning false.
 		if(anims[index] != null) return true;
 		return false;
 	}
 	
	@Override
	public Anim getAnim(int index) {
		return anims[index];
	}

	@Override
	public String getAnimName(int index) {
		// The name is the slot index as three decimal digits; for example, 7 gives 007.
		return String.format("%03d",index);
	}

}
