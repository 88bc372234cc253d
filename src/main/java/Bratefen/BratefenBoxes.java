/*
 * Reads box groups of six offsets each and builds the boxes of one group on request. A stored
 * offset of 0 reads as 4 after the adjustment and marks an empty slot, which stays null in the
 * result.
 */
package Bratefen;

import generic.Box;

import java.awt.Color;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BratefenBoxes {
	ByteBuffer data;
	int[][] boxGroups;
	public BratefenBoxes(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		data = bb;
		int numGroups = data.getInt();
		boxGroups = new int[numGroups][6];
		for (int n = 0; n < numGroups; n++) {
			for (int m = 0; m < 6; m++) {
				boxGroups[n][m] = data.getInt() + 4;
			}
		}
		System.out.println(data.position());
	}

	Box[] getBoxes(int index) {
		Box[] returnBoxes = new Box[6];
		for (int n = 0; n < 6; n++) {
			if (boxGroups[index][n] != 4) {
				data.position(boxGroups[index][n]);
				// Each box is four signed shorts: x, y, width, height.
				int x = data.getShort();
				int y = data.getShort();
				int width = data.getShort();
				int height = data.getShort();
				Color c;
				// Slot 0 is red, 2 yellow, 5 white, the rest blue.
				switch (n) {
				case 0:
					c = Color.red;
					break;
				case 2:
					c = Color.yellow;
					break;
				case 5:
					c = Color.white;
					break;
				default:
					c = Color.blue;
					break;
				}
				returnBoxes[n] = new BratefenBox(x,y,width,height,c);
			}
		}
		return returnBoxes;
	}
}
