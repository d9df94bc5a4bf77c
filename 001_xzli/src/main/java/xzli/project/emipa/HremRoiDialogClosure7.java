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
        owner.imagePanel.roi_color = JColorChooser.showDialog(owner, "Select a color", initialcolor);
        owner.imagePanel.repaint();
        owner.repaint();
    }
}
