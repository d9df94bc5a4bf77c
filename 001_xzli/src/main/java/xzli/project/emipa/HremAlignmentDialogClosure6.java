/*
 * Hides the alignment dialog it was built with, puts the default cursor back on that dialog's
 * image panel and repaints the panel, the same steps the dialog's own close button and
 * window-close handler take.
 */
package xzli.project.emipa;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//ActionListener buttonListener (close button)
class HremAlignmentDialogClosure6 implements ActionListener {

	final hremAlignmentDialog dialog;
	
	HremAlignmentDialogClosure6(final hremAlignmentDialog d) {
		dialog = d;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
		dialog.imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		dialog.imagePanel.repaint();
	}
}
