/*
 * Action listener whose only effect is to repaint the dialog's image panel, picking up any state
 * that was changed before the event.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedAdjustmentDialogClosure9 implements ActionListener {

    final qsaedAdjustmentDialog qsaedDialog;

    QsaedAdjustmentDialogClosure9(qsaedAdjustmentDialog dialog) {
        this.qsaedDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent) {
        qsaedDialog.imagePanel.repaint();
    }
}
