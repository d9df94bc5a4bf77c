/*
 * Action handler that closes the QPCED_version dialog given at construction by disposing it.
 */
package xzli.project.qpced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QPCEDVersionClosure implements ActionListener{
	final QPCED_version dialog;

	QPCEDVersionClosure(QPCED_version dialog) {
		this.dialog = dialog;
	}

    public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
