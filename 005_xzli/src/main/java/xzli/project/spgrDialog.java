package xzli.project;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import xzli.jecp.SpaceGroup;

/**
 * Space group table: number, Hermann-Mauguin symbol, crystal system, lattice type and
 * centrosymmetry of the 230 space groups. Built hidden; setVisible(true) shows it.
 */
public class spgrDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	protected JTable jtb_spgr;

	public spgrDialog(JFrame frame)
	{
		super(frame);
		setTitle("Space Group Table");
		setModal(false);

		getContentPane().add(createPanel());

		setSize(520, 600);
		setLocationRelativeTo(null);
		setVisible(false);

		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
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
		JPanel jp_main = new JPanel(new BorderLayout());

		String[] header = {"No.", "Symbol", "Crystal system", "Lattice", "Centrosymmetric"};
		Object[][] rows = new Object[230][5];
		for (int n = 1; n <= 230; n++)
		{
			SpaceGroup sg = new SpaceGroup(n);
			rows[n - 1][0] = n;
			rows[n - 1][1] = SpaceGroup.spgrn2s[n - 1];
			rows[n - 1][2] = crystal_system(n);
			rows[n - 1][3] = sg.getLatticeType();
			rows[n - 1][4] = sg.isCenterSymmetry() ? "yes" : "no";
		}
		jtb_spgr = new JTable(rows, header);
		jtb_spgr.setEnabled(false);

		JButton jbn_close = new JButton("Close");
		jbn_close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		JPanel jp_south = new JPanel();
		jp_south.add(jbn_close);

		jp_main.add(new JScrollPane(jtb_spgr), BorderLayout.CENTER);
		jp_main.add(jp_south, BorderLayout.SOUTH);
		return jp_main;
	}

	public static String crystal_system(int n)
	{
		if (n <= 2) return "triclinic";
		if (n <= 15) return "monoclinic";
		if (n <= 74) return "orthorhombic";
		if (n <= 142) return "tetragonal";
		if (n <= 167) return "trigonal";
		if (n <= 194) return "hexagonal";
		return "cubic";
	}
}
