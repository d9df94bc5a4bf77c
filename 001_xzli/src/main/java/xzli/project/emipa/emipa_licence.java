/*
 * Shows the drive letter and volume serial number of the working directory's drive in a small
 * modal dialog, and checks a key file against a code derived from that serial. The constructor
 * fetches the serial once, by running a generated VBScript through cscript, and keeps both the raw
 * text and its numeric value. The panel and setKey then read these fields. Closing the window only
 * hides it, so one instance can be shown again.
 */
package xzli.project.emipa;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class emipa_licence extends JDialog {
	/**
	 * Numeric form of SN; NaN when the serial text is not a number, for example when the script
	 * printed nothing.
	 */
	double sn;
	JLabel wdJLB, snJLB;
	String SN;

	public emipa_licence(JFrame owner) {
		super(owner);
		setTitle("Current Drive");
		SN = getSerialNumber(getCurrentDrive());
		// Parsed here, before createPanel, so setKey and the labels use the serial fetched once in
		// this constructor.
		try { sn = Double.parseDouble(SN); } catch (NumberFormatException e) { sn = Double.NaN; }
		setModal(true);
		getContentPane().add(createPanel());
		setSize(200, 125);
		// Places the dialog 320 pixels right of the screen's horizontal centre and 50 pixels from
		// the top.
		setLocation(
				(int) Toolkit.getDefaultToolkit()
						.getScreenSize().getWidth() / 2 + 320, 50);
		setVisible(false);
		// Together with the listener below, the window close button hides the dialog instead of
		// disposing it.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	public JPanel createPanel() {
		JPanel p = new JPanel();
		JPanel p1 = new JPanel();
		p1.setBorder(new TitledBorder(new EtchedBorder(), ""));
		p1.setLayout(new GridLayout(2, 2));
		wdJLB = new JLabel(" " + getCurrentDrive(), JLabel.LEFT);
		snJLB = new JLabel(" " + SN, JLabel.LEFT);
		p1.add(new JLabel("Drive letter: ", JLabel.RIGHT));
		p1.add(wdJLB);
		p1.add(new JLabel("Serial number: ", JLabel.RIGHT));
		p1.add(snJLB);

		JPanel p2 = new JPanel();
		JButton b = new JButton("OK");
		b.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}

		});
		p2.add(b);
		p.add(p1);
		p.add(p2);
		return p;
	}

	/**
	 * Returns true when any line of emipa.license.key equals make_code(sn) exactly; a missing or
	 * unreadable file shows the warning and yields false.
	 */
	public boolean setKey() {
		boolean Key_bool = false;
		try {
			FileReader fin = new FileReader(
					new File("emipa.license.key"));
			BufferedReader br = new BufferedReader(fin);
			String s;
			while ((s = br.readLine()) != null) {
				if (s.equals(make_code(sn)))
					Key_bool = true;
			}
			br.close();
			fin.close();
		} catch (IOException err) {
			warningDialog();
		}
		return Key_bool;
	}

	private void warningDialog() {
		JOptionPane
				.showMessageDialog(
						null,
						"No saed.licence.key file\nYou may evaluate the program using the demo data,and then purchase a licence.",
						"Warning", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Mixes the serial into (sqrt3 + pi)·|x| + e·x² and keeps characters 3 to 12 of its decimal
	 * text; for x = 1000 the sum is 2723155.4719202036…, so the code is "3155.47192".
	 */
	private String make_code(double x) {
		double sq3 = Math.sqrt(3);
		double pi1 = Math.PI;
		double e1 = Math.E;
		double xt = Math.abs(x);
		String codes = Double.toString((xt * sq3 + xt * pi1 + Math.pow(xt, 2)
				* e1));
		return codes.substring(3, 13);
	}

	/**
	 * Takes the first character of the working directory path, e.g. "C" for C:\work.
	 */
	protected String getCurrentDrive() {
		String dir = System.getProperty("user.dir");
		return new File(dir).toString().substring(0, 1);
	}

	/**
	 * Returns all lines the script prints, joined and trimmed, or an empty string if writing or
	 * running the script throws.
	 */
	protected String getSerialNumber(String drvl) {
		String sn = "";
		try {

			// The script goes in a temp file, deleted when the JVM exits, because cscript runs
			// scripts from files.
			File file = File.createTempFile("realhowto", ".vbs");
			file.deleteOnExit();
			FileWriter fw = new java.io.FileWriter(file);

			String vbs = "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
					+ "Set colDrives = objFSO.Drives\n"
					+ "Set objDrive = colDrives.item(\""
					+ drvl
					+ "\")\n"
					+ "Wscript.Echo objDrive.SerialNumber";

			fw.write(vbs);
			fw.close();
			Process p = Runtime.getRuntime().exec(
					"cscript //NoLogo " + file.getPath());
			BufferedReader input = new BufferedReader(new InputStreamReader(p
					.getInputStream()));
			String line;
			while ((line = input.readLine()) != null) {
				sn += line;
			}
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sn.trim();
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(emipa_licence.class.getResource(
				"ipa24.png")).getImage());
		emipa_licence md = new emipa_licence(frame);
		md.setVisible(true);
	}

}
