package xzli.project.qpced;

import java.io.File;

import javax.swing.JFileChooser;

class QPCEDLicenceMakerClosure1x1 extends Thread {
	final QPCED_licence_maker maker;
	final JFileChooser fileChooser;

	QPCEDLicenceMakerClosure1x1(QPCED_licence_maker maker, JFileChooser fileChooser) {
		this.maker = maker;
		this.fileChooser = fileChooser;
	}

	@Override
	public void run() {
		File csf = fileChooser.getSelectedFile();
		maker.load_cs(csf);
	}
}
