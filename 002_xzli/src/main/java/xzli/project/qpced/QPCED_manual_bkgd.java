package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class QPCED_manual_bkgd extends JDialog {

	JTextField xJTF;
	JTextField yJTF;
	JList pointJList;
	DefaultListModel pointlist;
	JButton addJBN;
	JButton removeJBN;
	JCheckBox showJCB;

	public QPCED_manual_bkgd(JFrame jfr) {
		super(jfr);
		this.setTitle("Linear Segment");
		this.setModal(false);
		
		this.getContentPane().add(createPanel());
		this.setSize(170, 170);
		this.setLocation((int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 + 320), 395);
		this.setVisible(false);

		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	public JPanel createPanel() {
		this.showJCB = new JCheckBox("show points");
		showJCB.setSelected(true);
		JPanel jpn0 = new JPanel();
		jpn0.setLayout(new BoxLayout(jpn0, BoxLayout.Y_AXIS));
		TitledBorder t2 = BorderFactory.createTitledBorder("");
		t2.setTitlePosition(TitledBorder.TOP);
		new TitledBorder(t2, "Define segment", TitledBorder.RIGHT, TitledBorder.BOTTOM);

		jpn0.setBorder(t2);

		JPanel jpn1 = new JPanel();
		jpn1.setLayout(new GridLayout(1, 4));
		jpn1.setPreferredSize(new Dimension(170, 20));
		jpn1.setMaximumSize(new Dimension(170, 20));
		this.xJTF = new JTextField("0");
		this.yJTF = new JTextField("0");
		jpn1.add(new JLabel("x", JLabel.LEFT));
		jpn1.add(xJTF);
		jpn1.add(new JLabel("y", JLabel.LEFT));
		jpn1.add(yJTF);
		jpn0.add(jpn1);

		this.pointlist = new DefaultListModel();
		pointJList = new JList(pointlist);
		ListCellRenderer segmentRendered = new segmentRenderer();
		pointJList.setCellRenderer(segmentRendered);
		pointJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pointJList.setVisibleRowCount(5);
		jpn0.add(new JScrollPane(pointJList));

		addJBN = new JButton("Add");
		addJBN.setPreferredSize(new Dimension(70, 20));
		addJBN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean b = true;
				String x = null, y = null;
				int xi = 0, yi = 0;
				try {
					x = xJTF.getText();
					y = yJTF.getText();
					xi = Integer.parseInt(x);
					yi = Integer.parseInt(y);
				} catch (Exception ex) {
					b = false;
					requireNumDialog();
				}
				if (b) {
					String str = "" + xi + ":" + yi;
					pointlist.addElement(str);
					repaint();
				}
			}
		});
		removeJBN = new JButton("Delete");
		removeJBN.setPreferredSize(new Dimension(70, 20));
		removeJBN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!pointJList.isSelectionEmpty()) {
					Object obj = pointJList.getSelectedValue();
					String[] str = ((String) obj).split(":");
					xJTF.setText(str[0]);
					yJTF.setText(str[1]);
					pointlist.removeElement(obj);
					repaint();
				} else {
					reminderDialog();
				}
			}
		});
		JPanel jpn_jbn = new JPanel();
		jpn_jbn.add(addJBN);
		jpn_jbn.add(removeJBN);

		JPanel jpn = new JPanel();
		jpn.setLayout(new BorderLayout());
		jpn.add(showJCB, BorderLayout.NORTH);
		jpn.add(jpn0, BorderLayout.CENTER);
		jpn.add(jpn_jbn, BorderLayout.SOUTH);

		return jpn;
	}

	@SuppressWarnings("serial")
	static class segmentRenderer extends JPanel implements ListCellRenderer {
		int n = 2;
		JLabel[] column = new JLabel[n];

		public segmentRenderer() {
			setLayout(new GridLayout(1, n));
			for (int i = 0; i < n; i++) {
				column[i] = new JLabel("", JLabel.LEFT);
				column[i].setOpaque(true);
				add(column[i]);
			}
		}

		@Override
		public Component getListCellRendererComponent(JList jlb, Object obj, int idx, boolean isSelected, boolean hasFocus) {
			String[] str = ((String) obj).split(":");
			for (int i = 0; i < n; i++) {
				column[i].setText(str[i]);
				if (isSelected) {
					column[i].setBackground(jlb.getSelectionBackground());
					column[i].setForeground(jlb.getSelectionForeground());
				} else {
					column[i].setBackground(jlb.getBackground());
					column[i].setForeground(jlb.getForeground());
				}
			}
			setEnabled(jlb.isEnabled());
			setFont(jlb.getFont());
			return this;
		}
	}

	protected void requireNumDialog() {
		JOptionPane.showMessageDialog(null, "Wrong on the input!\nTry again (number required).", "Info",
				JOptionPane.ERROR_MESSAGE);
	}

	protected void reminderDialog() {
		JOptionPane.showMessageDialog(null, "Select the point from the point list,\nwhich needs to be modified or removed",
				"Info", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void main(String[] args) {
		QPCED_manual_bkgd md = new QPCED_manual_bkgd(null);
		md.setVisible(true);
	}

}
