/*
 * Hides the lattice dialog when fired, keeping it and its fields intact so it can be shown again.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedLatticeDialogClosure20 implements ActionListener {

    final qsaedLatticeDialog dialog;

    QsaedLatticeDialogClosure20(qsaedLatticeDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
