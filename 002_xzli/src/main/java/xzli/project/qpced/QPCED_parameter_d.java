/*
 * Provides a small parameter dialog whose content swaps between a compact card (resolution, camera
 * constant) and an extended card (position, resolution, d-spacing, camera constant, calculate). A
 * CardLayout holds both cards, and the flg field records which one is showing. Each press of
 * either toggle button flips the card and widens or narrows the window by side_width while keeping
 * its right edge in place. Closing hides the dialog rather than disposing it.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class QPCED_parameter_d  extends   JDialog
                                    implements  ActionListener{

    /**
     * Container for both cards; cl is its layout, fetched once in createPanel and used by
     * actionPerformed to switch cards.
     */
    JPanel cards;
    CardLayout cl;

    final static String  call1   = "compacted panel";      // Card 1
    final static String  call2   = "extended panel";       // Card 2

    /**
     * Starts at 2 because createPanel shows the compact card first; actionPerformed relies on it
     * matching the visible card.
     */
    int flg = 2;   // 2: compacted panel shown, 1: extended panel shown

    Point loc;
    Dimension siz;
    int side_width;

    private JTextField ccJTF1, ppiJTF1, ccJTF2, ppiJTF2, posJTF, dspJTF;
    JButton cardJBT1, okJBT1,  runJBT, cardJBT2, okJBT2;

    public QPCED_parameter_d(JFrame frame ) {

        super(frame);
        setTitle("Parameters");

        setModal(false);
        getContentPane().add(createPanel());
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        siz = new Dimension(280, 150);    
        // Starts 220 pixels right of the screen's horizontal centre, 50 pixels from the top.
        loc = new Point((int)dim.getWidth() / 2 + 220, 50);
        // Equal to the initial width, so the first expansion takes the window from 280 to 560
        // pixels wide.
        side_width = 280;
        
        setSize(siz);
        setLocation(loc);
        setVisible(false);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        }
                );
    }

    /**----------------------------------------------------------*/
    /** This method creates an new panel, b ready to be used by the constructor.                         */
    /**----------------------------------------------------------*/
    public JPanel createPanel() {

        // data field
         ppiJTF1  = new JTextField("72");
         ccJTF1   = new JTextField("25");

         ppiJTF2  = new JTextField("72");
         ccJTF2   = new JTextField("25");

         posJTF   = new JTextField("0");
         dspJTF   = new JTextField("0,0000");

        // push button
        cardJBT1  = new JButton("< >");
         okJBT1  = new JButton("OK"  );

        runJBT  = new JButton("CALCULATE");
         
        cardJBT2  = new JButton("> <");
         okJBT2  = new JButton("OK"  );


        // Panel
        
        JPanel panSE1 = new JPanel();
            panSE1.setLayout(new BorderLayout());

            // normal panel to add 
            JPanel panel1 = new JPanel();
                panel1.setBorder(new TitledBorder(new EtchedBorder(), "Input Parameter"));
                panel1.setLayout(new GridLayout(3, 2));
                
                panel1.add(new JLabel("Pattern Resol. (ppi)", JLabel.CENTER));
                panel1.add(    ppiJTF1 );

                panel1.add(new JLabel("Cam. Const. (cm\u00B7nm)", JLabel.CENTER));
                panel1.add(     ccJTF1 );

                panel1.add(     cardJBT1 );
                panel1.add(     okJBT1 );
                // Only the two toggle buttons are registered with this listener, which is why
                // actionPerformed needs no source check.
                cardJBT1.addActionListener(this);


            // extend panel to add
            JPanel panel2 = new JPanel();
                panel2.setBorder(new TitledBorder(new EtchedBorder(), "Determine Camera Constant"));
                panel2.setLayout(new GridLayout(3, 4));
                                
                panel2.add(new JLabel("Position (pixel)", JLabel.CENTER));
                panel2.add(    posJTF );

                panel2.add(new JLabel("Pattern Resol. (ppi)", JLabel.CENTER));
                panel2.add(    ppiJTF2 );

                panel2.add( new JLabel("D-spacing (nm)", JLabel.CENTER));
                panel2.add(    dspJTF );

                panel2.add( new JLabel("Cam. Const. (cm\u00B7nm)", JLabel.CENTER));
                panel2.add(     ccJTF2 );    
                
                panel2.add( new JLabel());
                panel2.add( runJBT );
        
                panel2.add( cardJBT2 );
                panel2.add( okJBT2 );
                cardJBT2.addActionListener(this);

            // add both panel to cards, and added cards to panSE1

            cards = new JPanel(new CardLayout());
            // The card names are the keys that cl.show uses to pick a card.
            cards.add(panel1, call1);
            cards.add(panel2, call2);

            panSE1.add(cards, "Center");

            // show the compacted card first
            cl = (CardLayout) cards.getLayout();
            cl.show(cards,  call1);


        return panSE1;
    }

    /**
     * Every event flips the state, whichever toggle button sent it.
     */
    public void actionPerformed(ActionEvent e) {

        if (flg ==1){
            cl.show(cards,  call1);
            flg = 2;
            cardJBT1.setLabel("< >");

            // Current size and position are read again on each toggle, so the user's own resizing
            // or moving is kept.
            siz = getSize();
            loc = getLocation();
            // Shrinks width and shifts right by the same amount, keeping the right edge fixed: x =
            // 400, width 560 becomes x = 680, width 280.
            setSize(siz.width - side_width, siz.height);
            setLocation(loc.x + side_width, loc.y);


         } else {

            cl.show(cards,  call2);
            flg = 1;
            cardJBT2.setLabel("> <");

            siz = getSize();
            loc = getLocation();
            // Grows width and shifts left by the same amount: x = 680, width 280 becomes x = 400,
            // width 560, with the right edge still at 960.
            setSize(siz.width + side_width, siz.height);
            setLocation(loc.x - side_width, loc.y);

        }

    }

    // The following main allows you to run this dialog
    // directly

    public static void main(String[] args) {
        
        // Built with no owner frame, for standalone runs.
        JDialog start_pg = new QPCED_parameter_d(null);
                start_pg.setVisible(true);
        
    }

}
