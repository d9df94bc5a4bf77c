/*
 * Builds a dialog that changes how labels are drawn on the stereogram held by a
 * WulffNetDisplayPane. Its controls write straight into the pane's net: toggling the check box
 * sets tiltText, and Enter parses the font size into fontSize. Each change is followed by
 * drawStereogram so the new setting is rendered. The dialog shows itself as soon as it is
 * constructed and is disposed, not hidden, when its window is closed.
 */
package xzli.project.stereogram;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A dialog that lets the user set the label font size and whether labels are tilted
 */
public class LabelSettingDialog extends JDialog {
	private static final long serialVersionUID = 101220151914L;
	int dialog_w, dialog_h;

	// Panel 1
	JCheckBox jcb_tilted;

	// Panel 2
	protected JTextField jtf_size;
	protected JButton jbn_enter, jbn_default;
	// WulffNetPanel with stereogram
	WulffNetDisplayPane display;

	// GUI
	public LabelSettingDialog(JFrame jframe, WulffNetDisplayPane display) {
		super(jframe);
		setTitle("Label option");
		setModal(false);
		this.display = display;
		getContentPane().add(createPanel());
		dialog_w = 230;
		dialog_h = 150;

		setSize(dialog_w, dialog_h);
		setLocationRelativeTo(null);
		setVisible(true);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Returns the URL of a resource, or null if the path was invalid.
	 */
	private static URL getResource(String filename) {
		URL url = WavelengthSettingDialog.class.getResource(filename);
		return url;
	}

	public JPanel createPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JPanel jpn_1 = new JPanel();
		jcb_tilted = new JCheckBox("Tilted label");
		// Copies the check box state into tiltText and redraws the stereogram; the repaint call
		// here repaints this dialog, not the display pane.
		ActionListener listener_setTiltlabel = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton abstractButton = (AbstractButton) e.getSource();
				if (abstractButton.getModel().isSelected())
					display.net.tiltText = true;
				else
					display.net.tiltText = false;
				display.drawStereogram();
				repaint();
			}
		};
		jcb_tilted.addActionListener(listener_setTiltlabel);
		jpn_1.add(jcb_tilted);

		JPanel jpn_2 = new JPanel();
		// layout
		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		jpn_2.setLayout(gridBagLayout);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.gridwidth = 2;
		// A gridheight of 0 equals GridBagConstraints.REMAINDER, and with RELATIVE gridx and gridy
		// each sub-panel is placed after the previous one. setConstraints copies the object, so
		// the same instance can be reused for both panels.
		gridBagConstraints.gridheight = 0;
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;

		JPanel jpn_2_part1 = new JPanel();
		jpn_2_part1.setLayout(new GridLayout(1, 1));
		jpn_2_part1.add(new JLabel("   Font size   ", SwingConstants.CENTER));
		JPanel jpn_2_part2 = new JPanel();
		jpn_2_part2.setLayout(new GridLayout(1, 1));
		jtf_size = new JTextField("10", 4);
		jpn_2_part2.add(jtf_size);
		gridBagLayout.setConstraints(jpn_2_part1, gridBagConstraints);
		jpn_2.add(jpn_2_part1);
		gridBagLayout.setConstraints(jpn_2_part2, gridBagConstraints);
		jpn_2.add(jpn_2_part2);

		JPanel jpn_3 = new JPanel();
		jbn_enter = new JButton("Enter");
		jbn_enter.setPreferredSize(new Dimension(75, 25));
		jbn_enter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Integer.parseInt rejects decimals and surrounding spaces, so "12.5" or " 12"
					// lead to the warning. Accepted text is written back in normalised form, e.g.
					// "+012" shows as "12".
					display.net.fontSize = Integer.parseInt(jtf_size.getText());
					jtf_size.setText(display.net.fontSize + "");
					display.drawStereogram();
					display.repaint();
				} catch (Exception er) {
					warningDialog();
				}
			}
		});
		jpn_3.add(jbn_enter);
		jbn_default = new JButton("Default");
		jbn_default.setPreferredSize(new Dimension(75, 25));
		jbn_default.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});
		jpn_3.add(jbn_default);

		panel.add(jpn_1, BorderLayout.NORTH);
		panel.add(jpn_2, BorderLayout.CENTER);
		panel.add(jpn_3, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Only restores the widgets: setSelected fires no action event, so tiltText and fontSize in
	 * the net keep their values until the user toggles the box or presses Enter.
	 */
	public void reset() {
		jtf_size.setText("10");
		jcb_tilted.setSelected(false);
	}

	/**
	 * Parented to this dialog, so the message appears over it.
	 */
	protected void warningDialog() {
		JOptionPane.showMessageDialog(this, "<html><center><font size = 4>Wrong formate for input number</font></center></html>", "Info ...",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows the dialog against a freshly constructed pane; the constructor itself makes the dialog
	 * visible, so no setVisible call follows.
	 */
	public static void main(String[] args) {
		WulffNetDisplayPane display = new WulffNetDisplayPane();
		JFrame f = new JFrame();
		f.setIconImage(new ImageIcon(getResource("spica.gif")).getImage());
		LabelSettingDialog setting_dialog = new LabelSettingDialog(f, display);
	}
}
