/*
 * Shows a non-modal dialog with the letter of the drive holding the working directory and that
 * drive's volume serial number, and checks a licence key derived from the serial. The constructor
 * resolves the drive, gets the serial from a generated VBScript run by cscript, and parses it to a
 * double. setKey then compares each line of qpced.licence.key with make_code of that number. OK
 * and the window close button only hide the dialog.
 */
package xzli.jecp;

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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class Drive_sn extends JDialog 
{
   //SOFTWARE LICENCE
   double sn;
   JLabel wdJLB, snJLB;
   String SN;

   public Drive_sn(JFrame parent)
   {
      super(parent);
      setTitle("Current Drive");
      SN=getSerialNumber(getCurrentDrive());
      // An empty or non-numeric serial, as getSerialNumber returns when the script fails, makes
      // parseDouble throw NumberFormatException.
      sn=Double.parseDouble(SN);
      setModal(false);
      getContentPane().add(createPanel());
      setSize(200,120);
      setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2+320, 50);
      setVisible(true);
      // The listener below hides the dialog instead of disposing it, so it can be shown again.
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent evt)
         {
            setVisible(false);
         }
      });
   }
   public JPanel createPanel()
   {
       JPanel p=new JPanel(), panel1=new JPanel(), panel2=new JPanel();
       panel1.setBorder(new TitledBorder(new EtchedBorder(), "")); 
       panel1.setLayout(new GridLayout(2,2));
       wdJLB=new JLabel(" "+getCurrentDrive(), JLabel.LEFT);
       snJLB=new JLabel(" "+SN, JLabel.LEFT);
       panel1.add(new JLabel("Drive letter: ", JLabel.RIGHT));
       panel1.add(wdJLB);
       panel1.add(new JLabel("Serial number: ", JLabel.RIGHT));
       panel1.add(snJLB);

       JButton close=new JButton("OK");
       close.addActionListener(new ActionListener()
       {
          public void actionPerformed(ActionEvent evt)
          {
           setVisible(false);
          }
       });
       panel2.add(close);
       p.add(panel1);
       p.add(panel2);
       return p; 
   }

   /**
    * Returns true if any line of the key file, opened relative to the working directory, equals
    * make_code(sn); a missing or unreadable file shows the warning and returns false.
    */
   public boolean setKey()
   {
       boolean value=false;
       try 
       {
           FileReader fileReader = new FileReader(new File("qpced.licence.key"));
           BufferedReader in = new BufferedReader(fileReader);
           String lineS;

           // Load key and check if it is the right key
           while ((lineS = in.readLine()) != null) 
           {
                 if(lineS.equals(make_code(sn))) value=true; 
           }
           in.close();
           fileReader.close();
       }
       catch (IOException e) 
       {
          warningDialog();
       } 
       return value;
   }

   private void warningDialog()
   {
       JOptionPane.showMessageDialog(null,
                "Problem: no qpced.licence.key file\nYou may use demo image/data as an input file", 
                "Warning",
                 JOptionPane.WARNING_MESSAGE);
   }

   private String make_code(double sn)
   {
       // make_code(-sn)=make_code(sn)
       sn=Math.abs(sn);
       // Keeps characters 3 to 12 of the decimal string, ten characters; the string must be at
       // least 13 long or substring throws.
       String c=Double.toString(sn*Math.sqrt(3)+Math.sqrt(sn)*Math.PI+Math.pow(sn,2)*Math.E);
       String p=c.substring(3, 13);
       return p;  
   }

   protected String getCurrentDrive()
   {
       String value = System.getProperty("user.dir");
       String fff=new File(value).toString() ;
       // E.g. a working directory of "C:\work" gives "C", which the script uses as the Drives key.
       return fff.substring(0,1);
   }

   protected String getSerialNumber(String drive) 
   {
      String result = "";
      try 
      {
          File file = File.createTempFile("realhowto",".vbs");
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
          // cscript runs the script in console mode so its output can be read
          Process p = Runtime.getRuntime().exec("cscript //NoLogo " + file.getPath());
          BufferedReader input =
            new BufferedReader
              (new InputStreamReader(p.getInputStream()));
          String line;
          // Output lines are joined without separators and trimmed; on any exception the trace is
          // printed and whatever was read, possibly "", is returned.
          while ((line = input.readLine()) != null) 
          {
                  result += line;
          }
          input.close();
      }
      catch(Exception e)
      {
          e.printStackTrace();
      }
      return result.trim();
   }

   public static void main(String[] args)
   { 
     Drive_sn inputdflg=new Drive_sn(null);
     inputdflg.setVisible(true);
   }

}
