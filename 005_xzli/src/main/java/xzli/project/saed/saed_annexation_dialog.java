/*
 * Shows a non-modal "Annexation" dialog of six checkboxes in a 3×2 grid. Each checkbox mirrors its
 * state into a boolean flag on the pattern panel: theory_bool, thick_bool, ht_bool, fname_bool,
 * tilt_bool or folz_bool. A flag is written only when the panel has a current_pattern; either way
 * the panel is repainted. With no pattern loaded, a checkbox can therefore drift from its flag,
 * for example by unchecking "File name" while fname_bool keeps its old value. Close and the
 * window's close box both just hide the dialog.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class saed_annexation_dialog extends JDialog {
	JCheckBox theoryJCB;
	JCheckBox htJCB;
	JCheckBox filenameJCB;
	JCheckBox thickJCB;
	JCheckBox tiltJCB;
	JCheckBox folzJCB;
	
	
	/**
	 * Panel whose display flags these checkboxes drive; it may be null, as in main.
	 */
	saed_pattern_panel pattern_panel;

	// constructor
	public saed_annexation_dialog(JFrame parentJFrame, saed_pattern_panel spp) {
		super(parentJFrame);
		this.setTitle("Annexation");
		pattern_panel = spp;
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		// The size is packed, then widened by 30 px and heightened by 10 px.
		setSize(getWidth() + 30, getHeight() + 10);
		java.awt.Dimension localDimension = Toolkit.getDefaultToolkit()
				.getScreenSize();
		// The position is fixed offsets from the screen centre: x = w/2 - 525, y = h/2 - 366. On
		// 1920×1080 that gives (435, 174).
		setLocation((int) localDimension.getWidth() / 2 - 300 - 215 - 10,
				(int) localDimension.getHeight() / 2 - 300 - 42 - 4 - 20);
		setVisible(false);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	private static URL getResource(String name) {
		return saed_annexation_dialog.class.getResource(name);
	}

	public JPanel createPanel() {
		JPanel p1 = new JPanel();
		p1.setBorder(new TitledBorder(new EtchedBorder(), "Option"));
		// GridLayout fills row by row, so the order of the adds below yields rows
		// Theory|Thickness, HT|File name and Tilt angle|FOLZ.
		p1.setLayout(new GridLayout(3, 2));

		theoryJCB = new JCheckBox("Theory");
		// Item listeners also fire when setSelected changes the state from code, not only on user
		// clicks. Each listener below follows the same guard on current_pattern and repaints
		// unconditionally.
		theoryJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (pattern_panel.current_pattern != null)
						pattern_panel.theory_bool = true;
				} else {
					if (pattern_panel.current_pattern != null)
						pattern_panel.theory_bool = false;
				}
				pattern_panel.repaint();
			}
		});

		thickJCB = new JCheckBox("Thickness");
		thickJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (pattern_panel.current_pattern != null)
						pattern_panel.thick_bool = true;
				} else {
					if (pattern_panel.current_pattern != null)
						pattern_panel.thick_bool = false;
				}
				pattern_panel.repaint();
			}
		});

		htJCB = new JCheckBox("HT");
		htJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (pattern_panel.current_pattern != null)
						pattern_panel.ht_bool = true;
				} else {
					if (pattern_panel.current_pattern != null)
						pattern_panel.ht_bool = false;
				}
				pattern_panel.repaint();
			}
		});

		// Starts checked. The listener is attached after construction, so this initial state is
		// not pushed into fname_bool.
		filenameJCB = new JCheckBox("File name", true);
		filenameJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (pattern_panel.current_pattern != null)
						pattern_panel.fname_bool = true;
				} else {
					if (pattern_panel.current_pattern != null)
						pattern_panel.fname_bool = false;
				}
				pattern_panel.repaint();
			}
		});

		tiltJCB = new JCheckBox("Tilt angle");
		tiltJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (pattern_panel.current_pattern != null)
						pattern_panel.tilt_bool = true;
				} else {
					if (pattern_panel.current_pattern != null)
						pattern_panel.tilt_bool = false;
				}
				pattern_panel.repaint();
			}
		});

		// FOLZ also starts checked without notifying the panel.
		folzJCB = new JCheckBox("FOLZ", true);
		folzJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (pattern_panel.current_pattern != null)
						pattern_panel.folz_bool = true;
				} else {
					if (pattern_panel.current_pattern != null)
						pattern_panel.folz_bool = false;
				}
				pattern_panel.repaint();
			}
		});

		p1.add(theoryJCB);
		p1.add(thickJCB);
		p1.add(htJCB);
		p1.add(filenameJCB);
		p1.add(tiltJCB);
		p1.add(folzJCB);

		JButton jbtDone = new JButton("Close");
		// A fixed preferred size keeps the button small inside its FlowLayout row.
		jbtDone.setPreferredSize(new Dimension(75, 20));
		jbtDone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				setVisible(false);
			}
		});
		JPanel p2 = new JPanel();
		p2.add(jbtDone);

		JPanel p3 = new JPanel();
		p3.setLayout(new BorderLayout());
		p3.add(p1, BorderLayout.CENTER);
		// PAGE_END places the button row under the grid in left-to-right layouts, the same as
		// SOUTH.
		p3.add(p2, BorderLayout.PAGE_END);

		return p3;

	}

	private void error_inputDialog() {
		JOptionPane
				.showMessageDialog(
						null,
						"Error in input data !\nYou may [reset] to check the correct format.\n",
						"Data format check", JOptionPane.ERROR_MESSAGE);
	}

	private void warning_inputDialog() {
		JOptionPane.showMessageDialog(null,
				"reciprocal limit: 1.0<= rl <= 2.0",
				"Warning: Reciprocal limit", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Runs the dialog standalone with a frame icon from saed.gif and a null pattern panel.
	 */
	public static void main(String s[]) {
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(getResource("saed.gif")).getImage());
		saed_annexation_dialog dlg = new saed_annexation_dialog(frame, null);
		dlg.setVisible(true);
	}
}
