/*
 * Non-modal dialog where the user enters the microscope high tension in kV. Apply has the shared
 * core turn it into an electron wavelength, stores both values on core.prime, shows the wavelength
 * in a read-only field and updates a label on the calculate dialog. Apply also derives
 * core.prime.cycleNum from the reciprocal lattice lengths of core.cs. The dialog is built hidden
 * and closing only hides it, so the entered values persist. calc_dialog, core, core.prime and
 * core.cs must all be set before Apply is pressed.
 */
package xzli.project.saed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import xzli.project.CrystalStructure;

public class saki_prime_dialog extends JDialog {

	JTextField htJTF, wlJTF;
	saki_calculate_dialog calc_dialog;
	saki_core core;
	boolean lattONLY = false;

	public saki_prime_dialog(JFrame parentFrame, saki_calculate_dialog calc_dialog, saki_core core) {
		super(parentFrame);
		setTitle("TEM HT (kV)");

		this.calc_dialog = calc_dialog;
		this.core = core;
		setModal(false);
		Container container = getContentPane();
		container.add(createPanel());
		setSize(230, 132);
		int x = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2;
		this.setLocation(x, 50);
		setVisible(false);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			} // windowClosing
		});
	}// constructor

	public JPanel createPanel() {
		JPanel htPanel = new JPanel();
		htPanel.setBorder(new TitledBorder(new EtchedBorder(), ""));
		htPanel.setLayout(new BoxLayout(htPanel, BoxLayout.Y_AXIS));

		JPanel jpt = new JPanel();
		jpt.setPreferredSize(new Dimension(200, 50));
		jpt.setLayout(new GridLayout(2, 3));

		// The starting texts match the fallback values in the Apply handler, 200 kV and 0.0251 Å.
		htJTF = new JTextField("200.0");
		wlJTF = new JTextField("0.0251");
		// Output only: Apply fills this field from the core's result.
		wlJTF.setEditable(false);

		jpt.add(new JLabel("Microscope", SwingConstants.RIGHT));
		jpt.add(new JLabel(" HT (kV)", SwingConstants.LEFT));
		jpt.add(htJTF);
		jpt.add(new JLabel("Waveleng", SwingConstants.RIGHT));
		jpt.add(new JLabel("th (\u212b)", SwingConstants.LEFT));
		jpt.add(wlJTF);

		JPanel bttnPanel = new JPanel();
		JButton bttnApply = new JButton("Apply");
		bttnApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Fallbacks. If parsing the field fails, ht keeps 200.0, and that value is written
				// back to the field, the label and core.prime.ht.
				double ht = 200.0, wavelength = 0.0251;
				DecimalFormat myFormatter = new DecimalFormat("0.0001");
				try {
					// Double.parseDouble trims surrounding whitespace, so the added space does not
					// change the result. Empty or non-numeric text still throws and goes to the
					// catch block.
					ht = Double.parseDouble(htJTF.getText() + " ");
					// Passes the voltage in volts, so 200 kV becomes 200000.
					wavelength = core.get_wavelength(ht * 1000);
					core.prime.wavelength = wavelength;
					wlJTF.setText("" + myFormatter.format(wavelength));
				} catch (Exception error) {
					// After a failure core.prime.wavelength keeps its previous value. The steps
					// after the catch still run.
					error_inputDialog();
					htJTF.setText("" + ht);
				}
				calc_dialog.htJLB.setText("Microscope HT: " + ht + " (kV)");
				core.prime.ht = ht;

				CrystalStructure cstl = core.cs;
				// cycleNum becomes the largest of 1, round(2/a*), round(2/b*) and round(2/c*). For
				// example, a* = 0.25, b* = 0.3 and c* = 0.5 give 8, 7 and 4, so cycleNum is 8.
				int cycleNum = 1;
				if (cycleNum < (int) Math.round(2.0 / cstl.astar)) {
					cycleNum = (int) Math.round(2.0 / cstl.astar);
				}
				if (cycleNum < (int) Math.round(2.0 / cstl.bstar)) {
					cycleNum = (int) Math.round(2.0 / cstl.bstar);
				}
				if (cycleNum < (int) Math.round(2.0 / cstl.cstar)) {
					cycleNum = (int) Math.round(2.0 / cstl.cstar);
				}
				core.prime.cycleNum = cycleNum;

			}// action
		});
		bttnPanel.add(bttnApply);

		htPanel.add(jpt);

		htPanel.add(bttnPanel);

		return htPanel;
	}// createPanel

	/**
	 * Uses a null parent, so the message box is centred on the screen rather than on this dialog.
	 */
	private void error_inputDialog() {
		JOptionPane.showMessageDialog(null,
				"Error in input data !\n" + "You may [reset] to check the correct format.\n", "Data format check",
				JOptionPane.ERROR_MESSAGE);
	}// error_inputDialog

	public static void main(String[] args) {
		JFrame testFrame = new JFrame();

		ImageIcon img = new ImageIcon(saki_prime_dialog.class.getResource("saki.gif"));
		testFrame.setIconImage(img.getImage());

		saki_prime_dialog dialog = new saki_prime_dialog(testFrame, null, null);
		dialog.setVisible(true);
	}// main

}// class
