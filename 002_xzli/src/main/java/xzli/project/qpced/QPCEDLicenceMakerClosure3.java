package xzli.project.qpced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

class QPCEDLicenceMakerClosure3 implements ActionListener {
	final QPCED_licence_maker maker;

	QPCEDLicenceMakerClosure3(QPCED_licence_maker maker) {
		this.maker = maker;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		PrintWriter out;
		try {
			out = new PrintWriter(new BufferedWriter(new FileWriter("code_" + maker.fname)));
			out.println("[code] " + maker.code);
			out.close();
		} catch (IOException e) {
			System.err.println("in PCEDadvKey" + e);
		}
		maker.saveJLB.setText("File is created as code_" + maker.fname);
	}
}
