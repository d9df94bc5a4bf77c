/*
 * Non-modal Swing dialog for scaling the displayed intensities and choosing a symmetry group for
 * them. A slider writes a factor into the image panel's scale field and repaints. A list picks a
 * group index, which is stored in the qsaedWPGP helper; the helper is then processed, its R value
 * is shown, and the matching symmetry relations are written into a text area. A Friedel's-law
 * checkbox swaps the list between a six-entry and a twelve-entry symbol set, and each set has its
 * own index-to-text mapping. Closing only hides the dialog.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class qsaedAdjustmentDialog extends JDialog {

    /**
     * Slider positions 0 to 19 map one-to-one onto these 20 factors; position 9 gives 1.0, so the
     * default slider leaves intensities unscaled, while position 12 gives 4.0.
     */
    double[] scale = {0.1,0.2,0.3,0.4,0.5,0.6,0.7,0.8,0.9,1.0,2.0,4.0,6.0,8.0,10.0,12.0,14.0,16.0,18.0,20.0};

    public JSlider overallSlider;
    JLabel overallLabel;

    /**
     * Symbol list shown when Friedel's law is off; its indices 0 to 11 are the case values in
     * switch_wpgp, so its order must match that switch.
     */
    final String pg2d[]                     = {"1", "2", "1m1", "11m", "2mm", "4", "4mm", "3", "3m1", "31m", "6", "6mm"};
    /**
     * Symbol list shown when Friedel's law is on; its index 0 is "2", which
     * switch_wpgp_friedel_law maps to p2 rather than p1.
     */
    final String pg2d_friedel_law[]         = {"2", "2mm", "4", "4mm", "6", "6mm"};
    /**
     * Backing model for list; its whole contents are replaced each time the Friedel checkbox is
     * toggled.
     */
    DefaultListModel<String> listModel      = new DefaultListModel<String>();
    JList<String> list                      = new JList<String>(listModel);

    JTextArea wpgrJTA;
    JList<String> reflectionJList;
    DefaultListModel<String> reflectionlist;
    JCheckBox FriedelJCB;
    JButton closeJBT;
    DecimalFormat df1       = new DecimalFormat("###.#");
    DecimalFormat df2       = new DecimalFormat("##.###");
    qsaedWPGP wpgp;
    JLabel R_value;

    /**
     * Panel that draws the pattern; the slider writes its scale field, and every change made in
     * this dialog ends with a repaint of it.
     */
    qsaedImagePanel imagePanel;

    public qsaedAdjustmentDialog(JFrame jframe, qsaedImagePanel mipanel) {
        super(jframe);

        setTitle("Intensity and Symmetry");
        imagePanel = mipanel;
        // The helper is built on the same panel that the dialog repaints after each processing
        // step.
        wpgp = new qsaedWPGP(imagePanel);
        R_value = new JLabel("0.0 %");

        // Starts with the Friedel subset because the checkbox is later created selected, so the
        // list and the checkbox agree from the start.
        for (int i = 0; i < pg2d_friedel_law.length; i++) {
            listModel.addElement(pg2d_friedel_law[i]);
        }

        setModal(false);
        getContentPane().add(createPanel());
        pack();
        setSize(getWidth() + 20, getHeight() + 25);
        // Centres the dialog horizontally, shifts it 150 pixels left and places it 50 pixels from
        // the top; on a 1920-wide screen with a 400-wide dialog, x = 960 - 200 - 150 = 610.
        setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2 - getWidth()/2 - 150, 50);
        setVisible(false);

        // The default close action does nothing and the listener hides the dialog instead, so the
        // window's close button acts like the Close button and the dialog can be reopened with its
        // state intact.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });

        // These static texts are filled here rather than where they are declared, so the switch
        // methods depend on a dialog having been constructed; each new instance writes the same
        // values again.
        p1 = new String("The observed intensities.");
        p2 = new String("I(h, k) = I(-h, -k)");
        p1m1 = new String("Lattice: angle = 90\nI(h, k) = I(h, -k)");
        p11m = new String("Lattice: angle = 90\nI(h, k) = I(-h, k)");
        p2mm = new String("Lattice: angle = 90\nI(h, k) = I(-h, -k)\nI(h, k) = I(h, -k)\nI(h, k) = I(-h, k)\n");
        p4 = new String("v1 = v2 & angle = 90\nI(h, k) = I(-k, h)\nI(h, k) = I(-h, -k)\nI(h, k) = I(k, -h)");
        p4mm = new String("v1 = v2 & angle = 90\nI(h, k) = I(-k, h)\nI(h, k) = I(-h, -k)\nI(h, k) = I(k, -h)\nI(h, k) = I(h, -k)\nI(h, k) = I(k, h)\nI(h, k) = I(-h, k)\nI(h, k) = I(-k, -h)");
        p3 = new String("v1 = v2 & angle = 120\nI(h, k) = I(-(h + k), h)\nI(h, k) = I(k, -(h + k))");
        p3m1 = new String("v1 = v2 & angle = 120\nI(h, k) = I(-(h + k), h)\nI(h, k) = I(k, -(h + k))\nI(h, k) = I(k, h)\nI(h, k) = I(h, -(h + k))\nI(h, k) = I(-(h + k), k)");
        p31m = new String("v1 = v2 & angle = 120\nI(h, k) = I(-(h + k), h)\nI(h, k) = I(-k, -(h + k))\nI(h, k) = I(-k, -h)\nI(h, k) = I(-h, (h + k))\nI(h, k) = I((h + k), -k)");
        p6 = new String("v1 = v2 & angle = 120\nI(h, k) = I(k, -(h + k))\nI(h, k) = I((h + k), -h)\nI(h, k) = I(-h, -k)\nI(h, k) = I(-k, (h + k))\nI(h, k) = I(-(h + k), h)");
        p6mm = new String("v1 = v2 & angle = 120\nI(h, k) = I(k, -(h + k))\nI(h, k) = I((h + k), -h)\nI(h, k) = I(-h, -k)\nI(h, k) = I(-k, (h + k))\nI(h, k) = I(-(h + k), h)\nI(h, k) = I(-(h + k), k)\nI(h, k) = I(-h, (h + k))\nI(h, k) = I(-k, -h)\nI(h, k) = I((h + k), -k)\nI(h, k) = I((h, -(h + k))\nI(h, k) = I(k, h)");

    }

    private static URL getResource(String fileName){
        URL url = qsaedAdjustmentDialog.class.getResource(fileName);
        return url;
    }

    public JPanel createPanel(){

        // The initial text is the same as p2, the relations for the Friedel-list entry selected by
        // default.
        wpgrJTA = new JTextArea("I(h, k) = I(-h, -k)", 5, 5);
        wpgrJTA.setLineWrap(true);
        JScrollPane JSPwpgrJTA = new JScrollPane(wpgrJTA);

        JPanel JPmi = new JPanel();
        JPmi.setBorder(new TitledBorder(new EtchedBorder(), "Overall Intensity"));
        JPmi.setLayout(new BoxLayout(JPmi, BoxLayout.Y_AXIS));

        overallLabel = new JLabel("Scaling x 1.0", JLabel.CENTER);

        // The range 0 to 19 with initial value 9 indexes the scale table, so the label's initial
        // "x 1.0" matches scale[9].
        overallSlider = new JSlider(0, 19, 9);
        overallSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // getValueIsAdjusting is not checked here, so the factor and the repaint are
                // applied on every step while the knob is dragged.
                int pos = ((JSlider) e.getSource()).getValue();
                imagePanel.scale = scale[pos];
                overallLabel.setText("Scaling x " + scale[pos]);
                imagePanel.repaint();
            }
        });

        JPmi.add(overallLabel);
        JPmi.add(overallSlider);

        JPanel JPwpgr = new JPanel();
        JPwpgr.setLayout(new BoxLayout(JPwpgr, BoxLayout.X_AXIS));

        JPwpgr.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Electron diffraction pattern symmetry", TitledBorder.CENTER, TitledBorder.TOP));

        list.setVisibleRowCount(5);
        // The selection is set before the listener is added, so no processing runs while the
        // dialog is being built.
        list.setSelectedIndex(0);
        JScrollPane listScrollPane = new JScrollPane(list);
        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events of a drag selection, so processing runs once for
                // the final choice.
                if (!e.getValueIsAdjusting()) {
                    // The list index is stored as the group number, and which table it refers to
                    // depends on FriedelBool at that moment.
                    wpgp.wpgr = list.getSelectedIndex();
                    if (wpgp.FriedelBool) {
                        switch_wpgp_friedel_law();
                    } else {
                        switch_wpgp();
                    }
                }
            }
        });

        JPanel JPLSP = new JPanel();
        JPLSP.setPreferredSize(new Dimension(getWidth() * 2 / 3, 50));
        JPLSP.setLayout(new GridLayout(1, 1));
        JPLSP.add(listScrollPane);

        JPwpgr.add(JPLSP);
        JPwpgr.add(JSPwpgrJTA);

        FriedelJCB = new JCheckBox("Friedel's law", true);
        FriedelJCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent E) {
                JCheckBox jcb = (JCheckBox) E.getSource();
                // The flag is set before the model is refilled, so selection events raised while
                // refilling are read against the new list.
                wpgp.FriedelBool = jcb.isSelected();
                listModel.removeAllElements();
                if (wpgp.FriedelBool) {
                    for (int i = 0; i < pg2d_friedel_law.length; i++) {
                        listModel.addElement(pg2d_friedel_law[i]);
                    }
                    // Resets the group and the selection to the first entry, then processes it
                    // directly so the text, R value and image match the new list.
                    wpgp.wpgr = 0;
                    list.setSelectedIndex(0);
                    switch_wpgp_friedel_law();
                } else {
                    for (int i = 0; i < pg2d.length; i++) {
                        listModel.addElement(pg2d[i]);
                    }
                    wpgp.wpgr = 0;
                    list.setSelectedIndex(0);
                    switch_wpgp();
                }
            }
        });
        JPanel JPSeperate = new JPanel();
        JPSeperate.setLayout(new BoxLayout(JPSeperate, BoxLayout.X_AXIS));
        JPSeperate.add(FriedelJCB);

        JPanel JPR = new JPanel();
        JPR.setBorder(new TitledBorder(new EtchedBorder(), "Figure of merit"));
        // The image is resolved relative to this class's package through getResource.
        JPR.add(new JLabel(new ImageIcon(getResource("fom19.png"))));
        JPR.add(R_value);

        JPanel JPleft = new JPanel();
        JPleft.setLayout(new BoxLayout(JPleft, BoxLayout.Y_AXIS));
        JPleft.add(JPwpgr);
        JPleft.add(JPSeperate);
        JPleft.add(JPR);

        JPanel JPbutton = new JPanel();

        closeJBT = new JButton("Close");
        closeJBT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }

        });

        JPbutton.add(closeJBT);

        JPanel JPmiddle = new JPanel();
        JPmiddle.setLayout(new BorderLayout());

        JPmiddle.add(JPmi, BorderLayout.NORTH);
        JPmiddle.add(JPleft, BorderLayout.CENTER);
        JPmiddle.add(JPbutton, BorderLayout.SOUTH);
        return JPmiddle;
    }

    /**
     * Handles the twelve-entry list. It processes first, then shows the R value and repaints, then
     * maps index 0 to 11 to the relation text in pg2d order; for example, index 7 ("3") shows p3.
     * Any other index leaves the text as it was.
     */
    private void switch_wpgp(){
        wpgp.process();
        R_value.setText("" + wpgp.R_values() + " %");
        imagePanel.repaint();

        switch (wpgp.wpgr) {
            case 0:
                wpgrJTA.setText(p1);
                break;
            case 1:
                wpgrJTA.setText(p2);
                break;
            case 2:
                wpgrJTA.setText(p1m1);
                break;
            case 3:
                wpgrJTA.setText(p11m);
                break;
            case 4:
                wpgrJTA.setText(p2mm);
                break;
            case 5:
                wpgrJTA.setText(p4);
                break;
            case 6:
                wpgrJTA.setText(p4mm);
                break;
            case 7:
                wpgrJTA.setText(p3);
                break;
            case 8:
                wpgrJTA.setText(p3m1);
                break;
            case 9:
                wpgrJTA.setText(p31m);
                break;
            case 10:
                wpgrJTA.setText(p6);
                break;
            case 11:
                wpgrJTA.setText(p6mm);
                break;
            default:
                break;
        }
    }

    /**
     * Friedel counterpart of switch_wpgp: it runs process_friedel_law and maps indices 0 to 5 of
     * pg2d_friedel_law to their texts. For example, index 2 ("4") shows p4, even though "4" is
     * index 5 in the full list.
     */
    private void switch_wpgp_friedel_law() {
        wpgp.process_friedel_law();
        R_value.setText("" + wpgp.R_values() + " %");
        imagePanel.repaint();

        switch (wpgp.wpgr) {
            case 0:
                wpgrJTA.setText(p2);
                break;
            case 1:
                wpgrJTA.setText(p2mm);
                break;
            case 2:
                wpgrJTA.setText(p4);
                break;
            case 3:
                wpgrJTA.setText(p4mm);
                break;
            case 4:
                wpgrJTA.setText(p6);
                break;
            case 5:
                wpgrJTA.setText(p6mm);
                break;
            default:
                break;
        }
    }

    /**
     * Standalone entry point that builds the dialog over a frame that is never shown and passes
     * null as the image panel.
     */
    public static void main(String s[]) {
        JFrame tempJF = new JFrame();
        tempJF.setIconImage((new ImageIcon(getResource("qsaed.gif"))).getImage());
        qsaedAdjustmentDialog tempMID = new qsaedAdjustmentDialog(tempJF, null);
        tempMID.setVisible(true);
    }

    /**
     * Relation texts shared by all instances, one for each group symbol and named after the pg2d
     * symbols with a p prefix; they are assigned in the constructor.
     */
    static String p1, p2, p1m1, p11m, p2mm, p4, p4mm, p3, p3m1, p31m, p6, p6mm;
}
