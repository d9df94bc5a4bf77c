/*
 * Thread built from a listener and a file chooser; when run, it reads the chooser's current
 * directory and selected file into locals.
 */
package xzli.project.emipa;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class FftQuantDialogClosure2x1 extends Thread {

	final ActionListener owner;
	final JFileChooser fileChooser;

	FftQuantDialogClosure2x1(ActionListener listener, JFileChooser fileChooser1) {
		this.owner = listener;
		this.fileChooser = fileChooser1;
	}

	public void run(){			
		File currDir = fileChooser.getCurrentDirectory();
		File imageFile = fileChooser.getSelectedFile();
	}
}
