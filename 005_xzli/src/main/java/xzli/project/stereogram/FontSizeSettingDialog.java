/*
 * Shows a small non-modal dialog for changing the label font size of a Wulff net display. The
 * constructor builds the panel, sizes and centers the dialog and shows it at once, so callers need
 * only construct it. Enter parses the text field into the display's net font size, then redraws
 * and repaints; text that fails to parse brings up an info message instead. Default only puts "10"
 * back in the field and applies nothing until Enter is pressed.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FontSizeSettingDialog extends JDialog {

	private static final long serialVersionUID = 101220151914L;

	int dialog_w, dialog_h;

	protected JTextField jtf_size;
	protected JButton jbn_enter, jbn_default;

	WulffNetDisplayPane display;

	public FontSizeSettingDialog(JFrame frame, WulffNetDisplayPane display) {
		super(frame);
		this.setTitle("Label font size ");
		// The icon is set on the parent frame, not on this dialog, and is looked up relative to
		// WavelengthSettingDialog's package through getResource.
		frame.setIconImage(new ImageIcon(getResource("spica.gif")).getImage());

		setModal(false);
		this.display = display;
		this.getContentPane().add(createPanel());
		dialog_w = 220;
		dialog_h = 120;
		setSize(dialog_w, dialog_h);
		this.setLocationRelativeTo(null);
		setVisible(true);
		// Closing is left to the listener below, which disposes the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	private URL getResource(String name) {
		return WavelengthSettingDialog.class.getResource(name);
	}

	public JPanel createPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JPanel panel_option = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		panel_option.setLayout(gridbag);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.VERTICAL;
		// One constraints object is reused for both cells; with RELATIVE positions the label cell
		// lands first and the field cell follows it in the same row.
		c.gridwidth = 2;
		c.gridheight = 0;
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.insets = new Insets(1, 1, 1, 1);
		c.weightx = 0.0;
		c.weighty = 0.0;
		

		JPanel leftpanel = new JPanel();
		leftpanel.setLayout(new GridLayout(1, 1));
		leftpanel.add(new JLabel("   Font size   ", JLabel.CENTER));
		
		JPanel rightpanel = new JPanel();
		rightpanel.setLayout(new GridLayout(1, 1));
		jtf_size = new JTextField("10", 4);
		rightpanel.add(jtf_size);
		
		// Left Panel
		gridbag.setConstraints(leftpanel, c);
        panel_option.add(leftpanel);

		// Right Panel
		
		gridbag.setConstraints(rightpanel, c);
		panel_option.add(rightpanel);

		// South Panel Button
		JPanel panel_button = new JPanel();

		jbn_enter = new JButton("Enter");
		jbn_enter.setPreferredSize(new Dimension(75, 25));
		jbn_enter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The size is stored before drawStereogram so the redraw uses it. "12" gives
					// 12, while "12.5" or an empty field throws NumberFormatException and lands in
					// the catch below.
					display.net.fontSize = Integer.parseInt(jtf_size.getText());
					display.drawStereogram();
					display.repaint();
				} catch (Exception ex) {
					warningDialog();
				}

			}
		});
		panel_button.add(jbn_enter);

		jbn_default = new JButton("Default");
		jbn_default.setPreferredSize(new Dimension(75, 25));
		jbn_default.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});
		panel_button.add(jbn_default);

		panel.add(panel_option, BorderLayout.CENTER);
		panel.add(panel_button, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Only changes the field text; the display keeps its current size until Enter is pressed.
	 */
	public void reset() {
		jtf_size.setText("10");
	}

	protected void warningDialog() {
		JOptionPane
				.showMessageDialog(
						this,
						"<html><center><font size = 4>Wrong formate for input number</font></center></html>",
						"Info ...", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void main(String[] args) {
		// Test entry point with a bare display and a frame that is never shown; the constructor
		// makes the dialog visible.
		WulffNetDisplayPane test = new WulffNetDisplayPane();
		JFrame frame = new JFrame();
		new FontSizeSettingDialog(frame, test);
	}
}
