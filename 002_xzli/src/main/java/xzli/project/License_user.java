/*
 * Loads a serialized License object from a named file, decrypts its text fields with a character
 * substitution, and checks the license against a software id, this drive's serial number, an
 * expiration date compared with a server's date, or both. The constructor runs init at once, so
 * every field is filled or left at its default before any check is called. IsValidLicense chooses
 * the check from type_code. Each failure opens a License_dialog whose numeric code is listed in
 * the comment above IsValidDate.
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

public class License_user {

    private static final long serialVersionUID = 9191591888L;
	/**
	 * key1 and key2 are position-matched alphabets of equal length; decrypt maps a character found
	 * at index i of key2 to the character at index i of key1.
	 */
	private String key1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcde fghijklmnopqrstuvwxyz1234567890:;/.,@%#$&?_(){}[]-"; 
	private String key2 = "KvB1bLC2qN3YMdX4aD5JyO6Ae7-Pi8k9cQ0RlS@n%pF#hT $sE&fU?u(Hg)Iw{G_x}V;r[Wz]t:Z/.o,mj";
	private String license_filename, server_url, software_name;
	/**
	 * Stays 0 when init fails to load a license, which IsValidLicense uses to skip its
	 * invalid-file dialog.
	 */
	private long software_id = 0;
	private String type_code;  
	private double sn_id;
    private String expiration;
    private GregorianCalendar serverDate, expirationDate; 

    public License_user(String fileName){
    	this.license_filename = fileName;
		
    	/* A Java object is serializable if its class or any of its superclasses
		 * implements either the java.io.Serializable interface or its subinterface,
		 * java.io.Externalizable
	 	*/		
		init();		
		}

    public void init(){	
	    FileInputStream fis = null;
	    ObjectInputStream in = null;
	    try{
	        fis = new FileInputStream(license_filename); //open file to read
	        in = new ObjectInputStream(fis);	        
            Object obj = in.readObject();
            if (obj instanceof License){
      	          License qsrdLicense = (License) obj;
      	          server_url = decrypt(qsrdLicense.server_url);
      	          software_id = Long.parseLong(decrypt(qsrdLicense.software_id));
      	          type_code = decrypt(qsrdLicense.type_code);
      	          sn_id = Double.parseDouble(decrypt(qsrdLicense.sn_code));
      	          expiration = decrypt(qsrdLicense.date_code);
      	         
      	          // The decrypted expiration is split on single spaces and must have at least six
      	          // tokens: token 1 is a three-letter month name, token 2 the day and token 5 the
      	          // year.
      	          String[] date2Read = expiration.toString().split(" ");
      	          int expir_year = Integer.parseInt(date2Read[5]);
      	          int expir_month = convert(""+date2Read[1]);
      	          int expir_day = Integer.parseInt(date2Read[2]);	          
      	          expirationDate = new GregorianCalendar(expir_year, expir_month, expir_day);
      	          in.close();  
      	          fis.close();
              }else{               
              	// An object of another type means the file is not a license, shown with dialog
              	// code 2.
              	new License_dialog(license_filename, 2).setIconImage(new ImageIcon(License_dialog.getResource("qsaed.gif")).getImage());      
				}
        }catch (ClassNotFoundException e){
      		e.printStackTrace();
      		System.out.println("Erorr: ClassNotFoundException");		
      	}catch (FileNotFoundException e){
      		// A missing file is reported with dialog code 1.
      		new License_dialog(license_filename, 1).setIconImage(new ImageIcon(License_dialog.getResource("qsaed.gif")).getImage());
        }catch (IOException e){
          		e.printStackTrace();
          		System.out.println("Erorr 1: IOException");		
          	}finally{
                try{
                   if (in != null)              
                       in.close();   
                    }catch (IOException e) {
                       e.printStackTrace();
                       System.out.println("Erorr 2: IOException");		
                    	}
                }       
			}//end of init()

    protected String getCurrentDrive() {		
	    String currentDir = System.getProperty("user.dir");
	    File dir = new File(currentDir);
	    return dir.toString().substring(0, 1);
	}   
    
    protected String getSerialNumber(String drive){
      String result = "";
	   	try{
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
	          // Runtime.exec splits this single command string on whitespace, so a temporary file
	          // path containing spaces would be split into separate arguments.
	          Process p = Runtime.getRuntime().exec("cscript //NoLogo " + file.getPath());
	          BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));	          
	          String line;
	          while ((line = input.readLine()) != null){
		          result +=  line;
	          }// end of while
		    input.close();
	     

		}catch(Exception e){
	          e.printStackTrace();}
	     
	     return result.trim();
	}  
  
    /* check if the software_id read from the license file matches
     * the given key, then validate according to the license type
     * */	
	public boolean IsValidLicense(long sofeware_key){
		boolean valid_license = false;
		{	
			if(software_id == sofeware_key){
				if(type_code.equals("encoded_sn")){
			    	valid_license = IsValidSN();
				}else if(type_code.equals("encoded_date")){		    
					valid_license = IsValidDate();
				}else if(type_code.equals("encoded_all")){		    
					valid_license = IsValidSNDate();
				}
			}else if(software_id != 0){
       				new License_dialog(license_filename, 2).setIconImage(new ImageIcon(License_dialog.getResource("qsaed.gif")).getImage());
       				valid_license = false;           				
	       		}			
	       }
       return valid_license;
       }
   
   /* check if it is the valid license file for this drive*/
   public boolean IsValidSN(){
		   boolean valid_SN = false;  
		   // The stored serial is compared as a double; an empty script result makes parseDouble
		   // throw NumberFormatException here.
		   double sn = Double.parseDouble(getSerialNumber(getCurrentDrive()));
		   if(sn == sn_id)	
		      valid_SN = true;
	      else{
		      new License_dialog(license_filename, 2).setIconImage(new ImageIcon(License_dialog.getResource("qsaed.gif")).getImage());
          	}//end of else
       return valid_SN;
       }//end of IsValidSN()
	

   /* License_dialog codes:
    * 4: no server time available
    * 3: out of use time
    * 2: not a valid license file
    * 1: no license file provided
    * */
 	public boolean IsValidDate(){
	   boolean first_tag = false;
	   int now_year;
	   int now_month;
	   int now_day;
	   License_server_time netTime;

	   try {
			netTime = new License_server_time(server_url); 
			}catch(MalformedURLException e){
				return first_tag;}	

	   // Called before the year, month and day strings of netTime are read below.
	   netTime.getCalendar();
	   now_year = Integer.parseInt(netTime.year);
	   now_month = convert(netTime.month);
	   now_day = Integer.parseInt(netTime.day);

	   if(now_year == 1900){
	   	   new License_dialog(license_filename, 4).setIconImage(new ImageIcon(License_dialog.getResource("qsaed.gif")).getImage());
	   	}else{
	   		// The month goes through the same convert as in init, so both calendars are built from
	   		// the same month numbering.
	   		serverDate = new GregorianCalendar(now_year, now_month, now_day);
            first_tag = serverDate.before(expirationDate)? true : false;
	   		if(!first_tag){                   
                License_dialog warningDLG = new License_dialog(license_filename, 3);
                warningDLG.setIconImage(new ImageIcon(License_dialog.getResource("qsaed.gif")).getImage());
			}//end of if(!first_tag)
		}//end of else if(now_year == 1900)
	 return first_tag;
	}// end of IsValidDate()	
	
	/**
	 * The date check, which contacts the server, runs only when the serial check passes; each
	 * failed check shows its own dialog.
	 */
	private boolean IsValidSNDate(){
		boolean valid_all = false;
		if (IsValidSN()){
		   	if(IsValidDate()){
			   valid_all = true;
			   }		
			}
		return valid_all;
		}	
	
	/**
	 * Maps a case-sensitive three-letter English month abbreviation to 1 to 12, for example "Mar"
	 * to 3; anything else returns -1.
	 */
	private int convert(String mth)
	{               
		String [] number = new String[12];
		number[0] = "Jan"; number[1] = "Feb"; number[2] = "Mar";
		number[3] = "Apr"; number[4] = "May"; number[5] = "Jun";
		number[6] = "Jul"; number[7] = "Aug"; number[8] = "Sep";
		number[9] = "Oct"; number[10] = "Nov";number[11] = "Dec";
		int lc = 0;
		while (lc < 12)
		{
			if (mth.equals(number[lc]))
			return lc + 1;
			lc++;
		}
		return -1;
	}// end of convert()
   
   /**
    * A character absent from key2 makes indexOf return -1, and charAt(-1) then throws
    * StringIndexOutOfBoundsException.
    */
   private String decrypt(String cypher){
		String pln_text = "";
		for(int i = 0; i < cypher.length(); i++){
			int cyLoc = key2.indexOf(cypher.charAt(i));
    		pln_text += key1.charAt(cyLoc);}
		return pln_text;}
   
	public static void main(String[] args) throws IOException, MalformedURLException, ClassNotFoundException{
		// Test entry point: loads the named key file and validates it against a fixed software id.
		long my_id = 5272010;
		License_user user = new License_user("QSAED.license.key");
		user.IsValidLicense(my_id);		
		}

    }// end of class License_user
