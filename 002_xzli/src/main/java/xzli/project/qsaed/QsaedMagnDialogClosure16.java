/*
 * On a thickness list selection change, parses the thickness string at the selected index into the
 * image panel's barThickness, then repaints so it shows.
 */
package xzli.project.qsaed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class QsaedMagnDialogClosure16 implements ListSelectionListener
{
	qsaedMagnDialog dialog;
	QsaedMagnDialogClosure16(qsaedMagnDialog dialog)
	{
		this.dialog=dialog;
	}
	public void valueChanged(ListSelectionEvent lse) {
		int index=dialog.thickList.getSelectedIndex();
		dialog.imagePanel.barThickness=Integer.parseInt(dialog.thickness[index]);
		dialog.imagePanel.repaint();
	}
}
