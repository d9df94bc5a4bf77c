/*
 * Mirrors a check box into the intensity dialog's tipsBool. Whatever fires this listener must be a
 * JCheckBox, since the event source is cast without a check.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class QsaedIntensityDialogClosure22 implements ActionListener {

    final qsaedIntensityDialog dialog;

    QsaedIntensityDialogClosure22(qsaedIntensityDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        if(((JCheckBox) e.getSource()).isSelected()) {
            dialog.tipsBool = true;
        }
        else {
            dialog.tipsBool = false;
        }
    }
}
