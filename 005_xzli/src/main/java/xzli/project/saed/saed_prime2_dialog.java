/*
 * Shows a non-modal dialog whose two linked slider and spinner pairs set the pattern zoom and
 * intensity scale on core.pattern_panel.prime, echo the value into calc_dialog's labels and
 * repaint the pattern panel. Slider positions from -90 to 90 map to values as 2 to the power
 * position/30, so the range is 1/8 to 8 and every 30 steps doubles the value. Each slider listener
 * writes its spinner model and each model listener writes back the slider position, so moving
 * either control keeps both in step.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class saed_prime2_dialog extends JDialog {
	JSlider zoomSlider;
	JSlider scaleSlider;
	JLabel  zoomLabel;
	JLabel  scaleLabel;
	SpinnerNumberModel zoomModel; 
	SpinnerNumberModel scaleModel;
	JSpinner zoomSpinner;
	JSpinner scaleSpinner;
	saed_calculate_dialog calc_dialog;
	saed_core core;
	DecimalFormat myFormatter;
	//Constructor
	public saed_prime2_dialog(JFrame frame,saed_calculate_dialog calc_d,saed_core C) {
		super(frame);      
		setTitle("Adjustment");
		// Stores the two objects the listeners update; both must be non-null before any control is
		// moved, since every listener dereferences them.
		calc_dialog=calc_d;
		core=C;
		myFormatter = new DecimalFormat("##.###");
		setModal(false);
		Container contentPane = getContentPane();
		contentPane.add(createPanel());
		pack();
		setSize(getWidth()+30, getHeight()+10);
		// Centres the dialog horizontally on the screen, then shifts it 450 pixels right, with its
		// top 50 pixels down.
		Point location=new Point((int)((Toolkit.getDefaultToolkit().getScreenSize().getWidth())/2)-getWidth()/2+450, 50);  //Move to right
		setLocation(location);
		setVisible(false);
		// Closing through the window frame is intercepted and only hides the dialog, like the
		// Close button, so the instance and its control values survive for the next show.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		WindowListener wndCloser = new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		}; 
		addWindowListener(wndCloser);
	}
	
	/**
	 * Resolves icon files relative to this class's package on the classpath.
	 */
	private static URL getResource(String filename) {
		return saed_prime2_dialog.class.getResource(filename);
	}

	public JPanel createPanel() {
		JPanel jp2a = new JPanel();
		jp2a.setBorder(new TitledBorder(new EtchedBorder(), ""));
		GridBagLayout g = new GridBagLayout();
		jp2a.setLayout(g);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(1, 1, 1, 1);		//spacing 
		constraints.weightx = .9;
		//
		zoomLabel = new JLabel("Pattern zoom ", new ImageIcon(getResource("zoom.png")), SwingConstants.CENTER);
		zoomSlider= new JSlider(JSlider.HORIZONTAL,-90,90,0);
	    zoomSlider.setPreferredSize(new Dimension(100, 20));
		zoomSlider.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				JSlider source = (JSlider)e.getSource();
				int slideValue = (int)source.getValue();
				// Example: position 30 gives 2^(30/30) = 2.0, and -90 gives 2^-3 = 0.125.
				double base=Math.pow(2.0,(double)slideValue/30.0);
				// Setting the spinner model fires its listener, which recomputes the same rounded
				// position, so the slider does not change again.
				zoomModel.setValue(base);
				calc_dialog.zoomJLB.setText("Pattern zoom: "+myFormatter.format(base));
				core.pattern_panel.prime.zoom=base;
				core.pattern_panel.repaint();
			}
		});		
		// Spinner range is 0.12 to 8 in steps of 0.001, starting at 1.0 to match the slider's
		// centre position 0.
		zoomModel= new SpinnerNumberModel(1.0, .12, 8, .001); 		
		zoomSpinner = new JSpinner(zoomModel);
		zoomSpinner.setPreferredSize(new Dimension(50, 20));
		zoomModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				double base=zoomModel.getNumber().doubleValue();
				calc_dialog.zoomJLB.setText("Pattern zoom: "+myFormatter.format(base));
				core.pattern_panel.prime.zoom=base;
				core.pattern_panel.repaint();
				//
				double slideValue=Math.log(base)/Math.log(2.0)*30.0;
				zoomSlider.setValue((int)Math.round(slideValue));
			}
		});
		//
		scaleLabel = new JLabel(" Intensity scale", new ImageIcon(getResource("scale.png")), SwingConstants.CENTER);
		scaleSlider= new JSlider(JSlider.HORIZONTAL,-90,90,0);
	    scaleSlider.setPreferredSize(new Dimension(100, 20));
		// Same 2^(position/30) mapping as the zoom slider, but applied to prime.scale and shown in
		// calc_dialog.scaleJLB.
		scaleSlider.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				JSlider source = (JSlider)e.getSource();
				int slideValue = (int)source.getValue();
				double base=Math.pow(2.0,(double)slideValue/30.0);
				scaleModel.setValue(base);
				calc_dialog.scaleJLB.setText("Intensity scale: "+myFormatter.format(base));
				core.pattern_panel.prime.scale=base;
				core.pattern_panel.repaint();
			}
		});	
		scaleModel= new SpinnerNumberModel(1.0, .12, 8, .001); 		
		scaleSpinner = new JSpinner(scaleModel);
		scaleSpinner.setPreferredSize(new Dimension(50, 20));
		scaleModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				double base=scaleModel.getNumber().doubleValue();
				calc_dialog.scaleJLB.setText("Intensity scale: "+myFormatter.format(base));
				core.pattern_panel.prime.scale=base;
				core.pattern_panel.repaint();
				//
				double slideValue=Math.log(base)/Math.log(2.0)*30.0;
				scaleSlider.setValue((int)Math.round(slideValue));	
			}
		});
		//Arrange
		constraints.gridwidth = 3;
		constraints.gridx     = 0;
		constraints.gridy     = 0;
		jp2a.add(zoomLabel,constraints);
		constraints.gridwidth = 2;
		constraints.gridx     = 0;
		constraints.gridy     = 1;
		jp2a.add(zoomSlider,constraints);
		constraints.gridwidth = 1;
		constraints.gridx     = 2;
		constraints.gridy     = 1;
		jp2a.add(zoomSpinner,constraints);
		//
		constraints.gridwidth = 3;
		constraints.gridx     = 0;
		constraints.gridy     = 2;
		jp2a.add(scaleLabel,constraints);
		constraints.gridwidth = 2;
		constraints.gridx     = 0;
		constraints.gridy     = 3;
		jp2a.add(scaleSlider,constraints);
		constraints.gridwidth = 1;
		constraints.gridx     = 2;
		constraints.gridy     = 3;
		jp2a.add(scaleSpinner,constraints);
		//
		JPanel jp1a = new JPanel();
		// Close only hides the dialog, matching the window-close handler.
		JButton jb3 = new JButton("Close");
		jb3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					setVisible(false);
			}
		});
		jp1a.add(jb3);
		// Put all panels & buttons together to jpanel
		JPanel jp1 = new JPanel();
		jp1.setLayout(new BorderLayout());
		jp1.add(jp2a,BorderLayout.CENTER);
		jp1.add(jp1a,BorderLayout.SOUTH);
		return jp1;
	}

	//   The following is for the standalone test
	public static void main(String[] str) {
		JFrame jf= new JFrame();
		jf.setIconImage(new ImageIcon(getResource("saed.gif")).getImage());
		saed_prime2_dialog prime = new saed_prime2_dialog(jf,null,null);
		prime.setVisible(true);	
	}

}
