/*
 * Shows or hides one scale bar according to the owner's hideJCB check box, then repaints both
 * panels.
 */
package xzli.project.emipa;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class HremScaleBarDialogClosure24 implements ChangeListener {
    final hremScaleBarDialog owner;

    HremScaleBarDialogClosure24(hremScaleBarDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // A checked box stores false in the chosen flag, an unchecked box stores true.
        if (owner.hideJCB.isSelected()) {
            // imgJRB picks imagePanel.scaleBarBool, fftJRB picks fftPanel.scaleBarBool, and any
            // other choice falls through to fftPanel.scaleBarBool2.
            if (owner.imgJRB.isSelected()) {
                owner.imagePanel.scaleBarBool = false;
            } else if (owner.fftJRB.isSelected()) {
                owner.fftPanel.scaleBarBool = false;
            } else {
                owner.fftPanel.scaleBarBool2 = false;
            }
        } else {
            if (owner.imgJRB.isSelected()) {
                owner.imagePanel.scaleBarBool = true;
            } else if (owner.fftJRB.isSelected()) {
                owner.fftPanel.scaleBarBool = true;
            } else {
                owner.fftPanel.scaleBarBool2 = true;
            }
        }
        // Both panels repaint whichever flag changed, so each shows the new state.
        owner.imagePanel.repaint();
        owner.fftPanel.repaint();
    }
}
