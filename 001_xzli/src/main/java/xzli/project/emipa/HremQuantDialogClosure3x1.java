package xzli.project.emipa;

import java.io.File;

import javax.swing.JFileChooser;

// worker thread that saves the diffraction data to the chosen file
class HremQuantDialogClosure3x1 extends Thread {
	final JFileChooser fileChooser;
	final hremQuantDialog dialog;

	HremQuantDialogClosure3x1(hremQuantDialog dialog, JFileChooser fileChooser) {
		this.dialog = dialog;
		this.fileChooser = fileChooser;
	}

	public void run() {
		File selectedFile = fileChooser.getSelectedFile();
		dialog.fftPanel.saveDIFList(selectedFile);
	}
}
