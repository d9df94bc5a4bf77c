package xzli.project;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The class launches the dialog, which tells users about a problem with 
 *  the license key file (license.key).
 */
public class License_dialog extends JDialog{
    	String license_filename;
	JButton quitBtn, demoBtn;
	int message;	// message = 1 -> license file not found
			// message = 2 -> invalid license
			// message = 3 -> out of date
			// message = 4 -> needs internet connection
    /** 
     * A single constructor of the class.
     * 
     * @param license_key The name of the license key file (license.key)
     * @param message The code for  message shown to users.
     */
    public License_dialog(String license_key, int message) {
	super();
	setTitle("License Info ...");
	setAlwaysOnTop(true);
	
	license_filename=license_key;
	this.message=message;
	setModal(false);
       	getContentPane().add(createPanel());
	setSize(350,200);
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	setLocation((int)screenSize.getWidth()/2-getWidth()/2,(int)screenSize.getHeight()/2+getHeight()/2);
	setVisible(true);
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
 
    /** 
     * Retrieve a resource from this class's class loader.
     * 
     * @param name The name of the file
     * @return The url of the file
     */
    public static URL getResource(String name) {
	URL url = License_dialog.class.getResource(name);
	return url;
    }
    /** 
     * Generate a panel to display the message.
     * 
     * @return A panel with quit button, demo button and a message to tell users what to do next
     */
    public JPanel createPanel() {
	String sjlb_1, sjlb_2;
	JPanel p1, p = new JPanel();
	p.setLayout(new GridLayout(3,1));
	
	sjlb_1=license_filename+" cannot be found!";
	sjlb_2="Please use demo mode or quit.";
	if(message==2) { // invalid license
	    sjlb_1=license_filename+" is invalid!";
	    sjlb_2=" Please contact NORTHWIND to purchase a license.";
	}
	else if(message==3) { // expired date
	    sjlb_1=license_filename+" is expired!";
	    sjlb_2="Please contact NORTHWIND to renew the license.";
	}
	else if(message==4) { // needs internet connection
	    sjlb_1=license_filename+" has a time period.";
	    sjlb_2="Please connect to the internet (for a time server).";
	}
	p.add(new JLabel(sjlb_1, SwingConstants.CENTER));
	p.add(new JLabel(sjlb_2, SwingConstants.CENTER));

	p1=new JPanel();
	quitBtn=new JButton("Quit");
	quitBtn.setMinimumSize(new Dimension(80,25));
	quitBtn.setMaximumSize(new Dimension(80,25));
	quitBtn.setPreferredSize(new Dimension(80,25));
	quitBtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ex) {
		    setVisible(false);
		    System.exit(0);
		}
	    });
	demoBtn=new JButton("Demo");
	demoBtn.setMinimumSize(new Dimension(80,25));
	demoBtn.setMaximumSize(new Dimension(80,25));
	demoBtn.setPreferredSize(new Dimension(80,25));
	demoBtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent es) {
		    setVisible(false);
		    dispose();
		}
	    });
	p1.add(quitBtn);
	p1.add(demoBtn);
	p.add(p1);
	return p;
    }
    /** 
     * Main program used for testing
     */
    public static void main(String argv[]) {
	License_dialog ld=new License_dialog("QPCED5.license.key",1);
	ld.setIconImage(new ImageIcon(ld.getResource("qpced.gif")).getImage());
    }
}
