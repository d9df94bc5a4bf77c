package xzli.jecp;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

//
//
//  AboutDialog to show the version and copyright
//
public class AboutDialog extends JDialog
{
    //  constructor
    public AboutDialog(JFrame frame)
    {
        super(frame);
        setTitle ("About PCED2.0 ");
		ImageIcon icon=null;
		// The image is looked up beside this class's package, and it becomes the owner frame's
		// icon, not the dialog's.
		icon = new ImageIcon (AboutDialog.class.getResource ("landyne.gif"));
		frame.setIconImage (icon.getImage());
        setModal (true);
        getContentPane().add (createPanel());
        setSize (410, 380);
		// A null reference component centres the dialog on the screen.
		setLocationRelativeTo (null);
        setVisible (true);
        setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
    }

    //  create the dialog objects and watchers
    public JPanel createPanel()
    {
        //  create a panel
        JPanel jp = new JPanel();

        //  create the fonts
        Font  f1 = new Font("TimesRoman", Font.ITALIC, 18);
        Font  f2 = new Font("TimesRoman", Font.BOLD, 22);
        Font  f3 = new Font("TimesRoman", Font.PLAIN, 18);
        Font  f4 = new Font("TimesRoman", Font.PLAIN, 12);

        //  create another panel to hold the info
        JPanel jp1 = new JPanel();
        // Ten rows in one column give each added label an equal-height row, and exactly ten
        // components are added below, so the grid fills with no gap.
        jp1.setLayout (new GridLayout(10,1));
        jp1.setBorder (new TitledBorder (new EtchedBorder(), ""));
        // create labels
        JLabel label = new JLabel ("Simulation of PolyCrystalline", SwingConstants.CENTER);
        label.setFont (f2);
        JLabel label1 = new JLabel ("Electron Diffraction Pattern", SwingConstants.CENTER);
        label1.setFont (f2);
        JLabel label2 = new JLabel ("Designed and written by Dr. A.B. Sample", SwingConstants.CENTER);
        label2.setFont (f1);
        JLabel label3 = new JLabel ("PCED2.0", SwingConstants.CENTER);
        label3.setFont (f3);
        label3.setForeground (Color.BLUE);
        JLabel label4 = new JLabel ("Copyright "+'\u00a9'+" 2010 Sample Software", SwingConstants.CENTER);
        label4.setFont (f3);
        label4.setForeground (Color.BLUE);
        JLabel label5 = new JLabel ("This program is licensed under the terms of the license agreement",
                                    SwingConstants.CENTER);
        JLabel label6 = new JLabel ("accompanying the Program. By using the Program, you agree to these terms.",
                                    SwingConstants.CENTER);
        label5.setFont (f4);
        label6.setFont (f4);
        JLabel label7 = new JLabel ("Nebraska Center for Materaials and Nanoscience", SwingConstants.CENTER);
        JLabel label8 = new JLabel ("Univeristy of Nebraska", SwingConstants.CENTER);
        jp1.add(label);
        jp1.add(label1);
        // The empty labels take up full grid rows and serve as vertical spacers between groups of
        // lines.
        jp1.add(new JLabel(""));
        jp1.add(label2);
        jp1.add(new JLabel(""));
        jp1.add(label3);
        jp1.add(label4);
        jp1.add(new JLabel(""));
        jp1.add(label5);
        jp1.add(label6);
        
        //  create the panel to hold the button
        JPanel jp2 = new JPanel();
        JButton button = new JButton("OK");
        button.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent evt)
            {
                // Disposing the modal dialog ends its modal block, so the constructor that showed
                // it can return.
                dispose ();
            }
        });
        jp2.add(new JLabel ("version 2010.06"));
        jp2.add(button);

        //create panel
        jp.add(jp1);
        // The outer panel keeps JPanel's default flow layout, so the info panel and the button row
        // sit in sequence and wrap to a new row when the width is too small for both.
        jp.add(jp2);
        return jp;
    }

    //  main
    public static void main(String[] args)
    {
        JFrame frame = new JFrame();
        // The frame is never shown and serves only as the owner that receives the icon.
        AboutDialog about = new AboutDialog (frame);
    }
}
