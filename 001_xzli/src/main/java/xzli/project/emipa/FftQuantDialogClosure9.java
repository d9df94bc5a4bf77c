/*
 * Change listener that keeps a reference to a quantification dialog; its stateChanged handler has
 * no body.
 */
package xzli.project.emipa;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FftQuantDialogClosure9 implements ChangeListener {

	final fftQuantDialog dialog;

	FftQuantDialogClosure9(fftQuantDialog myDialog) {
		this.dialog = myDialog;
	}

	public void stateChanged(ChangeEvent e) {
	}
}
