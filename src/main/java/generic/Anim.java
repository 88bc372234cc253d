/*
 * Holds an ordered list of timed frames and a loop start, and maps an elapsed time to a frame
 * index. Past the last frame, playback wraps back to the loop start. A frame flagged as the loop
 * start sets the loop point as it is added.
 */
package generic;

import java.util.ArrayList;

public class Anim {
	
	ArrayList<Frame> frames;
	
	int loopstart = 0;
	int looptime = 0;
	
	public Anim(){
		
		frames = new ArrayList<Frame>();
		
	}
	
	public boolean exists(){
		
		if(frames.size()>0)
			return true;
		else
			return false;
	}

// --Frame related methods--------------------------------------------------------
	
	public void setLoopStart(int index){
		loopstart = index;
		looptime = frames.get(index).getTime();
		
	}
	
	public int getLoopPoint(){
		return loopstart;
	}
	public void addFrame(Frame frame){
		
		looptime += frame.getTime();
		
		if(frame.isLoopStart()){
			loopstart = frames.size();
			looptime = frame.getTime();
		}
		frames.add(frame);
		
	}
	
	/**
	 * Needs at least one frame. With durations 5 and 5 and time 7, the first step leaves 2, then
	 * position 1 leaves -3, so it returns 1.
	 */
	public int getFrameNum(int time){
		int position = 0;
		Frame pointer = frames.get(0);
		time-= pointer.getTime();
		
		while(time >= 0){
			
			position++;
			if(position == frames.size())
				position = loopstart;
			pointer = frames.get(position);
			time -= pointer.getTime();
		}

		return position;
	}
	
	public int getDuration(int index){
		
		return frames.get(index).getTime();
		
	}
	
	public int getNumFrames(){
		
		return frames.size();
	}
	
	public Frame getFrameByNum(int index){
		
		return frames.get(index);
	}
	
}
