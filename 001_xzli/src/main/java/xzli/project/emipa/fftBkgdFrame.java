/*
 * Opens a hidden "Background Viewer" window showing an fftBkgdPanel in the centre above a row with
 * a Step field and three buttons. Pressing Prepare sets the panel's smoothing fields, asks it to
 * prepare its profile, and repaints it. Closing the window hides it rather than disposing it, so
 * the same frame and panel can be shown again.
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

public class fftBkgdFrame extends javax.swing.JFrame {
	fftBkgdPanel bkgdPanel;
	
	JLabel stepJLB;

	JTextField stepJTF;
	
	JButton prepareJBT;

	JButton removeJBT;

	JButton restoreJBT;

	public fftBkgdFrame() {
		super("Background Viewer");
		setIconImage((new ImageIcon(getResource("emipa.gif"))).getImage());	
		
		JPanel panel = createPanel();
		getContentPane().add(panel);
		pack();
		// Pack first, then add 100 pixels of width and 300 of height so the centre panel gets room
		// beyond its preferred size.
		setSize(getWidth() + 100, getHeight() + 300);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				fftBkgdFrame.this.setVisible(false);
			}
		});

		setVisible(false);
	}

	private URL getResource(String filename) {
		URL url = null;
		// The icon is looked up relative to fftBackground's package, not this class's; a missing
		// file gives a null URL.
		url = fftBackground.class.getResource(filename);
		return url;
	}

	private JPanel createPanel() {
		bkgdPanel = new fftBkgdPanel();

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		stepJLB = new JLabel("Step");

		stepJTF = new JTextField("1", 4);
		
		prepareJBT = new JButton("Prepare");
		prepareJBT.setPreferredSize(new Dimension(100, 25));
		prepareJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			  // smooth_loop and smooth_step are set to the fixed values 1 and 3 before
			  // prepareProfile(true) runs, then the panel is repainted to show the result.
			  bkgdPanel.smooth_loop = 1;
			  bkgdPanel.smooth_step = 3;
			  bkgdPanel.prepareProfile(true);
			  bkgdPanel.repaint();
			}
		});

		
		
		removeJBT = new JButton("Remove");
		removeJBT.setPreferredSize(new Dimension(100, 25));
		removeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
			}
		});

		restoreJBT = new JButton("Restore");
		restoreJBT.setPreferredSize(new Dimension(100, 25));
		restoreJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
			}
		});


		GridBagConstraints gbc = new GridBagConstraints();

		JPanel reditJPL = new JPanel(new GridBagLayout());

		// A left inset of 50 on the first cell and, below, a right inset of 50 on the last keep
		// the row off the frame edges; inner cells use 5.
		gbc.insets = new Insets(10, 50, 10, 5);

		gbc.gridx = 0;
		gbc.gridy = 0;
		reditJPL.add(stepJLB, gbc);

		gbc.insets = new Insets(10, 5, 10, 5);
		gbc.gridx = 1;
		gbc.gridy = 0;
		reditJPL.add(stepJTF, gbc);

		gbc.gridx = 2;
		gbc.gridy = 0;
		reditJPL.add(prepareJBT, gbc);

		
		gbc.gridx = 3;
		gbc.gridy = 0;
		reditJPL.add(removeJBT, gbc);

		gbc.insets = new Insets(10, 5, 10, 50);
		gbc.gridx = 4;
		gbc.gridy = 0;
		reditJPL.add(restoreJBT, gbc);

		// The background panel takes the centre so it absorbs any resizing, while the control row
		// keeps its preferred height at the bottom.
		panel.add(bkgdPanel, BorderLayout.CENTER);
		panel.add(reditJPL, BorderLayout.SOUTH);
		
		return panel;
	}

	public static void main(String args[]) {
		fftBkgdFrame fftEx = new fftBkgdFrame();
		fftEx.setVisible(true);
	}

}
