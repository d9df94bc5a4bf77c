package xzli.project.pced;

import java.awt.BorderLayout;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.project.License_user;

/**
 * <p>Main window of PCED: the ring pattern, beside the Calculation dialog.</p>
 */

public class pced_gui extends JFrame
{
  private static final long serialVersionUID = 8272010L;  // PCED's id, used by the licence check

  pced_pattern pattern;
  ParamTabDialog param_table;
  GrainDialog grain;
  hklintenListDialog hkllist;
  PCEDadvCore core;
  CalculateDialog calculate_dialog;
  ProfileDialog profile_dialog;
  pced_image_dialog image_dialog;

  public pced_gui()
  {
    super("PCED: polycrystalline electron diffraction");
    setIconImage(new ImageIcon(getResource("pced32x32.gif")).getImage());
    param_table = new ParamTabDialog(this);
    pattern = new pced_pattern();
    grain = new GrainDialog(this, param_table, pattern);
    hkllist = new hklintenListDialog(this);
    core = new PCEDadvCore(hkllist, grain, param_table, pattern);
    profile_dialog = new ProfileDialog(this, param_table, pattern);
    image_dialog = new pced_image_dialog(this, pattern);
    setJMenuBar(createMenuBar());
    getContentPane().add(pattern, BorderLayout.CENTER);
    new DropTarget(pattern, new pced_drop_listener(image_dialog, pattern));   // drop an experimental pattern
    setSize(617, 693);
    setLocationRelativeTo(null);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    calculate_dialog = new CalculateDialog(this, core);
  }

  private static URL getResource(String name)
  {
    return pced_gui.class.getResource(name);
  }

  public long getSerialVersionUID()
  {
    return serialVersionUID;
  }

  protected JMenuBar createMenuBar()
  {
    JMenuBar mb = new JMenuBar();
    JMenu menu = new JMenu("Data");
    menu.add(item("Load phase 1", new ActionListener() { public void actionPerformed(ActionEvent e) { load_phase(1); } }));
    menu.add(item("Load phase 2", new ActionListener() { public void actionPerformed(ActionEvent e) { load_phase(2); } }));
    menu.add(item("Load experimental pattern", new ActionListener() { public void actionPerformed(ActionEvent e) {
      File file = choose("../experiments/", new FileNameExtensionFilter("jpg, png and tif", "jpg", "png", "tif"));
      if (file!=null) load_edp(file); } }));
    menu.addSeparator();
    menu.add(item("Exit", new ActionListener() { public void actionPerformed(ActionEvent e) { dispose(); System.exit(0); } }));
    mb.add(menu);
    JMenu menu2 = new JMenu("Window");
    menu2.add(show("Phase data", param_table));
    menu2.add(show("Grain", grain));
    menu2.add(show("hkl list", hkllist));
    menu2.add(show("Profile", profile_dialog));
    menu2.add(show("Image operation", image_dialog));
    mb.add(menu2);
    JMenu menu3 = new JMenu("Help");
    menu3.add(item("Version", new ActionListener() { public void actionPerformed(ActionEvent e) { new VersionDialog(pced_gui.this); } }));
    mb.add(menu3);
    return mb;
  }

  private JMenuItem item(String text, ActionListener listener)
  {
    JMenuItem mi = new JMenuItem(text);
    mi.addActionListener(listener);
    return mi;
  }

  private JMenuItem show(String text, final JDialog dialog)
  {
    return item(text, new ActionListener() { public void actionPerformed(ActionEvent e) { dialog.setVisible(true); } });
  }

  private File choose(String dir, FileNameExtensionFilter filter)
  {
    JFileChooser fc = new JFileChooser(new File(dir));
    fc.setFileFilter(filter);
    if (fc.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION) return null;
    return fc.getSelectedFile();
  }

  // a structure file (*.txt: [code] [titl] [cell] [spgr] [natm] [biso] [note]) for phase 1 or 2
  void load_phase(int n)
  {
    File file = choose("../structures", new FileNameExtensionFilter("structure data", "txt"));
    if (file!=null) load_phase(n, file);
  }

  void load_phase(int n, File file)
  {
    if (!param_table.load(n, file))
      JOptionPane.showMessageDialog(this, "Cannot read "+file.getName(), "PCED", JOptionPane.ERROR_MESSAGE);
    else if (n==1) core.calc1_boo = true;
    else core.calc2_boo = true;
  }

  // as a drop on the pattern
  void load_edp(File file)
  {
    pattern.pced.load(file);
    pattern.position = 1;
    pattern.resetGuidePoint();
    image_dialog.resizeSlider.setValue(8);
    image_dialog.rotateSlider.setValue(0);
    pattern.repaint();
  }

  public static void main(String[] args)
  {
    pced_gui gui = new pced_gui();
    new License_user("PCED6.license.key").IsValidLicense(gui.getSerialVersionUID());   // no demo restrictions in PCED: goes on
    gui.setVisible(true);
  }
}
