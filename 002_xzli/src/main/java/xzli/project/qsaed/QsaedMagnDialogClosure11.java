/*
 * Keeps the image panel's vertical shift in step with the y text field, reparsing it and
 * repainting on each edit and showing the dialog's warning when the text is not an integer.
 */
package xzli.project.qsaed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class QsaedMagnDialogClosure11 implements DocumentListener
{
	qsaedMagnDialog dialog;
	
	QsaedMagnDialogClosure11(qsaedMagnDialog dialog)
	{
		this.dialog=dialog;
	}
	public void changedUpdate(DocumentEvent e) {
	}
	public void removeUpdate(DocumentEvent e) {
		// An emptied field is skipped, because parsing "" would raise the warning while the user
		// clears it to retype.
		if (!dialog.yJTF.getText().equals("")) update();
	}
	public void insertUpdate(DocumentEvent e) {
		update();
	}
	public void update() {
		
		try {
			String text=dialog.yJTF.getText();
			// A lone minus sign is taken as -1, so typing a negative value does not trigger the
			// warning partway through.
			if(text.equals("-")) dialog.imagePanel.shift.y=-1;
			else                 dialog.imagePanel.shift.y=Integer.parseInt(text);
			dialog.imagePanel.repaint();
		} catch (final NumberFormatException e) {
			dialog.warningDialog();
		}
	}
}
