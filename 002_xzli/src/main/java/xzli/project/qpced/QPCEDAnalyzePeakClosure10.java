/*
 * Forwards a button or menu action to the owning peak analyzer by making its revise dialog
 * visible.
 */
package xzli.project.qpced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QPCEDAnalyzePeakClosure10 implements ActionListener{
	final QPCED_analyze_peak owner;
	
	QPCEDAnalyzePeakClosure10(QPCED_analyze_peak owner){
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e){
		owner.reviseDialog.setVisible(true);
	}
	

}
