package xzli.project.pced;

import java.awt.BorderLayout;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * <p>List of the calculated rings: hkl, spacing, multiplicity and intensity.</p>
 */

public class hklintenListDialog extends JDialog
{
  String[] columns = {"Phase", "No.", "h k l", "d (\u00c5)", "g (1/\u00c5)", "m", "|F|", "I (%)"};
  DefaultTableModel model = new DefaultTableModel(columns, 0);
  DecimalFormat df4 = new DecimalFormat("0.0000");
  DecimalFormat df2 = new DecimalFormat("0.00");

  public hklintenListDialog(JFrame parent_frame)
  {
    super(parent_frame);
    this.setTitle("hkl list");
    this.setModal(false);
    this.getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
    this.setSize(480, 400);
    this.setLocationRelativeTo(null);
    this.setVisible(false);
  }

  public void setList(pced_phase pced1, pced_phase pced2)
  {
    model.setRowCount(0);
    add(1, pced1);
    add(2, pced2);
  }

  // intensity in % of the strongest ring of the phase
  private void add(int n, pced_phase phase)
  {
    if (phase==null) return;
    double max = phase.max_intensity();
    for (int i=0; i<phase.ring_list.size(); i++)
    {
      pced_ring r = phase.ring_list.get(i);
      model.addRow(new Object[]{n, i+1, r.hkl(), df4.format(r.d), df4.format(r.g), r.m,
                                df2.format(r.amplitude()), df2.format(100*r.intensity/max)});
    }
  }
}
