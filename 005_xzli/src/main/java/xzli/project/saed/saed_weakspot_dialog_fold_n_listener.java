/*
 * Document listener that copies the number typed into the dialog's fold field into the pattern
 * panel's fold_n and redraws the panel.
 */
package xzli.project.saed;

import java.util.StringTokenizer;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener updating the fold number of the pattern panel
 */
class saed_weakspot_dialog_fold_n_listener implements DocumentListener {

  final saed_weakspot_dialog dialog;

  saed_weakspot_dialog_fold_n_listener(saed_weakspot_dialog _d) {
    dialog = _d;
  }

  public void changedUpdate(DocumentEvent e) {
  }

  public void removeUpdate(DocumentEvent e) {
  }

  /**
   * Only insertions trigger update; deleting text leaves fold_n unchanged.
   */
  public void insertUpdate(DocumentEvent e) {
    update();
  }

  public void update() {
    // Only the first whitespace-separated token is used, so "6 x" sets fold_n to 6.
    StringTokenizer st = new StringTokenizer(dialog.fold_nJTF.getText());
    try {
      dialog.core.pattern_panel.fold_n = Integer.parseInt(st.nextToken());
      dialog.core.pattern_panel.repaint();
    }
    catch (NumberFormatException e) {
      // A non-integer token keeps the previous fold_n and shows the warning instead.
      dialog.warningDialog();
    }

  }
}
