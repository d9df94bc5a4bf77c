/*
 * Builds a non-modal Swing dialog that takes thickness, a zone axis and two tilt angles, runs the
 * diffraction calculation on a background worker, and then lets the user adjust how the current
 * pattern is drawn. The Calculate button parses the text fields into an input object and passes it
 * to core.calculate. It then copies this dialog's control states, and the parameter objects of
 * three companion dialogs, onto core.pattern_panel.current_pattern. The radio buttons, color
 * controls and checkboxes each write one display field of the current pattern (Kikuchi flags go to
 * current_k_lines) and repaint the panel. The zoom, scale and orientation sliders write to
 * pattern_panel.prime instead. reset pushes default values back into these controls and into the
 * indices dialog.
 */
package xzli.project.saed;

import java.awt.Color;
import java.awt.Component;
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import swingworker.SwingWorker;

/**
 * The constructor shows the dialog, and the window's close button is set to do nothing, so only
 * code can hide it.
 */
public class saki_calculate_dialog extends JDialog {
  // autoserial number
  private static final long serialVersionUID = 8242015_1633l;

  // variables
  int dialog_w;
  int dialog_h;
  /**
   * Shared with the companion dialogs built in main; its pattern_panel holds current_pattern,
   * current_k_lines and prime, which nearly every listener here writes to.
   */
  public saki_core core;
  /**
   * Its saedJCB, kikuchiJCB, fontcolorCombo and condition controls are read by Calculate and
   * current_parameters and set by reset, so the index settings are carried into each pattern.
   */
  saki_index_inten_dialog indices_dialog;
  /**
   * Only its parameter object is used here: Calculate sets uvw from the zone field and attaches
   * the object to the pattern.
   */
  saki_label_zoneaxis_dialog zoneaxis_dialog;
  /**
   * Only its parameter object is used, attached to the pattern after each calculation.
   */
  saki_label_letter_dialog letter_dialog;
  /**
   * A new one is created on each Calculate press, handed to core.initProgress before its worker
   * starts, and disposed in the worker's finished step.
   */
  ProgressDialog progress;
  // component
  JLabel theoryJLB, htJLB, gmaxJLB, phaseJLB;
  JTextField thickJFD, zoneJFD, tiltxJFD, tiltyJFD;
  JButton runButton;
  /**
   * The order here is relied on by index in current_parameters: 0 to 4 are fixed colors and 5
   * means the custom chosenColor.
   */
  String[] colorData = {"Black", "Gray", "Red", "Green", "Blue", "Others"};
  JComboBox<String> colorCombo;
  /**
   * Stays null until the color chooser returns a color; current_parameters copies it when the
   * combo is on index 5.
   */
  Color chosenColor;
  JLabel orientLabel, zoomLabel, scaleLabel;
  JSlider orientSlider, zoomSlider, scaleSlider;
  JButton mirrorJBT;
  JRadioButton circleJRB, diskJRB;
  JTextField thresholdJTF;
  JCheckBox saedJCB, dbdfJCB, kikuchiJCB, indexJCB, zoneaxisJCB,
            patternJCB, labelJCB, baseJCB, laueJCB;
  JButton resetButton;

  // constructor
  public saki_calculate_dialog(JFrame parent, saki_core parent_core,
                  saki_index_inten_dialog indices_dialog,
                  saki_label_zoneaxis_dialog zoneaxis_dialog,
                  saki_label_letter_dialog letter_dialog) {
    super(parent);
    this.setTitle("Calculation");
    this.core = parent_core;
    this.indices_dialog = indices_dialog;
    this.zoneaxis_dialog = zoneaxis_dialog;
    this.letter_dialog = letter_dialog;
    // Built here, before createPanel, which sizes, configures and places it.
    colorCombo = new JComboBox<String>(colorData);
    this.setModal(false);
    JPanel panel = createPanel();
    this.getContentPane().add(panel);
    this.pack();
    // Adds 10 pixels of margin in each direction to the packed size.
    this.setSize(this.getWidth()+10, this.getHeight()+10);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Puts the left edge 400 pixels right of screen center and centers the dialog vertically; on a
    // 1920x1080 screen with a 700-pixel-high dialog this gives x=1360, y=190.
    this.setLocation((int)d.getWidth()/2+400, (int)(d.getHeight()-this.getHeight())/2);
    // The dialog is non-modal, so this call returns at once and the constructor continues.
    this.setVisible(true);
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  }

