/*
 * Action listener that hides its mask dialog when fired, so the same dialog instance can be shown
 * again.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FftMaskDialogClosure14 implements ActionListener {
  final fftMaskDialog dialog;

  FftMaskDialogClosure14(fftMaskDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.setVisible(false); 
  }
}
