/*
 * Reads a serialized License object from a file and decodes each of its string fields with a
 * character-substitution table. It then parses them into a software id, a check type, a serial
 * value and an expiry calendar. The constructor runs init, so those fields are filled before
 * IsValidLicense is called. IsValidLicense compares the stored id with the caller's, then selects
 * either a drive-serial check, which runs a Windows script through cscript, or a date check
 * against a date fetched from the stored server URL. Failed steps open a License_dialog with a
 * numeric code and set valid to false.
 */
package xzli.jecp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.util.GregorianCalendar;

public class License_user
{
  private static final long serialVersionUID = 9191591888L;

  /**
   * key1 and key2 are parallel tables: decrypt finds each input character's index in key2 and
   * emits the character at that same index in key1.
   */
  private String key1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcde fghijklmnopqrstuvwxyz1234567890:;/.,@%#$&?_(){}[]-";
  private String key2 = "KvB1bLC2qN3YMdX4aD5JyO6Ae7-Pi8k9cQ0RlS@n%pF#hT"
		  + " $sE&fU?u(Hg)Iw{G_x}V;r[Wz]t:Z/.o,mj";

  private String license_filename;
  private String server_url;
  private String software_name;
  private long software_id;
  private String type_code;
  private double sn_id;
  private String expiration ;

  /**
   * Set to true in the constructor; init, IsValidLicense and IsValidSN set it to false on failure.
   */
  boolean valid;
  
  private GregorianCalendar serverDate;
  private GregorianCalendar expirationDate;

  public License_user(String instr)
  {
	  license_filename = instr;
	  valid=true;
	  init();
  }
  
  // decrypt data
  public void init()
  {
	  try {
		  FileInputStream fLIS = new FileInputStream(license_filename);
		  ObjectInputStream lic_in = new ObjectInputStream(fLIS);
		  Object inObj;
		  try {
		    inObj = lic_in.readObject();
		    if( (inObj instanceof License) ) {
			    License l = (License)inObj;
    
		       server_url = decrypt(l.server_url);
		       software_id = Long.parseLong(decrypt(l.software_id));
               type_code = decrypt(l.type_code);
           	 
		       sn_id = Double.parseDouble(decrypt(l.sn_code));
		       expiration = decrypt(l.date_code);
            
		       // change exp_date into a GregorianCalendar
		       String[] exp = expiration.toString().split(" ");
		       // The decoded date text is split on single spaces; tokens 1, 2 and 5 are read as
		       // the month abbreviation, the day and the year, so fewer than six tokens throws
		       // ArrayIndexOutOfBoundsException.
		       int year = Integer.parseInt(exp[5]);
		       int month = convert(exp[1]);
		       int day = Integer.parseInt(exp[2]);
		       expirationDate = new GregorianCalendar(year, month, day);
		    }
		    else
		    {
		      // A readable file holding some other object type is reported with dialog code 2.
		      new License_dialog(license_filename,2);
		      valid=false;
		    }
		  } catch (ClassNotFoundException e) { 
		      }
      } catch (IOException e) { 
        // Any IOException, including a missing or unreadable file, is reported with dialog code 1
        // and leaves the decoded fields unset.
        new License_dialog(license_filename,1);
        valid=false;
      }
   }

	protected String getCurrentDrive()
	{
	   File aFile = new File(System.getProperty("user.dir"));
	  
	   // Takes only the first character of the working-directory path, which on Windows is the
	   // drive letter.
	   return aFile.toString().substring(0, 1);
	}

	
	protected String getSerialNumber(String drive)
	{
		String result = "";
		try{
			// Writes a VBScript to a temporary file that is deleted when the JVM exits, then runs
			// it and concatenates every output line. On any exception the trace is printed and
			// whatever was read so far is returned, possibly an empty string.
			File file = File.createTempFile("realhowto",".vbs");

			file.deleteOnExit();

			FileWriter fw = new FileWriter(file);
			String vbs = "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\nSet colDrives = objFSO.Drives\n" +
					"Set objDrive = colDrives.item(\"" + drive + "\")\n" + "Wscript.Echo objDrive.SerialNumber";
			fw.write(vbs);
			fw.close();
			// //NoLogo suppresses the cscript banner, so the output holds only the echoed serial
			// number.
			Process p = Runtime.getRuntime().exec("cscript //NoLogo " + file.getPath());
			BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while( (line = input.readLine()) != null)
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

  public boolean IsValidLicense(long target_id)
  {
	  if( software_id == target_id )
	  {
	      // A type code other than these two runs no check, and the current valid value is
	      // returned unchanged.
	      if( type_code.equals("encoded_sn") )
	    	  valid=IsValidSN();
	      else if( type_code.equals("encoded_date") )
	    	  valid=IsValidDate();
	  }
	   
	  return valid;
  }

  // check whether the sn_id is true.
  public boolean IsValidSN()
  {
	// The echoed serial is parsed as a double and compared exactly; empty or non-numeric output
	// throws NumberFormatException out of this method.
	if( Double.parseDouble(getSerialNumber(getCurrentDrive())) == sn_id)
	{
	  valid = true;
	}
	else
	{
	 new License_dialog(license_filename,2);
	 valid = false;
	}
	 
	 return valid;
  }

  // check whether the date is before exp date

  public boolean IsValidDate()
  {
    // This local shadows the field, so the result reaches the field only through the assignment in
    // IsValidLicense.
    boolean valid = false;
    License_server_time st=null;
    try
    {
      st=new License_server_time(server_url);
    }
    catch (MalformedURLException e)
    { 
      // A malformed server URL returns false without opening any dialog.
      return valid;
    }
    
    // Called before st.year, st.month and st.day are read below.
    st.getCalendar();

    int currentYear    = Integer.parseInt(st.year);
    int currentMonth   = convert(st.month);
    int currentDay     = Integer.parseInt(st.day);
    
	// A server year of 1900 is treated as a failed time lookup and reported with dialog code 4.
	if( currentYear == 1900 )
	{
		new License_dialog(license_filename,4);
	    valid=false;	  
	}
	else
	{
		serverDate = new GregorianCalendar(currentYear, currentMonth, currentDay);
		// before() is strict, so a server date equal to the expiry date counts as expired and gets
		// dialog code 3.
		valid = serverDate.before(expirationDate);
     
		if( !valid )
			new License_dialog(license_filename,3);
	}

    return valid;
  }


  // convert a month abbreviation such as "Apr" to its 1-based number, -1 if unknown
  private int convert(String month)
  {
    // Matching is exact and case-sensitive, so "apr" or "April" returns -1.
    String[] ref={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    for(int i=0; i<12; i++)
    {
    	if( month.equals( ref[i]) )
    		return i+1;
    }
    
    return -1;
  }

  // decrypt string sin
  private String decrypt(String sin)
  {
    String sout="";
    int i,p;

    // A character missing from key2 gives index -1, and charAt(-1) throws
    // StringIndexOutOfBoundsException.
    for(i=0; i<sin.length(); i++)
    {
      p = key2.indexOf((char) sin.charAt(i) );
      sout += key1.charAt(p);
    }
    return sout;
  }

  //test main
  public static void main(String args[])
			   throws IOException, MalformedURLException, ClassNotFoundException
  {
	  // Runs the full load-and-check path against a license file in the working directory and
	  // discards the result.
	  new License_user("SAVT.license.key").IsValidLicense(5272010);
  }
}
