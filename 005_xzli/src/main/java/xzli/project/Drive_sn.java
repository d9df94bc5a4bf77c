/*
 * Finds the drive letter the program runs from and reads that drive's volume serial through a
 * generated VBScript run by cscript. It shows both in a small non-modal dialog that hides instead
 * of closing. The serial is read once in the constructor and kept twice: as text in SN for the
 * labels, and as a number in sn for setKey. setKey accepts the licence if any line of the key file
 * equals a ten-character code that make_code derives from sn.
 */
package xzli.project;

import java.awt.Dimension;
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

public class Drive_sn extends JDialog
{
	/**
	 * Numeric serial fed to make_code; it is NaN when SN does not parse as a number.
	 */
	double sn;	
	JLabel wdJLB;
	JLabel snJLB;
	String SN;
	
	public Drive_sn(JFrame w)
	{
		super(w);
		
		setTitle("Current Drive");
		
		// SN must be set before createPanel runs, since the serial label is built from it.
		SN = getSerialNumber(getCurrentDrive());
		try { sn = Double.parseDouble(SN); } catch (NumberFormatException e) { sn = Double.NaN; } // no drive serial off Windows: licence stays unconfirmed
		setModal(false);
		
		getContentPane().add(createPanel());
		setSize(200, 125);
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// Places the dialog 320 pixels right of the screen centre and 50 pixels from the top.
		setLocation((int)(screenDim.getWidth())/2 + 320, 50);
		
		setVisible(false);
		
		// Closing only hides the dialog, so the same instance and its labels can be shown again.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		this.addWindowListener
		(
				new WindowAdapter() 
				{
					public void windowClosing(WindowEvent evt)
					{
						setVisible(false); 
					}
				}
		);
		
	}// end of Drive_sn constructor - public Drive_sn(JFrame w)
	
	
	
	public JPanel createPanel()
	{
		JPanel panel = new JPanel();
		
		// drive letter / serial number panel
		JPanel dsPanel = new JPanel();
		dsPanel.setBorder(new TitledBorder(new EtchedBorder(),""));
		dsPanel.setLayout(new GridLayout(2, 2));

		wdJLB = new JLabel(" "+getCurrentDrive(), SwingConstants.LEFT);
 		snJLB = new JLabel(" "+SN, SwingConstants.LEFT);
		
		dsPanel.add(new JLabel( "Drive letter: ", SwingConstants.RIGHT));
		dsPanel.add(wdJLB);
		dsPanel.add(new JLabel( "Serial number: ", SwingConstants.RIGHT));
		dsPanel.add(snJLB);
		 
		// button panel
		JPanel p2 = new JPanel();
		JButton b = new JButton("OK");

		b.addActionListener
		( 
				new ActionListener()
				{
					public void actionPerformed (ActionEvent evt)
					{
						setVisible(false);
					}
				}
		);

		p2.add(b);

		panel.add(dsPanel);
		panel.add(p2);
		
		return panel;	
		
	} // end of public JPanel createPanel()
	


	
	public boolean setKey()
	{
		boolean status = false;

		try
		{
			FileReader fr = new FileReader( new File("TEMUC3.license.key") );
			BufferedReader in = new BufferedReader(fr);
			
			String str;
			
			// Every line is read with no early exit, and a match on any line sets status, so extra
			// or repeated lines do not matter.
			while( (str=in.readLine() )!=null )
			{
				if( str.equals(make_code(sn)))
				{
					status = true;		
				}
			}
			
			in.close(); 
			fr.close(); 
			
		}
		catch( IOException ioe1 )
		{
			// A missing or unreadable key file shows the warning and leaves status false.
			warningDialog();			
		}

		return( status );
		
	}// end of public boolean setKey()
	

	
	private void warningDialog()
	{
		JOptionPane.showMessageDialog(null, 
 				"Problem: no qpced.licence.key file" + "\n" 
 			   +"You may use demo image/data as an input file", "Warning",  JOptionPane.WARNING_MESSAGE); 

	}
	
	
	
	private String make_code(double sn)
	{
		double k1 = Math.sqrt(3.0);
		double k2 = Math.PI;
		double k3 = Math.E;
		double numder =0;

		// Negative serials are made positive so Math.sqrt gets a non-negative argument.
		if(sn<0)
		{
			sn=Math.abs(sn);
		}

		// Computes sqrt(3)*sn + pi*sqrt(sn) + e*sn². For sn = 4 this is about 6.928 + 6.283 +
		// 43.493 = 56.7039, printed as "56.70389...".
		double ttt= (k1*sn) + (k2*Math.sqrt(sn)) + (k3*Math.pow(sn, 2));;
		numder = Math.abs(ttt);
		
		String temp=Double.toString(numder);
		// Keeps characters 3 to 12 of the printed number; for "56.70389..." that is the ten digits
		// starting at 7. A printed value shorter than 13 characters, such as "NaN", makes
		// substring throw.
		String code=temp.substring(3, 13);
		
		return code;
	}// end of private String make_code(double sn)
	

	// Check drive letter 
	protected String getCurrentDrive()
	{
	    String userDir = System.getProperty("user.dir");
	    File fAppDir = new File(userDir);
	    String currentDrive="";

	    // Takes the first character of the working directory path, so "C:\work" gives "C".
	    currentDrive=fAppDir.toString().substring(0, 1);

	    return currentDrive;
	}// end of protected String getCurrentDrive()

	
	
	// Check hardware serial number of current drive
	protected String getSerialNumber(String drive)
	{
	    String result = "";
	    
	    try
	    {
	        // The script goes to a temporary .vbs file that is removed when the JVM exits.
	        File file = File.createTempFile("realhowto",".vbs");
	        file.deleteOnExit();
	        
	        FileWriter fw = new java.io.FileWriter(file);
	        
	        String vbs =  "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
	                      +"Set colDrives = objFSO.Drives\n"
	                      +"Set objDrive = colDrives.item(\"" + drive + "\")\n"
	                      +"Wscript.Echo objDrive.SerialNumber";
	        fw.write(vbs);
	        fw.close();
	        
	        Process p = new ProcessBuilder("cscript", "//NoLogo", file.getPath()).start();
	        BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
	        String line;
	       
	        while((line = input.readLine()) != null)
	        {
	            // Output lines are joined without separators. On any exception, the text read so
	            // far, possibly empty, is returned trimmed.
	            result += line;
	        }
	        
	        input.close();
	      }
	      catch(Exception e)
	      {
	          e.printStackTrace();
	      }
	
	    return result.trim();	  
	}// end of protected String getSerialNumber(String drive)
	

	public static void main(String arg[])
	{
		JFrame w = new JFrame();
		// The icon image is looked up as a resource next to the class file.
		w.setIconImage( new ImageIcon( Drive_sn.class.getResource("ucrd.gif") ).getImage() );
		Drive_sn aboutbox = new Drive_sn(w);
		aboutbox.setVisible(true);

	} // end of main function
	

}// end of Drive_sn class - public class Drive_sn extends JDialog
