/*
 * Modal about dialog showing the program title, credits and license notice. The constructor builds
 * its content with createPanel, sizes it to 400×400, centers it on screen and shows it; because it
 * is modal, setVisible blocks, so construction returns only after the user closes the dialog.
 */
package xzli.project.qpced;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class QPCED_version extends JDialog {

    public QPCED_version(JFrame f)
    {
    	super(f);
    	setTitle("Version of QPCED");
    	setModal(true);
    	getContentPane().add(createPanel());
    	setSize(400,400);
    	setLocationRelativeTo(null);
    	setVisible(true);
    	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public JPanel createPanel()
    {
    	JPanel bigPanel = new JPanel();

        Font fn = new Font("TimesRoman", Font.ITALIC, 18);
        Font fnb = new Font("TimesRoman", Font.BOLD, 22);        
    	Font fnk = new Font("TimesRoman", Font.PLAIN, 18);        
    	Font f10 = new Font("TimesRoman", Font.PLAIN, 12);

    	JPanel desPanel = new JPanel();
    	desPanel.setPreferredSize(new Dimension(360, 300));
    	// Ten rows, matching exactly the ten labels added below, with the empty ones serving as
    	// spacers.
    	desPanel.setLayout(new GridLayout(10,1));
    	desPanel.setBorder(new TitledBorder(new EtchedBorder(),""));

    	// The title lines use the bold 22-point font, the credit line italic 18, the two blue
    	// lines plain 18 and the license lines plain 12.
    	JLabel description = new JLabel("Quantitation and Processing of",SwingConstants.CENTER);
                 description.setFont(fnb);
    	JLabel description2 = new JLabel("PolyCrystalline ED Pattern",SwingConstants.CENTER);
                 description2.setFont(fnb);
    	JLabel designer = new JLabel("Designed and written by Dr. A.B. Sample",SwingConstants.CENTER);
        designer.setFont(fn);
    	JLabel author = new JLabel("QPCED6d",SwingConstants.CENTER);
        author.setFont(fnk);
    	author.setForeground(Color.BLUE);
    	JLabel exe = new JLabel("EXAMPLESOFT computer software",SwingConstants.CENTER);
        exe.setFont(fnk);
        exe.setForeground(Color.BLUE);
    	JLabel license1 = new JLabel("The software is bonded to the terms of the license agreement.",SwingConstants.CENTER);
    	JLabel license2 = new JLabel("By using the software, you agree to these terms.",SwingConstants.CENTER);
    	license1.setFont(f10);
    	license2.setFont(f10);
    	JLabel blank = new JLabel("EXAMPLESOFT computer software",SwingConstants.CENTER);                           
    	desPanel.add(description);
    	desPanel.add(description2);
    	desPanel.add(new JLabel(""));
    	desPanel.add(designer);
    	desPanel.add(new JLabel(""));
    	desPanel.add(author);
        desPanel.add(exe);
        desPanel.add(new JLabel(""));
    	desPanel.add(license1);
    	desPanel.add(license2);

        
    	// The date label sits in its own panel below the description, both placed by bigPanel's
    	// default flow layout.
    	JPanel cpPanel = new JPanel();
        JLabel copyright = new JLabel("Updated on October 19, 2024");
        cpPanel.add(copyright);
        bigPanel.add(desPanel);
        bigPanel.add(cpPanel);

        return bigPanel;
    }
    
    /*
     * Below is for TEST only!
     */
    
    public static void main(String[] args)
    {
    	// Test entry point: the frame only supplies qpced.gif, loaded from this class's package,
    	// as the owner icon, and constructing the dialog displays it.
    	JFrame frame = new JFrame();
    	frame.setIconImage(new ImageIcon(QPCED_version.class.getResource("qpced.gif")).getImage());
        QPCED_version dd = new QPCED_version(frame);
    }
    
}
