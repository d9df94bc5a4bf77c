/*
 * Action listener bound to a quantification dialog that hides the dialog on any action, without
 * disposing it, so it can be reopened.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FftQuantDialogClosure7 implements ActionListener
{

	final fftQuantDialog dialog;

	FftQuantDialogClosure7(fftQuantDialog myDialog)
	{
		this.dialog = myDialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.setVisible(false);
	}
}
