package xzli.project.pced;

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

/** Dialog to resize and rotate the experimental pattern, as saki_image_dialog;
 * the image is centered with the mouse pointer and right button */

public class pced_image_dialog extends JDialog
{
  public JSlider resizeSlider, rotateSlider;
  SpinnerNumberModel resizeModel, rotateModel;
  JSpinner resizeSpinner, rotateSpinner;

  pced_pattern pattern;
  double[] resizeVal = new double[]{ 0.125, 0.250, 0.375, 0.500, 0.625, 0.750, 0.875, 1.000, 1.125, 1.250, 1.375, 1.500, 1.625, 1.750, 1.875, 2.000, 2.125, 2.250, 2.375, 2.500};

  public pced_image_dialog(JFrame f, pced_pattern pattern)
  {
    super(f);
    setTitle("Image operation");
    this.pattern = pattern;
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

  public JPanel createPanel()
  {
    JLabel label1 = new JLabel("Center: mouse pointer and right-button", SwingConstants.CENTER);
    JPanel panel = new JPanel();
    panel.setBorder(new TitledBorder(new EtchedBorder(), ""));
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // Resize image
    JLabel resizeLabel = new JLabel(" Image resize", SwingConstants.CENTER);
    resizeSlider = new JSlider(1, 20, 8);
    resizeSlider.setPreferredSize(new Dimension(100, 25));
    resizeSlider.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e) {
        int val = ((JSlider) e.getSource()).getValue();
        resizeModel.setValue(resizeVal[val - 1]);
        pattern.pced.resize = resizeVal[val - 1];
        pattern.repaint();
      }
    });
    resizeModel = new SpinnerNumberModel(1., .125, 2.5, .125);
    resizeSpinner = new JSpinner(resizeModel);
    resizeSpinner.setPreferredSize(new Dimension(50, 25));
    resizeModel.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e) {
        double d = resizeModel.getNumber().doubleValue();
        resizeSlider.setValue((int)(d/0.125));
        pattern.pced.resize = d;
        pattern.repaint();
      }
    });
    // Rotate image
    JLabel rotateLabel = new JLabel(" Image rotate", SwingConstants.CENTER);
    rotateSlider = new JSlider(-1800, 1800, 0);
    rotateSlider.setPreferredSize(new Dimension(100, 25));
    rotateSlider.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e) {
        double angle = ((JSlider) e.getSource()).getValue() / 10.;
        rotateModel.setValue(angle);
        pattern.pced.rotate = angle;
        pattern.repaint();
      }
    });
    rotateModel = new SpinnerNumberModel(0, -180., 180, 0.1);
    rotateSpinner = new JSpinner(rotateModel);
    rotateSpinner.setPreferredSize(new Dimension(50, 30));
    rotateModel.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e) {
        double angle = rotateModel.getNumber().doubleValue();
        rotateSlider.setValue((int)Math.round(angle*10.));
        pattern.pced.rotate = angle;
        pattern.repaint();
      }
    });
    gbc.insets = new Insets(1, 1, 15, 1);
    gbc.weightx = 0.9;
    gbc.gridwidth = 3;
    gbc.gridx = 0;
    gbc.gridy = 0;
    panel.add(label1, gbc);
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.gridy = 1;
    panel.add(resizeLabel, gbc);
    gbc.gridwidth = 2;
    gbc.gridy = 2;
    panel.add(resizeSlider, gbc);
    gbc.gridwidth = 1;
    gbc.gridx = 2;
    panel.add(resizeSpinner, gbc);
    gbc.gridwidth = 3;
    gbc.gridx = 0;
    gbc.gridy = 3;
    panel.add(rotateLabel, gbc);
    gbc.gridwidth = 2;
    gbc.gridy = 4;
    panel.add(rotateSlider, gbc);
    gbc.gridwidth = 1;
    gbc.gridx = 2;
    panel.add(rotateSpinner, gbc);
    // "Close" JButton
    JPanel panel2 = new JPanel();
    JButton closeJBT = new JButton("Close");
    closeJBT.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        setVisible(false);
      }
    });
    panel2.add(closeJBT);
    JPanel panel3 = new JPanel();
    panel3.setLayout(new BorderLayout());
    panel3.add(panel, BorderLayout.CENTER);
    panel3.add(panel2, BorderLayout.SOUTH);
    return panel3;
  }
}
