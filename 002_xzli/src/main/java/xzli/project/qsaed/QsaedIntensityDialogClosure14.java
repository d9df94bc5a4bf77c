/*
 * Change listener for a resolution slider that writes its value into both the image panel's
 * resolution and the background view's R. It then repaints both, with the panel switched to
 * showing all reflections.
 */
package xzli.project.qsaed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class QsaedIntensityDialogClosure14 implements ChangeListener {
    final qsaedIntensityDialog dialog;

    QsaedIntensityDialogClosure14(qsaedIntensityDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent changeEvent) {
        int value = ((JSlider)changeEvent.getSource()).getValue();
        dialog.imagePanel.resolution = value;
        dialog.imagePanel.showSelectedRefls = false;
        dialog.imagePanel.showAllRefls = true;
        dialog.imagePanel.repaint();
        dialog.imagePanel.saed.bkg.R = value;
        dialog.imagePanel.saed.bkg.repaint();
    }
}
