/*
 * A non-modal Swing dialog whose controls step a shared qsaedImagePanel through a workflow. The
 * user enters three 2D reflection indices and presses Search to set the lattice, tunes range and
 * radius, then presses Refine. After that the user Prepares a background profile, picks an
 * intensity method and Extracts, and can then index and Transform. Every handler writes fields
 * straight into the image panel, or into its saed, bkg and table objects or the adjustment dialog,
 * and then repaints. The panel's show flags are therefore shared state that picks what is drawn.
 * Search, Refine and Extract run only when imagePanel.isInputValid() is true, while closing the
 * window and Reset both clear the three reflection slots.
 */
package xzli.project.qsaed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class qsaedControlDialog extends JDialog {

	int dialog_w, dialog_h;

	protected qsaedImagePanel imagePanel;
	protected qsaedAdjustmentDialog adjustmentDialog;

	/**
	 * Slider ranges are set in createPanel: peak radius 5 to 100, pattern radius and resolution 10
	 * to 500, threshold 0 to 500. A starting value reaches the image panel only after the slider
	 * is first moved.
	 */
	JSlider peakRadiusSlider, patternRadiusSlider, thresholdSlider,
			resolutionSlider;
	JCheckBox smoothBox, index2dBox, index3dBox, tipsBox;
	JButton extractionBtn;
	JTextField loopJTF, stepJTF;
	JTextField refl1h, refl1k, refl2h, refl2k, refl3h, refl3k, hkl1, hkl2;
	JRadioButton pixelIntensityJRB, gaussianFunctionJRB;
	/**
	 * tipsBool follows the Clarify checkbox and makes Search, Refine, Prepare and Extract
	 * construct a messageDialog first. soundBool starts true in the constructor and gates the
	 * beeps.
	 */
	boolean soundBool, tipsBool;

	/**
	 * Prints at most two decimals, so 3.14159 shows as "3.14" and 6.0 shows as "6".
	 */
	DecimalFormat myFormatter = new DecimalFormat("##.##");
	JFrame frame;

	/**
	 * When true, each titled section gets a fixed preferred size 160 pixels wide; the heights are
	 * 270, 80, 140, 180 and 80.
	 */
	boolean add_this_line = true;

	public qsaedControlDialog(JFrame frame, qsaedImagePanel imagePanel,
			qsaedAdjustmentDialog adjustmentDialog) {
		super(frame);
		this.frame = frame;
		setTitle("Intensity");
		setModal(false);
		// createPanel runs before imagePanel and adjustmentDialog are assigned. This works because
		// its listeners read those fields only when an event fires, not while the controls are
		// built.
		getContentPane().add(createPanel());
		this.imagePanel = imagePanel;
		this.adjustmentDialog = adjustmentDialog;
		soundBool = true;
		tipsBool = false;
		pack();
		setSize(getWidth(), getHeight());
		Dimension scrnsize = Toolkit.getDefaultToolkit().getScreenSize();
		// Despite the names, these hold the screen width and height. On a 1920 by 1080 screen the
		// dialog lands at x = (1920 + 770) / 2 = 1345 and y = (1080 - 800) / 2 = 140. A screen
		// under 800 pixels high gives a negative y.
		int dialog_x = (int) scrnsize.getWidth();
		int dialog_y = (int) scrnsize.getHeight();
		// place the dialog right of the screen centre
		setLocation((dialog_x + 800 - 30) / 2, (dialog_y - 800) / 2);

		setVisible(false);

		// With the default close action disabled, the window listener below alone decides what
		// closing does. The dialog is only hidden, not disposed, so its field values survive and
		// it can be shown again.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); // Block
																// x-button
																// closing.

		addWindowListener(new WindowAdapter() {
			// Does the same as the Reset button and also hides the dialog: all three reflx and
			// refly entries become -1, the mark and profile flags are cleared, and resetRefls is
			// called.
			public void windowClosing(WindowEvent ev) {
				setVisible(false);
				for (int i = 0; i < 3; i++) {
					qsaedControlDialog.this.imagePanel.reflx[i] = -1;
					qsaedControlDialog.this.imagePanel.refly[i] = -1;
				}
				qsaedControlDialog.this.imagePanel.reflsMark = false;
				qsaedControlDialog.this.imagePanel.showProfile = false;
				qsaedControlDialog.this.imagePanel.resetRefls();
			}
		});

	}

	private URL getResource(String filename) {
		return qsaedControlDialog.class.getResource(filename);
	}

	/**
	 * Builds five titled sections, 2D Lattice, Background, Intensity, Refl. Indices and More, and
	 * stacks them in one column. It also creates the controls that the fields hold and wires each
	 * one to the image panel. Only four sections are added to p; the Refl. Indices section jp3 is
	 * built but never added.
	 */
	private JPanel createPanel() {
		JPanel p = new JPanel();

		GridBagLayout gbag = new GridBagLayout();
		p.setLayout(gbag);

		// gridwidth REMAINDER ends a row after each component, so every section sits on its own
		// row. The same constraints object is reused because setConstraints stores a copy.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		JPanel jp0 = new JPanel();
		if (add_this_line) {
			jp0.setPreferredSize(new Dimension(160, 270));
		}
		jp0.setLayout(new BoxLayout(jp0, BoxLayout.Y_AXIS));
		TitledBorder b0 = new TitledBorder(new EtchedBorder(), "2D Lattice");
		jp0.setBorder(b0);

		JPanel jp01 = new JPanel();
		// Four rows by three columns: a header row, then one row per reflection with its label, H
		// field and K field. The add calls further down must follow this row-major order.
		jp01.setLayout(new GridLayout(4, 3, 5, 5));
		refl1h = new JTextField("1", 4);
		refl1h.setPreferredSize(new Dimension(40, 20));
		refl1h.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		refl1k = new JTextField("0", 4);
		refl1k.setPreferredSize(new Dimension(40, 20));
		refl1k.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		refl2h = new JTextField("0", 4);
		refl2h.setPreferredSize(new Dimension(40, 20));
		refl2h.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		refl2k = new JTextField("1", 4);
		refl2k.setPreferredSize(new Dimension(40, 20));
		refl2k.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		refl3h = new JTextField("-1", 4);
		refl3h.setPreferredSize(new Dimension(40, 20));
		refl3h.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		refl3k = new JTextField("0", 4);
		refl3k.setPreferredSize(new Dimension(40, 20));
		refl3k.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});

		JPanel jp02 = new JPanel();
		jp02.setLayout(new GridLayout(6, 1, 5, 5));

		// Search copies the six H and K fields into h2d and k2d, calls setLattice, and then shows
		// only the selected reflections.
		JButton searchBtn = new JButton("Search");
		searchBtn.setPreferredSize(new Dimension(148, 20));
		searchBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (tipsBool) {
					messageDialog dialog = new messageDialog(frame,
							"Before Refinement",
							"<html>Adjust Refl. Rang and Radius <br>to get the reflections in circles <br>before making a refinement. </html>");
				}
				if (soundBool) {
					Toolkit.getDefaultToolkit().beep();
				}
				boolean input_valid = imagePanel.isInputValid();

				if (input_valid) {
					String strh1 = refl1h.getText(), strk1 = refl1k.getText(), strh2 = refl2h
							.getText(), strk2 = refl2k.getText(), strh3 = refl3h
							.getText(), strk3 = refl3k.getText();
					// Removes every whitespace character, so " -1 " becomes "-1" before parsing.
					strh1 = strh1.replaceAll("\\s+", "");
					strh1 = strh1.trim();
					strk1 = strk1.replaceAll("\\s+", "");
					strk1 = strk1.trim();
					strh2 = strh2.replaceAll("\\s+", "");
					strh2 = strh2.trim();
					strk2 = strk2.replaceAll("\\s+", "");
					strk2 = strk2.trim();
					strh3 = strh3.replaceAll("\\s+", "");
					strh3 = strh3.trim();
					strk3 = strk3.replaceAll("\\s+", "");
					strk3 = strk3.trim();
					// parseInt throws NumberFormatException on empty or non-integer text such as
					// "1.5". The exception leaves the handler part way through: earlier indices
					// are already written and setLattice is not called. The defaults give the
					// pairs (1,0), (0,1) and (-1,0).
					imagePanel.h2d[0] = Integer.parseInt(strh1);
					imagePanel.k2d[0] = Integer.parseInt(strk1);
					imagePanel.h2d[1] = Integer.parseInt(strh2);
					imagePanel.k2d[1] = Integer.parseInt(strk2);
					imagePanel.h2d[2] = Integer.parseInt(strh3);
					imagePanel.k2d[2] = Integer.parseInt(strk3);
					imagePanel.setLattice();
					imagePanel.showSelectedRefls = true;
					imagePanel.showAllRefls = false;
					imagePanel.repaint();
				}
			}
		});

		peakRadiusSlider = new JSlider(JSlider.HORIZONTAL, 5, 100, 25);
		peakRadiusSlider.setPreferredSize(new Dimension(100, 10));
		// Each move writes the peak radius and switches the display to the selected reflections.
		peakRadiusSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider source = (JSlider) e.getSource();
				int value = source.getValue();
				imagePanel.peakRadius = value;
				imagePanel.showSelectedRefls = true;
				imagePanel.showAllRefls = false;
				imagePanel.repaint();
			}
		});

		patternRadiusSlider = new JSlider(JSlider.HORIZONTAL, 10, 500, 200);
		patternRadiusSlider.setPreferredSize(new Dimension(100, 10));
		patternRadiusSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider source = (JSlider) e.getSource();
				int value = source.getValue();
				imagePanel.patternRadius = value;
				if (value > imagePanel.resolution) {
					imagePanel.resolution = value;
					resolutionSlider.setValue(value);
				}
				imagePanel.showSelectedRefls = true;
				imagePanel.showAllRefls = false;
				imagePanel.repaint();
			}
		});

		JButton refineBtn = new JButton("Refine");
		refineBtn.setPreferredSize(new Dimension(148, 20));
		// Refine calls imagePanel.refine and copies patternRadius into resolution. It then
		// switches to showing all reflections and fills the table's two vector lengths and the
		// angle.
		refineBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (tipsBool) {
					messageDialog dialog = new messageDialog(
							frame,
							"After Refinement",
							"<html>Click Refine button a few <br>times, Restult should be stable <br>otherwise Search again.</html>");
				}
				boolean input_valid = imagePanel.isInputValid();

				if (input_valid) {
					imagePanel.refine();
					imagePanel.resolution = imagePanel.patternRadius;
					imagePanel.showSelectedRefls = false;
					imagePanel.showAllRefls = true;
					// scale factor from pixels to nm
					double nm_per_pixel = imagePanel.saed.scalebar
							/ imagePanel.saed.scalelength;
					// update length & angle display
					imagePanel.table.vector1pxJLB.setText(""
							+ imagePanel.getLength(1));
					imagePanel.table.vector1nmJLB.setText(myFormatter
							.format((imagePanel.getLength(1)) * nm_per_pixel));
					imagePanel.table.vector2pxJLB.setText(""
							+ imagePanel.getLength(2));
					imagePanel.table.vector2nmJLB.setText(myFormatter
							.format((imagePanel.getLength(2)) * nm_per_pixel));
					imagePanel.table.angleJLB.setText("Angle between v1 and v2 = "
							+ imagePanel.getAngle() + " \u00B0");
					imagePanel.repaint();
					Toolkit toolkit = Toolkit.getDefaultToolkit();

					if (soundBool) {
						toolkit.beep();
					}
				}
			}
		});

		JLabel refl = new JLabel("Refls.", JLabel.RIGHT);
		JLabel h = new JLabel("H", JLabel.CENTER);
		JLabel k = new JLabel("K", JLabel.CENTER);
		JLabel l1 = new JLabel("1.", JLabel.CENTER);
		JLabel l2 = new JLabel("2.", JLabel.CENTER);
		JLabel l3 = new JLabel("3.", JLabel.CENTER);
		jp01.add(refl);
		jp01.add(h);
		jp01.add(k);
		jp01.add(l1);
		jp01.add(refl1h);
		jp01.add(refl1k);
		jp01.add(l2);
		jp01.add(refl2h);
		jp01.add(refl2k);
		jp01.add(l3);
		jp01.add(refl3h);
		jp01.add(refl3k);

		jp02.add(searchBtn);
		JLabel intensity = new JLabel("Refl. Range", JLabel.CENTER);
		jp02.add(intensity);
		jp02.add(patternRadiusSlider);
		JLabel peak = new JLabel("Refl. Radius", JLabel.CENTER);
		jp02.add(peak);
		jp02.add(peakRadiusSlider);
		jp02.add(refineBtn);

		jp0.add(jp01);
		jp0.add(jp02);
		gbag.setConstraints(jp0, gbc);
		p.add(jp0);

		JPanel jp1 = new JPanel();
		if (add_this_line) {
			jp1.setPreferredSize(new Dimension(160, 80));
		}
		jp1.setLayout(new GridLayout(2, 1));
		TitledBorder b1 = new TitledBorder(new EtchedBorder(), "Background");
		jp1.setBorder(b1);

		JPanel jp11 = new JPanel();
		smoothBox = new JCheckBox("Smooth", true);
		smoothBox
				.setToolTipText("<html>Generate the background curve<br> with or without a smooth process.</html>");
		// This listener does nothing. Prepare reads the box's state only at the moment it is
		// clicked.
		smoothBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
			}
		});
		jp11.add(smoothBox);

		JButton prepareBtn = new JButton("Prepare");
		prepareBtn.setPreferredSize(new Dimension(148, 20));
		// Prepare builds the background profile without the isInputValid check. It sizes the bkg
		// view to ut_size wide and 300 high and passes it the three lattice vectors, the peak
		// radius and the resolution.
		prepareBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (tipsBool) {
					messageDialog dialog = new messageDialog(frame,
							"Be patient ...",
							"<html>Calculate background data.<br>It may take a few minuters.</html>");
				}

				// generate a profile curve (bkg)

				imagePanel.saed.bkg.setSize(
						imagePanel.saed.paramCurr.ut_size, 300);
				imagePanel.saed.bkg.setVisible(true);
				imagePanel.saed.bkg.setParam(imagePanel.v0x, imagePanel.v0y,
						imagePanel.v1x, imagePanel.v1y, imagePanel.v2x,
						imagePanel.v2y, imagePanel.peakRadius,
						imagePanel.resolution);
				// The smoothing loop count and step are fixed at 1 and 3 on every Prepare.
				// prepareProfile uses them only when the Smooth box is ticked.
				imagePanel.saed.bkg.smooth_loop = 1;
				imagePanel.saed.bkg.smooth_step = 3;

				imagePanel.saed.bkg.prepareProfile(smoothBox.isSelected());
				imagePanel.saed.bkg.repaint();
			}
		});
		JPanel jp12 = new JPanel();
		jp12.add(prepareBtn);

		jp1.add(jp11);
		jp1.add(jp12);
		gbag.setConstraints(jp1, gbc);
		p.add(jp1);

		JPanel jp2 = new JPanel();
		if (add_this_line) {
			jp2.setPreferredSize(new Dimension(160, 140));
		}
		jp2.setLayout(new GridLayout(5, 1, 5, 5));
		TitledBorder b2 = new TitledBorder(new EtchedBorder(), "Intensity");
		jp2.setBorder(b2);

		JLabel jlbInstruction1 = new JLabel("Resolution", JLabel.CENTER);
		jp2.add(jlbInstruction1);
		resolutionSlider = new JSlider(JSlider.HORIZONTAL, 10, 500, 50);
		resolutionSlider.setPreferredSize(new Dimension(100, 10));
		// Also copies the value into bkg.R, so the background view redraws with the same radius as
		// the image panel.
		resolutionSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider source = (JSlider) e.getSource();
				int value = source.getValue();
				imagePanel.resolution = value;
				imagePanel.showSelectedRefls = false;
				imagePanel.showAllRefls = true;
				imagePanel.repaint();
				imagePanel.saed.bkg.R = value;
				imagePanel.saed.bkg.repaint();
			}
		});
		jp2.add(resolutionSlider);

		JPanel jp21 = new JPanel();
		jp21.setLayout(new GridLayout(2, 1, 5, 5));

		pixelIntensityJRB = new JRadioButton("Sum of pixel intensity", true);
		gaussianFunctionJRB = new JRadioButton("2D Gaussian function");
		// The ButtonGroup keeps the two options exclusive, and one starts selected. As a result,
		// exactly one of intensity() and intensity2() runs in Extract.
		ButtonGroup group = new ButtonGroup();
		group.add(pixelIntensityJRB);
		group.add(gaussianFunctionJRB);
		// The radio buttons go straight into jp2, whose five grid rows take the label, slider, two
		// radios and Extract button in the order they are added.
		jp2.add(pixelIntensityJRB);
		jp2.add(gaussianFunctionJRB);

		extractionBtn = new JButton("Extract");
		extractionBtn.setPreferredSize(new Dimension(148, 20));
		extractionBtn
				.setToolTipText("Integrated intensity \u2212 Background intensity");
		extractionBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (tipsBool) {
					messageDialog dialog = new messageDialog(frame,
							"Intensity",
							"<html>Define Resolution first and <br>choose a method for intensities <br>of refractions.</html>");
				}
				boolean input_valid = imagePanel.isInputValid();

				if (input_valid) {
					if (pixelIntensityJRB.isSelected())
						imagePanel.intensity();
					if (gaussianFunctionJRB.isSelected())
						imagePanel.intensity2();
					// After extraction only the intensity overlay stays on: both reflection views
					// are turned off.
					imagePanel.showSelectedRefls = false;
					imagePanel.showAllRefls = false;
					imagePanel.showIntensity = true;
					imagePanel.repaint();

					// Puts the adjustment dialog back to its starting view: the scaling label and
					// overall slider together, the first list entry, the p1 text and the Friedel
					// box ticked.
					adjustmentDialog.overallLabel.setText("Scaling x 1.0");
					adjustmentDialog.overallSlider.setValue(9);
					adjustmentDialog.list.setSelectedIndex(0);
					adjustmentDialog.wpgrJTA
							.setText(qsaedAdjustmentDialog.p1);
					adjustmentDialog.FriedelJCB.setSelected(true);
					Toolkit toolkit = Toolkit.getDefaultToolkit();

					if (soundBool) {
						toolkit.beep();
					}
				}
			}
		});
		jp2.add(extractionBtn);

		gbag.setConstraints(jp2, gbc);
		p.add(jp2);

		index2dBox = new JCheckBox("H K", false);
		index3dBox = new JCheckBox("h k l", false);

		// ---------------------------------------------------index2d--region
		JPanel jp3 = new JPanel();
		if (add_this_line) {
			jp3.setPreferredSize(new Dimension(160, 180));
		}
		jp3.setLayout(new GridLayout(6, 1, 5, 5));
		TitledBorder b3 = new TitledBorder(new EtchedBorder(), "Refl. Indices");
		jp3.setBorder(b3);

		thresholdSlider = new JSlider(JSlider.HORIZONTAL, 0, 500, 50);
		thresholdSlider.setPreferredSize(new Dimension(100, 10));
		// The threshold value is stored on the panel, and the display repaints on every move.
		thresholdSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider source = (JSlider) e.getSource();
				int value = source.getValue();
				imagePanel.threshold = value;
				imagePanel.repaint();
			}
		});
		// Each index checkbox turns its panel flag on when selected and off when deselected, then
		// repaints.
		index2dBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					imagePanel.showIndex2d = true;
				} else {
					imagePanel.showIndex2d = false;
				}
				imagePanel.repaint();
			}
		});
		index3dBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					imagePanel.showIndex3d = true;
				} else {
					imagePanel.showIndex3d = false;
				}
				imagePanel.repaint();
			}
		});
		JPanel jp31 = new JPanel();
		jp31.setLayout(new GridLayout(1, 2, 5, 5));
		JLabel jlb1hkl = new JLabel("V1 (1 0) \u21c4 ", JLabel.RIGHT);
		jp31.add(jlb1hkl);
		hkl1 = new JTextField();
		hkl1.setText("1 0 0");
		hkl1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		jp31.add(hkl1);

		JPanel jp32 = new JPanel();
		jp32.setLayout(new GridLayout(1, 2, 5, 5));
		JLabel jlb2hkl = new JLabel("V2 (0 1) \u21c4 ", JLabel.RIGHT);
		jp32.add(jlb2hkl);
		hkl2 = new JTextField();
		hkl2.setText("0 1 0");
		hkl2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		jp32.add(hkl2);

		JButton transformBtn = new JButton("Transform");
		transformBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// StringTokenizer splits on whitespace, so "1 0 0" gives h = 1, k = 0, l = 0, and
				// any tokens past the third are ignored. Fewer than three tokens throws
				// NoSuchElementException, and a non-integer token throws NumberFormatException.
				// Either way the handler stops with some of the six values already written and
				// transform not called.
				StringTokenizer st = new StringTokenizer(hkl1.getText());
				imagePanel.h1t = Integer.parseInt(st.nextToken());
				imagePanel.k1t = Integer.parseInt(st.nextToken());
				imagePanel.l1t = Integer.parseInt(st.nextToken());
				st = new StringTokenizer(hkl2.getText());
				imagePanel.h2t = Integer.parseInt(st.nextToken());
				imagePanel.k2t = Integer.parseInt(st.nextToken());
				imagePanel.l2t = Integer.parseInt(st.nextToken());
				// transform runs only after all six hkl values for V1 and V2 are stored.
				imagePanel.transform();
				imagePanel.repaint();

				Toolkit toolkit = Toolkit.getDefaultToolkit();

				if (soundBool) {
					toolkit.beep();
				}
			}
		});

		JPanel jp33 = new JPanel();
		jp33.setLayout(new GridLayout(1, 2, 5, 5));
		jp33.add(index2dBox);
		jp33.add(index3dBox);

		JLabel lbl = new JLabel("Threshold for Indices", JLabel.CENTER);
		jp3.add(lbl);
		jp3.add(thresholdSlider);
		jp3.add(jp33);
		jp3.add(jp31);
		jp3.add(jp32);
		jp3.add(transformBtn);

		// ------------------------------------index3d--done

		JPanel jp4 = new JPanel();
		tipsBox = new JCheckBox("Clarify");
		tipsBox.setToolTipText("<html>To show a dialogue to clarify the usage of each button above. </html>");
		// The flag follows the checkbox on every click, so the help dialogs can be turned on and
		// off while the dialog is open.
		ActionListener listener4tips = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JCheckBox checkBox = (JCheckBox) e.getSource();
				if (checkBox.isSelected()) {
					tipsBool = true;
				} else {
					tipsBool = false;
				}
			}
		};
		tipsBox.addActionListener(listener4tips);
		jp4.add(tipsBox);

		JPanel jp5 = new JPanel();
		if (add_this_line) {
			jp5.setPreferredSize(new Dimension(160, 80));
		}
		jp5.setLayout(new GridLayout(2, 1));
		TitledBorder b5 = new TitledBorder(new EtchedBorder(), "More");
		jp5.setBorder(b5);

		jp5.add(jp4);
		JButton resetBtn = new JButton("Reset");
		resetBtn.setPreferredSize(new Dimension(148, 20));
		resetBtn.setToolTipText("Re-do the quantification process");
		// Does the same as closing the window but keeps the dialog visible.
		resetBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				for (int i = 0; i < 3; i++) {
					imagePanel.reflx[i] = -1;
					imagePanel.refly[i] = -1;
				}
				imagePanel.reflsMark = false;
				imagePanel.showProfile = false;
				imagePanel.resetRefls();
			}
		});

		JPanel jp51 = new JPanel();
		jp51.add(resetBtn);
		jp5.add(jp51);

		// Only the last section gets a 5-pixel bottom margin, because the earlier sections already
		// stored their own copies of the constraints.
		gbc.insets = new Insets(1, 1, 5, 1);
		gbag.setConstraints(jp5, gbc);
		p.add(jp5);
		return p;
	}

	/**
	 * The objects must be built in this order because each constructor takes the ones made before
	 * it. The frame comes first, then the digital viewer (16, 16) and line profile (600), then the
	 * image panel that needs both, then the adjustment dialog, then this dialog. The dialog's
	 * constructor leaves it hidden, so it has to be shown explicitly.
	 */
	public static void main(String args[]) {
		qsaedGUI qsaed = new qsaedGUI();
		qsaed.setIconImage(new ImageIcon(
				qsaedControlDialog.class.getResource("qsaed20.png"))
				.getImage());
		qsaed.setLocation(20, 20); // top-left corner = (20, 20) pixel
		qsaed.setSize(800, 600);
		qsaed.setVisible(true);
		// Closing the main frame ends the whole program, while this dialog's own close button only
		// hides it.
		qsaed.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				System.exit(0);
			}
		});

		qsaedDigitalViewer digital = new qsaedDigitalViewer(16, 16);
		qsaedLineProfile lineProfile = new qsaedLineProfile(600);

		qsaedImagePanel imagePanel = new qsaedImagePanel(qsaed, lineProfile,
				digital);
		qsaedAdjustmentDialog adjustmentDialog = new qsaedAdjustmentDialog(
				qsaed, imagePanel);

		qsaedControlDialog controlDialog = new qsaedControlDialog(qsaed,
				imagePanel, adjustmentDialog);
		controlDialog.setVisible(true);
	}
}
