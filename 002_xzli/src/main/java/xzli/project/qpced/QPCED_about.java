package xzli.project.qpced;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class QPCED_about extends JDialog
{
public QPCED_about(JFrame frame)
{
  super(frame);

  setTitle("About QPCED");
  // Because the dialog is modal, setVisible(true) below blocks, and the constructor returns only
  // after the dialog has been closed.
  setModal(true);
  getContentPane().add(createPanel());
  setSize(410, 390);
  // A null argument centres the dialog on the screen rather than on the owner frame.
  setLocationRelativeTo(null);
  setVisible(true);

  setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
}

public JPanel createPanel()
{
  JPanel jpe = new JPanel();

  Font font20 = new Font("TimesRoman", Font.ITALIC, 18);
  Font font22b = new Font("TimesRoman", Font.BOLD, 22);
  Font font18 = new Font("TimesRoman", Font.PLAIN, 18);
  Font font12 = new Font("TimesRoman", Font.PLAIN, 12);

  JPanel jpe_up = new JPanel();
  // The grid has ten fixed rows for exactly the ten components added below, three of which are
  // empty spacer labels. GridLayout derives the column count from the component count, so an
  // eleventh component would push the grid into a second column.
  jpe_up.setLayout(new GridLayout(10, 1));
  jpe_up.setBorder(new TitledBorder(new EtchedBorder(), ""));

  JLabel jlb_title = new JLabel("Quantitation and Processing of", JLabel.CENTER);
  jlb_title.setFont(font22b);
  JLabel jlb_title2 = new JLabel("PolyCrystalline ED Pattern", JLabel.CENTER);
  jlb_title2.setFont(font22b);
  JLabel jlb_editor = new JLabel("Designed and written by Dr. J. Doe", JLabel.CENTER);
  jlb_editor.setFont(font20);
  JLabel jlb_company = new JLabel("QPCED", JLabel.CENTER);
  jlb_company.setFont(font18);
  jlb_company.setForeground(Color.BLUE);
  JLabel jlb_copyright = new JLabel("Copyright \u00a9 2007-2017 Example Software", JLabel.CENTER);
  jlb_copyright.setFont(font18);
  jlb_copyright.setForeground(Color.BLUE);
  JLabel jlb_notice1 = new JLabel("This program is licensed under the terms of the license agreement", JLabel.CENTER);
  JLabel jlb_notice2 = new JLabel("accompanying the Program. By using the Program, you agree to these terms.", JLabel.CENTER);
  jlb_notice1.setFont(font12);
  jlb_notice2.setFont(font12);
  JLabel jl_technology = new JLabel("EXAMPLE computer software", JLabel.CENTER);

  jpe_up.add(jlb_title);
  jpe_up.add(jlb_title2);
  jpe_up.add(new JLabel(""));
  jpe_up.add(jlb_editor);
  jpe_up.add(new JLabel(""));
  jpe_up.add(jlb_company);
  jpe_up.add(jlb_copyright);
  jpe_up.add(new JLabel(""));
  jpe_up.add(jlb_notice1);
  jpe_up.add(jlb_notice2);

  JPanel jpe_down = new JPanel();
  JButton jbt_ok = new JButton("OK");
  jbt_ok.addActionListener(new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
      // This disposes the dialog rather than hiding it; the owner frame passed in stays open.
      dispose();
    }
  });
  JLabel jl_version = new JLabel("Version 3a, 10.2017");
  jpe_down.add(jl_version);
  jpe_down.add(jbt_ok);

  jpe.add(jpe_up);
  jpe.add(jpe_down);

  return jpe;
}

  public static void main(String args[]) {
    JFrame qpced=new JFrame();
    // The icon file is looked up on the classpath relative to this class's package.
    ImageIcon qpced_logo = new ImageIcon(QPCED_about.class.getResource( "qpced.gif" ));
    qpced.setIconImage(qpced_logo.getImage());
    // Constructing the dialog is enough to show it, because the constructor calls setVisible
    // itself.
    QPCED_about test = new QPCED_about(qpced);
  }
}
