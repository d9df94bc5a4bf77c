/*
 * Loads a serialized License object from a file and decodes its string fields with a character
 * substitution. It then checks the license against a software id and one of three rule types. The
 * rules are a match with the drive's volume serial number, an expiration date compared with a date
 * fetched from a server, or both. init must run first, through the constructor, because the checks
 * read the fields it fills. Failed checks open a License_dialog with a numeric code when
 * showDialog is set.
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
import java.net.URL;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;

import xzli.licence.License_dialog;
import xzli.licence.License_server_time;
import xzli.project.License;

public class emipa_user {
	private static final long serialVersionUID = 9191591788l;
	/**
	 * key1 and key2 form the substitution table: a character at position i in key2 decodes to the
	 * character at position i in key1.
	 */
	private final String key1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcde"
			+ " fghijklmnopqrstuvwxyz1234567890:;/.,@%#$&?_(){}[]-";
	private final String key2 = "KvB1bLC2qN3YMdX4aD5JyO6Ae7-Pi8k9cQ0RlS@n%pF#hT $sE&fU?u(Hg)Iw{G_x}V;r[Wz]t:Z/.o,mj";
	private String license_filename, server_url, software_name;
	private long software_id;
	private String type_code;
	private double sn_id;
	private String expiration;
	private GregorianCalendar serverDate, expirationDate;

	/**
	 * Loading happens in the constructor, so IsValidLicense sees the decoded fields of this file.
	 */
	public emipa_user(String l_filename, boolean showDialog) {
		license_filename = l_filename;
		init(showDialog);
	}

	private void init(boolean showDialog) {
		ObjectInputStream ois = null;
		try {
			try {
				FileInputStream fis = new FileInputStream(license_filename);
				ois = new ObjectInputStream(fis);
				Object element = ois.readObject();
				if (element instanceof License) {
					License l = (License) element;

					server_url = decrypt(l.server_url);

					software_id = Long.parseLong(decrypt(l.software_id));

					type_code = decrypt(l.type_code);

					sn_id = Double.parseDouble(decrypt(l.sn_code));

					expiration = decrypt(l.date_code);

					// The decoded date is split on spaces, with month name at index 1, day at 2
					// and year at 5, as in java.util.Date.toString output; "Tue Jun 01 00:00:00
					// EDT 2010" gives 2010, 6, 1.
					String[] time_strings = expiration.toString().split(" ");
					int year = Integer.parseInt(time_strings[5]);
					int month = convert(time_strings[1]);
					int day = Integer.parseInt(time_strings[2]);
					expirationDate = new GregorianCalendar(year, month, day);

					ois.close();
					fis.close();
				} else {
					// A file that deserializes to something other than License leaves the fields
					// unset and, with showDialog, opens dialog code 2.
					if (showDialog) {
						License_dialog ld = null;
						ld = new License_dialog(license_filename, 2);
						try {
							URL url = emipa_user.class.getResource("ipa24.png");
							ld.setIconImage(new ImageIcon(url).getImage());
						} catch (Exception e) {
						}
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				System.out.println("Erorr: ClassNotFoundException");
			} catch (FileNotFoundException fnf) {
				if (showDialog) {
					License_dialog ld = null;
					ld = new License_dialog(license_filename, 1);
					try {
						URL url = emipa_user.class.getResource("ipa24.png");
						ld.setIconImage(new ImageIcon(url).getImage());
					} catch (Exception e) {
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("Erorr 1: IOException");
			}
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("Erorr 2: IOException");
			}
		}
	}

	private String getCurrentDrive() {
		String dir = System.getProperty("user.dir");
		return new File(dir).toString().substring(0, 1);
	}

	private String getSerialNumber(String drvl) {
		String sn = "";
		try {

			File file = File.createTempFile("realhowto", ".vbs");
			file.deleteOnExit();
			FileWriter fw = new java.io.FileWriter(file);

			String vbs = "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
					+ "Set colDrives = objFSO.Drives\n"
					+ "Set objDrive = colDrives.item(\""
					+ drvl
					+ "\")\n"
					+ "Wscript.Echo objDrive.SerialNumber";

			fw.write(vbs);
			fw.close();
			Process p = Runtime.getRuntime().exec(
					"cscript //NoLogo " + file.getPath());
			BufferedReader input = new BufferedReader(new InputStreamReader(p
					.getInputStream()));
			String line;
			while ((line = input.readLine()) != null) {
				sn += line;
			}
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sn.trim();
	}

	/**
	 * Returns false when the id differs or type_code is none of the three known values; otherwise
	 * the result of the matching check.
	 */
	public boolean IsValidLicense(long soft_id, boolean showDialog) {
		boolean validity_bool = false;
		if (software_id == soft_id) {

			if (type_code.equals("encoded_sn")) {
				validity_bool = IsValidSN(showDialog);
			} else if (type_code.equals("encoded_date")) {
				validity_bool = IsValidDate(showDialog);
			} else if (type_code.equals("encoded_all")) {
				validity_bool = IsValidSNDate(showDialog);
			}
		}

		return validity_bool;
	}

	private boolean IsValidSN(boolean showDialog) {
		// Compares the drive serial as a double with the decoded sn_id; a non-numeric serial
		// throws NumberFormatException here.
		double sn1 = Double.parseDouble(getSerialNumber(getCurrentDrive()));
		if (sn1 == sn_id) {
			return true;
		} else {
			if (showDialog) {
				License_dialog ld = null;
				ld = new License_dialog(license_filename, 2);
				try {
					URL url = emipa_user.class.getResource("ipa24.png");
					ld.setIconImage(new ImageIcon(url).getImage());
				} catch (Exception e) {
				}
			}
			return false;
		}
	}

	/**
	 * Returns false without a dialog if the server URL is malformed.
	 */
	private boolean IsValidDate(boolean showDialog) {
		boolean validity_bool = false;
		License_server_time ns = null;
		try {
			ns = new License_server_time(server_url);
		} catch (MalformedURLException e1) {
			return validity_bool;
		}

		ns.getCalendar();
		int syear = Integer.parseInt(ns.year);
		int smonth = convert(ns.month);
		int sday = Integer.parseInt(ns.day);
		// A server year of 1900 opens dialog code 4 and leaves the result false.
		if (syear == 1900) {
			if (showDialog) {
				License_dialog ld = null;
				ld = new License_dialog(license_filename, 4);
				try {
					URL url = emipa_user.class.getResource("ipa24.png");
					ld.setIconImage(new ImageIcon(url).getImage());
				} catch (Exception e) {
				}
			}
		} else {
			serverDate = new GregorianCalendar(syear, smonth, sday);
			// before is strict, so a server date equal to the expiration date counts as expired
			// and opens dialog code 3.
			validity_bool = serverDate.before(expirationDate);
			if (validity_bool == false) {
				if (showDialog) {
					License_dialog ld = null;
					ld = new License_dialog(license_filename, 3);
					URL url = emipa_user.class.getResource("ipa24.png");
					ld.setIconImage(new ImageIcon(url).getImage());
				}
			}
		}
		return validity_bool;
	}

	private boolean IsValidSNDate(boolean showDialog) {
		// && short-circuits, so the server date is fetched only after the serial matches.
		if (IsValidSN(showDialog) && IsValidDate(showDialog)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps a three-letter English month abbreviation to 1–12; anything else, including a different
	 * case, gives −1. Both dates go through it, so they are built on the same month scale.
	 */
	private int convert(String s) {
		String[] ms = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
				"Sep", "Oct", "Nov", "Dec" };
		for (int i = 0; i < 12; i++) {
			if (s.equals(ms[i]))
				return (i + 1);
		}
		return (-1);
	}

	/**
	 * A character missing from key2 gives indexOf −1, and charAt then throws
	 * StringIndexOutOfBoundsException.
	 */
	private String decrypt(String s) {
		String output = "";
		for (int i = 0; i < s.length(); i++)
			output += key1.charAt(key2.indexOf(s.charAt(i)));
		return output;
	}

	public static void main(String[] args) throws IOException,
			MalformedURLException, ClassNotFoundException {

		boolean showDialog = true;
		emipa_user user = new emipa_user("EMIPA.license.key", showDialog);
		user.IsValidLicense(5272010, showDialog); // EMIPA
	}
}
