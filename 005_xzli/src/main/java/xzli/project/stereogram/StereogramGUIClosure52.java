/*
 * Action listener that builds a new Drive_sn, passing the main window, each time its action fires.
 */
package xzli.project.stereogram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import xzli.project.Drive_sn;

class StereogramGUIClosure52
    implements ActionListener
{

    final StereogramGUI gui;

    StereogramGUIClosure52(StereogramGUI stereogramgui)
    {
        gui = stereogramgui;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Nothing is stored, so every event creates a separate instance.
        new Drive_sn(gui);
    }
}
