/*
 * Action listener that keeps a reference to a quantification dialog; its action handler has no
 * body.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FftQuantDialogClosure15 implements ActionListener {

	final fftQuantDialog dialog;

	FftQuantDialogClosure15(fftQuantDialog myDialog) {
		this.dialog = myDialog;
	}

	public void actionPerformed(ActionEvent e) {
	}
}
