/*
 * On an action event, sets the image panel's barPosition to 1, then repaints so the new position
 * is drawn.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedMagnDialogClosure12 implements ActionListener
{
	qsaedMagnDialog dialog;
	QsaedMagnDialogClosure12(qsaedMagnDialog dialog)
	{
		this.dialog=dialog;
	}
	public void actionPerformed(ActionEvent ae) {
		dialog.imagePanel.barPosition=1;
		dialog.imagePanel.repaint();
	}
}
