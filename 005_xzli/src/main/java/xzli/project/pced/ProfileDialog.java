/*
 * Builds a non-modal dialog whose sliders, check boxes and radio buttons write straight into the
 * shared pced_pattern object and its pp field. Each change is followed by pattern.repaint(), so
 * the drawing updates at once. The constructor stores the two collaborators, has createPanel build
 * the controls, then sizes and places the dialog and leaves it hidden. Closing the window or
 * pressing Close only hides it, so the same instance and its control state are kept for the next
 * showing. Control defaults are set before listeners are attached, so building the dialog writes
 * nothing into pattern.
 */
package xzli.project.pced;

import java.awt.BorderLayout;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>显示衍射圆环轮廓的参数。</p>
 */

public class ProfileDialog extends JDialog
{
  public ParamTabDialog param_table;
  public pced_pattern pattern;

  /**
   * These controls are fields because the anonymous listeners read and change them; for example,
   * the beam check box enables the two beam sliders.
   */
  JLabel ratioLabel;
  JSlider ratioSlider;
  JCheckBox beamJCB;
  JLabel beamWidthLabel;
  JSlider beamWidthSlider;
  JLabel beamHeightLabel;
  JSlider beamHeightSlider;
  JCheckBox peakJCB;
  JCheckBox profileJCB;

  public ProfileDialog(JFrame parent_frame, ParamTabDialog param_table, pced_pattern pattern)
  {
    super(parent_frame);
    this.setTitle("Profile");
    Image image = null;
    image = new ImageIcon(getResource("pced32x32.gif")).getImage();
    this.setModal(false);

    this.param_table = param_table;
    this.pattern = pattern;
    JPanel p1 = this.createPanel();
    this.getContentPane().add(p1);

    this.pack();
    // Trims 20 pixels from the packed width and keeps the packed height.
    this.setSize(this.getWidth()-20, this.getHeight());
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    int sc_width = (int) screen.getWidth();
    int sc_height = (int) screen.getHeight();
    // This fixed size is used only to compute the position and is not the dialog's real size. The
    // dialog is placed 210 pixels left of where a 617 by 693 window would be centred. On a 1920 by
    // 1080 screen, integer division gives x = (1920-617)/2-210 = 441 and y = (1080-693)/2 = 193.
    int frm_width = 617;
    int frm_height = 693;
    this.setLocation((sc_width-frm_width)/2-210, (sc_height-frm_height)/2);
    this.setVisible(false);
    // Window close hides the dialog, matching the Close button.
    this.addWindowListener(new WindowAdapter()
       {
        public void windowClosing(WindowEvent e)
        {
          setVisible(false);
        }
       });
  }

  private static URL getResource(String resourceName)
  {
    return ProfileDialog.class.getResource(resourceName);
  }

