/*
 * A modal dialog lets the user pick one of four file formats and then go on or back. Radio-button
 * listeners store the choice in fileformat as 0 to 3, and the NEXT and BACK buttons hide the
 * dialog and set action to 1 or 0. Because the dialog is modal, setVisible(true) blocks until it
 * is hidden, after which a caller can read fileformat and action. Closing the window hides it
 * without changing action.
 */
package xzli.jecp;

import java.awt.BorderLayout;
import java.awt.Image;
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

public class file_format_dialog extends JDialog
{
	private static final long serialVersionUID = 1840137L;
	JRadioButton[] fileFormatJRB;

	JButton nextJBT;
	JButton backJBT;
	int    fileformat;
	int    action;

	public file_format_dialog(JFrame fa) {
		super(fa);
		setTitle("File Format");
		Image im = null;
		im = new ImageIcon(file_format_dialog.class.getResource("papm.gif")).getImage();
		fa.setIconImage(im);
		setIconImage(im);
		setModal(true);
		// The defaults match the preselected JECP button and NEXT, so a caller reading them after
		// the dialog closes gets format 0 and action 1 if nothing was clicked.
		fileformat = 0;
		action = 1;
		this.getContentPane().add(createPanel());
		this.pack();
		this.setSize(160, 180);
		this.setLocationRelativeTo(null);
		this.setVisible(false);
		// Closing only hides the dialog and does not dispose it, so action keeps its last value
		// and the dialog can be shown again.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});

	}

	public JPanel createPanel() {

		JPanel fileFormatJPN = new JPanel();
		TitledBorder tb01 = BorderFactory.createTitledBorder("");
		tb01.setTitlePosition(TitledBorder.TOP);
		fileFormatJPN.setBorder(new TitledBorder(tb01, "", TitledBorder.RIGHT,
				TitledBorder.BOTTOM));
		fileFormatJPN.setLayout(new BoxLayout(fileFormatJPN,BoxLayout.Y_AXIS));
		// Index i of this array is the format code stored in fileformat when that button is
		// clicked.
		fileFormatJRB = new JRadioButton[4];
		fileFormatJRB[0] = new JRadioButton("JECP (.jec; .txt)", true);
		fileFormatJRB[0].addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				fileformat = 0;
			}
		});
		fileFormatJRB[1] = new JRadioButton("CIF (.cif)");
		fileFormatJRB[1].addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				fileformat = 1;
			}
		});
		fileFormatJRB[2] = new JRadioButton("jems (.txt)");
		fileFormatJRB[2].addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				fileformat = 2;
			}
		});
		fileFormatJRB[3] = new JRadioButton("PowderCell (.cel)");
		fileFormatJRB[3].addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				fileformat = 3;
			}
		});	
		ButtonGroup fileFormatBG = new ButtonGroup();
		fileFormatBG.add(fileFormatJRB[0]);
		fileFormatBG.add(fileFormatJRB[1]);
		fileFormatBG.add(fileFormatJRB[2]);
		fileFormatBG.add(fileFormatJRB[3]);
		fileFormatJPN.add(fileFormatJRB[0]);
		fileFormatJPN.add(fileFormatJRB[1]);
		fileFormatJPN.add(fileFormatJRB[2]);
		fileFormatJPN.add(fileFormatJRB[3]);
		
		JPanel optionJPN = new JPanel();
		nextJBT = new JButton("NEXT");
		nextJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				action = 1;
			}
		});
		backJBT = new JButton("BACK");
		backJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				action = 0;
			}
		});
		optionJPN.add(nextJBT);
		optionJPN.add(backJBT);

		JPanel MyJPN = new JPanel();
		MyJPN.setLayout(new BorderLayout());
		MyJPN.add(fileFormatJPN, BorderLayout.CENTER);
		MyJPN.add(optionJPN, BorderLayout.SOUTH);
		return (JPanel) MyJPN;
	}

	/**
	 * Shows the dialog over an empty frame; because it is modal, this call blocks until NEXT, BACK
	 * or closing hides it.
	 */
	public static void main(String gs[]) {

		JFrame myfa = new JFrame();
		file_format_dialog fd = new file_format_dialog(myfa);
		fd.setVisible(true);
	}
}
