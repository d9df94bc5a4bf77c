/*
 * Action listener that opens a fixed web address in the system's default browser through
 * java.awt.Desktop. The main window it holds is not used by the action itself.
 */
package xzli.project.stereogram;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

class StereogramGUIClosure54
    implements ActionListener
{

    final StereogramGUI gui;

    StereogramGUIClosure54(StereogramGUI stereogramgui)
    {
        gui = stereogramgui;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Desktop desktop = Desktop.getDesktop();
        try
        {
            // The address is a constant, so the syntax check cannot vary between calls.
            java.net.URI uri = new URI("https://software-home.example");
            desktop.browse(uri);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        catch(URISyntaxException e)
        {
            e.printStackTrace();
        }
    }
}
