/*
 * Repaints the owning dialog whenever the action fires, without changing any state itself.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HremRoiDialogClosure23 implements ActionListener {
    final hremRoiDialog owner;

    HremRoiDialogClosure23(hremRoiDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.repaint();
    }
}
