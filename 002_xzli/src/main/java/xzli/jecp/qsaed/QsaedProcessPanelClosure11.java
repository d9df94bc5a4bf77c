package xzli.jecp.qsaed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import xzli.jecp.file_filter;

/**
 *  A listener that asks for a file name and saves the processed data of a qsaedProcessPanel.
 */
class QsaedProcessPanelClosure11 implements ActionListener{
  final qsaedProcessPanel panel;
  
  QsaedProcessPanelClosure11(qsaedProcessPanel panel){
    this.panel = panel;
  }

  /**
   * Handles a save request: the panel's taskNum picks the writer; values other than 1, 2 or 3 save
   * nothing.
   */
  public void actionPerformed(ActionEvent e){
    Toolkit.getDefaultToolkit().beep();
    // Ask the user for the output file name; abort silently if cancelled.
    String filePath = null;
        
    JFileChooser chooser = new JFileChooser(new File("."));
    chooser.addChoosableFileFilter(new file_filter(new String[]{".txt"}));
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.setSelectedFile(new File("processed_data.txt"));
    
    int selected = chooser.showSaveDialog(new JFrame());
    if (selected!=JFileChooser.APPROVE_OPTION) return;
    
    filePath = chooser.getSelectedFile().getPath();
        
    // Control the panel to save the file.
    if (panel.taskNum==1) panel.saveSuperpose(new File(filePath));
    // For task 2 the average must already be computed, because saveAverage writes the current
    // dataList and then clears it.
    if (panel.taskNum==2) panel.saveAverage(new File(filePath));
    if (panel.taskNum==3) panel.saveMerge(new File(filePath));
  }
}
