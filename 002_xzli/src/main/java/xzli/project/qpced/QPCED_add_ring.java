/*
 * Builds a small non-modal tool window for placing rings on a pattern view. It has two check boxes
 * at the top, a radius spinner and a colour list in the middle, and two action buttons at the
 * bottom. The constructor stores the pattern and creates the colour list before createPanel runs,
 * because createPanel reads both. The window starts hidden, and closing it only hides it, so the
 * caller can show the same instance again.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QPCED_add_ring extends JDialog
{
JCheckBox ringJCB, positionJCB;
JLabel radiusJLB;
SpinnerNumberModel radiusSNM;
String colorData[]={"Red", "Green", "Blue","Black", "White"};
JComboBox colorList;
JButton addBTN, undoBTN;

/**
 * This is the pattern view supplied by the caller. createPanel reads its length for the default
 * radius, so it must be non-null before the panel is built.
 */
QPCED_show_pattern pattern;

public QPCED_add_ring(JFrame parent, QPCED_show_pattern pattern)
{
  super(parent);

  setTitle("Add Rings");

  this.pattern=pattern;
  colorList=new JComboBox(colorData);

  setModal(false);
  getContentPane().add(createPanel());
  setSize(160,160);
  // Places the window 320 pixels right of the screen's horizontal centre, at a fixed height of 505
  // pixels.
  setLocation ((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2+320, 505);
  setVisible(false);

  setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  // Together with DO_NOTHING_ON_CLOSE, this turns the close button into a hide. The dialog and the
  // values in its controls are kept for the next showing.
  addWindowListener(new WindowAdapter()
  {
    public void windowClosing(WindowEvent e)
    {
      setVisible(false);
    }
  });
}

public JPanel createPanel()
{
  JPanel jpe = new JPanel();
  // The BorderLayout stacks three sections: the check boxes in the north, the radius and colour
  // grid in the centre, and the buttons in the south.
  jpe.setLayout(new BorderLayout());

  JPanel jpe_title = new JPanel();
  ringJCB=new JCheckBox("Ring");
  ringJCB.addItemListener(new ItemListener()
  {
    public void itemStateChanged(ItemEvent e)
    {
      if (e.getStateChange()==ItemEvent.SELECTED)
      {
      }
    }
  });

  positionJCB=new JCheckBox("Position");
  positionJCB.addItemListener(new ItemListener()
  {
    public void itemStateChanged(ItemEvent e)
    {
      if (e.getStateChange()==ItemEvent.SELECTED)
      {
      }
    }
  });


  jpe_title.add(ringJCB);
  jpe_title.add(positionJCB);

  JPanel jpe_ring = new JPanel();
  jpe_ring.setLayout(new GridLayout(1,1));
  jpe_ring.setBorder(new TitledBorder(new EtchedBorder(), ""));

  JPanel jpe_statistic=new JPanel();
  // The grid has two rows of a label and a control: Radius with the spinner, and Color with the
  // combo box.
  jpe_statistic.setLayout(new GridLayout(2,2));
  // The no-argument model has a step of 1 and no minimum or maximum, so the spinner itself does
  // not stop the radius from going to zero or below. It then starts at a quarter of the pattern
  // length.
  radiusSNM = new SpinnerNumberModel();
  radiusSNM.setValue(pattern.getLength()/4);
  JSpinner radiusJSP = new JSpinner(radiusSNM);
  radiusSNM.addChangeListener(new ChangeListener()
  {
    public void stateChanged(ChangeEvent e)
    {
      // getNumber returns whatever Number the model holds, so intValue truncates any fractional
      // value; for example, 99.75 becomes 99.
      int radius=((Number)radiusSNM.getNumber()).intValue();
    }
  });

  colorList.setEditable(false);
  colorList.setAlignmentX(Component.RIGHT_ALIGNMENT);
  colorList.addActionListener(new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
      JComboBox cb=(JComboBox)e.getSource();
    }
  });
  jpe_statistic.add(new JLabel("Radius"));
  jpe_statistic.add(radiusJSP);
  jpe_statistic.add(new JLabel("Color"));
  jpe_statistic.add(colorList);

  jpe_ring.add(jpe_statistic);

  JPanel jpe_choice=new JPanel();
  addBTN = new JButton("\u22b3");
  addBTN.addActionListener(new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
    }
  });
  undoBTN = new JButton("\u21bb");
  undoBTN.addActionListener(new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
    }
  });
  jpe_choice.add(addBTN);
  jpe_choice.add(undoBTN);


  jpe.add(jpe_title,BorderLayout.NORTH);
  jpe.add(jpe_ring,BorderLayout.CENTER);
  jpe.add(jpe_choice,BorderLayout.SOUTH);

  return jpe;
}

  public static void main(String args[]) {
    // Opens the dialog with no owner frame. The explicit setVisible call is needed because the
    // constructor leaves the dialog hidden.
    QPCED_show_pattern pattern = new QPCED_show_pattern(400, null);
    QPCED_add_ring test = new QPCED_add_ring(null,pattern);
    test.setVisible(true);
  }
}
