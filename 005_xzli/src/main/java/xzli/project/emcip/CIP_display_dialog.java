/*
 * Dialog that shows a processed unit-cell image from a CIP_display_panel and lets the user set how
 * it is drawn: image or origin view, pseudo colour, unit-cell outline and its colour. Two spinners
 * preview a horizontal and vertical shift on the panel only. Apply passes the shift to the CIP
 * object, resets the preview, and builds a contour_map_data from the resulting cip.diff values and
 * the panel's scaled sizes. That map is computed by contour_calculation and handed to the shared
 * contour_plot. The dialog and its cip persist between uses because closing only hides the window.
 */
package xzli.project.emcip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import xzli.jecp.contour.contour_calculation;
import xzli.jecp.contour.contour_dialog;
import xzli.jecp.contour.contour_panel;
import xzli.jecp.contour.contour_plot;
import xzli.project.emipa.contour_map_data;

/**
 * The panel, the cip instance and the contour_plot are shared by every listener, which reads them
 * when an event fires rather than when the listener is built.
 */
public class CIP_display_dialog extends JDialog {
    String[] colorData = {"White", "Black", "Red", "Green", "Blue", "Yellow"};
    JComboBox<String> colorCombo;
    CIP_display_panel panel;
    JCheckBox pseudocolorJCB, unitcellJCB, originJCB;
    String imageChoice[] = {"Image", "Origin"};
    JComboBox<String> imageCombo;
    SpinnerNumberModel model_h, model_v;
    JSpinner spinner_h, spinner_v;
    JButton applyJBT;
    public CIP cip;
    contour_map_data map_data;
    contour_calculation cnt_cal;
    contour_plot cnt_plot;

