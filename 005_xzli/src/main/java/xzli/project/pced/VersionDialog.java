/*
 * Shows a fixed information box: a modal 400 by 400 dialog centred on screen. createPanel fills it
 * with a ten-row column of styled labels and a footer line. Because the dialog is modal, the
 * constructor blocks at setVisible(true) until the user closes it. Callers therefore get the
 * object back only after it has been closed.
 */
package xzli.project.pced;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>显示版本信息。</p>
 */

public class VersionDialog extends JDialog
{

  public VersionDialog(JFrame parent_frame)
  {
    super(parent_frame);
    this.setTitle("Version of PCED");
    this.setModal(true);

    JPanel panel = this.createPanel();
    this.getContentPane().add(panel);

    this.setSize(400,400);
    this.setLocationRelativeTo(null);
    this.setVisible(true);
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
}

  private static URL getResource(String resourceName)
  {
    return VersionDialog.class.getResource(resourceName);
  }

  public JPanel createPanel()
  {
    JPanel pane = new JPanel();
    // There are four fonts: bold 22 for the two title lines, italic 18 for the credit line, plain
    // 18 in blue for the two lines below it, and plain 12 for the licence notice.
    Font font1 = new Font("TimesRoman",Font.ITALIC,18);
    Font font2 = new Font("TimesRoman",Font.BOLD,22);
    Font font3 = new Font("TimesRoman",Font.PLAIN,18);
    Font font4 = new Font("TimesRoman",Font.PLAIN,12);

    JPanel textPane = new JPanel();
    textPane.setPreferredSize(new Dimension(360,300));
    // The ten rows match the ten components added below, three of which are empty labels used as
    // blank spacer rows. An eleventh component would make GridLayout add a second column.
    textPane.setLayout(new GridLayout(10,1));
    textPane.setBorder(new TitledBorder(new EtchedBorder(), ""));
    JLabel textLabel1 = new JLabel("Simulation of PolyCrystalline", JLabel.CENTER);
    textLabel1.setFont(font2);
    JLabel textLabel2 = new JLabel("SAED Pattern & Phase Identification", JLabel.CENTER);
    textLabel2.setFont(font2);
    JLabel textLabel3 = new JLabel("Designed and written by Dr. J. Doe", JLabel.CENTER);
    textLabel3.setFont(font1);
    JLabel textLabel4 = new JLabel("PCED6", JLabel.CENTER);
    textLabel4.setFont(font3);
    textLabel4.setForeground(Color.blue);
    JLabel textLabel5 = new JLabel("Example computer software", JLabel.CENTER);
    textLabel5.setFont(font3);
    textLabel5.setForeground(Color.blue);
    JLabel textA1 = new JLabel("The software is bonded to the terms of the license agreement", JLabel.CENTER);
    JLabel textA2 = new JLabel("By using the software, you agree to these terms.", JLabel.CENTER);
    textA1.setFont(font4);
    textA2.setFont(font4);

    // The add order sets the row order from top to bottom.
    textPane.add(textLabel1);
    textPane.add(textLabel2);
    textPane.add(new JLabel(""));
    textPane.add(textLabel3);
    textPane.add(new JLabel(""));
    textPane.add(textLabel4);
    textPane.add(textLabel5);
    textPane.add(new JLabel(""));
    textPane.add(textA1);
    textPane.add(textA2);

    JPanel footPane = new JPanel();
    JLabel footLabel = new JLabel("updated on May 15, 2024");
    footPane.add(footLabel);

    // Both panels go into pane's default FlowLayout in order: the text block first, then the
    // footer.
    pane.add(textPane);
    pane.add(footPane);
    return pane;
 }

  /**
   * Demo entry point: gives the parent frame an icon without showing the frame, then opens the
   * modal dialog.
   */
  public static void main(String[] args)
  {
    JFrame frame = new JFrame();
    frame.setIconImage(new ImageIcon(getResource("pced32x32.gif")).getImage());
    new VersionDialog(frame);
  }
}
