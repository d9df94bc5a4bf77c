/*
 * Mirrors the y-field listener for the horizontal axis, copying the x text field into the image
 * panel's shift.x and repainting, or warning on non-integer input.
 */
package xzli.project.qsaed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class QsaedMagnDialogClosure9 implements DocumentListener
{
	qsaedMagnDialog dialog;
	
	QsaedMagnDialogClosure9(qsaedMagnDialog dialog)
	{
		this.dialog=dialog;
	}
	public void changedUpdate(DocumentEvent e) {
	}
	public void removeUpdate(DocumentEvent e) {
		// Removal that leaves the field empty is ignored so clearing it is silent.
		if (!dialog.xJTF.getText().equals("")) update();
	}
	public void insertUpdate(DocumentEvent e) {
		update();
	}
	public void update() {
		
		try {
			String text=dialog.xJTF.getText();
			// "-" alone maps to -1, letting a negative number be typed one character at a time.
			if (text.equals("-")) dialog.imagePanel.shift.x=-1;
			else 				  dialog.imagePanel.shift.x=Integer.parseInt(text);
			dialog.imagePanel.repaint();
		} catch (final NumberFormatException e) {
			dialog.warningDialog();
		}
	}
}
