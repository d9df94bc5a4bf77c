/*
 * Builds a non-modal dialog whose controls edit the index labels of the pattern the core's pattern
 * panel is showing, and repaints that panel after each change. The intensity slider sets the
 * pattern's label threshold. The two shift fields set the label offset. The four font combo boxes
 * set the label face, style, size and color through parallel lookup arrays. Listeners read
 * core.pattern_panel.current_pattern only when an event fires, so the dialog keeps no label state
 * beyond what its widgets show; closing the window or pressing Close only hides it so it can be
 * shown again.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class saed_diff_zoneaxis_dialog  
extends JDialog{

  int dialog_w;
  int dialog_h;
  
  /**
   * Shared application core; listeners reach the displayed pattern through
   * core.pattern_panel.current_pattern, so a pattern must be loaded before most controls are used.
   */
  saed_core core;
  
  JLabel conditionJLB;
  JSlider conditionJSD;
  JCheckBox conditionJCB;
  /**
   * A single blank entry, so index1Combo.setSelectedIndex(0) in createPanel has an item to select.
   */
  String[] index1Data = new String[]{ "   " };
  JComboBox<String> index1Combo;
  String index1;
  String[] index2Data = new String[]{ "   " };
  JComboBox<String> index2Combo;
  String index2;

  JTextField xJTF;
  JTextField yJTF;

  final String[] fontfaceData = new String[] {"TimesRoman","Helvetica","Courier","Serif","SansSerif","Monospaced"};
  JComboBox<String> fontfaceCombo;
  String chosenFontface;
  final String[] fontstyleData = new String[]{"Plain","Italic","Bold"};
  JComboBox<String> fontstyleCombo;
  String chosenFontstyle;
  /**
   * Must stay in the same order as fontstyleData, because the style listener maps the selected
   * position straight to a constant, e.g. index 2 "Bold" gives Font.BOLD.
   */
  final int[] styleArray={Font.PLAIN,Font.ITALIC,Font.BOLD};
  final String[] fontsizeData=new String[]{"12","16","20","24","28","32","36","40","44","48"};
  JComboBox<String> fontsizeCombo;
  String chosenFontsize;
  final String[] fontcolorData=new String[]{"White","Black","Red","Blue","Yellow"};
  JComboBox<String> fontcolorCombo;
  String chosenFontcolor;
  /**
   * Same order as fontcolorData; index 1 "Black" gives Color.black, which is the combo's initial
   * selection.
   */
  final Color[] colorArray={Color.white,Color.black,Color.red,Color.blue,Color.yellow};
  
  JList<String> reflectionJList;
  DefaultListModel<String> reflectionlist;
  JButton closeJBT;

  DecimalFormat df1 = new DecimalFormat("###.#");
  DecimalFormat df2 = new DecimalFormat("##.###");
  
  JButton closeBtn;
  DecimalFormat myFormatter  = new DecimalFormat("##.##"); 

  JFrame frame;
  
  /**
   * The combo boxes are created before createPanel, which configures them and would throw
   * NullPointerException without them. core is stored after createPanel, which works because its
   * listeners read the field only when an event fires.
   */
  public saed_diff_zoneaxis_dialog(JFrame frame , saed_core core) {
    super(frame);
    this.frame=frame;
    
    setTitle("Zone Axis Tool");
    
    fontfaceCombo=new JComboBox<String>(fontfaceData);
    fontstyleCombo=new JComboBox<String>(fontstyleData); 
    fontsizeCombo=new JComboBox<String>(fontsizeData);
    fontcolorCombo=new JComboBox<String>(fontcolorData); 
    index1Combo = new JComboBox<String>(index1Data);
    index2Combo = new JComboBox<String>(index2Data);
    
    setModal(false);

    getContentPane().add(createPanel());
    this.pack();
    // Adds 10 pixels of height to the packed size.
    this.setSize(this.getWidth(),this.getHeight()+10);
    
    this.core = core;
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int screenWidth = (int)screenSize.getWidth();
    int screenHeight = (int)screenSize.getHeight();
    
    // Fixed offsets from the screen size: on a 1920x1080 screen the top-left corner lands at x =
    // (1920+770)/2 = 1345, y = (1080-800)/2 = 140.
    this.setLocation((screenWidth+800-30)/2,(screenHeight-800)/2);
    
    this.setVisible(false);
    // Together with the listener below, the close box only hides the dialog, keeping its widgets
    // and their values for the next time it is shown.
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    });
  }
  
  public static URL getResource(String path) {
    return saed_index_inten_dialog.class.getResource(path);
  }
  /**
   * Stacks an "On reflections" box (threshold slider, index check box and combos), a "Position"
   * box for the label shift, a "Font" box and a Close row, and attaches the listeners that write
   * into the current pattern.
   */
  private JPanel createPanel() {
    JPanel panel;    
    panel = new JPanel();
    
    JPanel panel_condition = new JPanel();
    
    panel_condition.setLayout(new BoxLayout(panel_condition,BoxLayout.Y_AXIS));
    panel_condition.setBorder(new TitledBorder(new EtchedBorder(),"On reflections"));
    
    JPanel line0 = new JPanel();
    conditionJLB = new JLabel("Intensity (> 80% )",SwingConstants.CENTER);
    line0.add(conditionJLB);
    // Range 0 to 100 with initial value 80, matching the label text set just above.
    conditionJSD=new JSlider(JSlider.HORIZONTAL,0, 100, 80);
    conditionJSD.setPreferredSize(new Dimension(150, 20));
    conditionJSD.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // With no pattern loaded the slider still moves but nothing is stored; the repaint below
        // runs either way.
        if (core.pattern_panel.current_pattern!= null) {
          JSlider source = (JSlider)e.getSource();
      
          int percent = source.getValue();
          conditionJLB.setText("Intensity (> " + percent + "% )");
          // Stores the percent as a fraction, e.g. slider value 65 gives label_threshold 0.65.
          core.pattern_panel.current_pattern.input2.label_threshold = ((double)percent)/100;
          // The check box is ticked only at 100 and cleared for any lower value; a change of state
          // fires its item listener, which repaints.
          if (percent!=100) {
            conditionJCB.setSelected(false);
          } else {
            conditionJCB.setSelected(true);
          }
      
        }
        core.pattern_panel.repaint();
      }  
    });
      
    GridBagConstraints constraints = new GridBagConstraints();      
    JPanel panel_index = new JPanel(new GridBagLayout());
    conditionJCB = new JCheckBox(" Selected indices ");
    conditionJCB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (core.pattern_panel.current_pattern!= null) {
        }
        core.pattern_panel.repaint();
      }
    });
    // The check box spans both columns of row 0; the two index combos sit side by side in row 1.
    constraints.gridwidth = 2;
    constraints.gridx = 0;
    constraints.gridy = 0;
    panel_index.add(conditionJCB,constraints);
    
    constraints.gridwidth = 1;          
    constraints.insets = new Insets(2, 1, 2, 1);
    index1Combo.setPreferredSize(new Dimension(70,20));
    index1Combo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    index1Combo.setSelectedIndex(0);
    constraints.gridx = 0;
    constraints.gridy = 1;          
    panel_index.add(index1Combo,constraints);                                        
    
    index2Combo.setPreferredSize(new Dimension(70,20));
    index2Combo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    index2Combo.setSelectedIndex(0);
    constraints.gridx = 1;
    constraints.gridy = 1;          
    panel_index.add(index2Combo,constraints);                                        
    
    panel_condition.add(line0);
    panel_condition.add(conditionJSD);
    panel_condition.add(panel_index);
    
    // The shift fields start at 0; their document listeners parse the text on every edit and write
    // it straight into the pattern's label shift.
    xJTF = new JTextField("0",3);
    xJTF.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Pressing Enter on an empty field puts back 0; setText fires the insert event, which
        // stores shift 0.
        if (xJTF.getText().equals("")) {
          xJTF.setText("0");
        }
      }
    });
    xJTF.getDocument().addDocumentListener(new DocumentListener() {
      public void  changedUpdate(DocumentEvent e) {  }
      public void  removeUpdate(DocumentEvent e) {
        // Deleting down to an empty field skips the update, so clearing the text to retype raises
        // no warning and the previous shift stays in effect.
        if (!xJTF.getText().equals("")) update();
      }
      public void  insertUpdate(DocumentEvent e) {
        update();
      }
      public void  update() {
        try {
          String x = xJTF.getText();
          // a lone minus sign is taken as -1 while the number is still being typed
          if (x.equals("-")) {
            core.pattern_panel.current_pattern.indices.shift.x =-1 ;
          } else {
            // Text such as "3a" makes parseInt throw before the assignment, so the warning appears
            // and the shift keeps its last valid value.
            core.pattern_panel.current_pattern.indices.shift.x =Integer.parseInt(x);
          }
          core.pattern_panel.repaint();
        } catch(NumberFormatException ee) {
          warningDialog();
        }
      }
    });
      
    yJTF = new JTextField("0",3);
    yJTF.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Same empty-field rule as shift x: Enter on an empty field restores 0.
        if (yJTF.getText().equals("")) {
          yJTF.setText("0");
        }
      }
    });
    yJTF.getDocument().addDocumentListener(new DocumentListener() {
      public void  changedUpdate(DocumentEvent e) {  }
      public void  removeUpdate(DocumentEvent e) {
        if (!yJTF.getText().equals("")) update();
      }
      public void  insertUpdate(DocumentEvent e) {
        update();
      }
      public void  update() {
        try {
          // Works like the x handler but writes indices.shift.y; typing "-" then "2" stores -1 and
          // then -2.
          String y = yJTF.getText();
          if (y.equals("-")) {
            core.pattern_panel.current_pattern.indices.shift.y =-1 ;
          } else {
            core.pattern_panel.current_pattern.indices.shift.y =Integer.parseInt(y);
          }
          core.pattern_panel.repaint();
        } catch(NumberFormatException ee) {
          warningDialog();
        }
      }
    });
    
    
    GridBagConstraints constraints1 = new GridBagConstraints();      
    JPanel panel_position = new JPanel(new GridBagLayout());
    panel_position.setBorder(new TitledBorder(new EtchedBorder(),"Position"));
    constraints1.gridwidth=1;

    constraints1.insets = new Insets(1, 3, 1, 2);   
    constraints1.gridx = 0;
    constraints1.gridy = 0;  
    panel_position.add(new JLabel("Shift x"),constraints1);
    constraints1.gridx = 1;
    constraints1.gridy = 0; 
    panel_position.add(xJTF,constraints1);      
    
    constraints1.gridx = 2;
    constraints1.gridy = 0; 
    panel_position.add(new JLabel("Shift y"),constraints1);
    constraints1.gridx = 3;
    constraints1.gridy = 0; 
    panel_position.add(yJTF,constraints1);      

    
    
    GridBagConstraints constraints2 = new GridBagConstraints();      
    JPanel panel_param = new JPanel(new GridBagLayout());
    panel_param.setBorder(new TitledBorder(new EtchedBorder(),"Font"));
    JLabel fonttypeJLB=new JLabel("Type",SwingConstants.CENTER);
    JLabel fontstyleJLB=new JLabel("Style",SwingConstants.CENTER);  
    JLabel fontsizejLB=new JLabel("Size",SwingConstants.CENTER); 
    JLabel fontcolorJLB=new JLabel("Color",SwingConstants.CENTER); 
    
    fontfaceCombo.setEditable(false);
    fontfaceCombo.setPreferredSize(new Dimension(100,20));
    fontfaceCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    // Initial selections are made before the listeners are attached, so building the panel writes
    // nothing to the pattern.
    fontfaceCombo.setSelectedIndex(0);
    fontfaceCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int indexNo=((JComboBox<String>)e.getSource()).getSelectedIndex();
        // Copies the face name by position, e.g. index 1 gives "Helvetica".
        core.pattern_panel.current_pattern.indices.type = fontfaceData[indexNo];
        core.pattern_panel.repaint();
      }
    });
    fontstyleCombo.setEditable(false);
    fontstyleCombo.setPreferredSize(new Dimension(100,20));
    fontstyleCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    fontstyleCombo.setSelectedIndex(0);
    fontstyleCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int indexNo=((JComboBox<String>)e.getSource()).getSelectedIndex();
        core.pattern_panel.current_pattern.indices.style = styleArray[indexNo];
        core.pattern_panel.repaint();
      }
    });
    fontsizeCombo.setEditable(false);
    fontsizeCombo.setPreferredSize(new Dimension(100,20));
    fontsizeCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    fontsizeCombo.setSelectedIndex(0);
    fontsizeCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int indexNo=((JComboBox<String>)e.getSource()).getSelectedIndex();
        // Converts the displayed size string, e.g. index 3 "24" gives size 24.
        core.pattern_panel.current_pattern.indices.size = Integer.parseInt(fontsizeData[indexNo]);
        core.pattern_panel.repaint();
      }
    });  
    fontcolorCombo.setEditable(false);
    fontcolorCombo.setPreferredSize(new Dimension(100,20));
    fontcolorCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    // Starts on Black. Only this font listener skips the write when no pattern is loaded.
    fontcolorCombo.setSelectedIndex(1);
    fontcolorCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int indexNo=((JComboBox<String>)e.getSource()).getSelectedIndex();
        if (core.pattern_panel.current_pattern!= null) 
          core.pattern_panel.current_pattern.indices.color = colorArray[indexNo];
        core.pattern_panel.repaint();
      }
    });
       
    // Labels go in column 0 and their combos in column 1, one row per font property, each filling
    // its cell.
    constraints2.insets = new Insets(1, 5, 2, 5);  
    constraints2.anchor = GridBagConstraints.WEST;  
    constraints2.fill=GridBagConstraints.BOTH;      
    constraints2.gridx = 0;
    constraints2.gridy = 0;  
    panel_param.add(fonttypeJLB,constraints2);
    constraints2.gridx = 1;
    constraints2.gridy = 0; 
    panel_param.add(fontfaceCombo,constraints2);
                        
    constraints2.gridx = 0;
    constraints2.gridy = 1; 
    panel_param.add(fontstyleJLB,constraints2);
    constraints2.gridx = 1;
    constraints2.gridy = 1; 
    panel_param.add(fontstyleCombo,constraints2); 
    
    constraints2.gridx = 0;
    constraints2.gridy =2;  
    panel_param.add(fontsizejLB,constraints2);
    constraints2.gridx = 1;
    constraints2.gridy = 2; 
    panel_param.add(fontsizeCombo,constraints2); 
    
    constraints2.gridx = 0;
    constraints2.gridy = 3; 
    panel_param.add(fontcolorJLB,constraints2);
    constraints2.gridx = 1;
    constraints2.gridy = 3; 
    panel_param.add(fontcolorCombo,constraints2);
    
    
    
    
    JPanel panel_display = new JPanel();
    panel_display.setLayout(new BoxLayout(panel_display,BoxLayout.Y_AXIS));
    panel_display.add(panel_position);
    panel_display.add(panel_param);
 
    closeBtn = new JButton("Close");
    closeBtn.setPreferredSize(new Dimension(100,20));
    closeBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Hides rather than disposes, like the window's close box.
        setVisible(false);
      }
    });
    
    JPanel panel_adjustment = new JPanel();
    panel_adjustment.setLayout(new BoxLayout(panel_adjustment,BoxLayout.Y_AXIS));
    panel_adjustment.add(panel_condition);
    panel_adjustment.add(panel_display);
    JPanel table = new JPanel();
    table.add(closeBtn);    
    JPanel panel_main = new JPanel();
    panel_main.setLayout(new BorderLayout());
    panel_main.add(panel,"North");
    panel_main.add(panel_adjustment,"Center");
    // "Last" is the string value of BorderLayout.PAGE_END, so the Close row sits at the bottom.
    panel_main.add(table,"Last");
    return panel_main;
  }
  /**
   * A null parent makes the message use a default frame centered on the screen rather than this
   * dialog.
   */
  private void warningDialog(){
    JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING", JOptionPane.WARNING_MESSAGE);
  }
  /**
   * Opens the dialog on its own with a null core, under a frame whose icon is loaded from
   * saed.gif.
   */
  public static void main(String args[]) {
    JFrame frame = new JFrame();
    frame.setIconImage(new ImageIcon(getResource("saed.gif")).getImage());    
    
    JDialog tip_dialog = new saed_diff_zoneaxis_dialog(frame , null );
    tip_dialog.setVisible(true);
  }
}
