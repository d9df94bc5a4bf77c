/*
 * Shows a non-modal alignment dialog with "square" and "cross" checkboxes, a hint about picking an
 * area with the right mouse button, and a Close button. Toggling a checkbox only repaints the
 * image panel; the checkbox fields are package-visible, and the listeners don't store the state
 * anywhere else. Closing through the button or the window's close box hides the dialog, restores
 * the default cursor on the image panel and repaints it, so the dialog can be shown again with its
 * checkbox states kept.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class hremAlignmentDialog extends JDialog{
	
	JCheckBox squareJCB, crossJCB;
	JButton closeJBT; // close button
	
	hremImagePanel imagePanel;
	
	public hremAlignmentDialog(JFrame frame, hremImagePanel panel) {
		
		super(frame);
		setTitle("Alignment");
		
		imagePanel = panel;
		
		// Non-modal, so the image panel can still take mouse clicks while the dialog is open.
		setModal(false);
		getContentPane().add(createPanel());
		
		// The width is taken from the packed layout and then widened by 10 pixels.
		pack();
		
		//adjust size
		setSize(getWidth()+10, getHeight());
		
		//set position of the dialog
		setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2 -getWidth()/2 + 150, 50);
		
		// Horizontal position is the screen centre minus half the dialog width plus 150; e.g. a
		// 1920-wide screen and a 300-wide dialog give 960 − 150 + 150 = 960, with the top edge at
		// 50.
		setVisible(false);
		
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		//this is a flag to determine the close window action
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				// disable to move a crosshair on an image panel
				imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				imagePanel.repaint();

			}
		});
		
	}
	
	//Obtain an image resource
	private static URL getResource(String fileName) {
		URL url = hremAlignmentDialog.class.getResource(fileName);
		return url;
	}

	public JPanel createPanel() {
	

		JPanel alignmentPanel = new JPanel();
		JLabel label = new JLabel("Show");
		squareJCB = new JCheckBox("square", true);
		crossJCB = new JCheckBox("cross", true);

		// Repaints so that drawing on the image panel follows the checkbox's new state.
		squareJCB.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				boolean selected = ((AbstractButton) e.getSource()).getModel()
						.isSelected();

				imagePanel.repaint();

			}
		});
		
		crossJCB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				boolean box = ((AbstractButton) e.getSource()).getModel().isSelected();
				
				imagePanel.repaint();
			}
		});
		
		alignmentPanel.add(label);
		alignmentPanel.add(squareJCB);
		alignmentPanel.add(crossJCB);
		
		JPanel messagePanel = new JPanel();
		Border etched = new EtchedBorder();
		TitledBorder titled = new TitledBorder(etched, "");
		messagePanel.setBorder(titled);

		messagePanel.add(new JLabel("<html>Move mouse to point a selected <br> area and click mouse right-button</html>", JLabel.CENTER));
		
		//button 
		JPanel buttonPanel = new JPanel();
		closeJBT = new JButton("Close");
		// Hides the dialog and resets the image panel's cursor, the same as the window-close
		// handler.
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				imagePanel.repaint();

			}
		});
		buttonPanel.add(closeJBT);
		
		// put the panel together to create a dialog
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(alignmentPanel, BorderLayout.NORTH);
		mainPanel.add(messagePanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		return mainPanel;
	}

	// warning dialog for incorrect input
		final void warningDialog() {
			JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING",
					JOptionPane.WARNING_MESSAGE);
		}
	
	/**
	 * Standalone launch with a bare frame and a fresh image panel, showing the dialog right away.
	 */
	public static void main(String[] args) {

		JFrame frame = new JFrame();
		frame.setIconImage((new ImageIcon(getResource("ipa24.png"))).getImage());
		
		 hremProfileFrame profileFrame = new hremProfileFrame();
		 fftDisplayPanel fftPanel = new fftDisplayPanel();
		 hremImagePanel pnl = new hremImagePanel(frame, profileFrame, fftPanel);
		
		hremAlignmentDialog analysis = new hremAlignmentDialog(frame, pnl);
		analysis.setVisible(true);

	}
}
