/*
 * Checks a serialized license file against this machine and a server date. The constructor
 * deserializes a License, decodes each field by character substitution, and parses the expiration
 * text into a calendar. IsValidLicense then matches the software id and, depending on the decoded
 * type code, checks the current drive's volume serial number, the server's date against the
 * expiration, or both. The serial number comes from a temporary VBScript run by cscript. When
 * dialogs are enabled, failures open a License_dialog with a numeric code.
 */
package xzli.project.emipa;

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

public class emipa_user {

	private static final long serialVersionUID = 9191591788L;
	/**
	 * Paired substitution tables for decrypt: a character's position in key2 selects the output
	 * character at the same position in key1, so both strings must keep equal length and order.
	 */
	private final String key1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcde fghijklmnopqrstuvwxyz1234567890:;/.,@%#$&?_(){}[]-";
	private final String key2 = "KvB1bLC2qN3YMdX4aD5JyO6Ae7-Pi8k9cQ0RlS@n%pF#hT $sE&fU?u(Hg)Iw{G_x}V;r[Wz]t:Z/.o,mj";
	private String license_filename;
	private String server_url;
	private String software_name;
	private long software_id;
	private String type_code;
	private double sn_id;
	private String expiration;

	private GregorianCalendar serverDate;
	private GregorianCalendar expirationDate;

	/**
	 * All license fields are loaded here. If the file is missing or holds another object type, the
	 * fields keep their defaults.
	 */
	public emipa_user(String inpfile, boolean bl_show_dialog) {
		this.license_filename = inpfile;
		this.init(bl_show_dialog);
	}

	/**
	 * read license file
	 * 
	 */
	private void init(boolean bl_show_dialog) {
		// de-serialize License object
		ObjectInputStream objectInputStream = null;
		try {
			FileInputStream fis = new FileInputStream(this.license_filename);
			objectInputStream = new ObjectInputStream(fis);
			Object obj = objectInputStream.readObject();
			if(obj instanceof License){
				License user_license = (License) obj;
				this.server_url = this.decrypt(user_license.server_url);
				this.software_id = Long.parseLong(this.decrypt(user_license.software_id));
				this.type_code = this.decrypt(user_license.type_code);
				this.sn_id = Double.parseDouble(this.decrypt(user_license.sn_code));
				this.expiration = this.decrypt(user_license.date_code);
				// The decoded text is split on single spaces. Token 1 is a three-letter month
				// name, token 2 the day and token 5 the year, as in the layout produced by
				// Date.toString.
				String exp_date_array[] = expiration.toString().split(" ");
				int year_exp = Integer.parseInt(exp_date_array[5]);
				int month_exp = this.convert(exp_date_array[1]);
				int day_exp = Integer.parseInt(exp_date_array[2]);
				this.expirationDate = new GregorianCalendar(year_exp, month_exp, day_exp);

				objectInputStream.close();
				fis.close();
			}else{
				if(bl_show_dialog){
					License_dialog license = new License_dialog(this.license_filename, 2);
					license.setIconImage(new ImageIcon(License_dialog.getResource("emipa24.png")).getImage());
				}
			}
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			System.out.println("Erorr: ClassNotFoundException");
		} catch (FileNotFoundException e2) {
			if(bl_show_dialog){
				License_dialog license = new License_dialog(this.license_filename, 1);
				license.setIconImage(new ImageIcon(License_dialog.getResource("emipa24.png")).getImage());
			}
		} catch (IOException e3) {
			e3.printStackTrace();
			System.out.println("Erorr 1: IOException");
		} finally {
			// This runs on every path, so a stream opened before an exception is still closed.
			try {
				if (objectInputStream != null)
					objectInputStream.close();
			} catch (IOException i) {
				i.printStackTrace();
				System.out.println("Erorr 2: IOException");
			}
		}
	}

	/**
	 * get drive letter of the current working directory.
	 * 
	 */
	private String getCurrentDrive() {
		String current_path = System.getProperty("user.dir");
		File currentDir = new File(current_path);
		// Only the first character of the working directory is kept; a path starting "C:\" gives
		// "C".
		String drive_letter = currentDir.toString().substring(0, 1);
		return drive_letter;

	}

