/*
 * Action listener that hides the ProfileDialog it was built with, so that dialog can be shown
 * again.
 */
package xzli.project.pced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileDialogClosure11 implements ActionListener
{
  final ProfileDialog dialog;

  ProfileDialogClosure11(ProfileDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent evt)
  {
    dialog.setVisible(false);
  }
}
