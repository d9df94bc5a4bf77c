/*
 * Action listener that keeps a reference to a quantification dialog; its action handler has no
 * body.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FftQuantDialogClosure10 implements ActionListener {

	final fftQuantDialog dialog;

	FftQuantDialogClosure10(fftQuantDialog myDialog) {
		this.dialog = myDialog;
	}

	public void actionPerformed(ActionEvent e) {
	}
}
