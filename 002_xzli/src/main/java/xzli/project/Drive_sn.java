/*
 * Modal dialog that shows the drive letter of the working directory and that drive's volume serial
 * number, and checks a license key file against a code derived from that serial. The constructor
 * reads the serial once through getSerialNumber(getCurrentDrive()) and stores it both as text (SN)
 * and as a number (sn) before building the panel. setKey then reads the key file and compares each
 * line with make_code(sn). Closing or confirming the dialog only hides it, so the same instance
 * and its serial can be shown again.
 */
package xzli.project;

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
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class Drive_sn extends JDialog{
	double sn;
	JLabel wdJLB, snJLB; 
	String SN;

	public Drive_sn(JFrame parentFrame) {
	super(parentFrame);
	this.setTitle("Current Drive");		
	SN = getSerialNumber(getCurrentDrive());
	// Double.parseDouble throws NumberFormatException when getSerialNumber returns an empty
	// string, for example when the script could not run, so construction fails there.
	sn = Double.parseDouble(SN);
	this.setModal(true);
	this.getContentPane().add(createPanel());
	this.setSize(240, 125);
	// Places the dialog 320 pixels right of the screen's horizontal centre and 50 pixels from the
	// top; on a 1920-pixel-wide screen x is 1280.
	this.setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2+320, 50);
	this.setVisible(false);
	// The default close does nothing and the listener below hides the window instead, so the
	// dialog is never disposed by its close button.
	this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	this.addWindowListener(new WindowAdapter(){ 
		public void windowClosing(WindowEvent e){
		    setVisible(false);
		    }});
	}//end of Drive_sn constructor
	
	public JPanel createPanel(){
        JPanel contentPanel = new JPanel();
        JPanel textPane1 = new JPanel();
        TitledBorder tb1;
        tb1 = new TitledBorder(new EtchedBorder(), ""); 	       
	    textPane1.setBorder(tb1);      
	    textPane1.setLayout(new GridLayout(2, 2));	    
		// getCurrentDrive is evaluated again here rather than reusing the constructor's call, so
		// it reflects user.dir at the time the panel is built.
		wdJLB = new JLabel(" "+getCurrentDrive(), JLabel.LEFT);
		snJLB = new JLabel(" "+SN,JLabel.LEFT);	
		textPane1.add(new JLabel("Drive letter: ", JLabel.RIGHT));
		textPane1.add(wdJLB);
		textPane1.add(new JLabel("Serial number: ", JLabel.RIGHT));
		textPane1.add(snJLB); 			 
		JPanel buttonPanel = new JPanel();
	    JButton okBTN = new JButton("OK");
	    okBTN.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae){
                setVisible(false);
            }
        });	    
	    buttonPanel.add(okBTN);	    			
		contentPanel.add(textPane1);
		contentPanel.add(buttonPanel);
	    return contentPanel;
	}	
	
	/**
	 * Returns true if any line of the key file equals make_code(sn), and false otherwise; a
	 * missing or unreadable file shows the warning and also yields false.
	 */
	public boolean setKey(){
		boolean isKeyValid = false;
		try{		
		FileReader file2Read = new FileReader(new File("CTFscope" + ".license" + ".key"));
		BufferedReader br = new BufferedReader(file2Read);			
		String str;
		while((str = br.readLine()) != null){
			if(str.equals(make_code(sn)))
				isKeyValid = true;
      		}br.close();
      		file2Read.close();
      	}catch(IOException e0){	
          			warningDialog();          			
      				}//catch(IOException e0)
      		return isKeyValid;   
		}		
	
	private void warningDialog(){
        JOptionPane.showMessageDialog(null, "Problem: no " + "CTFscope" + ".license" + ".key" + "\n" +
        							  "You may use demo image/data as an input file", "Warning", JOptionPane.WARNING_MESSAGE);		
	}
	
	/**
	 * Builds the code from snb = |sn| as snb*sqrt(3) + sqrt(snb)*pi + snb^2*e and keeps characters
	 * 3 to 12 of its Double.toString text; for sn = 100 the sum is about 27387.4392918, giving
	 * "87.4392918". Text shorter than 13 characters, as "0.0" for sn = 0, makes substring throw.
	 */
	private String make_code(double sn){
		double sqr3 = Math.sqrt(3);
		double s = Math.PI;
		double p = Math.E; 
		double snb = Math.abs(sn);
		double sqw = Math.sqrt(snb);
		double sqh = Math.pow(snb, 2);
		return Double.toString(snb*sqr3 + sqw*s + sqh*p ).substring(3, 13);}
	
	/**
	 * Returns the first character of the working directory path, so a path starting with "C:"
	 * gives "C".
	 */
	protected String getCurrentDrive() {		
	    String currentDir = System.getProperty("user.dir");
	    File dir = new File(currentDir);
	    return dir.toString().substring(0,1);
	}
	
	/**
	 * Writes a short VBScript to a temporary file that echoes the given drive's SerialNumber, runs
	 * it with cscript, and concatenates every output line; any exception is printed and whatever
	 * was read so far, possibly empty, is returned trimmed.
	 */
	protected String getSerialNumber(String drive) {
	      String result = "";
	      try {
	         File file = File.createTempFile("realhowto",".vbs");
	         file.deleteOnExit();
	         FileWriter fw = new java.io.FileWriter(file);
	         String vbs =
	           "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
	              +"Set colDrives = objFSO.Drives\n"
	              +"Set objDrive = colDrives.item(\"" + drive + "\")\n"
	              +"Wscript.Echo objDrive.SerialNumber";
	         fw.write(vbs);
	         fw.close();
	         Process p;
	           // //NoLogo suppresses the cscript banner so the output holds only the echoed
	           // serial.
	           p = new ProcessBuilder("cscript", "//NoLogo", file.getPath()).start();
	         BufferedReader input =
	                new BufferedReader
	                  (new InputStreamReader(p.getInputStream()));
	         String line;
	         while ((line = input.readLine()) != null) {
	        	  result +=  line; 
	        	  }
	         input.close();
	      }
	      catch(Exception e){
	    	  e.printStackTrace();
	    	  }
	      return result.trim();
	   }	
	
	/* for testing purpose only */
	public static void main(String[] args) {
		JFrame QSAED = new JFrame();
		QSAED.setIconImage(new ImageIcon(Drive_sn.class.getResource("qsaed.png")).getImage());		
		Drive_sn abc = new Drive_sn(QSAED);
		abc.setVisible(true);		
	}//end of main()
}//end of class Drive_sn