  // method
  private static URL getResource(String location) {
    return saki_calculate_dialog.class.getResource(location);
  }

  private String getColorName(Color color) {
    int i = 5;
    if (color == Color.BLACK) {i = 0;}
    if (color == Color.GRAY) {i = 1;}
    if (color == Color.RED) {i = 2;}
    if (color == Color.GREEN) {i = 3;}
    if (color == Color.BLUE) {i = 4;}
    return colorData[i];
  }

  // panel
  public JPanel createPanel() {
    JPanel p_prime = new JPanel();
    p_prime.setBorder(new TitledBorder(new EtchedBorder(), "Prime settings"));
    // Three rows, one for each of the three labels added below.
    p_prime.setLayout(new GridLayout(3, 1));
    theoryJLB = new JLabel("Kinematical theory ", SwingConstants.CENTER);
    htJLB = new JLabel("Microscope HT: "+"200.0"+" (kV)", SwingConstants.CENTER);
    gmaxJLB = new JLabel("Reciprocal Gmax: "+"2.0"+" (Å\u207B\u00B9)", SwingConstants.CENTER);
    phaseJLB = new JLabel("Crystal phase", SwingConstants.CENTER);
    phaseJLB.setPreferredSize(new Dimension(185, 24));
    p_prime.add(theoryJLB);
    p_prime.add(htJLB);
    p_prime.add(phaseJLB);

    JPanel p_parameter = new JPanel();
    p_parameter.setBorder(new TitledBorder(new EtchedBorder(), "Parameters"));
    p_parameter.setLayout(new BoxLayout(p_parameter, BoxLayout.Y_AXIS));

    JPanel p_datas = new JPanel();
    p_datas.setLayout(new GridBagLayout());
    // This one constraints object is reused for every cell; only gridx and gridy change, so insets
    // and weight are the same across all rows.
    GridBagConstraints gc = new GridBagConstraints();
    gc.insets = new Insets(1, 2, 1, 2);
    gc.weightx = 0.9;

    thickJFD = new JTextField("300");
    thickJFD.setPreferredSize(new Dimension(50, 23));
    thickJFD.setHorizontalAlignment(SwingConstants.CENTER);

    // Expects three whitespace-separated integers; set_input_parameters reads only the first three
    // tokens.
    zoneJFD = new JTextField("0 0 1");
    zoneJFD.setPreferredSize(new Dimension(50, 23));
    zoneJFD.setHorizontalAlignment(SwingConstants.CENTER);

    tiltxJFD = new JTextField("0.0");
    tiltxJFD.setPreferredSize(new Dimension(50, 23));
    tiltxJFD.setHorizontalAlignment(SwingConstants.CENTER);

    tiltyJFD = new JTextField("0.0");
    tiltyJFD.setPreferredSize(new Dimension(50, 23));
    tiltyJFD.setHorizontalAlignment(SwingConstants.CENTER);

    // Labels go in column 0 and fields in column 1, one row per parameter.
    gc.gridx = 0; gc.gridy = 0;
    p_datas.add(new JLabel("Thickness (Å)", SwingConstants.RIGHT), gc);
    gc.gridx = 1; gc.gridy = 0;
    p_datas.add(thickJFD, gc);

    gc.gridx = 0; gc.gridy = 1;
    p_datas.add(new JLabel("Zone [u v w]", SwingConstants.RIGHT), gc);
    gc.gridx = 1; gc.gridy = 1;
    p_datas.add(zoneJFD, gc);

    gc.gridx = 0; gc.gridy = 2;
    p_datas.add(new JLabel("Tilt X angle (°)", SwingConstants.RIGHT), gc);
    gc.gridx = 1; gc.gridy = 2;
    p_datas.add(tiltxJFD, gc);

    gc.gridx = 0; gc.gridy = 3;
    p_datas.add(new JLabel("Tilt Y angle (°)", SwingConstants.RIGHT), gc);
    gc.gridx = 1; gc.gridy = 3;
    p_datas.add(tiltyJFD, gc);

    runButton = new JButton("Calculate");
    runButton.setPreferredSize(new Dimension(100, 23));
    runButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Disabled so the button cannot start a second run while this one is in progress;
        // finished() enables it again.
        runButton.setEnabled(false);
        progress = new ProgressDialog("Calculate ...");
        URL iconURL = saki_calculate_dialog.class.getResource("saki.png");
        ImageIcon mainIcon = new ImageIcon(iconURL);
        Image img = mainIcon.getImage();
        progress.setIconImage(img);
        progress.interruptButton.setEnabled(true);
        core.initProgress(progress);

        // construct runs on a worker thread, and finished runs afterwards on the event thread, as
        // in the usual SwingWorker pattern.
        progress.worker = new SwingWorker() {
          public Object construct() {
            // Null means a field failed to parse; in that case nothing is calculated and only the
            // error dialog appears.
            saed_input1_parameters input = set_input_parameters();
            if (input != null) {
              core.calculate(input);
              // add zoneaxis info
              zoneaxis_dialog.parameter.uvw = "[" + zoneJFD.getText() + "]";
              // transmit checkbox status to current pattern (indicate the current figure elements to be showed)
              core.pattern_panel.current_pattern.input2.bool_saed = saedJCB.isSelected();
              // The Kikuchi flag goes to current_k_lines, whereas the spot and double-diffraction
              // flags go to current_pattern.
              core.pattern_panel.current_pattern.input2.bool_dbdf = dbdfJCB.isSelected();
              core.pattern_panel.current_k_lines.input2.bool_kikuchi = kikuchiJCB.isSelected();
              // indicing
              if (indexJCB.isSelected()) {
                core.pattern_panel.current_pattern.input2.bool_index = indices_dialog.saedJCB.isSelected();
                core.pattern_panel.current_k_lines.input2.bool_index2 = indices_dialog.kikuchiJCB.isSelected();
                indices_dialog.setVisible(true);
              } else {
                core.pattern_panel.current_pattern.input2.bool_index = false;
                core.pattern_panel.current_k_lines.input2.bool_index2 = false;
                indices_dialog.setVisible(false);
              }

              // Sets input1, the orientation from the slider, the appearance, both colors and the
              // label threshold, and sets the display flags again from the checkboxes.
              current_parameters(core.pattern_panel.current_pattern, input);

              // append property object to the current_pattern
              core.pattern_panel.current_pattern.indices = indices_dialog.parameter;
              core.pattern_panel.current_pattern.zoneaxis = zoneaxis_dialog.parameter;
              core.pattern_panel.current_pattern.figlabel = letter_dialog.parameter;
            } else {
              // The run ends here without calling core.calculate; finished still runs, so the
              // button is enabled again.
              error_inputDialog();
            }
            return null;
          }
          // Runs after success and after a parse failure alike, so the button is always enabled
          // again and the progress dialog is always disposed.
          public void finished() {
            runButton.setEnabled(true);
            core.pattern_panel.repaint();
            progress.dispose();
          }
        };
        progress.worker.start();
        // The beep sounds as the worker starts, not when it ends.
        Toolkit.getDefaultToolkit().beep();
      }
    });

    JPanel pb = new JPanel();
    pb.add(runButton);

    p_parameter.add(p_datas);
    p_parameter.add(pb);

    JPanel p_operate = new JPanel();
    p_operate.setBorder(new TitledBorder(new EtchedBorder(), "Adjustment"));
    // Seven rows, holding three label and slider pairs and the mirror button.
    p_operate.setLayout(new GridLayout(7, 1));
    // zoom
    zoomLabel = new JLabel("Pattern zoom: "+"1.0", SwingConstants.CENTER);
    // The slider counts hundredths, from 10 to 500, with 100 meaning zoom 1.0; a value of 250
    // gives 2.5.
    zoomSlider = new JSlider(10, 500, 100);
    zoomSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        JSlider source = (JSlider)e.getSource();
        // The value is held as a double, so dividing by 100 keeps the fraction instead of
        // truncating.
        double value = source.getValue();
        zoomLabel.setText("Pattern zoom: "+value/100);
        // get value and set in the pattern
        core.pattern_panel.prime.zoom = value/100;
        core.pattern_panel.repaint();
      }
    });
    // orientation
    orientLabel = new JLabel("Oriented angle: "+"0"+" (°)", SwingConstants.CENTER);
    // The slider counts tenths of a degree, so -1800 to 1800 covers -180.0° to 180.0°; a value of
    // 455 shows 45.5 and stores about 0.794 rad.
    orientSlider = new JSlider(-1800, 1800, 0);
    orientSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        JSlider source = (JSlider)e.getSource();
        double value = source.getValue()/10.0d; // to keep decimal
        orientLabel.setText("Oriented angle: "+value+" (°)");
        // Stored in radians; current_parameters converts the same slider value again to set the
        // pattern's own orient.
        core.pattern_panel.prime.orient = Math.toRadians(value);
        core.pattern_panel.repaint();
      }
    });
    // scale
    scaleLabel = new JLabel("Intensity scale: "+"1.0", SwingConstants.CENTER);
    // The slider counts hundredths, from 1 to 1000, giving a scale from 0.01 to 10.0; 100 is 1.0.
    scaleSlider = new JSlider(1, 1000, 100);
    scaleSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        JSlider source = (JSlider)e.getSource();
        double value = source.getValue()/100.0d;
        scaleLabel.setText("Intensity scale: "+value);
        core.pattern_panel.prime.scale = value;
        core.pattern_panel.repaint();
      }
    });

    // mirror
    mirrorJBT = new JButton("Horizontal mirror plane");
    mirrorJBT.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // With no current pattern the press is ignored and the button text stays the same.
        if (core.pattern_panel.current_pattern != null) {
          if (core.pattern_panel.current_pattern.input2.mirror_bool) {
            mirrorJBT.setText("Horizontal mirror plane");
            core.pattern_panel.current_pattern.input2.mirror_bool = false;
          } else {
            // Records the orientation, in radians, that is in effect when mirroring is switched
            // on.
            core.pattern_panel.current_pattern.input2.mirror_angle = core.pattern_panel.prime.orient;
            mirrorJBT.setText("Undo mirror operation");
            core.pattern_panel.current_pattern.input2.mirror_bool = true;;
          }
          core.pattern_panel.repaint();
        }
      }
    });

    p_operate.add(zoomLabel);
    p_operate.add(zoomSlider);
    p_operate.add(scaleLabel);
    p_operate.add(scaleSlider);
    p_operate.add(orientLabel);
    p_operate.add(orientSlider);
    p_operate.add(mirrorJBT);

    JPanel p_appear = new JPanel();
    p_appear.setBorder(new TitledBorder(new EtchedBorder(), "Appearance"));
    p_appear.setLayout(new GridBagLayout());
    GridBagConstraints gc_appear = new GridBagConstraints();
    gc_appear.insets = new Insets(2, 2, 2, 2);
    gc_appear.weightx = 0.9;

    // Circle starts selected; it writes appearance 1, and Disk writes 2.
    circleJRB = new JRadioButton(" Circle ", true);
    circleJRB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events act, so the DESELECTED event from the other button in the group
        // causes no second write.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.appearance = 1;
          }
          core.pattern_panel.repaint();
        }
      }
    });
    diskJRB = new JRadioButton(" Disk   ");
    diskJRB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.appearance = 2;
          }
          core.pattern_panel.repaint();
        }
      }
    });
    // "Circle" + "Disk"
    ButtonGroup group = new ButtonGroup();
    group.add(circleJRB); group.add(diskJRB);

    JLabel thresholdLabel = new JLabel("Threshold ", SwingConstants.RIGHT);
    thresholdJTF = new JTextField("0.0", 5);
    thresholdJTF.setHorizontalAlignment(SwingConstants.CENTER);
    thresholdJTF.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Text="+thresholdJTF.getText());
      }
    });
    // custom color
    JButton colorJBT = new JButton(" Color ");
    colorJBT.setPreferredSize(new Dimension(70, 23));
    colorJBT.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A cancelled chooser returns null, and the early return leaves chosenColor and the
        // pattern unchanged.
        Color picked = JColorChooser.showDialog(null, "Color Chooser", Color.black);
        if (picked == null)
          return;
        chosenColor = picked;
        if (core.pattern_panel.current_pattern != null) {
          core.pattern_panel.current_pattern.input2.color = chosenColor;
        }
        // Moves the combo to "Others"; the combo's listener runs, matches none of the named colors
        // and only repaints, so the custom color stays on the pattern.
        colorCombo.setSelectedIndex(5);
        core.pattern_panel.repaint();
      }
    });

    // predefined colors
    colorCombo.setPreferredSize(new Dimension(70, 23));
    colorCombo.setEditable(false);
    colorCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    colorCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JComboBox source = (JComboBox)e.getSource();
        String selected = (String)source.getSelectedItem();
        // "Others" matches none of these branches, so choosing it from the combo keeps whatever
        // color the pattern already has.
        if (core.pattern_panel.current_pattern != null) {
          if (selected.equals("Black")) {core.pattern_panel.current_pattern.input2.color = Color.BLACK;}
          if (selected.equals("Gray")) {core.pattern_panel.current_pattern.input2.color = Color.GRAY;}
          if (selected.equals("Red")) {core.pattern_panel.current_pattern.input2.color = Color.RED;}
          if (selected.equals("Green")) {core.pattern_panel.current_pattern.input2.color = Color.GREEN;}
          if (selected.equals("Blue")) {core.pattern_panel.current_pattern.input2.color = Color.BLUE;}
        }
        core.pattern_panel.repaint();
      }
    });

    JPanel p_leftappear = new JPanel();
    p_leftappear.setLayout(new GridLayout(2, 1));
    p_leftappear.add(circleJRB);
    p_leftappear.add(colorJBT);
    JPanel p_rightappear = new JPanel();
    p_rightappear.setLayout(new GridLayout(2, 1));
    p_rightappear.add(diskJRB);
    p_rightappear.add(colorCombo);

    gc_appear.gridx = 0; gc_appear.gridy = 0;
    p_appear.add(p_leftappear, gc_appear);
    gc_appear.gridx = 1; gc_appear.gridy = 0;
    p_appear.add(p_rightappear, gc_appear);

    JPanel p_display = new JPanel();
    p_display.setBorder(new TitledBorder(new EtchedBorder(), "Display"));
    p_display.setLayout(new BoxLayout(p_display, BoxLayout.X_AXIS));
    // Starts checked; without a current pattern this listener and the ones below only repaint, and
    // Calculate copies the box states onto the next pattern.
    saedJCB = new JCheckBox("ED spots", true);
    // add status to current pattern to update them
    saedJCB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_saed = true;
          }
        } else {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_saed = false;
          }
        }
        core.pattern_panel.repaint();
      }
    });
    // double diffraction
    dbdfJCB = new JCheckBox("Double diffr.");
    dbdfJCB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_dbdf = true;
          }
        } else {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_dbdf = false;
          }
        }
        core.pattern_panel.repaint();
      }
    });

    kikuchiJCB = new JCheckBox("K lines", true);
    // add status to current pattern to update them
    kikuchiJCB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          // The check is on current_pattern, but the flag is written to current_k_lines.
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_k_lines.input2.bool_kikuchi = true;
          }
        } else {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_k_lines.input2.bool_kikuchi = false;
          }
        }
        core.pattern_panel.repaint();
      }
    });
    // indices display, detailed in the indices dialog
    indexJCB = new JCheckBox("Index");
    indexJCB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Selecting Index copies the indices dialog's two checkbox states and shows that dialog;
        // deselecting clears both flags and hides it, with or without a pattern.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_index = indices_dialog.saedJCB.isSelected();
            core.pattern_panel.current_k_lines.input2.bool_index2 = indices_dialog.kikuchiJCB.isSelected();
          }
          indices_dialog.setVisible(true);
        } else {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_index = false;
            core.pattern_panel.current_k_lines.input2.bool_index2 = false;
          }
          indices_dialog.setVisible(false);
        }
        core.pattern_panel.repaint();
      }
    });

    zoneaxisJCB = new JCheckBox("Zone axis");
    // add status to current pattern to update them
    zoneaxisJCB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_zoneaxis = true;
          }
        } else {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_zoneaxis = false;
          }
        }
        core.pattern_panel.repaint();
      }
    });

    labelJCB = new JCheckBox("Figure label");
    labelJCB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_label = true;
          }
        } else {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_label = false;
          }
        }
        core.pattern_panel.repaint();
      }
    });
    laueJCB = new JCheckBox("Laue center");
    laueJCB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_laue = true;
          }
        } else {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_laue = false;
          }
        }
        core.pattern_panel.repaint();
      }
    });

    baseJCB = new JCheckBox("Base vectors");
    baseJCB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_base = true;
          }
        } else {
          if (core.pattern_panel.current_pattern != null) {
            core.pattern_panel.current_pattern.input2.bool_base = false;
          }
        }
        core.pattern_panel.repaint();
      }
    });

    JPanel pc1 = new JPanel();
    // Two columns of four checkboxes each, laid side by side along the X axis of p_display.
    pc1.setLayout(new GridLayout(4, 1));
    pc1.add(saedJCB);
    pc1.add(kikuchiJCB);
    pc1.add(indexJCB);
    pc1.add(zoneaxisJCB);
    JPanel pc2 = new JPanel();
    pc2.setLayout(new GridLayout(4, 1));
    pc2.add(dbdfJCB);
    pc2.add(laueJCB);
    pc2.add(baseJCB);
    pc2.add(labelJCB);

    p_display.add(pc1);
    p_display.add(pc2);
    resetButton = new JButton("Reset");
    resetButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (core.pattern_panel.current_pattern != null) {
          // retrieve initial state
          reset(2);
          // This repaints the dialog itself; the pattern is updated by the listeners that reset's
          // setter calls fire whenever a value actually changes, and each of those repaints
          // pattern_panel.
          repaint();
        }
      }
    });
    JPanel pr = new JPanel();
    pr.add(resetButton);

    // integration
    JPanel p_whole = new JPanel();
    p_whole.setLayout(new BoxLayout(p_whole, BoxLayout.Y_AXIS));
    p_whole.setBorder(new TitledBorder(new EtchedBorder(), ""));
    p_whole.add(p_prime);
    p_whole.add(p_parameter);
    p_whole.add(p_operate);
    p_whole.add(p_appear);
    p_whole.add(p_display);
    p_whole.add(pr);
    return p_whole;
  }

  // method
  private saed_input1_parameters set_input_parameters() {
    saed_input1_parameters input = new saed_input1_parameters();
    StringTokenizer st = new StringTokenizer(zoneJFD.getText());
    try {
      input.u = Integer.parseInt(st.nextToken());
      input.v = Integer.parseInt(st.nextToken());
      input.w = Integer.parseInt(st.nextToken());
      input.thick = Double.parseDouble(thickJFD.getText());
      input.tiltx = Math.toRadians(Double.parseDouble(tiltxJFD.getText()));
      input.tilty = Math.toRadians(Double.parseDouble(tiltyJFD.getText()));
    } catch (Exception E) {
      input = null;
    }
    return input;
  }

  // 1 original setup, 2 keep previous setup
  private void reset(int mode) {
    if (mode == 1) {
      thickJFD.setText("300");
      zoneJFD.setText("0 0 1");
      tiltxJFD.setText("0.0");
      tiltyJFD.setText("0.0");
    }

    // Index 0 is Black; the combo's listener then sets the current pattern's color to black.
    colorCombo.setSelectedIndex(0);
    // The label is set directly because the slider's listener only rewrites it when the value
    // changes.
    zoomLabel.setText("Pattern zoom: "+"1.0");
    zoomSlider.setValue(100);
    orientLabel.setText("Oriented angle: "+"0"+" (°)");
    orientSlider.setValue(0);
    circleJRB.setSelected(true);
    colorCombo.setSelectedIndex(0);
    // Each setSelected here fires its item listener only when the state changes, and that listener
    // updates the current pattern and repaints.
    saedJCB.setSelected(false);
    dbdfJCB.setSelected(false);
    kikuchiJCB.setSelected(true);
    indexJCB.setSelected(false);
    zoneaxisJCB.setSelected(false);
    labelJCB.setSelected(false);
    baseJCB.setSelected(false);
    laueJCB.setSelected(false);

    // indices dialog
    indices_dialog.saedJCB.setSelected(true);
    indices_dialog.kikuchiJCB.setSelected(false);
    indices_dialog.fontcolorCombo.setSelectedIndex(1);
    indices_dialog.conditionJLB.setText("Intensity (> "+"80"+" % )");
    indices_dialog.conditionJSD.setValue(80);
    indices_dialog.conditionJCB.setSelected(false);
  }

  // restore the dialog controls from a pattern
  private void restore_state(saki_diff_pattern pattern) {
    thickJFD.setText("" + pattern.input1.thick);
    zoneJFD.setText("" + pattern.input1.u + " " + pattern.input1.v + " " + pattern.input1.w);
    tiltxJFD.setText("" + Math.toDegrees(pattern.input1.tiltx));
    tiltyJFD.setText("" + Math.toDegrees(pattern.input1.tilty));
    colorCombo.setSelectedItem(getColorName(pattern.input2.color));
    orientLabel.setText("Oriented angle: " + Math.toDegrees(pattern.input2.orient));
    zoomLabel.setText("Pattern zoom: " + pattern.input2.zoom);
    orientSlider.setValue((int)Math.round(Math.toDegrees(pattern.input2.orient)*10));
    zoomSlider.setValue((int)(pattern.input2.zoom * 100));
    if (pattern.input2.appearance == 1) {
      circleJRB.setSelected(true);
    } else if (pattern.input2.appearance == 2) {
      diskJRB.setSelected(true);
    }
    kikuchiJCB.setSelected(pattern.input2.bool_kikuchi);
    indexJCB.setSelected(pattern.input2.bool_index);
    zoneaxisJCB.setSelected(pattern.input2.bool_zoneaxis);
    baseJCB.setSelected(pattern.input2.bool_base);
    laueJCB.setSelected(pattern.input2.bool_laue);

    // for indices
    indices_dialog.fontcolorCombo.setSelectedItem(getColorName(pattern.input2.color2));
    indices_dialog.saedJCB.setSelected(pattern.input2.bool_index);
    indices_dialog.kikuchiJCB.setSelected(pattern.input2.bool_index2);
    if (pattern.input2.label_threshold == 1.0d) {
      indices_dialog.conditionJLB.setText("Intensity (> 100 % )");
      indices_dialog.conditionJSD.setValue(100);
      indices_dialog.conditionJCB.setSelected(true);
    } else {
      indices_dialog.conditionJLB.setText("Intensity (> "+(int)(pattern.input2.label_threshold*100)+" % )");
      indices_dialog.conditionJSD.setValue((int)(pattern.input2.label_threshold*100));
      indices_dialog.conditionJCB.setSelected(false);
    }
  }

  // copy the dialog settings into the pattern
  private void current_parameters(saki_diff_pattern current, saed_input1_parameters input) {
    current.input1 = input;
    // The orientation is taken from the slider (tenths of a degree) rather than from prime; a
    // slider value of -900 stores -π/2.
    current.input2.orient = Math.toRadians(orientSlider.getValue()/10.0d);

    // If neither radio button is selected, the pattern's appearance is left as it was.
    if (circleJRB.isSelected()) {
      current.input2.appearance = 1;
    }
    if (diskJRB.isSelected()) {
      current.input2.appearance = 2;
    }
    // Maps the combo index to a color; index 5 copies chosenColor, which is still null if the
    // chooser has never returned a color.
    int i = colorCombo.getSelectedIndex();
    if (i == 0) {current.input2.color = Color.BLACK;}
    if (i == 1) {current.input2.color = Color.GRAY;}
    if (i == 2) {current.input2.color = Color.RED;}
    if (i == 3) {current.input2.color = Color.GREEN;}
    if (i == 4) {current.input2.color = Color.BLUE;}
    if (i == 5) {current.input2.color = chosenColor;}
    // Here the Kikuchi flag is set on current_pattern.input2, whereas the checkbox listener writes
    // it to current_k_lines.
    current.input2.bool_kikuchi = kikuchiJCB.isSelected();
    current.input2.bool_base = baseJCB.isSelected();
    current.input2.bool_laue = laueJCB.isSelected();
    current.input2.bool_saed = saedJCB.isSelected();
    current.input2.bool_dbdf = dbdfJCB.isSelected();
    current.input2.bool_zoneaxis = zoneaxisJCB.isSelected();
    current.input2.bool_label = labelJCB.isSelected();
    // Only indices 0 to 4 are mapped, so any other font color index leaves color2 as it was.
    int j = indices_dialog.fontcolorCombo.getSelectedIndex();
    if (j == 0) {current.input2.color2 = Color.BLACK;}
    if (j == 1) {current.input2.color2 = Color.GRAY;}
    if (j == 2) {current.input2.color2 = Color.RED;}
    if (j == 3) {current.input2.color2 = Color.GREEN;}
    if (j == 4) {current.input2.color2 = Color.BLUE;}
    int index_threshold = indices_dialog.conditionJSD.getValue();
    // The slider percent becomes a fraction; 80 gives 0.8.
    current.input2.label_threshold = index_threshold/100.0d;
  }

  private void error_inputDialog() {
    // With a null parent the message box is centered on the screen rather than over this dialog.
    JOptionPane.showMessageDialog(null,
      "Error in input data !\n" +
      "You may [reset] to check the correct format.\n",
      "Data format check", JOptionPane.ERROR_MESSAGE);
  }

  private int saveDialog() {
    int n = JOptionPane.showConfirmDialog(null,
      "The parameters of the simulated pattern\n" +
      "has not been saved yet!\n" +
      "Select the new phase anyway?",
      "Select a new phase", JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE);
    return n;
  }

  /**
   * Creates the pattern panel, the core and the three companion dialogs first, because this
   * dialog's constructor needs them, and the constructor then shows the dialog; the frame itself
   * is never shown.
   */
  public static void main(String[] args) {
    JFrame frame = new JFrame();
    // Resolved relative to this class's package, so the icon file has to sit beside the class.
    URL iconURL = getResource("saki.gif");
    ImageIcon mainIcon = new ImageIcon(iconURL);
    Image image = mainIcon.getImage();
    frame.setIconImage(image);

    saki_pattern_panel pattern_panel = new saki_pattern_panel();
    saki_core core = new saki_core(pattern_panel);
    saki_index_inten_dialog indices_dialog = new saki_index_inten_dialog(frame, core);
    saki_label_zoneaxis_dialog zoneaxis_dialog = new saki_label_zoneaxis_dialog(frame, core);
    saki_label_letter_dialog letter_dialog = new saki_label_letter_dialog(frame, core);
    saki_calculate_dialog dialog = new saki_calculate_dialog(frame, core, indices_dialog, zoneaxis_dialog, letter_dialog);
  }
}
