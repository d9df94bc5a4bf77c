/*
 * Modal dialog that shows the program's title, author, credits and license notice as a single
 * framed column of labels, with a footer line below it. Modality is set before setVisible(true),
 * so the constructor blocks at that call until the dialog is closed. setDefaultCloseOperation
 * therefore runs only after the window is already hidden by the default hide-on-close action.
 */
package xzli.project.qsaed;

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

public class qsaedVersion extends JDialog {
    public qsaedVersion(JFrame frame) {
        super(frame);
        setTitle(" Version of QSAED ");
        setModal(true);
        getContentPane().add(createPanel());
        // The size must be set first, because setLocationRelativeTo(null) centres the window on
        // the screen based on its current size.
        setSize(400, 400);
        setLocationRelativeTo(null);
        setVisible(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public JPanel createPanel() {
        JPanel panel = new JPanel();
        // fontBig is italic and fontBigPlain is bold; fontBigPlain styles the two title lines.
        Font fontBig = new Font("TimesRoman", Font.ITALIC, 18);
        Font fontBigPlain = new Font("TimesRoman", Font.BOLD, 22);
        Font fontMedium = new Font("TimesRoman", Font.PLAIN, 18);
        Font fontSmall  = new Font("TimesRoman", Font.PLAIN, 12);

        JPanel panel2 = new JPanel();
        panel2.setPreferredSize(new Dimension(360, 300));
        // Ten rows for the ten components added below, three of them empty labels that act as
        // spacers.
        panel2.setLayout(new GridLayout(10, 1));
        // An etched border with an empty title draws only an outline around the column.
        panel2.setBorder(new TitledBorder(new EtchedBorder(), "" ));

        JLabel JLB1 = new JLabel("Quantification and Processing of", SwingConstants.CENTER); 
        JLB1.setFont(fontBigPlain);
        JLabel JLB2 = new JLabel("SAED Patterns", SwingConstants.CENTER); 
        JLB2.setFont(fontBigPlain);
        JLabel JLB21 = new JLabel("Designed and written by Dr. A. Sample", SwingConstants.CENTER); 
        JLB21.setFont(fontBig);
        JLabel JLB22 = new JLabel("QSAED6", SwingConstants.CENTER);
        JLB22.setFont(fontMedium); JLB22.setForeground(Color.BLUE);
        JLabel JLB23 = new JLabel("EXAMPLESOFT computer software", SwingConstants.CENTER); 
        JLB23.setFont(fontMedium); JLB23.setForeground(Color.BLUE);
        JLabel JLB3 = new JLabel("The software is bonded to the terms of the license agreement.", SwingConstants.CENTER);
        JLabel JLB4 = new JLabel("By using the software, you agree to these terms.", SwingConstants.CENTER);
        JLB3.setFont(fontSmall); JLB4.setFont(fontSmall);
        JLabel JLB5 = new JLabel("EXAMPLESOFT computer software", SwingConstants.CENTER); 

        panel2.add(JLB1);
        panel2.add(JLB2);
        panel2.add(new JLabel(""));
        panel2.add(JLB21);
        panel2.add(new JLabel(""));
        panel2.add(JLB22);
        panel2.add(JLB23);
        panel2.add(new JLabel(""));
        panel2.add(JLB3);
        panel2.add(JLB4);        

        JPanel panel3 = new JPanel();
        panel3.add(new JLabel("updated on June 03, 2024"));

        // The outer panel uses FlowLayout, so panel2 keeps its 360 by 300 preferred size and
        // panel3 wraps onto the row beneath it inside the 400-wide dialog.
        panel.add(panel2);
        panel.add(panel3);
        return panel;
    }

    /**
     * Preview entry point: the hidden frame only supplies the icon and serves as the owner, and
     * the constructor itself shows the dialog.
     */
    public static void main(String args[]) {
        JFrame frame = new JFrame();
        frame.setIconImage(new ImageIcon(qsaedVersion.class.getResource("qsaed.png")).getImage());

        new qsaedVersion(frame);
    }
    
}
