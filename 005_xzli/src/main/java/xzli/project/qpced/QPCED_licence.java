/*
 * Reads the drive letter of the working directory and asks Windows Script Host for that drive's
 * volume serial number, using a temporary VBScript run through cscript. It then shows both values
 * in a small modal dialog. The constructor parses the serial text into the double sn. setKey
 * compares every line of qpced.licence.key, in the working directory, with a ten-character code
 * that make_code derives from sn, and reports whether any line matched. setKey depends on sn, so
 * it only makes sense after construction.
 */
package xzli.project.qpced;

import java.awt.GridLayout;
import java.awt.Point;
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class QPCED_licence extends JDialog {

	/**
	 * Numeric form of SN, or NaN when SN does not parse; NaN makes setKey return false whatever
	 * the key file holds.
	 */
	double sn;
	JLabel wdJLB, snJLB;
	/**
	 * Trimmed output of the serial-number script; it is empty when the script produced nothing or
	 * failed.
	 */
	String SN;

	public QPCED_licence(JFrame parent) {

		super(parent);
		setTitle("Current Drive");
		SN = getSerialNumber(getCurrentDrive());
		try { sn = Double.parseDouble(SN); } catch (NumberFormatException e) { sn = Double.NaN; } // no drive serial off Windows: licence stays unconfirmed

		setModal(true);
		getContentPane().add(createPanel());// this is where the GUI is located!
		
		setSize(240,140);
		// Places the dialog 320 pixels right of the horizontal screen centre, at a fixed 50 pixels
		// from the top; it is built hidden and only appears when a caller shows it.
		Point newLocation = new Point( 320 + (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2, 50 );
		this.setLocation( newLocation );
		setVisible(false);
		
		// Closing the window only hides it, so the same instance, with its labels, can be shown
		// again.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});		
	}

	public JPanel createPanel() {
		JPanel main_panel = new JPanel();
		
		JPanel top_panel = new JPanel();
		top_panel.setBorder(new TitledBorder(new EtchedBorder(),""));	
		top_panel.setLayout(new GridLayout(2,2));
		
		wdJLB = new JLabel(" "+getCurrentDrive(), SwingConstants.LEFT);
		snJLB = new JLabel( " "+SN, SwingConstants.LEFT);
		top_panel.add(new JLabel("Drive letter: ", SwingConstants.RIGHT));
		top_panel.add(wdJLB);
		top_panel.add(new JLabel("Serial number: ", SwingConstants.RIGHT));
		top_panel.add(snJLB);
				
		JPanel bottom_panel = new JPanel();
		JButton okbt = new JButton("OK");
		okbt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});	
		bottom_panel.add(okbt);
		
		main_panel.add(top_panel);
		main_panel.add(bottom_panel);				
		return main_panel;
	}

	/**
	 * Returns true if at least one line of the key file equals make_code(sn). Reading goes on past
	 * a match. A missing or unreadable file shows the warning dialog and returns whatever had been
	 * found before the failure.
	 */
	public boolean setKey() {
		
		boolean success=false;		
		try{
			// Open the file 
			FileReader fstream = new FileReader(new File("qpced.licence.key")); 
			BufferedReader in = new BufferedReader(fstream);
			String strLine;			
			while ((strLine = in.readLine()) != null)   {
				if( !Double.isNaN(sn) && strLine.equals(make_code(sn)) )
					success = true;
			}
			//Close the input stream
			in.close();
			fstream.close();
				
		}catch(IOException e){
			//Catch exception if any
			warningDialog();
		}		
		return success;
	}
	
	private void warningDialog() {
		JOptionPane.showMessageDialog(null,
				"No QPCED2.licence.key file\n" +
				"You may use demo image/data as an input file\n" +
				"and then purchase a licence.",
				"Warning",
			    JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Computes k = √3·|S| + π·√|S| + e·|S|², converts it with Double.toString and keeps characters
	 * 3 through 12. For example, S = 1 gives k ≈ 7.5919, whose string "7.591925289617715" is cut
	 * from index 3.
	 */
	private String make_code( double S ) {		
		
	    double SQT3 = Math.sqrt(3);
	    double PI = Math.PI;
	    double E = Math.E;
	    double x = Math.abs(S);
	    double k = SQT3*x + PI*Math.sqrt(x) + E*Math.pow(x, 2);	
		return ( Double.toString(k).substring(3, 13));
	}

	/**
	 * Takes only the first character of the user.dir path, for example "C" for C:\work; on a path
	 * starting with "/" it returns "/".
	 */
	protected String getCurrentDrive(){
		String current = System.getProperty("user.dir");
		return new File(current).toString().substring(0,1);	
	}
	/**
	 * Writes a VBScript that looks up drv in the FileSystemObject drive list and echoes its
	 * SerialNumber. It runs the script with cscript //NoLogo and joins every output line with no
	 * separator. Any exception is printed, and the text read up to that point is returned trimmed,
	 * so it is empty when the script cannot run.
	 */
	protected String getSerialNumber( String drv ) {
		 String result = "";
		   try {
		      File file = File.createTempFile( "realhowto",".vbs");
		      file.deleteOnExit();
		      FileWriter fw = new java.io.FileWriter(file);
		      String vbs = "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
		         + "Set colDrives = objFSO.Drives\n"
		         + "Set objDrive = colDrives.item(\""+drv+"\")\n"
		         + "Wscript.Echo objDrive.SerialNumber";
		      fw.write( vbs );
		      fw.close();
		      Process p =
		         Runtime.getRuntime().exec(
		            "cscript //NoLogo " + file.getPath()); 
		      BufferedReader input =
		         new BufferedReader
		            (new InputStreamReader(p.getInputStream()));
		      String line;
		      while ((line = input.readLine()) != null) {
		         result += line;
		      }
		      input.close();
		   }
		   catch(Exception e){
		      e.printStackTrace();
		   }
		   return result.trim();
	}
	
	/**
	 * Standalone launch: loads the qpced.gif resource that sits beside the class as the frame icon
	 * and shows the dialog.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(QPCED_licence.class.getResource("qpced.gif")).getImage());
		new QPCED_licence(frame).setVisible(true);
	}
}
