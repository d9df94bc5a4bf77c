/*
 * Action listener that builds a new spicaAbout, given the main window, on every action event.
 */
package xzli.project.stereogram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StereogramGUIClosure53
    implements ActionListener
{

    final StereogramGUI gui;

    StereogramGUIClosure53(StereogramGUI stereogramgui)
    {
        gui = stereogramgui;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // No reference is kept, so repeated clicks create separate instances.
        new spicaAbout(gui);
    }
}
