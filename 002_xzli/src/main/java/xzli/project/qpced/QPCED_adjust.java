/*
 * Provides a non-modal editor for one fitted peak. The user types a 1-based peak number and
 * presses Show to copy that peak's position, height, FWHM and G::L ratio into text fields, edits
 * them, and presses Done to write them back. Done changes the peak object taken from
 * process.peakList, asks the process to recompute the profile, repaints the profile view and
 * refreshes the viewer's peak table. The peak chosen by the last successful Show is kept in a
 * field, and it is the one Done changes. The window starts hidden, and closing it only hides it.
 */
package xzli.project.qpced;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class QPCED_adjust extends JDialog
{
JLabel peakJLB, positionJLB, heightJLB, fwhmJLB, ratioJLB;
JTextField peakJTF, positionJTF, heightJTF, fwhmJTF, ratioJTF;
JButton showBTN, doneBTN;

QPCED_profile_process process;
QPCED_viewer viewer;
QPCED_show_profile profile;
/**
 * This holds the peak last loaded by Show. It is null until then, and in that case Done does
 * nothing. Typing a new number without pressing Show still leaves this on the old peak.
 */
QPCED_peak peak;

DecimalFormat formatter1, formatter3;

public QPCED_adjust(JFrame parent, QPCED_profile_process process, QPCED_show_profile profile, QPCED_viewer viewer)
{
  super(parent);

  setTitle("To Be Revised");

  this.process=process;
  this.profile=profile;
  this.viewer=viewer;

  setModal(false);
  getContentPane().add(createPanel());
  setSize(260,140);
  // Places the window 320 pixels right of the screen's horizontal centre, 450 pixels from the top.
  setLocation ((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2+320, 450);
  setVisible(false);

  setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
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
  jpe.setLayout(new BoxLayout(jpe, BoxLayout.Y_AXIS));

  JPanel jpe_peak = new JPanel();
  jpe_peak.setBorder(new TitledBorder(new EtchedBorder(), "Peak parameter"));
  // The grid has two rows of four: the labels across the top, with their text fields underneath in
  // the same order.
  jpe_peak.setLayout(new GridLayout(2, 4));
  JPanel jpe_button = new JPanel();
  peakJLB=new JLabel("Peak No.", SwingConstants.CENTER);
  positionJLB=new JLabel("Position", SwingConstants.CENTER);
  heightJLB=new JLabel("Height", SwingConstants.CENTER);
  fwhmJLB=new JLabel("FWHM", SwingConstants.CENTER);
  ratioJLB=new JLabel("G::L", SwingConstants.CENTER);
  peakJTF = new JTextField();
peakJTF.setAlignmentY(Component.BOTTOM_ALIGNMENT);
    peakJTF.setMinimumSize(new Dimension(30,25));
    peakJTF.setPreferredSize(new Dimension(30,25));
  positionJTF = new JTextField();
  heightJTF = new JTextField();
  fwhmJTF = new JTextField();
  ratioJTF = new JTextField();
  // These patterns require no integer digit. Position, height and FWHM show one decimal and the
  // ratio shows up to three, and values below one lose their leading zero; for example, 0.5
  // appears as .5 and 0.12345 as .123.
  formatter1 = new DecimalFormat(".#");
  formatter3 = new DecimalFormat(".###");

  showBTN = new JButton("Show");
  showBTN.addActionListener(new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
      // A non-numeric entry makes parseInt throw a NumberFormatException here. It is not caught,
      // so the fields and the stored peak stay as they were.
      int peakID = Integer.parseInt(peakJTF.getText());
      // Peak numbers are 1-based: with three peaks, 1 to 3 are accepted and map to list indexes 0
      // to 2. Any other number is ignored silently.
      if ( (peakID>=1) && (peakID<=process.peakList.size()) )
      {
        peak = process.peakList.get(peakID-1);
        positionJTF.setText(formatter1.format(peak.position));
        heightJTF.setText(formatter1.format(peak.height));
        fwhmJTF.setText(formatter1.format(peak.fwhm));
        ratioJTF.setText(formatter3.format(peak.ratio));
      }
    }
  });
  doneBTN = new JButton("Done");
  doneBTN.addActionListener(new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
      if (peak!=null)
      {
        // The fields are parsed and assigned one at a time, so a bad value stops at that field.
        // For example, if height is invalid, position has already been updated while height, FWHM
        // and ratio keep their old values.
        try {
          peak.position = Double.parseDouble(positionJTF.getText());
          peak.height = Double.parseDouble(heightJTF.getText());
          peak.fwhm = Double.parseDouble(fwhmJTF.getText());
          peak.ratio = Double.parseDouble(ratioJTF.getText());
        }
        catch (Exception ex) {
          System.out.println("In QPCED_adjust: "+ex);
        }

        // This runs even after a parse failure. The profile must be recalculated before the
        // repaint so the view draws the updated profile; the table is then refreshed with the
        // edited values.
        process.calcProfile();
        profile.repaint();
        viewer.peakPanel.updatePeakListTable();
      }
    }
  });

  jpe_peak.add(positionJLB);
  jpe_peak.add(heightJLB);
  jpe_peak.add(fwhmJLB);
  jpe_peak.add(ratioJLB);
  jpe_peak.add(positionJTF);
  jpe_peak.add(heightJTF);
  jpe_peak.add(fwhmJTF);
  jpe_peak.add(ratioJTF);
  jpe_button.add(peakJLB);
  jpe_button.add(peakJTF);
  jpe_button.add(showBTN);
  jpe_button.add(doneBTN);

  jpe.add(jpe_peak);
  jpe.add(jpe_button);

  return jpe;
}

  public static void main(String args[]) {
    JFrame qpced=new JFrame();
      ImageIcon qpced_logo = new ImageIcon(QPCED_adjust.class.getResource( "qpced.gif" ));
      qpced.setIconImage(qpced_logo.getImage());

      QPCED_viewer viewer = new QPCED_viewer(null,10,10,100,100);
      QPCED_show_profile profile = new QPCED_show_profile(100,viewer);
      
      QPCED_adjust test = new QPCED_adjust(qpced,null,profile,viewer);
    test.setVisible(true);
  }
}
