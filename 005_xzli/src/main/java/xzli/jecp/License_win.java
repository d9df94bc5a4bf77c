/*
 * Shows an undecorated, always-on-top window centred on screen, with a two-line license message
 * chosen by an integer code and Quit and Try buttons. Codes 2, 3 and 4 give the invalid, expired
 * and internet-time messages; any other value keeps the "cannot be found" text. Quit hides the
 * window, shows an information dialog and then exits the JVM. Try hides the window, shows a
 * reminder dialog and disposes the window, so the program carries on.
 */
package xzli.jecp;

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

public class License_win extends JWindow
{
  String license_filename;
  JButton quitBtn, demoBtn;
  int message;

  public License_win(String obj1, int obj2)
  {
	setAlwaysOnTop(true);
	  
	license_filename=obj1;
    message=obj2;

    this.getContentPane().add(createPanel());
    this.setSize(260, 150);

	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	// Subtracting half the 260x150 size puts the window's centre at the screen's centre; a
	// 1920x1080 screen gives x = 830 and y = 465.
	int x = (int) d.getWidth()/2-130;
	int y = (int) d.getHeight()/2 -75;
	this.setLocation(x, y);
	this.setVisible(true);
	// Applies the same position and size again after the window has been made visible.
	this.setBounds(x, y, 260, 150);
  }

  public JPanel createPanel()
  {
    JPanel tmpPanel = new JPanel();
    // Three rows hold the two message labels and the button panel.
    tmpPanel.setLayout(new GridLayout(3,1));
    
    String text1 = license_filename + " cannot be found !";
    String text2 = "Use trial mode or quit.";
    
    if (message==2)
    {
      text1 = license_filename + " is invalid !";
      text2 = "Contact to QUORVEX to purchase a license.";
    }
    else if (message==3)
    {
      text1 = license_filename + " is expired !";
      text2 = "Contact to QUORVEX to renew the license.";
    }
    else if (message==4)
    {
      text1 = license_filename + " has a time period.";
      text2 = "Internet access is needed for GMT time.";
    }
    
    tmpPanel.add(new JLabel(text1,SwingConstants.CENTER));
    tmpPanel.add(new JLabel(text2,SwingConstants.CENTER));
    
    JPanel p=new JPanel();
    quitBtn=new JButton("Quit");
    quitBtn.setMinimumSize(new Dimension(80, 25));
    quitBtn.setMaximumSize(new Dimension(80, 25));
    quitBtn.setPreferredSize(new Dimension(80, 25));
    quitBtn.addActionListener(
       new ActionListener()
       {
    	 public void actionPerformed(ActionEvent e)
         {
    	   // showMessageDialog blocks until the user dismisses it, so System.exit runs only after
    	   // the information dialog is closed.
    	   setVisible(false);
    	   codedDialog1();
    	   System.exit(0);
    	 }
       }
      );
    
    demoBtn=new JButton("Try");
    demoBtn.setMinimumSize(new Dimension(80, 25));
    demoBtn.setMaximumSize(new Dimension(80, 25));
    demoBtn.setPreferredSize(new Dimension(80, 25));
    demoBtn.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          setVisible(false);
          codedDialog2();
          // Only this window is released; the JVM keeps running, which is how trial mode
          // continues.
          dispose();
        }
      }
    );
    
    p.add(quitBtn);
    p.add(demoBtn);
    tmpPanel.add(p);
    
    // A 10-pixel blue line border frames the window, because a JWindow has no title bar or frame.
    tmpPanel.setBorder(BorderFactory.createLineBorder(Color.BLUE, 10));
    return tmpPanel;
  }
  
  protected void codedDialog1()
  {
    String s = "You should have a try next time.\n" +
        "In the trial mode, it works with coded input data files.\n" +
        "Demo files are coded data files. We provide the codes\n" +
        "free of charge for first time user.\n" + "Check user manual for details.";
    
      JOptionPane.showMessageDialog(null, s, "JECP/Structure Info", JOptionPane.INFORMATION_MESSAGE);
  }
  
  protected void codedDialog2()
  {
    String s = "Just a reminder ...\n"+
        "In the trial mode, it works with coded input data files.\n" +
        "Demo files are coded data files. We provide the codes\n" +
        "free of charge for first time user.\n" + 
        "Check user manual for details.";
    
      JOptionPane.showMessageDialog(null, s, "JECP/Structure Info", JOptionPane.INFORMATION_MESSAGE);
  }
  
  // main
  public static void main(String args[])
  {
	   License_win ss=new License_win("PCED2.license.key",1);
 }
}
