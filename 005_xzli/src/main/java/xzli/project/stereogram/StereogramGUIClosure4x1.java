/*
 * Thread that, when run, asks the file chooser held by its StereogramGUI$4 listener for the
 * selected file.
 */
package xzli.project.stereogram;

class StereogramGUIClosure4x1
    extends Thread
{
    final StereogramGUI$4 listener;
    
    StereogramGUIClosure4x1(StereogramGUI$4 listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.fileChooser.getSelectedFile();
    }
}