	/**
	 * get disk drive Serial Number via a temporary VBScript.
	 * @param driveLetter
	 */
	private String getSerialNumber(String driveLetter) {
		String result = "";
		try {
			// The script goes to a temp file that is deleted at JVM exit. cscript //NoLogo runs
			// it, and the serial number it echoes is read from the process's standard output.
			File file = File.createTempFile("realhowto", ".vbs");
			file.deleteOnExit();
			FileWriter fw = new java.io.FileWriter(file);
			String vbs = "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
				+ "Set colDrives = objFSO.Drives\n"
				+ "Set objDrive = colDrives.item(\"" + driveLetter + "\")\n"
				+ "Wscript.Echo objDrive.SerialNumber";

			fw.write(vbs);
			fw.close();
			Process p;
			p = Runtime.getRuntime().exec("cscript //NoLogo " + file.getPath());
			BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = input.readLine()) != null) {
				// Output lines are joined without separators and trimmed on return. On any
				// exception, whatever was read so far is returned, which may be empty.
				result = result + line;
			}
			input.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.trim();// trim blank
	}

	/**
	 * verify if software purchased for emipa. 
	 * if valid, do nothing; 
	 * if not valid, give warning: invalid
	 * @param software_id
	 */
	public boolean IsValidLicense(long software_id, boolean bl_show_dialog) {
		boolean bln_valid_status = false;
		// A mismatched id, or a type code other than the three listed, leaves the result false and
		// shows no dialog.
		if (this.software_id == software_id) {
			if (this.type_code.equals("encoded_sn")) {
				bln_valid_status = this.IsValidSN(bl_show_dialog);
			} else if (this.type_code.equals("encoded_date")) {
				bln_valid_status = this.IsValidDate(bl_show_dialog);
			} else if (this.type_code.equals("encoded_all")) {
				bln_valid_status = this.IsValidSNDate(bl_show_dialog);
			}
		}
		return bln_valid_status;
	}

	/**
	 * verify if serial number of the current drive is valid.
	 * if valid, do nothing; 
	 * if not valid, give warning.
	 */
	private boolean IsValidSN(boolean bl_show_dialog) {
		int index_letter = 0;
		boolean bln_valid;
		// Both sides are compared as doubles, so the script output must parse as a number; "0123"
		// and a stored 123.0 compare equal.
		if (Double.parseDouble(this.getSerialNumber(this.getCurrentDrive())) == this.sn_id) {
			bln_valid = true;
		} else {
			if(bl_show_dialog){
				License_dialog license = new License_dialog(this.license_filename, 2);
				license.setIconImage(new ImageIcon(License_dialog.getResource("emipa24.png")).getImage());
			}
			bln_valid = false;
		}
		return bln_valid;
	}

	/**
	 * verify if purchased period is valid, using the server date.
	 * if valid, do nothing; 
	 * if not valid, give warning.
	 */
	private boolean IsValidDate(boolean bl_show_dialog) {
		boolean bln_rst = false;

		License_server_time http_time = null;
		try {
			http_time = new License_server_time(this.server_url);
		} catch (MalformedURLException e1) {
			// An unparsable server URL fails the check without showing a dialog.
			return bln_rst;
		}
		// The year, month and day strings are read from http_time after getCalendar(). The month
		// goes through convert, the same way as the expiration month.
		http_time.getCalendar();
		int year_server = Integer.parseInt(http_time.year);
		int month_server = this.convert(http_time.month);
		int day_server = Integer.parseInt(http_time.day);

		// A server year of 1900 counts as failure and shows dialog code 4 without comparing dates.
		if (year_server == 1900) {
			bln_rst = false;
			if(bl_show_dialog){
				License_dialog license = new License_dialog(this.license_filename, 4);
				license.setIconImage(new ImageIcon(License_dialog.getResource("emipa24.png")).getImage());
			}
		} else {
			this.serverDate = new GregorianCalendar(year_server, month_server, day_server);
			// before() is strict, so a server date equal to the expiration date fails and shows
			// dialog code 3.
			bln_rst = this.serverDate.before(this.expirationDate);
			if (!bln_rst) {
				if(bl_show_dialog){
					License_dialog license = new License_dialog(this.license_filename, 3);
					license.setIconImage(new ImageIcon(License_dialog.getResource("emipa24.png")).getImage());
				}
			}
		}
		return bln_rst;
	}

	
	/**
	 * verify if serial number, purchased period are valid at the same time.
	 * if valid, do nothing; 
	 * if not valid, give warning.
	 */
	private boolean IsValidSNDate(boolean bl_show_dialog) {
		// The && short-circuits: on a serial mismatch the server date is never requested, so at
		// most one dialog appears.
		if (this.IsValidSN(bl_show_dialog) && this.IsValidDate(bl_show_dialog)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * convert month abbreviation to month number (1-12), -1 if unknown
	 * 
	 * @param str_month
	 * @return
	 */
	private int convert(String str_month) {
		String[] M = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		for (int i = 0; i < M.length; i++) {
			if (str_month.equals(M[i])) {
				// The index is bumped before returning so that months are 1-based: "Mar" matches
				// at i = 2 and returns 3. Matching is case-sensitive, so "MAR" gives -1.
				i++;
				return i;
			}
		}
		return -1;
	}

	/**
	 * decrypt
	 * 
	 * @param encoded sn
	 */
	private String decrypt(String str_encoded) {
		String rst = "";
		for (int i = 0; i < str_encoded.length(); i++) {
			// Each input character is looked up in key2 and replaced by key1's character at the
			// same index, so the output is as long as the input.
			int index = this.key2.indexOf(str_encoded.charAt(i));
			rst += this.key1.charAt(index);
		}
		return rst;
	}

	public static void main(String args[]) throws IOException, MalformedURLException, ClassNotFoundException {
		String inpfile = "emipa.license.key";
		boolean bl_show_dialog=true;
		long software_id = 5272010;
		emipa_user myjob = new emipa_user(inpfile, bl_show_dialog);
		// The boolean result is discarded; the outcome shows only through any dialogs.
		myjob.IsValidLicense(software_id, bl_show_dialog);
	}
}
