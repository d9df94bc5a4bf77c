/*
 * Action listener that hides the given dialog, then copies size and ppi from the saed's paramCurr
 * into paramPrev.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedRoiDialogClosure6 implements ActionListener{
    final qsaedRoiDialog dialog;
    
    QsaedRoiDialogClosure6(qsaedRoiDialog dialog){
      this.dialog = dialog;
    }
    
    public void actionPerformed(ActionEvent evt) {
       dialog.setVisible(false);
       	// Each field is assigned separately, so paramPrev stays a distinct object from paramCurr.
       	dialog.imagePanel.saed.paramPrev.size=dialog.imagePanel.saed.paramCurr.size;
		dialog.imagePanel.saed.paramPrev.ppi=dialog.imagePanel.saed.paramCurr.ppi;
    }
}
