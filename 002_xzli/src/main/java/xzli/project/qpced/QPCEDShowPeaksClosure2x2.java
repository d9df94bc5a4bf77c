/*
 * Saves the analysis table as text. On click it asks for a file under ../results, then hands the
 * headers and rows to a SaveTextThread that writes them on its own thread.
 */
package xzli.project.qpced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

class QPCEDShowPeaksClosure2x2 implements ActionListener {
	final QPCED_show_peaks owner;
	final Object[] headers;
	final Object[][] rows;

	QPCEDShowPeaksClosure2x2(QPCED_show_peaks p, Object[] h, Object[][] r) {
		owner = p;
		headers = h;
		rows = r;
    		}

	public void actionPerformed(ActionEvent ae){
    			final JFrame chooser_frame = new JFrame();
    			chooser_frame.setIconImage(owner.setGIF("save.gif").getImage());
    			// The directory is created first so the chooser can open inside it. The path is
    			// relative to the working directory.
    			QPCED_show_peaks.makeDir("../results");
    			final JFileChooser f = new JFileChooser(new File("../results"));
    			f.setSelectedFile (  new File("analysis_result.txt")   );
    			int returnVal = f.showSaveDialog(chooser_frame);
    			// Cancel or a dialog error returns here, so nothing is written.
    			if (returnVal != JFileChooser.APPROVE_OPTION) return;
    			// Writing runs off the event thread, keeping the window responsive.
    			SaveTextThread saveTextFile = new SaveTextThread (owner, f, headers, rows);
    			saveTextFile.start();    
}
}
