/*
 * Reads a serialized license object from a file, decodes its text fields with a character
 * substitution, and checks it against a software id, the local drive serial number and a date from
 * an internet server. The constructor loads the file at once. IsValidLicense then dispatches on
 * the decoded type code to the serial check, the date check or both. Failure paths open a
 * License_dialog with the matching message code, so the boolean result is the only signal a caller
 * gets.
 */
package xzli.project;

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

public class License_user
{
    private static final long serialVersionUID = 9191591888L;
    /**
     * key1 and key2 are two alphabets of equal length; decrypt maps the character at a given
     * position in key2 to the character at the same position in key1.
     */
    private String key1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcde fghijklmnopqrstuvwxyz1234567890:;/.,@%#$&?_(){}[]-";
    private String key2 = "KvB1bLC2qN3YMdX4aD5JyO6Ae7-Pi8k9cQ0RlS@n%pF#hT $sE&fU?u(Hg)Iw{G_x}V;r[Wz]t:Z/.o,mj";

    private String license_filename;
    private String server_url;
    private String software_name;
    /**
     * Stays 0 when no license could be read, which IsValidLicense uses to avoid showing a second
     * dialog.
     */
    private long software_id = 0L;
    private String type_code;
    private double sn_id;
    private String expiration;
    private GregorianCalendar serverDate, expirationDate;


    //===================================================
    public License_user(String file)
    {
    	license_filename = file;
    	init();
    }


   /**
    * If the file is missing, dialog 1 is shown and every field keeps its default. If the file
    * holds an object of another class, dialog 2 is shown. A field character that is not in key2
    * makes decrypt throw an unchecked exception, which is not caught here and leaves the
    * constructor.
    */
   public void init() 
   { 
        ObjectInputStream ois = null;
    	try 
   	{
    	    FileInputStream fis = new FileInputStream(license_filename);
    	    ois = new ObjectInputStream(fis);

            Object o = ois.readObject();

            if (o instanceof License)
            {
                License license = (License) o;

            	server_url = decrypt(license.server_url);
            	software_id = Long.parseLong(decrypt(license.software_id));
            	type_code = decrypt(license.type_code);
		sn_id = Double.parseDouble(decrypt(license.sn_code));
    	    	expiration = decrypt(license.date_code);

                // The decoded date is expected as space-separated tokens, with the month
                // abbreviation at index 1, the day at 2 and the year at 5.
                String [] tokens = expiration.toString().split(" ");
		int y = Integer.parseInt( tokens[5] );
		int m = convert( tokens[1] );
		int d = Integer.parseInt( tokens[2] );

                expirationDate = new GregorianCalendar(y, m, d);

            	ois.close();
    	    	fis.close();
            }
            else
            {
               new License_dialog(license_filename, 2).setIconImage(new ImageIcon(License_dialog.getResource("spica.png")).getImage());
            }
    	} 
    	catch (ClassNotFoundException cnfe) 
    	{
    	    cnfe.printStackTrace();
    	    System.out.println("Erorr: ClassNotFoundException");
       	} 
    	catch ( FileNotFoundException fnf ) 
    	{
            new License_dialog(license_filename, 1).setIconImage(new ImageIcon(License_dialog.getResource("spica.png")).getImage());
        }
        catch (IOException io) 
        {
            io.printStackTrace();
    	    System.out.println("Erorr 1: IOException");
       	} 
        finally
        {
    	    try 
            {
            	if (ois != null) 
            	    ois.close();
    	    } 
            catch (IOException e) 
            {
                e.printStackTrace();
    	    	System.out.println("Erorr 2: IOException");
    	    }
        }
   }


    // first character of the working directory path, i.e. the drive letter
    //=========================================================
    protected String getCurrentDrive() 
    {
        String curDrive;
        String currentWorkingDir;
        currentWorkingDir = System.getProperty("user.dir");
        File file = new File(currentWorkingDir);
        curDrive=file.toString();
        // Takes only the first character of the path, so on Windows "C:\work" gives "C".
        curDrive=curDrive.substring(0,1);
        return curDrive;
    }


