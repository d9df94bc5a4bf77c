package xzli.licence;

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

public class License_dialog extends JDialog {
	String license_filename;
	JButton quitBtn, demoBtn;
	int message;
	public License_dialog(String s, int message){
		this.setTitle("License Info ...");
		this.setAlwaysOnTop(true);
		this.license_filename = s;
		this.message = message;
		this.setModal(false);
		this.getContentPane().add(createPanel());
		this.setSize(350,200);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (int)dim.getWidth()/2 - this.getWidth()/2;
		int y = (int)dim.getHeight()/2 + this.getHeight()/2;
		this.setLocation(x,y);
		this.setVisible(true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	
	public static URL getResource(String fName){
		return License_dialog.class.getResource(fName);
	}
	
	public JPanel createPanel(){
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(3,1));
		String s0 = license_filename + " cannot be found!";
		String s1 = "Please use demo mode or quit.";
		if(message==2){
		    s0 = license_filename + " is invalid!";
			s1 = " Please contact EXAMPLESOFT to purchase a license.";
		} else if (message==3){
		    s0 = license_filename + " is expired!";
			s1 = "Please contact EXAMPLESOFT to renew the license.";
		} else if (message==4){
		    s0 = license_filename + " has a time period.";
			s1 = "Please connect to the internet (for a time server).";
		}
		p.add(new JLabel(s0,SwingConstants.CENTER));
		p.add(new JLabel(s1,SwingConstants.CENTER));
		JPanel p1 = new JPanel();
		quitBtn = new JButton("Quit");
		quitBtn.setMinimumSize(new Dimension(80,25));
		quitBtn.setMaximumSize(new Dimension(80,25));
		quitBtn.setPreferredSize(new Dimension(80,25));
		quitBtn.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent ae){
						setVisible(false);
						System.exit(0);
					}
		        }
		);
		demoBtn = new JButton("Demo");
		demoBtn.setMinimumSize(new Dimension(80,25));
		demoBtn.setMaximumSize(new Dimension(80,25));
		demoBtn.setPreferredSize(new Dimension(80,25));
		demoBtn.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent ae){
						setVisible(false);
						dispose();
					}
				}
		);
		// layout
		p1.add(quitBtn);
		p1.add(demoBtn);
		p.add(p1);
		return p;
	}
	public static void main(String[] args) {			
		new License_dialog("PCED5.license.key",1).setIconImage(
				new ImageIcon(
						getResource("pced.gif")).getImage());
	}

}
