/*
 * Gives a non-modal Swing dialog with four sliders that write the Wulff net grid step, the net
 * rotation and two phase rotations into the net object held by a WulffNetDisplayPane. Each slider
 * listener updates its label and field, then redraws and repaints only when the matching layer
 * flag is set. The constructor builds the content through createPanel, sizes and places the
 * dialog, and hides it on close rather than disposing it, so slider state survives reopening.
 * reset puts labels and sliders back to their start values, and a slider whose value changes fires
 * its listener, which rewrites the net fields as well.
 */
package xzli.project.stereogram;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This dialog adjusts the Wulff net grid and rotation, and the rotations
 * of the two phase stereograms.
 */
public class WulffNetDialog extends JDialog {
    private static final long serialVersionUID = 91720151042L;
    /**
     * Fixed dialog size in pixels, set to 220 by 350 in the constructor.
     */
    int dialog_w, dialog_h;

    protected JLabel jlb_grid, jlb_rotation;
    protected JSlider jsd_grid, jsd_rotation;

    protected JLabel jlb_phase1, jlb_phase2;
    protected JSlider jsd_rotation1, jsd_rotation2;

    protected JButton jbn_close;
    public WulffNetDisplayPane displayPanel;

    public WulffNetDialog(JFrame frame, WulffNetDisplayPane displayPanel) {
        super(frame);
        this.setTitle("Orientation");
        this.setModal(false);
        this.displayPanel = displayPanel;
        getContentPane().add(createPanel());
        dialog_w = 220;
        dialog_h = 350;
        this.setSize(dialog_w, dialog_h);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Half the screen width, used as the screen's horizontal centre for placing the dialog.
        int screenWidth = (int) screenSize.getWidth() / 2;
        // Vertical offset that centres the dialog, e.g. a 1080 high screen gives (1080 - 350) / 2
        // = 365.
        int screenHeight = (int) (screenSize.getHeight() - getHeight()) / 2;

        // Places the dialog 400 pixels plus its own width left of centre, e.g. 960 - 400 - 220 =
        // 340 on a 1920 wide screen.
        this.setLocation(screenWidth - 400 - dialog_w, screenHeight);
        this.setVisible(false);
        // Closing only hides the dialog through the listener below, so the same instance and
        // slider positions are kept for later showing.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });
    }

    private static URL getResource(String filename) {
        return WulffNetDialog.class.getResource(filename);
    }

