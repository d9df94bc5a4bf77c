/*
 * Parses the owner's fft_xJTF text into the FFT panel's roi_x each time characters are inserted,
 * then repaints the panel.
 */
package xzli.project.emipa;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class HremRoiDialogClosure16 implements DocumentListener {
    final hremRoiDialog owner;

    HremRoiDialogClosure16(hremRoiDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void changedUpdate(DocumentEvent documentEvent) {
        // nothing
    }

    /**
     * Removals do not update roi_x, so deleting digits leaves the previous value drawn.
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
            owner.fftPanel.roi_x = Integer.parseInt(owner.fft_xJTF.getText());
            owner.fftPanel.repaint();
        } catch (NumberFormatException ex) {
            // Non-integer text such as "12a" or an empty field lands here, so roi_x keeps its old
            // value and no repaint happens.
            hremRoiDialog.access$000(owner);
        }
    }
}
