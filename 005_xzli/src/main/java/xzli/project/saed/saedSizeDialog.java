/*
 * Builds a small non-modal dialog with a ROI checkbox, a ROI size field and a TIFF ppi field, and
 * leaves it hidden until someone shows it. Both text fields are checked as text is typed: after
 * each insertion the first whitespace-separated token is parsed as an int, and a warning box
 * appears if that fails. The parsed numbers are thrown away, so the fields themselves hold the
 * input. Pressing Done or closing the window only hides the dialog, so typed values survive until
 * the next showing.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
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
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class saedSizeDialog extends JDialog {
	JCheckBox roiJCB;
	JTextField sizeJTF;
	JTextField ppiJTF; //pixels per inch to convert it to tif
	JLabel gscaleJLB;
	JSlider gscaleJSD;
	JButton doneJBT; //done button
	/**
	 * Pattern panel handed to the constructor; it may be null, as main passes null.
	 */
	saed_pattern_panel patternPanel;

	// constructor
	public saedSizeDialog(JFrame parentJFrame, saed_pattern_panel spp) {
		super(parentJFrame);
		this.setTitle("ROI and TIFF");
		patternPanel = spp;
		// Non-modal, so the parent frame stays usable while the dialog is open.
		setModal(false);
		getContentPane().add(createPanel());
		setSize(250, 180);
		// The dialog is centred horizontally, then shifted 150 px right, 50 px from the top; on a
		// 1920-wide screen x = 960 - 125 + 150 = 985.
		setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2
				- getWidth() / 2 + 150, 50);
		setVisible(false);
		// The close box therefore does nothing by itself and goes through the listener below,
		// which hides the dialog instead of disposing it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);

			}
		});

	}

	private static URL getResource(String name) {
		return saedSizeDialog.class.getResource(name);
	}

	public JPanel createPanel() {
		JPanel p = new JPanel();
		p.setBorder(new TitledBorder(new EtchedBorder(),
				"ROI size (pixel) & TIFF image (ppi)"));
		roiJCB = new JCheckBox("Show region of interest (ROI)");
		roiJCB.setSelected(false);

		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton absButton = (AbstractButton) e.getSource();
			}
		};
		roiJCB.addActionListener(listener);
		p.add(roiJCB);

		// Default ROI size is 432 and default ppi is 300, each field sized for about 3 columns.
		sizeJTF = new JTextField("432", 3);
		sizeJTF.setToolTipText("to display and save the image");
		ppiJTF = new JTextField("300", 3);
		ppiJTF.setToolTipText("to save the image in tif format");

		// Only insertions are checked; deleting characters never warns. Typing "4a" gives the
		// token "4a", which fails to parse and brings up the warning, while "43 2" parses 43 and
		// passes.
		sizeJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				update();
			}

			public void removeUpdate(DocumentEvent e) {
			}

			public void changedUpdate(DocumentEvent e) {
			}

			public void update() {
				StringTokenizer st = new StringTokenizer(sizeJTF.getText());
				try {
					Integer.parseInt(st.nextToken());
				} catch (NumberFormatException e) {
					warningDialog();
				}
			}
		});

		// Same insertion-only check for the ppi field; the parsed value is kept only in a local
		// variable.
		ppiJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				update();
			}

			public void removeUpdate(DocumentEvent e) {
			}

			public void changedUpdate(DocumentEvent e) {
			}

			public void update() {
				StringTokenizer st = new StringTokenizer(ppiJTF.getText());
				try {
					int i = Integer.parseInt(st.nextToken());

				} catch (NumberFormatException e) {
					warningDialog();
				}
			}
		});

		// GridBagLayout
		p.setLayout(new GridBagLayout());
		// One constraints object is reused and changed between adds; GridBagLayout copies it on
		// each add, so later changes don't move components already placed.
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(1, 2, 1, 2);
		// Horizontal fill stretches labels and fields to the full width of their column.
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 2;
		gc.gridx = 0;
		gc.gridy = 0;
		
		// Adding the checkbox again with constraints places it in row 0, spanning both columns
		// above the label/field rows.
		p.add(roiJCB, gc);
		
		gc.gridwidth = 1;
		gc.gridx = 0;
		gc.gridy = 1;
		p.add(new JLabel("ROI size (1<val<750) ", JLabel.RIGHT), gc);
		gc.gridx = 1;
		gc.gridy = 1;
		p.add(sizeJTF, gc);

		gc.gridx = 0;
		gc.gridy = 2;
		p.add(new JLabel("TIFF ppi (1<val<999) ", JLabel.RIGHT), gc);
		gc.gridx = 1;
		gc.gridy = 2;
		p.add(ppiJTF, gc);

		// button
		JPanel p4 = new JPanel();
		doneJBT = new JButton("Done");
		doneJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Done only hides the dialog; nothing is read from the fields here.
				setVisible(false);
			}
		});
		p4.add(doneJBT);

		// final panel
		JPanel p5 = new JPanel();
		// Final layout: the bordered grid in the centre, with the Done button row beneath it.
		p5.setLayout(new BorderLayout());
		p5.add(p, BorderLayout.CENTER);
		p5.add(p4, BorderLayout.SOUTH);

		return p5;
	}

	private void warningDialog() {
		// A null parent makes the message box appear independently of this dialog's position.
		JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ",
				"WARNING", JOptionPane.WARNING_MESSAGE);
	}

	private void rangeDialog(String str) {
		JOptionPane.showMessageDialog(null, str, "INFO",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Runs the dialog on its own, with a frame icon loaded from saed.gif next to this class and no
	 * pattern panel.
	 */
	public static void main(String s[]) {
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(getResource("saed.gif")).getImage());
		saedSizeDialog dlg = new saedSizeDialog(frame, null);
		dlg.setVisible(true);
	}
}
