/*
 * Change listener that copies a slider's value into the image panel's threshold and repaints, so
 * the drawing reflects the new threshold at once.
 */
package xzli.project.qsaed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class QsaedIntensityDialogClosure16 implements ChangeListener {
    final qsaedIntensityDialog dialog;

    QsaedIntensityDialogClosure16(qsaedIntensityDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent changeEvent) {
        int value = ((JSlider)changeEvent.getSource()).getValue();
        dialog.imagePanel.threshold = value;
        dialog.imagePanel.repaint();
    }
}
