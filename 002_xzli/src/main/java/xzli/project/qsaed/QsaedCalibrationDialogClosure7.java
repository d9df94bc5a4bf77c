/*
 * Reads the scale-bar number typed into the calibration dialog, stores it on the image panel's
 * saed object and repaints the panel.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class QsaedCalibrationDialogClosure7 implements ActionListener {

	final qsaedCalibrationDialog dialog;
	QsaedCalibrationDialogClosure7(qsaedCalibrationDialog dialog) {
		this.dialog = dialog;
    }
	public void actionPerformed(ActionEvent e) {
		   try {
            // If parsing fails the assignment never happens, so scalebar keeps its old value; the
            // repaint below still runs.
            dialog.imagePanel.saed.scalebar = Double.parseDouble(dialog.scalebarJTF.getText());

            if (dialog.nmJRB.isSelected()) {
				// With nmJRB selected the stored value is scaled by 0.1, so typing 5 stores 0.5.
				dialog.imagePanel.saed.scalebar *= 0.1;
	   		}
	   		} catch (NumberFormatException n) {
          	JOptionPane.showMessageDialog(dialog, "Wrong number format !");
	   		}

       dialog.imagePanel.repaint();
	}

}
