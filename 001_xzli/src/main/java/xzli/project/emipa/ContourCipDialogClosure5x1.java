/*
 * A thread that holds a file chooser and, when run, asks it for its selected file.
 */
package xzli.project.emipa;

import javax.swing.JFileChooser;

class ContourCipDialogClosure5x1 extends Thread
{	final JFileChooser fileChooser;
	
	ContourCipDialogClosure5x1(JFileChooser fileChooser)
	{
		this.fileChooser  = fileChooser;
	}
	
	public void run()
    {	fileChooser.getSelectedFile();
	}
}
