/*
 * Action listener that stores the event's action command unparsed as the reflection text of the
 * dialog's current phase.
 */
package xzli.project.stereogram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StereogramOperateDialogClosure16
    implements ActionListener
{

    final StereogramOperateDialog dialog;

    StereogramOperateDialogClosure16(StereogramOperateDialog stereogramoperatedialog)
    {
        dialog = stereogramoperatedialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if(dialog.phase1)
        {
            // The raw string is kept, so no format check happens here; any validation happens
            // wherever reflection is read later.
            dialog.stpr1.reflection = event.getActionCommand();
        } else
        {
            dialog.stpr2.reflection = event.getActionCommand();
        }
    }
}
