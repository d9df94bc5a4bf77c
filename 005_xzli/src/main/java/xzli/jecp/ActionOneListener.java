/*
 * Hides the dialog it was given and stores 1 in that dialog's action field when the attached
 * component fires an action.
 */
package xzli.jecp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionOneListener implements ActionListener
{
	final file_format_dialog dialog;
  
	ActionOneListener(file_format_dialog dialog)
	{
		this.dialog = dialog;
	}
                        
	public void actionPerformed(ActionEvent selection)
	{
		dialog.setVisible(false);
		dialog.action = 1;
	}
}
