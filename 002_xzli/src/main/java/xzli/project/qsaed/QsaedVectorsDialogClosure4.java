/*
 * Action listener that hides the vectors dialog and copies the current size and ppi values of the
 * image panel's saed object into its previous parameters.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedVectorsDialogClosure4 implements ActionListener {
    final qsaedVectorsDialog dialog;
    QsaedVectorsDialogClosure4(qsaedVectorsDialog dialog) {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        // Only size and ppi are copied; any other fields of paramPrev keep their earlier values.
        dialog.imagePanel.saed.paramPrev.size = dialog.imagePanel.saed.paramCurr.size;
        dialog.imagePanel.saed.paramPrev.ppi = dialog.imagePanel.saed.paramCurr.ppi;
    }
};
