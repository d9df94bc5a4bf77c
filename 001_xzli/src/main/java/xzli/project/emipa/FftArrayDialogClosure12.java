/*
 * Hides the given fftArrayDialog whenever the component this listener is registered on fires an
 * action event.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FftArrayDialogClosure12 implements ActionListener {

	final fftArrayDialog dialog;

	FftArrayDialogClosure12(fftArrayDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent evt) {
	    this.dialog.setVisible(false);
	  }
}
