package xzli.jecp.contour;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

// contour settings of a contour panel: levels, threshold, expansion, shift, Bezier factor, cells, colours, overlays
public class contour_dialog extends JDialog {
	public contour_panel panel;

	JTextField levelJTF, thresholdJTF, expJTF, shiftxJTF, shiftyJTF, bezierJTF, gridv1JTF, gridv2JTF;
	JComboBox<String> cellJCB, colorJCB;
	JCheckBox ucJCB, grdJCB, coordJCB, denJCB, fnJCB;
	JButton drawJBT, closeJBT;

	public contour_dialog(JFrame owner, contour_panel panel) {
		super(owner);
		this.panel = panel;
		setTitle("Contour settings");
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		setLocationRelativeTo(null);
		setVisible(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	private JPanel createPanel() {
		JPanel p1 = new JPanel(new GridLayout(0, 2, 4, 2));
		p1.setBorder(new TitledBorder(new EtchedBorder(), "Contour"));
		levelJTF = new JTextField("10", 4);
		thresholdJTF = new JTextField("0", 4);
		expJTF = new JTextField("1.0", 4);
		shiftxJTF = new JTextField("0", 4);
		shiftyJTF = new JTextField("0", 4);
		bezierJTF = new JTextField("0.3", 4);
		cellJCB = new JComboBox<String>(new String[] {"1 x 1", "2 x 2", "3 x 3"});
		colorJCB = new JComboBox<String>(new String[] {"1", "2", "3", "4"});
		String[] names = {"Levels", "Threshold (%)", "Expansion", "Shift x (px)", "Shift y (px)", "Bezier (0 - 0.5)", "Cells", "Color scheme"};
		java.awt.Component[] fields = {levelJTF, thresholdJTF, expJTF, shiftxJTF, shiftyJTF, bezierJTF, cellJCB, colorJCB};
		for (int i = 0; i < names.length; i++) {
			p1.add(new JLabel(names[i], SwingConstants.RIGHT));
			p1.add(fields[i]);
		}

		JPanel p2 = new JPanel(new GridLayout(0, 2));
		p2.setBorder(new TitledBorder(new EtchedBorder(), "Display"));
		ucJCB = new JCheckBox("Unit cell", true);
		coordJCB = new JCheckBox("Coordinates", true);
		denJCB = new JCheckBox("Density");
		fnJCB = new JCheckBox("Filename");
		grdJCB = new JCheckBox("Grid");
		gridv1JTF = new JTextField("10", 3);
		gridv2JTF = new JTextField("10", 3);
		p2.add(ucJCB); p2.add(coordJCB); p2.add(denJCB); p2.add(fnJCB); p2.add(grdJCB);
		JPanel gp = new JPanel();
		gp.add(gridv1JTF); gp.add(new JLabel("x")); gp.add(gridv2JTF);
		p2.add(gp);

		JPanel bp = new JPanel();
		drawJBT = new JButton("Draw");
		drawJBT.addActionListener(e -> draw());
		closeJBT = new JButton("Close");
		closeJBT.addActionListener(e -> setVisible(false));
		bp.add(drawJBT);
		bp.add(closeJBT);

		JPanel mp = new JPanel(new BorderLayout());
		mp.add(p1, BorderLayout.NORTH);
		mp.add(p2, BorderLayout.CENTER);
		mp.add(bp, BorderLayout.SOUTH);
		return mp;
	}

	// contour the panel's map with the settings and repaint it
	public void draw() {
		if (panel.den_data == null || panel.den_data.length < 2 || panel.den_data[0].length < 2) return;
		int layer;
		double threshold, exp, sx, sy, bz;
		try {
			layer = Integer.parseInt(levelJTF.getText().trim());
			threshold = Double.parseDouble(thresholdJTF.getText().trim());
			exp = Double.parseDouble(expJTF.getText().trim());
			sx = Double.parseDouble(shiftxJTF.getText().trim());
			sy = Double.parseDouble(shiftyJTF.getText().trim());
			bz = Double.parseDouble(bezierJTF.getText().trim());
			panel.gridv1 = Integer.parseInt(gridv1JTF.getText().trim());
			panel.gridv2 = Integer.parseInt(gridv2JTF.getText().trim());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Require numbers", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (bz <= 0 || bz >= 0.5 || layer < 1) {
			JOptionPane.showMessageDialog(this, "0.5 > bezier > 0, levels >= 1", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		panel.nlayer = layer;
		panel.Scal = exp;
		panel.Bezier = bz;
		panel.colorCode = colorJCB.getSelectedIndex() + 1;
		panel.boolUC = ucJCB.isSelected();
		panel.boolGRD = grdJCB.isSelected();
		panel.boolCoord = coordJCB.isSelected();
		panel.boolDEN = denJCB.isSelected();
		panel.boolFN = fnJCB.isSelected();
		if (cellJCB.getSelectedIndex() == 0) panel.makeContour1x1(layer, threshold, exp, sx, sy, bz);
		else if (cellJCB.getSelectedIndex() == 1) panel.makeContour2x2(layer, threshold, exp, sx, sy, bz);
		else panel.makeContour3x3(layer, threshold, exp, sx, sy, bz);
		panel.repaint();
	}
}
