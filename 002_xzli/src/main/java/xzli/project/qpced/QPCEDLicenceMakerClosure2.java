package xzli.project.qpced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QPCEDLicenceMakerClosure2 implements ActionListener {
	final QPCED_licence_maker maker;

	QPCEDLicenceMakerClosure2(QPCED_licence_maker maker) {
		this.maker = maker;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		maker.codeJLB.setText("Code is created as " + maker.code);
	}
}
