/*
 * Action listener that disposes the version dialog passed to it, releasing its window instead of
 * only hiding it.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedVersionClosure implements ActionListener {
    final qsaedVersion dialog;
    QsaedVersionClosure(qsaedVersion jdialog) {
        dialog = jdialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
};
