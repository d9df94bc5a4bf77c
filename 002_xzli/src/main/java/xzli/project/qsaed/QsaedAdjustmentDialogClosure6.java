/*
 * Action listener that runs the image panel's make_equility step and then repaints the panel, so
 * the result is drawn right after the action.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedAdjustmentDialogClosure6 implements ActionListener {

    final qsaedAdjustmentDialog qsaedDialog;

    QsaedAdjustmentDialogClosure6(qsaedAdjustmentDialog dialog) {
        this.qsaedDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent) {
        qsaedDialog.imagePanel.make_equility();
        qsaedDialog.imagePanel.repaint();
    }
}
