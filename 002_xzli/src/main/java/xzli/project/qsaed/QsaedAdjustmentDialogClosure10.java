/*
 * Action listener that, when fired, only asks the dialog's image panel to repaint, so it is
 * redrawn with whatever settings the dialog now holds.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedAdjustmentDialogClosure10 implements ActionListener {

    final qsaedAdjustmentDialog qsaedDialog;

    QsaedAdjustmentDialogClosure10(qsaedAdjustmentDialog dialog) {
        this.qsaedDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent) {
        qsaedDialog.imagePanel.repaint();
    }
}
