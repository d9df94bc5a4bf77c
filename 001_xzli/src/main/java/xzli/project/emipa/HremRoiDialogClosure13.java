/*
 * Copies the height spinner's value into the FFT panel's roi_h and repaints the panel, so the
 * drawn region follows each change.
 */
package xzli.project.emipa;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class HremRoiDialogClosure13 implements ChangeListener {
    final hremRoiDialog owner;

    HremRoiDialogClosure13(hremRoiDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // The cast unboxes, so the spinner model must hold Integer values.
        owner.fftPanel.roi_h = (int) owner.fft_h_spinner.getValue();
        owner.fftPanel.repaint();
    }
}
