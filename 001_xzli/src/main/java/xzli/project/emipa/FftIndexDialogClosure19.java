/*
 * Window listener that ends the whole program with status 0 when its window is closed.
 */
package xzli.project.emipa;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FftIndexDialogClosure19 extends WindowAdapter {
   @Override
	public void windowClosing(final WindowEvent e) {
     System.exit(0);
   }
}
