/*
 * Non-modal tool window that lets the user pick one of six FFT mask shapes, shown as clickable
 * icon labels in a two-by-three grid, and choose whether the mask is drawn. It shares the display
 * panel owned by the array dialog and writes into that panel's mask_selected (1 to 6) and
 * mask_bool fields, repainting after each change. Each shape has an int flag and an
 * unselected/selected icon pair; clicking an unselected shape calls setUnselected to clear every
 * flag and icon, then marks only that one. Choosing the array shape also shows the array dialog,
 * while setUnselected hides it.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class fftMaskDialog extends JDialog
{
  /**
   * Selection flags, 1 for the chosen shape and 0 otherwise; low starts at 1 to match its selected
   * icon in createPanel, and every click path leaves at most one flag at 1.
   */
  int low = 1, band = 0, high = 0, rectangle = 0, pair = 0, array = 0;
  /**
   * Icons ending in _u draw a shape unselected; the _s set below draws it selected.
   */
  ImageIcon low_u, band_u, high_u, rectangle_u, pair_u, array_u;
  ImageIcon low_s, band_s, high_s, rectangle_s, pair_s, array_s;
  JLabel low_label, band_label, high_label, rectangle_label, pair_label, array_label;
  JCheckBox hideJCB;
  JButton closeJBT;
  fftDisplayPanel fftPanel;
  fftArrayDialog arrayDialog;

  public fftMaskDialog(JFrame parent,fftArrayDialog arrayDialog)
  {
    super(parent);
    this.setTitle("FFT Mask");
    this.arrayDialog = arrayDialog;
    // The display panel comes from the array dialog, so both dialogs drive one display;
    // arrayDialog must be non-null or this line throws a NullPointerException.
    this.fftPanel = arrayDialog.fftPanel;
    setModal(false);
    // Overall panel construction
    Container content = getContentPane();
    content.add(createPanel(parent));
    // set window position
    pack();
    // Width is fixed at 220 pixels while the packed height gains 10 pixels of slack.
    setSize(220, getHeight()+10);
    setLocationRelativeTo(null);
    Point p = getLocation();
    // Centres on screen, then shifts right by half the parent's width and up by the array dialog's
    // height; e.g. a centred point (400, 300) with a 600-wide parent and 200-high array dialog
    // moves to (700, 100).
    setLocation (p.x+parent.getWidth()/2, p.y-arrayDialog.getHeight());

    setVisible(false);
    // set close button closes only the dialog window
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    // With the default close action disabled, the window's close box only hides it, matching the
    // Close button.
    addWindowListener(new WindowAdapter()
      {
	public void windowClosing (WindowEvent e)
	{
	  setVisible(false);
	}
      }
      );
  }
  
  /**
   * Resolves a name relative to this class's package on the classpath, yielding null when the file
   * is absent.
   */
  private static URL getResource(String filename) {
      return fftMaskDialog.class.getResource(filename);
  }

  public JPanel createPanel( JFrame parent)
  {
    GridBagConstraints c = new GridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(new TitledBorder(new EtchedBorder(), ""));
    low_u = new ImageIcon(getResource("low_u.png"));
    low_s = new ImageIcon(getResource("low_s.png"));
    // Low starts with its selected icon to agree with low = 1.
    low_label = new JLabel(low_s);
    low_label.setToolTipText("low pass circle");
    low_label.addMouseListener(new MouseAdapter()
      {
	public void mouseClicked(MouseEvent e)
	{
	  // Re-clicking the shape already chosen skips the reset, but mask_selected is still written
	  // and the panel repainted.
	  if (low == 0)
	  {
	    setUnselected();
	    low_label.setIcon(low_s);
	    low = 1;
	  }
	  fftPanel.mask_selected = 1;
	  fftPanel.repaint();
	}
      });

    high_u = new ImageIcon(getResource("high_u.png"));
    high_s = new ImageIcon(getResource("high_s.png"));
    high_label = new JLabel(high_u);
    high_label.setToolTipText("high pass circle");
    high_label.addMouseListener(new MouseAdapter()
      {
	public void mouseClicked(MouseEvent e)
	{
	  if (high == 0)
	  {
	    setUnselected();
	    high_label.setIcon(high_s);
	    high = 1;
	  }
	  fftPanel.mask_selected = 2;
	  fftPanel.repaint();
	}
      });

    band_u = new ImageIcon(getResource("middle_u.png"));
    band_s = new ImageIcon(getResource("middle_s.png"));
    band_label = new JLabel(band_u);
    band_label.setToolTipText("adjust with the low and high passes");
    band_label.addMouseListener(new MouseAdapter()
      {
	public void mouseClicked(MouseEvent e)
	{
	  if (band == 0)
	  {
	    setUnselected();
	    band_label.setIcon(band_s);
	    band = 1;
	  }
	  fftPanel.mask_selected = 3;
	  fftPanel.repaint();
	}
      });

    rectangle_u = new ImageIcon(getResource("rectangle_u.png"));
    rectangle_s = new ImageIcon(getResource("rectangle_s.png"));
    rectangle_label = new JLabel(rectangle_u);
    rectangle_label.setToolTipText("adjust the width");
    rectangle_label.addMouseListener(new MouseAdapter()
      {
	public void mouseClicked(MouseEvent e)
	{
	  if (rectangle == 0)
	  {
	    setUnselected();
	    rectangle_label.setIcon(rectangle_s);
	    rectangle = 1;
	  }
	  fftPanel.mask_selected = 4;
	  fftPanel.repaint();
	}
      });

    pair_u = new ImageIcon(getResource("pair_u.png"));
    pair_s = new ImageIcon(getResource("pair_s.png"));
    pair_label = new JLabel(pair_u);
    pair_label.setToolTipText("adjust the radius");
    pair_label.addMouseListener(new MouseAdapter()
      {
	public void mouseClicked(MouseEvent e)
	{
	  if (pair == 0)
	  {
	    setUnselected();
	    pair_label.setIcon(pair_s);
	    pair = 1;
	  }
	  fftPanel.mask_selected = 5;
	  fftPanel.repaint();
	}
      });

    array_u = new ImageIcon(getResource("array_u.png"));
    array_s = new ImageIcon(getResource("array_s.png"));
    array_label = new JLabel(array_u);
    array_label.setToolTipText("an array of reflections");
    array_label.addMouseListener(new MouseAdapter()
      {
	public void mouseClicked(MouseEvent e)
	{
	  if (array == 0)
	  {
	    setUnselected();
	    array_label.setIcon(array_s);
	    array = 1;
	  }
	  fftPanel.mask_selected = 6;
	  // Only this shape shows the array dialog; picking any other unselected shape hides it again
	  // through setUnselected.
	  arrayDialog.setVisible(true);
	  fftPanel.repaint();
	}
      });

    // Grid of three columns by two rows with 10-pixel margins: low, high, band on top; rectangle,
    // pair, array below.
    c.insets = new Insets(10, 10, 10, 10);
    c.gridx = 0;  c.gridy = 0;
    panel.add(low_label,c);
    c.gridx = 1;  c.gridy = 0;
    panel.add(high_label,c);
    c.gridx = 2;  c.gridy = 0;
    panel.add(band_label,c);
    c.gridx = 0;  c.gridy = 1;
    panel.add(rectangle_label,c);
    c.gridx = 1;  c.gridy = 1;
    panel.add(pair_label,c);
    c.gridx = 2;  c.gridy = 1;
    panel.add(array_label,c);

    JPanel southPanel = new JPanel();
    hideJCB = new JCheckBox(" Hide ",true);
    hideJCB.setPreferredSize(new Dimension(75, 25));
    // A button ChangeListener also fires on rollover and press, so this can repaint more often
    // than the box toggles; mask_bool is always set to the inverse of the check state.
    hideJCB.addChangeListener(new ChangeListener(){
	public void stateChanged(ChangeEvent e){
	  if(hideJCB.isSelected())
	    fftPanel.mask_bool = false;
	  else
	    fftPanel.mask_bool = true;
	  fftPanel.repaint();
	}
      });
    southPanel.add(hideJCB);
    closeJBT = new JButton("Close");
    closeJBT.setPreferredSize(new Dimension(75, 25));
    // Hides rather than disposes, so the dialog keeps its selection for the next showing.
    closeJBT.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent e){
	    setVisible(false);

	  }
	});
    southPanel.add(closeJBT);

    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());

    contentPanel.add(panel, BorderLayout.CENTER);
    contentPanel.add(southPanel, BorderLayout.PAGE_END);
    return contentPanel;
  }

  private void warningDialog()
  {
    JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING", JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Resets all six flags to 0 and every icon to its unselected version, and hides the array
   * dialog; mask_selected on the panel is left untouched, so callers set it afterwards.
   */
  public void setUnselected()
  {
    low_label.setIcon(low_u);
    low = 0;
    band_label.setIcon(band_u);
    band = 0;
    high_label.setIcon(high_u);
    high = 0;
    rectangle_label.setIcon(rectangle_u);
    rectangle = 0;
    pair_label.setIcon(pair_u);
    pair = 0;
    array_label.setIcon(array_u);
    array = 0;
    arrayDialog.setVisible(false);
  }

  /**
   * Standalone launcher that builds a never-shown frame, a fresh display panel and the array
   * dialog, then shows only this mask dialog; the unsized frame has width 0, so the horizontal
   * offset applied in the constructor is 0.
   */
  public static void main(String[] args)
  {
    JFrame frame = new JFrame();
    frame.setIconImage(new ImageIcon(getResource("emipa.gif")).getImage());
    fftDisplayPanel fftdp = new fftDisplayPanel();
    fftArrayDialog dlg2 = new fftArrayDialog(frame,fftdp);
    fftMaskDialog dlg1 = new fftMaskDialog(frame,dlg2);
    dlg1.setVisible(true);
  }
}
