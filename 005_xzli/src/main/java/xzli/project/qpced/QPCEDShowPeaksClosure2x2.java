/*
 * Handles a save action for the peaks panel: ensures ../results exists, then opens a save chooser
 * there with analysis_result.txt preselected, parented by an untitled frame showing the panel's
 * save.gif icon. Only an approved choice passes this listener and the chooser on to a worker
 * started with start().
 */
package xzli.project.qpced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

  class QPCEDShowPeaksClosure2x2 implements ActionListener
   {
    final QPCED_show_peaks panel;
    QPCEDShowPeaksClosure2x2(QPCED_show_peaks panel1)
    {
        this.panel = panel1;
    }

    public void actionPerformed(ActionEvent event)
     {
            JFrame qpced_fileDialog = new JFrame();
            qpced_fileDialog.setIconImage(QPCED_show_peaks.access$000(panel, "save.gif").getImage());
			QPCED_show_peaks.makeDir("../results");
			final JFileChooser fchooser = new JFileChooser(new File("../results"));
			fchooser.setSelectedFile(new File("analysis_result.txt"));

            int retvalue = fchooser.showSaveDialog(qpced_fileDialog);
            if(retvalue != JFileChooser.APPROVE_OPTION)
							return;

            // writes the result file in the background
            new QPCEDShowPeaksClosure2x2x1(this, fchooser).start();

     }
   }
