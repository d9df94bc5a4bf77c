/*
 * Non-modal dialog for scaling and rotating the pattern shown by a QPCED_show_pattern panel. Each
 * quantity pairs a slider with a spinner: a slider move converts its integer to a double and sets
 * the spinner model, and the model's listener writes the value back to the slider, stores it in
 * the panel's process as curResize or curRotate, then calls update(). update() reruns the process
 * operation and pushes the resulting display image to the viewer's data panel. Closing the window
 * only hides it, so settings persist between showings.
 */
package xzli.project.qpced;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QPCED_image_dialog extends JDialog {

	public JSlider resizeSlider;
	public JSlider rotateSlider;
	JLabel resizeLabel;
	JLabel rotateLabel;
	public SpinnerNumberModel resizeModel;
	public SpinnerNumberModel rotateModel;
	JSpinner resizeSpinner;
	JSpinner rotateSpinner;
	QPCED_show_pattern imagePanel;
	@SuppressWarnings("unused")
	DecimalFormat myFormatter = new DecimalFormat("##.###");

	public QPCED_image_dialog(JFrame parent, QPCED_show_pattern imagePanel){
		super(parent);
		setTitle("Image operation");
		this.imagePanel = imagePanel;
		setModal(false);
		getContentPane().add(createPanel());
		setSize(280,180);
		// Centres the dialog horizontally, shifts it 150 px left and puts it 50 px from the top;
		// on a 1920 px wide screen that gives x = 960 - 140 - 150 = 670.
		setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2)-getWidth()/2-150,50);
		setVisible(false);
		// With the default close disabled, the listener below hides the dialog instead of
		// disposing it, so the sliders and spinners keep their values when it is shown again.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);				
			}
		});
	}
		
    /**
     * Looks the name up relative to this class's package, which is where the icons loaded below
     * must sit.
     */
    private static URL getResource (String filename)
    { return QPCED_image_dialog.class.getResource (filename); }

	public JPanel createPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new EtchedBorder(),""));
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(1,1,1,1);
		gridBagConstraints.weightx = 0.90;

		//image resize
		resizeLabel = new JLabel(" Image resize",new ImageIcon(getResource("resize.gif")),JLabel.CENTER);
		// Slider units are fiftieths of the scale factor, so 5..200 maps to 0.1..4.0, the
		// spinner's range, and the initial 50 is a scale of 1.0.
		resizeSlider = new JSlider(5,200,50);
		resizeSlider.setPreferredSize(new Dimension(100,20));
		resizeSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// For example, a slider value of 75 becomes a scale of 1.5.
				double value = ((JSlider)e.getSource()).getValue()/50.0;
				resizeModel.setValue(value);
			}
		});
		// One spinner step of 0.1 equals five slider units.
		resizeModel = new SpinnerNumberModel(1.0, 0.1, 4.0, 0.1);
		resizeSpinner = new JSpinner(resizeModel);
		resizeSpinner.setPreferredSize(new Dimension(50,20));
		resizeModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				double value = resizeModel.getNumber().doubleValue();
				// The slider/model echo ends because each of them fires only when its value
				// actually changes.
				resizeSlider.setValue((int)Math.round(value*50));
				imagePanel.process.curResize = value;
				update();
			}			
		});
		//image rotate
		rotateLabel = new JLabel(" Image rotate",new ImageIcon(getResource("rotate.gif")),JLabel.CENTER);
		// Slider units are tenths of a degree, so -1800..1800 covers -180..180 degrees.
		rotateSlider = new JSlider(-1800,1800,0);
		rotateSlider.setPreferredSize(new Dimension(100,20));
		rotateSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// For example, 455 becomes 45.5 degrees.
				double value = ((JSlider)e.getSource()).getValue()/10.0;
				rotateModel.setValue(value);
			}
		});
		rotateModel = new SpinnerNumberModel(0.0, -180.0, 180.0, 0.1);
		rotateSpinner = new JSpinner(rotateModel);
		rotateSpinner.setPreferredSize(new Dimension(50,20));
		rotateModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				double value = rotateModel.getNumber().doubleValue();
				rotateSlider.setValue((int)Math.round(value*10));
				imagePanel.process.curRotate = value;
				update();
			}			
		});
				
		// Each label spans all three columns on its own row; below it the slider takes columns 0-1
		// and the spinner column 2.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    panel.add(resizeLabel,gridBagConstraints);
		gridBagConstraints.gridwidth = 2;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 1;
	    panel.add(resizeSlider,gridBagConstraints);
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 1;
	    panel.add(resizeSpinner,gridBagConstraints);
	    gridBagConstraints.gridwidth = 3;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 2;
	    panel.add(rotateLabel,gridBagConstraints);
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 3;
	    panel.add(rotateSlider,gridBagConstraints);
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridx = 2;
	    gridBagConstraints.gridy = 3;
	    panel.add(rotateSpinner,gridBagConstraints);
		    
	    return panel;
	}

	// resample the pattern and redraw its linescans
	private void update() {
		// The operation must run first, so that displayImage reflects the new scale and rotation
		// before it is repainted and handed on.
		imagePanel.process.makeOperation();
		imagePanel.repaint();
		if(imagePanel.process.displayImage != null) {
			imagePanel.viewer.dataPanel.setData(imagePanel.process.displayImage);
			// The same panel azimuth is passed to both matrix setters.
			imagePanel.viewer.dataPanel.setMTXrotB(imagePanel.azimuth);
			imagePanel.viewer.dataPanel.setMTXrotR(imagePanel.azimuth);
		}
	}
	  
  	/**
  	 * Standalone launch that shows the dialog under a bare frame without a pattern panel.
  	 */
  	public static void main(String argv[]){
  		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(getResource("qpced.gif")).getImage());
		(new QPCED_image_dialog(frame, (QPCED_show_pattern)null)).setVisible(true);
	  }
}
