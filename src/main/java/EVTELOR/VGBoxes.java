/*
 * Loads hit and hurt boxes from an attribute file and draws them as outlines around a sprite's
 * axis point. The file is a flat run of 40-byte frame records. Each record holds five boxes of
 * four signed little-endian 16-bit values: x, y, width and height. The first three boxes of a
 * frame are coloured blue and the last two red. The VGBox drawing methods skip empty boxes and can
 * mirror a box horizontally about the axis.
 */
package EVTELOR;

import generic.Box;

import java.awt.Color;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VGBoxes
{
	Box[][] boxes;
	
	void loadAttrDat(File f) throws IOException
	{
		RandomAccessFile file = new RandomAccessFile(f, "r");
		// Each frame takes 5 boxes × 4 values × 2 bytes = 40 bytes, so a 400-byte file gives 10
		// frames, and any trailing partial record is ignored.
		int nFrames = (int)(file.getChannel().size()/40);
		boxes = new VGBox[nFrames][5];
		for(int n = 0; n < nFrames; n++)
		{
			for(int m = 0; m < 5; m++)
			{
				Color boxcolor = Color.white;
				
				switch(m)
				{
				case 0:
				case 1:
				case 2:
					boxcolor = Color.blue;
					break;
				
				case 3:
				case 4:
					boxcolor = Color.red;
					break;
				}
				
				// Java evaluates arguments left to right, so the four reads land in x, y, width
				// and height order.
				boxes[n][m] = new VGBox(readShort(file), readShort(file), readShort(file), readShort(file), boxcolor);
			}
		}
		file.close();
	}
	
	/**
	 * The index is not range-checked, so a frame number past the loaded count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	Box[] getBoxes(int index)
	{
		return boxes[index];
	}
	
	static int readShort(RandomAccessFile file) throws IOException
	{
		return ((file.readByte() & 0xFF) | (file.readByte() & 0xFF) << 8) << 16 >> 16;
	}
	
	class VGBox extends Box
	{		
		public VGBox(int x, int y, int width, int height, Color color)
		{
			super(x, y, width, height, color);
		}
	
		public void drawSelf(int axisx, int axisy, Graphics g)
		{
			// A zero or negative size marks an unused slot, and nothing is drawn for it.
			if(width <= 0 || height <= 0) return;
			g.setColor(color);
			g.drawRect(axisx+x, axisy+y, width, height);
		}
	
		public void drawSelf(int axisx, int axisy, boolean flip, Graphics g)
		{
			if(width <= 0 || height <= 0) return;
			g.setColor(color);
			// When flipped, the box is mirrored about the axis. With x = 10 and width = 20, it
			// spans axisx-30 to axisx-10 instead of axisx+10 to axisx+30.
			if(!flip)
				g.drawRect(axisx+x, axisy+y, width, height);
			else
				g.drawRect(axisx-(width+x), axisy+y, width, height);
		}
	
		public void drawSelf(int axisx, int axisy, boolean flip, double scale, Graphics g)
		{
			if(width <= 0 || height <= 0) return;
			g.setColor(color);
			// Only the offsets and the size are scaled, while the axis point stays in screen
			// units. The int casts truncate toward zero.
			if(!flip)
				g.drawRect((int)(axisx+x*scale), (int)(axisy+y*scale), (int)(width*scale), (int)(height*scale));
			else
				g.drawRect((int)(axisx-(width+x)*scale), (int)(axisy+y*scale), (int)(width*scale), (int)(height*scale));
		}
	}

}
