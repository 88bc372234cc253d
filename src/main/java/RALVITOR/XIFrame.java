/*
 * Holds one animation frame's sprite number, duration, x and y offsets, loop-start flag, a single
 * optional subframe and a list of boxes; XIAnim reads the time and loop-start flag to place frames
 * on its timeline.
 */
package RALVITOR;

import generic.Box;

import java.util.ArrayList;

public class XIFrame
{
    int sprNo;
    int time;
    int xaxis;
    int yaxis;

    boolean loopstart = false;

    /**
     * Null until addSubFrame is called; the getSub accessors dereference it, so check hasSubFrame
     * first.
     */
    XIFrame subframe = null;

    /**
     * Boxes are stored by reference, so one Box object may be shared by several frames.
     */
    ArrayList<Box> boxes;

    public XIFrame(int sprNo, int time, int xaxis, int yaxis, boolean isLoopStart)
    {
        this.sprNo = sprNo;
        this.time = time;
        this.xaxis = xaxis;
        this.yaxis = yaxis;

        loopstart = isLoopStart;
        boxes = new ArrayList<Box>();
    }

    public void addBox(Box box)
    {
        boxes.add(box);
    }

    public ArrayList<Box> getBoxes() { return boxes; }

    /**
     * Replaces any earlier subframe, since only one is kept.
     */
    public void addSubFrame(XIFrame subframe)
    {
        this.subframe = subframe;

    }

    public boolean hasSubFrame()
    {
        if(subframe != null)
            return true;
        return false;
    }

    public int getSubX() { return subframe.getXaxis(); }
    public int getSubY() { return subframe.getYaxis(); }
    public int getSubSpr() { return subframe.getSprNo(); }

    public boolean isLoopStart() { return loopstart; }

    public int getSprNo()
    {
        return sprNo;
    }

    public void setSprNo(int sprNo)
    {
        this.sprNo = sprNo;
    }

    public int getTime()
    {
        return time;
    }

    public void setTime(int time)
    {
        this.time = time;
    }

    public int getXaxis()
    {
        return xaxis;
    }

    public void setXaxis(int xaxis)
    {
        this.xaxis = xaxis;
    }

    public int getYaxis()
    {
        return yaxis;
    }

    public void setYaxis(int yaxis)
    {
        this.yaxis = yaxis;
    }
}
