/*
 * Checks Anim.getFrameNum over 16 ticks for frames of 2 and 3 ticks: the pattern 00111 repeats
 * every 5 ticks, so tick 5 shows frame 0 again.
 */
package generic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AnimTest {
	@Test
	void everyPassGivesEachFrameItsFullDuration() {
		Anim anim = new Anim();
		anim.addFrame(new Frame(0, 2, 0, 0, false));
		anim.addFrame(new Frame(1, 3, 0, 0, false));
		StringBuilder frames = new StringBuilder();
		for (int t = 0; t < 16; t++) frames.append(anim.getFrameNum(t));
		assertEquals("0011100111001110", frames.toString());
	}
}
