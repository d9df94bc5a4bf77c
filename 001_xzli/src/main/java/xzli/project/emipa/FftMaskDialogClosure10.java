/*
 * Hides the dialog when its action fires; setVisible(false) keeps the window, so it can be shown
 * again.
 */
package xzli.project.emipa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FftMaskDialogClosure10 implements ActionListener
{
  final fftMaskDialog dialog;

  FftMaskDialogClosure10(fftMaskDialog dialog){
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog.setVisible(false);
  }

}
