package xzli.project;

import javax.swing.JFrame;

/**
 * Reminder shown after "Derive uvw" of the analysis with a single Kikuchi pole.
 */
public class saki_reminder_dialog_singlepole extends saki_reminder_dialog {

	private static final long serialVersionUID = 4092018L;

	public saki_reminder_dialog_singlepole(JFrame parent) {
		super(parent, "Reminder (1 K-pole)",
				"<html>Check the pole [u v w] derived from the indices of<br>"
				+ "Pairs 1 and 2, and their angle, with a stereogram.<br><br>"
				+ "If the pole does not match the pattern, change the sign<br>"
				+ "of [h k l] (click the check box) and derive uvw again.<br><br>"
				+ "Then choose a method and press Calculate.</html>");
	}//constructor
}//class
