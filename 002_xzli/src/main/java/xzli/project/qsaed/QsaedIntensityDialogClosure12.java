/*
 * Item listener bound to one intensity dialog; its handler ignores every item event it receives.
 */
package xzli.project.qsaed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class QsaedIntensityDialogClosure12 implements ItemListener {
    final qsaedIntensityDialog dialog;

    QsaedIntensityDialogClosure12(qsaedIntensityDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent itemEvent) {
    }
}
