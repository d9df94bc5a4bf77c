/*
 * Builds a non-modal Swing dialog that edits how the zone-axis label of the current pattern is
 * drawn: the Miller-Bravais flag, an integer x/y shift, one of four corner positions, and font
 * face, style, size and colour. Each control's listener writes the new value into this dialog's
 * own parameter_zoneaxis and copies that same field into
 * core.pattern_panel.current_pattern.zoneaxis, then repaints pattern_panel. The constructor builds
 * the controls once, and closing only hides the dialog, so the same instance and its control state
 * are reused each time it is shown. Listeners dereference core only when they fire, so core must
 * be set before any control is used.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class saki_label_zoneaxis_dialog extends JDialog {
  int dialog_w, dialog_h;
  saki_core core;
  JFrame frame;
  /**
   * Local copy of the label settings; each listener updates a field here first and then copies
   * that one field into the current pattern.
   */
  parameter_zoneaxis parameter = new parameter_zoneaxis();
  
  JCheckBox Miller_BravaisJCB;
  JTextField xJTF, yJTF;
  JRadioButton TopLeftJRB, TopRightJRB, LowLeftJRB, LowRightJRB;
  
  final String[] fontfaceData={"TimesRoman","Helvetica","Courier","Serif","SansSerif","Monospaced"};//实际字体
  JComboBox<String> fontfaceCombo;
  String chosenFontface;
  final String[] fontstyleData={"Plain","Italic","Bold"};//字形属性
  JComboBox<String> fontstyleCombo;
  String chosenFontstyle;
  /**
   * Parallel to fontstyleData: Plain, Italic and Bold map to 0, 2 and 1, the values of
   * java.awt.Font's PLAIN, ITALIC and BOLD constants.
   */
  final int[] styleArray={0,2,1};
  final String[] fontsizeData={"28","32","36","40","44","48","52","56","60","64"};//字体大小
  JComboBox<String> fontsizeCombo; 
  String chosenFontsize;
  final String[] fontcolorData={"Gray","Black","Red","Blue","Green"};//字体颜色
  JComboBox<String> fontcolorCombo;
  String chosenFontcolor;
  /**
   * Parallel to fontcolorData, so the combo index picks the Color (index 1, "Black", gives
   * Color.black).
   */
  final Color[] colorArray={Color.gray,Color.black,Color.red,Color.blue,Color.green};  
  JButton closeJBT;
  DecimalFormat df1 = new DecimalFormat("###.#");
  DecimalFormat df2 = new DecimalFormat("##.###");  
  JButton closeBtn;
  DecimalFormat myFormatter = new DecimalFormat("##.##");
  
  public saki_label_zoneaxis_dialog(JFrame _frame, saki_core _core) {
    super(_frame);
    frame=_frame;
    setTitle("Zone Axis Tool");   
    
    // Some defaults
    fontfaceCombo=new JComboBox<String>(fontfaceData);
    fontstyleCombo=new JComboBox<String>(fontstyleData);
    fontsizeCombo=new JComboBox<String>(fontsizeData);
    fontcolorCombo=new JComboBox<String>(fontcolorData);
    setModal(false);
    getContentPane().add(createPanel());
    pack();
    // Adds 10 pixels to the packed height.
    setSize( getWidth(), getHeight()+10 );
    // core is assigned only after createPanel. Construction still works because every initial
    // value is set before its listener is attached, so nothing touches core while it is null.
    core = _core;
    
    // Set where the frame appears on the screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int screenWidth  = (int)screenSize.getWidth();
    int screenHeight = (int)screenSize.getHeight();
    // Worked example: a 1920x1080 screen gives x = (1920+770)/2 = 1345 and y = (1080-800)/2 = 140,
    // which places the dialog right of centre.
    setLocation((screenWidth+800-30)/2,(screenHeight-800)/2);    
    setVisible(false);
    
    // hide instead of dispose when closed
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    });    
  }
  
  /**
   * Resolves the name through Class.getResource, so a relative name such as "top_left18.png" is
   * looked up next to this class's package.
   */
  public static URL getResource(String resource){
    URL url =  saki_label_zoneaxis_dialog.class.getResource( resource );
    return url;
  }
  
  private JPanel createPanel() {   
    JPanel basicpanel = new JPanel();     
    
    Miller_BravaisJCB = new JCheckBox( " Miller-Bravais notation " );
    Miller_BravaisJCB.setToolTipText("for hexagonal crystal family");
    Miller_BravaisJCB.addActionListener(
      new ActionListener() {
        public void actionPerformed(final ActionEvent event) {
          JCheckBox source = (JCheckBox) event.getSource();
          if( source.isSelected() ) {           
            parameter.bool_Miller_Bravais = true;     
          } else {
            parameter.bool_Miller_Bravais = false;
          }
          // Only the flag is pushed to the current pattern; the rest of its zone-axis settings are
          // left as they are.
          core.pattern_panel.current_pattern.zoneaxis.bool_Miller_Bravais = parameter.bool_Miller_Bravais;
          core.pattern_panel.repaint(); 
        }
      }); 
    // The box starts disabled, so this listener runs only after something enables it.
    Miller_BravaisJCB.setEnabled(false); 
    basicpanel.add( Miller_BravaisJCB );
    
    xJTF = new JTextField("0", 3); 
    xJTF.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          // On Enter, an empty field is reset to "0". That insert fires insertUpdate, which writes
          // a shift of 0.
          if(xJTF.getText().equals(""))
            xJTF.setText("0");
        }
      });
    xJTF.getDocument().addDocumentListener(
      new DocumentListener(){
        public void changedUpdate(DocumentEvent e) {
        }
        // Skipping empty text means clearing the field keeps the last shift and shows no warning,
        // since Integer.parseInt("") would throw.
        public void removeUpdate(DocumentEvent e) {
          if(!xJTF.getText().equals(""))
            update();
        }
        public void insertUpdate(DocumentEvent e) {
          update();
        }
        // Parses the whole field after every edit. A lone "-" is taken as -1 so that starting a
        // negative number does not warn: typing "-3" gives -1 and then -3. Text such as "4a"
        // throws NumberFormatException, so a warning is shown and neither shift is changed.
        public void update() {
          try {
            String txt = xJTF.getText();           
            if(txt.equals("-"))
              parameter.shift.x=-1;
            else
              parameter.shift.x=Integer.parseInt( txt ); 
            core.pattern_panel.current_pattern.zoneaxis.shift.x = parameter.shift.x;
            core.pattern_panel.repaint(); 
          } catch (NumberFormatException e) {
            // Invalid text stays in the field, and every further edit warns again until the text
            // parses.
            warningDialog(); 
          }          
        }
      });  

    yJTF = new JTextField( "0", 3);
    yJTF.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          if(yJTF.getText().equals(""))
            yJTF.setText("0");
        }
      });
    yJTF.getDocument().addDocumentListener(
      new DocumentListener(){
        public void changedUpdate(DocumentEvent e) {
        }
        public void removeUpdate(DocumentEvent e) {
          if(!yJTF.getText().equals(""))
            update();
        }
        public void insertUpdate(DocumentEvent e) {
          update();
        }
        // Same parsing as the x field, but writing shift.y.
        public void update() {
          try {
            String txt = yJTF.getText();           
            if(txt.equals("-"))
              parameter.shift.y=-1;
            else 
              parameter.shift.y=Integer.parseInt( txt ); 
            core.pattern_panel.current_pattern.zoneaxis.shift.y = parameter.shift.y;
            core.pattern_panel.repaint(); 
          } catch (NumberFormatException e) {
            warningDialog(); 
          } 
        }
      });  

    // The selected corner is shown by icon swap rather than by the radio state. Icons ending in
    // "w" mark unselected corners, and the chosen button gets the plain icon. The buttons write
    // positions 1 top-left, 2 low-left, 3 low-right and 4 top-right.
    TopLeftJRB = new JRadioButton(new ImageIcon(getResource("top_left18w.png") ));
    TopLeftJRB.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent event) {
        // Resets all four icons first, so that only the clicked corner shows as selected.
        resetJRB();
        TopLeftJRB.setIcon(new ImageIcon(getResource("top_left18.png")));
        parameter.position = 1;
        core.pattern_panel.current_pattern.zoneaxis.position = parameter.position;
        core.pattern_panel.repaint();         
      }
    }); 
    LowLeftJRB = new JRadioButton(new ImageIcon(getResource("low_left18w.png") ));
    LowLeftJRB.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent event) {
        resetJRB();
        LowLeftJRB.setIcon(new ImageIcon(getResource("low_left18.png")));      
        parameter.position = 2;
        core.pattern_panel.current_pattern.zoneaxis.position = parameter.position;
        core.pattern_panel.repaint();         
      }
    }); 
    LowRightJRB = new JRadioButton(new ImageIcon(getResource("low_right18w.png") ));
    LowRightJRB.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent event) {
        resetJRB();
        LowRightJRB.setIcon(new ImageIcon(getResource("low_right18.png")));     
        parameter.position = 3;
        core.pattern_panel.current_pattern.zoneaxis.position = parameter.position;
        core.pattern_panel.repaint();         
      }
    }); 
    // Top-right starts selected and with the highlighted icon. This sets the look only; no
    // position is written to core until a button is clicked.
    TopRightJRB = new JRadioButton(new ImageIcon(getResource("top_right18.png") ), true);
    TopRightJRB.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent event) {
        resetJRB();
        TopRightJRB.setIcon(new ImageIcon(getResource("top_right18.png")));      
        parameter.position = 4;
        core.pattern_panel.current_pattern.zoneaxis.position = parameter.position;
        core.pattern_panel.repaint();         
      }
    });     

    // Row 0 holds the shift labels and fields, and row 1 holds the four corner buttons in the same
    // columns.
    GridBagConstraints constraints1 = new GridBagConstraints();
    JPanel shiftPanel = new JPanel(new GridBagLayout());
    shiftPanel.setBorder(new TitledBorder(new EtchedBorder(),"Position"));
    
    constraints1.gridwidth = 1; 
    constraints1.insets = new Insets(1, 3, 1, 2);    
    constraints1.gridx = 0; constraints1.gridy = 0;
    shiftPanel.add(new JLabel("Shift x"), constraints1);
    constraints1.gridx = 1; constraints1.gridy = 0;
    shiftPanel.add(xJTF, constraints1); 
    constraints1.gridx = 2; constraints1.gridy = 0;
    shiftPanel.add(new JLabel("Shift y"), constraints1);
    constraints1.gridx = 3; constraints1.gridy = 0;
    shiftPanel.add(yJTF, constraints1); 
    constraints1.gridx = 0; constraints1.gridy = 1;
    shiftPanel.add(TopLeftJRB, constraints1); 
    constraints1.gridx = 1; constraints1.gridy = 1;
    shiftPanel.add(LowLeftJRB, constraints1); 
    constraints1.gridx = 2; constraints1.gridy = 1;
    shiftPanel.add(LowRightJRB, constraints1); 
    constraints1.gridx = 3; constraints1.gridy = 1;
    shiftPanel.add(TopRightJRB, constraints1); 
    
    GridBagConstraints constraints2 = new GridBagConstraints();
    JPanel fontPanel = new JPanel(new GridBagLayout());
    fontPanel.setBorder(new TitledBorder(new EtchedBorder(),"Font"));
    
    JLabel fontfaceLabel=new JLabel("Type",JLabel.CENTER);      
    JLabel fontstyleLabel=new JLabel("Style",JLabel.CENTER);      
    JLabel fontsizeLabel=new JLabel("Size",JLabel.CENTER);      
    JLabel fontcolorLabel=new JLabel("Color",JLabel.CENTER);          
    
    fontfaceCombo.setEditable(false);
    fontfaceCombo.setPreferredSize(new Dimension(100,20));
    fontfaceCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    // Each initial index is set before its listener is attached, so the defaults (TimesRoman,
    // Plain, 36, Black) change only what the combo shows. parameter and the pattern stay as they
    // are until the user picks a value.
    fontfaceCombo.setSelectedIndex(0);
    fontfaceCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JComboBox cb=(JComboBox)e.getSource();
        int index=cb.getSelectedIndex();  
        // Stores the face name string itself, for example "Helvetica" for index 1.
        parameter.type = fontfaceData[index];
        core.pattern_panel.current_pattern.zoneaxis.type = parameter.type;
        core.pattern_panel.repaint();        
      }
    });    
    fontstyleCombo.setEditable(false);
    fontstyleCombo.setPreferredSize(new Dimension(100,20));
    fontstyleCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    fontstyleCombo.setSelectedIndex(0);
    fontstyleCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JComboBox cb=(JComboBox)e.getSource();
        int index=cb.getSelectedIndex();
        parameter.style = styleArray[index];
        core.pattern_panel.current_pattern.zoneaxis.style = parameter.style;
        core.pattern_panel.repaint();     
      }
    });  
    fontsizeCombo.setEditable(false);
    fontsizeCombo.setPreferredSize(new Dimension(100,20));
    fontsizeCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    fontsizeCombo.setSelectedIndex(2);
    fontsizeCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JComboBox cb=(JComboBox)e.getSource();
        int index=cb.getSelectedIndex(); 
        // The size is parsed from the combo's own text, so index 2 gives "36" and then 36.
        parameter.size =  Integer.parseInt(fontsizeData[index]); 
        core.pattern_panel.current_pattern.zoneaxis.size = parameter.size;
        core.pattern_panel.repaint();     
      }
    });  
    fontcolorCombo.setEditable(false);
    fontcolorCombo.setPreferredSize(new Dimension(100,20));
    fontcolorCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    fontcolorCombo.setSelectedIndex(1); 
    fontcolorCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JComboBox cb=(JComboBox)e.getSource();
        int index=cb.getSelectedIndex();
        // Unlike the other combos, colour is stored only when a current pattern exists. Without
        // one, parameter.color keeps its old value and only a repaint happens.
        if(core.pattern_panel.current_pattern != null) {
          parameter.color=colorArray[index];
          core.pattern_panel.current_pattern.zoneaxis.color = parameter.color; 
        }
        core.pattern_panel.repaint(); 
      }
    });     

    // Labels go in column 0 and combos in column 1, one font property per row. fill BOTH stretches
    // each cell's component to the cell.
    constraints2.insets = new Insets(1, 5, 2, 5);
    constraints2.anchor = GridBagConstraints.WEST;
    constraints2.fill = GridBagConstraints.BOTH;
    constraints2.gridx = 0; constraints2.gridy = 0;
    fontPanel.add(fontfaceLabel, constraints2);
    constraints2.gridx = 1; constraints2.gridy = 0;
    fontPanel.add(fontfaceCombo, constraints2);    
    constraints2.gridx = 0; constraints2.gridy = 1;
    fontPanel.add(fontstyleLabel, constraints2);
    constraints2.gridx = 1; constraints2.gridy = 1;
    fontPanel.add(fontstyleCombo, constraints2);    
    constraints2.gridx = 0; constraints2.gridy = 2;
    fontPanel.add(fontsizeLabel, constraints2);
    constraints2.gridx = 1; constraints2.gridy = 2;
    fontPanel.add(fontsizeCombo, constraints2); 
    constraints2.gridx = 0; constraints2.gridy = 3;
    fontPanel.add(fontcolorLabel, constraints2);
    constraints2.gridx = 1; constraints2.gridy = 3;
    fontPanel.add(fontcolorCombo, constraints2); 

    // Stacks the Position panel above the Font panel.
    JPanel centerPanel=new JPanel();
    centerPanel.setLayout(new BoxLayout(centerPanel,BoxLayout.Y_AXIS));
    centerPanel.add(shiftPanel);
    centerPanel.add(fontPanel);

    closeBtn = new JButton("Close");
    closeBtn.setPreferredSize(new Dimension(100,20));
    closeBtn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        setVisible(false);
      }
    });
    JPanel topPanel=new JPanel();
    topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.Y_AXIS));
    topPanel.add(centerPanel);

    JPanel buttonPanel=new JPanel();
    buttonPanel.add(closeBtn); 

    // The settings fill the centre and the Close button sits along the bottom edge.
    JPanel panel=new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(topPanel,BorderLayout.CENTER);
    panel.add(buttonPanel,BorderLayout.PAGE_END);

    return panel;   
  }
  
  /**
   * Puts the unselected ("w") icon back on all four corner buttons. Each corner listener calls
   * this before highlighting its own button.
   */
  private void resetJRB() {
    TopLeftJRB.setIcon(new ImageIcon(getResource("top_left18w.png")));
    TopRightJRB.setIcon(new ImageIcon(getResource("top_right18w.png")));
    LowLeftJRB.setIcon(new ImageIcon(getResource("low_left18w.png")));
    LowRightJRB.setIcon(new ImageIcon(getResource("low_right18w.png")));    
  }  
  
  private void warningDialog() {
    // A null parent component is passed, so the warning is not tied to this dialog.
    JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING", JOptionPane.WARNING_MESSAGE);
  }
  
  /**
   * Opens the dialog on its own with a null core. The frame is never shown; it only serves as the
   * owner and carries the icon.
   */
  public static void main(String[] args) {  
    JFrame frame = new JFrame();
    frame.setIconImage(new ImageIcon(getResource("saki.png")).getImage());
    saki_label_zoneaxis_dialog dialog = new saki_label_zoneaxis_dialog(frame, null); 
    dialog.setVisible(true);
  }  
}
