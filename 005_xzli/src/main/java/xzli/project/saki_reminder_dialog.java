package xzli.project;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Reminder shown after "Derive uvw" of the analysis with three Kikuchi poles.
 */
public class saki_reminder_dialog extends JDialog {

	private static final long serialVersionUID = 4092018L;

	protected JButton jbn_close;

	public saki_reminder_dialog(JFrame parent) {
		this(parent, "Reminder (3 K-poles)",
				"<html>Check the poles A, B and C derived from the indices of<br>"
				+ "Pairs 1, 2 and 3 with a stereogram.<br><br>"
				+ "If a pole does not match the pattern, change the sign<br>"
				+ "of [h k l] (click the check box) and derive uvw again.<br><br>"
				+ "Then choose a method and press Calculate.</html>");
	}//constructor

	protected saki_reminder_dialog(JFrame parent, String title, String text) {
		super(parent);
		setTitle(title);
		setModal(false);
		getContentPane().add(createPanel(text));
		setSize(360, 200);
		setLocationRelativeTo(null);
		setVisible(false);
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}//constructor

	public JPanel createPanel(String text) {
		JPanel jp1 = new JPanel();
		jp1.setLayout(new BorderLayout());

		JPanel center_panel = new JPanel();
		center_panel.setBorder(new TitledBorder(new EtchedBorder(), "Before Calculate"));
		center_panel.add(new JLabel(text));

		jbn_close = new JButton("Close");
		jbn_close.setPreferredSize(new Dimension(100, 18));
		jbn_close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel southpanel = new JPanel();
		southpanel.add(jbn_close);

		jp1.add(center_panel, BorderLayout.CENTER);
		jp1.add(southpanel, BorderLayout.SOUTH);
		return jp1;
	}//createPanel
}//class
