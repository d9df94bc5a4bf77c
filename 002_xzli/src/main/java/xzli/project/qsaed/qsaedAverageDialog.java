package xzli.project.qsaed;

import javax.swing.JFrame;

import xzli.jecp.qsaed.qsaedProcessPanel;

// "Merging multiple SAED patterns": the averaging window of the hkl_I files of one zone axis
public class qsaedAverageDialog extends qsaedProcessPanel {
	private static final long serialVersionUID = 5142017L;

	public qsaedAverageDialog(JFrame frame) {
		super();
		setTaskLbl(2);
		setLocationRelativeTo(frame);
	}
}
