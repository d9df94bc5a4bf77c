/*
 * Reads the volume serial number of the drive the program runs from and checks it against a
 * licence key file. The constructor takes the drive letter from the working directory, runs a
 * generated VBScript through cscript to read that drive's serial number, and parses it into sn.
 * The dialog itself only shows the letter and the number. setKey derives a code string from sn
 * with make_code and reports whether any line of emipa.license.key equals it.
 */
package xzli.project.emcip;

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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class CIP_licence extends JDialog { 	
	double sn;
	JLabel wdJLB, snJLB;
	String SN;
	public CIP_licence( JFrame parent ) {
		super (parent);
		setTitle("Current Drive");
		
		SN = getSerialNumber( getCurrentDrive() );
		// An empty or non-numeric script output makes parseDouble throw here, before the panel is
		// built.
		sn = Double.parseDouble(SN);
		
		setModal(true); // true: disable the parent frame while the dialog is visible
		getContentPane().add(createPanel());
		
		setSize(200, 125);
		// Places the dialog 320 pixels right of the screen's horizontal center and 50 pixels from
		// the top.
		setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2 + 320, 50);
		setVisible(false);
		
		// hide the dialog when the cross button is pressed
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener (new WindowAdapter()
			{
			  public void windowClosing (WindowEvent evt) 
			  { 
				  setVisible(false); 
			  }
			}
		);
		
	
	}

	public JPanel createPanel() {
		JPanel mainJPL = new JPanel( );
		JPanel JP = new JPanel( );
		JP.setBorder(new TitledBorder(new EtchedBorder(), ""));
		JP.setLayout(new GridLayout(2, 2));
		
		//
		wdJLB = new JLabel( " " + getCurrentDrive(), SwingConstants.LEFT);
		snJLB = new JLabel( " " + SN, SwingConstants.LEFT);
		//
        JP.add(new JLabel("Drive letter: ", SwingConstants.RIGHT));
        JP.add(wdJLB);
        //
        JP.add(new JLabel("Serial number: ", SwingConstants.RIGHT));
        JP.add(snJLB);
				
        JPanel buttonPane = new JPanel( );
		JButton okJBT = new JButton("OK");
        okJBT.addActionListener (new ActionListener() {
        	public void actionPerformed (ActionEvent e) { 
				setVisible(false);
                         }
                  }
		);
        buttonPane.add(okJBT);
				
		mainJPL.add(JP);
		mainJPL.add(buttonPane);
				
		return  mainJPL;
	}

	/**
	 * Reads every line and returns true if any equals the derived code; when the key file cannot
	 * be read it shows the warning and returns false.
	 */
	public boolean setKey() {
		boolean verify = false;		
		try {
			File vstFile = new File("emipa.license.key");
			FileReader vstFileReader = new FileReader(vstFile);
			BufferedReader vstBufReader = new BufferedReader(vstFileReader);
			
			String inRead;
			while((inRead = vstBufReader.readLine()) != null) {
				if( inRead.equals( make_code(sn) ) ) {
					verify = true;
				}
			}
			vstBufReader.close();
			vstFileReader.close();
			
		}catch(IOException ioe){
			warningDialog();
		}
		return verify;
	}
	private void warningDialog() {
		JOptionPane.showMessageDialog(null, "No saed.licence.key file\n" +
				"You may evaluate the program using the demo data," +
				"and then purchase a licence.", "Warning", JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Computes |sn|·√3 + |sn|·π + |sn|²·e, formats it with Double.toString and keeps characters 3
	 * to 12. For sn = 1 the sum is 7.591925289617715, giving "9192528961".
	 */
	private String make_code(double sn) {
		double sqrt3 = Math.sqrt(3);
		double pi = Math.PI;
		double e = Math.E;
		double in = Math.abs(sn);
		double r = ( in * sqrt3 ) + ( in * pi ) + ( Math.pow(in, 2) * e) ;
		String str = Double.toString(r);
		String s = str.substring(3, 13);
		
		return s;
	}	
	
	/**
	 * Takes the first character of the working directory path, e.g. "C" for "C:\work".
	 */
	protected String getCurrentDrive () {
		String curPath = System.getProperty("user.dir") ;
		File cp = new File(curPath);  
		String cw = cp.toString().substring(0, 1);
		return cw;
	} 
	
	/**
	 * Writes a temporary VBScript that asks the FileSystemObject for the given drive's serial
	 * number and runs it with cscript. It concatenates every output line and trims the result. Any
	 * exception is printed, and whatever output was collected, possibly "", is returned.
	 */
	protected String getSerialNumber(String drive) {
	    String result = "";
	    String output="";
	    try {
	        File file = File.createTempFile("realhowto",".vbs");
	        // The script file is removed only when the JVM exits.
	        file.deleteOnExit();
	        FileWriter fw = new java.io.FileWriter(file);

	        String vbs = 
	            "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
	            +"Set colDrives = objFSO.Drives\n"
	            +"Set objDrive = colDrives.item(\""+ drive +"\")\n"
	            +"Wscript.Echo objDrive.SerialNumber";
	        fw.write(vbs);
	        fw.close();
	        
	        Process p = Runtime.getRuntime().exec("cscript //NoLogo " + file.getPath());
	        BufferedReader input = 
	            new BufferedReader
	                (new InputStreamReader(p.getInputStream()));
	        String line;
	        while ((line = input.readLine()) != null) {
	            output += line;
	        }
	        input.close();
	    }
	    catch(Exception e){
	        e.printStackTrace();
	    }

	    result = output.trim();
	    
	    return result;
	}
	

	// -------------------------------------------------------------------------------
	public static void main(String args[]) {		
		// Because the dialog is modal, setVisible blocks until OK or the close button hides it.
		JFrame frame = new JFrame();
	    frame.setIconImage((new ImageIcon(CIP_licence.class.getResource("cip24.png"))).getImage()); 

		CIP_licence dlg = new CIP_licence (frame);
		dlg.setVisible(true);
	}
}
