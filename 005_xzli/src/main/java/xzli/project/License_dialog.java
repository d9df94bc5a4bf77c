/*
 * Shows a small non-modal, always-on-top license message window with two lines of text chosen by
 * an integer code, and Quit and Demo buttons below them. The constructor builds the panel,
 * positions the window and shows it itself, so callers only create it and may set an icon
 * afterwards. Quit ends the whole JVM, while Demo just disposes the window and lets the calling
 * code go on.
 */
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

public class License_dialog extends JDialog
{	
	String license_filename;
	JButton quitBtn;
        JButton demoBtn;
        /**
         * Selects the text: 2 means invalid, 3 expired and 4 needs a time server; 1 and every
         * other value fall back to the not-found text.
         */
        int message;

	public License_dialog(String license_filename, int message)
	{	
		setTitle("License Info ...");
		setAlwaysOnTop(true);
		this.license_filename = license_filename;
                this.message = message;

		setModal(false);		
		getContentPane().add(createPanel());		
		setSize(350, 200);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centered horizontally, but the top edge lands half a dialog height below the screen
		// middle; for a 1080-pixel screen and this 200-pixel height, y = 540 + 100 = 640.
		setLocation((int)screenSize.getWidth()/2 - getWidth()/2, 
				(int)screenSize.getHeight()/2 + getHeight()/2);

		// Because the dialog is non-modal, setVisible returns at once and the constructor
		// finishes.
		setVisible(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/**
	 * Resolves the name relative to this class's package on the classpath and returns null when
	 * nothing is found.
	 */
	public static URL getResource(String name)
	{
		return License_dialog.class.getResource(name);
	}

	public JPanel createPanel()
	{
		JPanel p = new JPanel();
                // Three equal rows: the two message labels and the button row.
                p.setLayout(new GridLayout(3,1));

                String msg1 = license_filename + " cannot be found!";
                String msg2 = "Please use demo mode or quit.";

                if (message == 2)
                {
                   msg1 = license_filename + " is invalid!";
                   msg2 = " Please contact Northwind Labs to purchase a license.";
                }
                else if (message == 3)
                {
                   msg1 = license_filename + " is expired!";
                   msg2 = "Please contact Northwind Labs to renew the license.";
                }
                else if (message == 4)
                {
                   msg1 = license_filename + " has a time period.";
                   msg2 = "Please connect to the internet (for a time server).";
                }

                p.add( new JLabel(msg1, SwingConstants.CENTER) );
                p.add( new JLabel(msg2, SwingConstants.CENTER) );
		

                // The default FlowLayout keeps both buttons side by side at their fixed 80 by 25
                // size.
                JPanel banal = new JPanel();

		quitBtn = new JButton("Quit");
		quitBtn.setMinimumSize(new Dimension(80,25));
		quitBtn.setMaximumSize(new Dimension(80,25));
		quitBtn.setPreferredSize(new Dimension(80,25));
		quitBtn.addActionListener(new ActionListener()            
		{                
			public void actionPerformed(ActionEvent e)                
			{                    
				setVisible(false); 
				// Ends the whole application, not just this window.
				System.exit(0);
			}
                    
		});


                demoBtn = new JButton("Demo");
		demoBtn.setMinimumSize(new Dimension(80,25));
		demoBtn.setMaximumSize(new Dimension(80,25));
		demoBtn.setPreferredSize(new Dimension(80,25));
		demoBtn.addActionListener(new ActionListener()            
		{                
			public void actionPerformed(ActionEvent e)                
			{                    
				setVisible(false);
                                // Only releases this window; the caller's code keeps running as
                                // the demo path.
                                dispose();
			}
                    
		});

		banal.add(quitBtn);
		banal.add(demoBtn);
                p.add(banal);

		return p;
	}

	public static void main(String [] args)
	{
		License_dialog m = new License_dialog("SPICA3.license.key", 1);
                ImageIcon icon = new ImageIcon(getResource("spica.png"));
		m.setIconImage(icon.getImage());
	}
}
