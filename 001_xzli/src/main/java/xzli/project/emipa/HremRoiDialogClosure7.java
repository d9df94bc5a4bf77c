package xzli.project.emipa;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class HremRoiDialogClosure7 implements ActionListener {
    final hremRoiDialog owner;

    HremRoiDialogClosure7(hremRoiDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Color initialcolor = Color.blue;
        Color chosen = JColorChooser.showDialog(owner, "Select a color", initialcolor);
        if (chosen != null) owner.imagePanel.roi_color = chosen;
        owner.imagePanel.repaint();
        owner.repaint();
    }
}
