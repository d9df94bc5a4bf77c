/*
 * Action listener that hides the adjustment dialog when fired; the dialog object stays alive and
 * can be shown again with its settings kept.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedAdjustmentDialogClosure11 implements ActionListener {

	final qsaedAdjustmentDialog qsaedDialog;

	QsaedAdjustmentDialogClosure11(qsaedAdjustmentDialog dialog)
	{
		this.qsaedDialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
        qsaedDialog.setVisible(false);
    }
}
