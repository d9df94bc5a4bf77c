/*
 * Action listener that keeps a reference to a mask dialog but does nothing when its action fires.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FftMaskDialogClosure15 implements ActionListener {
  final fftMaskDialog dialog;

  FftMaskDialogClosure15(fftMaskDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    // Ignore.
  }
}
