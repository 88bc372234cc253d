/*
 * Shows one Aquapazza animation frame. loadImage fetches the current frame's sprite image with the
 * selected palette, and paintComponent draws it with its sub-frames, hit boxes, frame text and
 * axis cross. Each sprite is drawn through the standard view transform followed by the frame's own
 * transform and blend mode. main builds the window and installs the view as its content pane and
 * window listener.
 */
package AQUA;

import generic.Box;
import generic.Frame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import view.MenuFactory;
import view.PS2AnimView;

/** Aquapazza viewer. */
public class AquaView extends PS2AnimView {

	private static final long serialVersionUID = 1L;

	AquaView(JFrame parent) {
		super(parent);		
	}

	@Override
	protected void initGUI() {
		parent.setTitle("Aquapazza Frameviewer");

		this.addKeyListener(this);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		setFocusable(true);
		
		this.setPreferredSize(new Dimension(512,256));
	
		menu = new JMenuBar();
		
		JMenu file = new JMenu("File");
		
		JMenuItem load = new JMenuItem("Load Aquapazza");
		
		load.addActionListener(this);
		
		file.add(load);
		
		menu.add(file);		
		
		menu.add(MenuFactory.makeOutputMenu(this,false));
		
		menu.add(MenuFactory.makeViewMenu(this));
		
		charlist.addItemListener(this);
		this.add(charlist,BorderLayout.PAGE_START);
		charlist.setFocusable(false);
	}


	@Override
	protected void loadImage() {
		// Nothing is loaded while a load is under way, or when there is no frame or its sprite
		// number is out of range, so the last image stays in place.
		if(loading) return;
		if(displayed == null) 
		{
			System.err.println("No frame to display!");
			return;
		}
		if(!sprites.spriteExists(displayed.getSprNo()))
		{
			System.err.println("Nonexistent sprite " + displayed.getSprNo());
			return;
		}
		img = sprites.getSprite(displayed.getSprNo(),palette);
		repaint();
	}


	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D graphics = (Graphics2D) g;

		//Draw the background.
		g.setColor(background);
		g.fillRect(0, 0, getWidth(), getHeight());

		if(anim != null)
		{		
			if(displayed != null && img != null)
			{				
				// Each sprite sets its own blend mode before drawing, since frames can be
				// additive, subtractive or normal.
				graphics.setComposite(displayed.getCompositeMode());
				AffineTransform at = getStandardTransform();
				at.concatenate(displayed.getTransform());
				graphics.drawImage(img,at,null);
				
				if(displayed.hasSubFrame())
				{
					for(Frame f : displayed.getSubFrames())
					{	
						System.out.println(String.format("Subframe axis %d,%d",f.getXaxis(),f.getYaxis()));
						// Sub-frames are drawn after the main sprite, so they appear on top of it.
						sub = sprites.getSprite(f.getSprNo(),palette);
						at = getStandardTransform();
						at.concatenate(f.getTransform());
						graphics.setComposite(f.getCompositeMode());
						graphics.drawImage(sub,at,null);			
					}
				}
				//Reset the composite mode
				graphics.setPaintMode();

				//Show boxes.
				for(Box b : displayed.getBoxes())
				{
					// By here the composite is back to normal painting, so boxes and text are not
					// blended. Null entries are skipped, and boxes follow the view's axis, flip
					// and zoom instead of the frame transform.
					if(b != null)
					{
						b.drawSelf(axisx, axisy,horiflip,zoom,g);
					}
				}	

				g.setColor(Color.BLACK);
				g.drawString(String.format("Anim %s", anims.getAnimName(selected)),30,49);
				// The counter is shown from 1, while animframe counts from 0.
				g.drawString(String.format("Frame %d/%d",animframe+1,anim.getNumFrames()),30,60);
				g.drawString(String.format("Duration %d",anim.getDuration(animframe)),30,71);
				if(animframe == anim.getLoopPoint())
				{
					g.drawString("Loop Point",30,82);
				}
			}
		}

		//Show axis at the end, make sure it's on top of everything.
		if(showAxis)
		{
			g.setColor(Color.WHITE);
			// The cross spans three pixels either side of the axis point.
			g.drawLine(axisx-3, axisy, axisx+3, axisy);
			g.drawLine(axisx,axisy-3,axisx,axisy+3);
		}
	}
	
	/**
	 * Main entry point. Sets up the program window and makes an Aquapazza frameviewer.
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
                
        JFrame window = new JFrame();
        
        AquaView tileView = new AquaView(window);
    
        window.setContentPane(tileView);       
        
        // The window does not close by itself; close requests go to the view, which is added as
        // the window listener below.
        window.setDefaultCloseOperation (JFrame.DO_NOTHING_ON_CLOSE);
        
        window.addWindowListener (tileView);       
       
        window.setJMenuBar(menu);
        
        window.setResizable(true);
        
        window.setVisible(true);
        
    }
}
