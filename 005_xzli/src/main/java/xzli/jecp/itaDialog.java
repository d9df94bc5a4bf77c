package xzli.jecp;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Non-conventional settings (ITA) of the space groups 3 ~ 74: lists the settings of a group,
 * given by its number or by the symbol of one of its settings, and converts the cell and the
 * atom coordinates given in a setting into the standard setting.
 * Built hidden; setVisible(true) shows it.
 */
public class itaDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	protected ita_data data = new ita_data();
	protected JTextField spgrJTF, symbolJTF;
	protected JTextField[] cellJTF = new JTextField[6];
	protected JComboBox<String> settingJCB = new JComboBox<String>();
	protected JTextArea atomJTA, resultJTA;
	DecimalFormat myFormatter = new DecimalFormat("#0.0000");

	public itaDialog(JFrame frame)
	{
		super(frame);
		setTitle("Non-conventional setting");
		setModal(false);

		getContentPane().add(createPanel());
		setData(14);

		setSize(520, 560);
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

		JPanel jp_spgr = new JPanel();
		jp_spgr.setBorder(BorderFactory.createTitledBorder("Space group (3 ~ 74)"));
		spgrJTF = new JTextField("14", 4);
		symbolJTF = new JTextField("", 10);
		symbolJTF.setToolTipText("symbol of a setting, e.g. P 1 21/n 1");
		JButton listJBT = new JButton("List");
		listJBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (symbolJTF.getText().trim().length() > 0) setSymbol(symbolJTF.getText().trim());
				else
				{
					try { setData(Integer.parseInt(spgrJTF.getText().trim())); }
					catch (NumberFormatException err) { data.warningDialog(); }
				}
			}
		});
		jp_spgr.add(new JLabel("No."));
		jp_spgr.add(spgrJTF);
		jp_spgr.add(new JLabel("or symbol"));
		jp_spgr.add(symbolJTF);
		jp_spgr.add(listJBT);

		JPanel jp_input = new JPanel(new BorderLayout());
		jp_input.setBorder(BorderFactory.createTitledBorder("In the setting (standard a,b,c in its axes)"));
		JPanel jp_cell = new JPanel(new GridLayout(2, 6));
		String[] label = {"a", "b", "c", "alpha", "beta", "gamma"};
		String[] value = {"5.0", "6.0", "7.0", "90", "100", "90"};
		for (int i = 0; i < 6; i++) jp_cell.add(new JLabel(label[i], JLabel.CENTER));
		for (int i = 0; i < 6; i++)
		{
			cellJTF[i] = new JTextField(value[i]);
			cellJTF[i].setHorizontalAlignment(JTextField.CENTER);
			jp_cell.add(cellJTF[i]);
		}
		atomJTA = new JTextArea("Fe 0.1 0.2 0.3 1.0", 5, 30);
		atomJTA.setToolTipText("one atom a line: label x y z occupancy");
		jp_input.add(settingJCB, BorderLayout.NORTH);
		jp_input.add(jp_cell, BorderLayout.CENTER);
		jp_input.add(new JScrollPane(atomJTA), BorderLayout.SOUTH);

		resultJTA = new JTextArea(10, 30);
		resultJTA.setEditable(false);
		JScrollPane jsp_result = new JScrollPane(resultJTA);
		jsp_result.setBorder(BorderFactory.createTitledBorder("In the standard setting"));

		JButton convertJBT = new JButton("Convert");
		convertJBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				convert();
			}
		});
		JButton closeJBT = new JButton("Close");
		closeJBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		JPanel jp_south = new JPanel();
		jp_south.add(convertJBT);
		jp_south.add(closeJBT);

		JPanel jp_center = new JPanel(new BorderLayout());
		jp_center.add(jp_input, BorderLayout.NORTH);
		jp_center.add(jsp_result, BorderLayout.CENTER);

		jp_main.add(jp_spgr, BorderLayout.NORTH);
		jp_main.add(jp_center, BorderLayout.CENTER);
		jp_main.add(jp_south, BorderLayout.SOUTH);
		return jp_main;
	}

	// list the settings of space group n
	public void setData(int n)
	{
		if (n < 3 || n > 74)
		{
			data.warningDialog();
			return;
		}
		data.setData(n);
		spgrJTF.setText("" + n);
		settingJCB.removeAllItems();
		for (int i = 0; i < data.data.var_n; i++)
			settingJCB.addItem(data.data.signs[i].spgr + "   (" + data.data.signs[i].axes + ")");
	}

	// list the settings of the group of a setting symbol and select that setting
	public void setSymbol(String symbol)
	{
		int n = data.setData_alt(symbol);
		setData(n);
		if (n < 3 || n > 74) return;
		for (int i = 0; i < data.data.var_n; i++)
			if (data.data.signs[i].spgr.equals(symbol)) settingJCB.setSelectedIndex(i);
	}

	// cell and atoms of the selected setting into the standard setting
	public void convert()
	{
		ita_sign sign = data.data.signs[settingJCB.getSelectedIndex()];
		int n = data.data.spgr_n;
		try
		{
			double[] c = new double[6];
			for (int i = 0; i < 6; i++) c[i] = Double.parseDouble(cellJTF[i].getText().trim());
			double[] cell;
			if (n <= 15) cell = data.monoclinic_lattice(sign.axes, c[0], c[1], c[2], c[3], c[4], c[5]);
			else
			{
				double[] abc = data.orthorhombic_lattice(sign.axes, c[0], c[1], c[2]);
				cell = new double[] {abc[0], abc[1], abc[2], 90, 90, 90};
			}
			String result = data.data.signs[0].spgr + "   (from " + sign.spgr + ")\n";
			for (int i = 0; i < 6; i++) result += myFormatter.format(cell[i]) + " ";
			result += "\n";
			String[] lines = atomJTA.getText().split("\n");
			for (int i = 0; i < lines.length; i++)
			{
				StringTokenizer st = new StringTokenizer(lines[i]);
				if (!st.hasMoreTokens()) continue;
				String lb = st.nextToken();
				double x = Double.parseDouble(st.nextToken()), y = Double.parseDouble(st.nextToken()),
						z = Double.parseDouble(st.nextToken()), s = Double.parseDouble(st.nextToken());
				double[] xyz = n <= 15 ? data.monoclinic_coordinates(sign.axes, x, y, z, s)
						: data.orthorhombic_coordinates(sign.axes, x, y, z, s);
				result += lb + " " + myFormatter.format(xyz[0]) + " " + myFormatter.format(xyz[1]) + " "
						+ myFormatter.format(xyz[2]) + " " + myFormatter.format(xyz[3]) + "\n";
			}
			resultJTA.setText(result);
		}
		catch (Exception err)
		{
			JOptionPane.showMessageDialog(this, "Wrong input !", "Error", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
