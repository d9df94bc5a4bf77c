package xzli.project.pced;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import xzli.jecp.Atom;
import xzli.jecp.PeriodicTable;
import xzli.project.CrystalStructure;

/**
 * <p>Structure data of the two phases, a tab each.</p>
 */

public class ParamTabDialog extends JDialog
{
  public boolean phase1_boo = true, phase2_boo = false;
  public CrystalStructure cs1, cs2;
  String name1 = "Aluminium (default)", name2 = "";
  DefaultTableModel model1 = new DefaultTableModel(new String[]{"Parameter", "Value"}, 0);
  DefaultTableModel model2 = new DefaultTableModel(new String[]{"Parameter", "Value"}, 0);
  PeriodicTable ptable = new PeriodicTable();
  DecimalFormat df = new DecimalFormat("0.0###");

  public ParamTabDialog(JFrame parent_frame)
  {
    super(parent_frame);
    this.setTitle("Phase data");
    this.setModal(false);
    cs1 = new CrystalStructure(4.0495, 4.0495, 4.0495, 90, 90, 90, "F");   // default as in SAED
    cs1.addAtom("Al", 0, 0, 0, 1.0);
    cs1.setSpGrN(225);
    cs1.setBiso(0d);
    show(model1, name1, cs1);
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("Phase1", new JScrollPane(new JTable(model1)));
    tabs.addTab("Phase2", new JScrollPane(new JTable(model2)));
    this.getContentPane().add(tabs, BorderLayout.CENTER);
    this.setSize(300, 360);
    this.setLocationRelativeTo(null);
    this.setVisible(false);
  }

  // a structure file (*.txt) of phase 1 or 2; false if it cannot be read
  public boolean load(int phase, File file)
  {
    CrystalStructure cs = setCS(file);
    if (cs==null) return false;
    if (phase==1) { cs1 = cs; name1 = file.getName(); show(model1, name1, cs1); }
    else { cs2 = cs; name2 = file.getName(); show(model2, name2, cs2); }
    return true;
  }

  private void show(DefaultTableModel model, String name, CrystalStructure cs)
  {
    model.setRowCount(0);
    model.addRow(new Object[]{"File", name});
    model.addRow(new Object[]{"Cell a b c (\u00c5)", df.format(cs.a)+" "+df.format(cs.b)+" "+df.format(cs.c)});
    model.addRow(new Object[]{"\u03b1 \u03b2 \u03b3 (\u00b0)", df.format(Math.toDegrees(cs.A))+" "+df.format(Math.toDegrees(cs.B))+" "+df.format(Math.toDegrees(cs.C))});
    model.addRow(new Object[]{"Space group", cs.getSpGrN()+" "+cs.getSpGrS()});
    ArrayList<Atom> atoms = cs.getAtomList();
    for (Atom a : atoms)
      model.addRow(new Object[]{"Atom", a.e+" "+df.format(a.x)+" "+df.format(a.y)+" "+df.format(a.z)+" "+df.format(a.p)});
    model.addRow(new Object[]{"Biso (\u00c5\u00b2)", df.format(cs.getBiso())});
    model.addRow(new Object[]{"Density (g/cm\u00b3)", df.format(PCEDadvCore.density(cs))});
  }

  /* read crystal structure parameters from a file, as saed_core.setCS */
  public CrystalStructure setCS(File input_file)
  {
    CrystalStructure new_cs = null;
    String[] token_array = new String[]{"[code]","[titl]", "[cell]", "[spgr]", "[natm]","[biso]","[note]"};
    ArrayList<String> token_list = new ArrayList<String>();
    for (int i=0; i<token_array.length; i++) token_list.add(token_array[i]);
    try (BufferedReader br = new BufferedReader(new FileReader(input_file)))
    {
      String line = null;
      while ((line = br.readLine())!=null)
      {
        StringTokenizer st = new StringTokenizer(line);
        if (!st.hasMoreTokens()) continue;
        String head = st.nextToken();
        if (head.equals("[note]")) break;
        switch (token_list.indexOf(head))
        {
          case 2: /* cell parameters */
            String centro = st.nextToken();
            double a = Double.parseDouble(st.nextToken()), b = Double.parseDouble(st.nextToken()), c = Double.parseDouble(st.nextToken()),
                   alpha = Double.parseDouble(st.nextToken()), beta = Double.parseDouble(st.nextToken()), gamma = Double.parseDouble(st.nextToken());
            new_cs = new CrystalStructure(a, b, c, alpha, beta, gamma, centro);
            break;
          case 3: /* space group */
            new_cs.setSpGrN(Integer.parseInt(st.nextToken()));
            break;
          case 4: /* atoms: name Z x y z occupancy */
            int atom_number = Integer.parseInt(st.nextToken());
            for (int i=0; i<atom_number; i++)
            {
              StringTokenizer at = new StringTokenizer(br.readLine());
              at.nextToken();
              int anum = Integer.parseInt(at.nextToken());
              double x = Double.parseDouble(at.nextToken()), y = Double.parseDouble(at.nextToken()),
                     z = Double.parseDouble(at.nextToken()), occ = Double.parseDouble(at.nextToken());
              new_cs.addAtom(ptable.getSymbol(anum), x, y, z, occ);
            }
            break;
          case 5: /* thermal factor */
            new_cs.setBiso(Double.parseDouble(st.nextToken()));
            break;
        }
      }
    }
    catch (IOException | RuntimeException e)
    {
      System.out.println("in ParamTabDialog: "+e);
      return null;
    }
    return new_cs;
  }
}
