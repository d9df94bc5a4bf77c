/*
 * Shows a small modal dialog holding one centered message label, which may contain HTML, and an OK
 * button that disposes it. The constructor builds the panel and calls setVisible(true) as its last
 * step; because the dialog is modal, that call blocks until the dialog is closed.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class messageDialog extends JDialog {
	private static final long serialVersionUID = 11192017L;
	String message;

	public messageDialog(JFrame parent, String title, String message) {
		super(parent);
		this.setSize(320, 240);
		// Places the dialog just right of the parent's right edge, level with its vertical middle;
		// the parent is read here, so it cannot be null.
		this.setLocation(parent.getX() + parent.getWidth(), parent.getY() + parent.getHeight() / 2);
		this.setTitle(title);
		this.setModal(true);
		this.message = message;
		this.getContentPane().add(createPanel());
		this.setVisible(true);
	}

	/**
	 * Make a display panel
	 */
	public JPanel createPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JLabel msgLEL = new JLabel(message, JLabel.CENTER);

		JButton okJBT = new JButton("OK");
		okJBT.setPreferredSize(new Dimension(75, 25));
		okJBT.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		JPanel msgJPN = new JPanel();
		msgJPN.setLayout(new GridLayout(1, 1));
		msgJPN.add(msgLEL);
		panel.add(msgJPN, BorderLayout.CENTER);

		// buttonJPN
		JPanel btnJPN = new JPanel();
		btnJPN.add(okJBT);
		panel.add(btnJPN, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * only for test
	 */
	public static void main(String arg[]) {
		JFrame parent = new JFrame();
		new messageDialog(parent, "test", "<html>click <br> OK</html>");
	}

}
