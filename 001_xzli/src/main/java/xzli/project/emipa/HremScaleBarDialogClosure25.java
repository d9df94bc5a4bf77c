/*
 * Hides the owning dialog when the action fires; setVisible(false) does not dispose it, so it can
 * be shown again.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HremScaleBarDialogClosure25 implements ActionListener {
    final hremScaleBarDialog owner;

    HremScaleBarDialogClosure25(hremScaleBarDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.setVisible(false);
    }
}
