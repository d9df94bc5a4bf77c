/*
 * Builds and shows a modal About dialog. The constructor fills it with the panel from createPanel,
 * sizes and centres it, then blocks in setVisible until the OK button disposes it. createPanel
 * stacks text rows in a ten-row grid above a row holding the version label and the button. main
 * creates a frame that is never shown and uses it only as the owner.
 */
package xzli.project.stereogram;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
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

/**
 * The "About" dialog of the program.
 * 
 */

public class spicaAbout extends JDialog {

	/** Constructor. */
	public spicaAbout(JFrame g) {
		super(g);
		setTitle("About SPICA ");
		setModal(true);

		getContentPane().add(createPanel());

		setSize(410, 390);
		// Passing null centres the dialog on the screen rather than on the owner frame.
		setLocationRelativeTo(null);
		// For a modal dialog, setVisible(true) does not return until the dialog is hidden or
		// disposed, so the next line runs only after that.
		setVisible(true);

		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	// ========================================================================================================
	public JPanel createPanel() {

		JPanel jp = new JPanel();

		Font title_font = new Font("TimesRoman", Font.ITALIC, 18);
		Font title_font1 = new Font("TimesRoman", Font.BOLD, 22);
		Font display_font = new Font("TimesRoman", Font.PLAIN, 18);
		Font display_font2 = new Font("TimesRoman", Font.PLAIN, 12);

		JPanel jp5 = new JPanel();
		// There is one row for each component added below: five text labels, three empty spacer
		// labels and two licence lines, all of equal height.
		jp5.setLayout(new GridLayout(10, 1));

		jp5.setBorder(new TitledBorder(new EtchedBorder(), ""));

		// The label providing the name of the panel
		JLabel pf_name = new JLabel("Stereographic Projection for ",
				JLabel.CENTER);
		pf_name.setFont(title_font1);

		JLabel pf_name1 = new JLabel("Interactive Crystallographic Analysis ",
				JLabel.CENTER);
		pf_name1.setFont(title_font1);

		JLabel pf_name2 = new JLabel("Designed and written by Dr. J. Doe",
				JLabel.CENTER);
		pf_name2.setFont(title_font);

		JLabel pf_name3 = new JLabel("ProJECT/SPICA", JLabel.CENTER);
		pf_name3.setFont(display_font);
		pf_name3.setForeground(Color.BLUE);

		JLabel pf_name4 = new JLabel("NORVALE computer software",
				JLabel.CENTER);
		pf_name4.setFont(display_font);
		pf_name4.setForeground(Color.BLUE);

		JLabel lc1 = new JLabel(
				"This program is licensed under the terms of the license agreement",
				JLabel.CENTER);
		JLabel lc2 = new JLabel(
				"accompanying the Program. By using the Program, you agree to these terms.",
				JLabel.CENTER);
		lc1.setFont(display_font2);
		lc2.setFont(display_font2);

		JLabel pf_name5 = new JLabel("NORVALE computer software",
				JLabel.CENTER);

		jp5.add(pf_name);
		jp5.add(pf_name1);
		jp5.add(new JLabel(""));
		jp5.add(pf_name2);
		jp5.add(new JLabel(""));
		jp5.add(pf_name3);
		jp5.add(pf_name4);
		jp5.add(new JLabel(""));
		jp5.add(lc1);
		jp5.add(lc2);

		JPanel jp6 = new JPanel();

		JButton jbt = new JButton("OK");
		jbt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Disposing the dialog also lets the blocked setVisible call in the constructor
				// return.
				dispose();
			}
		});

		jp6.add(new JLabel("version 3a, 10.2017"));
		jp6.add(jbt);

		// The outer panel keeps the default FlowLayout, so the button row wraps below the grid
		// when the two don't fit side by side.
		jp.add(jp5);
		jp.add(jp6);

		return jp;
	}

	public static void main(String[] a) {

		JFrame g = new JFrame();
		// The icon is looked up on the classpath relative to this class's package.
		g.setIconImage(new ImageIcon(spicaAbout.class
				.getResource("spica.gif")).getImage());
		new spicaAbout(g);

	}

}
