/*
 * Action listener that disposes the VersionDialog it was built with, releasing its window instead
 * of just hiding it.
 */
package xzli.project.pced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VersionDialogClosure implements ActionListener
{
  final VersionDialog dialog;

  VersionDialogClosure(VersionDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent evt)
  {
    dialog.dispose();
  }
}
