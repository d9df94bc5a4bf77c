/*
 * Reads a serialized License object from a file, decodes its text fields with a character
 * substitution, and checks them against the running machine and a time server. The constructor
 * runs init, which fills server_url, software_id, type_code, sn_id and expirationDate, so
 * IsValidLicense gives meaningful answers only after a successful read. IsValidLicense picks a
 * drive-serial check, a date check or both, based on type_code. The drive check runs a temporary
 * VBScript that prints the volume serial of the working directory's drive. Each failure opens a
 * License_dialog, with a different code for each case.
 */
package xzli.project.saed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;

import xzli.licence.License_dialog;
import xzli.licence.License_server_time;
import xzli.project.License;

public class saed_user{

	private final static long serialVersionUID = 9191591788L;
	/**
	 * key1 and key2 form a substitution table: decrypt finds each encoded character's position in
	 * key2 and outputs the character at the same position in key1.
	 */
	private final String key1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcde fghijklmnopqrstuvwxyz1234567890:;/.,@%#$&?_(){}[]-";
	private final String key2 = "KvB1bLC2qN3YMdX4aD5JyO6Ae7-Pi8k9cQ0RlS@n%pF#hT $sE&fU?u(Hg)Iw{G_x}V;r[Wz]t:Z/.o,mj";
	private String license_filename, server_url, software_name, type_code;
	/**
	 * Stays 0 when init cannot read a License, and IsValidLicense uses that to skip its mismatch
	 * dialog.
	 */
	private long software_id=0;
	/**
	 * Compared with == against the parsed drive serial in IsValidSN.
	 */
	private double sn_id;
	private String expiration;
	private GregorianCalendar serverDate, expirationDate; 
	
	/**
	 * Constructor of SAED_user
	 * @param license_filename license key file
	 */
	public saed_user( String license_filename)
    {
    	this.license_filename = license_filename;
    	init();
    }
    
	/**
	 * Reads and decrypts the license key file
	 */
    private void init(  )
    {
	  	// read license object from serialized file
	  	ObjectInputStream in = null;
	  	License lic;
	  	
	    try
	    {
	    	// A missing file throws FileNotFoundException here, which is handled by the dialog
	    	// below instead of returning.
	    	FileInputStream fin = new FileInputStream(license_filename);
	      	in = new ObjectInputStream(fin);
	      	Object obj = in.readObject();
	      	if(obj instanceof License)
	      	{
      			lic = (License) obj;
      			server_url    = decrypt(lic.server_url);
      			software_id   = Long.parseLong(decrypt(lic.software_id));
      			type_code     = decrypt(lic.type_code);
      			sn_id         = Double.parseDouble(decrypt(lic.sn_code));
      			expiration    = decrypt(lic.date_code);
      			// convert from "Mon" to "1"
      			// convert from String to int
      			String []temp = expiration.toString().split(" ");
      			int exp_year  = Integer.parseInt(temp[5]);
      			int exp_month = convert(temp[1]);
      			int exp_day   = Integer.parseInt(temp[2]);
      			expirationDate= new GregorianCalendar(exp_year, exp_month, exp_day);
		      	
    			in.close();
		      	fin.close();
	      	}
	      	else
	      	{
	      		// An object of another type leaves every field at its default, so software_id
	      		// stays 0.
	      		License_dialog des = new License_dialog(license_filename,2);
	      		des.setIconImage(new ImageIcon(des.getResource("saed.gif")).getImage());
	      	}
	    }
	    catch (ClassNotFoundException e)
	    {
	      e.printStackTrace();
	      System.out.println("Erorr: ClassNotFoundException");
	      return;
	    }
	    catch (FileNotFoundException e)
	    {
	      // No license file: the dialog is shown and all fields keep their defaults.
	      License_dialog des = new License_dialog(license_filename,1);
	      des.setIconImage(new ImageIcon(des.getResource("saed.gif")).getImage());
	    }
	    catch (IOException e)
	    {
	      e.printStackTrace();
	      System.out.println("Erorr 1: IOException");
	      return;
	    }
	    finally
	    {
	      try
	      {
	        // in is still null when opening the file failed, so only a created stream is closed.
	        if (in != null)
	          in.close();
	      }
	      catch (IOException e)
	      {
	        e.printStackTrace();
	        System.out.println("Erorr 2: IOException");
	      }
	    }
    }
    
    // drive letter of the working directory
    private String getCurrentDrive()
    {
    	String currentpath = (System.getProperty("user.dir"));
    	File currentDirectory = new File(currentpath);    
     	// Takes the first character of the working directory path, such as "C" from "C:\work"; a
     	// path like "/home" yields "/".
     	return currentDirectory.toString().substring(0,1);
    }
    
