/*
 * Hides the calibration dialog when its listener fires, leaving the dialog object in place so it
 * can be shown again.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedCalibrationDialogClosure6 implements ActionListener {

	final qsaedCalibrationDialog dialog;
	QsaedCalibrationDialogClosure6(qsaedCalibrationDialog dialog) {
		this.dialog = dialog;
    }
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}

}
