/*
 * Action listener that hides the fftOpDialog it was given, without disposing it, whenever an
 * action fires.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FftOpDialogClosure14 implements ActionListener {
	final fftOpDialog dialog;

	FftOpDialogClosure14(fftOpDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
