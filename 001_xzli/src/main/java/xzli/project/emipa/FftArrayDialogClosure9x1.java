/*
 * Thread body that reads the chooser's selected file and passes it to the dialog's
 * fftPanel.saveFFTList.
 */
package xzli.project.emipa;

import java.io.File;

import javax.swing.JFileChooser;

class FftArrayDialogClosure9x1 extends Thread {

	final JFileChooser fileChooser;

	final fftArrayDialog dialog;

	FftArrayDialogClosure9x1(fftArrayDialog dialog, JFileChooser fileChooser) {
		this.dialog = dialog;
		this.fileChooser = fileChooser;
	}
	 public void run() {
	    // The selection is read when run executes, not when the thread is built.
	    File file = fileChooser.getSelectedFile();
	 	this.dialog.fftPanel.saveFFTList(file);	 	 

	  }
}
