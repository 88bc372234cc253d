/*
 * Walks a binary function dump recursively, collects the constant values of every function into
 * the shared sb buffer and writes them to out.txt. Most sections are skipped by reading their
 * counts and moving the position forward; only constants produce output. Every read is
 * little-endian and advances one ByteBuffer, so each helper must run in the exact order in which
 * the format lays out its sections.
 */
package ZALVIFEN;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class ReadLuaStrings {
	
	/**
	 * Must be assigned before getChunkData runs, as main does. Each constant is followed by a
	 * literal backslash and n, not a newline.
	 */
	public static StringBuffer sb;
	
	/**
	 * Skips a 12-byte file header without checking it.
	 */
	static void parseHeader(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		byte[] header = new byte[12];
		bb.get(header);
	}
	
	/**
	 * Length-prefixed string: a 4-byte count, then that many bytes decoded with the platform
	 * charset.
	 */
	static String getString(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		System.out.println(bb.position());
		int stringSize = bb.getInt();
		byte[] theString = new byte[stringSize];
		bb.get(theString);
		return new String(theString);
	}
	
	/**
	 * One function: a name string, 12 skipped bytes, instructions, constants, then nested
	 * functions recursed depth-first, so a parent's constants come before its children's.
	 */
	static void getChunkData(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		getString(bb);
		byte[] garbage = new byte[12];
		bb.get(garbage);
		
		getInstructions(bb);
		String[] vars = getConstants(bb);
		for (String s : vars) {
			sb.append(s);
			sb.append("\\n");
		}
		int numFunctions = bb.getInt();
		System.out.println("Number of functions "+numFunctions);
		for (int n=0; n<numFunctions; n++) {
			getChunkData(bb);
		}
		// The debug lists follow the nested functions: lines, locals, then upvalues.
		getSourceLines(bb);
		getLocalList(bb);
		getUpvalues(bb);
	}
	
	/**
	 * Skips 4 bytes for each line entry.
	 */
	static void getSourceLines(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		int numSourceLines = bb.getInt();
		int pos = bb.position();
		bb.position(pos+(numSourceLines*4));
	}
	
	/**
	 * Each local is a name string followed by 8 skipped bytes.
	 */
	static void getLocalList(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		int numLocals = bb.getInt();
		for (int n=0; n<numLocals; n++) {
			getString(bb);
			bb.getLong();
		}
	}
	
	static void getUpvalues(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		int numUpValues = bb.getInt();
		for (int n=0; n<numUpValues; n++) {
			getString(bb);
		}
	}
	
	static void getInstructions(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		int numInstructions = bb.getInt();
		int pos = bb.position();
		bb.position(pos+(numInstructions*4));
	}
	
	/**
	 * Tag 1 reads one byte, which is true only when it equals 1; tag 3 reads a 4-byte int and tag
	 * 4 reads a string. Any other tag reads nothing more and leaves the slot null, which
	 * StringBuffer.append writes as the text null.
	 */
	static String[] getConstants(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		int numVars = bb.getInt();
		String[] vars = new String[numVars];
		for (int n=0; n<numVars; n++) {
			byte type = bb.get();
			switch (type) {
			case 1:
				boolean b = bb.get()==1;
				vars[n] = Boolean.toString(b);
				break;
			case 3:
				vars[n] = Integer.toString(bb.getInt());
				break;
			case 4:
				vars[n] = getString(bb);
				break;	
			}
		}
		return vars;
	}
	
	public static void main(String[] args) throws IOException {
		sb = new StringBuffer();
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("Location?");
		File f = new File(br.readLine());
		FileChannel fc = new FileInputStream(f).getChannel();
	    ByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
	    fc.close();
	    parseHeader(bb);
	    getChunkData(bb);
	    PrintStream p = new PrintStream(new FileOutputStream("out.txt"));
	    p.print(sb);
	    p.close();
	}
}
