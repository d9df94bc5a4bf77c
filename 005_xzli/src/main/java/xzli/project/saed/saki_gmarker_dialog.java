/*
 * Non-modal dialog that sets the radius of a reciprocal-spacing reference circle drawn on the
 * pattern panel, and lets the user show that circle and lock the zoom slider of the calculate
 * dialog. It reaches the panel through the core taken from the calculate dialog, so that dialog
 * must already hold its core. Every edit to the radius field is parsed, stored in the panel's
 * g_marker in the 1/Å unit, and followed by a repaint. Switching units rescales the text so the
 * stored radius stays the same, and closing only hides the dialog, so its settings survive until
 * it is shown again.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class saki_gmarker_dialog extends JDialog
{
  JTextField reciprocalspacingJTF;
  JRadioButton anJRB, nmJRB;
  /**
   * Guards the unit buttons so that clicking the already active unit does not scale the text a
   * second time.
   */
  private boolean nmUnit = true;  // unit currently applied to the radius field
  JCheckBox showJCB, lockJCB;
  JButton closeJBT;
  saki_calculate_dialog calculate_dialog;
  saki_core core;  // parent cmd receiver
  /**
   * Two-decimal pattern with optional digits.
   */
  DecimalFormat myFormatter  = new DecimalFormat("##.##");
  // ------------------------------------------------------------------ //
  public saki_gmarker_dialog(JFrame f, saki_calculate_dialog calculate_dialog)  {
    super(f);
    setTitle("Zoom calibration");
    this.calculate_dialog = calculate_dialog;
    this.core = calculate_dialog.core;
    setModal(false);
    getContentPane().add(createPanel());
    setSize(225, 210);
    // Centers the dialog horizontally on the screen, 50 px below the top edge.
    setLocation(((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth())/2-getWidth()/2, 50);
    setVisible(false);
    // The window's close button only hides the dialog, like the Close button.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter(){
      @Override
      public void windowClosing(WindowEvent e){
        setVisible(false);
      }
    });
  }
  // ------------------------------------------------------------------ //
  private URL getResource(String name) {
    return saki_gmarker_dialog.class.getResource(name);
  }
  public JPanel createPanel() {
    JPanel p = new JPanel();
    // show circle JCheckBox
    this.showJCB = new JCheckBox("Show circle", false);
    this.showJCB.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        // Toggles whether the pattern panel draws the calibration circle; the repaint makes the
        // change visible at once.
        if(showJCB.isSelected())
          core.pattern_panel.show_caliper_bool = true;
        else
          core.pattern_panel.show_caliper_bool = false;
        core.pattern_panel.repaint();
      }
    });
    p.add(this.showJCB);
    p.add(this.showJCB);
    // lock JCheckBox
    this.lockJCB = new JCheckBox("Lock zoom", false);
    this.lockJCB.setToolTipText("After the value of zoom pattern is calibrated, lock here to keep the value");
    this.lockJCB.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        // While locked, the zoom slider of the calculate dialog is disabled, so the calibrated
        // zoom cannot be dragged away.
        if(lockJCB.isSelected())
          calculate_dialog.zoomSlider.setEnabled(false);
        else
          calculate_dialog.zoomSlider.setEnabled(true);
        core.pattern_panel.repaint();
      }
    });
    p.add(this.lockJCB);
    // JPanel
    JPanel p2 = new JPanel();
    p2.setBorder(new TitledBorder(new EtchedBorder(), "Reciprocal spacing circle"));
    // Default radius of 5, read in 1/nm because that button starts selected.
    this.reciprocalspacingJTF = new JTextField("5", 4);
    this.anJRB = new JRadioButton("1/\u212B");
    this.nmJRB = new JRadioButton("1/nm");
    this.nmJRB.setSelected(true);
    this.anJRB.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        // Converts the text from 1/nm to 1/Å, since 1/nm equals 0.1 1/Å: a radius of 5 1/nm
        // becomes 0.5.
        if(!nmUnit) return;
        nmUnit = false;
        try{
          // setText fires the document listener; by then the Å button is selected, so g_marker
          // becomes 0.5 directly, the same value as 0.1 × 5 before the switch.
          reciprocalspacingJTF.setText(""+Double.parseDouble(reciprocalspacingJTF.getText())*0.1);
        } catch(NumberFormatException ex){
          JOptionPane.showMessageDialog(saki_gmarker_dialog.this, "Wrong number format !");
        }
      }
    });
    this.nmJRB.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        // Reverse conversion, 1/Å to 1/nm: 0.5 becomes 5.0, and the listener again stores 0.1 ×
        // 5.0 = 0.5 in g_marker.
        if(nmUnit) return;
        nmUnit = true;
        try{
          reciprocalspacingJTF.setText(""+Double.parseDouble(reciprocalspacingJTF.getText())*10);
        } catch(NumberFormatException ex){
          JOptionPane.showMessageDialog(saki_gmarker_dialog.this, "Wrong number format !");
        }
      }
    });
    // The group keeps exactly one unit selected, which done() relies on to pick the scale factor.
    ButtonGroup group = new ButtonGroup();
    group.add(this.anJRB);
    group.add(this.nmJRB);

    DocumentListener myListener = new DocumentListener() {
      public void changedUpdate(DocumentEvent e){}
      public void insertUpdate(DocumentEvent e) {done(e);}
      // setText replaces the text by first removing it; skipping the remove that leaves the field
      // empty avoids parsing an empty string and showing a spurious error.
      public void removeUpdate(DocumentEvent e){if(e.getDocument().getLength() > 0) done(e);}

      // Stores the radius in 1/Å: taken as is when the Å button is selected, otherwise multiplied
      // by 0.1, so a field of 5 in 1/nm gives 0.5.
      private void done(DocumentEvent e) {
        try {
          if(anJRB.isSelected())
            core.pattern_panel.g_marker = Double.parseDouble(reciprocalspacingJTF.getText());
          else
            core.pattern_panel.g_marker = 0.1 * Double.parseDouble(reciprocalspacingJTF.getText());
          core.pattern_panel.repaint();
        } catch (NumberFormatException ex) {
          JOptionPane.showMessageDialog(saki_gmarker_dialog.this, "Require a number, e.g. 5");
        }
      };
    };
    this.reciprocalspacingJTF.getDocument().addDocumentListener(myListener);

    p2.add(new JLabel("Radius = ", SwingConstants.CENTER));
    p2.add(this.reciprocalspacingJTF);
    JPanel p1 = new JPanel();
    p1.add(this.anJRB);
    p1.add(this.nmJRB);
    p2.add(p1);

    JPanel p3 = new JPanel();
    this.closeJBT = new JButton("Close");
    this.closeJBT.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        setVisible(false);
      }
    });
    p3.add(this.closeJBT);

    // Main JPanel@4
    JPanel p4 = new JPanel();
    // Checkboxes on top, the radius row in the middle, the Close button at the bottom.
    p4.setLayout(new BorderLayout());
    p4.add(p, BorderLayout.NORTH);
    p4.add(p2, BorderLayout.CENTER);
    p4.add(p3, BorderLayout.SOUTH);
    return p4;
  }
  // ------------------------------------------------------------------ //
  /** test */
  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.setIconImage(new ImageIcon(saki_gmarker_dialog.class.getResource("saki.png")).getImage());

    // Builds a standalone panel, core and the dialogs the calculate dialog needs, so this dialog
    // can be opened alone.
    saki_pattern_panel pattern = new saki_pattern_panel();
    saki_core core = new saki_core(pattern);

    saki_index_inten_dialog index = new saki_index_inten_dialog(frame, core);
    saki_label_zoneaxis_dialog label_zoneaxis = new saki_label_zoneaxis_dialog(frame, core);
    saki_label_letter_dialog label_letter = new saki_label_letter_dialog(frame, core);
    saki_calculate_dialog calc = new saki_calculate_dialog(frame, core, index, label_zoneaxis, label_letter);
    new saki_gmarker_dialog(frame, calc).setVisible(true);
  }
}
