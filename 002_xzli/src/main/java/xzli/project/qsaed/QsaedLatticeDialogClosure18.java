/*
 * Mirrors a check box into the lattice dialog's tipsBool. Whatever fires this listener must be a
 * JCheckBox, since the event source is cast without a check.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class QsaedLatticeDialogClosure18 implements ActionListener {

    final qsaedLatticeDialog dialog;

    QsaedLatticeDialogClosure18(qsaedLatticeDialog dialog) {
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
