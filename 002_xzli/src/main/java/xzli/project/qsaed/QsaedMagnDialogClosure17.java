/*
 * On each checkbox change, sets the image panel's scaleBarBool to the opposite of hideJCB's state,
 * then repaints to show or hide the bar.
 */
package xzli.project.qsaed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class QsaedMagnDialogClosure17 implements ChangeListener
{
	qsaedMagnDialog dialog;
	QsaedMagnDialogClosure17(qsaedMagnDialog dialog)
	{
		this.dialog=dialog;
	}
	public void stateChanged(ChangeEvent ce)
	{
		if(dialog.hideJCB.isSelected())
			dialog.imagePanel.scaleBarBool=false;
		else
			dialog.imagePanel.scaleBarBool=true;
		dialog.imagePanel.repaint();
	}
	
}
