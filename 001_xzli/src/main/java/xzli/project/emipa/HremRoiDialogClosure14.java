/*
 * Lets the user pick the FFT panel's region-of-interest frame colour from a chooser preset to
 * blue, then repaints.
 */
package xzli.project.emipa;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class HremRoiDialogClosure14 implements ActionListener {
    final hremRoiDialog owner;

    HremRoiDialogClosure14(hremRoiDialog ownerDialog) {
        owner = ownerDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Color initialcolor = Color.blue;
        Color chosen = JColorChooser.showDialog(owner, "Select a color", initialcolor);
        // A cancelled chooser returns null, so the old colour stays.
        if (chosen != null) owner.fftPanel.roi_color = chosen;
        owner.fftPanel.repaint();
        owner.repaint();
    }
}
