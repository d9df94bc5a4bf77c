/*
 * Reacts to a list selection event by reading the dialog's combo box and copying the chosen bar
 * thickness into its image panel before repainting.
 */
package xzli.project.qsaed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener for the subclass of ListSelectionListener
 */

class QsaedScaleBarDialogClosure16 implements ListSelectionListener {
  final qsaedScaleBarDialog scaledlg;

  QsaedScaleBarDialogClosure16(qsaedScaleBarDialog myobj) {
    scaledlg = myobj;
  }

  public void valueChanged(ListSelectionEvent le) {
    int n = scaledlg.thicknessCombo.getSelectedIndex();
    // The combo index selects the matching string in thicknessData, which must parse as an
    // integer.
    scaledlg.imagePanel.barThickness = Integer.parseInt(scaledlg.thicknessData[n]);
    scaledlg.imagePanel.repaint();
  }

}
