/*
 * Action listener that holds a mask dialog reference, yet its handler is empty and changes
 * nothing.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FftMaskDialogClosure18 implements ActionListener {
  final fftMaskDialog dialog;

  FftMaskDialogClosure18(fftMaskDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  { /*ignore*/ }
}
