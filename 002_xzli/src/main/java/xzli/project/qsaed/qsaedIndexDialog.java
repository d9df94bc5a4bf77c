/*
 * Builds a non-modal Swing dialog whose controls edit the indexing state held in
 * `imagePanel.indices` and ask the image panel to redraw. The constructor calls `createPanel` to
 * build every control, then sizes and places the dialog and leaves it hidden until a caller shows
 * it. The listeners share no state of their own. Each one writes a field of `indices` directly,
 * such as `hklTable`, `index2d`, `shift`, `type`, `style`, `size`, `color` or `bool`, and then
 * calls `repaint`. Reflections are stored in `hklTable` under a "p,q" string key, each mapped to a
 * `parameter_hkl` holding h, k and l.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The qsaedIndexDialog Class is dialog manager box for acquiring
 * user's indicating options.
 *
  */
 
public class qsaedIndexDialog extends JDialog {
    /**
     * Width is fixed at 230 and height is the packed height plus 10; both are set in the
     * constructor.
     */
    int dialog_w, dialog_h;
    /**
     * Every listener reads this when it fires. It is assigned after `createPanel` runs, so no code
     * that runs while the controls are being built may touch it.
     */
    qsaedImagePanel imagePanel;
    // top button panel
    JButton newJBT;
    /**
     * Its selection is copied into `indices.index2d` on every toggle.
     */
    JCheckBox HKJCB;

    //appearance
    final String[] fontfaceData = new String[]{"TimesRoman", "Helvetica", "Courier", "Serif", "SansSerif", "Monospaced"};
    JComboBox<String> fontfaceCombo;
    String chosenFontface;
    final String[] fontstyleData = new String[]{"Plain", "Italic", "Bold"};
    JComboBox<String>  fontstyleCombo;
    String chosenFontstyle;
    /**
     * Parallel to `fontstyleData`: the style combo's selected index picks the entry, so "Italic"
     * at index 1 yields 2.
     */
    final int[] styleArray = new int[]{0, 2, 1};     // Font.PLAIN, Font.ITALIC, Font.BOLD
    final String[] fontsizeData = new String[]{"12", "16", "20", "24", "28", "32", "36", "40", "44", "48"};
    JComboBox<String>  fontsizeCombo;
    String chosenFontsize;
    final String[] fontcolorData = new String[]{"White", "Black", "Red", "Blue", "Yellow"};
    JComboBox<String>  fontcolorCombo;
    String chosenFontcolor;
    /**
     * Parallel to `fontcolorData`: for example, "Red" at index 2 selects `Color.red`.
     */
    final Color[] colorArray = new Color[]{Color.white, Color.black, Color.red, Color.blue, Color.yellow};

    // position
    JTextField xJTF, yJTF;

    //reflection list
    JTextField HJTF, KJTF, hJTF, kJTF, lJTF;
    JList<String> reflectionJList;
    DefaultListModel<String> reflectionlist;
    JButton appendJBT, removeJBT;

    JButton drawJBT;
    JButton closeJBT;

    DecimalFormat df1 = new DecimalFormat("###.#");
    DecimalFormat df2 = new DecimalFormat("##.###");

    /**
     * Its state is copied inverted into `indices.bool`: checked gives false, unchecked gives true.
     */
    JCheckBox hideJCB;
    JButton closeBtn;
    DecimalFormat myFormatter = new DecimalFormat("##.##");   