    private String getSerialNumber(String drv)
    {
        String result = "";
        try
        {
            // deleteOnExit removes the script only when the JVM exits.
            File file = File.createTempFile("realhowto",".vbs");   // temporary VBScript file
            file.deleteOnExit();
            FileWriter fw = new java.io.FileWriter(file);     

            // script printing the serial number of the given drive
            String vbs =
                "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
                    + "Set colDrives = objFSO.Drives\n"
                    + "Set objDrive = colDrives.item(\"" + drv + "\")\n"
                    + "Wscript.Echo objDrive.SerialNumber";
            fw.write(vbs);
            fw.close();
            // //NoLogo suppresses the cscript banner so the output holds only the echoed serial.
            Process p = Runtime.getRuntime().exec("cscript //NoLogo " +
                    file.getPath());
            BufferedReader input =
                new BufferedReader
                    (new InputStreamReader(p.getInputStream()));
            String line;
            // All output lines are joined; on any exception the text read so far is returned,
            // trimmed, possibly empty.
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
    
    /**
     * A matching id runs the check named by type_code, and an unrecognized type_code returns
     * false. A different non-zero id shows the mismatch dialog, while id 0 returns false without a
     * dialog.
     */
    public boolean IsValidLicense(long current_software_id){
    	boolean valid = false;
    	if ( this.software_id == current_software_id ){  //same software
    		if (type_code.equals("encoded_sn"))
    			valid = IsValidSN();
    		else if (type_code.equals("encoded_date"))
	  	  			valid = IsValidDate();
    		else if (type_code.equals("encoded_all"))
    				valid = IsValidSNDate();
    	}
    	else if ( this.software_id != 0 ){  // different software
    			License_dialog des = new License_dialog(license_filename,2);
    			des.setIconImage(new ImageIcon(des.getResource("saed.gif")).getImage());
    			valid = false;
    	}
    	return valid;
    }
    
    private boolean IsValidSN(){
    	boolean valid = true;
    	License_dialog des;
    	double current_sn_id = 0;
    	// The serial text from the script is parsed as a double so it can be compared with sn_id.
    	current_sn_id = Double.parseDouble(this.getSerialNumber(this.getCurrentDrive()));
		if (current_sn_id == sn_id)	{ //this drive is the installed drive or not
			valid = true;
		}
		else{
			des = new License_dialog(license_filename,2);
			des.setIconImage(new ImageIcon(des.getResource("saed.gif")). getImage());
			valid = false;
		}	
    	return valid;
    	
    }
    private boolean IsValidDate(){

      	boolean valid = false;
      	License_server_time lst = null;
      	try
        {
      		 lst = new License_server_time(server_url);
        }
        catch (MalformedURLException e3)
        {
          return valid;
        }
        License_dialog des;
        // Called before year, month and day are read from lst; its return value is not used.
        lst.getCalendar();
        int cur_year  = Integer.parseInt(lst.year);
      	int cur_month = convert(lst.month); // from "Mon" to number
      	int cur_day   = Integer.parseInt(lst.day);
      	
      	// A year of 1900 is taken to mean the server gave no date.
      	if (cur_year != 1900) //if server url is working
      	{
      		serverDate = new GregorianCalendar(cur_year, cur_month, cur_day);    	// get sever date
      		// before is strict, so a server date equal to the expiration date counts as expired.
      		valid = serverDate.before(expirationDate);	//check if valid
      		if( !valid )
      		{
      			des = new License_dialog(license_filename,3);
      			des.setIconImage(new ImageIcon(des.getResource("saed.gif")).getImage());
      		}
      	}
      	else//cannot access the server
      	{
      		des = new License_dialog(license_filename,4);
      		des.setIconImage(new ImageIcon(des.getResource("saed.gif")).getImage());
      		valid = false;
      	}
      	return valid;
    }
    private boolean IsValidSNDate(){
    	boolean valid = false;
    	// && short-circuits, so a failed drive check skips the date check and its server request.
    	if (IsValidSN() && IsValidDate())
    		valid = true;
    	return valid;
    }
    
    /**
     * Case-sensitive match on English three-letter abbreviations, for example "Mar" gives 3; any
     * other text gives -1.
     */
    private int convert(String sm){
    	String month[] = new String[12];
    	month[0] = "Jan";month[1] = "Feb";month[2] = "Mar";month[3] = "Apr";
    	month[4] = "May";month[5] = "Jun";month[6] = "Jul";month[7] = "Aug";
    	month[8] = "Sep";month[9] = "Oct";month[10] = "Nov";month[11] = "Dec";
    	int i;
    	for(i=0;i<12;i++){
        	if (sm.equals(month[i]))
        		return i+1;
    	}
    	return -1;
    }
    private String decrypt(String s)
    {
      String decryption = "";
      // A character missing from key2 makes indexOf return -1, and charAt then throws
      // StringIndexOutOfBoundsException.
      for (int i = 0; i < s.length(); i++)
        decryption += key1.charAt(key2.indexOf(s.charAt(i)));

      return decryption;

    }

    /**
     * Checks the license file "SAED5.license.key" against software ID 5272010
     */
    public static void main(String args[])
            throws IOException, MalformedURLException, ClassNotFoundException
    
    {
    	saed_user lic = new saed_user("SAED5.license.key"); //<license filename>
    	lic.IsValidLicense( 5272010 );                        	     //<Software ID>
    }
}
