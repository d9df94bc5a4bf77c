/*
 * Builds a non-modal dialog whose controls drive reflection-lattice quantification on a shared
 * qsaedImagePanel. Users enter three reference reflections and search for a lattice, tune range
 * and radius sliders, and refine it. They can then prepare a background profile, extract
 * intensities, and re-index every reflection against two new basis vectors. Each handler writes
 * straight into the image panel's fields (and into its saed.bkg profile), then repaints, so the
 * panel holds nearly all shared state. Prepare hands the panel's current v0, v1 and v2 vectors and
 * radii to the background profile, and Extract also resets several controls on the adjustment
 * dialog.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import xzli.project.emipa.linearEquation;

public class qsaedQuantificationDialog extends JDialog {
	
	/**
	 * Shared with the owner window; every action in this dialog reads or mutates this panel rather
	 * than keeping its own copy of the data.
	 */
	protected qsaedImagePanel imagePanel;
	
	/**
	 * Refl. Radius, Refl. Range and an unused threshold slot; the first two feed peakRadius and
	 * patternRadius on the panel.
	 */
	JSlider peakRadiusSlider, patternRadiusSlider, thresholdSlider;
	
	JCheckBox tipsBox;
	JTextField refl1h, refl1k, refl2h, refl2k, refl3h, refl3k;
	/**
	 * soundBool is assigned only in the constructor, so every handler that checks it beeps;
	 * tipsBool follows the hint checkbox.
	 */
	boolean soundBool, tipsBool;
	
	DecimalFormat myFormatter = new DecimalFormat("##.##");
	
	JFrame frame;
	
	/**
	 * Gates the fixed preferred sizes of the three titled panels; while false each panel sizes to
	 * its content.
	 */
	boolean add_this_line = false;

	/**
	 * Kept as a field so the Refl. Range slider can mirror its value into this one.
	 */
	JSlider resolutionSlider;
	
	/**
	 * Target of the control resets done after Extract.
	 */
	protected qsaedAdjustmentDialog adjustmentDialog;
	
	JCheckBox smoothBox;
	
	JTextField loopJTF, stepJTF;
	
	JRadioButton pixelIntensityJRB, gaussianFunctionJRB;
	
	JButton extractionBtn;
	
	/**
	 * Components of the two new basis vectors used by Transform, with defaults (1,0) and (0,1).
	 */
	JTextField vector1h, vector1k, vector2h, vector2k;
	
	JButton transformBtn, vectorsBtn;
	
	/**
	 * Builds the widgets before storing imagePanel, which is safe because the handlers only
	 * dereference the field later, when the user acts.
	 */
	public qsaedQuantificationDialog(JFrame frame,qsaedImagePanel imagePanel, qsaedAdjustmentDialog adjustmentDialog) {
		super(frame);
		this.frame = frame;
		setTitle("Quantification");
		setModal(false);
		getContentPane().add(createPanel());
		this.imagePanel = imagePanel;
		this.adjustmentDialog = adjustmentDialog;
		soundBool = true;
		tipsBool = false;
        pack();
        // Width is pinned at 220 pixels regardless of the packed width; 20 pixels are added to the
        // packed height.
        setSize(220,getHeight()+20);
        setLocationRelativeTo(null); //it should be placed after the setBounds
        setVisible(false);
        
        // Disables the default close so the listener below decides what closing does.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
        	public void windowClosing(WindowEvent e) {
        		setVisible(false); //Hide it, but do not dispose.
        		// Closing by the window frame also clears the panel's reflection state and profile
        		// flag, while the dialog is only hidden.
        		qsaedQuantificationDialog.this.imagePanel.resetRefls();
        		qsaedQuantificationDialog.this.imagePanel.reflsMark = false;
        		qsaedQuantificationDialog.this.imagePanel.showProfile = false;
        	}
        });
	}
	
    /**
     * Resolves a name relative to this class's package on the classpath; Class.getResource returns
     * null when nothing matches.
     */
    private URL getResource(String filename) {
        final URL url = qsaedQuantificationDialog.class.getResource(filename);
        return url;
    }

	/**
	 * Assembles the whole content tree: hint checkbox on top, the Lattice, Background, Intensity
	 * and Systematical absences panels stacked in the middle, and a Close button at the bottom.
	 */
	private JPanel createPanel() {
        JPanel jp = new JPanel();

        tipsBox = new JCheckBox("With hints and tips");
        tipsBox.setToolTipText("<html>To show a dialogue to clarify the usage of each button above. </html>");
        // Keeps tipsBool equal to the checkbox state, so each button shows its hint dialog only
        // while the box is ticked.
        ActionListener tipsListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JCheckBox checkBox = (JCheckBox) e.getSource();
                if (checkBox.isSelected()) {
                	tipsBool = true;
                } else {
                	tipsBool = false;
                }
            }
        };
        tipsBox.addActionListener(tipsListener);
        jp.add(tipsBox);
        
        JPanel peaksP = new JPanel();
        peaksP.setToolTipText("Excluding the extincted reflections");
        if(add_this_line) peaksP.setPreferredSize(new Dimension(160,240));
		peaksP.setLayout(new BoxLayout(peaksP, BoxLayout.Y_AXIS));
		peaksP.setBorder(new TitledBorder(new EtchedBorder(),"Lattice"));
		JPanel peaksJP = new JPanel();
        // Four rows of three cells: a header row, then one row per reference reflection, filled in
        // the order of the add calls further down.
        peaksJP.setLayout(new GridLayout(4,3,10,5)); //nRows,mCols,hgap,vgap
		// The Enter-key listeners on these six fields are empty; the values are read only when
		// Search or Transform runs.
		refl1h = new JTextField("1",3); refl1h.setPreferredSize(new Dimension(30, 20));
        refl1h.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {	
            }
        });
        refl1k = new JTextField("0",3); refl1k.setPreferredSize(new Dimension(30, 20));
        refl1k.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {	
            }
        });
        refl2h = new JTextField("0",3); refl2h.setPreferredSize(new Dimension(30, 20));
        refl2h.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {	
            }
        });
        refl2k = new JTextField("1",3); refl2k.setPreferredSize(new Dimension(30, 20));
        refl2k.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {	
            }
        });
        refl3h = new JTextField("-1",3); refl3h.setPreferredSize(new Dimension(30, 20));
        refl3h.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {	
            }
        });
        refl3k = new JTextField("0",3); refl3k.setPreferredSize(new Dimension(30, 20));
        refl3k.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {	
            }
        });
        JPanel setupP = new JPanel();
		setupP.setLayout(new GridLayout(4,1,1,1)); //rows, cols, hgap, vgap
		JButton setupJB = new JButton("Search");
		setupJB.setPreferredSize(new Dimension(148, 20));
		// Search copies the three (H, K) pairs into the panel's h2d/k2d arrays and asks the panel
		// to build the lattice, then shows only the selected reflections.
		setupJB.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {	
				// The hint and the beep come before the validity check, so they occur even when
				// the search is abandoned.
				if(tipsBool) {
	                  new messageDialog(
				                frame,
				                "Before Refinement",
				                "<html>Adjust Refl. Rang and Radius <br>to get the reflections in circles <br>before making a refinement. </html>");
				}
				if(soundBool)
					Toolkit.getDefaultToolkit().beep();
				if(!imagePanel.isInputValid()) {
					return;
				}
				String str1 = refl1h.getText();
				String str2 = refl1k.getText();
				String str3 = refl2h.getText();
				String str4 = refl2k.getText();
				String str5 = refl3h.getText();
				String str6 = refl3k.getText();
				// Removes every whitespace run, so an entry such as " - 1 " becomes "-1" before
				// parsing.
				str1 = str1.replaceAll("\\s+","").trim();
				str2 = str2.replaceAll("\\s+","").trim();
				str3 = str3.replaceAll("\\s+","").trim();
				str4 = str4.replaceAll("\\s+","").trim();
				str5 = str5.replaceAll("\\s+","").trim();
				str6 = str6.replaceAll("\\s+","").trim();
				
				// Values are stored one by one; if, say, the third field fails to parse, indices 0
				// of h2d and k2d have already been overwritten when the error dialog appears.
				try {
				imagePanel.h2d[0] = Integer.parseInt(str1);
	            imagePanel.k2d[0] = Integer.parseInt(str2);
	            imagePanel.h2d[1] = Integer.parseInt(str3);
	            imagePanel.k2d[1] = Integer.parseInt(str4);
	            imagePanel.h2d[2] = Integer.parseInt(str5);
	            imagePanel.k2d[2] = Integer.parseInt(str6);
				} catch (NumberFormatException nfe) {
					new messageDialog(frame, "Invalid Input",
					"<html>Reflection indices H and K "+
					"<br>must be integers.</html>");
					return;
				}
				imagePanel.setLattice();
				imagePanel.showSelectedRefls = true;
				imagePanel.showAllRefls = false;
	            imagePanel.repaint();
			}
		});
		// Orientation 0 is horizontal; range 5 to 100 with a start of 25.
		peakRadiusSlider = new JSlider(0,5,100,25);
		peakRadiusSlider.setPreferredSize(new Dimension(100,10));
		peakRadiusSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
                JSlider source = (JSlider)e.getSource();
                int y = source.getValue();
				imagePanel.peakRadius = y;
				imagePanel.showSelectedRefls = true;
				imagePanel.showAllRefls = false;
	            imagePanel.repaint();
			}
		});
		patternRadiusSlider = new JSlider(0,10,500,200);
		patternRadiusSlider.setPreferredSize(new Dimension(100,10));
		// The range slider and the resolution slider mirror each other; the recursion stops
		// because JSlider fires no change event when set to its current value.
		patternRadiusSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
                JSlider source = (JSlider)e.getSource();
                int y = source.getValue();
                imagePanel.patternRadius = y;
                // Covers the case where the resolution slider already shows y and so fires no
                // event. Example: resolution slider at 200, range dragged to 250;
                // resolutionSlider's listener sets resolution to 250 and shows all reflections.
                // Control then returns here, where the selected-only view is restored.
                if(y>imagePanel.resolution)
                	imagePanel.resolution = y;
                resolutionSlider.setValue(y);
				imagePanel.showSelectedRefls = true;
				imagePanel.showAllRefls = false;
	            imagePanel.repaint();
			}
		});
		JButton refineJB = new JButton(" Refine ");
		refineJB.setPreferredSize(new Dimension(148, 20));
		// Refine runs the panel's refinement and then switches the display to all reflections,
		// with the intensity radius reset to the current pattern range.
		refineJB.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {	
				if(tipsBool) {
	                  new messageDialog(
				                frame,
				                "After Refinement",
				                "<html>Click Refine button a few <br>times, Restult should be stable <br>otherwise Search again.</html>");
				}
				if(!imagePanel.isInputValid()) {
					return;
				}
				imagePanel.refine();	
				imagePanel.resolution = imagePanel.patternRadius;
				imagePanel.showSelectedRefls = false;
				imagePanel.showAllRefls = true;
				imagePanel.repaint(); //Repaint is REQUIRED after RESET
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				if(soundBool)
					toolkit.beep();
			}
		});
        peaksJP.add(new JLabel("Refls.", SwingConstants.CENTER));
        peaksJP.add(new JLabel("H", SwingConstants.CENTER));
        peaksJP.add(new JLabel("K", SwingConstants.CENTER));
        peaksJP.add(new JLabel("1.", SwingConstants.CENTER));
        peaksJP.add(refl1h);
        peaksJP.add(refl1k);
        peaksJP.add(new JLabel("2.", SwingConstants.CENTER));
        peaksJP.add(refl2h);
        peaksJP.add(refl2k);
        peaksJP.add(new JLabel("3.", SwingConstants.CENTER));
        peaksJP.add(refl3h);
        peaksJP.add(refl3k);
        JPanel setupJP = new JPanel();
        setupJP.add(setupJB);
        JPanel threshJP = new JPanel();
        threshJP.add(refineJB);
        setupP.add(new JLabel("Refl. Range", SwingConstants.CENTER));
        setupP.add(patternRadiusSlider);
        setupP.add(new JLabel("Refl. Radius", SwingConstants.CENTER));
        setupP.add(peakRadiusSlider);
        peaksP.add(peaksJP);
        peaksP.add(setupJP);
        peaksP.add(setupP);
        peaksP.add(threshJP);
        
        JPanel bkgdP = new JPanel();
        if(add_this_line) bkgdP.setPreferredSize(new Dimension(160,80));
        bkgdP.setLayout(new GridLayout(2,1));
        bkgdP.setBorder(new TitledBorder(new EtchedBorder(),"Background"));
        JPanel bkgdJP = new JPanel();
		smoothBox = new JCheckBox("Smooth",true);
		smoothBox.setToolTipText("<html>Generate the background curve<br> with or without a smooth process.</html>");
		smoothBox.addItemListener(new ItemListener() {
		    public void itemStateChanged(ItemEvent e) {
		    }
		});
		bkgdJP.add(smoothBox);
		JButton prepareJB = new JButton("Prepare");
		prepareJB.setPreferredSize(new Dimension(148, 20));
        // Prepare sizes and shows the background profile window, passes it the current lattice
        // vectors and radii, and builds the 1D background with fixed smoothing settings.
        prepareJB.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(tipsBool) {
	                  new messageDialog(
				                frame,
				                "Be patient ...",
				                "<html>Calculate background data.<br>It may take a few minuters.</html>");
				}
				// The profile window is ut_size wide and half as tall, e.g. 600 by 300 when
				// ut_size is 600.
				imagePanel.saed.bkg.setSize(imagePanel.saed.paramCurr.ut_size, imagePanel.saed.paramCurr.ut_size/2);
				imagePanel.saed.bkg.setVisible(true);
		        //The following is only for profile, it is not 2D version
		        imagePanel.saed.bkg.setParam(imagePanel.v0x, imagePanel.v0y, imagePanel.v1x, imagePanel.v1y, imagePanel.v2x, imagePanel.v2y,
		        		                imagePanel.peakRadius, imagePanel.resolution);
		        // Smoothing loop and step are fixed at 1 and 3 here; the checkbox only chooses
		        // whether smoothing runs.
		        imagePanel.saed.bkg.smooth_loop = 1;
		        imagePanel.saed.bkg.smooth_step = 3;
		        imagePanel.saed.bkg.prepareProfile(smoothBox.isSelected());    //Prepare background data for 1D view
		        imagePanel.saed.bkg.repaint();
			}
		});
		JPanel prepareJP = new JPanel();
		prepareJP.add(prepareJB);
		bkgdP.add(bkgdJP);
        bkgdP.add(prepareJP);
        
        JPanel intensityP = new JPanel();
        if(add_this_line) intensityP.setPreferredSize(new Dimension(160,180));
        intensityP.setLayout(new BoxLayout(intensityP, BoxLayout.Y_AXIS));
        intensityP.setBorder(new TitledBorder(new EtchedBorder(),"Intensity"));
		resolutionSlider = new JSlider(0,10,500,200);
		resolutionSlider.setPreferredSize(new Dimension(100,20));
		// Sets the intensity radius, mirrors it to the range slider, and pushes the same value to
		// the background profile's R before repainting both views.
		resolutionSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
                JSlider source = (JSlider)e.getSource();
                int y = source.getValue();
                patternRadiusSlider.setValue(y);
				imagePanel.resolution = y;
				imagePanel.showSelectedRefls = false;
				imagePanel.showAllRefls = true;
	            imagePanel.repaint();
	            //update the background radius & replot.
	            imagePanel.saed.bkg.R = y;
	            imagePanel.saed.bkg.repaint();
			}
		});
		pixelIntensityJRB = new JRadioButton("Sum of pixel intensity", true);
		gaussianFunctionJRB = new JRadioButton("2D Gaussian function");
        JPanel  pixelIntensityJP = new JPanel();
        pixelIntensityJP.add(pixelIntensityJRB);
        JPanel gaussianFunctionJP = new JPanel();
        gaussianFunctionJP.add(gaussianFunctionJRB);
        // The group keeps exactly one method selected, starting with the pixel sum, so one of the
        // two intensity calls below always runs.
        ButtonGroup group = new ButtonGroup();
        group.add(pixelIntensityJRB);
        group.add(gaussianFunctionJRB);
        JPanel resolutionJP = new JPanel();
        resolutionJP.add(new JLabel("Resolution"));
        intensityP.add(resolutionJP);
        intensityP.add(resolutionSlider);
        intensityP.add(pixelIntensityJP);
        intensityP.add(gaussianFunctionJP);
        extractionBtn = new JButton("Extract");
        extractionBtn.setPreferredSize(new Dimension(80, 20));
        extractionBtn.setToolTipText("Integrated intensity \u2212 Background intensity" );
        // Extract computes intensities by the chosen method, switches the panel to the intensity
        // view, then returns the adjustment dialog to its starting state.
        extractionBtn.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(tipsBool) {
	                  new messageDialog(
				                frame,
				                "Intensity",
				                "<html>Define Resolution first and <br>choose a method for intensities <br>of refractions.</html>");
				}
				if(!imagePanel.isInputValid()) {
					return;
				}
				if(pixelIntensityJRB.isSelected())
	        		imagePanel.intensity();
	        	else if(gaussianFunctionJRB.isSelected())
	        		imagePanel.intensity2();
				
				imagePanel.showSelectedRefls = false; //hide last view
				imagePanel.showAllRefls = false;
				imagePanel.showIntensity = true;
				imagePanel.repaint();
				
				// Scaling label, slider position 9, first list entry with its p1 text, and Friedel
				// checked are restored together so the adjustment dialog matches freshly extracted
				// intensities.
				adjustmentDialog.overallLabel.setText("Scaling x 1.0");
	            adjustmentDialog.overallSlider.setValue(9);
	            adjustmentDialog.list.setSelectedIndex(0);//restore to p1 group again
	            adjustmentDialog.wpgrJTA.setText(qsaedAdjustmentDialog.p1);
	            adjustmentDialog.FriedelJCB.setSelected(true);

				Toolkit toolkit = Toolkit.getDefaultToolkit();
				if(soundBool)
					toolkit.beep();
			}
		});
		JButton colorJB = new JButton("Color");
		colorJB.setPreferredSize(new Dimension(80, 20));
		colorJB.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				Color temp = imagePanel.pattern_color; //remember previous color
				Color chosen = JColorChooser.showDialog(qsaedQuantificationDialog.this,"Pick Color ", temp);
				if(chosen != null) //keep the previous color when the chooser is cancelled
					imagePanel.pattern_color = chosen;
				imagePanel.repaint();
			}
		});
		JPanel extractJP = new JPanel();
		extractJP.add(extractionBtn);
		extractJP.add(colorJB);
		intensityP.add(extractJP);
		
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel transP = new JPanel(new GridBagLayout());
		transP.setBorder(new TitledBorder(new EtchedBorder(), "Systematical absences"));
		transP.setToolTipText("Re-index reflection including systematical absences");
		vector1h = new JTextField("1",4);
		vector1k = new JTextField("0",4);
		vector2h = new JTextField("0",4);
		vector2k = new JTextField("1",4);
		transformBtn = new JButton("Transform");
		transformBtn.setPreferredSize(new Dimension(148, 20));
        // Transform re-indexes every reflection against the two new basis vectors and recomputes
        // the panel's basis from the same reflections.
        transformBtn.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				// Initial values are overwritten on success; if any field fails to parse, the
				// handler prints a message and returns before anything on the panel changes.
				int ir1h = 1, ir1k = 1, ir2h = 1, ir2k = 1;
				int vec1h = 1, vec1k=1, vec2h=1, vec2k=1;
				try {
				// Reference reflections come from the Lattice text fields as currently typed, not
				// from the h2d/k2d values stored by the last Search, and the third reflection is
				// not used.
				ir1h = Integer.parseInt(refl1h.getText());
				ir1k = Integer.parseInt(refl1k.getText());
				ir2h = Integer.parseInt(refl2h.getText());
				ir2k = Integer.parseInt(refl2k.getText());
				vec1h = Integer.parseInt(vector1h.getText());
				vec1k = Integer.parseInt(vector1k.getText());
				vec2h = Integer.parseInt(vector2h.getText());
				vec2k = Integer.parseInt(vector2k.getText());
				} catch (NumberFormatException e) {
		            System.out.println("NumberFormatException occurred"); 
		            return;
		        }
				// Each reflection's (h2, k2) is expressed as ih times reference 1 plus ik times
				// reference 2 by Cramer's rule. Those coefficients are then mapped onto the new
				// vectors to give (p, q). Example: references (1,0) and (0,1), new vectors (2,0)
				// and (0,1), reflection (3,1) gives ih 3, ik 1, p 6, q 1.
				for(int i=0; i<imagePanel.refls.size(); i++) {
					qsaedData refl = (qsaedData)imagePanel.refls.get(i);
					double tmp_h = (refl.h2*ir2k-refl.k2*ir2h)/(ir1h*ir2k-ir1k*ir2h);
					// This denominator is the negated determinant of the line above, paired with a
					// negated numerator, so both coefficients share one system.
					double tmp_k = (refl.h2*ir1k-refl.k2*ir1h)/(ir2h*ir1k-ir2k*ir1h);
					int ih = (int)tmp_h;
					int ik = (int)tmp_k;
					refl.p = ih*vec1h+ik*vec2h;
					refl.q = ih*vec1k+ik*vec2k;
				}//for(int i)
				// One 2-by-1 system for x components and one for y: each row holds a new vector's
				// (h, k) with the matching reference reflection's coordinate, built from v1 and
				// v2, as its right side.
				linearEquation tmp1 = new linearEquation(2,1);
				linearEquation tmp2 = new linearEquation(2,1);
				double p = (double)ir1h*imagePanel.v1x+(double)ir1k*imagePanel.v2x;
				double q = (double)ir2h*imagePanel.v1x+(double)ir2k*imagePanel.v2x;
				tmp1.setMatrix(new double[]{vec1h,vec1k},new double[]{p}, 0);
				tmp1.setMatrix(new double[]{vec2h,vec2k},new double[]{q}, 1);
				tmp1.calculate();
				p = (double)ir1h*imagePanel.v1y+(double)ir1k*imagePanel.v2y;
				q = (double)ir2h*imagePanel.v1y+(double)ir2k*imagePanel.v2y;
				tmp2.setMatrix(new double[]{vec1h,vec1k},new double[]{p}, 0);
				tmp2.setMatrix(new double[]{vec2h,vec2k},new double[]{q}, 1);
				tmp2.calculate();
				// The first two entries returned after calculate become the x and y parts of the
				// new basis V1 and V2, which set_lattice_parameter then reads.
				double[] rev1 = tmp1.get_b(0);
				double[] rev2 = tmp2.get_b(0);
				imagePanel.V1x = rev1[0];
				imagePanel.V2x = rev1[1];
				imagePanel.V1y = rev2[0];
				imagePanel.V2y = rev2[1];
				imagePanel.set_lattice_parameter();
				imagePanel.repaint();
			}
		});
        JLabel labeln1 = new JLabel("Reflection 1 ( H, K )",SwingConstants.CENTER);
        labeln1.setPreferredSize(new Dimension(160, 20));
        JLabel labeln2 = new JLabel("Reflection 2 ( H, K )",SwingConstants.CENTER);
        labeln2.setPreferredSize(new Dimension(160, 20));
        // One constraints object is reused for every cell, so gridwidth must be set back to 1
        // before single cells and back to 4 for the spanning labels and the button row.
        gbc.gridwidth = 4;
        gbc.gridx = 0;
        gbc.gridy = 0;
        transP.add(labeln1, gbc);
        gbc.gridwidth = 1;
        // weightx 0.5 stays set for every later cell, spreading extra width evenly across the four
        // columns.
        gbc.weightx = 0.5;
        gbc.gridx = 0;
        gbc.gridy = 1;
        transP.add(new JLabel("h",SwingConstants.CENTER), gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        transP.add(vector1h, gbc);
        gbc.gridx = 2;
        gbc.gridy = 1;
        transP.add(new JLabel("k",SwingConstants.CENTER), gbc);
        gbc.gridx = 3;
        gbc.gridy = 1;
        transP.add(vector1k, gbc);
        gbc.gridwidth = 4;
        gbc.gridx = 0;
        gbc.gridy = 2;
        transP.add(labeln2, gbc);
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 3;
        transP.add(new JLabel("h",SwingConstants.CENTER), gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        transP.add(vector2h, gbc);
        gbc.gridx = 2;
        gbc.gridy = 3;
        transP.add(new JLabel("k",SwingConstants.CENTER), gbc);
        gbc.gridx = 3;
        gbc.gridy = 3;
        transP.add(vector2k, gbc);
        gbc.gridwidth = 4;
        JPanel tmpP = new JPanel();
        tmpP.add(transformBtn);
        gbc.gridx = 0;
        gbc.gridy = 4;
        transP.add(tmpP, gbc);
		
        JPanel otherJP = new JPanel();
		otherJP.setLayout(new BoxLayout(otherJP, BoxLayout.Y_AXIS));
		otherJP.add(peaksP);
		otherJP.add(bkgdP);
		otherJP.add(intensityP);
		otherJP.add(transP);
        
        JPanel okP = new JPanel();
        JButton closeJB = new JButton("Close");
        closeJB.setPreferredSize(new Dimension(148, 20));
        // Only hides the dialog; fields and sliders keep their values for the next time it is
        // shown.
        closeJB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
            	setVisible(false); //Hide it, but do not dispose.
            }
        });
        okP.add(closeJB);
        JPanel result = new JPanel();
		result.setLayout(new BorderLayout());
		result.add(jp,BorderLayout.NORTH);
		result.add(otherJP,BorderLayout.CENTER);
		result.add(okP,BorderLayout.SOUTH);
        return result;
    }

   
  /*
   * We use the following main only for testing!
   */
  public static void main(String args[]) {
	  // Test harness: a main window, a profile viewer and a line profile are wired into an image
	  // panel, then this dialog is opened on top.
	  qsaedGUI f = new qsaedGUI();
	  f.setIconImage(new ImageIcon(qsaedQuantificationDialog.class.getResource("qsaed.png")).getImage());
	  f.setLocation(20,20);
	  f.setSize(800, 600);
	  f.setVisible(true);
	  // Exits the JVM when the main window closes.
	  f.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent event) {
	        System.exit(0);
	    }
	  });
	  qsaedDigitalViewer profile = new qsaedDigitalViewer(16,16);
	  qsaedLineProfile bkg = new qsaedLineProfile(600);
	  qsaedImagePanel imagePanel = new qsaedImagePanel(f, bkg ,profile);
	  
	  qsaedQuantificationDialog quantificationDialog = new qsaedQuantificationDialog(f, imagePanel, null);
	  // Shown immediately here, unlike the hidden state the constructor leaves it in.
	  quantificationDialog.setVisible(true);
  }
}