    JFrame frame;
    /**
     * Passing null for `ip` still builds the dialog, because the controls reach `imagePanel` only
     * inside their listeners.
     */
    public qsaedIndexDialog(JFrame frame, qsaedImagePanel ip) {

        super(frame);
        this.frame = frame;
        setTitle("Index Tool");

        // initialize new combobox
        fontfaceCombo = new JComboBox<>(fontfaceData);
        // The combos must exist before `createPanel`, which configures them and attaches their
        // listeners.
        fontstyleCombo = new JComboBox<>(fontstyleData);
        fontsizeCombo = new JComboBox<>(fontsizeData);
        fontcolorCombo = new JComboBox<>(fontcolorData);

        setModal(false);
        Container contentPane = getContentPane();
        contentPane.add(createPanel());
        // `pack` computes the natural height first; the width is then overridden to 230 and 10
        // pixels are added to the height.
        pack();
	dialog_w=230;
        dialog_h = getHeight()+10;
        setSize(dialog_w, dialog_h);
        imagePanel = ip;
       //  Get the size of the screen
        Dimension  dim  =  Toolkit.getDefaultToolkit().getScreenSize();
        int screenwidth =(int)dim.getWidth();
        int screenheight = (int)dim.getHeight();
        // The placement assumes an 800x800 main frame centred on screen. On a 1920x1080 screen, x
        // = (1920+800-30)/2 = 1345 and y = (1080-800)/2 = 140, so the dialog sits just inside the
        // frame's right edge at 1360.
        int framewidth=800;
        int frameheight=800;
        //Determine the location for the dialog to appear.
        setLocation((screenwidth+framewidth-30)/2, (screenheight-frameheight)/2);

        // The dialog stays hidden until the owner calls `setVisible(true)`.
        setVisible(false);

        // add mechanism to use closeBtn to "X" of the frame.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // The window's X button only hides the dialog and keeps `hklTable`, whereas the Close
        // button also clears the table.
        addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
                          setVisible(false);
                        }
		});

    }

    /**
     * The file name is resolved relative to this class's package on the classpath.
     */
    private URL getResource(String filename) {
        return qsaedIndexDialog.class.getResource(filename);
    }

    /**
     * Assembles the layout: the New and "Show all" row at the top, the reflection entry grid and
     * the position and appearance panels in the centre, and the Hide and Close controls at the
     * bottom.
     */
    private JPanel createPanel() {

        //top button panel: new and 2d/3d index 
        JPanel buttonPanel = new JPanel();
	newJBT = new JButton("New");
        newJBT.setToolTipText("Clean the SAED pattern for new indices");
        newJBT.setPreferredSize(new Dimension(60, 20));
        newJBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Empties every reflection entry so the pattern can be indexed again from scratch.
                imagePanel.indices.hklTable.clear();
                imagePanel.repaint();
            }
        });

        HKJCB = new JCheckBox("Show all (p q)", false);
        HKJCB.setToolTipText("Two dimensional indices");
        HKJCB.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    imagePanel.indices.index2d = true;
                } else {
                    imagePanel.indices.index2d = false;
                }
                imagePanel.repaint();
            }
        });

        buttonPanel.add(newJBT);
        buttonPanel.add(HKJCB);

        // drawing parameters
        int columns;
        GridBagConstraints c = new GridBagConstraints();

        //reflection list for index
        JPanel SAEDconfigPanel = new JPanel(new GridBagLayout());
        SAEDconfigPanel.setBorder(new TitledBorder(new EtchedBorder(), "Reflection list for index"));

        // Each field starts as a single space. Whitespace is stripped before use, so an untouched
        // h, k or l field parses as an empty string and fails.
        HJTF = new JTextField(" ", 2);
        KJTF = new JTextField(" ", 2);
        hJTF = new JTextField(" ", 2);
        kJTF = new JTextField(" ", 2);
        lJTF = new JTextField(" ", 2);
        appendJBT = new JButton("Append");
        appendJBT.setPreferredSize(new Dimension(80, 20));
        appendJBT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Only p and q are stripped and joined into the key, and they are never
                    // parsed. For example, p " 1 " and q "-2" give "1,-2". Putting under an
                    // existing key replaces that reflection's hkl.
                    String HKstring = HJTF.getText().replaceAll("\\s", "") + "," + KJTF.getText().replaceAll("\\s", "");
                    parameter_hkl d = new parameter_hkl();
                    // If any of h, k or l fails to parse, the exception skips the `put`, so
                    // nothing is stored and the warning is shown instead.
                    d.h = Integer.parseInt(hJTF.getText().replaceAll("\\s", ""));
                    d.k = Integer.parseInt(kJTF.getText().replaceAll("\\s", ""));
                    d.l = Integer.parseInt(lJTF.getText().replaceAll("\\s", ""));
                    imagePanel.indices.hklTable.put(HKstring, d);
                    imagePanel.repaint();
                } catch (Exception ex) {
                    warningDialog();
                }
            }
        });
        removeJBT = new JButton("Remove");
        removeJBT.setPreferredSize(new Dimension(80, 20));
        removeJBT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
		// The key is built exactly as Append builds it, so the same p and q text removes the entry
		// that Append stored.
		String HKstring = HJTF.getText().replaceAll("\\s", "") + "," + KJTF.getText().replaceAll("\\s", "");
                imagePanel.indices.hklTable.remove(HKstring);
                imagePanel.repaint();
            }
        });

        // Row 0 alternates a label and a two-column field across grid columns 0 to 9.
        c.gridwidth = 1;
        c.insets = new Insets(2, 1, 2, 1);
        columns = 0;
        c.gridx = columns++;
        c.gridy = 0;
        SAEDconfigPanel.add(new JLabel("p"), c);

        c.gridx = columns++;
        c.gridy = 0;
        SAEDconfigPanel.add(HJTF, c);

        c.gridx = columns++;
        c.gridy = 0;
        SAEDconfigPanel.add(new JLabel("q"), c);

        c.gridx = columns++;
        c.gridy = 0;
        SAEDconfigPanel.add(KJTF, c);

        c.gridx = columns++;
        c.gridy = 0;
        SAEDconfigPanel.add(new JLabel("  h"), c);

        c.gridx = columns++;
        c.gridy = 0;
        SAEDconfigPanel.add(hJTF, c);

        c.gridx = columns++;
        c.gridy = 0;
        SAEDconfigPanel.add(new JLabel("k"), c);

        c.gridx = columns++;
        c.gridy = 0;
        SAEDconfigPanel.add(kJTF, c);

        c.gridx = columns++;
        c.gridy = 0;
        SAEDconfigPanel.add(new JLabel("l"), c);

        c.gridx = columns++;
        c.gridy = 0;
        SAEDconfigPanel.add(lJTF, c);

        //append and remove buttons        
        c.gridwidth = 5;
        c.insets = new Insets(2, 5, 2, 5);
        columns = 0;
        c.gridx = columns++;
        c.gridy = 1;
        SAEDconfigPanel.add(appendJBT, c);

        columns = 5;
        c.gridx = columns++;
        c.gridy = 1;
        SAEDconfigPanel.add(removeJBT, c);

        //shift x,y
        xJTF = new JTextField("0", 3);
        xJTF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Pressing Enter on an empty field restores "0". That insertion fires
                // `insertUpdate`, which sets the shift back to 0.
                if (xJTF.getText().equals("")) {
                    xJTF.setText("0");
                }
            }
        });

        xJTF.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }
            // Text left empty after a deletion is skipped, so clearing the field keeps the last
            // shift instead of warning about an unparsable "".
            public void removeUpdate(DocumentEvent e) {
                if (!xJTF.getText().isEmpty()) {
                    update();
                }
            }
            public void insertUpdate(DocumentEvent e) {
                update();
            }

            public void update() {
                try {
                    String shiftxstr = xJTF.getText();
                    // A lone "-" is the start of a negative number. Mapping it to -1 avoids a
                    // warning, so typing "-" then "5" moves the shift from -1 to -5.
                    if (shiftxstr.equals("-")) {
                        imagePanel.indices.shift.x = -1;
                    } else {
                        imagePanel.indices.shift.x = Integer.parseInt(shiftxstr);
                    }
                    imagePanel.repaint();

                } catch (NumberFormatException ne) {
                    warningDialog();
                }
            }
        });

        yJTF = new JTextField("0", 3);
        yJTF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (yJTF.getText().equals("")) {
                    yJTF.setText("0");
                }
            }
        });
        // Mirrors the x field, writing `indices.shift.y` instead.
        yJTF.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }
            public void removeUpdate(DocumentEvent e) {
                if (!yJTF.getText().isEmpty()) {
                    update();
                }
            }
            public void insertUpdate(DocumentEvent e) {
                update();
            }

            public void update() {
                try {
                    String shiftystr = yJTF.getText();
                    if (shiftystr.equals("-")) {
                        imagePanel.indices.shift.y = -1;
                    } else {
                        imagePanel.indices.shift.y = Integer.parseInt(shiftystr);
                    }
                    imagePanel.repaint();
                } catch (NumberFormatException ne) {
                    warningDialog();
                }
            }
        });

        // set up position and appearance panels
        //position
        GridBagConstraints sc = new GridBagConstraints();
        // A single row holds the x label, the x field, the y label and the y field.
        JPanel positionPanel = new JPanel(new GridBagLayout());
        positionPanel.setBorder(new TitledBorder(new EtchedBorder(), "Position"));
        columns = 0;

        sc.gridwidth = 1;
        sc.insets = new Insets(1, 3, 1, 2);
        columns = 0;
        sc.gridx = columns++;
        sc.gridy = 0;
        positionPanel.add(new JLabel("Shift x"), sc);

        sc.gridx = columns++;
        sc.gridy = 0;
        positionPanel.add(xJTF, sc);

        sc.gridx = columns++;
        sc.gridy = 0;
        positionPanel.add(new JLabel("Shift y"), sc);

        sc.gridx = columns++;
        sc.gridy = 0;
        positionPanel.add(yJTF, sc);

        // appearance
        // set up panel for appearance
        c = new GridBagConstraints();
        JPanel appearancePanel = new JPanel(new GridBagLayout());
        appearancePanel.setBorder(new TitledBorder(new EtchedBorder(), "Appearance"));

        // set up labels
        JLabel fontfaceLabel = new JLabel("Font type", SwingConstants.CENTER);
        JLabel fontstyleLabel = new JLabel("Font style", SwingConstants.CENTER);
        JLabel fontsizeLabel = new JLabel("Font size", SwingConstants.CENTER);
        JLabel fontcolorLabel = new JLabel("Color", SwingConstants.CENTER);

        // set up comboboxes
        fontfaceCombo.setEditable(false);
        fontfaceCombo.setPreferredSize(new Dimension(100, 20));
        fontfaceCombo.setAlignmentX(JComboBox.RIGHT_ALIGNMENT);
        // The initial index is selected before the listener is attached, so building the dialog
        // never overwrites whatever `indices.type` already holds.
        fontfaceCombo.setSelectedIndex(0); //default font type
        fontfaceCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                JComboBox tmpcb = (JComboBox) ae.getSource();
                int index = tmpcb.getSelectedIndex();
                // The selected index maps back into `fontfaceData`, because the combo holds the
                // same strings in the same order.
                imagePanel.indices.type = fontfaceData[index];
                imagePanel.repaint();
            }
        });

        fontstyleCombo.setEditable(false);
        fontstyleCombo.setPreferredSize(new Dimension(100, 20));
        fontstyleCombo.setAlignmentX(JComboBox.RIGHT_ALIGNMENT);
        // As with the face combo, the default is selected before the listener exists, so
        // `indices.style` is left untouched at startup.
        fontstyleCombo.setSelectedIndex(0);//default font style

        fontstyleCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                JComboBox tmpcb = (JComboBox) ae.getSource();
                int index = tmpcb.getSelectedIndex();
                imagePanel.indices.style = styleArray[index];
                imagePanel.repaint();
            }
        });

        fontsizeCombo.setEditable(false);
        fontsizeCombo.setPreferredSize(new Dimension(100, 20));
        fontsizeCombo.setAlignmentX(JComboBox.RIGHT_ALIGNMENT);
        // Same ordering as above, so `indices.size` is not written at startup.
        fontsizeCombo.setSelectedIndex(0);
        fontsizeCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                JComboBox tmpcb = (JComboBox) ae.getSource();
                int index = tmpcb.getSelectedIndex();
                // The size is parsed from the displayed string; for example, index 3 gives 24.
                imagePanel.indices.size = Integer.parseInt(fontsizeData[index]);
                imagePanel.repaint();
            }
        });

        fontcolorCombo.setEditable(false);
        fontcolorCombo.setPreferredSize(new Dimension(100, 20));
        fontcolorCombo.setAlignmentX(JComboBox.RIGHT_ALIGNMENT);
        // Same ordering as above, so `indices.color` is not written at startup.
        fontcolorCombo.setSelectedIndex(0);
        fontcolorCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                JComboBox tmpcb = (JComboBox) ae.getSource();
                int index = tmpcb.getSelectedIndex();
                imagePanel.indices.color = colorArray[index];
                imagePanel.repaint();
            }
        });

        // Setup appearance panel
        c.insets = new Insets(1, 5, 2, 5);
        // Four rows, each with a label in column 0 and its combo in column 1, filled to share the
        // column widths.
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.BOTH;
        columns = 0;
        c.gridx = columns;
        c.gridy = 0;
        appearancePanel.add(fontfaceLabel, c);

        c.gridx = ++columns;
        c.gridy = 0;
        appearancePanel.add(fontfaceCombo, c);

        columns = 0;
        c.gridx = columns;
        c.gridy = 1;
        appearancePanel.add(fontstyleLabel, c);

        c.gridx = ++columns;
        c.gridy = 1;
        appearancePanel.add(fontstyleCombo, c);

        columns = 0;
        c.gridx = columns;
        c.gridy = 2;
        appearancePanel.add(fontsizeLabel, c);

        c.gridx = ++columns;
        c.gridy = 2;
        appearancePanel.add(fontsizeCombo, c);

        columns = 0;
        c.gridx = columns;
        c.gridy = 3;
        appearancePanel.add(fontcolorLabel, c);

        c.gridx = ++columns;
        c.gridy = 3;
        appearancePanel.add(fontcolorCombo, c);

        JPanel panel3 = new JPanel();
        panel3.setLayout(new BoxLayout(panel3, BoxLayout.Y_AXIS));

        panel3.add(positionPanel);
        panel3.add(appearancePanel);

        // The box starts checked, but no listener runs at construction, so `indices.bool` keeps
        // its prior value until the box is touched.
        hideJCB = new JCheckBox(" Hide ", true);
        // A `ChangeListener` on a check box also fires on press and rollover changes, so this can
        // recompute and repaint several times per click; each run gives the same result.
        hideJCB.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent ce) {
                if (hideJCB.isSelected()) {
                    imagePanel.indices.bool = false;
                } else {
                    imagePanel.indices.bool = true;
                }
                imagePanel.repaint();
            }
        });

        closeBtn = new JButton("Close");
        closeBtn.setPreferredSize(new Dimension(100, 20));
        closeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // The table is cleared before hiding, so reopening the dialog starts with no
                // reflections.
                imagePanel.indices.hklTable.clear();
                setVisible(false);
            }
        });

        // group them
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(SAEDconfigPanel);
        panel.add(panel3);

        JPanel bottom = new JPanel();

        bottom.add(hideJCB);
        bottom.add(closeBtn);

        // Buttons go to the north, the stacked configuration panels to the centre and Hide and
        // Close to the page end.
        JPanel mainPane = new JPanel();
        mainPane.setLayout(new BorderLayout());
        mainPane.add(buttonPanel, BorderLayout.NORTH);
        mainPane.add(panel, BorderLayout.CENTER);
        mainPane.add(bottom, BorderLayout.PAGE_END);

        return mainPane;

    }

    /**
     * With no parent component, the warning is placed independently of this dialog.
     */
    private void warningDialog() {
        JOptionPane.showMessageDialog(null,
                "Input format is incorrect  ! ",
                "WARNING",
                JOptionPane.WARNING_MESSAGE);
    }
    // for testing purpose

    public static void main(String arg[]) {
        // An empty owner frame is shown with an icon loaded from the class's package, and closing
        // that frame ends the process.
        JFrame f = new JFrame();
        ImageIcon img = new ImageIcon(qsaedIndexDialog.class.getResource("qsaed20.png"));
        f.setIconImage(img.getImage());
        f.pack();
        f.setVisible(true);

        f.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent we) {
                System.exit(0);
            }
        });

        // The dialog is built with no image panel, so only its layout can be inspected.
        qsaedIndexDialog qsaedIndexDialog = new qsaedIndexDialog(f, null);
        qsaedIndexDialog.setVisible(true);

    }
}
