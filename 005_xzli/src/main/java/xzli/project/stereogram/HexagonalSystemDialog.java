/*
 * Converts crystal indices for hexagonal lattices between three-index and four-index forms in a
 * small non-modal Swing dialog. createPanel builds a plane row and a direction row of text fields,
 * chosen by a radio pair. Two buttons read the selected row's source field through getArray, apply
 * the conversion formulas and write the result into the opposite field of that row. Direction
 * results are reduced by commonFactorFilter3 or commonFactorFilter4 before display. Closing the
 * window only hides it, so the same instance and its field contents can be shown again.
 */
package xzli.project.stereogram;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Converts between Miller indices (3 indices) and Miller-Bravais indices (4
 * indices) within Hexagonal systems, both for planes (hkl) &lt;-&gt; (hkil) and
 * for directions [uvw] &lt;-&gt; [UVTW].
 */
public class HexagonalSystemDialog extends JDialog {

    private static final long serialVersionUID = 21020162211L;

    /**
     * Initial window size in pixels, applied by the constructor through setSize.
     */
    int dialog_w, dialog_h;
    /**
     * Grouped so only one is selected at a time; both buttons test jrb_plane to choose between the
     * plane row and the direction row.
     */
    protected JRadioButton jrb_plane, jrb_direction;
    /**
     * Left fields hold three-index text and right fields hold four-index text; each serves as
     * input or output depending on which button is pressed.
     */
    protected JTextField jtf_hkl, jtf_hkil, jtf_uvw, jtf_uvtw;

    protected JButton jbn_left, jbn_right;

