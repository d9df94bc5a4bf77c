/*
 * Hides the scale bar dialog whenever the action it is registered on fires.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the subclass of ActionListener
 */

class QsaedScaleBarDialogClosure18 implements ActionListener {
  final qsaedScaleBarDialog scaledlg;

  QsaedScaleBarDialogClosure18(qsaedScaleBarDialog myobj) {
    scaledlg = myobj;
  }

  public void actionPerformed(ActionEvent ae) {
    // The dialog is only hidden, not disposed, so it can be shown again.
    scaledlg.setVisible(false);
  }

}
