/*
 * On a color list selection change, copies the colorArray entry at the selected index into the
 * image panel's barColor, then repaints the panel.
 */
package xzli.project.qsaed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class QsaedMagnDialogClosure15 implements ListSelectionListener
{
	qsaedMagnDialog dialog;
	QsaedMagnDialogClosure15(qsaedMagnDialog dialog)
	{
		this.dialog=dialog;
	}
	public void valueChanged(ListSelectionEvent lse) {
		int index=dialog.colorList.getSelectedIndex();
		dialog.imagePanel.barColor=dialog.colorArray[index];
		dialog.imagePanel.repaint();
	}
}
