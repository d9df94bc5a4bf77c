/*
 * Ends the whole program when the window it listens to starts closing.
 */
package xzli.project.qsaed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Frame close operation
 */
final class QsaedScaleBarDialogClosure19 extends WindowAdapter {
  @Override
  public void windowClosing(WindowEvent e) {
    // Exit status 0 reports normal termination.
    System.exit(0);
  }
}
