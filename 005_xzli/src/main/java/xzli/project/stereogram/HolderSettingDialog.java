/*
 * Builds a non-modal dialog where the user picks a double-tilt or a rotation holder and enters
 * tilt limits in degrees, keeping the values only in its widgets. Nothing is pushed out on its
 * own: a caller reads the choice through getHolderType or calls getAngleRange, which parses the
 * fields, converts them to radians and writes them into the net of a WulffNetDisplayPane. Closing
 * hides the dialog rather than disposing it, so entered values survive until it is shown again.
 */
package xzli.project.stereogram;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A dialog that lets the user choose the TEM holder type and its angle ranges
 */
public class HolderSettingDialog extends JDialog {
	private static final long serialVersionUID = 91820151441L;
	int dialog_w, dialog_h;

	/**
	 * Both radio buttons join one ButtonGroup, so selecting one deselects the other; double tilt
	 * starts selected.
	 */
	protected JRadioButton jrb_doubletilt;
	protected JRadioButton jrb_rotation;
	protected JTextField jtf_goniometer;
	protected JTextField jtf_doubletilt;
	/**
	 * Read only when the rotation holder is chosen; it is not editable, so only reset changes its
	 * text.
	 */
	protected JTextField jtf_rotation;
	protected JButton jbn_enter, jbn_default;

	// GUI
	public HolderSettingDialog(JFrame jframe) {
		super(jframe);
		setTitle("TEM Holder ");
		setModal(false);
		getContentPane().add(createPanel());
		dialog_w = 230;
		dialog_h = 210;

		setSize(dialog_w, dialog_h);
		setLocationRelativeTo(null);
		setVisible(false);
		// Closing from the window frame only hides the dialog, like the Close button, so the same
		// instance and its field contents can be reused.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	/**
	 * Returns the URL of a resource, or null if the path was invalid.
	 */
	private static URL getResource(String filename) {
		URL url = HolderSettingDialog.class.getResource(filename);
		return url;
	}

	public JPanel createPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JPanel jpn_1 = new JPanel();
		ButtonGroup group = new ButtonGroup();
		JLabel label = new JLabel("TEM Goniometer (\u00B1)", SwingConstants.CENTER);
		jrb_doubletilt = new JRadioButton("Double tilt holder (\u00B1)");
		jrb_doubletilt.setSelected(true);
		group.add(jrb_doubletilt);
		ActionListener listener_jrb_dt = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		};
		jrb_doubletilt.addActionListener(listener_jrb_dt);

		jrb_rotation = new JRadioButton("Rotation holder");
		jrb_rotation.setSelected(false);
		group.add(jrb_rotation);
		ActionListener listener_jrb_r = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		};
		jrb_rotation.addActionListener(listener_jrb_r);

		JPanel jpn_12 = new JPanel();
		jpn_12.setBorder(new TitledBorder(new EtchedBorder(), "Angle range of TEM holder (\u00B0)"));
		JPanel jpn_1_jlabel = new JPanel();
		jpn_1_jlabel.setLayout(new GridLayout(3, 1));
		jpn_1_jlabel.add(label);
		jpn_1_jlabel.add(jrb_doubletilt);
		jpn_1_jlabel.add(jrb_rotation);
		JPanel jpn_1_jtf = new JPanel();
		jpn_1_jtf.setLayout(new GridLayout(3, 1));
		// The three fields line up row by row with the label and the two radio buttons in the
		// neighbouring 3-row grid, so the order of adds must match in both grids.
		jtf_goniometer = new JTextField("60", 3);
		jtf_doubletilt = new JTextField("30", 3);
		jtf_rotation = new JTextField("360", 3);
		jtf_rotation.setEditable(false);
		jpn_1_jtf.add(jtf_goniometer);
		jpn_1_jtf.add(jtf_doubletilt);
		jpn_1_jtf.add(jtf_rotation);
		jpn_12.add(jpn_1_jlabel);
		jpn_12.add(jpn_1_jtf);
		jpn_1.add(jpn_12);

		JPanel jpn_2 = new JPanel();
		jbn_enter = new JButton("Close");
		jbn_enter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		jbn_default = new JButton("Default");
		jbn_default.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});

		jpn_2.add(jbn_enter);
		jpn_2.add(jbn_default);

		panel.add(jpn_1, BorderLayout.CENTER);
		panel.add(jpn_2, BorderLayout.SOUTH);

		return panel;
	}

	public void reset() {
		// Concatenating a double writes "60.0" rather than the initial "60"; both parse to the
		// same value in getAngleRange.
		jtf_goniometer.setText(60. + "");
		jtf_doubletilt.setText(30. + "");
		jtf_rotation.setText(360. + "");
	}

	/**
	 * Returns 1 for double tilt and 2 for rotation, the same codes getAngleRange stores in
	 * holderType; 1 is also the fallback when neither button is selected.
	 */
	public int getHolderType() {
		if (jrb_doubletilt.isSelected()) {
			return 1;
		} else if (jrb_rotation.isSelected()) {
			return 2;
		}
		return 1;
	}

	/**
	 * Fields are parsed as degrees and stored as radians, e.g. "30" becomes about 0.5236. If a
	 * parse fails, the warning is shown, but assignments made before the failing one, including
	 * holderType, keep their new values.
	 */
	public void getAngleRange(WulffNetDisplayPane wnp) {
		if (jrb_doubletilt.isSelected()) {
			try {
				wnp.net.holderType = 1;
				wnp.net.goniometer = Math.toRadians(Double.parseDouble(jtf_goniometer.getText()));
				wnp.net.doubletilt = Math.toRadians(Double.parseDouble(jtf_doubletilt.getText()));
			} catch (Exception er) {
				warningDialog();
			}
		}
		if (jrb_rotation.isSelected()) {
			try {
				wnp.net.holderType = 2;
				wnp.net.goniometer = Math.toRadians(Double.parseDouble(jtf_goniometer.getText()));
				wnp.net.rotation = Math.toRadians(Double.parseDouble(jtf_rotation.getText()));
			} catch (Exception er) {
				warningDialog();
			}
		}
	}

	/**
	 * Parented to null, so the message is not tied to this dialog.
	 */
	protected void warningDialog() {
		JOptionPane.showMessageDialog(null, "<html><center><font size = 4>Wrong formate for input number</font></center></html>", "Info ...",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The constructor leaves the dialog hidden, so this entry point has to show it.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.setIconImage(new ImageIcon(getResource("spica.gif")).getImage());
		HolderSettingDialog setting_frame = new HolderSettingDialog(f);
		setting_frame.setVisible(true);
	}
}
