/*
 * Shows or hides the scale bar on the dialog's image panel whenever the hide checkbox changes
 * state, then repaints so the change appears immediately.
 */
package xzli.project.qsaed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener for the subclass of ChangeListener
 */
class QsaedScaleBarDialogClosure17 implements ChangeListener {
  final qsaedScaleBarDialog scaledlg;

  QsaedScaleBarDialogClosure17(qsaedScaleBarDialog myobj) {
    scaledlg = myobj;
  }

  public void stateChanged(ChangeEvent ce) {
    // The flag is the inverse of the checkbox, so checked means no scale bar.
    if (scaledlg.hideJCB.isSelected())
      scaledlg.imagePanel.scaleBarBool = false;
    else
      scaledlg.imagePanel.scaleBarBool = true;

    scaledlg.imagePanel.repaint();
  }

}
