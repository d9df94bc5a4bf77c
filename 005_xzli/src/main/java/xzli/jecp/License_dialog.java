/*
 * Shows a modal, fixed-size license notice that offers Demo or Quit. The constructor stores the
 * file name and message code, builds the panel from them, centers the window and makes it visible.
 * Because the dialog is modal, that call blocks until Demo hides it.
 */
package xzli.jecp;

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

public class License_dialog extends JDialog
{
	String license_filename;
	JButton quitBtn;
	JButton demoBtn;
	int message;
	
	public License_dialog(String licensefilename, int message) 
	{
		setTitle("License file ...");
		setIconImage (new ImageIcon (getResource("jecp.gif")).getImage());
		license_filename = licensefilename;
		this.message = message;
		
		setModal(true);
		getContentPane().add(createPanel());
		setSize(260, 150);
		setResizable(false);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The centering offsets are half the window size: 130 of 260 and 75 of 150.
		setLocation((int)screenSize.getWidth() /2-130,(int)screenSize.getHeight() /2-75);
		setVisible(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	
    private URL getResource (String filename)
    {
        // The file name is resolved relative to this class's package on the classpath.
        return License_dialog.class.getResource(filename);
    }
    
	public JPanel createPanel()
	{
		JPanel p = new JPanel();
		// Three rows: the two message labels, then the button row.
		p.setLayout(new GridLayout(3,1));
		// The HTML lets the label center the name and break the line.
		String l1 = "<html><center>"+license_filename
		+ " cannot be found !<br>"+"(Contact to support@vendor.example)</center></html>";
		// Codes 2, 3 and 4 replace both lines; any other code, such as the 1 used by main, keeps
		// the not-found text.
		String l2 = "Use demo version or quit.";
		
		// 2: invalid, 3: expired, 4: time period needs network time
		if(message == 2)
		{
			l1 = license_filename+" is invalid !";
			l2 = "Contact to VENDOR to purchase a license.";
		}
		if(message == 3)
		{
			l1 = license_filename+" is expired !";
			l2 = "Contact to VENDOR to renew the license.";
			
		}
		if(message == 4)
		{
			l1 = license_filename+" has a time period.";
			l2 = "Internet access is needed for GMT time.";
		}
		JLabel label1 = new JLabel(l1);
		label1.setHorizontalAlignment(JLabel.CENTER);
		
		p.add(label1);
		JLabel label2 = new JLabel(l2);
		label2.setHorizontalAlignment(JLabel.CENTER);
		p.add(label2); 
		
		JPanel p2 = new JPanel();
		quitBtn = new JButton("Quit");
		quitBtn.setMinimumSize(new Dimension(80,25));
		quitBtn.setMaximumSize(new Dimension(80,25));
		quitBtn.setPreferredSize(new Dimension(80,25));
		
		
		quitBtn.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent arg0)
					{ 
				        // Quit terminates the whole JVM with status 0, not just the dialog.
				        System.exit(0); 						   
					}
				});
		
		demoBtn = new JButton("Demo");
		demoBtn.setMinimumSize(new Dimension(80,25));
		demoBtn.setMaximumSize(new Dimension(80,25));
		demoBtn.setPreferredSize(new Dimension(80,25));
		demoBtn.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent arg0)
					{ 
						// Demo only hides and disposes the dialog, so the blocking setVisible call
						// in the constructor returns and the caller carries on.
						setVisible(false);
						dispose();
					}
				});
		p2.add(quitBtn);
		p2.add(demoBtn);
		p.add(p2);
		
		 
		return p;
	}
	
	
	
	public static void main(String[] args)
	{
		new License_dialog("HOLZ.license.key", 1);
		
		 
	}
}
