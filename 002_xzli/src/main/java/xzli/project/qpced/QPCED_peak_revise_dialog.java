/*
 * Provides a non-modal dialog for editing one fitted peak by hand. The user types a 1-based peak
 * number and presses Show, which loads that peak from process.peakList into the text fields and
 * keeps it in the peak field. Done then writes the edited values back into that same peak object,
 * has process recompute the profile, repaints the profile view and refreshes the viewer's peak
 * table. Done therefore does nothing until Show has picked a peak. Closing the window only hides
 * it, so the dialog and its selection are reused.
 */
package xzli.project.qpced;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class QPCED_peak_revise_dialog extends JDialog{
    /**
     * Labels and fields for the peak number and the four parameters; the parameter fields act as
     * both display and input.
     */
    JLabel peakJLB, positionJLB, heightJLB, fwhmJLB, ratioJLB;
    JTextField peakJTF, positionJTF, heightJTF, fwhmJTF, ratioJTF;
    JButton showBTN, doneBTN;
    QPCED_profile_process process;
    QPCED_viewer viewer;
    QPCED_show_profile profile;
    /**
     * Peak chosen by the last Show; Done edits this object in place, so the change reaches
     * process.peakList directly.
     */
    QPCED_peak peak;
    DecimalFormat formatter1, formatter3;
    
    public QPCED_peak_revise_dialog(JFrame f, QPCED_profile_process process, QPCED_show_profile profile, QPCED_viewer viewer){
        super(f);
        setTitle("To Be Revised");
        this.process = process;
        this.profile = profile;
        this.viewer = viewer;
        setModal(false);
        getContentPane().add(createPanel());
        pack();
        // Adds 10 pixels of padding in each direction around the packed size.
        setSize(this.getWidth()+10, this.getHeight()+10);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the dialog to the right of a centred frame; e.g. screen 1920, frame 800, dialog
        // 300 gives x = 960 + 400 + 150 = 1510, past the frame's right edge at 1360.
        setLocation((int) screen.getWidth()/2 + f.getWidth()/2 + this.getWidth()/2, 
                    (int) screen.getHeight()/2 - this.getHeight()/2);
        setVisible(false);
        // The window listener below hides the dialog instead of disposing it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);     
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                setVisible(false);
            }
        });         
    }
    
    public JPanel createPanel(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JPanel panel1 = new JPanel();
        TitledBorder tb1 = new TitledBorder(new EtchedBorder(), "Peak parameter");
        panel1.setBorder(tb1);
        panel1.setLayout(new GridLayout(2, 4));
        JPanel panel2 = new JPanel();
        
        peakJLB = new JLabel("Peak No.", JLabel.CENTER);
        positionJLB = new JLabel("Position", JLabel.CENTER);
        heightJLB = new JLabel("Height", JLabel.CENTER);
        fwhmJLB = new JLabel("FWHM", JLabel.CENTER);
        ratioJLB = new JLabel("G::L", JLabel.CENTER);
        
        peakJTF = new JTextField();
        peakJTF.setAlignmentY(JTextField.BOTTOM_ALIGNMENT);
        peakJTF.setMinimumSize(new Dimension(30, 25));
        peakJTF.setPreferredSize(new Dimension(30, 25));
        positionJTF = new JTextField();
        heightJTF = new JTextField();
        fwhmJTF = new JTextField();
        ratioJTF = new JTextField();
        
        // ".#" shows at most one decimal and no leading zero, so 0.5 appears as ".5", which
        // parseDouble in Done still reads back.
        formatter1 = new DecimalFormat(".#");
        formatter3 = new DecimalFormat(".###");
        
        showBTN = new JButton("Show");
        showBTN.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                int i = Integer.parseInt(peakJTF.getText());
                // Numbers outside 1..peakList.size() are ignored and leave the earlier selection
                // and fields as they were.
                if((i >= 1) && (i <= process.peakList.size())){
                    peak = process.peakList.get(i-1);
                    positionJTF.setText(formatter1.format(peak.position));
                    heightJTF.setText(formatter1.format(peak.height));
                    fwhmJTF.setText(formatter1.format(peak.fwhm));
                    ratioJTF.setText(formatter3.format(peak.ratio));
                }
            }                    
        });
        
        doneBTN = new JButton("Done");
        doneBTN.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(peak != null){
                    // Fields are assigned in order, so if one fails to parse, the ones before it
                    // are already changed and the rest keep their old values.
                    try{
                        peak.position = Double.parseDouble(positionJTF.getText());
                        peak.height = Double.parseDouble(heightJTF.getText());
                        peak.fwhm = Double.parseDouble(fwhmJTF.getText());
                        peak.ratio = Double.parseDouble(ratioJTF.getText());
                    }catch(Exception ee){
                        System.out.println("In QPCED_adjust: " + ee);
                    }
                    // Recalculation and refresh run even after a parse failure, so partial edits
                    // are still applied.
                    process.calcProfile();
                    profile.repaint();
                    viewer.peakPanel.updatePeakListTable();
                }
            }            
        });
  
        // With a 2x4 grid, the first four adds fill the label row and the next four put each field
        // under its label.
        panel1.add(positionJLB);
        panel1.add(heightJLB);
        panel1.add(fwhmJLB);
        panel1.add(ratioJLB);
        panel1.add(positionJTF);
        panel1.add(heightJTF);
        panel1.add(fwhmJTF);
        panel1.add(ratioJTF);
        
        panel2.add(peakJLB);
        panel2.add(peakJTF);
        panel2.add(showBTN);
        panel2.add(doneBTN);
        
        panel.add(panel1);
        panel.add(panel2);
        
        return panel;
    }
    
    /**
     * Shows the dialog standalone with a fresh viewer and profile but no profile process.
     */
    public static void main(String[] args){
        JFrame frame = new JFrame();
        ImageIcon icon = new ImageIcon(QPCED_peak_revise_dialog.class.getResource("qpced.gif"));
        frame.setIconImage(icon.getImage());
        QPCED_viewer  viewer = new QPCED_viewer(null, 10, 10, 100, 600);
        QPCED_show_profile profile = new QPCED_show_profile(100, viewer);
        QPCED_peak_revise_dialog revise_dialog = new QPCED_peak_revise_dialog(frame, null, profile, viewer);
        revise_dialog.setVisible(true);
    }
}
