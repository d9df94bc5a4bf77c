package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * QPCED_ellipticity: calculates the ellipticity (eccentricity) of an elliptic ring
 * from its long and short semi-axes, measured with the red and blue scanning lines,
 * epsilon = sqrt(1 - (b/a)^2); QPCED_control applies it to the pattern.
 */
public class QPCED_ellipticity extends JDialog {

	public JTextField fieldE;	// shown in QPCED_control
	public double epsilon;
	JTextField longJTF, shortJTF;
	DecimalFormat df = new DecimalFormat("#.####");

	public QPCED_ellipticity(JFrame parent) {
		super(parent);
		setTitle("Ellipticity \u03B5");
		setModal(false);
		epsilon = 0;
		fieldE = new JTextField("0");
		fieldE.setEditable(false);
		getContentPane().add(createPanel());
		pack();
		setSize(getWidth()+20, getHeight()+10);
		setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2-getWidth()-150, 50);
		setVisible(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	public JPanel createPanel() {
		JPanel axisPanel = new JPanel();
		axisPanel.setLayout(new GridLayout(2, 2));
		axisPanel.setBorder(new TitledBorder(new EtchedBorder(), "Ring radius (pixel)"));
		longJTF = new JTextField("100", 5);
		longJTF.setToolTipText("along the long axis");
		shortJTF = new JTextField("100", 5);
		shortJTF.setToolTipText("along the short axis");
		axisPanel.add(new JLabel("Long axis a", JLabel.CENTER));
		axisPanel.add(longJTF);
		axisPanel.add(new JLabel("Short axis b", JLabel.CENTER));
		axisPanel.add(shortJTF);

		JPanel buttonPanel = new JPanel();
		JButton calcJBT = new JButton("Calculate");
		calcJBT.setPreferredSize(new Dimension(90, 25));
		calcJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					calculate(Double.parseDouble(longJTF.getText().trim()), Double.parseDouble(shortJTF.getText().trim()));
				} catch (NumberFormatException ne) {
					warningDialog();
				}
			}
		});
		JButton closeJBT = new JButton("Close");
		closeJBT.setPreferredSize(new Dimension(70, 25));
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		buttonPanel.add(calcJBT);
		buttonPanel.add(closeJBT);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(axisPanel, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		return panel;
	}

	public void calculate(double a, double b) {
		if (a <= 0 || b <= 0 || b > a) {
			warningDialog();
			return;
		}
		epsilon = Math.sqrt(1 - Math.pow(b/a, 2.0));
		fieldE.setText(df.format(epsilon));
	}

	private void warningDialog() {
		JOptionPane.showMessageDialog(null, "Positive numbers are required,\nthe long axis a >= the short axis b.",
				"Warning", JOptionPane.WARNING_MESSAGE);
	}
}
