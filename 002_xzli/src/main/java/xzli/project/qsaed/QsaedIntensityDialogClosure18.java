/*
 * Item listener for a checkbox: it sets the image panel's showIndex3d flag on a selection (state
 * change 1, ItemEvent.SELECTED), clears it otherwise, then repaints.
 */
package xzli.project.qsaed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class QsaedIntensityDialogClosure18 implements ItemListener {
    final qsaedIntensityDialog dialog;

    QsaedIntensityDialogClosure18(qsaedIntensityDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent itemEvent) {
        if(itemEvent.getStateChange() == 1) {
            dialog.imagePanel.showIndex3d = true;
        } else {
            dialog.imagePanel.showIndex3d = false;
        }
        dialog.imagePanel.repaint();
    }
}
