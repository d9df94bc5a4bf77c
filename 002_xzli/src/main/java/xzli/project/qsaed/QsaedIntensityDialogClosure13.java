/*
 * Action handler that fills in and shows the background profile view, using the image panel's
 * current geometry and the dialog's Smooth checkbox.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedIntensityDialogClosure13 implements ActionListener {
    final qsaedIntensityDialog dialog;

    QsaedIntensityDialogClosure13(qsaedIntensityDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if(dialog.tipsBool) {
            new messageDialog(dialog.frame, "Be patient ...", "<html>Calculate background data.<br>It may take a few minuters.</html>");
        }
        // The view takes the current parameter set's ut_size as its width and a fixed 300 as its
        // height before it is shown.
        dialog.imagePanel.saed.bkg.setSize(dialog.imagePanel.saed.paramCurr.ut_size, 300);
        dialog.imagePanel.saed.bkg.setVisible(true);
        // Origin, both vectors, peak radius and resolution are copied from the image panel, and
        // smoothing is set to one loop of step 3. All of this happens before prepareProfile is
        // called, and the Smooth checkbox is passed in to choose smoothing.
        dialog.imagePanel.saed.bkg.setParam(dialog.imagePanel.v0x, dialog.imagePanel.v0y, dialog.imagePanel.v1x, dialog.imagePanel.v1y, dialog.imagePanel.v2x, dialog.imagePanel.v2y, dialog.imagePanel.peakRadius, dialog.imagePanel.resolution);
        dialog.imagePanel.saed.bkg.smooth_loop = 1;
        dialog.imagePanel.saed.bkg.smooth_step = 3;
        dialog.imagePanel.saed.bkg.prepareProfile(dialog.smoothBox.isSelected());
        dialog.imagePanel.saed.bkg.repaint();
    }
}
