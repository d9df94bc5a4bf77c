/*
 * Restricts a Swing file chooser to entries whose lowercased file name ends with one of the given
 * suffixes, and always accepts directories so the user can browse into them.
 */
package xzli.project.emipa;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class file_filter extends FileFilter {

	String[] endString;

	public file_filter(String[] name) {
		this.endString = new String[name.length];
		for (int i = 0; i < name.length; i++) {
			this.endString[i] = name[i];
		}

	}

	@Override
	public boolean accept(File f) {
		boolean accept = false;
		if (f.isDirectory()) {
			return true;
		} else {
			// Only the file name is lowercased, so a suffix has to be given in lower case to
			// match.
			String filename = f.getName().toLowerCase();
			for (int i = 0; i < endString.length; i++) {
				if (filename.endsWith(endString[i])) {
					accept = true;
				}
			}
		}
		return accept;
	}

	@Override
	public String getDescription() {
		String des = new String();
		for (int i = 0; i < this.endString.length; i++) {
			des += this.endString[i]+" ";
		}
		return des;
	}

}
