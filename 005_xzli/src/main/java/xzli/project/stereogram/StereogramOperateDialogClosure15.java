/*
 * Action listener that parses the event's action command as a number and stores it as the rotation
 * of the dialog's current phase.
 */
package xzli.project.stereogram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StereogramOperateDialogClosure15
    implements ActionListener
{

    final StereogramOperateDialog dialog;

    StereogramOperateDialogClosure15(StereogramOperateDialog stereogramoperatedialog)
    {
        dialog = stereogramoperatedialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if(dialog.phase1)
        {
            // A command of "90" becomes 90.0; unparsable text throws NumberFormatException and
            // keeps the previous value. No redraw happens here.
            dialog.stpr1.rotate = Double.parseDouble(event.getActionCommand());
        } else
        {
            dialog.stpr2.rotate = Double.parseDouble(event.getActionCommand());
        }
    }
}
