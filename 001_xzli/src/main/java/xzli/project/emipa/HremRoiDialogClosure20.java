/*
 * Parses the owner's fft_wJTF text into the FFT panel's roi_w each time characters are inserted,
 * then repaints the panel.
 */
package xzli.project.emipa;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class HremRoiDialogClosure20 implements DocumentListener {
    final hremRoiDialog owner;

    HremRoiDialogClosure20(hremRoiDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void changedUpdate(DocumentEvent documentEvent) {
        // nothing
    }

    /**
     * Removals do not update roi_w, so deleting digits leaves the previous width drawn.
     */
    @Override
    public void removeUpdate(DocumentEvent documentEvent) {
        // nothing
    }

    @Override
    public void insertUpdate(DocumentEvent documentEvent) {
        update();
    }

    public void update() {
        try {
            owner.fftPanel.roi_w = Integer.parseInt(owner.fft_wJTF.getText());
            owner.fftPanel.repaint();
        } catch (NumberFormatException ex) {
            // Non-integer text such as "12a" or an empty field lands here, so roi_w keeps its old
            // value and no repaint happens.
            hremRoiDialog.access$000(owner);
        }
    }
}
