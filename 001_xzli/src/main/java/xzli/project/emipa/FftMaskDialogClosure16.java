/*
 * Item listener that sets the display panel's vector1_bool flag to whether the item was just
 * selected, then repaints so the change shows.
 */
package xzli.project.emipa;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FftMaskDialogClosure16 implements ItemListener {
  final fftMaskDialog dialog;

  FftMaskDialogClosure16(fftMaskDialog dialog) {
    this.dialog = dialog;
  }

  public void itemStateChanged(ItemEvent e) {
    if(e.getStateChange() == ItemEvent.SELECTED)
      dialog.fftPanel.vector1_bool = true;
    else
      dialog.fftPanel.vector1_bool = false;
    dialog.fftPanel.repaint();
  }
}
