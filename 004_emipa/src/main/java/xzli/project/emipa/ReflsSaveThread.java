/*
 * Saves the owner panel's FFT list to the chooser's selected file on a separate thread.
 */
package xzli.project.emipa;

import java.io.File;

import javax.swing.JFileChooser;

class ReflsSaveThread extends Thread {
	final JFileChooser fileChooser;
	final fftDisplayPanel owner;

	ReflsSaveThread(fftDisplayPanel owner, JFileChooser fileChooser) {
		this.owner = owner;
		this.fileChooser = fileChooser;
	}

	@Override
	public void run() {
		// The selection is read only when run starts.
		File file = fileChooser.getSelectedFile();
		owner.saveFFTList(file);
	}
}
