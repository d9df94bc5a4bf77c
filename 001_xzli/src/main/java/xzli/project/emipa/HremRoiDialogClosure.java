package xzli.project.emipa;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HremRoiDialogClosure extends WindowAdapter {
    final hremRoiDialog owner;

    HremRoiDialogClosure(hremRoiDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.setVisible(false);
    }
}
