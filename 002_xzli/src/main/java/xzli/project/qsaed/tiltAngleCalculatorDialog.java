/*
 * Runs a non-modal Swing dialog that computes the angle between two patterns, labelled EDP 1 and
 * EDP 2, from the holder angles recorded for each, and keeps a running list of results.
 * createPanel builds two radio buttons that set flg to choose the double-tilt or rotation-tilt
 * formula, a grid of four angle fields, and Calculate and Save buttons. Calculate parses the
 * fields, records success in pass, evaluates the chosen formula in degrees, shows the rounded
 * answer in a read-only field and appends a tab-separated line to history. Save writes that
 * history to a text file the user picks. Closing the window only hides it, so entered values and
 * history persist between showings.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class tiltAngleCalculatorDialog extends JDialog {

    private static final long serialVersionUID = 2122014L;
    JRadioButton doubletiltJRB, rotationJRB;
    JButton answerJBT, historyJBT;
    JLabel angle_edpJLB, edp1JLB, edp2JLB, phiJLB, thoJLB;
    JTextField phi1JTF, phi2JTF, tho1JTF, tho2JTF, answerJTF;

    /**
     * flg picks the formula (1 double-tilt, 2 rotation-tilt) and is set only by the radio buttons;
     * pass is 1 when the last Calculate parsed all four fields and 0 otherwise, and gates the
     * calculation.
     */
    int flg = 1, pass = 1;

    double result = 0;
    /**
     * One entry per successful calculation, never cleared, so every save writes all results since
     * the dialog was created.
     */
    ArrayList<String> history = new ArrayList();
    /**
     * Rounds to at most one decimal and drops a trailing zero, e.g. 35.26 gives "35.3" and 90.0
     * gives "90".
     */
    DecimalFormat myFormatter = new DecimalFormat("###.#");//format output style

    public tiltAngleCalculatorDialog(JFrame frame) {
        super(frame);

        setTitle("TEM Angle Calculator");

        // Non-modal, so the owner frame stays usable while the calculator is open.
        setModal(false);

        getContentPane().add(createPanel());
        pack();
        // Centring uses the packed size, so it must follow pack(); e.g. a 1920x1080 screen and a
        // 300x200 dialog give location (810, 440).
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((int) d.getWidth() / 2 - this.getWidth() / 2, (int) d.getHeight() / 2 - this.getHeight() / 2);
        setVisible(false);

        // Hiding instead of disposing keeps this instance, its field values and its history alive
        // for the next time it is shown.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });
    }

    private URL getResource(String filename) {
        return tiltAngleCalculatorDialog.class.getResource(filename);
    }

    public JPanel createPanel() {
        JPanel top, center, center1, center2, bottom;

        top = new JPanel();
        doubletiltJRB = new JRadioButton("Double-tilt holder");
        doubletiltJRB.setSelected(true);
        // Switching back to double-tilt sets flg to 1 and relabels the third column as θ; the
        // field values are kept.
        doubletiltJRB.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        flg = 1;
                        thoJLB.setText("Angle θ (°)");
                        thoJLB.setToolTipText("Tilt angle θ on TEM holder");
                    }
                });

        // The rotation holder reuses the same tho1/tho2 fields, now read as ω, and sets flg to 2.
        rotationJRB = new JRadioButton("Rotation-tilt holder");
        rotationJRB.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        flg = 2;
                        thoJLB.setText("Angle ω (°)");
                        thoJLB.setToolTipText("Rotation angle ω on TEM holder");

                    }
                });
        //Add radio button to group
        ButtonGroup group = new ButtonGroup();
        group.add(doubletiltJRB);
        group.add(rotationJRB);
        top.add(doubletiltJRB);
        top.add(rotationJRB);

        //GridBag Layout
        center1 = new JPanel();
        center1.setPreferredSize(new Dimension(250, 80));
        center1.setBorder(new TitledBorder(new EtchedBorder(), ""));
        center1.setLayout(new GridBagLayout());
        // One constraint object is reused; GridBagLayout copies it on each add, so only
        // gridx/gridy need changing between components.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(1, 2, 1, 2); //distance between each component
        c.weightx = .9;

        angle_edpJLB = new JLabel("TEM", JLabel.CENTER);
        phiJLB = new JLabel("Angle φ (°)", JLabel.CENTER);
        thoJLB = new JLabel("Angle θ (°)", JLabel.CENTER);
        edp1JLB = new JLabel("EDP 1", JLabel.CENTER);
        edp2JLB = new JLabel("EDP 2", JLabel.CENTER);
        phiJLB.setToolTipText("Tilt angle φ of TEM holder");
        thoJLB.setToolTipText("Tilt angle θ on TEM holder");
        phi1JTF = new JTextField("0.0");
        phi1JTF.setPreferredSize(new Dimension(70, 20));
        phi2JTF = new JTextField("0.0");
        phi2JTF.setPreferredSize(new Dimension(70, 20));
        tho1JTF = new JTextField("0.0");
        tho1JTF.setPreferredSize(new Dimension(70, 20));
        tho2JTF = new JTextField("0.0");
        tho2JTF.setPreferredSize(new Dimension(70, 20));

        // A 3x3 grid: row 0 holds the column headers, and rows 1 and 2 hold the φ and θ/ω fields
        // of each pattern, with column 0 naming the row.
        c.gridx = 0;
        c.gridy = 0;
        center1.add(angle_edpJLB, c);
        c.gridx = 1;
        c.gridy = 0;
        center1.add(phiJLB, c);
        c.gridx = 2;
        c.gridy = 0;
        center1.add(thoJLB, c);
        c.gridx = 0;
        c.gridy = 1;
        center1.add(edp1JLB, c);
        c.gridx = 1;
        c.gridy = 1;
        center1.add(phi1JTF, c);
        c.gridx = 2;
        c.gridy = 1;
        center1.add(tho1JTF, c);
        c.gridx = 0;
        c.gridy = 2;
        center1.add(edp2JLB, c);
        c.gridx = 1;
        c.gridy = 2;
        center1.add(phi2JTF, c);
        c.gridx = 2;
        c.gridy = 2;
        center1.add(tho2JTF, c);

        bottom = new JPanel();
        answerJBT = new JButton("Calculate");
        answerJBT.setPreferredSize(new Dimension(90, 20));
        answerJBT.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // All whitespace is stripped before parsing, even inside the text, so " 1
                        // 2.5" is read as 12.5.
                        String strPhi1 = phi1JTF.getText().replaceAll("\\s+", "").trim();
                        String strPhi2 = phi2JTF.getText().replaceAll("\\s+", "").trim();
                        String strTho1 = tho1JTF.getText().replaceAll("\\s+", "").trim();
                        String strTho2 = tho2JTF.getText().replaceAll("\\s+", "").trim();

                        double phi1 = 0, phi2 = 0, tho1 = 0, tho2 = 0;
                        // If any field fails to parse, a warning is shown and pass becomes 0, so
                        // no result is shown and nothing is added to history.
                        try {
                            phi1 = Double.parseDouble(strPhi1);
                            phi2 = Double.parseDouble(strPhi2);
                            tho1 = Double.parseDouble(strTho1);
                            tho2 = Double.parseDouble(strTho2);
                            pass = 1;
                        } catch (NumberFormatException ne) {
                            warningDialog();//warning for wrong input
                            pass = 0;
                        }
                        if (pass == 1) {
                            if (flg == 1) {
                                result = double_tilt(phi1, tho1, phi2, tho2);
                            }
                            if (flg == 2) {
                                result = rotation_tilt(phi1, tho1, phi2, tho2);
                            }
                            answerJTF.setText(myFormatter.format(result) + "°");
                            // The fields are tab-separated in the order φ1, θ1, φ2, θ2, angle,
                            // matching the X1 Y1 X2 Y2 header written by save2file; the inputs
                            // appear unrounded, e.g. "10.0".
                            history.add("" + phi1 + " \t" + tho1 + " \t" + phi2 + " \t" + tho2 + " \t" + myFormatter.format(result));
                        }
                    }
                });
        historyJBT = new JButton("Save");
        historyJBT.setPreferredSize(new Dimension(90, 20));
        historyJBT.setToolTipText("Save all results you calculated into a file.");
        historyJBT.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        save2file();
                    }
                });
        answerJTF = new JTextField("0.0");
        answerJTF.setPreferredSize(new Dimension(60, 20));
        answerJTF.setEditable(false);
        bottom.add(answerJBT);
        bottom.add(answerJTF);
        bottom.add(historyJBT);

        center2 = new JPanel();
        center2.add(center1);
        center = new JPanel();
        BorderLayout layout = new BorderLayout();
        center.setLayout(layout);
        center.add(top, "North");
        center.add(center2, "Center");
        center.add(bottom, "South");
        return center;
    }

    /**
     * Evaluates cos α = cos(θ1 − θ2)·cos φ1·cos φ2 + sin φ1·sin φ2, the same form as double_tilt
     * but with the roles of φ and θ swapped.
     */
    private double double_tilt_old(double phi1, double tho1, double phi2, double tho2) {
        double angle = 0;
        phi1 = Math.toRadians(phi1);
        phi2 = Math.toRadians(phi2);
        angle = Math.acos(Math.cos(Math.toRadians(tho1) - Math.toRadians(tho2)) * Math.cos(phi1) * Math.cos(phi2) + Math.sin(phi1) * Math.sin(phi2));
        angle = Math.toDegrees(angle); //use this as angle output units are in degrees
        return angle;
    }

    /*
     * Double-tilt formula:  cos(α) = cos(φ1 − φ2) * cos(θ1) * cos(θ2) + sin(θ1) * sin(θ2)
     */
    private double double_tilt(double phi1, double tho1, double phi2, double tho2) {
        // All four angles are converted to radians before use. Example: φ1 = φ2 = 0, θ1 = 0, θ2 =
        // 30 gives 1·1·0.866 + 0 = 0.866, and acos returns 30°. φ1 = 0, φ2 = 90 with both θ = 0
        // gives cos(−90°) = 0, i.e. 90°.
        double angle = 0;
        phi1 = Math.toRadians(phi1);
        phi2 = Math.toRadians(phi2);
        tho1 = Math.toRadians(tho1);
        tho2 = Math.toRadians(tho2);
        angle = Math.acos(Math.cos(phi1 - phi2) * Math.cos(tho1) * Math.cos(tho2) + Math.sin(tho1) * Math.sin(tho2));
        angle = Math.toDegrees(angle); //use this as angle output units are in degrees
        return angle;
    }

    /**
     * Evaluates cos α = cos(ω1 − ω2)·sin φ1·sin φ2 + cos φ1·cos φ2, so φ acts as the tilt from the
     * axis and ω as the rotation about it. Example: φ1 = φ2 = 30, ω1 = 0, ω2 = 180 gives −0.25 +
     * 0.75 = 0.5, i.e. 60°.
     */
    private double rotation_tilt(double phi1, double tho1, double phi2, double tho2) {
        double angle = 0;
        phi1 = Math.toRadians(phi1);
        phi2 = Math.toRadians(phi2);
        angle = Math.acos(Math.cos(Math.toRadians(tho1) - Math.toRadians(tho2)) * Math.sin(phi1) * Math.sin(phi2) + Math.cos(phi1) * Math.cos(phi2));
        angle = Math.toDegrees(angle); //use this as angle output units are in degrees
        return angle;
    }

    private void save2file() {
        // The chooser starts in the working directory and proposes tilt_angle_list.txt. The filter
        // only limits what is listed, and a typed name is used as is, with no extension added.
        JFileChooser fc = new JFileChooser(new File("."));
        FileNameExtensionFilter filter = new FileNameExtensionFilter("TXT/txt Images",
                "txt");
        fc.setFileFilter(filter);
        File file = new File("tilt_angle_list.txt");
        fc.setSelectedFile(file);
        // Cancelling or closing the chooser returns without writing anything.
        if (fc.showSaveDialog(new JFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String fileName = fc.getSelectedFile().getPath();
        try {
            // FileWriter without the append flag overwrites an existing file, which is consistent
            // with history holding every result.
            PrintWriter output = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
            output.println("===  TEM Tilt Angle List  ===");
            output.println("X1 \tY1 \tX2 \tY2 \tTilt Angle");
            // Two header lines come first, then one line per history entry in calculation order.
            for (int i = 0; i < history.size(); i++) {
                output.println(history.get(i));
            }
            output.close();
        } catch (IOException e) {
            // Write failures are only printed to standard error; the user sees no dialog.
            System.err.println("Tilt angle history" + e);
        }
    }

    private void warningDialog() {
        // The same message is shown for any unparseable field and does not say which one failed.
        JOptionPane.showMessageDialog(new JPanel(), "Invalid input!", "Warning", JOptionPane.WARNING_MESSAGE);
    }

    public static void main(String[] args) {//Test code
        // The hidden frame serves only as owner and icon source; the dialog is shown on its own.
        JFrame f = new JFrame();
        ImageIcon icon = null;
        icon = new ImageIcon(tiltAngleCalculatorDialog.class.getResource("tacal.gif"));
        f.setIconImage(icon.getImage());
        f.setVisible(false);
        tiltAngleCalculatorDialog dlg = new tiltAngleCalculatorDialog(f);
        dlg.setVisible(true);
    }
}
