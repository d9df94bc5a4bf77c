/*
 * Builds a non-modal Swing tool dialog whose controls adjust the image held by a qsaedImagePanel:
 * an invert-contrast checkbox plus slider-and-spinner pairs for overexposure, resize, rotation and
 * edge level. In each pair the two widgets mirror each other, and on a change the listener copies
 * the matching setting from imagePanel.saed.paramCurr into paramPrev, stores the new value in
 * paramCurr, calls saed.makeOperation and repaints the panel. The constructor builds every widget
 * through createPanel before pack measures them, and closing the window only hides it, so the
 * settings stay in place for the next showing.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class qsaedImageDialog extends JDialog {
	JCheckBox invertOpJCB;
	public JSlider overexposureSlider;
	public JSlider resizeSlider;
	public JSlider rotateSlider;
	public JSlider edgeSlider;
	public SpinnerNumberModel overexposureModel;
	public SpinnerNumberModel resizeModel;
	public SpinnerNumberModel rotateModel;
	public SpinnerNumberModel edgeModel;
	JSpinner overexposureSpinner;
	JSpinner resizeSpinner;
	JSpinner rotateSpinner;
	JSpinner edgeSpinner;
	JButton closeJBN; 
	qsaedImagePanel imagePanel;
	DecimalFormat myFormatter = new DecimalFormat("##.###");
	/**
	 * Lookup table for the resize slider: 24 steps of 0.125 from 0.125 to 3.0, so slider position
	 * n selects resizeVal[n - 1].
	 */
	double[] resizeVal = 
		{0.125, 0.25, 0.375, 0.50, 0.625, 0.75, 0.875, 1.0, 1.125, 1.25, 1.375,
		1.50, 1.625, 1.75, 1.875, 2.0, 2.125, 2.25, 2.375, 2.50, 2.625, 2.75, 2.875, 3.0}; 
	
    public qsaedImageDialog(JFrame frame, qsaedImagePanel p) {
        super(frame);
        setTitle("Image Tools");
        imagePanel = p;
        setModal(false);
        getContentPane().add(createPanel());
        pack();
        // Adds 20 by 10 pixels of padding to the size pack computed, so this must run after the
        // content is added and packed.
        setSize(getWidth() + 20, getHeight() + 10);
        // Centers the dialog horizontally on the screen, then shifts it 150 pixels left, and
        // places it 50 pixels from the top.
        setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2-getWidth()/2-150, 50);
        setVisible(false);
        // With the default close disabled, the window listener below only hides the dialog, so the
        // same instance and its widget values can be shown again.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            setVisible(false);
          }
        });
    }
    

    /**
     * Resolves the name relative to this class's package on the classpath; returns null if nothing
     * is found.
     */
    private static URL getResource(String filename) {
        return qsaedImageDialog.class.getResource(filename);
    }
    
    /**
     * Builds the content tree and assigns every slider, spinner and model field, which the
     * listeners read only when they run, so all of them are set before any user event can arrive.
     */
    public JPanel createPanel() {
        JPanel panel0 = new JPanel();
        
        // build top panel with a checkbox
        invertOpJCB = new JCheckBox("Invert contrast");
        invertOpJCB.setToolTipText("<html>To make the image " +
        		"contrast inverted. </html>");
        ActionListener invertOpListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// check the contrast state of the image
				if (((JCheckBox) ev.getSource()).isSelected()) {
					// Checking sets paramCurr.inverse true and paramPrev.inverse false; unchecking
					// sets the opposite, so the two flags always differ after a click.
					imagePanel.saed.paramCurr.inverse = true;
					imagePanel.saed.paramPrev.inverse = false;
				}
				else{
					imagePanel.saed.paramCurr.inverse = false;
					imagePanel.saed.paramPrev.inverse = true;
				}
				imagePanel.saed.makeOperation();
				imagePanel.repaint();
			}
        };
        invertOpJCB.addActionListener(invertOpListener);
        panel0.add(invertOpJCB);
        
        // build slider for overexposure
        overexposureSlider = new JSlider(1, 1000, 1);
        overexposureSlider.setPreferredSize(new Dimension(100, 25));
        // Pushes the slider value into the spinner model, and the model's own listener then sets
        // the slider back; Swing fires change events only when a value actually differs, which
        // stops the echo after one round.
        ChangeListener l8 = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int imgDegree = ((JSlider) e.getSource()).getValue();
				
				overexposureModel.setValue(imgDegree);
				imagePanel.saed.paramPrev.exposure = imagePanel.saed.paramCurr.exposure;
				imagePanel.saed.paramCurr.exposure = imgDegree;
				imagePanel.saed.makeOperation();
				imagePanel.repaint();
			}
        }; 
        overexposureSlider.addChangeListener(l8);
        // Spans the same 1 to 1000 range as the slider, so either widget can express every value
        // of the other.
        overexposureModel = 
        	new SpinnerNumberModel((int) 1, 1, 1000, 1);
        overexposureSpinner = new JSpinner(overexposureModel);
        overexposureSpinner.setPreferredSize(new Dimension(50, 25));
        ChangeListener l9 = new ChangeListener() {
        	public void stateChanged(ChangeEvent e) {
        		int imgDegree = overexposureModel.getNumber().intValue();
				overexposureSlider.setValue(imgDegree);
				imagePanel.saed.paramPrev.exposure = imagePanel.saed.paramCurr.exposure;
				imagePanel.saed.paramCurr.exposure = imgDegree;
				imagePanel.saed.makeOperation();
				imagePanel.repaint();
        	}
        };
        overexposureModel.addChangeListener(l9);
        JPanel panel1 = new JPanel();
        panel1.setBorder(new TitledBorder(new EtchedBorder(), 
        		"Overexposure"));
        panel1.add(overexposureSlider);
        panel1.add(overexposureSpinner);
        
        // build slider for resize 
        resizeSlider = new JSlider(1, 24, 8);
        resizeSlider.setPreferredSize(new Dimension(100, 25));
        // Example: the starting position 8 reads resizeVal[7] = 1.0, which matches the spinner's
        // initial 1.000.
        ChangeListener l1 = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// zoom the image; slider position n maps to resizeVal[n - 1]
				int imgScale = ((JSlider) e.getSource()).getValue();
				resizeModel.setValue((resizeVal[imgScale - 1]));
				imagePanel.saed.paramPrev.resize = imagePanel.saed.paramCurr.resize;
				imagePanel.saed.paramCurr.resize = (resizeVal[imgScale - 1]);
				// The bar length is refreshed before makeOperation, so it already reflects the new
				// paramCurr.resize when the image is redrawn.
				imagePanel.updateBarLength();
				imagePanel.saed.makeOperation();
				imagePanel.repaint();
			}
        }; 
        resizeSlider.addChangeListener(l1);
        resizeModel = 
        	new SpinnerNumberModel((double) 1.000, 0.125, 3.000, 0.125);
        resizeSpinner = new JSpinner(resizeModel);
        resizeSpinner.setPreferredSize(new Dimension(50, 25));
        ChangeListener l2 = new ChangeListener() {
        	public void stateChanged(ChangeEvent e) {
        		double imgScale = resizeModel.getNumber().doubleValue();
        		// Inverts the table lookup: 1.375 / 0.125 = 11, and position 11 reads
        		// resizeVal[10] = 1.375.
        		resizeSlider.setValue((int) (imgScale / 0.125));
        		imagePanel.saed.paramPrev.resize = imagePanel.saed.paramCurr.resize;
            	imagePanel.saed.paramCurr.resize = imgScale;
            	imagePanel.updateBarLength();
            	imagePanel.saed.makeOperation();
            	imagePanel.repaint();
        	}
        };
        resizeModel.addChangeListener(l2);
        JPanel panel2 = new JPanel();
        panel2.setBorder(new TitledBorder(new EtchedBorder(), 
        		"Image resize"));
        panel2.add(resizeSlider);
        panel2.add(resizeSpinner);
        
        // build slider for rotate image
        rotateSlider = new JSlider(-1800, 1800, 0);
        rotateSlider.setPreferredSize(new Dimension(100, 25));
        // The slider counts tenths of a degree, so its range of -1800 to 1800 covers -180 to 180
        // degrees; position 453 becomes 45.3.
        ChangeListener l3 = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// rotate the image; slider works in tenths of a degree
				double imageRotate = (double)((JSlider) e.getSource()).getValue()/10.0;
				rotateModel.setValue(imageRotate);
				imagePanel.saed.paramPrev.rotate = imagePanel.saed.paramCurr.rotate;
				imagePanel.saed.paramCurr.rotate = imageRotate;
				imagePanel.saed.makeOperation();
				imagePanel.repaint();
			}
        };
         
        rotateSlider.addChangeListener(l3);
        // Step 0.1 and the limits of -180 to 180 match the slider's tenth-degree resolution and
        // range.
        rotateModel = new SpinnerNumberModel((double) 0, -180.000, 180.000, 0.1);
        rotateSpinner = new JSpinner(rotateModel);
        rotateSpinner.setPreferredSize(new Dimension(50, 25));
        ChangeListener l4 = new ChangeListener() {
        	public void stateChanged(ChangeEvent e) {
        		double imageRotate = rotateModel.getNumber().doubleValue();
        		// Rounds instead of casting, so a product that lands just below a whole number of
        		// tenths is not cut down to the tenth below.
        		rotateSlider.setValue((int) Math.round(imageRotate * 10.0));
        		imagePanel.saed.paramPrev.rotate = imagePanel.saed.paramCurr.rotate;
            	imagePanel.saed.paramCurr.rotate = imageRotate;
            	imagePanel.saed.makeOperation();
            	imagePanel.repaint();
        	}
        };
        rotateModel.addChangeListener(l4);
         
        JPanel panel3 = new JPanel();
        panel3.setBorder(new TitledBorder(new EtchedBorder(), 
        		"Image rotate"));
        panel3.add(rotateSlider);
        panel3.add(rotateSpinner);
        
        // create slider for edge color
        edgeSlider = new JSlider(0, 255, 12);
        edgeSlider.setPreferredSize(new Dimension(100, 25));
        // Scales the 0 to 255 slider onto the span between saed.rangeSliderValue1 and
        // rangeSliderValue2; with a span of 1000, position 12 gives round(12 * 1000 / 255.0) =
        // round(47.06) = 47.
        ChangeListener l5 = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// update the edge color of the image
				int edge = ((JSlider) e.getSource()).getValue();
				edgeModel.setValue(edge);
				imagePanel.saed.paramPrev.bkgcolor = imagePanel.saed.paramCurr.bkgcolor;
				imagePanel.saed.paramCurr.bkgcolor = 
					(int) Math.round(edge * (imagePanel.saed.rangeSliderValue2 - 
							imagePanel.saed.rangeSliderValue1) / 255.0);
				imagePanel.saed.makeOperation();
				imagePanel.repaint();
			}
		};
		edgeSlider.addChangeListener(l5);
		// Starts at 12 like the slider; the spinner holds the raw 0 to 255 position, not the
		// scaled bkgcolor.
		edgeModel = new SpinnerNumberModel((int) 12, 0, 255, 1);
        edgeSpinner = new JSpinner(edgeModel);
        edgeSpinner.setPreferredSize(new Dimension(50, 25));
        ChangeListener l6 = new ChangeListener() {
        	public void stateChanged(ChangeEvent e) {
        		// Applies the same scaling as the slider listener, so paramCurr.bkgcolor gets the
        		// same value whichever widget changed.
        		int edge = edgeModel.getNumber().intValue();
        		edgeSlider.setValue(edge);
        		imagePanel.saed.paramPrev.bkgcolor = imagePanel.saed.paramCurr.bkgcolor;
        		imagePanel.saed.paramCurr.bkgcolor = 
    					(int) Math.round(edge * (imagePanel.saed.rangeSliderValue2 - 
    							imagePanel.saed.rangeSliderValue1) / 255.0);
        		imagePanel.saed.makeOperation();
            	imagePanel.repaint();
        	}
        };
        edgeModel.addChangeListener(l6);
        JPanel panel4 = new JPanel();
        panel4.setBorder(new TitledBorder(new EtchedBorder(), 
        		"Image edges"));
        panel4.add(edgeSlider);
        panel4.add(edgeSpinner);
        
        // add sliders to proper panel
        JPanel panel5 = new JPanel();
        // Stacks the four titled control groups vertically in the center of the layout.
        panel5.setLayout(new BoxLayout(panel5, BoxLayout.Y_AXIS));
        panel5.add(panel1);
        panel5.add(panel2);
        panel5.add(panel3);
        panel5.add(panel4);

        // build panel that contains the close button
        JPanel panel6 = new JPanel(); 
        closeJBN = new JButton("Close");
        // Hides rather than disposes, so the Close button behaves the same as the window's own
        // close control.
        ActionListener closeImage = new ActionListener() {
        	public void actionPerformed(ActionEvent ev){
        		setVisible(false);
        	}
        };
        closeJBN.addActionListener(closeImage);
        panel6.add(closeJBN);
        
        // add everything to the panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(panel0, BorderLayout.NORTH);
        mainPanel.add(panel5, BorderLayout.CENTER);
        mainPanel.add(panel6, BorderLayout.SOUTH);
        
        return mainPanel;
    }
    
    /**
     * Opens the dialog in its own frame, with the frame icon loaded from qsaed.png next to this
     * class.
     */
    public static void main(String[] args) {
    	JFrame frame = new JFrame();
    	frame.setIconImage(new ImageIcon(getResource("qsaed.png")).getImage());
    	JDialog dialog = new qsaedImageDialog(frame, null);
        dialog.setVisible(true);
    }
}
