/*
 * Action listener that parses the event's action command as a number and stores it as the azimuth
 * of the dialog's current phase.
 */
package xzli.project.stereogram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StereogramOperateDialogClosure17
    implements ActionListener
{

    final StereogramOperateDialog dialog;

    StereogramOperateDialogClosure17(StereogramOperateDialog stereogramoperatedialog)
    {
        dialog = stereogramoperatedialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if(dialog.phase1)
        {
            // A command of "45" becomes 45.0; unparsable text throws NumberFormatException and
            // leaves azimuth unchanged. Nothing is redrawn here.
            dialog.stpr1.azimuth = Double.parseDouble(event.getActionCommand());
        } else
        {
            dialog.stpr2.azimuth = Double.parseDouble(event.getActionCommand());
        }
    }
}
