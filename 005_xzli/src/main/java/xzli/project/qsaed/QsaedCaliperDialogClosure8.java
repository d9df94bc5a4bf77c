package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedCaliperDialogClosure8 implements ActionListener {

    final qsaedCaliperDialog dialog;

    QsaedCaliperDialogClosure8(final qsaedCaliperDialog dialog) {

        this.dialog = dialog;

    }

    public void actionPerformed(ActionEvent e) {

        dialog.setVisible(false);

    }
}
