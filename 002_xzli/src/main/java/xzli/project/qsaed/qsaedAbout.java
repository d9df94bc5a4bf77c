/*
 * Shows a modal information dialog with the program title, credits and licence text in a ten-row
 * grid, above a row holding a version label and an OK button that disposes the dialog. The
 * constructor builds the panel, sizes the dialog, centers it on screen and then shows it. The
 * panel's default flow layout places the grid and the button row one after the other, wrapping
 * when the width runs out.
 */
package xzli.project.qsaed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class qsaedAbout extends JDialog {
	public qsaedAbout(JFrame parent) {
		super(parent);

		this.setTitle("About QSAED ");
		this.setModal(true);
		this.getContentPane().add(createPanel());
		this.setSize(410, 390);
		this.setLocationRelativeTo(null);
		// The dialog is modal, so this call does not return until the dialog is closed.
		this.setVisible(true);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * Make a display panel
	 */
	public JPanel createPanel() {
		JPanel panel = new JPanel();

		// The fonts are italic 18 for the credit line, bold 22 for the title lines, plain 18 for
		// the two blue product lines and plain 12 for the licence text.
		Font font0 = new Font("TimesRoman", Font.ITALIC, 18);
		Font font1 = new Font("TimesRoman", Font.BOLD, 22);
		Font font2 = new Font("TimesRoman", Font.PLAIN, 18);
		Font font3 = new Font("TimesRoman", Font.PLAIN, 12);

		// JPN of program information
		JPanel infoPN = new JPanel();
		// The ten rows match the ten components added below, three of which are empty spacer
		// labels; adding more than ten would make GridLayout add a second column.
		infoPN.setLayout(new GridLayout(10, 1));
		infoPN.setBorder(new TitledBorder(new EtchedBorder(), ""));

		JLabel label1 = new JLabel("Quantification and Processing of", JLabel.CENTER);
		label1.setFont(font1);
		JLabel label2 = new JLabel("SAED Patterns", JLabel.CENTER);
		label2.setFont(font1);
		JLabel label3 = new JLabel("Designed and written by Dr. A.B. Sample", JLabel.CENTER);
		label3.setFont(font0);
		JLabel label4 = new JLabel("ProJECT/QSAED", JLabel.CENTER);
		label4.setFont(font2);
		label4.setForeground(Color.BLUE);
		JLabel label5 = new JLabel("EXAMPLESOFT computer software", JLabel.CENTER);
		label5.setFont(font2);
		label5.setForeground(Color.BLUE);

		JLabel label61 = new JLabel("This program is licensed under the terms of the license agreement",
				JLabel.CENTER);
		JLabel label62 = new JLabel("accompanying the Program. By using the Program, you agree to these terms.",
				JLabel.CENTER);
		label61.setFont(font3);
		label62.setFont(font3);

		JLabel label7 = new JLabel("EXAMPLESOFT computer software", JLabel.CENTER);

		// Add information label to JPN
		infoPN.add(label1);
		infoPN.add(label2);
		infoPN.add(new JLabel(""));
		infoPN.add(label3);
		infoPN.add(new JLabel(""));
		infoPN.add(label4);
		infoPN.add(label5);
		infoPN.add(new JLabel(""));
		infoPN.add(label61);
		infoPN.add(label62);

		// JPN of OK button
		JPanel okPN = new JPanel();
		JButton okBT = new JButton("OK");
		okBT.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// The version label sits to the left of OK in the bottom row.
		okPN.add(new JLabel("version 3c, 11.2017"));
		okPN.add(okBT);

		// layout
		panel.add(infoPN);
		panel.add(okPN);
		return panel;
	}

	// main
	public static void main(String args[]) {
		// Shows the dialog on a blank frame whose icon image is loaded from the class path next to
		// this class.
		JFrame frame = new JFrame();
		// add image icon
		Image image;
		image = new ImageIcon(qsaedAbout.class.getResource("qsaed.gif")).getImage();
		frame.setIconImage(image);
		// diplay dialog for SAED
		new qsaedAbout(frame);
	}
}
