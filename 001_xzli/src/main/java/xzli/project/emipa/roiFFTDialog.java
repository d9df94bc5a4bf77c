/*
 * Builds a non-modal, hide-on-close dialog for the region of interest drawn on an fftDisplayPanel,
 * together with TIFF output settings. Its controls write straight into the FFT panel's public
 * fields roi_bool, roi_percent, roi_color, bit and ppi, and repaint where the drawing changes. The
 * dialog keeps no copy of these values. Save hands off to the owning hremImagePanel's save(2) and
 * leaves the dialog open, so what gets saved depends on the fields these edits have already set.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class roiFFTDialog extends JDialog {

    hremImagePanel imagePanel;

    fftDisplayPanel fftPanel;
    JCheckBox fft_roiJCB;

    JSlider fft_precentJSD;
    JRadioButton JRB8bits, JRB16bits, JRB24bits;
    JLabel ppiJLB; //ppi
    JLabel grayscaleJLB, colorJLB;
    JTextField ppiJTF; //ppi
    JButton fft_colorJBT;
    JButton fft_saveJBT;

    public roiFFTDialog(JFrame p, hremImagePanel imagePanel) {
        super(p);
        this.setTitle("ROI on FFT/IFFT)");
        this.imagePanel = imagePanel;
        // Taken from the image panel once; the image panel itself is kept as well, because Save
        // goes through it.
        fftPanel = imagePanel.fftPanel;
        this.setModal(false);
        getContentPane().add(createPanel());

        this.pack();
        // The width is fixed at 220 pixels whatever pack chose, while the height keeps the packed
        // value plus 20.
        this.setSize(220, this.getHeight() + 20);
        this.setLocation(
                ((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2) - this.getWidth() / 2 + 150, 50);
        this.setVisible(false);
        // Closing only hides the window, so the dialog and its settings can be shown again
        // unchanged.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });
    }
    /**
     * Resolves against roiDialog, which is in this same package, so the lookup matches what this
     * class's own would give.
     */
    private static URL getResource(String filename) {
        return roiDialog.class.getResource(filename);
    }
    public JPanel createPanel(){

        //-------0 ROI information (4)
        JPanel roi_panel = new JPanel();
        fft_roiJCB = new JCheckBox("Show region of interest", false);
        fft_roiJCB.setToolTipText("Update to the full area");
        fft_roiJCB.setSelected(false);
        fft_roiJCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AbstractButton abstractButton = (AbstractButton) e.getSource();
                // The FFT panel's roi_bool mirrors the check state on each click, and the repaint
                // shows or hides the box at once.
                fftPanel.roi_bool =(abstractButton.getModel().isSelected());
                fftPanel.repaint();
            }
        });
        JPanel fftRoiPanel00 = new JPanel(); //roi_bool
        fftRoiPanel00.add(fft_roiJCB);
        roi_panel.add(fftRoiPanel00);

        //------1. ROI size
        JPanel fftRoiPanel01 = new JPanel();
        fftRoiPanel01.setLayout(new BoxLayout(fftRoiPanel01, BoxLayout.PAGE_AXIS));
        JLabel fft_ratio_jlb = new JLabel("Adjust the ROI size to 95%.", SwingConstants.CENTER);
        fft_precentJSD = new JSlider(0, 100, 95);
        fft_precentJSD.setPreferredSize(new Dimension(160, 25));
        fft_precentJSD.addChangeListener( e->{
                int t = fft_precentJSD.getValue();
                fft_ratio_jlb.setText("Adjust the ROI size to " + t + "%.");
                // The cast applies to t before dividing, so a value of 95 gives roi_percent 0.95
                // rather than integer 0.
                fftPanel.roi_percent = (double) t/100;
                fftPanel.repaint();
        });

        JPanel fftRoiPanel1x = new JPanel(); //area setting 2x1
        fftRoiPanel1x.setBorder(new TitledBorder(new EtchedBorder(), "Rectangle area"));
        // Two rows and one column: the label sits above the slider, and each takes half the
        // height.
        fftRoiPanel1x.setLayout(new GridLayout(2, 1));

        fftRoiPanel1x.add(fft_ratio_jlb);
        fftRoiPanel1x.add(fft_precentJSD);
        fftRoiPanel01.add(fftRoiPanel1x);

        //------2. TIFF
        JPanel subPanel0x = new JPanel();
        subPanel0x.setBorder(new TitledBorder(new EtchedBorder(), "TIFF parameter"));
        subPanel0x.setLayout(new BoxLayout(subPanel0x, BoxLayout.PAGE_AXIS));
// 1. radiobutton
        JRB8bits = new JRadioButton("8-bit");
        JRB8bits.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                fftPanel.bit = 8;
            }
        });
        JRB16bits = new JRadioButton("16-bit");
        JRB16bits.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                fftPanel.bit = 16;
            }
        });
        // Each radio button writes its depth into fftPanel.bit only when clicked; the preselected
        // RGB button does not write 24 by itself, so bit keeps the panel's own starting value
        // until a choice is made.
        JRB24bits = new JRadioButton("RGB", true);
        JRB24bits.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                fftPanel.bit = 24;
            }
        });
        // The group keeps the three choices exclusive even though they sit in two different rows.
        ButtonGroup bitgroup = new ButtonGroup();
        bitgroup.add(JRB8bits);
        bitgroup.add(JRB16bits);
        bitgroup.add(JRB24bits);

