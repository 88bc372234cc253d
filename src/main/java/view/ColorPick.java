/*
 * Modal dialog for choosing a background color with red, green and blue sliders beside a live
 * preview pane. showDialog builds one shared static instance on first use, shows it and blocks
 * until Ok hides it, then returns the static chosen field. Every slider move rebuilds chosen from
 * all three sliders and recolors the preview.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorPick extends JDialog implements ChangeListener, ActionListener {
	private static final long serialVersionUID = 1L;
	private static ColorPick dialog;
	JSlider redAmount = new JSlider(JSlider.HORIZONTAL,0,255,255);
	JSlider greenAmount = new JSlider(JSlider.HORIZONTAL,0,255,0);
	JSlider blueAmount = new JSlider(JSlider.HORIZONTAL,0,255,255);
	static Color chosen;
	static ColorPane colorPane;
	public static Color showDialog(Component frameComp, Component locationComp, Color defaultColor) {
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		// The dialog is cached, so only the first call's frame, location and default color take
		// effect; later calls reopen it showing the last chosen color.
		if(dialog == null) {
			dialog = new ColorPick(frame,locationComp, defaultColor);
		}

		// Modal setVisible blocks until Ok hides the dialog, so chosen is read afterwards.
		dialog.setVisible(true);
		return chosen;
	}
	public ColorPick(Frame frame, Component locationComp, Color defaultColor) {
		super(frame,"Select Background Color",true);
		setLayout(new BorderLayout());
		setSize(400,150);
		redAmount.setValue(defaultColor.getRed());
		greenAmount.setValue(defaultColor.getGreen());
		blueAmount.setValue(defaultColor.getBlue());
		// Listeners are attached after the setValue calls, so no stateChanged fires while
		// colorPane is still unset.
		redAmount.addChangeListener(this);
		greenAmount.addChangeListener(this);
		blueAmount.addChangeListener(this);
		chosen = defaultColor;
		colorPane = new ColorPane();
		colorPane.setColor(chosen);
		JPanel sliders = new JPanel();
		sliders.setLayout(new BorderLayout());
		sliders.setSize(100,100);
		add(colorPane);
		sliders.add(redAmount,BorderLayout.NORTH);
		sliders.add(greenAmount,BorderLayout.CENTER);
		sliders.add(blueAmount,BorderLayout.SOUTH);
		add(sliders,BorderLayout.EAST);
		JButton ok = new JButton("Ok");
		ok.addActionListener(this);
		add(ok,BorderLayout.SOUTH);
		setLocationRelativeTo(locationComp);
	}
	@Override
	public void stateChanged(ChangeEvent e) {
		JSlider source = (JSlider)e.getSource();
		// Slider ranges of 0 to 255 keep every channel valid for the Color constructor.
		chosen = new Color(redAmount.getValue(),greenAmount.getValue(),blueAmount.getValue());
		colorPane.setColor(chosen);
		
	}
	@Override
	public void actionPerformed(ActionEvent e) {		
		// Hiding rather than disposing keeps the cached dialog reusable.
		dialog.setVisible(false);
	}
}
