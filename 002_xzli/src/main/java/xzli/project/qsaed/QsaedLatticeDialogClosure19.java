/*
 * Action listener that holds a qsaedLatticeDialog; its actionPerformed leaves all state unchanged.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedLatticeDialogClosure19 implements ActionListener {

    final qsaedLatticeDialog dialog;

    QsaedLatticeDialogClosure19(qsaedLatticeDialog dialog) {
        this.dialog = dialog;
    }

	public void actionPerformed(ActionEvent actionevent) {
	}

}
