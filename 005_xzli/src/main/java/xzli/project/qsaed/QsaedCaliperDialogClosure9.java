package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedCaliperDialogClosure9 implements ActionListener {

    final qsaedCaliperDialog dialog;

    QsaedCaliperDialogClosure9(final qsaedCaliperDialog dialog) {

        this.dialog = dialog;

    }

    public void actionPerformed(ActionEvent e) {

        dialog.setVisible(false);

    }
}
