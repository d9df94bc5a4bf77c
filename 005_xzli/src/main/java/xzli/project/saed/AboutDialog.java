/*
 * Builds and shows a modal about box for the owner frame. The constructor puts the panel from
 * createPanel in the content pane, sizes it, centres it and shows it. createPanel stacks centred
 * labels in a titled etched border, with blank labels as spacers. Below them sits a row holding a
 * note label and an OK button that disposes the dialog. main makes a hidden owner frame with an
 * icon loaded from the classpath and opens the dialog.
 */
package xzli.project.saed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class AboutDialog extends JDialog {

	public AboutDialog(JFrame owner){
		super(owner);
		setTitle("About");
		setModal(true);
		Container contentPane = getContentPane();
		contentPane.add(createPanel());
		setSize(400,400);
		// A null argument centres the dialog on the screen rather than over the owner frame.
		this.setLocationRelativeTo(null);
		// Because the dialog is modal, setVisible(true) blocks until the dialog is disposed, so
		// the constructor returns only after the user closes it.
		setVisible(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
	/**
	 * Resolves fname relative to this class's package on the classpath and returns null when no
	 * such resource exists.
	 */
	private static URL getResource(String fname){
		return AboutDialog.class.getResource(fname);
	}
	public JPanel createPanel() {
		JPanel p = new JPanel();


		Font big_italic_font = new Font("TimesRoman", Font.ITALIC, 18);
		Font big_bold_font = new Font("TimesRoman", Font.BOLD, 22);
		Font big_font = new Font("TimesRoman", Font.PLAIN, 18);
		Font small_font = new Font("TimesRoman", Font.PLAIN, 12);


		JPanel p1 = new JPanel();
		// Ten rows and one column: the ten add calls below fill the cells in order, so adding or
		// removing a label changes the row spacing.
		p1.setLayout(new GridLayout(10, 1));
		p1.setBorder(new TitledBorder(new EtchedBorder(), ""));
		JLabel label_header1 = new JLabel("Simulation and Analysis", JLabel.CENTER);
		label_header1.setFont(big_bold_font);

		JLabel label_header2 = new JLabel("of Electron Diffraction", JLabel.CENTER);
		label_header2.setFont(big_bold_font);

		JLabel label_by = new JLabel("Designed and written by Dr. J.Q. Sample", JLabel.CENTER);
		label_by.setFont(big_italic_font);

		JLabel label_saed3d = new JLabel("SAED3d", JLabel.CENTER);
		label_saed3d.setFont(big_font);
		label_saed3d.setForeground(Color.BLUE);

		JLabel label_software = new JLabel("EXAMPLESOFT computer software", JLabel.CENTER);
		label_software.setFont(big_font);
		label_software.setForeground(Color.BLUE);

		JLabel label_e1 = new JLabel("The software is bonded to the terms of the license agreement", JLabel.CENTER);
		JLabel label_e2 = new JLabel("By using the software, you agree to these terms.", JLabel.CENTER);
		label_e1.setFont(small_font);
		label_e2.setFont(small_font);
		p1.add(label_header1);
		p1.add(label_header2);
		p1.add(new JLabel(""));
		p1.add(label_by);
		p1.add(new JLabel(""));
		p1.add(label_saed3d);
		p1.add(label_software);
		p1.add(new JLabel(""));
		p1.add(label_e1);
		p1.add(label_e2);

		JPanel p2 = new JPanel();

		JButton ok_button = new JButton("OK");
		ok_button.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				dispose();
				
			}
			
		});
		p2.add(new JLabel("updated 2017.09"));
		p2.add(ok_button);

		p.add(p1);
		p.add(p2);
		return p;

	}

	public static void main(String[] args){
		final JFrame owner=new JFrame();
		owner.setIconImage((new ImageIcon(getResource("saed.gif")).getImage()));
		AboutDialog about=new AboutDialog(owner);

	}

}
