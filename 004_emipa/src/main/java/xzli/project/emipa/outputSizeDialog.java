/*
 * Provides a non-modal dialog that edits region-of-interest and TIFF output settings held in the
 * image panel's hrem.paramCurr. A checkbox toggles the panel's showFrame flag, and three text
 * fields parse each edit as an integer and write it straight into paramCurr, repainting the panel
 * for width and height. Closing, by the Close button or the window's close box, only hides the
 * dialog and copies paramCurr's width, height and ppi into paramPrev, so the dialog can be shown
 * again with its fields intact. Unparseable input raises a warning box and leaves the stored value
 * unchanged.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings({"serial", "unused"})
public class outputSizeDialog extends JDialog {

JCheckBox roiJCB;
JTextField widthJTF, heightJTF, ppiJTF;
JLabel gscaleJLB;
JSlider gscaleJSD;
JButton closeJBT;
// Every listener here writes to this panel's hrem parameters or showFrame flag, so it has to be
// non-null for them to run.
hremImagePanel imagePanel;
public outputSizeDialog (JFrame ownerFrame, hremImagePanel imagePanel) {
        super(ownerFrame);
        setTitle("ROI and TIFF");
        this.imagePanel = imagePanel;
        setModal(false);
        getContentPane().add(createPanel());
        setSize(220, 220);
        // Centres the dialog horizontally, shifts it 150 pixels right and 50 down; on a
        // 1920-pixel-wide screen x is 960 - 110 + 150 = 1000.
        setLocation(((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth())/2 - getWidth()/2 + 150, 50);
        setVisible(false);
        // Default closing is disabled so the listener below handles it, hiding instead of
        // disposing and saving current values as the previous ones.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                        setVisible(false);
                        outputSizeDialog.this.imagePanel.hrem.paramPrev.width  = outputSizeDialog.this.imagePanel.hrem.paramCurr.width;
                        outputSizeDialog.this.imagePanel.hrem.paramPrev.height = outputSizeDialog.this.imagePanel.hrem.paramCurr.height;
                        outputSizeDialog.this.imagePanel.hrem.paramPrev.ppi    = outputSizeDialog.this.imagePanel.hrem.paramCurr.ppi;
                 }
        });
}

// Looks the name up relative to this class's package; Class.getResource returns null when nothing
// is found.
private static URL getResource( String str ) {
        return ( outputSizeDialog.class.getResource(str) );
}


public JPanel createPanel( ) {


        //----------------------------------------------------------------------
        JPanel declinePanel = new JPanel();
        roiJCB =  new JCheckBox("Show ROI" );
        roiJCB.setSelected(false);
        roiJCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent a) {
                        AbstractButton b = (AbstractButton)a.getSource();
                        // Copies the checkbox state into showFrame and repaints so the ROI frame
                        // appears or disappears at once.
                        imagePanel.showFrame = b.getModel().isSelected() ? true : false;
                        imagePanel.repaint();
                }
        });
        declinePanel.add(roiJCB);
        //----------------------------------------------------------------------

        JPanel sizePanel = new JPanel();
        sizePanel.setBorder(new TitledBorder(new EtchedBorder(), "ROI size & TIFF PPI"));
        //----------------------------------------------------------------------
        widthJTF = new JTextField("750", 3);
        heightJTF= new JTextField("550", 3);
        ppiJTF = new JTextField("300", 3);
        ppiJTF.setToolTipText("to save the image in tif format");


        widthJTF.getDocument().addDocumentListener(
                new DocumentListener() {
                        public void changedUpdate( DocumentEvent e) {}
                        // A deletion that empties the field skips parsing, so clearing it to
                        // retype gives no warning and keeps the old value; insertions always
                        // parse.
                        public void removeUpdate( DocumentEvent e) { if (widthJTF.getText().trim().length() > 0) update(); }
                        public void insertUpdate( DocumentEvent e) { update(); }
                        public void update() {

                                // Each keystroke reparses the whole text and uses its first
                                // whitespace-separated token: deleting the 0 from "750" stores 75
                                // at once, while "75x" shows the warning and leaves output_width
                                // unchanged.
                                StringTokenizer st = new StringTokenizer(widthJTF.getText());
                                try {
                                        int num = Integer.parseInt(st.nextToken());
                                        imagePanel.hrem.paramCurr.output_width = num;
                                        imagePanel.repaint();
                                }
                                catch( NumberFormatException err) {
                                        warningDialog();
                                }
                        }
                });

                //----------------------------------------------------------------------
                heightJTF.getDocument().addDocumentListener(
                new DocumentListener() {
                        public void changedUpdate( DocumentEvent e) {}
                        public void removeUpdate( DocumentEvent e) { if (heightJTF.getText().trim().length() > 0) update(); }
                        public void insertUpdate( DocumentEvent e) { update(); }
                        public void update() {
                                StringTokenizer st = new StringTokenizer(heightJTF.getText());
                                try {
                                        int num = Integer.parseInt(st.nextToken());
                                        imagePanel.hrem.paramCurr.output_height = num;
                                        imagePanel.repaint();
                                }
                        catch( NumberFormatException err) {
                                warningDialog();
                        }
                }
        });
        //----------------------------------------------------------------------
        ppiJTF.getDocument().addDocumentListener(
        new DocumentListener() {
                        public void changedUpdate( DocumentEvent e) {}
                        public void removeUpdate( DocumentEvent e) { if (ppiJTF.getText().trim().length() > 0) update(); }
                        public void insertUpdate( DocumentEvent e) { update(); }
                        public void update() {
                                StringTokenizer st = new StringTokenizer(ppiJTF.getText());
                                try {
                                        int num = Integer.parseInt(st.nextToken());
                                        // A ppi change is stored without repainting the panel.
                                        imagePanel.hrem.paramCurr.ppi = num;
                                } catch( NumberFormatException err) {
                                        warningDialog();
                                }
                        }
        });
        //----------------------------------------------------------------------
        sizePanel.setLayout(new GridBagLayout());
        // One constraints object is reused for every cell with only gridx and gridy changed,
        // giving three rows of right-aligned labels in column 0 and fields in column 1.
        GridBagConstraints c = new GridBagConstraints();

        c.insets = new Insets(1,2,1,2);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.gridx = 0;  c.gridy = 0;
        sizePanel.add(  new JLabel("Width (pixel)", SwingConstants.RIGHT), c);
        c.gridx = 1; c.gridy = 0;
        sizePanel.add(widthJTF, c);
        c.gridx = 0;  c.gridy = 1;
        sizePanel.add(  new JLabel("Height (pixel)", SwingConstants.RIGHT), c);
        c.gridx = 1; c.gridy = 1;
        sizePanel.add(heightJTF, c);
        c.gridx = 0;  c.gridy = 2;
        sizePanel.add(  new JLabel("Pixel per inch", SwingConstants.RIGHT), c);
        c.gridx = 1; c.gridy = 2;
        sizePanel.add(ppiJTF,c );

        //-------------------------------------------------------------------------------
        JPanel closePanel = new JPanel();
        closeJBT= new JButton("Close");
        closeJBT.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent a) {
                        // Same effect as closing the window: hide, then record the current width,
                        // height and ppi in paramPrev.
                        setVisible(false);
                        imagePanel.hrem.paramPrev.width  = imagePanel.hrem.paramCurr.width;
                        imagePanel.hrem.paramPrev.height = imagePanel.hrem.paramCurr.height;
                        imagePanel.hrem.paramPrev.ppi    = imagePanel.hrem.paramCurr.ppi;
                }
        });
        closePanel.add(closeJBT);

//--------------------------------------------------------------------
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(declinePanel, BorderLayout.NORTH);
        mainPanel.add(sizePanel, BorderLayout.CENTER);
        mainPanel.add(closePanel, BorderLayout.SOUTH);

        return mainPanel;
}

// With a null parent, JOptionPane centres the warning on screen rather than on this dialog.
private void warningDialog() {
        JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING", JOptionPane.WARNING_MESSAGE);
}

private void rangeDialog(String message) {
        JOptionPane.showMessageDialog(null, message, "INFO", JOptionPane.INFORMATION_MESSAGE);
        }

// Shows the dialog alone, with an owner frame whose icon is loaded from emipa.gif beside this
// class and no image panel attached.
public static void main( String[] args ) {
        JFrame f = new JFrame();
        f.setIconImage( new ImageIcon(getResource("emipa.gif")).getImage() );
        outputSizeDialog d = new outputSizeDialog( f,  null );
        d.setVisible(true);
}

}
