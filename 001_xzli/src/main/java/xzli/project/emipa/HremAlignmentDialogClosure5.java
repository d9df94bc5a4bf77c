package xzli.project.emipa;

import java.util.StringTokenizer;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//listener activated when text is inserted into the fold text field
class HremAlignmentDialogClosure5 implements DocumentListener {

	final hremAlignmentDialog dialog;
	
	HremAlignmentDialogClosure5(final hremAlignmentDialog d) {
		dialog = d;
		
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
	}
	
	public void removeUpdate(DocumentEvent e) {
		
	}
	public void insertUpdate(DocumentEvent e) {
		update();
	}
	
	public void update() {
		
		String yLengthJTF = dialog.fold_nJTF.getText();
		
		StringTokenizer t = new StringTokenizer(yLengthJTF);
		
		try {
			dialog.imagePanel.repaint();
		}catch(NumberFormatException ex) {
			//pop up warning dialog box here
			dialog.warningDialog();
			
		}
	}
}
