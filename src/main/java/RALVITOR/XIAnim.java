/*
 * Frame list with an optional loop point; addFrame tracks where the loop starts and its total
 * time, which getFrameNum uses to find the frame playing at a tick.
 */
package RALVITOR;

import java.util.ArrayList;

public class XIAnim
{
    ArrayList<XIFrame> frames;

    int loopstart = 0;
    int looptime = 0;

    public XIAnim()
    {
        frames = new ArrayList<XIFrame>();
    }

    public void addFrame(XIFrame frame)
    {
        looptime += frame.getTime();
        // A loop-start frame restarts the sum with its own time, so looptime spans only the frames
        // from the loop start on.
        if(frame.isLoopStart()) { loopstart = frames.size(); looptime = frame.getTime();}
        frames.add(frame);
    }

    public int getFrameNum(int time) {
        int position = 0;
        XIFrame pointer = frames.get(0);
        while(time > 0)
        {
            if(position == loopstart)
                while(time > looptime)
                    time -= looptime;
            pointer = frames.get(position++);
            if(position == frames.size()) position = loopstart; // For animations without loop points.
            time -= pointer.getTime();
        }

        return position;
    }

    public int getNumFrames() { return frames.size(); }


    public XIFrame getFrameByNum(int index) { return frames.get(index); }

}
