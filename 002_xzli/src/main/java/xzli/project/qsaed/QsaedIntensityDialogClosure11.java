/*
 * Action handler that refines the two vectors on the image panel and reports their lengths and the
 * angle between them in the panel's table. After an optional hint dialog it does nothing unless
 * the panel reports valid input. Otherwise it refines, resets resolution to the pattern radius,
 * shows all reflections, fills the labels, repaints and beeps if sound is on.
 */
package xzli.project.qsaed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedIntensityDialogClosure11 implements ActionListener {
    final qsaedIntensityDialog dialog;

    QsaedIntensityDialogClosure11(qsaedIntensityDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if(dialog.tipsBool) {
            new messageDialog(dialog.frame, "After Refinement", "<html>Click Refine button a few <br>times, Restult should be stable <br>otherwise Search again.</html>");
        }
        if(dialog.imagePanel.isInputValid()) {
            dialog.imagePanel.refine();
            // Only the field is updated here; the resolution slider keeps its current position.
            dialog.imagePanel.resolution = dialog.imagePanel.patternRadius;
            dialog.imagePanel.showSelectedRefls = false;
            dialog.imagePanel.showAllRefls = true;
            // Factor from pixels to the calibrated unit: scalebar 100 over scalelength 50 gives 2,
            // so a 30 px vector is shown as 60.
            double d = dialog.imagePanel.saed.scalebar / dialog.imagePanel.saed.scalelength;
            dialog.imagePanel.table.vector1pxJLB.setText((new StringBuilder()).append(dialog.imagePanel.getLength(1)).toString());
            // myFormatter keeps at most two decimals and drops trailing zeros, so 12.3456 prints
            // as 12.35 and 60.0 prints as 60.
            dialog.imagePanel.table.vector1nmJLB.setText(dialog.myFormatter.format(dialog.imagePanel.getLength(1) * d));
            dialog.imagePanel.table.vector2pxJLB.setText((new StringBuilder()).append(dialog.imagePanel.getLength(2)).toString());
            dialog.imagePanel.table.vector2nmJLB.setText(dialog.myFormatter.format(dialog.imagePanel.getLength(2) * d));
            dialog.imagePanel.table.angleJLB.setText((new StringBuilder()).append("Angle between v1 and v2 = ").append(dialog.imagePanel.getAngle()).append(" \u00b0").toString());
            dialog.imagePanel.repaint();
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            if(dialog.soundBool) {
                toolkit.beep();
            }
        }
    }
}
