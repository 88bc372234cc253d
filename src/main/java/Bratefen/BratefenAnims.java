/*
 * Decodes an animation table into generic Anim objects. The constructor reads a count and that
 * many offsets. getAnim seeks the shared buffer to one offset and reads eight-byte frame records
 * (sprite short, timing byte, three flag bytes, box-group short) until it meets a negative timing.
 * Each frame takes its axis from BratefenSprites and, when present, its boxes from BratefenBoxes.
 * Every read moves the shared buffer position.
 */
package Bratefen;

import generic.Anim;
import generic.Anims;
import generic.Box;
import generic.Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BratefenAnims implements Anims {
	ByteBuffer data;
	BratefenSprites fs;
	BratefenBoxes fb;
	int[] offsets;

	public BratefenAnims(ByteBuffer bb, BratefenSprites fs, BratefenBoxes fb) {
		this.fs = fs;
		this.fb = fb;
		bb.order(ByteOrder.LITTLE_ENDIAN);
		data = bb;
		int numAnims = data.getInt();
		offsets = new int[numAnims];
		for (int n = 0; n < offsets.length; n++) {
			offsets[n] = data.getInt() + 4; //offsets are relative to the end of the count field
		}
	}

	@Override
	public int getNumAnims() {
		return offsets.length;
	}

	@Override
	public boolean animExists(int index) {
		if (index < 0) return false;
		if (index >= offsets.length) return false;
		// Builds the whole animation just to answer the check.
		return getAnim(index).exists();
	}

	@Override
	public Anim getAnim(int index) {
		data.position(offsets[index]);
		Anim returnAnim = new Anim();
		Frame f;
		boolean start = true;
		while (true) {
			int sprNo = data.getShort();
			int timing = data.get();
			byte[] flags = new byte[3];
			data.get(flags);
			int boxGroup = data.getShort();
			// A negative timing ends the list; -2 also stores that record's sprite field as the
			// loop start.
			if (timing < 0) {
				if (timing == -2) returnAnim.setLoopStart(sprNo);
				break;
			}
			f = new Frame(sprNo, timing, fs.getXaxis(sprNo), fs.getYaxis(sprNo), start);
			if (fb != null) for (Box b : fb.getBoxes(boxGroup)) {
				f.addBox(b);
			}
			returnAnim.addFrame(f);
			start = false;
		}
		return returnAnim;
	}

	@Override
	public String getAnimName(int index) {
		return "" + index;
	}

}
