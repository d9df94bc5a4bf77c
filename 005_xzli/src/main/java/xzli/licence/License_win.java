package xzli.licence;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

// for trial version

public class License_win extends JWindow {
	String license_filename;
	JButton quitBtn, demoBtn;
	int message;
	
	public License_win(String s, int message){
		super();
		this.setAlwaysOnTop(true);
		this.license_filename = s;
		this.message = message;
		this.getContentPane().add(createPanel());
		this.setSize(260,150);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (int)dim.getWidth()/2 - 130;
		int y = (int)dim.getHeight()/2 + 150;
		this.setLocation(x,y);
		this.setVisible(true);
		this.setBounds(x,y,260,150);
	}
	
	public JPanel createPanel(){
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(3,1));
		String s0 = license_filename + " cannot be found !";
		String s1 = "Use trial mode or quit.";
		if(message==2){
		    s0 = license_filename + " is invalid !";
			s1 = "Contact to EXAMPLESOFT to purchase a license.";
		} else if (message==3){
		    s0 = license_filename + " is expired !";
			s1 = "Contact to EXAMPLESOFT to renew the license.";
		} else if (message==4){
		    s0 = license_filename + " has a time period.";
			s1 = "Internet access is needed for GMT time.";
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
						codedDialog1();
						System.exit(0);
					}
		        }
		);
		demoBtn = new JButton("Try");
		demoBtn.setMinimumSize(new Dimension(80,25));
		demoBtn.setMaximumSize(new Dimension(80,25));
		demoBtn.setPreferredSize(new Dimension(80,25));
		demoBtn.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent ae){
						setVisible(false);
						codedDialog2();
						dispose();
					}
				}
		);
		// layout
		p1.add(quitBtn);
		p1.add(demoBtn);
		p.add(p1);
		// border
		p.setBorder(BorderFactory.createLineBorder(Color.blue,10));
		return p;
	}
	protected void codedDialog1(){
		JOptionPane.showMessageDialog(null,
			"You should have a try next time."
			+"\nIn the trial mode, it works with coded input data files."
			+"\nDemo files are coded data files. We provide the codes"
			+"\nfree of charge for first time user."
			+"\nCheck user manual for details.",
			"JECP/Structure Info", JOptionPane.INFORMATION_MESSAGE);
	}
	protected void codedDialog2(){
		JOptionPane.showMessageDialog(null,
			"Just a reminder ..."
			+"\nIn the trial mode, it works with coded input data files."
			+"\nDemo files are coded data files. We provide the codes"
			+"\nfree of charge for first time user."
			+"\nCheck user manual for details.",
			"JECP/Structure Info", JOptionPane.INFORMATION_MESSAGE);
	}
	public static void main(String[] args) {		
		new License_win("PCED3.license.key",1);
	}

}
