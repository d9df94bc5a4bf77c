/*
 * Non-modal "Lattice" dialog that edits three (H, K) reflection index pairs and two radii, and
 * writes them into a shared qsaedImagePanel, which does the lattice fitting and painting. Search
 * parses the six index fields into the panel's h2d and k2d arrays and calls setLattice. The two
 * sliders set peakRadius and patternRadius live. Refine calls the panel's refine and switches the
 * view from the selected reflections to all reflections. Closing the window hides the dialog
 * rather than disposing it, and main wires up a standalone test window around it.
 */
package xzli.project.qsaed;

import java.awt.Dimension;
import java.awt.GridLayout;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class qsaedLatticeDialog extends JDialog {

	DecimalFormat myFormatter = new DecimalFormat("##.##");
	JFrame frame;

	JCheckBox tipsBox;
	JSlider peakRadiusSlider, patternRadiusSlider;
	JTextField refl1h, refl1k, refl2h, refl2k, refl3h, refl3k;
	JSlider thresholdSlider;
	/**
	 * tipsBool gates the hint dialogs shown by Search and Refine, and soundBool gates their beeps;
	 * the constructor starts with sound on and tips off.
	 */
	boolean tipsBool, soundBool;
	
    /**
     * Shared model for every listener below. The listeners read this field only when an event
     * fires, so it may be assigned after createPanel has built them.
     */
    protected qsaedImagePanel imagePanel;
	public qsaedLatticeDialog(JFrame jframe, qsaedImagePanel qsaedimagepanel) {
		super(jframe);
		frame = jframe;
		setTitle("Lattice");
		setModal(false);
		// The panel is built before imagePanel is set. This works because the listeners reach
		// imagePanel through the dialog at event time, not at creation.
		getContentPane().add(createPanel());

        imagePanel = qsaedimagepanel;

        soundBool = true;
        tipsBool = false;

		// pack must come before the size is read; before layout, getWidth and getHeight return 0,
		// and those zeros would be handed to the image panel.
		pack();

        imagePanel.dialog_w = getWidth();
        imagePanel.dialog_h = getHeight();

		Dimension localDimension = Toolkit.getDefaultToolkit().getScreenSize();
		int i = (int) localDimension.getWidth();
		int j = (int) localDimension.getHeight();
		// Places the dialog right of centre. On a 1920x1080 screen x=(1920+800-30)/2=1345 and
		// y=(1080-800)/2=140; y goes negative on screens shorter than 800 pixels.
		setLocation((i + 800 - 30) / 2, (j - 800) / 2);
		setVisible(false);
		// 0 is DO_NOTHING_ON_CLOSE, so the title-bar close only runs the window listener below.
		setDefaultCloseOperation(0);
		// Closing through the window frame also clears the marked reflections and the profile, so
		// the dialog reopens with a clean image. The Close button, by contrast, only hides it.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowevent) {
				setVisible(false);
                imagePanel.resetRefls();
                imagePanel.reflsMark = false;
                imagePanel.showProfile = false;
			}

		});
	}

	/**
	 * While true, it fixes the preferred sizes of the lattice group (160x270) and the button strip
	 * (160x60) in createPanel.
	 */
	boolean add_this_line = true; 

	/**
	 * Resolves names relative to qsaedControlDialog's class, so paths are looked up from that
	 * class's package.
	 */
	private URL getResource(String s) {
		return qsaedControlDialog.class.getResource(s);
	}

	/**
	 * Stacks three blocks vertically: the tips check box, the titled "2D Lattice" group (index
	 * grid plus search and refine controls), and the Parameters/Close strip.
	 */
	private JPanel createPanel() {
        JPanel mainPanel = new JPanel();
    	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

    	JPanel tipsPanel = new JPanel();
    	tipsBox = new JCheckBox("With hints and tips");
    	tipsBox.setToolTipText("<html>To show a dialogue to clarify the usage of each button above. </html>");
    	ActionListener tipslistener = new ActionListener() {

    		public void actionPerformed(ActionEvent actionevent) {
    			JCheckBox jcheckbox = (JCheckBox) actionevent.getSource();
    			if (jcheckbox.isSelected()) {
    				tipsBool = true;
    			}
    			else {
    				tipsBool = false;
    			}
    		}
    	};
    	tipsBox.addActionListener(tipslistener);

    	tipsPanel.add(tipsBox);
    	mainPanel.add(tipsPanel);

        JPanel tranPanel = new JPanel();
        if (add_this_line) {
            tranPanel.setPreferredSize(new Dimension(160, 270));
        }
        tranPanel.setLayout(new BoxLayout(tranPanel, BoxLayout.Y_AXIS));
        tranPanel.setBorder(new TitledBorder(new EtchedBorder(), "2D Lattice"));

        JPanel savePanel = new JPanel();
        // Four rows by three columns: one header row plus one row per reflection. The add calls
        // further down fill it left to right, row by row.
        savePanel.setLayout(new GridLayout(4, 3, 5, 5));
        
		// Default indices are (1,0), (0,1) and (-1,0), so Search can run without any typing.
		refl1h = new JTextField("1", 4);
        refl1h.setPreferredSize(new Dimension(40, 20));
        refl1h.addActionListener(new ActionListener() {

        	public void actionPerformed(ActionEvent actionevent) {
        	}
        });
		refl1k = new JTextField("0", 4);
        refl1k.setPreferredSize(new Dimension(40, 20));
        refl1k.addActionListener(new ActionListener() {

        	public void actionPerformed(ActionEvent actionevent) {
        	}
        });
		refl2h = new JTextField("0", 4);
        refl2h.setPreferredSize(new Dimension(40, 20));
        refl2h.addActionListener(new ActionListener() {

        	public void actionPerformed(ActionEvent actionevent) {
        	}
        });
		refl2k = new JTextField("1", 4);
        refl2k.setPreferredSize(new Dimension(40, 20));
        refl2k.addActionListener(new ActionListener() {

        	public void actionPerformed(ActionEvent actionevent) {
        	}
        });
		refl3h = new JTextField("-1", 4);
        refl3h.setPreferredSize(new Dimension(40, 20));
        refl3h.addActionListener(new ActionListener() {

        	public void actionPerformed(ActionEvent actionevent) {
        	}
        });
		refl3k = new JTextField("0", 4);
        refl3k.setPreferredSize(new Dimension(40, 20));
        refl3k.addActionListener(new ActionListener() {

        	public void actionPerformed(ActionEvent actionevent) {
        	}
        });

        JPanel histPanel = new JPanel();
        // One column of six cells, filled in add order: Search, range label, range slider, radius
        // label, radius slider, Refine.
        histPanel.setLayout(new GridLayout(6, 1, 5, 5));
        JButton searchButton = new JButton("Search");
        searchButton.setPreferredSize(new Dimension(148, 20));
        searchButton.addActionListener(new ActionListener () {
        	public void actionPerformed(ActionEvent e) {
        		// The hint and the beep come before the validity check, so both happen even when
        		// the panel rejects the input and nothing is parsed.
        		if(tipsBool)
        			new messageDialog(frame, "Before Refinement",
        			"<html>Adjust Refl. Rang and Radius "+
        			"<br>to get the reflections in circles "+
        			"<br>before making a refinement. </html>");
        		if(soundBool) {
        			Toolkit toolkit = Toolkit.getDefaultToolkit();
        			toolkit.beep();
        		}
        		if(imagePanel.isInputValid()) {
        			String rh1 = refl1h.getText();
        			String rk1 = refl1k.getText();
        			String rh2 = refl2h.getText();
        			String rk2 = refl2k.getText();
        			String rh3 = refl3h.getText();
        			String rk3 = refl3k.getText();
        			
        			// Removing every whitespace character lets " - 1 " parse as -1; the trim that
        			// follows then has nothing left to strip.
        			String rh1_trimmed = rh1.replaceAll("\\s+","").trim();
        			String rk1_trimmed = rk1.replaceAll("\\s+","").trim();
        			String rh2_trimmed = rh2.replaceAll("\\s+","").trim();
        			String rk2_trimmed = rk2.replaceAll("\\s+","").trim();
        			String rh3_trimmed = rh3.replaceAll("\\s+","").trim();
        			String rk3_trimmed = rk3.replaceAll("\\s+","").trim();
        			
        			// The fields are parsed in order. If, say, the third one fails, h2d[0], k2d[0]
        			// and h2d[1] already hold the new values, setLattice is skipped, and the error
        			// dialog is shown.
        			try {
        			imagePanel.h2d[0] = Integer.parseInt(rh1_trimmed);
        			imagePanel.k2d[0] = Integer.parseInt(rk1_trimmed);
        			imagePanel.h2d[1] = Integer.parseInt(rh2_trimmed);
        			imagePanel.k2d[1] = Integer.parseInt(rk2_trimmed);
        			imagePanel.h2d[2] = Integer.parseInt(rh3_trimmed);
        			imagePanel.k2d[2] = Integer.parseInt(rk3_trimmed);
        			} catch (NumberFormatException nfe) {
        				new messageDialog(frame, "Invalid Input",
        				"<html>Reflection indices H and K "+
        				"<br>must be integers.</html>");
        				return;
        			}
        			
        			// The lattice is rebuilt from the new indices first, then only the selected
        			// reflections are drawn.
        			imagePanel.setLattice();
        			imagePanel.showSelectedRefls = true;
        			imagePanel.showAllRefls = false;
        			imagePanel.repaint();
        		}
        	}
        });
        // Horizontal slider, range 5..100, starting at 25. The panel's peakRadius only takes a
        // slider value once the slider is moved.
        peakRadiusSlider = new JSlider(0, 5, 100,25);
        peakRadiusSlider.setPreferredSize(new Dimension(100, 10));
        peakRadiusSlider.addChangeListener(new ChangeListener () {
        	public void stateChanged(ChangeEvent ce) {
        		int i = ((JSlider)ce.getSource()).getValue();
        		imagePanel.peakRadius = i;
        		imagePanel.showSelectedRefls = true;
        		imagePanel.showAllRefls = false;
        		imagePanel.repaint();
        	}
        });
        // Horizontal slider, range 10..500, starting at 200.
        patternRadiusSlider = new JSlider(0, 10, 500,200);
        patternRadiusSlider.setPreferredSize(new Dimension(100, 10));
        patternRadiusSlider.addChangeListener(new ChangeListener () {
        	public void stateChanged(ChangeEvent ce) {
        		int i = ((JSlider)ce.getSource()).getValue();
        		imagePanel.patternRadius = i;
        		// resolution is raised to follow the range, never lowered here. With resolution
        		// 150, moving the slider to 200 sets it to 200; moving back to 100 leaves it at
        		// 200.
        		if(imagePanel.patternRadius > imagePanel.resolution) {
        			imagePanel.resolution = imagePanel.patternRadius;
        		}
        		imagePanel.showSelectedRefls = true;
        		imagePanel.showAllRefls = false;
        		imagePanel.repaint();
        	}
        });
        JButton refineButton = new JButton("Refine");
        refineButton.setPreferredSize(new Dimension(148, 20));
        refineButton.addActionListener(new ActionListener () {
        	public void actionPerformed(ActionEvent e) {
        		if(tipsBool)
        			new messageDialog(frame, "After Refinement",
        			"<html>Click Refine button a few "+
        			"<br>times, Restult should be stable "+
        			"<br>otherwise Search again.</html>");
        		if(imagePanel.isInputValid()) {
        			imagePanel.refine();
        			// After refining, resolution is set equal to patternRadius, which can lower it
        			// again, and the view switches to all reflections.
        			imagePanel.resolution = imagePanel.patternRadius;
        			imagePanel.showSelectedRefls = false;
        			imagePanel.showAllRefls = true;
        			imagePanel.repaint();
        			// Unlike Search, Refine beeps only after the panel has accepted the input.
        			Toolkit toolkit = Toolkit.getDefaultToolkit();
        			if(soundBool)
        				toolkit.beep();
        		}
        	}
        });
        // Header row first, then the three reflection rows, in the order the 4x3 grid expects.
        savePanel.add(new JLabel("Refls.", SwingConstants.RIGHT));
        savePanel.add(new JLabel("H", SwingConstants.CENTER));
        savePanel.add(new JLabel("K", SwingConstants.CENTER));
        savePanel.add(new JLabel("1.", SwingConstants.CENTER));
        savePanel.add(refl1h);
        savePanel.add(refl1k);
        savePanel.add(new JLabel("2.", SwingConstants.CENTER));
        savePanel.add(refl2h);
        savePanel.add(refl2k);
        savePanel.add(new JLabel("3.", SwingConstants.CENTER));
        savePanel.add(refl3h);
        savePanel.add(refl3k);
        histPanel.add(searchButton);
        histPanel.add(new JLabel("Refl. Range", SwingConstants.CENTER));
        histPanel.add(patternRadiusSlider);
        histPanel.add(new JLabel("Refl. Radius", SwingConstants.CENTER));
        histPanel.add(peakRadiusSlider);
        histPanel.add(refineButton);
        tranPanel.add(savePanel);
        tranPanel.add(histPanel);
        mainPanel.add(tranPanel);
        
        JPanel closePanel = new JPanel();
        if (add_this_line) {
        	closePanel.setPreferredSize(new Dimension(160, 60));
        }

        JButton paraButton = new JButton("Parameters");
        paraButton.setPreferredSize(new Dimension(148, 20));
        paraButton.setToolTipText("Make sure the scale bar is calibrated.");
        paraButton.addActionListener(new ActionListener () {
        	public void actionPerformed(ActionEvent e) {
        		// Shows the image panel's parameter table; the dialog only toggles its visibility.
        		imagePanel.table.setVisible(true);
        	}
        });
        
        JButton closeButton = new JButton("Close");
        closeButton.setPreferredSize(new Dimension(148, 20));
        closeButton.addActionListener(new ActionListener () {
        	public void actionPerformed(ActionEvent e) {
        		// Hides the dialog but keeps the marked reflections, unlike closing through the
        		// window frame.
        		setVisible(false);
        	}
        });
        closePanel.add(paraButton);
        closePanel.add(closeButton);
        mainPanel.add(closePanel);

        return mainPanel;
	}

	/**
	 * Standalone launch: opens the main 800x600 window (closing it exits the program), builds the
	 * image panel with its viewer and line profile, and shows this dialog on top of it.
	 */
	public static void main(String args[]) {
		qsaedGUI qsaedgui = new qsaedGUI();
        
		qsaedgui.setIconImage((new ImageIcon(qsaedLatticeDialog.class.getResource("qsaed20.png"))).getImage());
        qsaedgui.setLocation(20, 20);
        qsaedgui.setSize(800, 600);
        qsaedgui.setVisible(true);
        qsaedgui.addWindowListener(new WindowAdapter() {

        	public void windowClosing(WindowEvent windowevent) {
        		System.exit(0);
        	}

		});
        qsaedDigitalViewer colorviewer = new qsaedDigitalViewer(16, 16);
        qsaedLineProfile lineprofile = new qsaedLineProfile(600);
        qsaedImagePanel imagepanel = new qsaedImagePanel(qsaedgui, lineprofile, colorviewer);
        qsaedLatticeDialog dialog = new qsaedLatticeDialog(qsaedgui, imagepanel);
        dialog.setVisible(true);
    }
}
