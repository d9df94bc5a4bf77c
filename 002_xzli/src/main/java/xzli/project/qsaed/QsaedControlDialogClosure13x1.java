package xzli.project.qsaed;

// Shows a wait message while the background data is calculated.
class QsaedControlDialogClosure13x1 extends Thread {

	final qsaedControlDialog dialog;

	QsaedControlDialogClosure13x1(qsaedControlDialog dialog) {
		this.dialog = dialog;
    }

	public void run() {
		new messageDialog(dialog.frame, "Be patient ...", "Calculate background data.");
	}

}
