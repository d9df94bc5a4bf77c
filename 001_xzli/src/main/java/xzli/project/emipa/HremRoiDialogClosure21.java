/*
 * When the action fires on the owner's fft_hJTF, an empty field is filled with "0"; any other
 * text, even non-numeric, is left unchanged.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HremRoiDialogClosure21 implements ActionListener {
    final hremRoiDialog owner;

    HremRoiDialogClosure21(hremRoiDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (owner.fft_hJTF.getText().equals("")) {
            owner.fft_hJTF.setText("0");
        }
    }
}
