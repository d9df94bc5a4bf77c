/*
 * Builds a non-modal Swing dialog that controls the caliper or circle overlay drawn on the shared
 * pattern panel. Every control writes straight into fields of core.pattern_panel, or into its
 * prime zoom and the calculate dialog's zoom slider, and then repaints. The scale bar turns a
 * value in 1/nm into a pixel length through g_marker × 150 × zoom. The zoom spinner and the label
 * field both recompute that length, so it stays in step with the current zoom. Closing the window
 * only hides it, so the dialog is built once and shown again later.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class saki_caliper_dialog extends JDialog {

	/**
	 * reciprocal_labelJTF takes the scale bar value typed by the user; reciprocal_lengthJTF is
	 * read-only and shows the pixel length derived from it.
	 */
	JTextField reciprocal_labelJTF, reciprocal_lengthJTF;

	/**
	 * The angle spinner runs from -180 to 180 in steps of 0.1, and the zoom spinner from 0.1 to 5
	 * in steps of 0.01; both models use double values, which the (Double) casts in the listeners
	 * depend on.
	 */
	SpinnerModel angleModel = new SpinnerNumberModel(0.0, -180, 180, 0.1);
	SpinnerModel zoomModel = new SpinnerNumberModel(1.00, 0.1, 5, 0.01);

	JSpinner angleSPN, zoomSPN;
	JCheckBox showJCB, lockJCB;
	JRadioButton caliperJRB, circleJRB;

	JButton closeJBT;

	/**
	 * core is taken from calculate_dialog, so this dialog and the calculate dialog act on the same
	 * pattern panel and parameters.
	 */
	saki_calculate_dialog calculate_dialog;
	saki_core core;

	DecimalFormat myFormatter = new DecimalFormat("##.##");

	public saki_caliper_dialog(JFrame contentPane,
			saki_calculate_dialog calculate_dialog) {
		super(contentPane);

		setTitle("Caliper");
		this.calculate_dialog = calculate_dialog;
		core = calculate_dialog.core;
		// Non-modal, so the user can keep working with the main window while the caliper is
		// adjusted.
		setModal(false);

		getContentPane().add(createPanel());
		pack();
		// Pads the packed size by 20 pixels in width and 10 in height.
		setSize(getWidth() + 20, getHeight() + 10);

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// For a 1920×1080 screen and a dialog 200 wide, x = 960 − 200 − 308 = 452 and y = (1080 −
		// 704) / 2 = 188.
		setLocation((int) dim.getWidth() / 2 - getWidth() - 300 - 8,
				((int) dim.getHeight() - 600 - 104) / 2);
		setVisible(false);

		// The default close is disabled and replaced by hiding, so the dialog's control state
		// survives between showings.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				saki_caliper_dialog.this.setVisible(false);
			}
		});

	}

	/**
	 * Looks the name up relative to this class's package on the classpath.
	 */
	private static URL getResource(String filename) {
		return saki_caliper_dialog.class.getResource(filename);
	}

	public JPanel createPanel() {
		JPanel optionPanel = new JPanel();
		optionPanel.setLayout(new BoxLayout(optionPanel, BoxLayout.Y_AXIS));

		JPanel leftPanel = new JPanel();
		leftPanel.setBorder(new TitledBorder(new EtchedBorder(),
				"Caliper or circle"));
		leftPanel.setLayout(new GridLayout(2, 2));

		showJCB = new JCheckBox(" Show ", false);

		// Only sets the visibility flag and repaints; the drawing itself is left to the pattern
		// panel.
		showJCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (showJCB.isSelected() == true) {
					core.pattern_panel.show_caliper_bool = true;

				} else {
					core.pattern_panel.show_caliper_bool = false;

				}
				core.pattern_panel.repaint();

			}

		});
		leftPanel.add(showJCB);

		lockJCB = new JCheckBox(" Lock ", false);
		lockJCB
				.setToolTipText("<html> KEEP the scale bar measurement and <br>LOCK zoom value for simulated pattern </html>");

		// Lock disables the calculate dialog's zoom slider so the simulated pattern's zoom cannot
		// move there; the zoom spinner below is not disabled.
		lockJCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (lockJCB.isSelected() == true) {

					calculate_dialog.zoomSlider.setEnabled(false);
				} else {
					calculate_dialog.zoomSlider.setEnabled(true);
				}
				core.pattern_panel.repaint();

			}

		});
		leftPanel.add(lockJCB);

		caliperJRB = new JRadioButton("Caliper");
		// caliper_type 1 selects the caliper drawing and 2 the circle; the ButtonGroup below makes
		// the two radio buttons exclusive.
		caliperJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				core.pattern_panel.caliper_type = 1;
				core.pattern_panel.repaint();

			}

		});
		circleJRB = new JRadioButton("Circle", true);
		circleJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				core.pattern_panel.caliper_type = 2;
				core.pattern_panel.repaint();

			}

		});

		ButtonGroup group = new ButtonGroup();
		group.add(caliperJRB);
		group.add(circleJRB);
		leftPanel.add(caliperJRB);
		leftPanel.add(circleJRB);

		JPanel rightPanel = new JPanel();

		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));

		JPanel basePanel = new JPanel();
		basePanel.setBorder(new TitledBorder(new EtchedBorder(), "Scale bar"));
		basePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 2, 1, 2);

		// Starts at 5, in 1/nm.
		reciprocal_labelJTF = new JTextField("5", 3);
		DocumentListener listener1 = new DocumentListener() {
			// Left empty because a plain text document reports no attribute changes that matter
			// here.
			public void changedUpdate(DocumentEvent e) {

			}

			public void insertUpdate(DocumentEvent e) {
				done(e);
			}

			// Skips the update when the field has just been emptied, so clearing the text before
			// typing a new value raises no error dialog.
			public void removeUpdate(DocumentEvent e) {
				if (e.getDocument().getLength() > 0)
					done(e);
			}

			// Reads reciprocal_lengthJTF, which is assigned further down; this works only because
			// the listener fires on edits made after createPanel has finished.
			private void done(DocumentEvent e) {
				try {
					core.pattern_panel.g_marker = 0.1 * Double
							.parseDouble(reciprocal_labelJTF
									.getText());
					// With 5 typed, g_marker = 0.5 and at zoom 1.0 the length is 0.5 × 150 × 1.0 =
					// 75.0 pixels, rounded to one decimal.
					double temp = core.pattern_panel.g_marker * 150.0 * core.pattern_panel.prime.zoom;
					reciprocal_lengthJTF.setText(Math.round(temp * 10)/10.0+"");
					core.pattern_panel.repaint();

				} catch (NumberFormatException ex) {
					// A non-numeric entry leaves g_marker and the pixel length unchanged and only
					// shows a message.
					JOptionPane.showMessageDialog(saki_caliper_dialog.this,
							"Require a number, e.g. 5");
				}
			}

		};
		reciprocal_labelJTF.getDocument().addDocumentListener(listener1);
		gbc.gridx = 0;
		gbc.gridy = 0;
		basePanel.add(reciprocal_labelJTF, gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		basePanel.add(new JLabel(" (1/nm)"), gbc);
		reciprocal_lengthJTF = new JTextField("200", 3);
		// Seeds the pixel field from the current g_marker and zoom, which replaces the placeholder
		// 200 at once.
		double temp = core.pattern_panel.g_marker
				* 150.0 * core.pattern_panel.prime.zoom;
		temp = Math.round(temp * 10)/10.0;
		reciprocal_lengthJTF.setText(temp+"");

		reciprocal_lengthJTF.setEditable(false);
		gbc.gridx = 0;
		gbc.gridy = 1;
		basePanel.add(reciprocal_lengthJTF, gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		basePanel.add(new JLabel(" (pixels)"), gbc);

		JPanel conversionPanel = new JPanel();
		conversionPanel.setBorder(new TitledBorder(new EtchedBorder(), "Fitting"));
		conversionPanel.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 2, 1, 2);
		gbc.gridwidth = 2;
		gbc.gridx = 0;
		gbc.gridy = 0;
		conversionPanel.add(new JLabel("On length & angle"), gbc);
		zoomSPN = new JSpinner(zoomModel);
		zoomSPN.setPreferredSize(new Dimension(50,20));
		zoomSPN.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				double value = (Double) zoomSPN.getValue();
				
				core.pattern_panel.prime.zoom = value;
				core.pattern_panel.repaint();
				// Keeps the calculate dialog's slider, which works in hundredths, in step: a
				// spinner value of 1.25 sets the slider to 125.
				calculate_dialog.zoomSlider.setValue((int) Math.round(100 * value));
				// Recomputed because the pixel length depends on zoom as well as on g_marker.
				double temp = core.pattern_panel.g_marker
				* 150.0 * core.pattern_panel.prime.zoom;
				temp = Math.round(temp * 10)/10.0;
				reciprocal_lengthJTF.setText(temp+"");

			}

		});

		angleSPN = new JSpinner(angleModel);
		angleSPN.setPreferredSize(new Dimension(50,20));

		angleSPN.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The angle is stored as the spinner gives it, in the range −180 to 180, and used
				// by the panel on repaint.
				core.pattern_panel.caliper_angle = (Double) angleSPN
						.getValue();
				core.pattern_panel.repaint();

			}

		});
		gbc.gridwidth = 1;
		gbc.gridx = 0; gbc.gridy= 1;
		conversionPanel.add(zoomSPN, gbc);
		gbc.gridx = 1; gbc.gridy= 1;
		conversionPanel.add(angleSPN, gbc);
		optionPanel.add(leftPanel);
		optionPanel.add(basePanel);
		optionPanel.add(conversionPanel);
		JPanel bottomPanel = new JPanel();

		closeJBT = new JButton("Close");
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				saki_caliper_dialog.this.setVisible(false);

			}

		});
		bottomPanel.add(closeJBT);

		JPanel savePanel = new JPanel();
		savePanel.setLayout(new BorderLayout());
		savePanel.add(optionPanel, BorderLayout.CENTER);
		savePanel.add(bottomPanel, BorderLayout.SOUTH);

		return savePanel;
	}

	private void warningDialog() {

		JOptionPane.showMessageDialog(null,
				"Input format is incorrect  ! ", "WARNING",
				JOptionPane.WARNING_MESSAGE);

	}

	/**
	 * Stand-alone launcher that builds a core, the three labelling dialogs and a calculate dialog
	 * in the order their constructors need, then shows only this dialog.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		Image ico = new ImageIcon(getResource("saki.png")).getImage();
		frame.setIconImage(ico);

		saki_pattern_panel pattern_panel = new saki_pattern_panel();

		saki_core core = new saki_core(pattern_panel);

		saki_index_inten_dialog index_dialog = new saki_index_inten_dialog(frame,
				core);
		saki_label_zoneaxis_dialog zoneaxis_dialog = new saki_label_zoneaxis_dialog(
				frame, core);
		saki_label_letter_dialog letter_dialog = new saki_label_letter_dialog(
				frame, core);

		saki_calculate_dialog parameters_dialog = new saki_calculate_dialog(
				frame, core, index_dialog, zoneaxis_dialog, letter_dialog);
		saki_caliper_dialog dialog = new saki_caliper_dialog(frame,
				parameters_dialog);
		dialog.setVisible(true);

	}

}
