/*
 * Hides the owning dialog when the action fires; setVisible(false) does not dispose it, so it can
 * be shown again.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HremRoiDialogClosure24 implements ActionListener {
    final hremRoiDialog owner;

    HremRoiDialogClosure24(hremRoiDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.setVisible(false);
    }
}