    public CIP_display_dialog(JFrame frame, CIP_display_panel panel, contour_plot cnt_plot) {

        super(frame);
        setTitle("Processed image and unitcell origin");
        setIconImage(new ImageIcon(getResource("cip24.png")).getImage());
        // The window is sized from the panel's length, so a length of 480 gives a 500 by 555
        // dialog.
        setSize(new Dimension(panel.length + 20, panel.length + 40 + 35));
        setLocationRelativeTo(null);
        // The dialog starts hidden; main or the Apply handler makes it visible.
        setVisible(false);

        colorCombo = new JComboBox<String>(colorData);
        // Index 4 selects "Blue" in colorData. This changes only the combo box; the panel's
        // unit-cell colour is set by the listener when another entry is picked.
        colorCombo.setSelectedIndex(4);
        imageCombo = new JComboBox<String>(imageChoice);
        imageCombo.setSelectedIndex(0);

        this.panel = panel;
        // addPanel must run after the combo boxes are created above and after this.panel is set,
        // because it configures those combos and its listeners use this.panel.
        getContentPane().add(addPanel(panel, frame));

        cip = new CIP();

        this.cnt_plot = cnt_plot;

        // Closing hides the dialog instead of disposing it, so cip and the panel settings survive
        // and the dialog can be shown again.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                CIP_display_dialog.this.setVisible(false);

            }
        });
    }

    /**
     * The icon is looked up next to this class in its package.
     */
    private static URL getResource(String filename) {
        URL url = CIP_display_dialog.class.getResource(filename);
        return url;
    }

    /**
     * Builds the content: a control row at the top, the display panel in the centre and the shift
     * controls with Apply at the bottom, and wires each control to panel fields followed by a
     * repaint.
     */
    public JPanel addPanel(CIP_display_panel cip_display_panel, JFrame frame) {

        imageCombo.setEditable(false);
        imageCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);

        imageCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JComboBox<String> cb = (JComboBox<String>) e.getSource();
                String selectname = (String) cb.getSelectedItem();

                // "Image" sets the panel's choice to 1 and "Origin" sets it to 2; the strings must
                // match imageChoice exactly.
                if (selectname.equals("Image")) {
                    CIP_display_dialog.this.panel.choice = 1;
                }

                if (selectname.equals("Origin")) {
                    CIP_display_dialog.this.panel.choice = 2;
                }
                CIP_display_dialog.this.panel.repaint();
            }
        });

        originJCB = new JCheckBox("Unitcell origin", false);

        originJCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only repaints the dialog; the checkbox state is not copied into the panel here.
                CIP_display_dialog.this.repaint();
            }
        });

        pseudocolorJCB = new JCheckBox("Pseudo color", false);

        pseudocolorJCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                CIP_display_dialog.this.panel.colorBool = pseudocolorJCB.isSelected();
                CIP_display_dialog.this.repaint();
            }
        });

        unitcellJCB = new JCheckBox("Show unitcell", true);
        unitcellJCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                CIP_display_dialog.this.panel.ucBool = unitcellJCB.isSelected();
                CIP_display_dialog.this.repaint();
            }
        });

        colorCombo.setEditable(false);
        colorCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
        colorCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JComboBox<String> cb = (JComboBox<String>) e.getSource();
                String selectname = (String) cb.getSelectedItem();

                if (selectname.equals("White")) {
                    CIP_display_dialog.this.panel.unitcellColor = Color.WHITE;
                }

                if (selectname.equals("Black")) {
                    CIP_display_dialog.this.panel.unitcellColor = Color.BLACK;
                }

                if (selectname.equals("Red")) {
                    CIP_display_dialog.this.panel.unitcellColor = Color.RED;
                }

                if (selectname.equals("Green")) {
                    CIP_display_dialog.this.panel.unitcellColor = Color.GREEN;
                }

                if (selectname.equals("Blue")) {
                    CIP_display_dialog.this.panel.unitcellColor = Color.BLUE;
                }

                if (selectname.equals("Yellow")) {
                    CIP_display_dialog.this.panel.unitcellColor = Color.YELLOW;
                }

                CIP_display_dialog.this.repaint();
            }
        });

        // The shift runs from -240 to 240 in steps of 0.5, starting at 0.0. Each change updates
        // only the panel's preview offset and repaints, with cip left untouched until Apply.
        model_h = new SpinnerNumberModel(0.0, -240, 240, 0.5);
        spinner_h = new JSpinner(model_h);
        model_h.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                CIP_display_dialog.this.panel.shift_x = CIP_display_dialog.this.model_h.getNumber().doubleValue();
                CIP_display_dialog.this.panel.repaint();

            }
        });
        JLabel label_h = new JLabel("h");
        JLabel label_v = new JLabel("v");
        model_v = new SpinnerNumberModel(0.0, -240, 240, 0.5);
        spinner_v = new JSpinner(model_v);
        model_v.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                CIP_display_dialog.this.panel.shift_y = CIP_display_dialog.this.model_v.getNumber().doubleValue();
                CIP_display_dialog.this.panel.repaint();
            }
        });

        applyJBT = new JButton("Apply");
        applyJBT.setPreferredSize(new Dimension(70, 20));
        applyJBT.setToolTipText("(h, v) to the unitcell");
        applyJBT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                double shift_x = CIP_display_dialog.this.model_h.getNumber().doubleValue();
                double shift_y = CIP_display_dialog.this.model_v.getNumber().doubleValue();
                // The shift is passed to cip twice, first with mode 2 and then with mode 1, both
                // before the preview offset is cleared.
                cip.set_BufferImage(2, panel, shift_x, shift_y);
                cip.set_BufferImage(1, panel, shift_x, shift_y);
                // The preview offset is cleared after it has been applied. Setting the spinners
                // back to 0.0 also fires their change listeners, which write 0 to the panel and
                // repaint again.
                CIP_display_dialog.this.panel.shift_x = 0;
                CIP_display_dialog.this.panel.shift_y = 0;
                CIP_display_dialog.this.spinner_h.setValue(Double.parseDouble("0.0"));
                CIP_display_dialog.this.spinner_v.setValue(Double.parseDouble("0.0"));
                // contourPlot
                map_data = new contour_map_data();
                // The map takes its axes and angle from cip.diff, as set by the set_BufferImage
                // calls above, so this must follow them.
                map_data.pja = cip.diff.v1;
                map_data.pjb = cip.diff.v2;
                map_data.phi = cip.diff.angle;
                // The grid size is the scaled a and b lengths rounded to whole cells; for example
                // 63.6 becomes 64.
                map_data.pjm = Math.round(panel.a_scaled);
                map_data.pjn = Math.round(panel.b_scaled);
                map_data.map = new double[CIP_display_dialog.this.map_data.pjm][CIP_display_dialog.this.map_data.pjn];

                // The calculator receives cip.diff and map_data, and potential_map is run before
                // map_data.map is handed to the contour panel.
                cnt_cal = new contour_calculation(cip.diff, map_data);

                cnt_cal.potential_map();

                // The contour panel is given the same axes, angle and density array as the map
                // before plot is called.
                cnt_plot.panel.ah = CIP_display_dialog.this.map_data.pja;
                cnt_plot.panel.bv = CIP_display_dialog.this.map_data.pjb;
                cnt_plot.panel.gama = CIP_display_dialog.this.map_data.phi;
                cnt_plot.panel.den_data = CIP_display_dialog.this.map_data.map;
                cnt_plot.plot();

                // The panel's minimum coordinates are refreshed from cip after it has processed
                // the shift.
                CIP_display_dialog.this.panel.min_x = CIP_display_dialog.this.cip.min_x;
                CIP_display_dialog.this.panel.min_y = CIP_display_dialog.this.cip.min_y;

                CIP_display_dialog.this.panel.repaint();
                CIP_display_dialog.this.setVisible(true);
                CIP_display_dialog.this.repaint();
            }
        });

        JPanel vPanel = new JPanel();
        vPanel.setLayout(new BorderLayout());

        JPanel pan = new JPanel();
        pan.add(imageCombo);
        pan.add(pseudocolorJCB);
        pan.add(unitcellJCB);
        pan.add(colorCombo);

        JPanel pan1 = new JPanel();
        // A one-by-one grid makes the display panel fill the whole centre area.
        pan1.setLayout(new GridLayout(1, 1));
        pan1.add(cip_display_panel);

        JPanel pan2 = new JPanel();
        pan2.add(label_h);
        pan2.add(spinner_h);
        pan2.add(label_v);
        pan2.add(spinner_v);
        pan2.add(applyJBT);

        vPanel.add(pan, BorderLayout.PAGE_START);
        vPanel.add(pan1, BorderLayout.CENTER);
        vPanel.add(pan2, BorderLayout.PAGE_END);

        return vPanel;
    }

    /**
     * Runs the dialog on its own. It builds the contour_panel, contour_dialog and contour_plot
     * chain and a default display panel, then shows the dialog. No image is processed until Apply
     * is pressed.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setIconImage(new ImageIcon(CIP_display_dialog.class.getResource("cip24.png")).getImage());

        contour_panel cont_pan = new contour_panel();
        contour_dialog cnt_dialog = new contour_dialog(frame, cont_pan);
        contour_plot cnt_plot = new contour_plot(frame, cnt_dialog);

        CIP_display_panel cip_display_panel = new CIP_display_panel();

        CIP_display_dialog dialog = new CIP_display_dialog(frame, cip_display_panel, cnt_plot);
        dialog.setVisible(true);
    }
}
