/*
 * Shows a non-modal dialog for working out a diffraction camera constant and passing it, with the
 * pattern resolution, to the viewer's peak panel. The Update button reads peak position,
 * resolution and a known d-spacing, derives the camera constant and writes it into the
 * camera-constant field. The Enter button parses resolution and camera constant, stores them on
 * viewer.peakPanel, then has that panel recompute and refresh its peak table before the viewer
 * repaints. Text that will not parse raises a warning box instead of changing anything. Closing
 * the window only hides it, so the same instance and its typed values are reused.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class QPCED_parameter  extends   JDialog
                                    implements  ActionListener{

    Point loc;
    Dimension siz;
    int side_width;

    /**
     * Created in createPanel and read back as text by actionPerformed; values are only numeric
     * once parsed there.
     */
    protected JTextField ccJTF2, ppiJTF2, posJTF, dspJTF;
    JButton updateJBT, enterJBT2;

    /**
     * Target of the Enter button: its peakPanel receives the parsed ppi and cc values.
     */
    QPCED_viewer        viewer;
    QPCED_show_profile  profile;

    public QPCED_parameter(JFrame frame, QPCED_show_profile profile, QPCED_viewer viewer) {

        super(frame);

        setTitle("Calibration & Parameters");
        this.viewer  = viewer;
        this.profile = profile;

        // Non-modal, so the owner frame and viewer stay usable while the dialog is open.
        setModal(false);
        getContentPane().add(createPanel());
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        siz = new Dimension(400, 140);    
        // Left edge starts at the horizontal centre of the screen, 50 pixels below the top.
        loc = new Point((int)dim.getWidth() / 2, 50);
        side_width = 280;
        
        setSize(siz);
        setLocation(loc);
        setVisible(false);
        // Closing hides the dialog instead of disposing it, keeping the fields and their contents
        // for the next time it is shown.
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
         ppiJTF2  = new JTextField("72");
         ccJTF2   = new JTextField("2.5");
        
         posJTF   = new JTextField("100");
         // These defaults agree with each other: Update on 100 px, 72 ppi and 0.709 nm gives
         // 2.501, close to the preset camera constant of 2.5.
         dspJTF   = new JTextField("0.709");

        // push button
        updateJBT  = new JButton("Update");
            updateJBT.setToolTipText("<html>To calibrate <b>Camera Constant</b> from<br>Peak position, Pattern resolution and the known d-spacing</html>");
            updateJBT.addActionListener(this);

        enterJBT2  = new JButton("Enter" );
            enterJBT2.setToolTipText("<html>To upadate <b>Camera Constant</b><br>for the calculation of d-spacings (nm).</html>"); 
            enterJBT2.addActionListener(this);


        // Panel

        JPanel main_panel = new JPanel();
            main_panel.setLayout(new BorderLayout());

            JPanel panel_compact = new JPanel();
                panel_compact.setLayout(new BorderLayout());
                
                JPanel p = new JPanel();
                p.setLayout(new GridLayout(1, 2));

                JPanel panel_camc = new JPanel();
                    panel_camc.setBorder(new TitledBorder(new EtchedBorder(), "Camera Constant Calibration"));
                    panel_camc.setLayout(new BoxLayout(panel_camc, BoxLayout.X_AXIS));
                
                    JPanel pLeft = new JPanel();
                            pLeft.setLayout(new GridLayout(2, 1));
                        pLeft.add( new JLabel("Peak position (pixel) ", JLabel.CENTER));
                        pLeft.add( new JLabel("Known d-spacing (nm)", JLabel.CENTER));

                    JPanel pRight = new JPanel();
                            pRight.setLayout(new GridLayout(2, 1));
                        pRight.add(posJTF);
                        pRight.add(dspJTF);

                panel_camc.add(pLeft);
                panel_camc.add(pRight);

                JPanel panel_ds = new JPanel();
                    panel_ds.setBorder(new TitledBorder(new EtchedBorder(), "d-Spacing Parameter"));
                    panel_ds.setLayout(new BoxLayout(panel_ds, BoxLayout.X_AXIS));
                
                    JPanel pLeft2 = new JPanel();
                            pLeft2.setLayout(new GridLayout(2, 1));
                        pLeft2.add( new JLabel("Pattern Resolution (ppi)", JLabel.CENTER));
                        pLeft2.add( new JLabel("Camera Const. (cm\u00B7nm)", JLabel.CENTER));

                    JPanel pRight2 = new JPanel();
                            pRight2.setLayout(new GridLayout(2, 1));
                        pRight2.add(    ppiJTF2);
                        pRight2.add(     ccJTF2);

                panel_ds.add(pLeft2);
                panel_ds.add(pRight2);
                
            p.add(panel_camc);
            p.add(panel_ds);


                JPanel p1  = new JPanel();
                    // Empty labels fill the first and third cells, so the two buttons sit in the
                    // second and fourth quarters of the row.
                    p1.setLayout(new GridLayout(1, 4));
                    p1.add(new JLabel());
                    p1.add(updateJBT);
                    p1.add(new JLabel());
                    p1.add(enterJBT2);

            // The string names match the BorderLayout.CENTER and BORDER.SOUTH constraint values.
            panel_compact.add(p,  "Center");
            panel_compact.add(p1, "South");

        main_panel.add(panel_compact);
        return main_panel;
    }

    public void actionPerformed(ActionEvent e) {
    
        // Any exception from either branch, whether a failed parse or one thrown inside the viewer
        // calls, ends here and shows the same warning; an Update that fails leaves the
        // camera-constant field untouched.
        try{
            if (e.getSource()==updateJBT){

                double ppi = Double.parseDouble(   ppiJTF2.getText() );
                double pos = Double.parseDouble(   posJTF.getText() );
                double spc = Double.parseDouble(   dspJTF.getText() );

                // Position over ppi gives inches, times 2.54 gives centimetres, times the
                // d-spacing in nm gives cm·nm; for 100 px, 72 ppi and 0.709 nm: 254 / 72 = 3.528
                // cm, times 0.709 = 2.501. A ppi of 0 throws nothing here and yields an infinite
                // or NaN result.
                double cam = spc * (pos * 2.54) / ppi;

                // Keeps at most three decimals with no leading zero, so 0.5 shows as ".5", which
                // Double.parseDouble still accepts when Enter is pressed.
                NumberFormat nf = new DecimalFormat(".###");
                ccJTF2.setText(nf.format(cam));

            }

            if (e.getSource()==enterJBT2){
                // Both fields are assigned before update_PPI_CC and the table refresh so those
                // calls see the new values; if cc fails to parse, ppi has already been stored.
                viewer.peakPanel.ppi = Double.parseDouble(   ppiJTF2.getText() );
                viewer.peakPanel.cc  = Double.parseDouble(    ccJTF2.getText() );

                viewer.peakPanel.update_PPI_CC();

                viewer.peakPanel.updatePeakListTable();

                viewer.repaint();
                
            }
            
        }catch (Exception er){ requireNumDialog(); }
    }

    /**
     * A null parent centres the modal message on the screen rather than on this dialog.
     */
    protected void requireNumDialog() {
        JOptionPane.showMessageDialog(null,
                "Wrong on the input!\nTry again (number required).",
                "Warning",
                JOptionPane.ERROR_MESSAGE );
    }    // The following main allows you to run this dialog directly

    /**
     * Runs the dialog on its own with a bare frame and a freshly built viewer.
     */
    public static void main(String[] args) {

        JFrame frame = new JFrame();
            frame.setIconImage( new ImageIcon(QPCED_parameter.class.getResource("l-lamda.gif")).getImage());

        QPCED_viewer viewer= new QPCED_viewer(frame, 100, 100, 100, 100);            
        // No profile is supplied; only the viewer is used by the button handling.
        JDialog start_pg = new QPCED_parameter(frame, null, viewer);
            start_pg.setVisible(true);
    }
}
