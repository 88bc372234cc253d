/*
 * One animation frame. It holds a sprite number, a duration, an axis offset and a loop-start flag.
 * It can also carry a list of boxes and optional subframes. Subframes are created on first use, so
 * their presence is read from whether the list exists. The first subframe supplies the sub axis
 * and sprite values. The axis offset becomes a translation transform, and drawing uses source-over
 * compositing.
 */
package generic;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

public class Frame {

	int sprNo;
	int time;
	
	protected int xaxis;
	protected int yaxis;
	boolean loopstart = false;
	
	/**
	 * Stays null until addSubFrame is first called; hasSubFrame and getSubFrames depend on that.
	 */
	ArrayList<Frame> subframes;
	
	ArrayList<Box> boxes;
	
	public Frame(int sprNo, int time, int xaxis, int yaxis, boolean isLoopStart){
		
		this.sprNo = sprNo;
		this.time = time;
		this.xaxis = xaxis;
		this.yaxis = yaxis;
		this.loopstart = isLoopStart;
		
		boxes = new ArrayList<Box>();
	}

//--boxes stuff-------
	public void addBox(Box box){
		
		boxes.add(box);
	}
	
	public ArrayList<Box> getBoxes(){
		
		return boxes;
	}
	
//--subframe stuff-----

	public void addSubFrame(Frame subframe){
		
		if(subframes == null)
			subframes = new ArrayList<Frame>();
		subframes.add(subframe);
	}
	
	public boolean hasSubFrame(){
		
		if(subframes != null)
			return true;
		else
			return false;
	}
	
	public ArrayList<Frame> getSubFrames(){
		
		return subframes;
	}
	
	/**
	 * Requires hasSubFrame() to be true. Otherwise the null list throws.
	 */
	public int getSubX(){
		
		return subframes.get(0).getXaxis();
		
	}
	public int getSubY(){
		
		return subframes.get(0).getYaxis();
	}
	
	public int getSubSpr(){
		
		return subframes.get(0).getSprNo();
	}
	
	public boolean isLoopStart(){
		return loopstart;
	}
	
	public int getSprNo() {
		return sprNo;
	}
	public void setSprNo(int sprNo) {
		this.sprNo = sprNo;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getXaxis() {
		return xaxis;
	}
	public void setXaxis(int xaxis) {
		this.xaxis = xaxis;
	}
	public int getYaxis() {
		return yaxis;
	}
	public void setYaxis(int yaxis) {
		this.yaxis = yaxis;
	}

	/**
	 * Translation only, by the frame's axis offset.
	 */
	public AffineTransform getTransform(){
		
		
		return AffineTransform.getTranslateInstance(xaxis, yaxis);
	}
	
	public Composite getCompositeMode(){
		
		return AlphaComposite.SrcOver;
	}
	
	
}
