/*
 * Action handler for intensity extraction. After an optional hint, and only when the image panel
 * reports valid input, it runs the method picked by the radio buttons and switches the panel to
 * the intensity display. It then resets the adjustment dialog and beeps if sound is on.
 */
package xzli.project.qsaed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedIntensityDialogClosure15 implements ActionListener {
    final qsaedIntensityDialog dialog;

    QsaedIntensityDialogClosure15(qsaedIntensityDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if(dialog.tipsBool) {
            new messageDialog(dialog.frame, "Intensity", "<html>Define Resolution first and <br>choose a method for intensities <br>of refractions.</html>");
        }
        if(dialog.imagePanel.isInputValid()) {
            // The two checks are independent, but in the dialog both buttons share a ButtonGroup,
            // so at most one of intensity and intensity2 runs.
            if(dialog.pixelIntensityJRB.isSelected()) {
                dialog.imagePanel.intensity();
            }
            if(dialog.gaussianFunctionJRB.isSelected()) {
                dialog.imagePanel.intensity2();
            }
            dialog.imagePanel.showSelectedRefls = false;
            dialog.imagePanel.showAllRefls = false;
            dialog.imagePanel.showIntensity = true;
            dialog.imagePanel.repaint();
            // The label text, slider position 9, first list entry, the p1 text and a checked
            // Friedel box together put the adjustment dialog back to its starting settings.
            dialog.adjustmentDialog.overallLabel.setText("Scaling x 1.0");
            dialog.adjustmentDialog.overallSlider.setValue(9);
            dialog.adjustmentDialog.list.setSelectedIndex(0);
            dialog.adjustmentDialog.wpgrJTA.setText(qsaedAdjustmentDialog.p1);
            dialog.adjustmentDialog.FriedelJCB.setSelected(true);
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            if(dialog.soundBool) {
                toolkit.beep();
            }
        }
    }
}
