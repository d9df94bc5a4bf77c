/*
 * On an action event, sets the image panel's barPosition to 2, then repaints the panel so the new
 * position is drawn.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedMagnDialogClosure13 implements ActionListener
{
	qsaedMagnDialog dialog;
	QsaedMagnDialogClosure13(qsaedMagnDialog dialog)
	{
		this.dialog=dialog;
	}
	public void actionPerformed(ActionEvent ae) {
		
		dialog.imagePanel.barPosition=2;
		dialog.imagePanel.repaint();
	
	}
}
