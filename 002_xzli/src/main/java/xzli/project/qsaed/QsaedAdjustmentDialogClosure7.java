/*
 * Action listener that runs the image panel's make_average_inv step and then repaints, so the
 * changed panel state is drawn; the repaint must follow the call.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedAdjustmentDialogClosure7 implements ActionListener {

    final qsaedAdjustmentDialog qsaedDialog;

    QsaedAdjustmentDialogClosure7(qsaedAdjustmentDialog dialog) {
        this.qsaedDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent) {
        qsaedDialog.imagePanel.make_average_inv();
        qsaedDialog.imagePanel.repaint();
    }
}
