package xzli.project.pced;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>Grain size of each phase: it sets the width of its rings (1/D).</p>
 */

public class GrainDialog extends JDialog
{
  public ParamTabDialog param_table;
  public pced_pattern pattern;
  public boolean change1, change2;   // the phase must be calculated again
  public double size1 = 5, size2 = 5; // nm

  JTextField size1JTF, size2JTF;

  public GrainDialog(JFrame parent_frame, ParamTabDialog param_table, pced_pattern pattern)
  {
    super(parent_frame);
    this.setTitle("Grain");
    this.param_table = param_table;
    this.pattern = pattern;
    this.setModal(false);
    this.getContentPane().add(createPanel());
    this.pack();
    this.setLocationRelativeTo(null);
    this.setVisible(false);
  }

  public JPanel createPanel()
  {
    JPanel panel = new JPanel();
    panel.setBorder(new TitledBorder(new EtchedBorder(), "Grain size (nm)"));
    panel.setLayout(new GridLayout(2,2));
    size1JTF = new JTextField(""+size1, 5);
    size2JTF = new JTextField(""+size2, 5);
    panel.add(new JLabel("Phase1 ", JLabel.RIGHT));
    panel.add(size1JTF);
    panel.add(new JLabel("Phase2 ", JLabel.RIGHT));
    panel.add(size2JTF);

    JButton applyButton = new JButton("Apply");
    applyButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        apply();
      }
    });
    JButton closeButton = new JButton("Close");
    closeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        setVisible(false);
      }
    });
    JPanel botPanel = new JPanel();
    botPanel.add(applyButton);
    botPanel.add(closeButton);

    JPanel pane = new JPanel();
    pane.setLayout(new BorderLayout());
    pane.add(panel, BorderLayout.CENTER);
    pane.add(botPanel, BorderLayout.SOUTH);
    return pane;
  }

  // new sizes take effect at the next Calculate
  void apply()
  {
    try
    {
      double s1 = Double.parseDouble(size1JTF.getText());
      double s2 = Double.parseDouble(size2JTF.getText());
      if (s1<=0 || s2<=0) throw new NumberFormatException();
      if (s1!=size1) { size1 = s1; change1 = true; }
      if (s2!=size2) { size2 = s2; change2 = true; }
    }
    catch (NumberFormatException e)
    {
      JOptionPane.showMessageDialog(this, "Grain size: a positive number (nm)", "Info", JOptionPane.INFORMATION_MESSAGE);
    }
  }
}
