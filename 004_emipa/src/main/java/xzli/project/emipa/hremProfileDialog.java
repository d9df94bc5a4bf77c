/*
 * Builds a small non-modal style window that edits the drawing settings of a profile window
 * directly. Each radio button, spinner and checkbox listener writes a public field of the shared
 * frame and then asks it to repaint. Colour and plot style each come from a two-button group. The
 * gridline step is built from a whole part and a tenths part held in two spinners, and the
 * checkbox gates it: while the box is cleared, spinner changes are ignored and the frame's grid
 * values stay at zero.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//------------------------------------------------------------------------------

public class hremProfileDialog extends JDialog {
	/**
	 * The window whose fields every listener below writes; it must be non-null before any control
	 * is used.
	 */
	public hremProfileFrame profile;
	/**
	 * Kept as fields so listeners can read the other controls, for example the spinners check xJCB
	 * before pushing a value.
	 */
	JRadioButton blueJRB, redJRB, greenJRB, dotJRB, lineJRB, solidJRB;
	JCheckBox xJCB, yJCB;
	JSpinner xJSP, yJSP;

	//--------------------------------------------------------------------------

	public hremProfileDialog(JFrame main, hremProfileFrame profile) {
		super(main);

		this.setTitle("Profile Style");
		this.profile = profile;

		this.setModal(false);
		this.getContentPane().add(createPanel());
		this.pack();
		// Keeps the packed height plus 10 pixels of slack but forces a fixed 220-pixel width.
		this.setSize(220, this.getHeight() + 10);
		this.setLocation(650, 30);
		this.setVisible(false);
		// Closing only hides the dialog through the listener below, so the same instance and its
		// control state survive and can be shown again.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				hremProfileDialog.this.setVisible(false);
			}
		});
	}

	//--------------------------------------------------------------------------

	public JPanel createPanel() {
		// Assigns every control field as it builds them, so it must run before any listener fires.
		// The result stacks three parts: the checkbox on top, the colour and type grid in the
		// centre, and the spinners at the bottom.
		JPanel colorType = new JPanel();

		colorType.setBorder(new TitledBorder(new EtchedBorder(), "Profile Style"));
		colorType.setLayout(new GridLayout(2, 4));

		blueJRB = new JRadioButton("Blue");
		// Blue starts selected to match the colour the frame's constructor sets.
		blueJRB.setSelected(true);
		ActionListener actionBlueJRB = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hremProfileDialog.this.profile.color = Color.blue;

				hremProfileDialog.this.profile.repaint();
			}
		};

		blueJRB.addActionListener(actionBlueJRB);

		redJRB = new JRadioButton("Red");

		ActionListener actionRedJRB = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hremProfileDialog.this.profile.color = Color.red;

				hremProfileDialog.this.profile.repaint();
			}
		};

		redJRB.addActionListener(actionRedJRB);

		// Makes the two colour buttons mutually exclusive; the frame only changes when a button is
		// actually clicked.
		ButtonGroup fillGBG = new ButtonGroup();

		fillGBG.add(blueJRB);
		fillGBG.add(redJRB);

		colorType.add(new JLabel("Color", SwingConstants.CENTER));
		colorType.add(blueJRB);
		colorType.add(redJRB);

		dotJRB = new JRadioButton("Dot");

		ActionListener actionDotJRB = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Writes style code 1 for dots, while the Line button below writes 2.
				hremProfileDialog.this.profile.style = 1;

				hremProfileDialog.this.profile.repaint();
			}
		};

		dotJRB.addActionListener(actionDotJRB);

		lineJRB = new JRadioButton("Line");
		lineJRB.setSelected(true);

		ActionListener actionLineJRB = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hremProfileDialog.this.profile.style = 2;

				hremProfileDialog.this.profile.repaint();
			}
		};

		lineJRB.addActionListener(actionLineJRB);

		ButtonGroup typeGBG = new ButtonGroup();

		typeGBG.add(dotJRB);
		typeGBG.add(lineJRB);

		colorType.add(new JLabel("Type", SwingConstants.CENTER));
		colorType.add(dotJRB);
		colorType.add(lineJRB);

		JPanel gridLines = new JPanel();

		gridLines.setBorder(new TitledBorder(new EtchedBorder(), "Gridlines"));
		gridLines.setLayout(new BoxLayout(gridLines, BoxLayout.X_AXIS));

		xJSP = new JSpinner();
		// Uses the default unbounded integer model, starting at 20, so ticking the box with the
		// tenths spinner at 0 gives a 20.0-pixel step.
		xJSP.setValue(new Integer(20));

		xJSP.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// While the box is cleared the frame keeps zero, and the current value is picked
				// up later when the box is ticked.
				if (hremProfileDialog.this.xJCB.isSelected()) {
					hremProfileDialog.this.profile.gridx = ((Integer) hremProfileDialog.this.xJSP.getValue()).intValue();

					hremProfileDialog.this.profile.repaint();
				}
			}
		});

		// Limits the tenths digit to 0..9, so the fraction runs from 0.0 to 0.9; for example 20
		// and 5 give a 20.5-pixel spacing in the frame.
		SpinnerNumberModel model = new SpinnerNumberModel(0, 0, 9, 1);
		yJSP = new JSpinner(model);

		// the fractional step part is also governed by the single "Show at Step" checkbox
		yJSP.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (hremProfileDialog.this.xJCB.isSelected()) {
					hremProfileDialog.this.profile.gridy = ((Integer) hremProfileDialog.this.yJSP.getValue()).intValue();

					hremProfileDialog.this.profile.repaint();
				}
			}
		});

		gridLines.add(xJSP);

		gridLines.add(new JLabel(" + (1/10) * "));
		gridLines.add(yJSP);

		xJCB = new JCheckBox(" Show at Step ");

		xJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Ticking copies both spinner values at once. Clearing writes 0 to both, which
				// leaves the frame drawing no gridlines because it only draws them when either
				// value exceeds 1.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					hremProfileDialog.this.profile.gridx = ((Integer) hremProfileDialog.this.xJSP.getValue()).intValue();
					hremProfileDialog.this.profile.gridy = ((Integer) hremProfileDialog.this.yJSP.getValue()).intValue();
				}
				else {
					hremProfileDialog.this.profile.gridx = 0;
					hremProfileDialog.this.profile.gridy = 0;
				}

				hremProfileDialog.this.profile.repaint();
			}
		});

		JPanel gridsPanel = new JPanel();

		gridsPanel.add(xJCB);

		JPanel main = new JPanel();

		main.setLayout(new BorderLayout());
		main.add(gridsPanel, BorderLayout.PAGE_START);
		main.add(colorType, BorderLayout.CENTER);
		main.add(gridLines, BorderLayout.PAGE_END);

		return main;
	}

	//--------------------------------------------------------------------------

	public static void main(String[] args) {
		// Standalone launcher: creates an owner frame and a profile window but makes only the
		// dialog visible.
		JFrame frame = new JFrame();

		frame.setIconImage(new ImageIcon(hremProfileDialog.class.getResource("emipa.gif")).getImage());

		hremProfileFrame frame2 = new hremProfileFrame();

		hremProfileDialog frame3 = new hremProfileDialog(frame, frame2);

		frame3.setVisible(true);
	}
}
