/*
 * Hides the dialog it was given and stores 0 in that dialog's action field when the attached
 * component fires an action.
 */
package xzli.jecp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionZeroListener implements ActionListener
{
	final file_format_dialog dialog;
  
	ActionZeroListener(file_format_dialog dialog)
	{
		this.dialog = dialog;
	}
                        
	public void actionPerformed(ActionEvent selection)
	{
		dialog.setVisible(false);
		dialog.action = 0;
	}

}
