/*
 * Action listener that hides, rather than disposes, the adjustment dialog it was built with
 * whenever its action fires.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedAdjustmentDialogClosure12 implements ActionListener {

	final qsaedAdjustmentDialog qsaedDialog;

	QsaedAdjustmentDialogClosure12(qsaedAdjustmentDialog dialog)
	{
		this.qsaedDialog = dialog;
	}

	public void actionPerformed(ActionEvent paramActionEvent) {
		qsaedDialog.setVisible(false);
	}
}
