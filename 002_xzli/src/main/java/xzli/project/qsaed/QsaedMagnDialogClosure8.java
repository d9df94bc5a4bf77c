/*
 * Ends the whole Java process with status 0 when the window is closing.
 */
package xzli.project.qsaed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class QsaedMagnDialogClosure8 extends WindowAdapter
{
	public void windowClosing(WindowEvent we) {
		System.exit(0);
	}			
}
