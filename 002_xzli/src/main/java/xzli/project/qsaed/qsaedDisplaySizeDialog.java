/*
 * Lets the user scale the main window and its drawing as a fraction of the screen's shorter side,
 * and keeps that fraction between runs. The constructor reads the saved fraction from qsaed.pct in
 * the working directory, sizes the owning qsaedGUI and seeds the slider. Each slider move
 * recomputes the side length in pixels and pushes it into the image panel's saed object, the ROI
 * dialog's size field and the frame size. Save writes the fraction in use back to the same file.
 */
package xzli.project.qsaed;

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
import java.io.OutputStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class qsaedDisplaySizeDialog extends JDialog {

	/**
	 * Shorter screen side in pixels, taken in the constructor; every length and saved fraction is
	 * relative to it.
	 */
	int original_length;
	int length;	
	JLabel percentJLB;
	JSlider percentJSD;
	JButton saveJBT;
	JButton doneJBT;
	qsaedGUI gui;
	
	
	public qsaedDisplaySizeDialog(qsaedGUI gui){
		super(gui);
		this.gui = gui;

		setTitle("Window size");
		setModal(false);
		setSize(240, 160);

		// Center the dialog
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		original_length = (int)Math.min(dim.getWidth(), dim.getHeight());
		setLocationRelativeTo(null);

		// Side length from the stored fraction, e.g. 1080 * 0.9 = 972; read_data runs again for
		// the slider, so both reads see the same file.
		length = (int) Math.round(original_length*read_data()); 
		percentJLB = new JLabel(""+length, JLabel.CENTER);
		// The slider counts thousandths of the short side, so its range covers 50% to 100%, and a
		// fraction of 0.9 starts it at 900.
		percentJSD = new JSlider(500, 1000, (int)Math.round(1000.0*read_data())); // (min, max, value)
		
		this.gui.setSize(length, length+100);
		
		// create our content panel and add it to dialog
		getContentPane().add(createPanel());
		setVisible(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new WindowAdapter() { // Only hides the dialog
			@Override
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	private static URL getResource(String filename)
	{
		return (qsaedDisplaySizeDialog.class).getResource(filename);
	}

	public JPanel createPanel() {	
		JPanel sizePane = new JPanel();
		sizePane.setBorder(new TitledBorder(new EtchedBorder(), "Size adjustment"));
		percentJSD.setPreferredSize(new Dimension(200, 30));
		percentJSD.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Multiplying before dividing keeps integer precision: a short side of 1080 with
				// the slider at 900 gives 1080*900/1000 = 972.
				length = original_length*percentJSD.getValue() / 1000;
				percentJLB.setText(""+length);
				// The frame gets margins around the square drawing, whose width, height and size
				// are all set to the length, with ut_size at half (486 for 972), before
				// makeOperation recomputes.
				gui.setSize(length+18, length+108);
				gui.imagePanel.saed.width = length;
				gui.imagePanel.saed.height = length;
				gui.imagePanel.saed.paramCurr.size = length;
				gui.imagePanel.saed.paramCurr.ut_size = length/2;
				gui.imagePanel.saed.makeOperation();
				// ROI size follows at 80% of the side, e.g. round(972*0.8) = 778.
				gui.roiDialog.sizeJTF.setText(""+(int)Math.round(length*0.8));
				gui.repaint();
			}
		});
		sizePane.add(percentJLB);
		sizePane.add(percentJSD);

		JPanel controlPane = new JPanel();
		saveJBT = new JButton("Save");
		saveJBT.addActionListener(new ActionListener() {  
			public void actionPerformed(ActionEvent e) {	 
				// Stores the ratio actually in use, e.g. 972/1080 = 0.9, not the raw slider value.
				write_data((double)length/(double)original_length);
			}
		}); 
		doneJBT = new JButton("Done");	
		doneJBT.addActionListener(new ActionListener() {  
			public void actionPerformed(ActionEvent e) {	setVisible(false);	}
		}); 

		controlPane.add(saveJBT);
		controlPane.add(doneJBT);
		
		JPanel DPJPanel = new JPanel();
		DPJPanel.setLayout(new BorderLayout());
		DPJPanel.add(sizePane, BorderLayout.CENTER);
		DPJPanel.add(controlPane, BorderLayout.SOUTH);
		return DPJPanel;
	}
	
	/**
	 * Returns the serialized Double from qsaed.pct, or 0.9 when the file is absent, is a
	 * directory, or cannot be read or cast; errors are only printed.
	 */
	public double read_data(){
		double ret = 0.9;
		File src = new File("qsaed.pct");
		if (src.exists() && !src.isDirectory()) {
			try {
				ObjectInput in = null;
				in = new ObjectInputStream(new FileInputStream("qsaed.pct"));
				ret = (Double)in.readObject();
				in.close();
			}catch (ClassNotFoundException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Overwrites qsaed.pct with the fraction as a serialized Double; closing the object stream
	 * flushes the buffer, and a failed write is only printed.
	 */
	public void write_data(double zoom){
		try {
			OutputStream file = new FileOutputStream("qsaed.pct");
			OutputStream buffer = new BufferedOutputStream(file);
			ObjectOutput output = new ObjectOutputStream(buffer);
			output.writeObject(zoom);
			output.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Builds the main frame, which the constructor resizes, then shows the dialog.
	 */
	public static void main( String[] args ){
		qsaedGUI frmMain = new qsaedGUI();
		qsaedDisplaySizeDialog dlgTest = new qsaedDisplaySizeDialog(frmMain);
		dlgTest.setVisible(true);
	}	
}
