/*
 * Shows a small, always-on-top, non-modal dialog that tells the user why a licence file was
 * rejected, picking its text from an integer code. It offers two buttons: one ends the whole JVM
 * and the other closes only the dialog. The constructor stores the filename and code before
 * building the panel, because createPanel reads both fields. It then sizes, places and shows the
 * window at once.
 */
package xzli.licence;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class License_dialog extends JDialog
{
    String license_filename;
    JButton quitBtn, demoBtn;
    /**
     * Status code: 2 means invalid, 3 expired and 4 time-limited. Any other value, including 1,
     * falls through to the "cannot be found" text.
     */
    int message;
    
    public License_dialog(String filename, int msg)
    {
        setTitle("License file ...");
        setAlwaysOnTop(true);
        license_filename = filename;
        // Both fields must be set before createPanel runs below; otherwise the labels would read a
        // null filename and code 0.
        message = msg;
        setModal(false);
        getContentPane().add(createPanel());
        setSize(350, 200);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((int) screen.getWidth() / 2 - getWidth() / 2, (int) screen.getHeight() / 2 + getHeight() / 2);
        setVisible(true);
        
        // Clicking the title-bar close box does nothing, so the user has to choose one of the two
        // buttons.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }
    
    public static URL getResource(String resource)
    {
        // Resolves the name relative to this class's package on the classpath and returns null if
        // no such resource exists.
        URL url = License_dialog.class.getResource(resource);
        return url;
    }
    
    public JPanel createPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(3, 1));
        
        String label1 = license_filename + " cannot be found !";
        String label2 = "Use evaluation mode or quit.";
        
        // For example, code 3 with "a.key" gives "a.key is expired !" and the renewal hint.
        if(message == 2)
        {
            label1 = license_filename + " is invalid !";
            label2 = "Contact to NORVALTECH to purchase a license.";
        }
        else if(message == 3)
        {
            label1 = license_filename + " is expired !";
            label2 = "Contact to NORVALTECH to renew the license.";
        }
        else if(message == 4)
        {
            label1 = license_filename + " has a time period.";
            label2 = "Internet access is needed for GMT time.";
        }
        
        JLabel lab1 = new JLabel(label1, SwingConstants.CENTER);
        JLabel lab2 = new JLabel(label2, SwingConstants.CENTER);
        
        panel.add(lab1);
        panel.add(lab2);
        
        JPanel pb = new JPanel();
        quitBtn = new JButton("Volveré");
        quitBtn.setToolTipText("I will be back!");
        quitBtn.setMinimumSize(new Dimension(80, 25));
        quitBtn.setMaximumSize(new Dimension(80, 25));
        quitBtn.setPreferredSize(new Dimension(80, 25));
        quitBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                setVisible(false);
                // Ends the whole application with status 0, not just this window.
                System.exit(0);
            }
        });
        demoBtn = new JButton("Explore");
        demoBtn.setMinimumSize(new Dimension(80, 25));
        demoBtn.setMaximumSize(new Dimension(80, 25));
        demoBtn.setPreferredSize(new Dimension(80, 25));
        demoBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                setVisible(false);
                // Releases only this window, so the rest of the program keeps running in what the
                // label calls evaluation mode.
                dispose();
            }
        });
        pb.add(quitBtn);
        pb.add(demoBtn);
        panel.add(pb);
        
        return panel;
    }
    
    public static void main(String args[])
    {
        // The dialog is already visible when the constructor returns, so the icon is applied after
        // it appears.
        License_dialog dg = new License_dialog("emipa.license.key", 1);
        ImageIcon img = new ImageIcon(getResource("emipa24.png"));
        dg.setIconImage(img.getImage());
    }
}
