/*
 * Builds a hidden frame with an fftBkgdPanel in the center and a row of step and button controls
 * below it. Remove, Restore, Close and the window's close box all just hide the frame.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class fftBackground extends javax.swing.JFrame {
	private fftBkgdPanel bkgdPanel;
	
	JLabel stepJLB;

	JTextField stepJTF;
	
	JButton removeJBT;

	JButton restoreJBT;

	JButton closeJBT;

	public fftBackground() {
		super("Background Viewer");
		setIconImage((new ImageIcon(getResource("emipa.gif"))).getImage());	
		
		JPanel panel = createPanel();
		getContentPane().add(panel);
		pack();
		setSize(getWidth(), getHeight());

		// The default close action is disabled and the listener below hides the frame instead, so
		// the frame stays alive and can be shown again.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});

		// The fixed 750x300 size replaces the size pack computed. The frame starts hidden, so
		// callers must call setVisible(true), as main does.
		setLocation(500, 300);
		setSize(750, 300);
		setVisible(false);
	}

	private URL getResource(String filename) {
		URL url = null;
		// Class.getResource resolves a relative name against this class's package.
		url = fftBackground.class.getResource(filename);
		return url;
	}

	private JPanel createPanel() {
		bkgdPanel = new fftBkgdPanel();

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		stepJLB = new JLabel("Step");

		stepJTF = new JTextField("1", 4);
		
		removeJBT = new JButton("Remove");
		removeJBT.setPreferredSize(new Dimension(75, 25));
		removeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		restoreJBT = new JButton("Restore");
		restoreJBT.setPreferredSize(new Dimension(75, 25));
		restoreJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		closeJBT = new JButton("Close");
		closeJBT.setPreferredSize(new Dimension(75, 25));
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		// One constraints object is reused for all five adds. GridBagLayout copies it on each add,
		// so changing gridx afterwards does not move earlier components.
		GridBagConstraints gbc = new GridBagConstraints();

		JPanel reditJPL = new JPanel(new GridBagLayout());

		// These insets apply to every control in the row, because they are set only once.
		gbc.insets = new Insets(10, 10, 10, 10);

		gbc.gridx = 0;
		gbc.gridy = 0;
		reditJPL.add(stepJLB, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		reditJPL.add(stepJTF, gbc);

		gbc.gridx = 2;
		gbc.gridy = 0;
		reditJPL.add(removeJBT, gbc);

		gbc.gridx = 3;
		gbc.gridy = 0;
		reditJPL.add(restoreJBT, gbc);

		gbc.gridx = 4;
		gbc.gridy = 0;
		reditJPL.add(closeJBT, gbc);

		// The background panel takes the space left over after the control row is placed at the
		// bottom.
		panel.add(bkgdPanel, BorderLayout.CENTER);
		panel.add(reditJPL, BorderLayout.SOUTH);
		
		return panel;
	}

	public static void main(String args[]) {
		fftBackground fftEx = new fftBackground();
		fftEx.setVisible(true);
	}

}
