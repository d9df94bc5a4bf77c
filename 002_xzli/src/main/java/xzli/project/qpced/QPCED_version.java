/*
 * Shows a modal about dialog listing the program title, version label and license notice as
 * centred text rows.
 */
package xzli.project.qpced;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial") 
public class QPCED_version extends JDialog {
    /**
     * As the dialog is modal, setVisible blocks, so this constructor returns only after the user
     * closes the dialog; content and size are set before that call.
     */
    public QPCED_version(JFrame frame) { 
		super(frame);
		setTitle("Version of QPCED"); 
		setModal(true);
		getContentPane().add(createPanel());
		setSize(400, 400);
		setLocationRelativeTo(null);
		setVisible(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
    }

	/**
	 * Builds a 360 by 300 bordered panel of stacked title, credit, version and license labels,
	 * plus a second panel below holding an update line.
	 */
	public JPanel createPanel() {
		JPanel p0 = new JPanel();
		Font labelFont1 = new Font("TimesRoman", Font.ITALIC, 18); 
		Font labelFont2 = new Font("TimesRoman", Font.BOLD, 22);   
		Font labelFont3 = new Font("TimesRoman", Font.PLAIN, 18); 
		Font labelFont6 = new Font("TimesRoman", Font.PLAIN, 12); 
		JPanel p1 = new JPanel();
		p1.setPreferredSize(new Dimension(360, 300));
		// Ten rows and exactly ten components are added below, blank labels acting as spacer rows,
		// so each gets one equal-height row.
		p1.setLayout(new GridLayout(10, 1));
		p1.setBorder(new TitledBorder(new EtchedBorder(), "")); 
		JLabel lb1 = new JLabel("Quantitation and Processing of", SwingConstants.CENTER);
		lb1.setFont(labelFont2);

		JLabel lb2 = new JLabel("PolyCrystalline ED Pattern", SwingConstants.CENTER);
		lb2.setFont(labelFont2);
		JLabel lb3 = new JLabel("Designed and written by Dr. J.K. Morgan", SwingConstants.CENTER); 
		lb3.setFont(labelFont1);

		JLabel lb4 = new JLabel("QPCED6", SwingConstants.CENTER);
		lb4.setFont(labelFont3);
		lb4.setForeground(Color.BLUE);
		JLabel lb5 = new JLabel("EXAMPLESOFT computer software", SwingConstants.CENTER); 
		lb5.setFont(labelFont3);
		lb5.setForeground(Color.BLUE);
		JLabel lb6 = new JLabel(
			"The software is bonded to the terms of the license agreement.",
			SwingConstants.CENTER);
		JLabel lb7 = new JLabel("By using the software, you agree to these terms.",
								SwingConstants.CENTER);
		lb6.setFont(labelFont6);
		lb7.setFont(labelFont6);
		JLabel lb8 = new JLabel("EXAMPLESOFT computer software", SwingConstants.CENTER);

		p1.add(lb1);
		p1.add(lb2);
		p1.add(new JLabel(""));
		p1.add(lb3);
		p1.add(new JLabel(""));
		p1.add(lb4);
		p1.add(lb5);

		p1.add(new JLabel(""));
		p1.add(lb6);
		p1.add(lb7);

		JPanel p2 = new JPanel();
		p2.add(new JLabel("Updated on June 10, 2024"));   
		
		p0.add(p1);
		p0.add(p2);
		return p0;
	}

	/**
	 * Demo: loads qpced.gif from this class's package as the icon of the frame that owns the
	 * dialog.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setIconImage((new ImageIcon
							(QPCED_version.class.getResource("qpced.gif"))).getImage());
		new QPCED_version(frame);
	}
}
