/*
 * Unpacks a SAP-wrapped record into raw bytes. deSAP checks a 4-byte signature and reads a header
 * of flag bytes, two output sizes and two stream start offsets. The third and fourth flag bytes
 * choose how each stream is decoded: with the 16-bit word scheme in decompress or the byte scheme
 * in decompress2. The second flag byte then decides how the two outputs merge, either interleaved
 * in 4- or 8-byte blocks by stripe or simply concatenated. main runs the whole pipeline on one
 * file and writes the result to output.raw.
 */
package AQUA;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class DeSAP
{

/**
 * Built from bytes with the platform charset, the same way the header bytes are turned into a
 * String below, so both sides decode alike.
 */
static final String SAP = new String(new byte[] { (byte)0x89, 0x53, 0x41, 0x50 });

public static byte[] deSAP(ByteBuffer bb)
{
	// Header ints and control words are read big-endian.
	bb.order(ByteOrder.BIG_ENDIAN);

	byte[] check = new byte[4];
	bb.get(check);
	if (!SAP.equals(new String(check)))
	{
		throw new IllegalArgumentException("Invalid data!");
	}

	byte[] flags = new byte[4];
	bb.get(flags);
	// size1 and size2 are the decoded lengths of the two streams; start1 and start2 are where
	// their compressed data begins within this buffer.
	int size1 = bb.getInt();
	int size2 = bb.getInt();

	int start1 = bb.getInt();
	int start2 = bb.getInt();
	// A zero second start means the first stream runs to the buffer's end and the second stream is
	// empty.
	if (start2 == 0)
		start2 = bb.limit();

	if (size1 < 0 || size2 < 0 || start1 < 0 || start1 > bb.limit() || start2 < 0 || start2 > bb.limit())
	{
		throw new IllegalArgumentException("Invalid data!");
	}

	// The buffers start zero-filled, so an unknown compression type or an early stop leaves zeros
	// in any unwritten tail.
	byte[] outputbuffer  = new byte[size1];
	byte[] outputbuffer2 = new byte[size2];

	//decompress
	switch (flags[2])
	{
		case 0:
			decompress(bb, outputbuffer, start1, start2);
			break;
		case 1:
			decompress2(bb, outputbuffer, start1, start2);
			break;
		default:
			System.err.println("Unknown compression type "+flags[2]);
	}

	switch (flags[3])
	{
		case 0:
			decompress(bb, outputbuffer2, start2, bb.limit());
			break;
		case 1:
			decompress2(bb, outputbuffer2, start2, bb.limit());
			break;
		default:
			System.err.println("Unknown compression type "+flags[3]);
	}

	byte[] result;
	// Type 0 interleaves 4-byte blocks and type 1 interleaves 8-byte blocks; any other value
	// appends the second output after the first.
	switch (flags[1])
	{
		case 0:
			result = stripe(outputbuffer, outputbuffer2, 4);
			break;
		case 1:
			result = stripe(outputbuffer, outputbuffer2, 8);
			break;
		default:
			result = new byte[outputbuffer.length+outputbuffer2.length];
			System.arraycopy(outputbuffer,  0, result, 0, outputbuffer.length);
			System.arraycopy(outputbuffer2, 0, result, outputbuffer.length, outputbuffer2.length);
	}

	return result;
}

// Each control bit selects either a literal 16-bit word or a back-reference of word pairs
public static int decompress(ByteBuffer bb, byte[] outputbuffer, int start, int end)
{
	// Returns the number of output bytes written; decoding stops at end, when the input runs out,
	// or before the output would overflow.
	int position = 0;

	bb.position(start);
	while (bb.position() < end)
	{
		// Sixteen flags, consumed from the top bit down by the left shift at the bottom of the
		// loop.
		int control = bb.getChar() & 0xFFFF;

		for (int n=15; n>=0 && bb.remaining() != 0 && (bb.position() != end); n--)
		{
			if (position + 2 > outputbuffer.length)
			{
				System.out.println("Unexpected end of buffer.");
				return position;
			}

			int code = bb.getChar() & 0xFFFF;
			if ((control & 0x8000) != 0)
			{
				// The top 5 bits give a length of 2 to 33 words and the low 11 bits a distance in
				// words. For code 0x1803, loop = 3 + 2 = 5 words (10 bytes), copied from position
				// - 2 - 6, i.e. 8 bytes back.
				int loop = (code & 0xF800) >>> 11;
				loop += 2;
				int offset = position - 2 - ((code & 0x07FF)*2);
				if (offset < 0 || position + loop*2 > outputbuffer.length)
				{
					System.out.println("Unexpected end of buffer.");
					return position;
				}
				
				// Copied byte by byte from earlier output, so a source that overlaps the
				// destination repeats the most recent bytes.
				for (int m=0; m<loop; m++)
				{
					outputbuffer[position++] = outputbuffer[offset++];
					outputbuffer[position++] = outputbuffer[offset++];
				}
			}
			else
			{
				// Literal words are stored low byte first even though they are read big-endian.
				outputbuffer[position++] = (byte) (code & 0xFF);
				outputbuffer[position++] = (byte) (code >> 8);
			}


			control <<= 1;
		}
	}

	return position;
}

/**
 * Byte-oriented variant in which each control byte gives 8 flags, top bit first. A clear flag with
 * nothing pending emits a literal, and a set flag holds its byte as the first half of a reference.
 * The next byte completes that reference whatever its own flag, and a set flag there adds 256 to
 * the distance. Returns the count of bytes written.
 */
public static int decompress2(ByteBuffer bb, byte[] outputbuffer, int start, int end)
{
	int position = 0;
	byte holdvalue = 0;

	bb.position(start);
	// Declared outside the loop, so a reference split across two control bytes is still completed.
	boolean wastrue = false;
	while (bb.position() < end)
	{
		int control = bb.get() & 0xFF;

		for (int n=7; n>=0 && bb.remaining() != 0 && (bb.position() != end); n--, control<<=1)
		{

			if (position == outputbuffer.length)
			{
				System.out.println("Unexpected end of buffer.");
				return position;
			}

			byte code = bb.get();
			if ((control & 0x80) == 0)
			{
				if (wastrue == false)
				{
					outputbuffer[position++] = code;
				}
				else
				{
					// Length is the held byte's top 5 bits plus 3 (3 to 34), and the distance
					// joins its low 3 bits with this byte. For held 0x2A and code 0x10: loop = 5 +
					// 3 = 8, distance = 0x210 = 528, and the copy starts at position - 529.
					int loop = (holdvalue & 0xF8) >>> 3; // store top
					loop += 3;
					int offset = ((holdvalue & 0x07) << 8) | (code & 0xFF); // store bottom
					offset = position - 1 - offset;
					if (offset < 0 || position + loop > outputbuffer.length)
					{
						System.out.println("Unexpected end of buffer.");
						return position;
					}
					
					for (int m=0; m<loop; m++)
					{
						outputbuffer[position++] = outputbuffer[offset++];
					}

					wastrue = false;
				}

			}
			else
			{
				if (wastrue == false)
				{
					// First byte of a two-byte back-reference
					holdvalue = code;
					wastrue = true;
				}
				else
				{
					int loop = (holdvalue & 0xF8) >>> 3; // store top
					loop += 3;
					// Same as above, but the high part is one larger: 0x2A with 0x10 gives 0x310 =
					// 784.
					int offset = (((holdvalue & 0x07)+1) << 8) | (code & 0xFF); // store bottom
					System.out.println(String.format("Value: %02x%02x  Output Position: %d  Calculated Offset: %d", holdvalue, code, position, offset));
					offset = position - 1 - offset;
					if (offset < 0 || position + loop > outputbuffer.length)
					{
						System.out.println("Unexpected end of buffer.");
						return position;
					}
					
					for (int m=0; m<loop; m++)
					{
						outputbuffer[position++] = outputbuffer[offset++];
					}

					wastrue = false;
				}
			}


		}
	}

	return position;
}

// Interleaves blocks of the given size from both buffers
public static byte[] stripe(byte[] buffer1, byte[] buffer2, int size)
{
	byte[] output = new byte[buffer1.length+buffer2.length];

	// Writes min(len1, len2)/size block pairs; with size 4 the output is A[0..3], B[0..3],
	// A[4..7], B[4..7] and so on.
	for (int n=0; n<Math.min(buffer1.length, buffer2.length)/size; n++)
	{
		System.arraycopy(buffer1, n*size, output, n*size*2     , size);
		System.arraycopy(buffer2, n*size, output, n*size*2+size, size);
	}

	return output;
}

public static void main(String[] args) throws IOException
{
	String filename;

	if (args.length > 0)
		filename = args[0];
	else
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		filename = br.readLine();
	}

	FileInputStream fis = new FileInputStream(filename);
	// Maps the whole file, so the SAP header must sit at byte 0.
	byte[] buffer = deSAP(fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, fis.getChannel().size()));
	fis.close();
	FileOutputStream fos = new FileOutputStream("output.raw");
	fos.write(buffer);
	fos.close();
}

}
