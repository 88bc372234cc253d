/*
 * Reads the header of an animation data file and fills an offset table with one entry per
 * animation plus one extra. All multi-byte values are read little-endian, one byte at a time,
 * through the local helpers. When the header's type field is 8, the offsets are stored as absolute
 * 32-bit values. Otherwise they are unsigned 16-bit values measured from the end of the 18-byte
 * header and the offset table.
 */
package EVTELOR;

import java.io.IOException;
import java.io.RandomAccessFile;

public class VGAnims
{

	// Offset table, pointing to specific Animation Definitions
	int[] offsets;

	int type;
		
	void loadAnimDat(RandomAccessFile file) throws IOException
	{
		readShort(file);
		int nAnims = readInt(file);
		// There is one slot more than the count, because both loops run while n <= nAnims.
		offsets = new int[nAnims+1];
		
		readShort(file);
		readShort(file);
		type = readInt(file);
		
		if(type == 8)
		{
			readShort(file);
			readShort(file);
			readShort(file);
			for(int n = 0; n <= nAnims; n++)
			{
				offsets[n] = readInt(file);
			}
		}
		else
		{
			readShort(file);
			readShort(file);
			for(int n = 0; n <= nAnims; n++)
			{
				// The 16-bit entries are relative to the end of the header plus the table, and the
				// header reads above take 18 bytes (0x12). For nAnims = 3, each entry gets 18 +
				// 2*4 = 26 added to it.
				offsets[n] = 0x12 + (2*(nAnims+1)) + readuShort(file);						
			}
		}
	}
	
	//local read functions
	static int readInt(RandomAccessFile file) throws IOException
	{
		return	(file.readByte() & 0xFF) | (file.readByte() & 0xFF) << 8 | (file.readByte() & 0xFF) << 16 | (file.readByte() & 0xFF) << 24;
	}

	static int readuShort(RandomAccessFile file) throws IOException
	{
		return (file.readByte() & 0xFF) | (file.readByte() & 0xFF) << 8;
	}

	static int readShort(RandomAccessFile file) throws IOException
	{
		// Shifting left 16 and arithmetically right 16 sign-extends the low 16 bits, so bytes FF
		// FF give -1 rather than 65535.
		return ((file.readByte() & 0xFF) | (file.readByte() & 0xFF) << 8) << 16 >> 16;
	}
	
}
