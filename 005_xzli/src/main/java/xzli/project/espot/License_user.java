/*
 * Loads a serialized License from a file, decodes its fields with a character-substitution table
 * and checks them against this machine's drive serial number, a time-server date, or both. The
 * constructor runs init, which fills the decoded fields, and IsValidLicense then picks a check
 * from type_code. Each failure path opens a License_dialog with a numeric code: 1 for a missing
 * file, 2 for a wrong object, wrong software id or serial mismatch, 3 for an expired date and 4
 * when no server time is available. The checks only return booleans and leave the caller to act on
 * them.
 */
package xzli.project.espot;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;

import xzli.project.License;
import xzli.project.License_dialog;
import xzli.project.License_server_time;

public class License_user
 {

	private static final long serialVersionUID =9191591888l; 
	/**
	 * Lookup pair for decrypt: each encoded character is found in key2, and the character at the
	 * same index in key1 replaces it.
	 */
	private String key1 =new String("ABCDEFGHIJKLMNOPQRSTUVWXYZabcde fghijklmnopqrstuvwxyz1234567890:;/.,@%#$&?_(){}[]-");
	private String key2 =new String("KvB1bLC2qN3YMdX4aD5JyO6Ae7-Pi8k9cQ0RlS@n%pF#hT $sE&fU?u(Hg)Iw{G_x}V;r[Wz]t:Z/.o,mj");
	private String license_filename;
	private String server_url;
	private String software_name;
	/**
	 * Stays 0 when init cannot read a License, which lets IsValidLicense return false without
	 * opening another dialog.
	 */
	private long software_id=0;
	private String type_code;
	private double sn_id;
	private String expiration;
	private GregorianCalendar serverDate;
	private GregorianCalendar expirationDate;
	
	public License_user( String license_filename ){
		this.license_filename=license_filename;
		init();}
	
	/**
	 * Any parse failure (NumberFormatException, or ArrayIndexOutOfBounds on a short date) is
	 * unchecked and escapes the constructor, because only ClassNotFound and IO exceptions are
	 * caught.
	 */
	public void init(){
		ObjectInputStream ois=null;
		try { 
			FileInputStream fis = new FileInputStream( license_filename );
			ois = new ObjectInputStream(fis);
			Object obj=ois.readObject();
			if(obj instanceof License) {
				obj=(License)obj;
				server_url=decrypt( ((License) obj).server_url );
				software_id=Long.parseLong( decrypt( ((License) obj).software_id ) );				
				type_code=decrypt( ((License) obj).type_code );
				sn_id=Double.parseDouble( decrypt(((License) obj).sn_code) );
				expiration=decrypt( ((License) obj).date_code );
				
				// The decoded date is split on spaces and read as tokens 1, 2 and 5, meaning month
				// name, day and year, the field order of Date.toString.
				String[] e_tokens=expiration.toString().split(" ");
				int e_year=Integer.parseInt( e_tokens[5] );
				int e_month=convert( e_tokens[1] );
				int e_day=Integer.parseInt( e_tokens[2] );
				expirationDate=new GregorianCalendar( e_year, e_month, e_day );
				
				ois.close();
				fis.close(); }
			else{ new License_dialog( license_filename, 2 ).setIconImage(new ImageIcon(this.getResource("espot.png")).getImage()); } }
		catch (ClassNotFoundException e) { e.printStackTrace(); System.out.println("Erorr: ClassNotFoundException"); }
		catch (FileNotFoundException e) { new License_dialog( license_filename, 1 ).setIconImage(new ImageIcon(this.getResource("espot.png")).getImage()); }
		catch (IOException e) { e.printStackTrace(); System.out.println("Erorr 1: IOException"); }
		finally {   // close file
			// Closing ois also closes fis, so this covers both streams when reading fails partway.
			try { if (ois != null) { ois.close(); } } 
			catch (IOException e) { e.printStackTrace(); System.out.println("Erorr 2: IOException"); } } }
	
	private URL getResource(String id) { return License_user.class.getResource(id); }
	
	protected String getCurrentDrive(){
		String path = System.getProperty("user.dir");
		File file = new File(path);
		// Keeps only the first character of the working directory, which on Windows is the drive
		// letter passed to getSerialNumber.
		return file.toString().substring(0,1); }
	
	/**
	 * Writes a VBScript to a temp file, runs it with cscript and concatenates every output line;
	 * on any exception the result stays "" and IsValidSN's parse falls back to NaN.
	 */
	protected String  getSerialNumber(String drive){
		String result = "";
		try{
			File file = File.createTempFile("realhowto",".vbs");
			file.deleteOnExit();
			FileWriter fw = new java.io.FileWriter(file);
			String vbs =
					  "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
					+ "Set colDrives = objFSO.Drives\n"
					+ "Set objDrive = colDrives.item(\"" + drive + "\")\n"
					+ "Wscript.Echo objDrive.SerialNumber";
			fw.write(vbs);
			fw.close();
			Process p = new ProcessBuilder("cscript", "//NoLogo", file.getPath()).start();
			BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = input.readLine()) != null){ result += line; }
			input.close();
		}catch(Exception e){ e.printStackTrace(); }
		return result.trim(); }
	
	/**
	 * Returns false without a dialog when software_id is 0 or type_code matches none of the three
	 * known values.
	 */
	public boolean IsValidLicense( long local_software_id ){ 
		boolean result=false;
		
		if( software_id==local_software_id ){
			if( type_code.equals("encoded_sn") ){ 
				result=IsValidSN(); }
			
			else if( type_code.equals("encoded_date") ){ 
				result=IsValidDate(); }
			
			else if( type_code.equals("encoded_all") ){ 
				result= IsValidSNDate(); } }
		else if( software_id==0 ){ }
		else { 
			new License_dialog( license_filename, 2 ).setIconImage(new ImageIcon(this.getResource("espot.png")).getImage());
			result=false; }
		
		return result; }
	
	public boolean IsValidSN(){
		
		boolean result=false;
		
		double sn; try { sn = Double.parseDouble(getSerialNumber(getCurrentDrive())); } catch (NumberFormatException e) { sn = Double.NaN; } // no drive serial off Windows: licence stays unconfirmed
		// NaN never equals anything, so a failed serial lookup always ends in the mismatch dialog.
		if( sn == sn_id ){
			
			result=true; }
		else { new License_dialog( license_filename, 2 ).setIconImage(new ImageIcon(this.getResource("espot.png")).getImage());
			   result=false; }
		
		return result; }
	
	public boolean IsValidDate(){
		
		boolean result=false;
		
		License_server_time get_serverTime=null;
		try { get_serverTime=new License_server_time(server_url); }
		  catch (MalformedURLException e) { return result; } // invalid server URL
		  
		// The server fields are read only after getCalendar; a year of 1900 marks that no time was
		// obtained.
		get_serverTime.getCalendar();
		int year=Integer.parseInt(get_serverTime.year);
		int month=convert(get_serverTime.month);
		int day=Integer.parseInt(get_serverTime.day);
		
		if(year==1900)// no server time available
			{new License_dialog( license_filename, 4 ).setIconImage(new ImageIcon(this.getResource("espot.png")).getImage());
		     result=false; }
		else{ serverDate=new GregorianCalendar( year, month, day );
			  // before is strict, so a server date equal to the expiration date counts as expired.
			  result=serverDate.before(expirationDate);
			  if( result==false ) new License_dialog( license_filename, 3 ).setIconImage(new ImageIcon(this.getResource("espot.png")).getImage()); }

		return result; }
	
	private boolean IsValidSNDate(){
		// The date check runs only if the serial check passes, so a serial mismatch opens one
		// dialog, not two.
		if( IsValidSN() && IsValidDate() ) return true; else return false; }
	
	private int convert( String month_string ){
		String[] key=new String[12];
		key[0]="Jan";
		key[1]="Feb";
		key[2]="Mar";
		key[3]="Apr";
		key[4]="May";
		key[5]="Jun";
		key[6]="Jul";
		key[7]="Aug";
		key[8]="Sep";
		key[9]="Oct";
		key[10]="Nov";
		key[11]="Dec";				
		// Returns 1 for "Jan" up to 12 for "Dec", and -1 for any other string, matched
		// case-sensitively.
		for( int k=0; k<key.length; k++ ){ if( month_string.equals(key[k]) ) return k+1; }
		return -1; }	
	
	private String decrypt( String str ){
		String result="";
		// A character absent from key2 gives index -1, and charAt then throws
		// StringIndexOutOfBoundsException.
		for( int q=0; q<str.length(); q++ ) result+=key1.charAt( key2.indexOf( str.charAt(q) ) );
		return result; }
	
	public static void main(String[] args) throws IOException, MalformedURLException, ClassNotFoundException {	
		License_user myLicense=new License_user( "ESPOT.license.key" );
		myLicense.IsValidLicense( 5272010 ); }	}
