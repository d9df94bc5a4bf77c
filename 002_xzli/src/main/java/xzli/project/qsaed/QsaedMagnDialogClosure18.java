/*
 * On an action event, hides the dialog without disposing it, so the same dialog can be shown
 * again.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedMagnDialogClosure18 implements ActionListener
{
	qsaedMagnDialog dialog;
	QsaedMagnDialogClosure18(qsaedMagnDialog dialog)
	{
		this.dialog=dialog;
	}
	public void actionPerformed(ActionEvent ae) {					
		dialog.setVisible(false);
	}
}
