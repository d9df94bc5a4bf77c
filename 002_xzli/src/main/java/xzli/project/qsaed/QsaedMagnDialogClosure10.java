/*
 * On an action event, writes "0" into the dialog's yJTF field if it is empty; other text is left
 * unchanged.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedMagnDialogClosure10 implements ActionListener
{
	qsaedMagnDialog dialog;
	QsaedMagnDialogClosure10(qsaedMagnDialog dialog)
	{
		this.dialog=dialog;
	}
	public void actionPerformed(ActionEvent ae) {		
		if(dialog.yJTF.getText().equals(""))
			dialog.yJTF.setText("0");
	}
}
