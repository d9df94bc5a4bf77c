/*
 * Hides the given size dialog whenever the action it listens to fires; the event itself is
 * ignored.
 */
package xzli.project.saed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaedSizeDialogClosure6 implements ActionListener {
	final saedSizeDialog dialogFactory;

	SaedSizeDialogClosure6(saedSizeDialog dialogFactory) {
		this.dialogFactory = dialogFactory;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		dialogFactory.setVisible(false);
	}
}
