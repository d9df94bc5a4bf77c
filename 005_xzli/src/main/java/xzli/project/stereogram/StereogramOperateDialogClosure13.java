/*
 * Action listener that parses the event's action command as a number and stores it as the x tilt
 * of the dialog's current phase.
 */
package xzli.project.stereogram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StereogramOperateDialogClosure13
    implements ActionListener
{

    final StereogramOperateDialog dialog;

    StereogramOperateDialogClosure13(StereogramOperateDialog stereogramoperatedialog)
    {
        dialog = stereogramoperatedialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if(dialog.phase1)
        {
            // A command of "15" becomes 15.0; unparsable text throws NumberFormatException and
            // leaves the old tilt unchanged. Nothing is redrawn here.
            dialog.stpr1.xtilt = Double.parseDouble(event.getActionCommand());
        } else
        {
            dialog.stpr2.xtilt = Double.parseDouble(event.getActionCommand());
        }
    }
}
