/*
 * Parses animations from a character's data file into Anim objects, each with frames, sub-frames
 * for extra sprites, and boxes. The constructor seeks to 0x51, skips a palette block and a run of
 * bytes ending in 0xFF, then reads the animation count. For each animation it reads a name, an
 * 8-byte header and that many frames. Animation 0 is parsed to keep the file position right but
 * not stored, so anims[k] holds file animation k + 1. The little-endian helpers swap what
 * RandomAccessFile reads.
 */
package YATA;

import generic.Anim;
import generic.Anims;
import generic.Box;
import generic.Frame;

import java.awt.Color;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class YATAAnims implements Anims {

	RandomAccessFile rawFile;
	int numAnims;
	Anim[] anims;
	String[] animNames;

	public YATAAnims(RandomAccessFile raf) {
		Anim anim;
		try {
			rawFile = raf;
			rawFile.seek(0x51);
			// The int at 0x51 counts 4-byte entries, so this is the block length in bytes.
			int paldata = getInt() * 4;
			while (rawFile.read() != 0xFF);/* skip a few unused palettes */
			rawFile.skipBytes(paldata + 9);
			numAnims = getShort();
			// Slot 0 is dropped, so both arrays hold numAnims - 1 entries.
			anims = new Anim[numAnims - 1];

			animNames = new String[numAnims - 1];
			byte[] animheader = new byte[8];
			// Boxes of the last frame that listed any in group 8; a frame with none there reuses
			// them. Cleared for each animation.
			ArrayList<Box> boxdefaults = new ArrayList<Box>();
			for (int n = 0; n < numAnims; n++) {
				boxdefaults.clear();
				anim = new Anim();
				System.out.println("Anim #" + n + "  " + rawFile.getFilePointer());
				int nsize = rawFile.read();
				if (nsize > 0) {
					byte[] aname = new byte[nsize];
					rawFile.read(aname);
					animNames[n - 1] = new String(aname);
				}
				rawFile.read(animheader);
				int loop = animheader[2];
				int valid = animheader[6]; // have not seen any invalid anims
				// thus far.
				int framecount = animheader[7];
				for (int m = 0; m < framecount; m++) {
					int time = getShort();
					// A zero duration becomes 1 so every frame lasts at least one tick.
					if (time == 0)
						time = 1;
					getShort();
					rawFile.skipBytes(0x5B);
					rawFile.read();
					rawFile.skipBytes(7);
					int numSprites = rawFile.readByte();
					int unk01 = getShort();
					int sprno = getShort();
					rawFile.skipBytes(0x05);
					int sizex = getShort();
					int sizey = getShort();
					int ax = getSignedShort();
					// For example, sizex 64 and a raw value of -20 give -44.
					ax = ((-1 * sizex) - ax);
					int ay = getSignedShort();
					// Sprite numbers are one-based; a stored 0 becomes -1, which CNV draws as a
					// blank 1x1 image. The frame whose number equals the header's loop byte is
					// marked.
					Frame frame = new Frame(sprno - 1, time, ax, ay, m == loop);
					rawFile.skipBytes(0xA);
					// The first sprite belongs to the frame itself; each of the other numSprites -
					// 1 becomes a zero-duration sub-frame, with 8 leading bytes and then the same
					// fields.
					for (int x = 1; x < numSprites; x++) {
						rawFile.skipBytes(0x08);
						unk01 = getShort();
						sprno = getShort();
						rawFile.skipBytes(0x05);
						sizex = getShort();
						sizey = getShort();
						ax = getSignedShort();
						ax = ((-1 * sizex) - ax);
						ay = getSignedShort();
						Frame subFrame = new Frame(sprno - 1, 0, ax, ay, false);
						rawFile.skipBytes(0xA);
						frame.addSubFrame(subFrame);
					}
					// Twelve box groups follow. Only group 8 is kept; groups 9 and 10 carry 2
					// bytes per entry, which are skipped, and the other groups consume only their
					// count byte.
					for (int o = 0; o < 12; o++) {
						int numboxes = rawFile.read(); // read number of boxes
						if (o == 8) {
							if (numboxes <= 0) {
								for (Box b : boxdefaults)
									frame.addBox(b);
							} else {
								boxdefaults.clear();
							}

							for (int p = 0; p < numboxes; p++) {
								int identifier = rawFile.read();
								int sx = getSignedShort();
								int sy = getSignedShort();
								int width = getShort();
								int height = getShort();
								Color type = Color.black;
								// Ids 1 and 14 draw red, 2 to 5 blue, and all others black.
								switch (identifier) {
								case 14:
								case 1:
									type = Color.red;
									break;
								case 5:
								case 4:
								case 3:
								case 2:
									type = Color.blue;
									break;
								}
								Box box = new YATABox(sx, sy, width, height, type);
								frame.addBox(box);
								boxdefaults.add(box);
							}
						}
						if (o == 9 || o == 10) {
							for (int p = 0; p < numboxes; p++) {
								getShort();
							}
						}

					}
					anim.addFrame(frame);
				}
				// Animation 0 is read but discarded.
				if (n != 0)
					anims[n - 1] = anim;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only files with more than 200 animations get these fixed labels.
		if (animNames.length > 200)
		{
			animNames[0] = "Standing";
			animNames[1] = "Walk Fwd";
			animNames[2] = "Walk Back";
			animNames[3] = "Crouching";
			animNames[4] = "Stand to Crouch";
			animNames[5] = "Crouch to Stand";
			animNames[6] = "Stand Turn";
			animNames[7] = "Crouch Turn";
			animNames[8] = "Get Up";
			animNames[35] = "Dash Fwd";
			animNames[36] = "Dash Back";
			animNames[42] = "Winpose";
			animNames[54] = "P1 Name Anim";
			animNames[55] = "P2 Name Anim";
			animNames[56] = "P1 Name";
			animNames[57] = "P2 Name";
			animNames[119] = "Attack - 5LK";
			animNames[120] = "Attack - 5HK";
			animNames[122] = "Attack - 5LP";
			animNames[123] = "Attack - 5HP";
			animNames[125] = "Attack - 2LK";
			animNames[126] = "Attack - 2HK";
			animNames[128] = "Attack - 2LP";
			animNames[129] = "Attack - 2HP";
			animNames[131] = "Attack - j.LK";
			animNames[132] = "Attack - j.HK";
			animNames[134] = "Attack - j.LP";
			animNames[135] = "Attack - j.HP";
			animNames[138] = "Attack - Far 5HK";
			animNames[141] = "Attack - Far 5HP";
			animNames[155] = "Attack - 6LK";
			animNames[156] = "Attack - 6HK";
			animNames[158] = "Attack - 6LP";
			animNames[162] = "Attack - 3HK";
			animNames[167] = "Attack - j.3LK";
			animNames[168] = "Attack - j.3HK";
		}

	}

	/**
	 * Bytes FE FF read as -257 and come out sign-extended as -2.
	 */
	int getSignedShort() throws IOException {
		int i = rawFile.readShort();
		i = ((i & 0xFF) << 24) | ((i & 0xFF00) << 8);
		return i >> 16;
	}

	/**
	 * Unsigned 0 to 65535: bytes 34 12 give 0x1234.
	 */
	int getShort() throws IOException {
		int i = rawFile.readShort();
		return ((i & 0xFF) << 8) | ((i & 0xFF00) >>> 8);
	}

	/*
	 * RandomAccessFile reads big-endian; this swaps the bytes to read a
	 * little-endian int.
	 */
	int getInt() throws IOException {
		int i = rawFile.readInt();
		return ((i & 0xFF) << 24) + ((i & 0xFF00) << 8) + ((i & 0xFF0000) >>> 8) + ((i & 0xFF000000) >>> 24);
	}

	/**
	 * Includes the dropped animation 0, so it is anims.length + 1.
	 */
	public int getNumAnims() {
		return numAnims;
	}

	/**
	 * False when the index is out of range, the slot is empty, there is no first frame, or the
	 * only frame shows the blank sprite -1.
	 */
	public boolean animExists(int index) {
		if (index < 0)
			return false;
		if (index >= anims.length)
			return false;
		if (anims[index] == null)
			return false;
		if (anims[index].getFrameByNum(0) == null)
			return false;
		if (anims[index].getFrameByNum(0).getSprNo() == -1 && anims[index].getNumFrames() <= 1)
			return false;
		return true;
	}

	public Anim getAnim(int index) {
		return anims[index];
	}

	/**
	 * The index is padded to three digits, for example "007 Crouch Turn".
	 */
	public String getAnimName(int index) {
		if (animNames[index] != null)
			return String.format("%03d %s", index, animNames[index]);
		return String.format("%03d", index);
	}

}
