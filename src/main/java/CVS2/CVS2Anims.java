package CVS2;

import generic.Anim;
import generic.Anims;
import generic.Box;
import generic.Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Reads the frame records that follow a table of the given size.
 */
public class CVS2Anims implements Anims {
	ByteBuffer dataBuffer;
	int[] offsets;
	int numAnims;
	Box[] boxes = new Box[8];
	ArrayList<Anim> anims;

	public CVS2Anims(ByteBuffer bb, int tableSize){
		numAnims = 0;
		dataBuffer = bb;
		dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
		//move on to the frame data
		dataBuffer.position(tableSize);
		//each frame appears to be 20 bytes long...
		byte[] frameData = new byte[20];
		//0x80 (relloc?), 0x40 (loop end)
		boolean newAnim = true;
		anims = new ArrayList<Anim>();
		Anim anim = null;
		boolean loopstart = true;
		// Records are read in 20-byte steps up to the buffer's limit.
		while(bb.position() < bb.limit()){
			if(newAnim){
				if(anim != null){
					anims.add(anim);
				}
				anim = new Anim();
				numAnims++;
				loopstart = true;
				newAnim = false;
			}
			dataBuffer.get(frameData);
			// A 0x80 record reads four more bytes and then falls through to the 0x40 case, so both
			// types end the current animation. 0 continues it, and other values are only logged.
			switch(frameData[1]){
			case (byte)0x80:
				//next 4 bytes are relloc
				dataBuffer.getInt();
			case 0x40:
				newAnim = true;
			case 0:
				break;
			default:
				System.out.println(frameData[1] + " found near " + dataBuffer.position());
			}
			// The sprite number is little-endian over bytes 4 and 5, e.g. bytes 0x12, 0x01 give
			// 0x0112.
			int sprNo = (frameData[4] & 0xff) | ((frameData[5] & 0xff) << 8);
			Frame frame = new Frame(sprNo, (int)(frameData[0] & 0xff), (-10)*32, (-14)*32, loopstart);
			// Only the first frame of each animation is marked as the loop start.
			if(loopstart){loopstart = false;}
			// A record that ends an animation is still added to it; the next record starts the new
			// one.
			anim.addFrame(frame);
		}
		//keep the last animation as well
		if(anim != null){
			anims.add(anim);
		}
		System.out.println(String.format("%d anims found.", numAnims));
	}
	
	public int getNumAnims() {
		return numAnims;
	}

	public boolean animExists(int index) {
		return true;
	}

	public Anim getAnim(int index) {
		return anims.get(index);
	}

	public String getAnimName(int index) {
		return "" + index;
	}

}
