/*
 * Checks a license file. The constructor reads a serialized License object from the file, decodes
 * its fields with a character-substitution table and parses the expiration date. IsValidLicense is
 * called afterwards. It first compares the product id, then, depending on the decoded type code,
 * checks the current drive's volume serial number, the date from a time server, or both. A missing
 * file, a wrong object or a failed check opens a License_dialog with a numeric code. open_sesame
 * passes the result to the GUI: it sets a licensed or unlicensed mode on the GUI's core and then
 * shows the window.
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

public class saki_user {
	private static final long serialVersionUID = 9191591788L;

	/**
	 * Substitution tables for decrypt: a character found at position i in key2 decodes to the
	 * character at position i in key1.
	 */
	private final String key1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcde"+" "+"fghijklmnopqrstuvwxyz1234567890:;/.,@%#$&?_(){}[]-";
	private final String key2 = "KEY2_PLACEHOLDER";
	private String license_filename;

	private String server_url;
	private String software_name;
	/**
	 * Stays 0 when the license file could not be read. IsValidLicense relies on this to skip
	 * opening a second dialog.
	 */
	private long software_id = 0;
	private String type_code;
	/**
	 * Kept as a double because IsValidSN compares it with the serial number text parsed as a
	 * double.
	 */
	private double sn_id;
	private String expiration;

	private GregorianCalendar serverDate;
	private GregorianCalendar expirationDate;

	public saki_user(String license_filename) {
		this.license_filename = license_filename;
		initialize();
	}//constructor

	public void initialize() {
		ObjectInputStream  in = null;
		try {//read the license file
			FileInputStream fin = new FileInputStream(license_filename);
			in = new ObjectInputStream(fin);
			// Only the first object in the stream is read and checked.
			Object object1 = in.readObject();

			// Only get a reference to the license object if the first
			// object was a license object
			if ( object1 instanceof License ) {
				License e = (License) object1;
				server_url = decrypt(e.server_url);
				software_id =  Long.parseLong(decrypt(e.software_id));
				type_code = decrypt(e.type_code);
				sn_id = Double.parseDouble(decrypt(e.sn_code));
				expiration = decrypt(e.date_code);

				// Expects space-separated tokens in the Date.toString layout "EEE MMM dd HH:mm:ss
				// zzz yyyy": token 1 is the month abbreviation, token 2 the day and token 5 the
				// year.
				String str = expiration.toString();
				String str2[] = str.split(" ");
				// A date with fewer than six tokens, or with non-numeric day or year, throws an
				// unchecked exception. None of the catch clauses below handle it, so it leaves the
				// constructor.
				int year = Integer.parseInt(str2[5]);
				int month = convert(str2[1]);
				int day = Integer.parseInt(str2[2]);
				expirationDate = new GregorianCalendar(year, month, day);
				in.close();   /*Close the ObjectInputStream */
				fin.close();
			} else {
				// Code 2 means the file held something other than a License object. Code 1, in the
				// catch below, means the file was not found.
				new License_dialog(license_filename, 2).setIconImage( new ImageIcon(License_dialog.getResource("saki.png")).getImage() );
			}
		}//try
		catch ( ClassNotFoundException e ) {
			e.printStackTrace();
			System.out.println("Erorr: ClassNotFoundException");
		} catch ( FileNotFoundException e ) {
			/*Cannot find the file*/
			new License_dialog(license_filename, 1).setIconImage( new ImageIcon(License_dialog.getResource("saki.png")).getImage() );
		} catch ( IOException  e ) {
			e.printStackTrace();
			System.out.println("Erorr 1: IOException");
		} finally {
			try {  /*Guarantee that the stream object is closed */
				// Runs on every path, including the early exceptions where the success branch
				// never reached its own close calls.
				if ( in != null )
					in.close();
			} catch ( IOException  e ) {
				e.printStackTrace();
				System.out.println("Erorr 2: IOException");
			}//catch
		}//finally
	}//initialize

	/**
	 * Returns the first character of the working directory path: "C:\work" gives "C", and
	 * "/home/x" gives "/".
	 */
	private String getCurrentDrive() {
		String curdir = System.getProperty("user.dir");
		File file = new File(curdir);
		String disk = file.toString().substring(0, 1);
		return disk;
	}//getCurrentDrive

	/**
	 * Writes a temporary VBScript that asks Scripting.FileSystemObject for the drive's
	 * SerialNumber, runs it through cscript and joins every line it prints. Any exception, for
	 * example when cscript is not available, is printed and leaves an empty result.
	 */
	private String getSerialNumber(String drive) {
		String result = "";
		try {
			File file = File.createTempFile("realhowto",".vbs");
			// The temporary script is deleted only when the JVM exits, not when this method
			// returns.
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
					new BufferedReader
							(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = input.readLine()) != null) {
				result += line;
			}//while
			input.close();
		}//try
		catch(Exception e){
			e.printStackTrace();
		}//catch
		return result.trim();
	}//getSerialNumber

	/**
	 * Chooses the check by the decoded type code; an unknown code returns false without any
	 * dialog. A product-id mismatch opens dialog 2 only when a license was actually read, that is
	 * when software_id is not 0.
	 */
	public boolean IsValidLicense(long software_id_ID) {
		boolean match_flag = false;		

		if (software_id == software_id_ID) {
			if (type_code.equals("encoded_sn")){
				match_flag = IsValidSN();
			} else if (type_code.equals("encoded_date")) {
				match_flag = IsValidDate();
			} else if (type_code.equals("encoded_all")) {
				match_flag = IsValidSNDate();
			}
		} else {
			if (software_id != 0) {
				new License_dialog(license_filename, 2).setIconImage( new ImageIcon(License_dialog.getResource("saki.png")).getImage() );
				match_flag = false;
			}
		}
		return match_flag;
	}//IsValidLicense

	private boolean IsValidSN() {
		boolean match_flag = false;
		int n=0;

		String curdir = this.getCurrentDrive();

		String str = this.getSerialNumber(curdir);
		// An empty serial, for example after the script failed, makes parseDouble throw
		// NumberFormatException, which this method does not catch.
		double sn_input = Double.parseDouble(str);

		// Exact equality; whole-number serials up to 2^53 parse to identical doubles.
		if (sn_input==sn_id) {
			match_flag = true;
		} else {
			new License_dialog(license_filename, 2).setIconImage(new ImageIcon(License_dialog.getResource("saki.png")).getImage());
			match_flag = false;
		}

		return match_flag;
	}//IsValidSN

	private boolean IsValidDate() {
		boolean match_flag = false;

		License_server_time time = null;
		try {
			time = new License_server_time(server_url);
		} catch ( MalformedURLException e ) {
			return match_flag;
		}
		// Fills the year, month and day strings that are parsed below.
		time.getCalendar();

		int year = Integer.parseInt(time.year);
		int month = convert(time.month);
		int day = Integer.parseInt(time.day);

		// year 1900 means the server time could not be obtained
		if (year == 1900) {
			new License_dialog(license_filename, 4).setIconImage( new ImageIcon(License_dialog.getResource("saki.png")).getImage() );
			match_flag = false;
		} else {
			serverDate = new GregorianCalendar(year, month, day);
			// Both dates fall at midnight, so on the expiration day itself before() is false and
			// the license counts as expired (code 3).
			if (serverDate.before(expirationDate)) {
				match_flag = true;
			} else {
				new License_dialog(license_filename, 3).setIconImage( new ImageIcon(License_dialog.getResource("saki.png")).getImage() );
				match_flag = false;
			}
		}

		return match_flag;
	}//IsValidDate
	
	public boolean IsValidSNDate() {
		boolean match_flag = false;
		// && short-circuits: when the serial check fails, the time server is not contacted and
		// only the serial dialog appears.
		if (IsValidSN()&&IsValidDate()) match_flag = true;
		return match_flag;
	}//IsValidSNDate
	
	/**
	 * Maps an exact, case-sensitive English three-letter month to 1 through 12, so "Jan" gives 1
	 * and "Dec" gives 12. Any other text gives -1.
	 */
	private int convert(String str0) {
		String[] months = new String[12];
		months[0] = "Jan"; months[1] = "Feb"; months[2] = "Mar";
		months[3] = "Apr"; months[4] = "May"; months[5] = "Jun";
		months[6] = "Jul"; months[7] = "Aug"; months[8] = "Sep";
		months[9] = "Oct"; months[10] = "Nov"; months[11] = "Dec";
		int n = -1;
		for (int i=0; i<12; i++) {
			if (str0.equals(months[i])) {
				n = i + 1;
				break;
			}
		}
		return n;
	}

	/**
	 * Replaces each character with its key1 counterpart at the same index as in key2, so the
	 * output has the same length as the input. A character missing from key2 gives indexOf -1, and
	 * charAt then throws StringIndexOutOfBoundsException.
	 */
	private String decrypt(String s){
		String dst = "";
		for(int i=0; i<s.length(); i++)
		{
			char tmp = key1.charAt(key2.indexOf(s.charAt(i)));
			dst += tmp;
		}
		return dst;
	}

	public void open_sesame(saki_gui gui) {
		// The GUI's serialVersionUID is passed as the product id. The GUI is shown whether or not
		// the check passes, and only the mode code given to setMode differs.
		if (this.IsValidLicense(gui.getSerialVersionUID())){
			gui.btn14.setIcon(new ImageIcon(saki_gui.class.getResource("mode_licensed.png")));
			gui.btn14.setToolTipText("licensed mode");
			gui.core.setMode(59418);
		} else {
			gui.core.setMode(18598);
		}
		gui.setVisible(true);
	}

	/**
	 * Runs the check against a fixed file name and product id and ignores the result.
	 */
	public static void main(String[] args) throws IOException, MalformedURLException, ClassNotFoundException {
		String license_filename = "SAKI6.license.key";
		saki_user user = new saki_user(license_filename);
		user.IsValidLicense(5272010);
	}//main

}//class
