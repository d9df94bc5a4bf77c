package xzli.project.emipa;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class HremRoiDialogClosure4 implements ChangeListener {
    final hremRoiDialog owner;

    HremRoiDialogClosure4(hremRoiDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.imagePanel.roi_y = owner.imagePanel.hrem.height / 2 + (int) owner.img_y_spinner.getValue();
        owner.imagePanel.repaint();
    }
}
