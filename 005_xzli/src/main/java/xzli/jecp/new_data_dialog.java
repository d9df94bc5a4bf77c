package xzli.jecp;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Crystal file template: a form for a new structure, saved (../structures/*.txt) in the format
 * the programs read, one item a line and no blank line:
 * [code] [titl] [cell] T a b c alpha beta gamma, [spgr] n symbol, [natm] n + n lines "label Z x y z occ",
 * [biso] B, [note] text. The lattice type T is that of the space group.
 */
public class new_data_dialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	protected JTextField codeJTF, titleJTF, spgrJTF, bisoJTF, noteJTF;
	protected JTextField[] cellJTF = new JTextField[6];
	protected JTextArea atomJTA;

	public new_data_dialog(JFrame frame)
	{
		super(frame);
		setTitle("New structural data");
		setModal(false);

		getContentPane().add(createPanel());

		setSize(460, 460);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	public JPanel createPanel()
	{
		JPanel jp_main = new JPanel(new BorderLayout());

		JPanel jp_head = new JPanel(new GridLayout(3, 2));
		codeJTF = new JTextField("0");
		titleJTF = new JTextField("Aluminum");
		spgrJTF = new JTextField("225");
		jp_head.add(new JLabel(" Code"));
		jp_head.add(codeJTF);
		jp_head.add(new JLabel(" Title"));
		jp_head.add(titleJTF);
		jp_head.add(new JLabel(" Space group No. (1 ~ 230)"));
		jp_head.add(spgrJTF);

		JPanel jp_cell = new JPanel(new GridLayout(2, 6));
		jp_cell.setBorder(BorderFactory.createTitledBorder("Cell (Angstrom, degree)"));
		String[] label = {"a", "b", "c", "alpha", "beta", "gamma"};
		String[] value = {"4.0495", "4.0495", "4.0495", "90", "90", "90"};
		for (int i = 0; i < 6; i++) jp_cell.add(new JLabel(label[i], JLabel.CENTER));
		for (int i = 0; i < 6; i++)
		{
			cellJTF[i] = new JTextField(value[i]);
			cellJTF[i].setHorizontalAlignment(JTextField.CENTER);
			jp_cell.add(cellJTF[i]);
		}

		atomJTA = new JTextArea("Al 13 0.0 0.0 0.0 1.0", 6, 30);
		JScrollPane jsp_atom = new JScrollPane(atomJTA);
		jsp_atom.setBorder(BorderFactory.createTitledBorder("Atoms: label Z x y z occupancy"));

		JPanel jp_end = new JPanel(new GridLayout(2, 2));
		bisoJTF = new JTextField("0.0");
		noteJTF = new JTextField("");
		jp_end.add(new JLabel(" Biso (Angstrom^2)"));
		jp_end.add(bisoJTF);
		jp_end.add(new JLabel(" Note"));
		jp_end.add(noteJTF);

		JButton saveJBT = new JButton("Save");
		saveJBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser fc = new JFileChooser(new File("../structures"));
				fc.setFileFilter(new file_filter(new String[] {".txt"}));
				if (fc.showSaveDialog(new_data_dialog.this) != JFileChooser.APPROVE_OPTION) return;
				File f = fc.getSelectedFile();
				if (!f.getName().toLowerCase().endsWith(".txt")) f = new File(f.getPath() + ".txt");
				try { save(f); }
				catch (Exception err)
				{
					JOptionPane.showMessageDialog(new_data_dialog.this, "Wrong input !\n" + err.getMessage(), "Error", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		JButton closeJBT = new JButton("Close");
		closeJBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel jp_south = new JPanel();
		jp_south.add(saveJBT);
		jp_south.add(closeJBT);

		JPanel jp_center = new JPanel(new BorderLayout());
		jp_center.add(jp_cell, BorderLayout.NORTH);
		jp_center.add(jsp_atom, BorderLayout.CENTER);
		jp_center.add(jp_end, BorderLayout.SOUTH);

		jp_main.add(jp_head, BorderLayout.NORTH);
		jp_main.add(jp_center, BorderLayout.CENTER);
		jp_main.add(jp_south, BorderLayout.SOUTH);
		return jp_main;
	}

	// check the form and write it to f
	public void save(File f) throws Exception
	{
		int n = Integer.parseInt(spgrJTF.getText().trim());
		if (n < 1 || n > 230) throw new Exception("Space group number: 1 ~ 230");
		SpaceGroup sg = new SpaceGroup(n);
		String code = codeJTF.getText().trim();
		if (code.length() == 0 || code.contains(" ")) throw new Exception("Code: one word");

		String cell = "[cell] " + sg.getLatticeType();
		for (int i = 0; i < 6; i++) cell += " " + Double.parseDouble(cellJTF[i].getText().trim());

		String atoms = "";
		int natm = 0;
		String[] lines = atomJTA.getText().split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			StringTokenizer st = new StringTokenizer(lines[i]);
			if (!st.hasMoreTokens()) continue;
			if (st.countTokens() != 6) throw new Exception("Atom line " + (i + 1) + ": label Z x y z occupancy");
			String atom = st.nextToken() + " " + Integer.parseInt(st.nextToken());
			for (int j = 0; j < 4; j++) atom += " " + Double.parseDouble(st.nextToken());
			atoms += atom + "\n";
			natm++;
		}
		double biso = Double.parseDouble(bisoJTF.getText().trim());

		PrintWriter pw = new PrintWriter(f);
		pw.print("[code] " + code + "\n");
		pw.print("[titl] " + titleJTF.getText().trim() + "\n");
		pw.print(cell + "\n");
		pw.print("[spgr] " + n + " " + SpaceGroup.spgrn2s[n - 1] + "\n");
		pw.print("[natm] " + natm + "\n");
		pw.print(atoms);
		pw.print("[biso] " + biso + "\n");
		pw.print("[note] " + noteJTF.getText().trim() + "\n");
		pw.close();
	}
}
