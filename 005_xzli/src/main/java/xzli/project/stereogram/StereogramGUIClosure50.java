/*
 * Item listener that resizes and centres the main StereogramGUI window when an item becomes
 * selected, then moves its operate dialog beside it. The dialog position depends on the window's
 * width and the dialog's height, so it must be computed after the resize.
 */
package xzli.project.stereogram;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StereogramGUIClosure50
    implements ItemListener
{

    final StereogramGUI gui;

    StereogramGUIClosure50(StereogramGUI stereogramgui)
    {
        gui = stereogramgui;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // A state change of 1 is ItemEvent.SELECTED, so deselection leaves the layout untouched.
        if(e.getStateChange() == 1)
        {
            gui.setSize(818, 904);
            gui.setLocationRelativeTo(null);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // With the window centred, this is its right edge: on a 1920-pixel-wide screen with an
            // 818-pixel window, (1920 + 818) / 2 = 1369 = 551 + 818.
            int x = (int)(screenSize.getWidth() + (double)gui.getWidth()) / 2;
            // Centres the dialog vertically on the screen by its own height, independent of the
            // window's height.
            int y = (int)(screenSize.getHeight() - (double)gui.operateDialog.getHeight()) / 2;
            gui.operateDialog.setLocation(x, y);
        }
    }
}
