/*
 * Builds a non-modal "Pattern" dialog that sits beside an image panel and holds the controls for
 * it. The constructor sizes the dialog and places it, then leaves it hidden. Closing the window
 * only hides the dialog and turns off the panel's profile display, so the same dialog can be shown
 * again. A small main method wires a frame, image panel and companion windows together to open the
 * dialog on its own.
 */
package xzli.project.emipa;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class hremControlDialog extends JDialog{
	int dialog_w, dialog_h;
	protected hremImagePanel imagePanel;
	   
	JSlider peakRadiusSlider, patternRadiusSlider,thresholdSlider;
    JCheckBox smoothBox;
    JTextField loopJTF, stepJTF;
    JSlider resolutionSlider;
    JCheckBox index2dBox,index3dBox;
    JButton extractionBtn;
    JCheckBox tipsBox;
    
    JTextField refl1h,refl1k,refl2h,refl2k,refl3h,refl3k;
    JTextField hkl1,hkl2;
    JRadioButton pixelIntensityJRB;
    JRadioButton gaussianFunctionJRB;
    
    boolean soundBool, tipsBool;
    /**
     * Formats a number with at most two fraction digits and no leading zeros in the integer part.
     */
    DecimalFormat myFormatter = new DecimalFormat("##.##");
    JFrame frame;

    public hremControlDialog(JFrame frame, hremImagePanel imagePanel){
		super(frame);
		this.frame = frame;
		setTitle("Pattern");
		setModal(false);
		getContentPane().add(createPanel());
		this.imagePanel = imagePanel;
		soundBool = true;
		tipsBool = false;
		
		// The fixed size set just after this overrides the packed size, so pack mainly makes the
		// dialog displayable before it is sized.
		pack();
		// Default width and height of the dialog
		dialog_w = 200; dialog_h = 760;
		setSize(dialog_w, dialog_h);
		
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screen_w = (int)screenSize.getWidth();
        int screen_h = (int)screenSize.getHeight();
	
        // Puts the dialog right of the screen centre and about 400 pixels above the vertical
        // middle; on a 1920x1080 screen this gives x = (1920+770)/2 = 1345 and y = (1080-800)/2 =
        // 140.
        setLocation((screen_w+800-30)/2, (screen_h-800)/2);
		setVisible(false);	
		// Closing must go through the listener below, so the dialog is hidden rather than disposed
		// and can be shown again.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter(){
        	public void windowClosing(WindowEvent e){
        		setVisible(false);
        		// Refers to the constructor's imagePanel parameter, which is the same object as
        		// the field assigned above.
        		imagePanel.showProfile = false;
        	}
        });
		
	}
	 private URL getResource(String s) {
        // Resolves the name relative to this class's package, as main does for the icon.
        return hremControlDialog.class.getResource(s);
    }
    private JPanel createPanel(){
    	JPanel panel = new JPanel();
    	return panel;
    }
    public static void main(String args[]){
    	JFrame foo=new JFrame();
    	foo.setIconImage(new ImageIcon (hremControlDialog.class.getResource("ipa24.png")).getImage());
    	foo.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
            	// Closing the main frame ends the whole JVM, including the dialog and the other
            	// windows.
            	System.exit(0);
            }
        });
    	
    	foo.setLocation(20,20);
    	
    	foo.setSize(800, 600);
		hremDigitalViewer viewer = new hremDigitalViewer(16,16);
		hremProfileFrame profileFrame = new hremProfileFrame();
   	    fftDisplayPanel fftPanel = new fftDisplayPanel();
   	    // The image panel receives the host frame, the profile frame and the FFT panel, so these
   	    // must be built before it.
   	    hremImagePanel imagePanel = new hremImagePanel(foo, profileFrame, fftPanel);
   	    foo.getContentPane().add(imagePanel);
		hremControlDialog controlD = new hremControlDialog(foo, imagePanel);
		controlD.setVisible(true);
		
    }
}
