/*
 * Modal dialog that asks which of two data formats to read, the Landyne text format or CIF. The
 * radio button listeners write the choice into fileformat as 0 or 1. The NEXT and BACK buttons
 * hide the dialog and record action as 1 or 0. Because the dialog is modal, a setVisible(true)
 * call on it blocks until the dialog is hidden, and after that the caller can read both fields.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class file_format_dialog extends JDialog {

	private static final long serialVersionUID = 1840137L;
	JRadioButton[] fileFormatJRB;
	JButton nextJBT, backJBT;
	/**
	 * Index of the chosen format: 0 for the text format, 1 for CIF. It starts at 0 to match the
	 * first radio button, which is preselected.
	 */
	int fileformat;
	/**
	 * Set to 1 by NEXT and 0 by BACK. Closing the window leaves it unchanged, so it keeps the
	 * constructor's 1 or the value from the last button pressed.
	 */
	int action;

	public file_format_dialog(JFrame frame) {
		super(frame);
		this.setTitle("Data Format");
		this.setModal(true);
		this.fileformat = 0;// lts-format
		this.action = 1;// next
		this.getContentPane().add(this.createPanel());
		this.pack();
		// The fixed size is set after pack, so it overrides the size that pack worked out.
		this.setSize(270, 140);
		this.setLocationRelativeTo(null);
		this.setVisible(false);
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// Closing the window only hides the dialog. Like the buttons, this releases a blocked
		// modal caller, but it does not touch action.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				file_format_dialog.this.setVisible(false);
			}
		});

	}

	public JPanel createPanel() {

		JPanel fileFormatJPC = new JPanel();
		TitledBorder aTitledBorder = BorderFactory.createTitledBorder("");
		aTitledBorder.setTitlePosition(TitledBorder.TOP);
		fileFormatJPC.setBorder(new TitledBorder(aTitledBorder, "", TitledBorder.RIGHT, TitledBorder.BOTTOM));
		fileFormatJPC.setLayout(new BoxLayout(fileFormatJPC, BoxLayout.Y_AXIS));

		fileFormatJRB = new JRadioButton[4];
		fileFormatJRB[0] = new JRadioButton("Landyne Software Suite (.txt)", true);
		fileFormatJRB[0].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				file_format_dialog.this.fileformat = 0;
			}
		});
		fileFormatJRB[1] = new JRadioButton("Crystallographic Information File (.cif)");
		fileFormatJRB[1].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				file_format_dialog.this.fileformat = 1;
			}
		});

		// The button group makes the two formats mutually exclusive, so only one can be selected
		// at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(fileFormatJRB[0]);
		group.add(fileFormatJRB[1]);

		fileFormatJPC.add(fileFormatJRB[0]);
		fileFormatJPC.add(fileFormatJRB[1]);

		JPanel buttonJPC = new JPanel();
		nextJBT = new JButton("NEXT");
		nextJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				file_format_dialog.this.setVisible(false);
				file_format_dialog.this.action = 1;
			}
		});

		backJBT = new JButton("BACK");
		backJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				file_format_dialog.this.setVisible(false);
				file_format_dialog.this.action = 0;
			}
		});

		buttonJPC.add(nextJBT);
		buttonJPC.add(backJBT);

		JPanel sic = new JPanel();
		sic.setLayout(new BorderLayout());
		sic.add(fileFormatJPC, BorderLayout.CENTER);
		sic.add(buttonJPC, BorderLayout.SOUTH);

		return sic;
	}

	/**
	 * Standalone launch for viewing the dialog; the frame icon is loaded from svat.gif, found
	 * beside this class on the classpath.
	 */
	public static void main(String args[]) {
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(xzli.project.emipa.file_format_dialog.class.getResource("svat.gif")).getImage());
		file_format_dialog dialog = new file_format_dialog(frame);
		dialog.setVisible(true);
	}
}
