/*
 * Button action that hides the given dialog without disposing it, so it can be shown again later.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FftIndexDialogClosure20 implements ActionListener {
	final fftIndexDialog dialog;

	FftIndexDialogClosure20(fftIndexDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
