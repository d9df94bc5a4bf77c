/*
 * Limits a Swing file chooser to directories and to files whose lower-cased names end with any of
 * the given suffixes. Its description is the suffixes, each followed by a space.
 */
package xzli.jecp;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class License_file_filter extends FileFilter 
{
	  String[] endString;
	  
	  public License_file_filter( String[] end )
	  {
		  endString = new String[end.length];
		  for(int i = 0; i< end.length; i++)
		  {
		      endString[i] = end[i];
		  }
	  }	    
	  public boolean accept(File file) 
	  {
	    boolean accep =false;
	    if(file.isDirectory()) return true;
	    // Only the file name is lower-cased, so the suffixes must be lower case to match.
	    String fileName = file.getName().toLowerCase();
	    for(int i = 0; i< endString.length; i++)
		{
	    if(fileName.endsWith(endString[i])) 
	    	accep = true;
		}
	    return accep;
	  }
	  public String getDescription() 
	  {
		String des = new String();
	    for(int i = 0; i<endString.length; i++)
		{
	    	des += endString[i]+" ";	    	
	    }
	    return des ;
	  }
}
