/*
 * Thread that, when run, asks the file chooser held by its StereogramGUI$5 listener for the
 * selected file.
 */
package xzli.project.stereogram;

class StereogramGUIClosure5x1
    extends Thread
{
    final StereogramGUI$5 listener;
    
    StereogramGUIClosure5x1(StereogramGUI$5 listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.fileChooser.getSelectedFile();
    }
}