  public JPanel createPanel()
  {
    JPanel pane1 = new JPanel();
    pane1.setBorder(new TitledBorder(new EtchedBorder(), ""));
    pane1.setLayout(new GridLayout(1,1));
    JLabel indLabel = new JLabel("Diffraction profile", JLabel.CENTER);
    pane1.add(indLabel);

    JPanel g1Pane = new JPanel();
    g1Pane.setBorder(new TitledBorder(new EtchedBorder(), "Pseudo-Voigt function"));
    g1Pane.setLayout(new GridLayout(5,1));
    ratioLabel = new JLabel(" Ratio x:  0.5", JLabel.CENTER);
    // The slider runs from 0 to 100 in hundredths of the ratio. setValue(50) comes before the
    // listener is added, so no change event fires and pattern.pp.niu is untouched until the user
    // moves the slider. The label text is written by hand to match 0.5.
    ratioSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 1);
    ratioSlider.setValue(50);
    ratioSlider.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        JSlider slider = (JSlider) evt.getSource();
        double x = slider.getValue();
        // Maps the slider position to a fraction; for example, 37 gives niu = 0.37 and the label
        // "Ratio x:  0.37".
        pattern.pp.niu = x/100.0;
        ratioLabel.setText("Ratio x:  "+Math.round(x)/100.0);
        pattern.repaint();
      }
    });
    g1Pane.add(ratioLabel);
    g1Pane.add(ratioSlider);
    g1Pane.add(new JLabel("(1-x)L+xG", JLabel.CENTER));
    g1Pane.add(new JLabel("L: Lorentzian function", JLabel.CENTER));
    g1Pane.add(new JLabel("G: Gaussian function", JLabel.CENTER));

    JPanel g2Pane = new JPanel();
    g2Pane.setBorder(new TitledBorder(new EtchedBorder(), "Incident beam"));
    g2Pane.setLayout(new BoxLayout(g2Pane, BoxLayout.Y_AXIS));

    JPanel g3Pane = new JPanel();
    g3Pane.setLayout(new GridLayout(1,1));
    // setSelected(false) runs before addItemListener. As a result the listener, which touches
    // beamWidthSlider and beamHeightSlider, cannot fire before those sliders are created further
    // down.
    beamJCB = new JCheckBox("Included");
    beamJCB.setSelected(false);
    beamJCB.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        // The check state drives both pattern.beam_boo and whether the width and height sliders
        // can be moved.
        if (evt.getStateChange()==ItemEvent.SELECTED)
        {
          pattern.beam_boo = true;
          beamWidthSlider.setEnabled(true);
          beamHeightSlider.setEnabled(true);
        }
        else
        {
          pattern.beam_boo = false;
          beamWidthSlider.setEnabled(false);
          beamHeightSlider.setEnabled(false);
        }
        pattern.repaint();
      }
    });
    g3Pane.add(beamJCB);
    // The FWHM range is 10 to 200, starting at 50. The slider stays disabled until the beam box is
    // checked. The label is preset because the initial value fires no event.
    beamWidthSlider = new JSlider(JSlider.HORIZONTAL, 10, 200, 50);
    beamWidthLabel = new JLabel("FWHM: 50", JLabel.CENTER);
    beamWidthSlider.setEnabled(false);
    beamWidthSlider.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        JSlider slider = (JSlider) evt.getSource();
        int x = slider.getValue();
        beamWidthLabel.setText("FWHM: "+x);
        // The slider value is copied unscaled into pattern.pp.beam_fwhm.
        pattern.pp.beam_fwhm = x;
        pattern.repaint();
      }
    });

    // The height range is 200 to 4000, starting at 500; it is handled the same way as the width
    // slider.
    beamHeightSlider = new JSlider(JSlider.HORIZONTAL, 200, 4000, 500);
    beamHeightLabel = new JLabel("Height: 500", JLabel.CENTER);
    beamHeightSlider.setEnabled(false);
    beamHeightSlider.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        JSlider slider = (JSlider) evt.getSource();
        int x = slider.getValue();
        beamHeightLabel.setText("Height: "+x);
        pattern.pp.beam_height = x;
        pattern.repaint();
      }
    });


    // The BoxLayout stacks these top to bottom: the check box row first, then each label above its
    // slider.
    g2Pane.add(g3Pane);
    g2Pane.add(beamWidthLabel);
    g2Pane.add(beamWidthSlider);
    g2Pane.add(beamHeightLabel);
    g2Pane.add(beamHeightSlider);

    JPanel pane2 = new JPanel();
    pane2.setBorder(new TitledBorder(new EtchedBorder(), "Pattern style"));

    pane2.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    peakJCB = new JCheckBox("peak");
    // Both style boxes start checked and are set before their listeners exist. So pattern.peak_boo
    // and pattern.profile_boo keep the values pattern already holds until the user toggles a box.
    peakJCB.setSelected(true);
    peakJCB.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        if (evt.getStateChange()==ItemEvent.SELECTED)
          pattern.peak_boo = true;
        else
          pattern.peak_boo = false;
        pattern.repaint();
      }
    });
    profileJCB = new JCheckBox("profile");
    profileJCB.setSelected(true);
    profileJCB.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        if (evt.getStateChange()==ItemEvent.SELECTED)
          pattern.profile_boo = true;
        else
          pattern.profile_boo = false;
        pattern.repaint();
      }
    });

    gbc.insets = new Insets(1,1,1,1); // 改变组件之间间隔
    gbc.weightx = 0.9;
    gbc.gridwidth = 1; // 单个网格宽度和高度
    gbc.gridx = 0; // 以整数表示表格最左侧的单元地址
    gbc.gridy = 0; // 以整数表示表格最上方的单元地址
    pane2.add(peakJCB, gbc);
    // The same constraints are reused with gridx moved to 1, so the two boxes sit side by side in
    // row 0.
    gbc.gridx = 1;
    gbc.gridy = 0;
    pane2.add(profileJCB, gbc);

    JPanel g4Pane = new JPanel();
    g4Pane.setBorder(new TitledBorder(new EtchedBorder(), "Profile style"));
    g4Pane.setLayout(new GridBagLayout());
    JRadioButton solidRB = new JRadioButton("Solid");
    solidRB.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        // Only the SELECTED event acts. The DESELECTED event the group sends to the other button
        // is ignored, so each switch sets profile_type once: 1 for Solid, 0 for Curve.
        if (evt.getStateChange()==ItemEvent.SELECTED)
        {
          pattern.profile_type = 1;
          pattern.repaint();
        }
      }
    });
    JRadioButton curveRB = new JRadioButton("Curve");
    // Curve is the initial choice. It is selected before its listener is added, so profile_type is
    // not written at construction.
    curveRB.setSelected(true);
    curveRB.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        if (evt.getStateChange()==ItemEvent.SELECTED)
        {
          pattern.profile_type = 0;
          pattern.repaint();
        }
      }
    });


    // Grouping makes the two buttons mutually exclusive.
    ButtonGroup bg = new ButtonGroup();
    bg.add(solidRB);
    bg.add(curveRB);
    // The shared constraints are reset in full before the second grid, giving the same
    // side-by-side layout as the style boxes above.
    gbc.insets = new Insets(1,1,1,1); // 改变组件之间间隔
    gbc.weightx = 0.9;
    gbc.gridwidth = 1; // 单个网格宽度和高度
    gbc.gridx = 0; // 以整数表示表格最左侧的单元地址
    gbc.gridy = 0; // 以整数表示表格最上方的单元地址
    g4Pane.add(solidRB, gbc);
    gbc.gridx = 1;
    gbc.gridy = 0;
    g4Pane.add(curveRB, gbc);

    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setBorder(new TitledBorder(new EtchedBorder(), ""));
    panel.add(pane1);
    panel.add(g1Pane);
    panel.add(g2Pane);
    panel.add(pane2);
    panel.add(g4Pane);

    JPanel botPanel = new JPanel();
    JButton closeButton = new JButton("Close");
    // Hides rather than disposes, like the window-close handler.
    closeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        setVisible(false);
      }
    });
    botPanel.add(closeButton);


    // The controls fill the centre and the Close button sits along the bottom edge.
    JPanel pane = new JPanel();
    pane.setLayout(new BorderLayout());
    pane.add(panel, BorderLayout.CENTER);
    pane.add(botPanel, BorderLayout.SOUTH);

    return pane;
  }

  /**
   * Launches the dialog on its own: builds a frame with an icon and fresh collaborators, then
   * shows the dialog. The frame itself is never made visible.
   */
  public static void main(String[] args)
  {
    JFrame f = new JFrame();
    Image image = null;
    image = new ImageIcon(getResource("pced32x32.gif")).getImage();
    f.setIconImage(image);
    ParamTabDialog param_table = new ParamTabDialog(f);
    pced_pattern pp = new pced_pattern();
    ProfileDialog pd = new ProfileDialog(f, param_table, pp);
    pd.setVisible(true);
  }
}
