/*
 * Builds a non-modal, hide-on-close dialog whose two tabs edit the region-of-interest settings of
 * an hremImagePanel and of the fftDisplayPanel that panel holds. Each control writes its value
 * straight into public fields of those panels: roi_bool, roi_x, roi_y, roi_w, roi_h and roi_color
 * on the image panel, and roi_bool, roi_percent and roi_color on the FFT panel. It then asks that
 * panel to repaint, so the dialog keeps no copy of the settings. The image panel must already hold
 * its hrem image when the dialog is built, because the spinner ranges are sized from it once. The
 * Save buttons only hide the dialog.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class roiDialog extends JDialog {

        /**
         * Receives every Image-tab edit; its hrem width and height size the spinners, and its
         * fftPanel is the target of the FFT tab.
         */
        hremImagePanel imagePanel;
        JLabel ppiLabel;
        JSlider ppiSlider;

        JCheckBox img_roiJCB;
        SpinnerModel img_x_model, img_y_model, img_w_model, img_h_model;
        JSpinner img_x_spinner, img_y_spinner, img_w_spinner, img_h_spinner;

        JButton img_colorJBT;
        JButton img_saveJBT;

        /**
         * Copied from imagePanel.fftPanel once in the constructor, so a later reassignment of that
         * field on the image panel does not reach this dialog.
         */
        fftDisplayPanel fftPanel;
        JCheckBox fft_roiJCB;
        JSlider fft_precentJSD;
        JButton fft_colorJBT;
        JButton fft_saveJBT;

        /**
         * The content is built and packed before the size and location are set, because both are
         * read back from the packed layout; 20 pixels are then added to the packed height.
         */
        public roiDialog(JFrame p, hremImagePanel imagePanel) {
            super(p);
            this.setTitle("Region of Interest (ROI)");
            this.imagePanel = imagePanel;
            fftPanel = this.imagePanel.fftPanel;
            this.setModal(false);
            getContentPane().add(createPanel());

            this.pack();
            this.setSize(this.getWidth(), this.getHeight() + 20);
            // Centers the dialog horizontally, shifts it 150 pixels right, and places it 50 pixels
            // from the top; on a 1920-pixel-wide screen a 300-pixel dialog lands at x = 960 - 150
            // + 150 = 960.
            this.setLocation(
                    ((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2) - this.getWidth() / 2 + 150, 50);
            this.setVisible(false);
            // Closing only hides the window, so the same dialog and its control values survive and
            // can be shown again.
            this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            this.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    setVisible(false);
                }
            });
        }
        /**
         * Looks the file up on the classpath relative to this class's package and returns null if
         * it is absent.
         */
        private static URL getResource(String filename) {
            return roiDialog.class.getResource(filename);
        }
    /**
     * Builds both tabs and keeps their controls in fields; it reads imagePanel.hrem at once, so
     * the image must be loaded before the dialog is constructed.
     */
    public JTabbedPane createPanel(){

        //-------image ROI information (4)
        JPanel roi_panel = new JPanel();
        img_roiJCB = new JCheckBox("Show region of interest", false);
        img_roiJCB.setSelected(false);
        img_roiJCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AbstractButton abstractButton = (AbstractButton) e.getSource();
                // The panel's roi_bool follows the check state on every click, and the repaint
                // makes the frame box appear or vanish at once.
                imagePanel.roi_bool = (abstractButton.getModel().isSelected());
                imagePanel.repaint();
            }
        });
        JPanel roiPanel00 = new JPanel(); //roi_bool
        roiPanel00.add(img_roiJCB);
        roi_panel.add(roiPanel00);

        JPanel roiPanel01 = new JPanel(); // image parameter
        roiPanel01.setLayout(new BoxLayout(roiPanel01, BoxLayout.PAGE_AXIS));

        JPanel roiPanel10 = new JPanel(); // area setting
        roiPanel10.setBorder(new TitledBorder(new EtchedBorder(), "Rectangle area"));
        // The center spinner spans minus to plus half the image width, halved in integer
        // arithmetic: for a width of 513 that is -256..256, starting at 0 in steps of 1.
        img_x_model = new SpinnerNumberModel(0, -Math.abs(imagePanel.hrem.width / 2),
                Math.abs(imagePanel.hrem.width / 2), 1);
        img_x_spinner = new JSpinner(img_x_model);
        img_x_spinner.setPreferredSize(new Dimension(50, 20));
        img_x_spinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The model was built from int arguments, so getValue yields an Integer and the
                // cast unboxes it; roi_x on the panel keeps its own value until the spinner first
                // changes, because no change event fires for the initial 0.
                imagePanel.roi_x = (int) img_x_spinner.getValue();
                imagePanel.repaint();
            }
        });

        img_y_model = new SpinnerNumberModel(0, -Math.abs(imagePanel.hrem.height / 2),
                Math.abs(imagePanel.hrem.height / 2), 1);
        img_y_spinner = new JSpinner(img_y_model);
        img_y_spinner.setPreferredSize(new Dimension(50, 20));
        img_y_spinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                imagePanel.roi_y = (int) img_y_spinner.getValue();
                imagePanel.repaint();
            }
        });

        // Width starts 10 below the image width and ranges from 0 to the full width, so a
        // 512-pixel image starts at 502; SpinnerNumberModel throws IllegalArgumentException when
        // the start lies outside its bounds, so the image must be at least 10 pixels wide.
        img_w_model = new SpinnerNumberModel(Math.abs(imagePanel.hrem.width) - 10, 0,
                Math.abs(imagePanel.hrem.width), 1);
        img_w_spinner = new JSpinner(img_w_model);
        img_w_spinner.setPreferredSize(new Dimension(50, 20));
        img_w_spinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                imagePanel.roi_w = (int) img_w_spinner.getValue();
                imagePanel.repaint();
            }
        });

        img_h_model = new SpinnerNumberModel(Math.abs(imagePanel.hrem.height) - 10, 0,
                Math.abs(imagePanel.hrem.height), 1);
        img_h_spinner = new JSpinner(img_h_model);
        img_h_spinner.setPreferredSize(new Dimension(50, 20));
        img_h_spinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                imagePanel.roi_h = (int) img_h_spinner.getValue();
                imagePanel.repaint();
            }
        });

        // Lays the spinners out on a two-row, five-column grid: a caption, then a label and
        // spinner for x and y, or for w and h; each add reads the current gridx and gridy, so both
        // are set before every add.
        GridBagLayout gbl = new GridBagLayout();
        roiPanel10.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(1, 2, 1, 2);
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridx = 0;
        gbc.gridy = 0;
        roiPanel10.add(new JLabel("Center: ", SwingConstants.RIGHT), gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        roiPanel10.add(new JLabel(" x ", SwingConstants.CENTER), gbc);
        gbc.gridx = 2;
        gbc.gridy = 0;
        roiPanel10.add(img_x_spinner, gbc);
        gbc.gridx = 3;
        gbc.gridy = 0;
        roiPanel10.add(new JLabel(" y ", SwingConstants.CENTER), gbc);
        gbc.gridx = 4;
        gbc.gridy = 0;
        roiPanel10.add(img_y_spinner, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        roiPanel10.add(new JLabel("Dimension: ", SwingConstants.RIGHT), gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        roiPanel10.add(new JLabel(" w ", SwingConstants.CENTER), gbc);
        gbc.gridx = 2;
        gbc.gridy = 1;
        roiPanel10.add(img_w_spinner, gbc);
        gbc.gridx = 3;
        gbc.gridy = 1;
        roiPanel10.add(new JLabel(" h ", SwingConstants.CENTER), gbc);
        gbc.gridx = 4;
        gbc.gridy = 1;
        roiPanel10.add(img_h_spinner, gbc);

        roiPanel01.add(roiPanel10);
        //---
        JPanel roiPanel11 = new JPanel();
        img_colorJBT = new JButton("Color");
        img_colorJBT.setToolTipText("set the color of the frame box");
        img_colorJBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color c = Color.blue;
                // The chooser opens on blue whatever the current frame color is; it returns null
                // on cancel, which leaves roi_color unchanged while the repaints still run.
                Color chosen = JColorChooser.showDialog(roiDialog.this, "Select a color", c); // blue
                if (chosen != null) imagePanel.roi_color = chosen;
                imagePanel.repaint();
                roiDialog.this.repaint();
            }
        });
        roiPanel11.add(img_colorJBT);
        img_saveJBT = new JButton(" Save");
        img_saveJBT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The values were already written to the panel as each control changed, so saving
                // only hides the dialog.
                roiDialog.this.setVisible(false);

            }
        });
        roiPanel11.add(img_saveJBT);


        //------fft ROI information (4)
        JPanel fftRoi_panel = new JPanel();
        fft_roiJCB = new JCheckBox("Show region of interest", false);
        fft_roiJCB.setToolTipText("Update to the full area");
        fft_roiJCB.setSelected(false);
        fft_roiJCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AbstractButton abstractButton = (AbstractButton) e.getSource();
                // Same pattern as the Image tab: the FFT panel's roi_bool mirrors the check state,
                // then the panel repaints.
                fftPanel.roi_bool =(abstractButton.getModel().isSelected());
                fftPanel.repaint();
            }
        });
        JPanel fftRoiPanel00 = new JPanel(); //roi_bool
        fftRoiPanel00.add(fft_roiJCB);
        fftRoi_panel.add(fftRoiPanel00);

        JPanel fftRoiPanel01 = new JPanel();
        fftRoiPanel01.setLayout(new BoxLayout(fftRoiPanel01, BoxLayout.PAGE_AXIS));
        JPanel fftRoiPanel10 = new JPanel();
        fftRoiPanel10.setToolTipText("<html>Coordinates will be adjusted (zoom) <br> and then displayed in FFT/IFFT panel.</html>");
        fftRoiPanel10.setBorder(new TitledBorder(new EtchedBorder(), "Rectangle area"));

        JLabel fft_ratio_jlb = new JLabel("Adjust the ROI size to 95%.", SwingConstants.CENTER);
        // Runs from 0 to 100 and starts at 95 to match the label text; roi_percent on the panel is
        // not touched until the slider first moves.
        fft_precentJSD = new JSlider(0, 100, 95);
        fft_precentJSD.addChangeListener( e->{
                int t = fft_precentJSD.getValue();
                fft_ratio_jlb.setText("Adjust the ROI size to " + t + "%.");
                // The cast binds to t before the division, so the result is a fraction rather than
                // integer division's 0; a slider value of 37 gives roi_percent 0.37.
                fftPanel.roi_percent = (double) t/100;
                fftPanel.repaint();
        });

