package xzli.project.emcip;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

// help: the 21 plane groups of CIP, each with its picture (<name>.png)
public class plane_sym_dialog extends JDialog {
	final String[] spgr2d = { "p1", "p2", "p1m1", "p11m", "p1g1", "p11g", "c1m1", "c11m",
			"p2mm", "p2mg", "p2gm", "p2gg", "c2mm", "p4", "p4mm", "p4gm",
			"p3", "p3m1", "p31m", "p6", "p6mm" };
	JList<String> list;
	JLabel pictureJLB;

	public plane_sym_dialog(JFrame parent) {
		super(parent);
		setTitle("Plane groups");
		setModal(false);
		list = new JList<String>(spgr2d);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pictureJLB = new JLabel(createImageIcon("p1.png"));
		pictureJLB.setPreferredSize(new Dimension(200, 200));
		list.addListSelectionListener(e -> pictureJLB.setIcon(createImageIcon(list.getSelectedValue() + ".png")));
		list.setSelectedIndex(0);
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(new TitledBorder(new EtchedBorder(), "Symmetry"));
		p.add(new JScrollPane(list), BorderLayout.WEST);
		p.add(pictureJLB, BorderLayout.CENTER);
		getContentPane().add(p);
		pack();
		setLocationRelativeTo(null);
		setVisible(false);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	protected ImageIcon createImageIcon(String path) {
		URL imgURL = plane_sym_dialog.class.getResource(path);
		if (imgURL != null) return new ImageIcon(imgURL);
		System.err.println("Couldn't find file: " + path);
		return null;
	}
}
