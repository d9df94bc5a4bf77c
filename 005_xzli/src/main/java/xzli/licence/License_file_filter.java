/*
 * Filters a Swing file chooser so it shows every directory plus each file whose lower-cased name
 * ends with one of the suffixes given at construction, and labels the filter with those suffixes.
 */
package xzli.licence;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class License_file_filter extends FileFilter {

    // Accept all directories and all files ending with one of the given suffixes.
    String endString[];

    public License_file_filter(String end[]) {
        // The suffixes are copied into a new array, so later changes to the caller's array do not
        // change the filter.
        endString = new String[end.length];
        for (int i = 0; i < end.length; i++) {
            endString[i] = end[i];
        }
    }

    public boolean accept(File f) {
        boolean flag = false;
        if (f.isDirectory()) {
            return true;
        }

        // The whole file name is matched, not just the part after the last dot.
        String extension = f.getName().toLowerCase();

        for (int i = 0; i < endString.length; i++) {
            if (extension.endsWith(endString[i]))
                flag = true;
        }

        return flag;
    }

    public String getDescription() {
        // The suffixes are joined with a space after each one, including the last, so "xml" and
        // "txt" give "xml txt ".
        String ss = new String();
        for (int i = 0; i < endString.length; i++) {
            ss = ss + endString[i] + " ";
        }
        return ss;
    }

}
