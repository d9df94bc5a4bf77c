/*
 * Non-modal dialog whose slider sets the display size as 50 to 100 percent of the screen's shorter
 * side, resizing both the frame and the net's drawing square. The stored ratio is read from the
 * file spica.pct in the working directory with Java object serialization when the dialog is built,
 * and written back only when Save is pressed. If no ratio can be read, 0.9 is used.
 */
package xzli.project.stereogram;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * control the display window size, interactively
 * 
 */
public class displaySizeDialog extends JDialog {

	/**
	 * Shorter screen side in pixels, replaced in the constructor; for example 1080 on a 1920 by
	 * 1080 screen.
	 */
	int original_length = 800;
	int length = 800;
	JLabel percentJLB;
	JSlider percentJSD;
	JButton saveJBT, doneJBT;

	JFrame gui;
	WulffNetDisplayPane display_panel;

	/** Constructor. */
	public displaySizeDialog(JFrame g,
			WulffNetDisplayPane display_panel) {

		super(g);

		gui = g;
		this.setTitle("Window size");

		this.display_panel = display_panel;

		setModal(false);

		setSize(250, 160);
		Dimension t = Toolkit.getDefaultToolkit().getScreenSize();

		original_length = (int) (Math.min(t.getWidth(), t.getHeight()));

		setLocationRelativeTo(null);

		// With a 1080-pixel shorter side and a stored ratio of 0.9, length is 972 and the slider
		// starts at 90. The file is read once for each of these two uses.
		length = (int) Math.round(original_length * read_data());
		percentJLB = new JLabel(length + "", JLabel.CENTER);
		percentJSD = new JSlider(50, 100, (int) Math.round(read_data() * 100));

		gui.setSize(length, length);

		getContentPane().add(createPanel());

		setVisible(false);
		// Closing only hides the dialog, so the same instance and its slider state can be shown
		// again.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
			} // end of windowClosing
		});

	}

	// =========================================================================================

	private static URL getResource(String filename) {

		return displaySizeDialog.class.getResource(filename);
	}

	// =========================================================================================
	public JPanel createPanel() {

		// This local panel hides the frame field of the same name, which is why the slider handler
		// reaches the frame through displaySizeDialog.this.gui.
		JPanel gui = new JPanel();

		gui.setBorder(new TitledBorder(new EtchedBorder(), "Size adjustment"));

		percentJSD.setPreferredSize(new Dimension(200, 30));
		percentJSD.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// At 1080 pixels, moving the slider to 75 gives length 810; the frame gets 100
				// extra pixels of height.
				length = (original_length * percentJSD.getValue()) / 100;
				percentJLB.setText(length + "");
				displaySizeDialog.this.gui.setSize(length, length + 100);
				// Shifting the centre by half the change in dim keeps the net centred: going from
				// 972 to 810 subtracts 81 from xc and yc. Integer division drops half a pixel when
				// the change is odd.
				display_panel.net.xc += (length - display_panel.net.dim) / 2; // keep the net centred
				display_panel.net.yc += (length - display_panel.net.dim) / 2;
				display_panel.net.dim = length;
				display_panel.net.setPreferredSize(new Dimension(length, length));
				display_panel.net.revalidate();
				display_panel.drawStereogram();
				display_panel.repaint();
			}
		});

		gui.add(percentJLB);
		gui.add(percentJSD);

		

		JPanel jp = new JPanel();
		saveJBT = new JButton("Save");
		saveJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The slider keeps the ratio between 0.5 and 1.0, the range the slider constructor
				// accepts when the value is read back.
				write_data(length / ((double) original_length));
			}
		});
		doneJBT = new JButton("Done");
		doneJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		jp.add(saveJBT);
		jp.add(doneJBT);

		JPanel jp1 = new JPanel();
		jp1.setLayout(new BorderLayout());
		jp1.add(gui, BorderLayout.CENTER);
		jp1.add(jp, BorderLayout.SOUTH);

		return jp1;
	}

	/**
	 * read the data from the disk
	 * 
	 * @return the saved size ratio, or 0.9 if none could be read
	 */
	public double read_data() {

		double value = 0.90;

		File file = new File("spica.pct");
		if (file.exists() && !file.isDirectory()) {
			try {
				ObjectInput i = new ObjectInputStream(new FileInputStream(
						"spica.pct"));

				// The value is read back as a Double because write_data serialises an autoboxed
				// double.
				value = ((Double) i.readObject()).doubleValue();
				i.close();
			} catch (ClassNotFoundException cnfe) {
				// A failed read only prints the stack trace, and the default 0.9 is kept.
				cnfe.printStackTrace();
			} catch (Exception ace) {
				ace.printStackTrace();
			}
		}

		return value;

	}

	/**
	 * write the data to the disk
	 * 
	 * @param value the size ratio to save
	 */
	public void write_data(double value) {
		try {
			// Overwrites any existing file in the working directory.
			FileOutputStream fos = new FileOutputStream("spica.pct");
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			ObjectOutput o = new ObjectOutputStream(bos);

			o.writeObject(value);
			o.close();

		} catch (IOException ioe) {

			ioe.printStackTrace();
		}
	}

	/**
	 * for testing this routine
	 * 
	 */
	public static void main(String[] a) {

		JFrame test = new JFrame();

		WulffNetDisplayPane dpp = new WulffNetDisplayPane();

		new displaySizeDialog(test, dpp).setVisible(true);

	}

}
