/*
 * Clears the intensity dialog's reference points. The first three entries of reflx and refly
 * become -1, the marking and profile flags turn off, and then the image panel resets its
 * reflections.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedIntensityDialogClosure23 implements ActionListener {

    final qsaedIntensityDialog dialog;

    QsaedIntensityDialogClosure23(qsaedIntensityDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        for(int i = 0; i < 3; i++) {
            dialog.imagePanel.reflx[i] = -1;
            dialog.imagePanel.refly[i] = -1;
        }
        dialog.imagePanel.reflsMark = false;
        dialog.imagePanel.showProfile = false;
        dialog.imagePanel.resetRefls();
    }
}
