/*
 * Action listener tied to one intensity dialog whose actionPerformed handler takes no action on
 * any event.
 */
package xzli.project.qsaed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QsaedIntensityDialogClosure19 implements ActionListener
{
  final qsaedIntensityDialog dialog;
  QsaedIntensityDialogClosure19(qsaedIntensityDialog dialog)
  {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent actionEvent)
  {
  }
}
