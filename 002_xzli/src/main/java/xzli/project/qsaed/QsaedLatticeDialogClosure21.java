/*
 * Ends the whole program with status 0 as soon as the watched window starts closing.
 */
package xzli.project.qsaed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class QsaedLatticeDialogClosure21 extends WindowAdapter {

    QsaedLatticeDialogClosure21() {
    }

    public void windowClosing(WindowEvent e) {
        System.exit(0);
    }
}