    // reads the volume serial number of the drive through a VBScript; result without trailing white spaces
    //=========================================================
    protected String getSerialNumber(String drive) 
    {
        String result = "";
        try {
            // The script is written to a temporary file because cscript runs script files;
            // deleteOnExit removes the file when the JVM ends.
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
            Process p = new ProcessBuilder("cscript", "//NoLogo", file.getPath()).start();
            BufferedReader input =
                    new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = input.readLine()) != null) {
                result += line;
            }
            input.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // Without Windows scripting the process fails to start, the exception is printed and an
        // empty string is returned.
        return result.trim();
    }

    //===================================================
    public boolean IsValidLicense(long id) 
    {
       boolean isValid = false;

       if (software_id == id)
       {
          if(type_code.equals("encoded_sn")) 
          {
              isValid = IsValidSN();
          }
          else if (type_code.equals("encoded_date")) 
          {
              isValid = IsValidDate();
          }
          else if (type_code.equals("encoded_all")) 
          {
             isValid = IsValidSNDate();
          }
       }
       else if (software_id != 0)
       {
          new License_dialog(license_filename, 2).setIconImage(new ImageIcon(License_dialog.getResource("spica.png")).getImage());
          isValid = false;
       }

       return isValid;
    }


   //=======================================================
   private boolean IsValidSN() 
   {
        boolean isSN = false;
	int online_sn = 0;

        double localSN = Double.NaN; // no drive serial off Windows: licence stays unconfirmed
        try { localSN = Double.parseDouble( getSerialNumber( getCurrentDrive() ) ); } catch (NumberFormatException e) {}

	// An empty or non-numeric serial leaves localSN as NaN, and NaN equals no value, so dialog 2
	// follows. Because both sides are doubles, leading zeros in either value do not matter.
	if ( localSN == sn_id )
		isSN = true;
        else
           new License_dialog(license_filename, 2).setIconImage(new ImageIcon(License_dialog.getResource("spica.png")).getImage());

        return isSN;

   }

   //=================================================================
   private boolean IsValidDate()
   {
        boolean isDate = false;
	License_server_time theURL=null;

           // time has to be confirmed by internet server!
	try 
	{ 
        	// A malformed URL returns false with no dialog; a URL with another scheme throws from
        	// the constructor instead, and that is not caught here.
        	theURL = new License_server_time(server_url);
	} 
	catch ( MalformedURLException ex ) 
	{ 
        	return isDate;
	}

	theURL.getCalendar();

	int y = Integer.parseInt(theURL.year);
	int m = convert(theURL.month);
	int d = Integer.parseInt(theURL.day);

	// Year 1900 is the sentinel that getCalendar leaves when no date was obtained, so dialog 4
	// asks for an internet connection.
	if (y == 1900)
        {
           new License_dialog(license_filename, 4).setIconImage(new ImageIcon(License_dialog.getResource("spica.png")).getImage());
        }
        else
        {
            serverDate = new GregorianCalendar(y, m, d);
            // The test is strictly before, so on the expiration day itself the license already
            // counts as expired and dialog 3 is shown.
            isDate = serverDate.before( expirationDate );
            if (!isDate)
            {
               new License_dialog(license_filename, 3).setIconImage(new ImageIcon(License_dialog.getResource("spica.png")).getImage());
            }
       }
       return isDate;
   }

   //===================================================
   public boolean IsValidSNDate() 
   {
      // && short-circuits, so the server is contacted only after the serial number matched; a
      // wrong serial shows just the invalid dialog.
      if (IsValidSN() && IsValidDate())
         return true;
      else
         return false;
   }

   //===================================================
   private int convert(String s) 
   {
        // Returns 1 for "Jan" through 12 for "Dec", matching case exactly, and -1 for anything
        // else.
        int i = -1;

        String month[] = new String[12];
        month[0] = "Jan";
        month[1] = "Feb";
        month[2] = "Mar";
        month[3] = "Apr";
        month[4] = "May";
        month[5] = "Jun";
        month[6] = "Jul";
        month[7] = "Aug";
        month[8] = "Sep";
        month[9] = "Oct";
        month[10] = "Nov";
        month[11] = "Dec";

        for (int j=0; j<12; j++) 
        {
            if (s.equals(month[j]))
            { 
                i=j+1;
                break;
            }
        }
        return i;
    }

   //================================================
   private String decrypt(String encrypted) 
   {
	String result = "";
	int index = -1;

    	for (int i=0; i<encrypted.length(); i++) 
    	{
	    index = key2.indexOf( encrypted.charAt(i));
	    result += key1.charAt(index);
    	}
	return result;
   }


    public static void main(String [] args)
    throws IOException, MalformedURLException, ClassNotFoundException 
    {
        License_user i = new License_user("SPICA4.license.key");
        i.IsValidLicense(5272010L);
    }
}
