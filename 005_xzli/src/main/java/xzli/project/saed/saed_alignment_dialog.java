/*
 * Shows a non-modal "Guideline" dialog whose controls write overlay settings straight into
 * core.pattern_panel and then repaint it. The "circles" and "lines" checkboxes set concentric_bool
 * and symmetric_bool. The two text fields set ring_n and fold_n live, on every insertion and on
 * every removal that leaves non-blank text. Close hides the dialog, restores the panel's default
 * cursor and clears center_bool. The window's close box only hides it, with no reset.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class saed_alignment_dialog extends JDialog {
	JCheckBox ringJCB;
	JCheckBox lineJCB;
	JTextField ring_nJTF; // number of rings
	JTextField fold_nJTF; // rotatory symmetry
	JButton closeJBT; // close button
	/**
	 * Shared core; its pattern_panel receives every setting this dialog changes, and it must be
	 * non-null before any control is used.
	 */
	saed_core core;

	// constructor
	public saed_alignment_dialog(JFrame parentJFrame, saed_core sc) {
		super(parentJFrame);
		this.setTitle("Guideline");
		core = sc;
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		// The size is packed to fit the controls, then padded by 10 px in each direction.
		setSize(getWidth() + 10, getHeight() + 10);
		// Same placement rule as the other dialogs: centred horizontally plus 150 px to the right,
		// 50 px from the top.
		setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2
				- getWidth() / 2 + 150, 50);
		setVisible(false);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);

			}
		});

	}

	private static URL getResource(String name) {
		return saed_alignment_dialog.class.getResource(name);
	}

	public JPanel createPanel() {
		JPanel p1 = new JPanel();
		ringJCB = new JCheckBox("circles", true);
		lineJCB = new JCheckBox("lines", true);

		// The selection is read from the button model after the click, so unchecking "circles"
		// stores false in concentric_bool, then repaints.
		ringJCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton absButton = (AbstractButton) e.getSource();
				boolean selected = absButton.getModel().isSelected();
				core.pattern_panel.concentric_bool = selected;
				core.pattern_panel.repaint();
			}
		});

		// Mirrors the "lines" checkbox into symmetric_bool in the same way.
		lineJCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton absButton = (AbstractButton) e.getSource();
				boolean selected = absButton.getModel().isSelected();
				core.pattern_panel.symmetric_bool = selected;
				core.pattern_panel.repaint();
			}
		});

		p1.add(new JLabel("Show "));
		p1.add(ringJCB);
		p1.add(lineJCB);

		// Center panel with the guideline settings
		JPanel p2 = new JPanel();
		p2.setBorder(new TitledBorder(new EtchedBorder(), "" ));
		p2.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		// Defaults are 5 circles and 8-fold symmetry. The texts are set before the listeners are
		// attached, so they push nothing to the panel until the user edits them.
		ring_nJTF = new JTextField("5", 2);
		fold_nJTF = new JTextField("8", 2);
		
		ring_nJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				update();
			}

			// Removals that leave the field blank are skipped, so the panel keeps its last value.
			// Deleting from "12" gives "1" (ring_n = 1), then "" (no update, ring_n stays 1).
			public void removeUpdate(DocumentEvent e) {
				if (!ring_nJTF.getText().trim().isEmpty())
					update();
			}

			public void changedUpdate(DocumentEvent e) {
			}

			// Only the first token is used, so "12 3" sets 12. A parse failure warns before the
			// assignment, leaving ring_n at its previous value.
			public void update() {
				StringTokenizer st = new StringTokenizer(ring_nJTF.getText());
				try {
					core.pattern_panel.ring_n = Integer.parseInt(st.nextToken());
					core.pattern_panel.repaint();
				} catch (NumberFormatException e) {
					warningDialog();
				}
			}
		});

		// Same live-update rules as the ring field, written to fold_n.
		fold_nJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				update();
			}

			public void removeUpdate(DocumentEvent e) {
				if (!fold_nJTF.getText().trim().isEmpty())
					update();
			}

			public void changedUpdate(DocumentEvent e) {
			}

			public void update() {
				StringTokenizer st = new StringTokenizer(fold_nJTF.getText());
				try {
					core.pattern_panel.fold_n = Integer.parseInt(st.nextToken());
					core.pattern_panel.repaint();
				} catch (NumberFormatException e) {
					warningDialog();
				}
			}
		});

		// row #1 : number of circles
		gc.insets = new Insets(2, 4, 2, 4);
		gc.gridx = 0;
		gc.gridy = 0;
		p2.add(new JLabel("Number of cirlces", JLabel.RIGHT), gc);
		gc.gridx = 1;
		gc.gridy = 0;
		p2.add(ring_nJTF, gc);

		// row #2 : N-fold symmetry
		gc.gridx = 0;
		gc.gridy = 1;
		p2.add(new JLabel(" N-fold symmetry ", JLabel.RIGHT), gc);
		gc.gridx = 1;
		gc.gridy = 1;
		p2.add(fold_nJTF, gc);
		


		// button
		JPanel p4 = new JPanel();
		closeJBT = new JButton("Close");
		// Close does more than the window's close box: besides hiding, it resets the panel cursor,
		// turns center_bool off and repaints.
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				core.pattern_panel.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				core.pattern_panel.center_bool = false;
				core.pattern_panel.repaint();
			}
		});
		p4.add(closeJBT);

		// final panel
		JPanel p5 = new JPanel();
		p5.setLayout(new BorderLayout());
		p5.add(p1, BorderLayout.NORTH);
		p5.add(p2, BorderLayout.CENTER);
		p5.add(p4, BorderLayout.SOUTH);

		return p5;
	}

	private void warningDialog() {
		// The box carries the information icon even though its title reads WARNING.
		JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ",
				"WARNING", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Runs the dialog standalone in its own frame with a null core.
	 */
	public static void main(String s[]) {
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(getResource("saed.gif")).getImage());
		saed_alignment_dialog dlg = new saed_alignment_dialog(frame, null);
		dlg.setVisible(true);
	}
}
