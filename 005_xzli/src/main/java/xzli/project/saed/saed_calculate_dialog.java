/*
 * Builds a non-modal Swing dialog that gathers inputs for a diffraction-pattern calculation, runs
 * that calculation off the event thread, and edits how the result is drawn. A Calculate click
 * parses the zone, thickness and tilt fields with set_input_parameters, passes them to
 * core.calculate on a SwingWorker, then copies every display control into the resulting pattern
 * with current_parameters. All later control changes write straight into
 * core.pattern_panel.current_pattern.input2 and repaint, but only while a pattern exists.
 * Switching phase either restores a stored pattern into the controls through restore_state or
 * falls back to defaults through reset(1).
 */
package xzli.project.saed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import swingworker.SwingWorker;

/**
 * Holds references to the core and to four sibling dialogs, reading their controls and parameter
 * objects when a calculation finishes.
 */
public class saed_calculate_dialog
        extends JDialog {

    private static final long serialVersionUID = 82420151633L;
    int dialog_w, dialog_h;
    /**
     * Shared with the sibling dialogs; its pattern_panel.current_pattern is the object most
     * handlers here read and write.
     */
    public saed_core core;
    saed_annexation_dialog annexation_dialog;
    saed_label_indices_dialog indices_dialog;
    saed_label_zoneaxis_dialog zoneaxis_dialog;
    saed_label_letter_dialog letter_dialog;

    /**
     * Replaced by a new instance on each Calculate click and disposed in the worker's finished
     * step.
     */
    ProgressDialog progress;

    JLabel theoryJLB, zoomJLB, scaleJLB, htJLB, gmaxJLB;
    JTextField thickJFD, zoneJFD, tiltxJFD, tiltyJFD;
    JComboBox<String> phaseCombo;
    JButton runButton;

    /**
     * Order matters: positions 0 to 5 are the indices used by current_parameters, getColorName and
     * the colour button, with 5 meaning the custom colour kept in chosenColor.
     */
    String[] colorData = {"Black", "Gray", "Red", "Green", "Blue", "Customized"};
    JComboBox<String> colorCombo;
    /**
     * Stays null until the colour chooser has been confirmed once, so colour index 5 copies null
     * into a pattern before that.
     */
    Color chosenColor;
    JLabel orientLabel, massLabel;
    JSlider orientSlider, massSlider;
    JButton mirrorJBT;
    JRadioButton circleJRB, diskJRB, squareJRB, triangleJRB;
    JCheckBox patternJCB, folzJCB, indexJCB, zoneaxisJCB, intensityJCB, labelJCB;
    JCheckBox baseJCB, laueJCB;
    JButton resetButton;

    public saed_calculate_dialog(JFrame jframe, final saed_core core, final saed_annexation_dialog annexation_dialog, saed_label_indices_dialog indices_dialog, saed_label_zoneaxis_dialog zoneaxis_dialog, final saed_label_letter_dialog letter_dialog) {
        super(jframe);
        setTitle("Calculation");
        // Created here, before createPanel runs, because createPanel sizes the combo and attaches
        // its listener rather than creating it.
        this.phaseCombo = new JComboBox();

        this.core = core;
        this.annexation_dialog = annexation_dialog;
        this.indices_dialog = indices_dialog;
        this.zoneaxis_dialog = zoneaxis_dialog;
        this.letter_dialog = letter_dialog;
        // Also created before createPanel, which adds it to the appearance panel and attaches its
        // listener.
        this.colorCombo = new JComboBox(this.colorData);

        setModal(false);
        Container contentPane = getContentPane();
        JPanel jpanel = createPanel();
        contentPane.add(jpanel);
        pack();
        // Pads the packed size by 10 pixels in each direction.
        setSize(getWidth() + 10, getHeight() + 10);


        Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the dialog 400 pixels right of screen centre, vertically centred; on a 1920 by
        // 1080 screen with a 700 pixel tall dialog this gives x = 1360 and y = 190.
        int x = (int) scr.getWidth() / 2 + 400;
        int y = (int) (scr.getHeight() - getHeight()) / 2;
        setLocation(x, y);
        setVisible(true);
        // Value 0 is DO_NOTHING_ON_CLOSE, so the window close button leaves the dialog open.
        setDefaultCloseOperation(0);
    }

    /**
     * Returns the selected phase name, or null while the combo holds no items.
     */
    public String get_current_phase() {
        return (String) this.phaseCombo.getSelectedItem();
    }

    /**
     * Resolves the name relative to this class's package on the classpath.
     */
    private static URL getResource(String filename) {
        return saed_calculate_dialog.class.getResource(filename);
    }

    /**
     * Matches by reference against the five Color constants and falls back to index 5, so a
     * value-equal colour such as new Color(0, 0, 0), or null, maps to "Customized".
     */
    private String getColorName(Color color) {
        int index = 5;
        if (color == Color.BLACK) {
            index = 0;
        }
        if (color == Color.GRAY) {
            index = 1;
        }
        if (color == Color.RED) {
            index = 2;
        }
        if (color == Color.GREEN) {
            index = 3;
        }
        if (color == Color.BLUE) {
            index = 4;
        }
        return this.colorData[index];
    }

    /**
     * Builds seven sub-panels stacked vertically and wires every control so a change is applied to
     * the current pattern and the pattern panel repaints.
     */
    public JPanel createPanel() {
        JPanel jPanel0 = new JPanel();

        JPanel jPanel1 = new JPanel();
        jPanel1.setPreferredSize(new Dimension(200, 72));
        jPanel1.setBorder(new TitledBorder(new EtchedBorder(), "Prime settings"));
        jPanel1.setLayout(new GridLayout(2, 1));

        // Alignment 0 is SwingConstants.CENTER; current_parameters copies the texts of this label
        // and htJLB into each calculated pattern.
        this.theoryJLB = new JLabel("Kinematical theory ", 0);
        this.htJLB = new JLabel("Microscope HT: 200.0 (kV)", 0);

        this.zoomJLB = new JLabel("Pattern zoom: 1.0", 0);
        this.scaleJLB = new JLabel("Intensity scale: 1.0", 0);


        jPanel1.add(this.theoryJLB);
        jPanel1.add(this.htJLB);

        JPanel jPanel2 = new JPanel();

        this.phaseCombo.setPreferredSize(new Dimension(185, 24));
        this.phaseCombo.setEditable(false);
        // JComboBox sends a DESELECTED event for the old item and then a SELECTED event for the
        // new one, and this handler runs for both because it does not test the state change; after
        // the second run core.current_phase holds the new item.
        this.phaseCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Runs while core.current_phase still names the previously handled phase, before
                // the new name is stored.
                core.update_current_pattern();
                core.current_phase = (String) e.getItem();
                // Without a stored pattern for the phase, the panel is cleared and reset(1)
                // restores default inputs; otherwise the stored pattern's inputs and display
                // settings are loaded into the controls.
                if (!core.get_current_pattern()) {
                    core.pattern_panel.current_pattern = null;
                    saed_calculate_dialog.this.reset(1);
                } else {
                    saed_calculate_dialog.this.restore_state(core.pattern_panel.current_pattern);
                }
                // The same flag the zone and tilt text listeners raise on every edit.
                core.blochw.eigen_bool = true;
                core.pattern_panel.repaint();
            }
        });
        jPanel2.add(this.phaseCombo);

        JPanel jPanel3 = new JPanel();
        jPanel3.setPreferredSize(new Dimension(200, 158));
        jPanel3.setBorder(new TitledBorder(new EtchedBorder(), "Parameters"));
        jPanel3.setLayout(new BoxLayout(jPanel3, 1));

        JPanel jPanel4 = new JPanel();
        jPanel4.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        // Every cell uses the same one-pixel vertical and two-pixel horizontal padding.
        gc.insets = new Insets(1, 2, 1, 2);
        gc.weightx = 0.9D;
        // Defaults here (300, "0 0 1", "0.0", "0.0") are the same values reset(1) writes back.
        this.thickJFD = new JTextField("300");
        this.thickJFD.setPreferredSize(new Dimension(50, 23));

        this.zoneJFD = new JTextField("0 0 1");
        this.zoneJFD.setPreferredSize(new Dimension(50, 23));
        // Any insertion or removal in the zone text raises core.blochw.eigen_bool; attribute
        // changes reported to changedUpdate are ignored.
        this.zoneJFD.getDocument().addDocumentListener(new DocumentListener() {
            void updateValue(DocumentEvent e) {
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                core.blochw.eigen_bool = true;
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                core.blochw.eigen_bool = true;
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        this.tiltxJFD = new JTextField("0.0");
        this.tiltxJFD.setPreferredSize(new Dimension(50, 23));

        this.tiltyJFD = new JTextField("0.0");
        this.tiltyJFD.setPreferredSize(new Dimension(50, 23));
        // Tilt X edits raise the same flag as zone edits.
        this.tiltxJFD.getDocument().addDocumentListener(new DocumentListener() {
            void updateValue(DocumentEvent e) {
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                core.blochw.eigen_bool = true;
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                core.blochw.eigen_bool = true;
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        // Tilt Y edits raise the same flag as zone edits.
        this.tiltyJFD.getDocument().addDocumentListener(new DocumentListener() {
            void updateValue(DocumentEvent e) {
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                core.blochw.eigen_bool = true;
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                core.blochw.eigen_bool = true;
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        // Labels sit in column 0 and fields in column 1, one input per row from 0 to 3; alignment
        // 4 on the labels is SwingConstants.RIGHT.
        gc.gridx = 0;
        gc.gridy = 0;
        jPanel4.add(new JLabel("Thickness (\u00c5)", 4), gc);
        gc.gridx = 1;
        gc.gridy = 0;
        jPanel4.add(this.thickJFD, gc);
        gc.gridx = 0;
        gc.gridy = 1;
        jPanel4.add(new JLabel("Zone [u v w]", 4), gc);
        gc.gridx = 1;
        gc.gridy = 1;
        jPanel4.add(this.zoneJFD, gc);
        gc.gridx = 0;
        gc.gridy = 2;
        jPanel4.add(new JLabel("Tilt X angle (\u00b0)", 4), gc);
        gc.gridx = 1;
        gc.gridy = 2;
        jPanel4.add(this.tiltxJFD, gc);
        gc.gridx = 0;
        gc.gridy = 3;
        jPanel4.add(new JLabel("Tilt Y angle (\u00b0)", 4), gc);
        gc.gridx = 1;
        gc.gridy = 3;
        jPanel4.add(this.tiltyJFD, gc);

        this.runButton = new JButton("Calculate");
        this.runButton.setPreferredSize(new Dimension(100, 23));
        // Starts one calculation: disables the button, creates a progress dialog, hands it to the
        // core, then starts a SwingWorker.
        this.runButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Disabling stops a second concurrent calculation until finished re-enables the
                // button.
                saed_calculate_dialog.this.runButton.setEnabled(false);
                saed_calculate_dialog.this.progress = new ProgressDialog("Calculate ...");
                Image img = new ImageIcon(saed_calculate_dialog.class.getResource("saed.gif")).getImage();
                saed_calculate_dialog.this.progress.setIconImage(img);
                saed_calculate_dialog.this.progress.interruptButton.setEnabled(true);
                saed_calculate_dialog.this.core.initProgress(saed_calculate_dialog.this.progress);

                // construct runs on the worker thread; finished runs afterwards on the event
                // thread and does all the Swing updates that follow the calculation.
                saed_calculate_dialog.this.progress.worker = new SwingWorker() {
                    @Override
                    public Object construct() {
                        // A null result means some field failed to parse; no calculation runs and
                        // the error dialog is shown instead.
                        saed_input1_parameters input1 = saed_calculate_dialog.this.set_input_parameters();
                        if (input1 != null) {
                            saed_calculate_dialog.this.core.calculate(input1);
                            // Reads core.pattern_panel.current_pattern after core.calculate
                            // returns and copies the dialog's current display settings into it.
                            saed_calculate_dialog.this.current_parameters(saed_calculate_dialog.this.core.pattern_panel.current_pattern, input1);
                            // Miller-Bravais index checkboxes in the two labelling dialogs are
                            // enabled only when the core reports a hexagonal phase.
                            if (saed_calculate_dialog.this.core.isHexagonal) {
                                saed_calculate_dialog.this.indices_dialog.Miller_BravaisJCB.setEnabled(true);
                                saed_calculate_dialog.this.zoneaxis_dialog.Miller_BravaisJCB.setEnabled(true);
                            } else {
                                saed_calculate_dialog.this.indices_dialog.Miller_BravaisJCB.setEnabled(false);
                                saed_calculate_dialog.this.zoneaxis_dialog.Miller_BravaisJCB.setEnabled(false);
                            }
                            // Assigns the objects the label dialogs currently hold, not copies of
                            // them.
                            saed_calculate_dialog.this.core.pattern_panel.current_pattern.indices = saed_calculate_dialog.this.indices_dialog.parameter;
                            saed_calculate_dialog.this.core.pattern_panel.current_pattern.zoneaxis = saed_calculate_dialog.this.zoneaxis_dialog.parameter;
                            saed_calculate_dialog.this.core.pattern_panel.current_pattern.figlabel = saed_calculate_dialog.this.letter_dialog.parameter;
                        } else {
                            saed_calculate_dialog.this.error_inputDialog();
                        }
                        return null;
                    }

                    @Override
                    public void finished() {
                        saed_calculate_dialog.this.runButton.setEnabled(true);
                        saed_calculate_dialog.this.core.pattern_panel.theory_bool = saed_calculate_dialog.this.annexation_dialog.theoryJCB.isSelected();
                        saed_calculate_dialog.this.core.pattern_panel.ht_bool = saed_calculate_dialog.this.annexation_dialog.htJCB.isSelected();
                        saed_calculate_dialog.this.core.pattern_panel.fname_bool = saed_calculate_dialog.this.annexation_dialog.filenameJCB.isSelected();
                        saed_calculate_dialog.this.core.pattern_panel.thick_bool = saed_calculate_dialog.this.annexation_dialog.thickJCB.isSelected();
                        saed_calculate_dialog.this.core.pattern_panel.tilt_bool = saed_calculate_dialog.this.annexation_dialog.tiltJCB.isSelected();
                        saed_calculate_dialog.this.core.pattern_panel.folz_bool = saed_calculate_dialog.this.annexation_dialog.folzJCB.isSelected();
                        // no pattern exists when the input could not be parsed
                        if (saed_calculate_dialog.this.core.pattern_panel.current_pattern != null) {
                            // Wraps the zone text in brackets, so "1 1 0" becomes "[1 1 0]".
                            saed_calculate_dialog.this.core.pattern_panel.current_pattern.zoneaxis.uvw = "[" + saed_calculate_dialog.this.zoneJFD.getText() + "]";
                        }
                        saed_calculate_dialog.this.core.pattern_panel.repaint();
                        saed_calculate_dialog.this.progress.dispose();
                    }
                };
                // The beep sounds as soon as the worker starts, not when it finishes.
                saed_calculate_dialog.this.progress.worker.start();
                Toolkit.getDefaultToolkit().beep();
            }
        });
        JPanel jPanel5 = new JPanel();
        jPanel5.add(this.runButton);

        jPanel3.add(jPanel4);
        jPanel3.add(jPanel5);

        JPanel jPanel6 = new JPanel();
        jPanel6.setPreferredSize(new Dimension(200, 144));
        jPanel6.setBorder(new TitledBorder(new EtchedBorder(), "Adjustment"));
        jPanel6.setLayout(new GridLayout(5, 1));

        // Units are tenths of a degree over ±180°; value 455 is shown as 45.5 and stored as about
        // 0.7941 radians.
        this.orientSlider = new JSlider(-1800, 1800, 0);
        this.orientLabel = new JLabel("Oriented angle: 0 (\u00b0)", 0);
        this.orientSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                double tangle = ((JSlider) e.getSource()).getValue() / 10.0D;
                saed_calculate_dialog.this.orientLabel.setText("Oriented angle: " + tangle + " (\u00b0)");
                // Without a pattern only the label text changes.
                if (core.pattern_panel.current_pattern != null)
                    core.pattern_panel.current_pattern.input2.orient_angle = Math.toRadians(tangle);
                core.pattern_panel.repaint();
            }
        });
        // Maps 0..100 onto a proportion of 0.0..1.0, so value 37 stores 0.37.
        this.massSlider = new JSlider(0, 100, 100);
        this.massLabel = new JLabel("Mass proportion: 1.0", 0);

        this.massSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                double mvalue = ((JSlider) e.getSource()).getValue();
                saed_calculate_dialog.this.massLabel.setText("Mass proportion: " + mvalue / 100.0D);
                if (core.pattern_panel.current_pattern != null)
                    core.pattern_panel.current_pattern.input2.mass_propor = mvalue / 100.0D;
                core.pattern_panel.repaint();
            }
        });
        this.mirrorJBT = new JButton("Horizontal mirror plane");

        // Toggles mirroring on the current pattern and flips the button text; turning it on
        // records the current orientation angle as mirror_angle. Nothing happens when there is no
        // pattern.
        this.mirrorJBT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (core.pattern_panel.current_pattern != null) {
                    if (core.pattern_panel.current_pattern.input2.mirror_bool) {
                        saed_calculate_dialog.this.mirrorJBT.setText("Horizontal mirror plane");
                        core.pattern_panel.current_pattern.input2.mirror_bool = false;
                    } else {
                        core.pattern_panel.current_pattern.input2.mirror_angle = core.pattern_panel.current_pattern.input2.orient_angle;
                        saed_calculate_dialog.this.mirrorJBT.setText("Undo mirror operation");
                        core.pattern_panel.current_pattern.input2.mirror_bool = true;
                    }
                    core.pattern_panel.repaint();
                }
            }
        });
        jPanel6.add(this.massLabel);
        jPanel6.add(this.massSlider);
        jPanel6.add(this.orientLabel);
        jPanel6.add(this.orientSlider);
        jPanel6.add(this.mirrorJBT);

        JPanel jPanel7 = new JPanel();
        jPanel7.setPreferredSize(new Dimension(200, 96));
        jPanel7.setBorder(new TitledBorder(new EtchedBorder(), "Appearance"));
        jPanel7.setLayout(new GridLayout(3, 2));
        // Each radio button sets input2.appearance to its own code: circle 1, disk 2, square 3,
        // triangle 4. State change 1 is ItemEvent.SELECTED, so the event for the button being
        // deselected does nothing.
        this.circleJRB = new JRadioButton("Circle", true);
        this.circleJRB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int sta = e.getStateChange();
                if (sta == 1) {
                    if (core.pattern_panel.current_pattern != null)
                        core.pattern_panel.current_pattern.input2.appearance = 1;
                    core.pattern_panel.repaint();
                }
            }
        });
        this.diskJRB = new JRadioButton("Disk");
        this.diskJRB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int sta = e.getStateChange();
                if (sta == 1) {
                    if (core.pattern_panel.current_pattern != null)
                        core.pattern_panel.current_pattern.input2.appearance = 2;
                    core.pattern_panel.repaint();
                }
            }
        });
        this.squareJRB = new JRadioButton("Square");
        this.squareJRB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int sta = e.getStateChange();
                if (sta == 1) {
                    if (core.pattern_panel.current_pattern != null)
                        core.pattern_panel.current_pattern.input2.appearance = 3;
                    core.pattern_panel.repaint();
                }
            }
        });
        this.triangleJRB = new JRadioButton("Triangle");
        this.triangleJRB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int sta = e.getStateChange();
                if (sta == 1) {
                    if (core.pattern_panel.current_pattern != null)
                        core.pattern_panel.current_pattern.input2.appearance = 4;
                    core.pattern_panel.repaint();
                }
            }
        });
        // The group keeps exactly one shape selected, which current_parameters relies on when it
        // reads the four buttons.
        ButtonGroup appBG = new ButtonGroup();
        appBG.add(this.circleJRB);
        appBG.add(this.diskJRB);
        appBG.add(this.squareJRB);
        appBG.add(this.triangleJRB);
        jPanel7.add(this.circleJRB);
        jPanel7.add(this.diskJRB);
        jPanel7.add(this.squareJRB);
        jPanel7.add(this.triangleJRB);
        JButton colorJBT = new JButton("Color");
        // A cancelled chooser returns null and leaves everything unchanged; otherwise the colour
        // is stored in chosenColor, applied to the pattern, and the combo is moved to
        // "Customized".
        colorJBT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Color picked = JColorChooser.showDialog(null, "Color Chooser", Color.black);
                if (picked == null)
                    return;
                saed_calculate_dialog.this.chosenColor = picked;
                if (core.pattern_panel.current_pattern != null)
                    core.pattern_panel.current_pattern.input2.color = saed_calculate_dialog.this.chosenColor;
                // This fires the combo's action listener, which matches no named colour and so
                // leaves the custom colour in place before repainting.
                saed_calculate_dialog.this.colorCombo.setSelectedIndex(5);
                core.pattern_panel.repaint();
            }
        });
        this.colorCombo.setEditable(false);
        this.colorCombo.setAlignmentX(1.0F);
        // Only the five named entries assign a colour; "Customized" leaves input2.color as it was,
        // for example the colour just picked in the chooser.
        this.colorCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                JComboBox cb = (JComboBox) ev.getSource();
                String name = (String) cb.getSelectedItem();
                if (core.pattern_panel.current_pattern != null) {
                    if (name.equals("Black")) {
                        core.pattern_panel.current_pattern.input2.color = Color.BLACK;
                    }
                    if (name.equals("Gray")) {
                        core.pattern_panel.current_pattern.input2.color = Color.GRAY;
                    }
                    if (name.equals("Red")) {
                        core.pattern_panel.current_pattern.input2.color = Color.RED;
                    }
                    if (name.equals("Green")) {
                        core.pattern_panel.current_pattern.input2.color = Color.GREEN;
                    }
                    if (name.equals("Blue")) {
                        core.pattern_panel.current_pattern.input2.color = Color.BLUE;
                    }
                }
                core.pattern_panel.repaint();
            }
        });
        jPanel7.add(colorJBT);
        jPanel7.add(this.colorCombo);

        JPanel jPanel8 = new JPanel();
        jPanel8.setPreferredSize(new Dimension(200, 120));
        jPanel8.setBorder(new TitledBorder(new EtchedBorder(), "Display"));
        jPanel8.setLayout(new GridLayout(4, 2));

        // Each display checkbox sets one input2 flag to true on SELECTED (1) and to false
        // otherwise; with no pattern it only repaints.
        this.patternJCB = new JCheckBox("Pattern", true);
        this.patternJCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int sta = e.getStateChange();
                if (sta == 1) {
                    if (core.pattern_panel.current_pattern != null)
                        core.pattern_panel.current_pattern.input2.bool_display = true;
                } else if (core.pattern_panel.current_pattern != null) {
                    core.pattern_panel.current_pattern.input2.bool_display = false;
                }
                core.pattern_panel.repaint();
            }
        });
        this.indexJCB = new JCheckBox("Indices");
        this.indexJCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int sta = e.getStateChange();
                if (sta == 1) {
                    if (core.pattern_panel.current_pattern != null)
                        core.pattern_panel.current_pattern.input2.bool_index = true;
                } else if (core.pattern_panel.current_pattern != null) {
                    core.pattern_panel.current_pattern.input2.bool_index = false;
                }
                core.pattern_panel.repaint();
            }
        });
        this.zoneaxisJCB = new JCheckBox("Zone axis");
        this.zoneaxisJCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int sta = e.getStateChange();
                if (sta == 1) {
                    if (core.pattern_panel.current_pattern != null)
                        core.pattern_panel.current_pattern.input2.bool_zoneaxis = true;
                } else if (core.pattern_panel.current_pattern != null) {
                    core.pattern_panel.current_pattern.input2.bool_zoneaxis = false;
                }
                core.pattern_panel.repaint();
            }
        });
        this.intensityJCB = new JCheckBox("Intensity");
        this.intensityJCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int sta = e.getStateChange();
                if (sta == 1) {
                    if (core.pattern_panel.current_pattern != null)
                        core.pattern_panel.current_pattern.input2.bool_intensity = true;
                } else if (core.pattern_panel.current_pattern != null) {
                    core.pattern_panel.current_pattern.input2.bool_intensity = false;
                }
                core.pattern_panel.repaint();
            }
        });
        this.labelJCB = new JCheckBox("Figure label");
        this.labelJCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int sta = e.getStateChange();
                if (sta == 1) {
                    if (core.pattern_panel.current_pattern != null)
                        core.pattern_panel.current_pattern.input2.bool_label = true;
                } else if (core.pattern_panel.current_pattern != null) {
                    core.pattern_panel.current_pattern.input2.bool_label = false;
                }
                core.pattern_panel.repaint();
            }
        });
        this.laueJCB = new JCheckBox("Laue center");
        this.laueJCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int sta = e.getStateChange();
                if (sta == 1) {
                    if (core.pattern_panel.current_pattern != null)
                        core.pattern_panel.current_pattern.input2.bool_laue = true;
                } else if (core.pattern_panel.current_pattern != null) {
                    core.pattern_panel.current_pattern.input2.bool_laue = false;
                }
                core.pattern_panel.repaint();
            }
        });
        this.baseJCB = new JCheckBox("Base vectors");
        this.baseJCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int sta = e.getStateChange();
                if (sta == 1) {
                    if (core.pattern_panel.current_pattern != null)
                        core.pattern_panel.current_pattern.input2.bool_base = true;
                } else if (core.pattern_panel.current_pattern != null) {
                    core.pattern_panel.current_pattern.input2.bool_base = false;
                }
                core.pattern_panel.repaint();
            }
        });
        this.folzJCB = new JCheckBox("FOLZ spots");
        this.folzJCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int sta = e.getStateChange();
                if (sta == 1) {
                    if (core.pattern_panel.current_pattern != null)
                        core.pattern_panel.current_pattern.input2.bool_folz = true;
                } else if (core.pattern_panel.current_pattern != null) {
                    core.pattern_panel.current_pattern.input2.bool_folz = false;
                }
                core.pattern_panel.repaint();
            }
        });
        jPanel8.add(this.patternJCB);
        jPanel8.add(this.folzJCB);
        jPanel8.add(this.indexJCB);
        jPanel8.add(this.intensityJCB);
        jPanel8.add(this.zoneaxisJCB);
        jPanel8.add(this.baseJCB);
        jPanel8.add(this.laueJCB);
        jPanel8.add(this.labelJCB);

        this.resetButton = new JButton("Reset");
        // Runs only while a pattern exists; reset(2) returns the display controls to defaults but
        // keeps the thickness, zone and tilt fields.
        this.resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (core.pattern_panel.current_pattern != null) {
                    saed_calculate_dialog.this.runButton.setEnabled(true);
                    saed_calculate_dialog.this.reset(2);
                    saed_calculate_dialog.this.repaint();
                }
            }
        });
        JPanel jPanel9 = new JPanel();
        jPanel9.setPreferredSize(new Dimension(200, 32));

        jPanel9.add(this.resetButton);

        // Stacks the sub-panels vertically: settings, phase selector, parameters, adjustment,
        // appearance, display, reset.
        jPanel0.setLayout(new BoxLayout(jPanel0, 1));
        jPanel0.setBorder(new TitledBorder(new EtchedBorder(), ""));
        jPanel0.add(jPanel1);
        jPanel0.add(jPanel2);
        jPanel0.add(jPanel3);
        jPanel0.add(jPanel6);
        jPanel0.add(jPanel7);
        jPanel0.add(jPanel8);
        jPanel0.add(jPanel9);

        return jPanel0;
    }

    /**
     * Reads the zone as three whitespace-separated integers and takes thickness and tilts as
     * decimals, converting tilts from degrees to radians. Any exception, such as a missing token
     * or a non-number, makes the method return null. Extra zone tokens are ignored, so "1 1 0 2"
     * gives u=1, v=1, w=0; no range checks are made, and a tilt of "30" becomes about 0.5236.
     */
    final saed_input1_parameters set_input_parameters() {
        saed_input1_parameters input1 = new saed_input1_parameters();
        StringTokenizer tokens = new StringTokenizer(this.zoneJFD.getText());
        try {
            input1.u = Integer.parseInt(tokens.nextToken());
            input1.v = Integer.parseInt(tokens.nextToken());
            input1.w = Integer.parseInt(tokens.nextToken());
            input1.thick = Double.parseDouble(this.thickJFD.getText());
            input1.tiltx = Math.toRadians(Double.parseDouble(this.tiltxJFD.getText()));
            input1.tilty = Math.toRadians(Double.parseDouble(this.tiltyJFD.getText()));
        } catch (Exception e) {
            input1 = null;
        }
        return input1;
    }

    /**
     * With n equal to 1, also restores the calculation fields to their defaults; any other value
     * resets only display and label settings. Setting each control fires its listener, which
     * writes the default back into the current pattern when one exists.
     */
    private void reset(int n) {
        if (n == 1) {
            this.thickJFD.setText("300");
            this.zoneJFD.setText("0 0 1");
            this.tiltxJFD.setText("0.0");
            this.tiltyJFD.setText("0.0");
        }
        this.colorCombo.setSelectedIndex(0);
        this.massLabel.setText("Mass proportion: 1.0");
        this.massSlider.setValue(100);
        this.orientLabel.setText("Oriented angle: 0 (\u00b0)");
        this.orientSlider.setValue(0);
        this.mirrorJBT.setText("Horizontal mirror plane");
        // Mirroring is cleared here directly because changing the button text does not change the
        // pattern.
        if ((this.core.pattern_panel.current_pattern != null)
                && (this.core.pattern_panel.current_pattern.input2.mirror_bool)) {
            this.core.pattern_panel.current_pattern.input2.mirror_bool = false;
        }
        this.circleJRB.setSelected(true);
        this.colorCombo.setSelectedIndex(0);
        this.patternJCB.setSelected(true);
        this.folzJCB.setSelected(false);
        this.indexJCB.setSelected(false);
        this.intensityJCB.setSelected(false);
        this.zoneaxisJCB.setSelected(false);
        this.labelJCB.setSelected(false);
        this.baseJCB.setSelected(false);
        this.laueJCB.setSelected(false);
        // Index 1 is the entry current_parameters maps to gray for the label font colour.
        this.indices_dialog.fontcolorCombo.setSelectedIndex(1);

        // Label threshold returns to 80 % with its checkbox cleared, the same state restore_state
        // produces for any threshold below 1.0.
        this.indices_dialog.conditionJLB.setText("Intensity (> 80 % )");
        this.indices_dialog.conditionJSD.setValue(80);
        this.indices_dialog.conditionJCB.setSelected(false);
    }

    /**
     * Copies the parsed inputs and the state of every display control into a freshly calculated
     * pattern, so the pattern carries the settings shown when it was made. It must run after
     * current_pattern exists, because no field is checked for null.
     */
    final void current_parameters(saed_diff_pattern current_pattern, saed_input1_parameters input1) {
        current_pattern.input1 = input1;

        current_pattern.input2.mass_propor = (this.massSlider.getValue() / 100.0D);
        // Slider 450 becomes 45.0 degrees, which is stored as about 0.7854 radians.
        current_pattern.input2.orient_angle = Math.toRadians(this.orientSlider.getValue() / 10.0D);
        current_pattern.input2.mirror_bool = this.mirrorJBT.isSelected();
        if (current_pattern.input2.mirror_bool) {
            this.mirrorJBT.setText("Undo mirror operation");
        } else {
            this.mirrorJBT.setText("Horizontal mirror plane");
        }


        // Only one button is selected under the button group, so at most one of these assignments
        // applies.
        if (this.circleJRB.isSelected()) {
            current_pattern.input2.appearance = 1;
        }
        if (this.diskJRB.isSelected()) {
            current_pattern.input2.appearance = 2;
        }
        if (this.squareJRB.isSelected()) {
            current_pattern.input2.appearance = 3;
        }
        if (this.triangleJRB.isSelected()) {
            current_pattern.input2.appearance = 4;
        }


        int index = this.colorCombo.getSelectedIndex();
        if (index == 0) {
            current_pattern.input2.color = Color.BLACK;
        }
        if (index == 1) {
            current_pattern.input2.color = Color.GRAY;
        }
        if (index == 2) {
            current_pattern.input2.color = Color.RED;
        }
        if (index == 3) {
            current_pattern.input2.color = Color.GREEN;
        }
        if (index == 4) {
            current_pattern.input2.color = Color.BLUE;
        }
        // Index 5 uses chosenColor, which is null if the chooser has never been confirmed.
        if (index == 5) {
            current_pattern.input2.color = this.chosenColor;
        }


        current_pattern.input2.bool_display = this.patternJCB.isSelected();
        current_pattern.input2.bool_folz = this.folzJCB.isSelected();
        current_pattern.input2.bool_index = this.indexJCB.isSelected();
        current_pattern.input2.bool_zoneaxis = this.zoneaxisJCB.isSelected();
        current_pattern.input2.bool_base = this.baseJCB.isSelected();
        current_pattern.input2.bool_laue = this.laueJCB.isSelected();
        current_pattern.input2.bool_label = this.labelJCB.isSelected();

        // Font colour for labels comes from the indices dialog; an index outside 0..4 leaves
        // color2 unchanged.
        index = this.indices_dialog.fontcolorCombo.getSelectedIndex();
        if (index == 0) {
            current_pattern.input2.color2 = Color.BLACK;
        }
        if (index == 1) {
            current_pattern.input2.color2 = Color.GRAY;
        }
        if (index == 2) {
            current_pattern.input2.color2 = Color.RED;
        }
        if (index == 3) {
            current_pattern.input2.color2 = Color.GREEN;
        }
        if (index == 4) {
            current_pattern.input2.color2 = Color.BLUE;
        }
        // Slider 80 becomes a threshold of 0.8.
        index = this.indices_dialog.conditionJSD.getValue();
        current_pattern.input2.label_threshold = (index / 100.0D);

        // Stores the label texts and phase name as annotation strings; String.valueOf turns a
        // missing selection into "null".
        current_pattern.theory = this.theoryJLB.getText();
        current_pattern.ht = this.htJLB.getText();
        current_pattern.fname = String.valueOf(this.phaseCombo.getSelectedItem());

        // Zone, tilt and thickness are kept as the raw field text, with the tilts joined as "(x,
        // y)".
        current_pattern.uvw = this.zoneJFD.getText();
        current_pattern.tilt = ("(" + this.tiltxJFD.getText() + ", " + this.tiltyJFD.getText() + ")");
        current_pattern.thick = this.thickJFD.getText();
    }

    /**
     * Reverse of current_parameters: pushes a stored pattern's inputs and display settings back
     * into the controls when its phase is selected again. Each set call fires the matching
     * listener, which writes the same value back into the current pattern.
     */
    private void restore_state(saed_diff_pattern current_pattern) {
        // Numbers print in Java's double format, so a thickness of 300 shows as "300.0" and a tilt
        // of about 0.5236 radians as about 30.000000000000004.
        this.thickJFD.setText("" + current_pattern.input1.thick);
        this.zoneJFD.setText("" + current_pattern.input1.u + " " + current_pattern.input1.v + " " + current_pattern.input1.w);
        this.tiltxJFD.setText("" + Math.toDegrees(current_pattern.input1.tiltx));
        this.tiltyJFD.setText("" + Math.toDegrees(current_pattern.input1.tilty));


        // Relies on getColorName's reference matching; a custom colour selects "Customized", whose
        // listener leaves the pattern's colour untouched.
        this.colorCombo.setSelectedItem(getColorName(current_pattern.input2.color));


        // If the slider value then changes, the slider listener rewrites this label in its own
        // format with the degree suffix.
        this.orientLabel.setText("Oriented angle: " + Math.toDegrees(current_pattern.input2.orient_angle));
        this.massLabel.setText("Mass proportion: " + current_pattern.input2.mass_propor);
        // Rounds to the nearest tenth of a degree: 0.7854 radians is about 45.0001 degrees, so the
        // slider is set to 450.
        this.orientSlider.setValue((int) Math.round(Math.toDegrees(current_pattern.input2.orient_angle) * 10.0D));

        // Truncates instead of rounding, so a stored 0.29 gives 28.999999999999996 and sets the
        // slider to 28.
        this.massSlider.setValue((int) (current_pattern.input2.mass_propor * 100.0D));

        // An appearance code outside 1..4 leaves the shape buttons as they were.
        if (current_pattern.input2.appearance == 1) {
            this.circleJRB.setSelected(true);
        } else if (current_pattern.input2.appearance == 2) {
            this.diskJRB.setSelected(true);
        } else if (current_pattern.input2.appearance == 3) {
            this.squareJRB.setSelected(true);
        } else if (current_pattern.input2.appearance == 4) {
            this.triangleJRB.setSelected(true);
        }



        this.patternJCB.setSelected(current_pattern.input2.bool_display);
        this.folzJCB.setSelected(current_pattern.input2.bool_folz);
        this.indexJCB.setSelected(current_pattern.input2.bool_index);
        this.zoneaxisJCB.setSelected(current_pattern.input2.bool_zoneaxis);
        this.baseJCB.setSelected(current_pattern.input2.bool_base);
        this.laueJCB.setSelected(current_pattern.input2.bool_laue);
        this.indices_dialog.fontcolorCombo.setSelectedItem(getColorName(current_pattern.input2.color2));

        // Only a threshold of exactly 1.0 turns the condition checkbox on; any other value turns
        // it off and sets the slider to the truncated percentage, so 0.8 shows "Intensity (> 80 %
        // )".
        if (current_pattern.input2.label_threshold == 1.0D) {
            this.indices_dialog.conditionJLB.setText("Intensity (> 100 % )");
            this.indices_dialog.conditionJSD.setValue(100);
            this.indices_dialog.conditionJCB.setSelected(true);
        } else {
            this.indices_dialog.conditionJLB.setText(new StringBuilder().append("Intensity (> ").append((int) (current_pattern.input2.label_threshold * 100.0D)).append(" % )").toString());
            this.indices_dialog.conditionJSD.setValue((int) (current_pattern.input2.label_threshold * 100.0D));
            this.indices_dialog.conditionJCB.setSelected(false);
        }
    }

    final void error_inputDialog() {
        // Message type 0 is ERROR_MESSAGE; a null parent centres the box on the screen.
        JOptionPane.showMessageDialog(null, "Error in input data !\nYou may [reset] to check the correct format.\n", "Data format check", 0);
    }

    /**
     * Uses YES_NO_OPTION (0) with QUESTION_MESSAGE (3) and returns YES_OPTION 0, NO_OPTION 1, or
     * CLOSED_OPTION -1 if the box is dismissed.
     */
    private int saveDialog() {
        String message = "The parameters of the simulated pattern\nhas not been saved yet!\nSelect the new phase anyway?";
        return JOptionPane.showConfirmDialog(null, message, "Select a new phase", 0, 3);
    }

    /**
     * Wires a standalone instance: the pattern panel first, then the annexation dialog and core
     * built on it, then the three labelling dialogs that need the core; the constructor shows the
     * dialog.
     */
    public static void main(String[] args) {
        JFrame jframe = new JFrame();
        jframe.setIconImage(new ImageIcon(getResource("saed.gif")).getImage());
        saed_pattern_panel p = new saed_pattern_panel();
        saed_annexation_dialog adialog = new saed_annexation_dialog(jframe, p);
        saed_core core = new saed_core(p);
        saed_label_indices_dialog idialog = new saed_label_indices_dialog(jframe, core);
        saed_label_zoneaxis_dialog zdialog = new saed_label_zoneaxis_dialog(jframe, core);
        saed_label_letter_dialog ldialog = new saed_label_letter_dialog(jframe, core);
        new saed_calculate_dialog(jframe, core, adialog, idialog, zdialog, ldialog);
    }
}
