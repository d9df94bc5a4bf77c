/*
 * Action listener that hides the given mask dialog when fired; the dialog object stays available
 * to reopen.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FftMaskDialogClosure13 implements ActionListener
{
  final fftMaskDialog dialog;

  FftMaskDialogClosure13(fftMaskDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  { 
    dialog.setVisible(false); 
  }
}
