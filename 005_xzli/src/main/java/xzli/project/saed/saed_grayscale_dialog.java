package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Dialog to invert the contrast of the EDP and set the grayscale of the background */

public class saed_grayscale_dialog extends JDialog {
	JCheckBox inverseJCB;
	JLabel gscaleJLB;
	JSlider gscaleJSD;
	JButton doneJBT;
	saed_pattern_panel pattern_panel;

	public saed_grayscale_dialog(JFrame frame, saed_pattern_panel panel) {
		super(frame);
		setTitle("Contrast & grayscale");
		this.pattern_panel = panel;
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		setSize(getWidth() + 20, getHeight() + 10);
		setLocation(new Point((int)((Toolkit.getDefaultToolkit().getScreenSize().getWidth()) / 2) - getWidth() / 2 + 150, 50));
		setVisible(false);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	public JPanel createPanel() {
		JPanel jp1 = new JPanel();
		jp1.setLayout(new BoxLayout(jp1, BoxLayout.Y_AXIS));
		jp1.setBorder(new TitledBorder(new EtchedBorder(), "EDP image"));
		inverseJCB = new JCheckBox("Invert contrast");
		inverseJCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pattern_panel.saed.paramCurr.inverse = inverseJCB.isSelected();
				pattern_panel.saed.makeOperation();
				pattern_panel.repaint();
			}
		});
		jp1.add(inverseJCB);
		gscaleJLB = new JLabel("Background grayscale = 255");
		jp1.add(gscaleJLB);
		gscaleJSD = new JSlider(0, 255, 255);
		gscaleJSD.setPreferredSize(new Dimension(150, 25));
		gscaleJSD.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				pattern_panel.saed.grayscale = gscaleJSD.getValue();
				gscaleJLB.setText("Background grayscale = " + gscaleJSD.getValue());
				pattern_panel.saed.makeOperation();
				pattern_panel.repaint();
			}
		});
		jp1.add(gscaleJSD);

		doneJBT = new JButton("Close");
		doneJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel jp2 = new JPanel();
		jp2.add(doneJBT);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(jp1, BorderLayout.CENTER);
		panel.add(jp2, BorderLayout.SOUTH);
		return panel;
	}
}
