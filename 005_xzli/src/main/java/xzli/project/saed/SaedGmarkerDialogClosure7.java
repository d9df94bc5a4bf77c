/*
 * Hides the dialog passed to its constructor each time any action event reaches this listener.
 */
package xzli.project.saed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaedGmarkerDialogClosure7 implements ActionListener {

	final saed_gmarker_dialog dialog;

	SaedGmarkerDialogClosure7(saed_gmarker_dialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent ae) {
		dialog.setVisible(false);
	}

}
