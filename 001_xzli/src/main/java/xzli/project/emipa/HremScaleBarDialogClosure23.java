/*
 * Applies the thickness chosen in the owner's thickList to the scale bar of the image panel or the
 * FFT panel, depending on which radio button is selected.
 */
package xzli.project.emipa;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class HremScaleBarDialogClosure23 implements ListSelectionListener {
    final hremScaleBarDialog owner;

    HremScaleBarDialogClosure23(hremScaleBarDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        // getSelectedIndex returns -1 when nothing is selected, so this expects a selection to
        // exist.
        int index = owner.thickList.getSelectedIndex();
        if (owner.imgJRB.isSelected()) {
            // Each thickness entry must be a decimal integer string; if the selected entry holds
            // "3", barThickness becomes 3.
            owner.imagePanel.barThickness = Integer.parseInt(owner.thickness[index]);
            owner.imagePanel.repaint();
        } else {
            owner.fftPanel.barThickness = Integer.parseInt(owner.thickness[index]);
            owner.fftPanel.repaint();
        }
    }
}
