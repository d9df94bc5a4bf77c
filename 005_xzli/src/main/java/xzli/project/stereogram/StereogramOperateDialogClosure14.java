/*
 * Action listener that parses the event's action command as a number and stores it as the y tilt
 * of the dialog's current phase.
 */
package xzli.project.stereogram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StereogramOperateDialogClosure14
    implements ActionListener
{

    final StereogramOperateDialog dialog;

    StereogramOperateDialogClosure14(StereogramOperateDialog stereogramoperatedialog)
    {
        dialog = stereogramoperatedialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if(dialog.phase1)
        {
            // A command of "-10" becomes -10.0; unparsable text throws NumberFormatException and
            // keeps the old value. No redraw is triggered here.
            dialog.stpr1.ytilt = Double.parseDouble(event.getActionCommand());
        } else
        {
            dialog.stpr2.ytilt = Double.parseDouble(event.getActionCommand());
        }
    }
}
