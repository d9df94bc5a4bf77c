/*
 * Change listener for a radius slider that copies its value into the image panel's pattern radius
 * and switches the panel to drawing selected reflections.
 */
package xzli.project.qsaed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class QsaedIntensityDialogClosure10 implements ChangeListener {
    final qsaedIntensityDialog dialog;

    QsaedIntensityDialogClosure10(qsaedIntensityDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent changeEvent) {
        int value = ((JSlider)changeEvent.getSource()).getValue();
        dialog.imagePanel.patternRadius = value;
        // Resolution is kept at least as large as the radius: with resolution 50 and radius 60,
        // both the resolution and the resolution slider become 60.
        if(value > dialog.imagePanel.resolution) {
            dialog.imagePanel.resolution = value;
            dialog.resolutionSlider.setValue(value);
        }
        // setValue above fires the resolution slider's own change listener, which turns
        // showAllRefls on; setting the flags afterwards keeps selected reflections showing.
        dialog.imagePanel.showSelectedRefls = true;
        dialog.imagePanel.showAllRefls = false;
        dialog.imagePanel.repaint();
    }
}
