/*
 * On each insertion into the sensitivity field, applies its text to the pattern's sensitivity and
 * repaints. It warns instead when the text is not a whole number from 1 to 10.
 */
package xzli.project.pced;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class CalculateDialogClosure18 implements DocumentListener {

	final CalculateDialog dialog;

	CalculateDialogClosure18(CalculateDialog calculatedialog)
	{
		super();
		dialog = calculatedialog;
	}

	public void changedUpdate(DocumentEvent documentevent)
	{
	}

	/**
	 * Removals are ignored, so deleting digits leaves the previous sensitivity in place.
	 */
	public void removeUpdate(DocumentEvent documentevent)
	{
	}

	public void insertUpdate(DocumentEvent documentevent)
	{
		update();
	}

	public void update()
	{
		try
		{
			int i = Integer.parseInt(dialog.sensitivityField.getText());
			// For example, a value of 12 fails this check and leaves the sensitivity unchanged.
			if(i >= 1 && i <= 10)
			{
				dialog.core.pattern.sensitivity = i;
				dialog.core.pattern.repaint();
			} else
			{
				JOptionPane.showMessageDialog(null, "Requirement: 1 <= input <= 10", "Warning", 1);
			}
		}
		catch(NumberFormatException _ex)
		{
			dialog.warningDialog();
		}
		catch(IllegalStateException _ex) { }
	}
}
