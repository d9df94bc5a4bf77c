/*
 * Closing the window ends the whole JVM with status 0, not just this window.
 */
package xzli.project.emipa;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HremScaleBarDialogClosure22 extends WindowAdapter {
    @Override
    public void windowClosing(WindowEvent e) {
        System.exit(0);
    }
}
