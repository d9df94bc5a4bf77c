/*
 * On a font-size list selection change, parses the fontsize string at the selected index into the
 * image panel's barFontsize, then repaints so it shows.
 */
package xzli.project.qsaed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class QsaedMagnDialogClosure14 implements ListSelectionListener
{
	qsaedMagnDialog dialog;
	QsaedMagnDialogClosure14(qsaedMagnDialog dialog)
	{
		this.dialog=dialog;
	}
	public void valueChanged(ListSelectionEvent lse) {
		int index=dialog.fontsizeList.getSelectedIndex();
		dialog.imagePanel.barFontsize=Integer.parseInt(dialog.fontsize[index]);
		dialog.imagePanel.repaint();
	}

}
