package xzli.jecp.ptable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xzli.jecp.PeriodicTable;

/**
 * Periodic table of the elements: a tile per element (Z, symbol, mass; colour by kind), a click
 * shows number, symbol, name, covalent and van der Waals radius (pm) and adds the element
 * to the molecular mass calculator. Shows itself when built.
 */
public class jecp_ptable extends JFrame
{
	private static final long serialVersionUID = 1L;
	protected InfoFields info = new InfoFields();
	protected MolecularMass molmass;
	protected ElementData[] elements = new ElementData[PeriodicTable.symbolArray.length];

	public jecp_ptable(JFrame frame)
	{
		setTitle("Periodic Table");
		molmass = new MolecularMass(this);
		getContentPane().add(createPanel());
		setSize(900, 560);
		setLocationRelativeTo(frame);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	public JPanel createPanel()
	{
		JPanel jp_main = new JPanel(new BorderLayout());

		// 7 periods, a gap, lanthanides and actinides
		JPanel jp_table = new JPanel(new GridLayout(10, 18));
		JPanel[][] cells = new JPanel[10][18];
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 18; j++)
			{
				cells[i][j] = new JPanel(new BorderLayout());
				jp_table.add(cells[i][j]);
			}
		for (int Z = 1; Z <= elements.length; Z++)
		{
			int[] rc = position(Z);
			elements[Z - 1] = new ElementData(info, molmass);
			elements[Z - 1].init(Z, PeriodicTable.symbolArray[Z - 1], (float) (Math.round(PeriodicTable.massArray[Z - 1] * 100) / 100.0),
					PeriodicTable.nameArray[Z - 1], PeriodicTable.radius1Array[Z - 1], PeriodicTable.radius2Array[Z - 1], color(Z));
			cells[rc[0]][rc[1]].add(elements[Z - 1]);
		}

		JPanel jp_info = new JPanel();
		jp_info.add(new JLabel("Z"));
		jp_info.add(info.numberJTF);
		jp_info.add(info.symbolJTF);
		jp_info.add(info.nameJTF);
		jp_info.add(new JLabel("covalent r (pm)"));
		jp_info.add(info.carJTF);
		jp_info.add(new JLabel("van der Waals r (pm)"));
		jp_info.add(info.earJTF);
		JButton massJBT = new JButton("Molecular mass");
		massJBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				molmass.setVisible(true);
			}
		});
		jp_info.add(massJBT);

		jp_main.add(jp_table, BorderLayout.CENTER);
		jp_main.add(jp_info, BorderLayout.SOUTH);
		return jp_main;
	}

	// row and column of an element in the table
	public static int[] position(int Z)
	{
		if (Z == 1) return new int[] {0, 0};
		if (Z == 2) return new int[] {0, 17};
		if (Z <= 18)
		{
			int row = Z <= 10 ? 1 : 2, i = Z - (row == 1 ? 3 : 11);
			return new int[] {row, i < 2 ? i : i + 10};
		}
		if (Z <= 54) return new int[] {Z <= 36 ? 3 : 4, (Z - 19) % 18};
		int row = Z <= 86 ? 5 : 6, i = Z - (row == 5 ? 55 : 87);
		if (i < 2) return new int[] {row, i};
		if (i <= 16) return new int[] {row + 3, i};       // La-Lu, Ac-Lr
		return new int[] {row, i - 14};
	}

	// tile colour by the kind of element
	public static Color color(int Z)
	{
		int[] alkali = {3, 11, 19, 37, 55, 87}, earth = {4, 12, 20, 38, 56, 88}, noble = {2, 10, 18, 36, 54, 86, 118},
				halogen = {9, 17, 35, 53, 85, 117}, nonmetal = {1, 6, 7, 8, 15, 16, 34}, metalloid = {5, 14, 32, 33, 51, 52};
		if (contains(alkali, Z)) return elementColor.pink_red;
		if (contains(earth, Z)) return elementColor.orange;
		if (contains(noble, Z)) return elementColor.purple;
		if (contains(halogen, Z)) return elementColor.light_purple;
		if (contains(nonmetal, Z)) return elementColor.dark_blue;
		if (contains(metalloid, Z)) return elementColor.sky_blue;
		if (Z >= 57 && Z <= 71) return elementColor.ochre;
		if (Z >= 89 && Z <= 103) return elementColor.ochre_red;
		int g = position(Z)[1];
		if (g >= 2 && g <= 11) return elementColor.light_yellow;  // transition metals
		return elementColor.light_green;                         // other metals
	}

	private static boolean contains(int[] list, int Z)
	{
		for (int i : list) if (i == Z) return true;
		return false;
	}
}
