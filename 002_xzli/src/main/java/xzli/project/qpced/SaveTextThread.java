/*
 * Writes a peak table to the file picked in a JFileChooser, on its own thread, as tab-separated
 * text: a header line of column names, then one line per row with four cells, each followed by two
 * tabs.
 */
package xzli.project.qpced;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JFileChooser;

class SaveTextThread extends Thread {
	final QPCED_show_peaks owner;
	final JFileChooser fileChooser;
	final Object[] headers;
	final Object[][] rows;

	SaveTextThread(QPCED_show_peaks p, JFileChooser f, Object[] h,
			Object[][] r) {
		owner = p;
		fileChooser = f;
		headers = h;
		rows = r;
	}

    public void run ( ) {	
    	File file = fileChooser.getSelectedFile ( );
    	try {
    		BufferedWriter out = new BufferedWriter(new FileWriter(file));    						
    		String[] COL_NAMES  = new String[] {"Peak No.", "d-Spacing (\u212B)", "Intensity", "h k l"};
    		// Only the first headers.length names are written, so headers must not have more than
    		// four entries.
    		for(int j = 0; j < headers.length; j++)
    			{
				out.write(COL_NAMES[j]+ "\t");
    			}
    		out.newLine ( );    							
    		for(int i = 0; i < rows.length; i++)
    			{ 									
    			for (int k = 0; k < 4; k++)
    				{	out.write((String)rows[i][k] + "\t\t");}
    			out.newLine ( );
    			}
    		out.close();				    						
    	}catch(Exception e)
    	{	System.err.println("Error: " + e.getMessage( ));}	
    	}		
 }
