/*
 * Item listener for a checkbox: it sets the image panel's showIndex2d flag on a selection (state
 * change 1, ItemEvent.SELECTED), clears it otherwise, then repaints.
 */
package xzli.project.qsaed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class QsaedIntensityDialogClosure17 implements ItemListener {
    final qsaedIntensityDialog dialog;

    QsaedIntensityDialogClosure17(qsaedIntensityDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent itemEvent) {
        if(itemEvent.getStateChange() == 1) {
            dialog.imagePanel.showIndex2d = true;
        } else {
            dialog.imagePanel.showIndex2d = false;
        }
        dialog.imagePanel.repaint();
    }
}