// 4. arrange layout for the area panel
        fftRoiPanel10.setLayout(gbl);
        gbc.insets = new Insets(1, 2, 1, 2);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        fftRoiPanel10.add(fft_ratio_jlb, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        fftRoiPanel10.add(fft_precentJSD, gbc);

   // 5. add to the sub panel
        fftRoiPanel01.add(fftRoiPanel10);

        //------3. Button display
        JPanel fftRoiPanel11 = new JPanel();

        fft_colorJBT = new JButton("Color");
        fft_colorJBT.setToolTipText("set the color of the frame box");
        fft_colorJBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color c = Color.blue;
                Color chosen = JColorChooser.showDialog(roiDialog.this, "Select a color", c); // blue
                if (chosen != null) fftPanel.roi_color = chosen;
                fftPanel.repaint();
                roiDialog.this.repaint();
            }
        });
        fftRoiPanel11.add(fft_colorJBT);

        fft_saveJBT = new JButton(" Save");
        fft_saveJBT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                roiDialog.this.setVisible(false);

            }
        });
        fftRoiPanel11.add(fft_saveJBT);


        //-------All tabs display
        JPanel roiContainer = new JPanel();
        roiContainer.setLayout(new BorderLayout());
        roiContainer.add(roi_panel, BorderLayout.NORTH);
        roiContainer.add(roiPanel01, BorderLayout.CENTER);
        roiContainer.add(roiPanel11, BorderLayout.SOUTH);

        JPanel fftContainer = new JPanel();
        fftContainer.setLayout(new BorderLayout());
        fftContainer.add(fftRoi_panel, BorderLayout.NORTH);
        fftContainer.add(fftRoiPanel01, BorderLayout.CENTER);
        fftContainer.add(fftRoiPanel11, BorderLayout.SOUTH);


        // The Image tab is added first, so it is the one shown on opening; each container stacks
        // its checkbox, settings and buttons from north to south.
        JTabbedPane jt = new JTabbedPane();
        jt.setBounds(0, 0, this.getWidth(), this.getHeight());
        jt.add("Image", roiContainer);
        jt.add("FFT / IFFT", fftContainer);

        return jt;
    }
    /**
     * Creates only the last directory of the path, and only when nothing exists there; if mkdir
     * returns false, for example because a parent is missing, nothing is printed, since the
     * message appears only when a call throws.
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
     * Modal warning with a null parent, so it is centered on the screen rather than over this
     * dialog.
     */
    private void warningDialog(){
        JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ",
                "WARNING", JOptionPane.WARNING_MESSAGE);
    }
    /**
     * Shows the given text in a modal information box with a null parent.
     */
    private void rangeDialog(String str){
        JOptionPane.showMessageDialog(null, str,"INFO",JOptionPane.INFORMATION_MESSAGE);
    }
    /**
     * Standalone launch: builds a frame, a profile frame and an FFT panel, passes them to a new
     * image panel, and opens this dialog over the frame; the icon is read from ipa24.png beside
     * this class.
     */
    public static void main(String args[]) {
        JFrame frame = new JFrame();
        frame.setIconImage(new ImageIcon(roiDialog.getResource("ipa24.png")).getImage());
        hremProfileFrame profileFrame = new hremProfileFrame();

        fftDisplayPanel fftPanel = new fftDisplayPanel();
        hremImagePanel imagePane= new hremImagePanel(frame, profileFrame, fftPanel);

        roiDialog dialog = new roiDialog(frame, imagePane);

        dialog.setVisible(true);
    }
}
