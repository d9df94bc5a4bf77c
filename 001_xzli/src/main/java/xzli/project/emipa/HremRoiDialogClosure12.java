/*
 * Copies the width spinner's value into the FFT panel's roi_w and repaints the panel, so the drawn
 * region follows each change.
 */
package xzli.project.emipa;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class HremRoiDialogClosure12 implements ChangeListener {
    final hremRoiDialog owner;

    HremRoiDialogClosure12(hremRoiDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The cast unboxes, so the spinner model must hold Integer values.
        owner.fftPanel.roi_w = (int) owner.fft_w_spinner.getValue();
        owner.fftPanel.repaint();
    }
}