// 2. label
        grayscaleJLB = new JLabel("Grayscale");
        colorJLB = new JLabel("Color");

        ppiJLB = new JLabel("PPI ");
        // Starts at 300, but fftPanel.ppi is set only once the text is edited.
        ppiJTF = new JTextField("300", 3);
        ppiJTF.getDocument().addDocumentListener(new DocumentListener(){
            @Override
            public void changedUpdate(DocumentEvent arg0) {}
            @Override
            public void removeUpdate(DocumentEvent arg0) {
                // Clearing the field leaves ppi at its last value and shows no warning; deleting
                // one digit of 300 sets it to 30.
                if(!ppiJTF.getText().isEmpty()) update();
            }
            @Override
            public void insertUpdate(DocumentEvent arg0) { update();}
            public void update(){
                try {
                    // Each keystroke parses the whole text, so typing 600 into an empty field
                    // writes 6, then 60, then 600; text that is not an integer, such as 6a, raises
                    // the warning and keeps the last good value.
                    int n = Integer.valueOf(ppiJTF.getText());
                    fftPanel.ppi = n;
                } catch (NumberFormatException e) {
                    warningDialog();
                }
            }
        });

        // The color row holds the RGB choice and the PPI field; the grayscale row below holds the
        // 8-bit and 16-bit choices.
        JPanel subPanelTx = new JPanel(); //color
        subPanelTx.add( colorJLB);
        subPanelTx.add( JRB24bits);
        subPanelTx.add( ppiJLB);
        subPanelTx.add( ppiJTF);

        JPanel subPanelT0 = new JPanel(); //grayscale
        subPanelT0.add( grayscaleJLB);
        subPanelT0.add( JRB8bits);
        subPanelT0.add( JRB16bits);
// 6. arrange layout
        subPanel0x.add(subPanelTx);
        subPanel0x.add(subPanelT0);
// 7. arrange layout
        fftRoiPanel01.add(subPanel0x);

        //------3. Button display
        JPanel fftRoiPanel11 = new JPanel();

        fft_colorJBT = new JButton("Color");
        fft_colorJBT.setToolTipText("set the color of the box edge");
        fft_colorJBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color c = Color.blue;
                // Opens on blue whatever the current color is; a cancel returns null and leaves
                // roi_color unchanged, while the repaints still run.
                Color chosen = JColorChooser.showDialog(roiFFTDialog.this, "Select a color", c); // blue
                if (chosen != null) fftPanel.roi_color = chosen;
                fftPanel.repaint();
                roiFFTDialog.this.repaint();
            }
        });
        fftRoiPanel11.add(fft_colorJBT);

        fft_saveJBT = new JButton(" Save");
        fft_saveJBT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Passes the save to the image panel with argument 2 and leaves the dialog open.
                imagePanel.save(2);
            }
        });
        fftRoiPanel11.add(fft_saveJBT);


        //---- All into display
        JPanel fftContainer = new JPanel();
        fftContainer.setLayout(new BorderLayout());
        fftContainer.add(roi_panel, BorderLayout.NORTH);
        fftContainer.add(fftRoiPanel01, BorderLayout.CENTER);
        fftContainer.add(fftRoiPanel11, BorderLayout.SOUTH);

        return fftContainer;
    }
    /**
     * Creates only the last directory of the path when nothing exists there; a false result from
     * mkdir prints nothing, since the message appears only when a call throws.
     */
    public static void makeDir(String dir) {
        File dr = new File(dir);

        try {
            if (!dr.exists()) {
                dr.mkdir();
            }

        } catch (Exception e) {
            System.out.println("cannot create directory: " + dir);
        }
    }
    /**
     * Shown from the PPI listener whenever the field holds text that is not an integer.
     */
    private void warningDialog(){
        JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ",
                "WARNING", JOptionPane.WARNING_MESSAGE);
    }
    private void rangeDialog(String str){
        JOptionPane.showMessageDialog(null, str,"INFO",JOptionPane.INFORMATION_MESSAGE);
    }
    /**
     * Standalone launch: builds a frame, a profile frame and an FFT panel, passes them to a new
     * image panel, and opens this dialog over the frame.
     */
    public static void main(String args[]) {
        JFrame frame = new JFrame();
        frame.setIconImage(new ImageIcon(getResource("ipa24.png")).getImage());
        hremProfileFrame profileFrame = new hremProfileFrame();

        fftDisplayPanel fftPanel = new fftDisplayPanel();
        hremImagePanel imagePane= new hremImagePanel(frame, profileFrame, fftPanel);

        roiFFTDialog dialog = new roiFFTDialog(frame, imagePane);

        dialog.setVisible(true);
    }
}
