/*
 * Builds a modal dialog that shows the working directory's drive letter and that drive's volume
 * serial number, and checks a licence file against a code made from that serial. The constructor
 * reads the serial before building the panel, so createPanel can rely on SN being set. setKey
 * compares each line of the key file with make_code applied to the serial. The dialog starts
 * hidden, and closing it or pressing OK only hides it again.
 */
package xzli.project.qpced;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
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

/**
 * Title: QPCED_licence.java<br>
 * Description: shows the current drive letter and its serial number,
 * and checks the licence key file against a code made from that serial number<br>
 *
 *
 */

public class QPCED_licence extends JDialog{

	double sn;
	JLabel wdJLB, snJLB;
	String SN;

	public QPCED_licence(JFrame parent){
  
		super(parent);
 
		this.setTitle("Current Drive");
	 
		SN = getSerialNumber(getCurrentDrive());
		// Double.parseDouble throws NumberFormatException if the serial text is empty or not
		// numeric, so the constructor fails with it.
		sn = Double.parseDouble(SN);
 
		this.setModal(true);
		this.getContentPane().add(createPanel());

		this.setSize(240,125);
		// Sets the left edge 320 pixels right of the screen's horizontal centre and the top edge
		// 50 pixels down.
		this.setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2 +320,50);
		this.setVisible(false);

		this.setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
 
		// Closing with the window button only hides the dialog, the same as OK, so the same
		// instance can be shown again.
		addWindowListener(new java.awt.event.WindowAdapter() {
		   public void windowClosing(WindowEvent evt) {
			  setVisible(false);
		   }
		});		 

	}
 

	public JPanel createPanel(){

		JPanel panelA = new JPanel();

		JPanel panelUpper = new JPanel();
		panelUpper.setBorder(new TitledBorder(new EtchedBorder(), ""));
		panelUpper.setLayout( new GridLayout(2, 2) );

		wdJLB = new JLabel(" " + getCurrentDrive(), JLabel.LEFT);
		snJLB = new JLabel(" "+ SN, JLabel.LEFT);

		panelUpper.add(new JLabel("Drive letter: ", JLabel.RIGHT));
		panelUpper.add(wdJLB);
		panelUpper.add(new JLabel("Serial number: ", JLabel.RIGHT));
		panelUpper.add(snJLB);
		 
		JPanel panelOkCancel = new JPanel();
		JButton okBtn = new JButton("OK");
		okBtn.addActionListener(new java.awt.event.ActionListener() {  
		   public void actionPerformed(ActionEvent evt) {
			   setVisible(false);
		   }
		});

		panelOkCancel.add(okBtn);

		panelA.add(panelUpper);
		panelA.add(panelOkCancel);

		return panelA;
	}  

	  
	public boolean setKey(){

		boolean  bool = false;
 
		try {   

			FileReader fr =new FileReader(new File("QPCED6.license.key")); 
			BufferedReader br= new BufferedReader(fr);
			String s;  
	
			 // Every line is checked and bool never resets, so a match on any line passes. An
			 // empty file returns false.
			 while((s=br.readLine())!=null) {    

				 if(s.equals(make_code(sn)))
					bool=true;
			 }			   
			 br.close();
			 fr.close();
		}catch (IOException e){    
			// A missing file raises FileNotFoundException, an IOException, so it also lands here
			// and the method returns false.
			warningDialog();
		}	 
		return bool;
	}	 
 

	private void warningDialog(){ 

		JOptionPane.showMessageDialog(null,
				"No QPCED2.licence.key file" + "\n" 
				+ "You may use demo image/data as an input file" + "\n"
				+"and then purchase a licence.", 
			"Warning",
			JOptionPane.WARNING_MESSAGE); 
	}    


	private String make_code(double dd){  

		double m = Math.sqrt(3.0);   
		double n = 3.141592653589793;
		double r = 2.718281828459045;
		dd = Math.abs(dd);
		// Adds the absolute serial scaled by one constant, its square root by another and its
		// square by a third.
		double e_code = dd*m + Math.sqrt(dd)*n+ Math.pow(dd, 2)*r;	
		String s1=Double.toString(e_code);
		// Keeps characters 3 to 12 of the decimal text, ten in all. For example, "123.4567890123"
		// gives ".456789012".
		return s1.substring(3,13);		
	} 

///////////////////////////////////////////////////////////////////////// 
//                    serial NUMber part
///////////////////////////////////////////////////////////////////////// 

    	protected String getCurrentDrive() {       
		String user_dir=System.getProperty("user.dir") ; 
		File  wd = new File(user_dir);
		String current=wd.toString();
		// Keeps only the first character of the path, so "C:\work" gives "C".
		current=current.substring(0, 1);
    		return current;
  	} 	

	// reads the volume serial number of the drive through a temporary VBScript
	protected String getSerialNumber(String drive) {

		String result = "";
		try {
			// The script goes to a temp file that is removed when the JVM exits.
			File file = File.createTempFile("serialnum",".vbs");
			file.deleteOnExit();
			FileWriter fw = new java.io.FileWriter(file);

			String vbs =
				"Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
						+"Set colDrives = objFSO.Drives\n"
						+"Set objDrive = colDrives.item(\""
						+ drive + "\")\n"
						+"Wscript.Echo objDrive.SerialNumber";
			fw.write(vbs);
			fw.close();
			// cscript runs the script, and //NoLogo keeps the banner off standard output so only
			// the echoed serial is read.
			Process p = new ProcessBuilder("cscript", "//NoLogo", file.getPath()).start();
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


		// Output lines are joined without separators. On any exception, the text read so far is
		// returned, possibly empty.
		return result.trim();
	} 


	//********************* main **************************
        public static void main(String[] s){    

		JFrame frame = new JFrame();  
		frame.setIconImage(new ImageIcon(QPCED_licence.class.getResource("qpced.gif")).getImage());
	         
		new QPCED_licence(frame).setVisible(true);
   
    	}
 

}
