/*
 * Closing the watched window calls System.exit(0), which stops the JVM and every thread in it.
 */
package xzli.project.emipa;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FftIndexDialogClosure22 extends WindowAdapter {
   @Override
	public void windowClosing(final WindowEvent e) {
     System.exit(0);
   }
}
