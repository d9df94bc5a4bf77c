/*
 * Filters file-chooser entries by name ending: directories always pass, and other files pass when
 * their lower-cased name ends with any given suffix.
 */
package xzli.jecp;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class file_filter extends FileFilter {
	
	String[] endString;
	
	public file_filter(String[] key) {			
		endString = new String[key.length];
		for(int i=0; i<key.length; i++) {
			endString[i] = key[i];
		}
	}
	
	public boolean accept(File f) 
	{
		boolean valid = false;
		if (f.isDirectory())
			return true;
		else {
			String tmp = f.getName().toLowerCase();
			for(int i=0; i<endString.length; i++) {
				if(tmp.endsWith(endString[i]))
					valid = true;
			}
		}
		return valid;
	}
	
	public String getDescription() 
	{ 
		String s = new String();
		for(int i=0; i<endString.length; i++) {
			// Suffixes are joined with spaces and a trailing space, so {".cif", ".cel"} gives
			// ".cif .cel ".
			s += endString[i] + " ";
		}
		return s;
	}
}