    public JPanel createPanel() {
        JPanel jpl = new JPanel();
        jpl.setLayout(new BorderLayout());

        JPanel jpnl = new JPanel();
        jpnl.setLayout(new BoxLayout(jpnl, BoxLayout.Y_AXIS));

        JPanel jpnl_net = new JPanel();
        jpnl_net.setBorder(new TitledBorder(new EtchedBorder(), "Wulff net"));
        jpnl_net.setLayout(new GridLayout(4, 1));
        jlb_grid = new JLabel(" Net grid: 10 °", JLabel.CENTER);
        // Positions 1 to 9 are multiples of 5 degrees; the start position 2 gives the 10 degree
        // grid shown in the label.
        jsd_grid = new JSlider(JSlider.HORIZONTAL, 1, 9, 2);
        jsd_grid.setToolTipText("The values are 5, 10, 15, 30, 45");
        jsd_grid.setMajorTickSpacing(1);
        jsd_grid.setPaintTicks(true);
        jsd_grid.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Snaps the product to the allowed steps: 1, 2 and 3 give 5, 10 and 15, 4 gives
                // 15, 5 and 7 give 30, 6 gives 30, 8 and 9 give 45.
                int value = jsd_grid.getValue() * 5;
                if (value == 20) value = 15;
                if (value == 25) value = 30;
                if (value == 35) value = 30;
                if (value == 40) value = 45;

                jlb_grid.setText("Net grid: " + value + " °");

                // The step is stored even while the net is hidden, so it takes effect when the net
                // is next drawn.
                displayPanel.net.step = value;
                if (displayPanel.net.showWulffNet) {
                    displayPanel.drawStereogram();
                    displayPanel.repaint();
                }
            }
        });
        jlb_rotation = new JLabel("Net orientation: 0 °", JLabel.CENTER);
        // Slider units are hundredths of a degree, so the range covers -180 to 180 degrees.
        jsd_rotation = new JSlider(JSlider.HORIZONTAL, -18000, 18000, 1);
        // A tick every 1800 units marks every 18 degrees, 20 intervals across the range.
        jsd_rotation.setMajorTickSpacing(1800);
        jsd_rotation.setPaintTicks(true);
        jsd_rotation.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Read as double so the division by 100 keeps fractions, e.g. 4550 becomes 45.5
                // degrees.
                double value = jsd_rotation.getValue();
                jlb_rotation.setText("Net orientation: " + value / 100 + " °");

                displayPanel.net.rotate = value / 100;
                if (displayPanel.net.showWulffNet) {
                    displayPanel.drawStereogram();
                    displayPanel.repaint();
                }
            }
        });
        jpnl_net.add(jlb_grid);
        jpnl_net.add(jsd_grid);
        jpnl_net.add(jlb_rotation);
        jpnl_net.add(jsd_rotation);

        JPanel jpnl_sgm = new JPanel();
        jpnl_sgm.setBorder(new TitledBorder(new EtchedBorder(), "Stereogram"));
        jpnl_sgm.setLayout(new GridLayout(4, 1));
        jlb_phase1 = new JLabel("Phase1 orientation: 0 °", JLabel.CENTER);
        jsd_rotation1 = new JSlider(JSlider.HORIZONTAL, -18000, 18000, 1);
        jsd_rotation1.setMajorTickSpacing(1800);
        jsd_rotation1.setPaintTicks(true);
        jsd_rotation1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                double value = jsd_rotation1.getValue();
                jlb_phase1.setText("Phase1 orientation: " + value / 100 + " °");

                // Stored in rotate1 at once, but the stereogram is redrawn only while phase 1 is
                // shown.
                displayPanel.net.rotate1 = value / 100;
                if (displayPanel.net.showPhase1) {
                    displayPanel.drawStereogram();
                    displayPanel.repaint();
                }
            }
        });

        jlb_phase2 = new JLabel("Phase2 orientation: 0 °", JLabel.CENTER);
        jsd_rotation2 = new JSlider(JSlider.HORIZONTAL, -18000, 18000, 1);
        jsd_rotation2.setMajorTickSpacing(1800);
        jsd_rotation2.setPaintTicks(true);
        jsd_rotation2.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                double value = jsd_rotation2.getValue();
                jlb_phase2.setText("Phase2 orientation: " + value / 100 + " °");

                // Stored in rotate2 at once, but the stereogram is redrawn only while phase 2 is
                // shown.
                displayPanel.net.rotate2 = value / 100;
                if (displayPanel.net.showPhase2) {
                    displayPanel.drawStereogram();
                    displayPanel.repaint();
                }
            }
        });
        jpnl_sgm.add(jlb_phase1);
        jpnl_sgm.add(jsd_rotation1);
        jpnl_sgm.add(jlb_phase2);
        jpnl_sgm.add(jsd_rotation2);

        jpnl.add(jpnl_net);
        jpnl.add(jpnl_sgm);

        JPanel jpnl_close = new JPanel();
        jbn_close = new JButton("Close");
        // Hides rather than disposes, the same as closing the window.
        jbn_close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        jpnl_close.add(jbn_close);

        jpl.add(jpnl, BorderLayout.CENTER);
        jpl.add(jpnl_close, BorderLayout.SOUTH);

        return jpl;
    }

    public void reset() {
        // Labels are set directly, since a listener runs only when a slider value actually
        // changes.
        jlb_grid.setText(" Net grid: 10 °");
        jlb_rotation.setText("Net orientation: 0 °");

        jlb_phase1.setText("Phase1 orientation: 0 °");
        jlb_phase2.setText("Phase2 orientation: 0 °");

        // slider position 2 corresponds to a 10 degree grid
        jsd_grid.setValue(2);
        // Moving a rotation slider to 0 fires its listener, which also sets the matching net angle
        // to 0.
        jsd_rotation.setValue(0);

        jsd_rotation1.setValue(0);
        jsd_rotation2.setValue(0);
    }

    public static void main(String[] args) {
        JFrame f = new JFrame();
        // The icon is looked up relative to this class's package.
        f.setIconImage(new ImageIcon(getResource("spica.gif")).getImage());

        WulffNetDisplayPane stereogramDisplayPane = new WulffNetDisplayPane();
        // The frame is never shown; it only serves as the dialog's owner in this standalone run.
        WulffNetDialog wd = new WulffNetDialog(f, stereogramDisplayPane);
        wd.setVisible(true);
    }
}