    public HexagonalSystemDialog(JFrame frame) {
        super(frame);
        this.setTitle("Hexagonal system");
        this.setModal(false);
        this.getContentPane().add(this.createPanel());
        this.dialog_w = 270;
        this.dialog_h = 230;
        this.setSize(dialog_w, dialog_h);
        this.setLocationRelativeTo(null);
        this.setVisible(false);

        // With DO_NOTHING_ON_CLOSE the listener below decides what closing does: it hides the
        // dialog instead of disposing it.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                HexagonalSystemDialog.this.setVisible(false);
            }
        });
    }

    /**
     * Resolves the name relative to this class's package on the classpath.
     */
    private static URL getResource(String imgName) {
        return HexagonalSystemDialog.class.getResource(imgName);
    }

    public JPanel createPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JPanel jp = new JPanel();
        // Two nested titled borders: the inner one titled at the top, the
        // outer one titled at the bottom right.
        TitledBorder tb = BorderFactory.createTitledBorder("Miller notation");
        tb.setTitlePosition(TitledBorder.TOP);
        jp.setBorder(new TitledBorder(tb, "Miller-Bravais notation",
                TitledBorder.RIGHT, TitledBorder.BOTTOM));

        // The plane row starts selected, and the default texts form matching pairs: forward
        // conversion of 1 2 3 gives 1 2 -3 3 for planes and 0 1 -1 3 for directions.
        jrb_plane = new JRadioButton("Plane / Reflection index       ", true);
        jrb_plane.setToolTipText("(h k l) or (H K I L)");
        jtf_hkl = new JTextField("1 2 3", 5);
        jtf_hkl.setHorizontalAlignment(SwingConstants.CENTER);
        jtf_hkil = new JTextField("1 2 -3 3", 5);
        jtf_hkil.setHorizontalAlignment(SwingConstants.CENTER);

        jrb_direction = new JRadioButton("Direction / Zone axis index");
        jrb_direction.setToolTipText("(u v w) or (U V T W)");
        jtf_uvw = new JTextField("1 2 3", 5);
        jtf_uvw.setHorizontalAlignment(SwingConstants.CENTER);
        jtf_uvtw = new JTextField("0 1 -1 3", 5);
        jtf_uvtw.setHorizontalAlignment(SwingConstants.CENTER);

        ButtonGroup bg = new ButtonGroup();
        bg.add(jrb_plane);
        bg.add(jrb_direction);

        JLabel jbl_plane = new JLabel("     \u21c4    ");
        JLabel jbl_zone = new JLabel("     \u21c4    ");

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        jp.setLayout(gridbag);

        // Rows 0 and 2 let the radio buttons span all three columns; rows 1 and 3 place the
        // three-index field, arrow label and four-index field in columns 0 to 2.
        c.gridwidth = 3;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(1, 1, 1, 1);
        jp.add(jrb_plane, c);

        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 1;
        jp.add(jtf_hkl, c);
        c.gridx = 1;
        c.gridy = 1;
        jp.add(jbl_plane, c);
        c.gridx = 2;
        c.gridy = 1;
        jp.add(jtf_hkil, c);

        c.gridwidth = 3;
        c.gridx = 0;
        c.gridy = 2;
        jp.add(jrb_direction, c);

        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 3;
        jp.add(jtf_uvw, c);
        c.gridx = 1;
        c.gridy = 3;
        jp.add(jbl_zone, c);
        c.gridx = 2;
        c.gridy = 3;
        jp.add(jtf_uvtw, c);

        JPanel pBtn = new JPanel();
        // jbn_right carries the left-pointing arrow and converts the four-index field back into
        // the three-index one.
        jbn_right = new JButton("\u25c4");
        jbn_right.setToolTipText("Backward convert");
        jbn_right.setPreferredSize(new Dimension(50, 25));
        jbn_right.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Backward: four indices --> three indices
                int[] a = new int[4];
                if (jrb_plane.isSelected()) {
                    a = getArray(jtf_hkil, 4);
                    // For planes the third index is redundant because i = -(h+k), so dropping a[2]
                    // recovers (h k l).
                    jtf_hkl.setText(" " + a[0] + " " + a[1] + " " + a[3]);
                } else {
                    a = getArray(jtf_uvtw, 4);
                    // Directions use u = U - T, v = V - T, w = W. Example: 0 1 -1 3 gives 1, 2, 3,
                    // which share no factor, so 1 2 3 is shown.
                    int u = a[0] - a[2];
                    int v = a[1] - a[2];
                    int w = a[3];
                    // commonFactor is at least 1 and is a product of values already divided out of
                    // u, v and w, so the integer divisions below are exact and keep the signs.
                    int commonFactor = commonFactorFilter3(u, v, w);
                    jtf_uvw.setText(" " + u / commonFactor + " " + v
                            / commonFactor + " " + w / commonFactor);
                }
            }
        });
        pBtn.add(jbn_right);
        jbn_left = new JButton("\u25ba");
        jbn_left.setToolTipText("Forward convert");
        jbn_left.setPreferredSize(new Dimension(50, 25));
        jbn_left.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Forward: three indices --> four indices
                int[] a = new int[3];
                if (jrb_plane.isSelected()) {
                    a = getArray(jtf_hkl, 3);
                    // For 1 2 3, i = -(1+2) = -3, giving 1 2 -3 3.
                    int i = -(a[0] + a[1]);
                    jtf_hkil.setText(" " + a[0] + " " + a[1] + " " + i + " "
                            + a[2]);
                } else {
                    a = getArray(jtf_uvw, 3);
                    // U = 2u - v, V = 2v - u, T = -(u+v), W = 3w. For 1 2 3 this yields 0 3 -3 9;
                    // commonFactorFilter4 returns 3, so 0 1 -1 3 is displayed.
                    int u = 2 * a[0] - a[1];
                    int v = 2 * a[1] - a[0];
                    int t = -(a[0] + a[1]);
                    int w = a[2] * 3;
                    int commonFactor = commonFactorFilter4(u, v, t, w);
                    jtf_uvtw.setText(" " + u / commonFactor + " " + v
                            / commonFactor + " " + t / commonFactor + " " + w
                            / commonFactor);
                }
            }
        });
        pBtn.add(jbn_left);

        panel.add(jp, BorderLayout.CENTER);
        panel.add(pBtn, BorderLayout.SOUTH);

        return panel;
    }

    // Parses whitespace-separated integers; shows a warning on bad input.
    private int[] getArray(JTextField source, int arrayLength) {
        // Entries not reached before a failure stay 0, so the caller gets arrayLength values and
        // carries on with them; tokens beyond arrayLength are ignored.
        int[] array = new int[arrayLength];
        try {
            StringTokenizer tokens = new StringTokenizer(source.getText());
            for (int i = 0; i < arrayLength; i++) {
                // Too few tokens make nextToken throw NoSuchElementException, and non-integer text
                // makes parseInt throw NumberFormatException; both land in the catch.
                array[i] = Integer.parseInt(tokens.nextToken());
            }
        } catch (Exception e) {
            warningDialog();
        }
        return array;
    }

    /**
     * showMessageDialog blocks until the user dismisses it, so the calling button handler resumes
     * only afterwards.
     */
    protected void warningDialog() {
        JOptionPane
                .showMessageDialog(this,
                        "<html><center><font size = 4>Wrong formate for input number</font></center>"
                                + "</html>", "Info ...",
                        JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Returns the product of those candidates from 2 to 11 that divide all three values, trying
     * each once from largest to smallest and dividing it out when it fits. Example: 4 8 12 fails
     * 11 down to 5, accepts 4 leaving 1 2 3, then rejects 3 and 2, so 4 is returned.
     */
    protected int commonFactorFilter3(int u, int v, int w) {
        double[] prime = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        double factorFinal = 1;
        for (int i = 9; i >= 0; i--) {
            // A double quotient whose ceiling equals its floor is a whole number, so the candidate
            // divides the value; a zero value passes for every candidate.
            if (Math.ceil(u / prime[i]) == Math.floor(u / prime[i])
                    && Math.ceil(v / prime[i]) == Math.floor(v / prime[i])
                    && Math.ceil(w / prime[i]) == Math.floor(w / prime[i])) {
                factorFinal *= prime[i];
                // Divide out the factor so smaller candidates are not counted twice
                u /= (int) prime[i];
                v /= (int) prime[i];
                w /= (int) prime[i];
            }
        }
        // For all-zero input every candidate passes and the result is 2*3*...*11 = 39916800, which
        // still fits in an int and leaves the quotients at 0.
        return (int) factorFinal;
    }

    /**
     * Same scheme as commonFactorFilter3 over four values; for 0 3 -3 9 only the candidate 3
     * divides all of them, so it returns 3.
     */
    protected int commonFactorFilter4(int u, int v, int t, int w) {
        int[] array = new int[4];
        double[] prime = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        double factorFinal = 1;
        for (int i = 9; i >= 0; i--) {
            if (Math.ceil(u / prime[i]) == Math.floor(u / prime[i])
                    && Math.ceil(v / prime[i]) == Math.floor(v / prime[i])
                    && Math.ceil(t / prime[i]) == Math.floor(t / prime[i])
                    && Math.ceil(w / prime[i]) == Math.floor(w / prime[i])) {
                factorFinal *= prime[i];
                // Divide out the factor so smaller candidates are not counted twice
                u /= (int) prime[i];
                v /= (int) prime[i];
                t /= (int) prime[i];
                w /= (int) prime[i];
            }
        }
        return (int) factorFinal;
    }

    /**
     * Standalone launcher: the frame only serves as owner and icon holder and is never made
     * visible, while the dialog is shown on its own.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("TEST");
        frame.setIconImage(new ImageIcon(getResource("spica.gif")).getImage());
        HexagonalSystemDialog dialog = new HexagonalSystemDialog(frame);
        dialog.setVisible(true);
    }
}
