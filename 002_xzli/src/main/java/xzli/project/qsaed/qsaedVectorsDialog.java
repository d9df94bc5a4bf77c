/*
 * Non-modal dialog that shows two basic vectors, in pixels and in 1/nm, and the angle between
 * them. They are laid out as a three-by-three grid above an angle label and a Close button. The
 * constructor creates the four vector labels before it builds the panel that places them. Closing
 * by the button or by the window's close box only hides the dialog, so the same instance and its
 * label text survive to be shown again.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class qsaedVectorsDialog extends JDialog {

    qsaedImagePanel imagePanel;
    /**
     * Value cells of the grid; each starts with a question mark as a placeholder.
     */
    JLabel vector1pxJLB, vector1nmJLB, vector2pxJLB, vector2nmJLB;
    JLabel angleJLB = new JLabel("Angle between v1 and v2 = ? \u00b0", SwingConstants.CENTER);
    JTextField ppiJTF;

    JButton  doneJBT;


    public qsaedVectorsDialog() {
        
        setIconImage(new ImageIcon(getResource("qsaed.png")).getImage());
        setTitle("Basic vectors");
        // These must exist before createPanel runs, since it adds them to the grid; otherwise the
        // grid would receive null components.
        this.vector1pxJLB = new JLabel("?", SwingConstants.CENTER);
        this.vector1nmJLB = new JLabel("?", SwingConstants.CENTER);  
        this.vector2pxJLB = new JLabel("?", SwingConstants.CENTER);
        this.vector2nmJLB = new JLabel("?", SwingConstants.CENTER);  

        setModal(false);
        getContentPane().add(createPanel());

        pack();
        // Keeps the packed height plus a 10-pixel margin but fixes the width at 220 pixels.
        setSize( 220, getHeight()+10);
        // On a 1920-pixel-wide screen this gives 960 - 110 + 150 = 1000, so the dialog sits 150
        // pixels right of centre and 50 pixels from the top.
        setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2) - getWidth()/2 + 150 , 50);
        setVisible(false);
        // The default close action is turned off so the listener below decides; it hides rather
        // than disposes, keeping the dialog reusable.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter(){
          public void windowClosing(WindowEvent event){ 
              setVisible(false);
          }
        });

    }

    private static URL getResource(String filename) {
        // Resolves the name relative to this class's package; Class.getResource returns null when
        // no such resource exists.
        Class cl = qsaedVectorsDialog.class;
        return(cl.getResource(filename));
    }


    public JPanel createPanel() {
        JPanel panel0 = new JPanel();// top spacer
        panel0.add( new JLabel("") );

        JPanel panel1 = new JPanel();
        panel1.setLayout( new BoxLayout(panel1, BoxLayout.Y_AXIS) );
        JPanel panel21 = new JPanel();
        panel21.setBorder(new TitledBorder(new EtchedBorder(), "Refinement results" ));
        panel21.setLayout(new BoxLayout(panel21, BoxLayout.Y_AXIS) );

        JPanel panel211 = new JPanel();
        // Rows are header, vector 1 and vector 2; GridLayout fills cells left to right, so each
        // row's add order must match the columns Vector, pixel, 1 / nm.
        panel211.setLayout(new GridLayout(3, 3));
        panel211.add(new JLabel("Vector", SwingConstants.CENTER));
        panel211.add(new JLabel("pixel", SwingConstants.CENTER));
        panel211.add(new JLabel("1 / nm", SwingConstants.CENTER));

        panel211.add( new JLabel("1", SwingConstants.CENTER));
        panel211.add(vector1pxJLB);
        panel211.add(vector1nmJLB);

        panel211.add( new JLabel("2", SwingConstants.CENTER));
        panel211.add(vector2pxJLB);
        panel211.add(vector2nmJLB);

        JPanel panel212 = new JPanel();
        panel212.add(angleJLB);
        panel21.add(panel211);
        panel21.add(panel212);
        panel1.add(panel21); 

        JPanel panel2 = new JPanel();
        doneJBT = new JButton("Close");
        doneJBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hides rather than disposes, the same as the window close handler.
                setVisible(false);
            }
        });
        panel2.add(doneJBT);

        JPanel panel0s = new JPanel();
        panel0s.setLayout(new BorderLayout());
        panel0s.add(panel0, BorderLayout.NORTH);
        panel0s.add(panel1, BorderLayout.CENTER);
        panel0s.add(panel2, BorderLayout.SOUTH);
        return panel0s;
    }


    private void warningDialog(){
        // With a null parent, JOptionPane centres the message on the screen.
        JOptionPane.showMessageDialog(null,"Input format is incorrect  ! ",  "WARNING", JOptionPane.INFORMATION_MESSAGE);  
    }

    // lets the ppi listener show the warning
    static void access$000(qsaedVectorsDialog dialog) {
        dialog.warningDialog();
    }


    /**
     * Preview entry point: the frame only gets the icon and is never shown; only the dialog
     * becomes visible.
     */
    public static void main(String args[]){
        JFrame frame = new JFrame();
        frame.setIconImage(new ImageIcon(getResource("qsaed.png")).getImage());


        new qsaedVectorsDialog().setVisible(true);
    }

}
