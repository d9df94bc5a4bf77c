/*
 * Window listener that terminates the JVM with status 0 on window closing.
 */
package xzli.project.emipa;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FftQuantDialogClosure17 extends WindowAdapter {

	public void windowClosing(WindowEvent e) {
	System.exit(0);
	}
}
