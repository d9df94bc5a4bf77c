package xzli.project.qpced;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Base dialog for the analysis tools. It creates its own profile process from the
 * profile data and attaches it to the shown profile.
 * 
 *
 */

public class QPCED_analyze_dialog extends JDialog {
	
	QPCED_profile_process process = new QPCED_profile_process();
	public QPCED_show_profile profile;
	QPCED_viewer viewer;

	
	QPCED_analyze_dialog(JFrame parent, QPCED_show_profile profile, QPCED_profile_data data){
		super(parent);
		process.init(data.getData());
		this.profile = profile;
		this.profile.setProfileProcess(process);
	}
	
	
}
