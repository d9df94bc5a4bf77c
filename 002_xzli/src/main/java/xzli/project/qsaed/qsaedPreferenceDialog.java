package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

// display options of the image panel and the quantification dialog
public class qsaedPreferenceDialog extends JDialog {

	qsaedQuantificationDialog quantDialog;
	qsaedImagePanel imagePanel;
	JCheckBox imageJCB, vectorsJCB, solidJCB, crosshairJCB, bracketJCB, millerJCB, soundJCB;
	JComboBox<String> fontTypeJCB, fontSizeJCB;
	JTextField maxIndexJTF;

	public qsaedPreferenceDialog(JFrame frame, qsaedQuantificationDialog quantDialog) {
		super(frame);
		setTitle("Display preference");
		this.quantDialog = quantDialog;
		this.imagePanel = quantDialog.imagePanel;
		getContentPane().add(createPanel());
		pack();
		setLocationRelativeTo(null);
		setVisible(false);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	private JPanel createPanel() {
		JPanel showJP = new JPanel(new GridLayout(4, 2));
		showJP.setBorder(new TitledBorder(new EtchedBorder(), "Show"));
		imageJCB = new JCheckBox("Image", imagePanel.showImage);
		vectorsJCB = new JCheckBox("Basic vectors", imagePanel.showBasicVectors);
		solidJCB = new JCheckBox("Solid intensity", imagePanel.showSolid);
		crosshairJCB = new JCheckBox("Crosshair", imagePanel.showCrosshair);
		bracketJCB = new JCheckBox("Brackets", imagePanel.showBracket);
		millerJCB = new JCheckBox("Miller-Bravais (hkil)", imagePanel.showMiller);
		soundJCB = new JCheckBox("Sound", quantDialog.soundBool);
		ActionListener showListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				imagePanel.showImage = imageJCB.isSelected();
				imagePanel.showBasicVectors = vectorsJCB.isSelected();
				imagePanel.showSolid = solidJCB.isSelected();
				imagePanel.showCrosshair = crosshairJCB.isSelected();
				imagePanel.showBracket = bracketJCB.isSelected();
				imagePanel.showMiller = millerJCB.isSelected();
				quantDialog.soundBool = soundJCB.isSelected();
				imagePanel.repaint();
			}
		};
		JCheckBox[] boxes = {imageJCB, vectorsJCB, solidJCB, crosshairJCB, bracketJCB, millerJCB, soundJCB};
		for (JCheckBox box : boxes) {
			box.addActionListener(showListener);
			showJP.add(box);
		}

		JPanel fontJP = new JPanel();
		fontJP.setBorder(new TitledBorder(new EtchedBorder(), "Font"));
		fontTypeJCB = new JComboBox<String>(new String[] {"Helvetica", "Serif", "SansSerif", "Monospaced", "Dialog"});
		fontTypeJCB.setSelectedItem(imagePanel.fontType);
		fontSizeJCB = new JComboBox<String>(new String[] {"10", "12", "14", "16", "18", "20", "24"});
		fontSizeJCB.setSelectedItem("" + imagePanel.fontSize);
		ActionListener fontListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				imagePanel.fontType = (String) fontTypeJCB.getSelectedItem();
				imagePanel.fontSize = Integer.parseInt((String) fontSizeJCB.getSelectedItem());
				imagePanel.repaint();
			}
		};
		fontTypeJCB.addActionListener(fontListener);
		fontSizeJCB.addActionListener(fontListener);
		fontJP.add(fontTypeJCB);
		fontJP.add(fontSizeJCB);

		JPanel otherJP = new JPanel();
		otherJP.setBorder(new TitledBorder(new EtchedBorder(), "Vectors and indices"));
		JButton colorJB = new JButton("Vector color");
		colorJB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color chosen = JColorChooser.showDialog(qsaedPreferenceDialog.this, "Pick Color ", imagePanel.vectors_color);
				if (chosen != null) imagePanel.vectors_color = chosen;
				imagePanel.repaint();
			}
		});
		maxIndexJTF = new JTextField("" + imagePanel.maxIndex, 3);
		maxIndexJTF.setToolTipText("largest |h|, |k| searched");
		maxIndexJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					imagePanel.setMaxIndex(Integer.parseInt(maxIndexJTF.getText().trim()));
				} catch (NumberFormatException ex) {
					maxIndexJTF.setText("" + imagePanel.maxIndex);
				}
				imagePanel.repaint();
			}
		});
		otherJP.add(colorJB);
		otherJP.add(new JLabel("Max. index"));
		otherJP.add(maxIndexJTF);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(showJP, BorderLayout.NORTH);
		panel.add(fontJP, BorderLayout.CENTER);
		panel.add(otherJP, BorderLayout.SOUTH);
		return panel;
	}
}
