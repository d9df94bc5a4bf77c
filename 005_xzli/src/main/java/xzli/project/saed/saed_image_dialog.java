package xzli.project.saed;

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
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Dialog to resize and rotate the image;
 * the image is centered with the mouse pointer and right button */

public class saed_image_dialog extends JDialog 
{
  public JSlider resizeSlider, rotateSlider; // reset by saed_gui.load_edp and the drop box
  JLabel resizeLabel, rotateLabel;
  SpinnerNumberModel resizeModel, rotateModel;
  JSpinner resizeSpinner, rotateSpinner;
  
  saed_core core;  // parameter reciever
  DecimalFormat myFormatter  = new DecimalFormat("##.###");
  double[] resizeVal = new double[]{ 0.250, 0.375, 0.500, 0.625, 0.750, 0.875, 1.000, 1.125, 1.250, 1.375, 1.500, 1.625, 1.750, 1.875, 2.000, 2.125, 2.250, 2.375, 2.500, 2.625}; // slider value 7 = 1.0
  // ------------------------------------------------------------------------------------- //
  public saed_image_dialog(JFrame f, saed_core core)  {
    super(f);
    setTitle("Image operation");
    this.core = core;
    setModal(false);
    getContentPane().add(createPanel());
    pack();
    setSize(getWidth() + 10, getHeight() + 10);
    setLocation(((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth())/2-getWidth()/2 - 150, 50);
    setVisible(false);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter(){
      @Override
      public void windowClosing(WindowEvent e){
        setVisible(false);
      }
    });
  }
  // --------------------------------------------------------------------- //
  private static URL getResource(String name) {
    return saed_image_dialog.class.getResource(name);
  }
  
  // --------------------------------------------------------------------- //
  public JPanel createPanel() {
    // JLabel
    JLabel label0 = new JLabel(" Image center ", new ImageIcon(getResource("alignment.png")), SwingConstants.CENTER);
    JLabel label1 = new JLabel("Mouse pointer and right-button", SwingConstants.CENTER);// mouse pointer
    // JPanel 1: resize and rotate image
    JPanel panel = new JPanel();
    panel.setToolTipText("<html> Shift a spot to the center of the panel <br> by clicking the mouse right-button</html>");
    panel.setBorder(new TitledBorder(new EtchedBorder(), ""));
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // Resize image
    // JLabel
    this.resizeLabel = new JLabel(" Image resize", new ImageIcon(getResource("resize.png")), SwingConstants.CENTER);
    // Resize image   JSlider
    this.resizeSlider = new JSlider(1, 20, 7);
    this.resizeSlider.setPreferredSize(new Dimension(100, 25));
    this.resizeSlider.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e) {
        int val = ((JSlider) e.getSource()).getValue();
        resizeModel.setValue(resizeVal[val - 1]);
        core.pattern_panel.saed.paramCurr.resize = resizeVal[val - 1];
        core.pattern_panel.saed.makeOperation();
        core.pattern_panel.repaint();
      }
    });
    // Resize image  SpinnerNumberModel
    this.resizeModel = new SpinnerNumberModel(1., .25, 2.625, .125);
    this.resizeSpinner = new JSpinner(resizeModel);
    this.resizeSpinner.setPreferredSize(new Dimension(50, 25));
    this.resizeModel.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e) {
        double d = resizeModel.getNumber().doubleValue();
        resizeSlider.setValue((int)(d/0.125) - 1);
        core.pattern_panel.saed.paramCurr.resize =  d;
        core.pattern_panel.saed.makeOperation();
        core.pattern_panel.repaint();
      }
    });
    // Rotate image  JLabel
    this.rotateLabel = new JLabel(" Image rotate", new ImageIcon(getResource("rotate.png")), SwingConstants.CENTER);
    // Rotate image  JSlider
    this.rotateSlider = new JSlider(-1800, 1800, 0);
    this.rotateSlider.setPreferredSize(new Dimension(100, 25));
    this.rotateSlider.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e) {
        double angle = ((JSlider) e.getSource()).getValue() / 10.;
        rotateModel.setValue(angle);
        core.pattern_panel.saed.paramCurr.rotate = angle;
        core.pattern_panel.saed.makeOperation();
        core.pattern_panel.repaint();
      }
    });
    // Rotate image SpinnerNumberModel
    this.rotateModel = new SpinnerNumberModel(0, -180., 180, 0.1);
    this.rotateSpinner = new JSpinner(rotateModel);
    this.rotateSpinner.setPreferredSize(new Dimension(50, 30));
    this.rotateModel.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e) {
        double angle =  rotateModel.getNumber().doubleValue();
        rotateSlider.setValue((int)Math.round(angle*10.));
        core.pattern_panel.saed.paramCurr.rotate = angle;
        core.pattern_panel.saed.makeOperation();
        core.pattern_panel.repaint();
      }
    });
    // Add Labels and Sliders to Panels
    // Image center
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.weightx = 0.9;
    gbc.gridwidth = 3;
    gbc.gridx = 0;
    gbc.gridy = 0;
    panel.add(label0, gbc);
    gbc.insets = new Insets(1, 1, 15, 1);
    gbc.gridx = 0;
    gbc.gridy = 1;
    panel.add(label1, gbc);
    // Resize image
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.gridx = 0;
    gbc.gridy = 2; 
    panel.add(resizeLabel, gbc);
    gbc.gridwidth = 2;
    gbc.gridx = 0;
    gbc.gridy = 3;
    panel.add(resizeSlider, gbc);
    gbc.gridwidth = 1;
    gbc.gridx = 2;
    gbc.gridy = 3;
    panel.add(resizeSpinner, gbc);
    // Rotate image
    gbc.gridwidth = 3;
    gbc.gridx = 0;
    gbc.gridy = 4; 
    panel.add(rotateLabel, gbc);
    gbc.gridwidth = 2;
    gbc.gridx = 0;
    gbc.gridy = 5;
    panel.add(rotateSlider, gbc);
    gbc.gridwidth = 1;
    gbc.gridx = 2;
    gbc.gridy = 5;
    panel.add(rotateSpinner, gbc);
    // JPanel 2: "Close" JButton
    JPanel panel2 = new JPanel();
    JButton closeJBT = new JButton("Close");
    closeJBT.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        setVisible(false);
      }
    });
    panel2.add(closeJBT);
    // Main JPanel@3
    JPanel panel3 = new JPanel();
    panel3.setLayout(new BorderLayout());
    panel3.add(panel, BorderLayout.CENTER);
    panel3.add(panel2, BorderLayout.SOUTH);
    // return panel
    return panel3;
  }
  // --------------------------------------------------------------------- //
  /** test 
   * @param args */
  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.setIconImage(new ImageIcon(saed_image_dialog.class.getResource("saed.gif")).getImage());
    new saed_image_dialog(frame, null).setVisible(true);
  }
}
