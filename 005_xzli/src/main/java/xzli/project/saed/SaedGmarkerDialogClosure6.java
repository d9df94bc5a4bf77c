/*
 * Keeps the pattern panel's scale-bar marker in step with the dialog's spacing field: each insert,
 * and each removal that leaves text, parses the field, stores it in g_marker and repaints.
 */
package xzli.project.saed;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SaedGmarkerDialogClosure6 implements DocumentListener {

	final saed_gmarker_dialog dialog;

	SaedGmarkerDialogClosure6(saed_gmarker_dialog dialog) {
		this.dialog = dialog;
	}

	public void insertUpdate(DocumentEvent e) {
		done(e);
	}

	public void removeUpdate(DocumentEvent e) {
		// Skipped when the field becomes empty, so clearing it before retyping raises no number
		// error.
		if (dialog.reciprocalspacingJTF.getText().length() > 0) {
			done(e);
		}
	}

	public void changedUpdate(DocumentEvent e) {
	}

	private void done(DocumentEvent e) {
		try {
			if (dialog.anJRB.isSelected()) {
				dialog.core.pattern_panel.g_marker = Double.parseDouble(dialog.reciprocalspacingJTF.getText());
			} else {
				// For example, 5 becomes 0.5.
				dialog.core.pattern_panel.g_marker = Double.parseDouble(dialog.reciprocalspacingJTF.getText()) * 0.1;
			}
			dialog.core.pattern_panel.repaint();
		} catch (NumberFormatException nfe) {
			JOptionPane.showMessageDialog(dialog,
					  "Require a number, e.g. 5");
	    }

	}

}
