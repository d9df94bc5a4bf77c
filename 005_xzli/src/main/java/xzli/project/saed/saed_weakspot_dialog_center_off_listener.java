/*
 * Action handler that hides the weak-spot dialog and takes the pattern panel out of center-marking
 * mode.
 */
package xzli.project.saed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that hides the dialog and turns off the center mark
 */
class saed_weakspot_dialog_center_off_listener implements ActionListener {

  final saed_weakspot_dialog dialog;

  saed_weakspot_dialog_center_off_listener(saed_weakspot_dialog _d) {
    dialog = _d;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.setVisible(false);
    // Restores the default cursor in place of the one set for marking.
    dialog.core.pattern_panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    dialog.core.pattern_panel.center_bool = false;
    // Repaint so the cleared center mark disappears.
    dialog.core.pattern_panel.repaint();

  }
}
