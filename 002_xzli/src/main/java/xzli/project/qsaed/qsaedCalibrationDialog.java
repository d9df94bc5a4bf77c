/*
 * A non-modal dialog calibrates the image scale. A text field holds the scale bar label in 1/nm
 * and a slider from 10 to 400 (start 100) sets the bar length in pixels. Each label edit or slider
 * move recomputes imagePanel.pixelnm, then barNumber and barLength, and repaints the panel. A
 * checkbox toggles the panel's ring_bool flag. Both "Done" and the window close only hide the
 * dialog, so its fields keep their values for the next showing.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class qsaedCalibrationDialog extends JDialog {

	JTextField scalebarJTF; // text field for the label of the scale bar
	JLabel nmJLB, pxJLB;
	JCheckBox showJCB;
	JButton closeJBT;
	qsaedImagePanel imagePanel;

    DecimalFormat myFormatter = new DecimalFormat("##.##");
	JTextField lengthJTF;
	JSlider lengthJSL;

    public qsaedCalibrationDialog(JFrame parent, qsaedImagePanel imagePanel) {
        super(parent);

		setTitle("Scale Calibration");

		this.imagePanel = imagePanel;
        setModal(false);
		getContentPane().add(createPanel());

		pack();
		// The width is fixed at 220 while the packed height gets 10 extra pixels.
		setSize(220, getHeight()+10);
		// The x position is half the screen width minus 580, so on a screen narrower than 1160
		// pixels it is negative.
		setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2-300-280, 50);
		setVisible(false);

		// setting default window close operation to "do nothing"
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Closing only hides the dialog, so the same instance and its field values can be shown
        // again.
        addWindowListener(new java.awt.event.WindowAdapter() {
           public void windowClosing(WindowEvent e) {
             setVisible(false);
           }
        });
	}

	/**
	 * The lookup is relative to qsaedScaleBarDialog's class, not this one.
	 */
	private static URL getResource(String fileName) {
		URL url = qsaedScaleBarDialog.class.getResource(fileName);
		return url;
	}


    public JPanel createPanel() {

		// ---------- Insert match circle
		JPanel jPanel1 = new JPanel();
		// The box starts unchecked but does not set ring_bool, so the panel keeps whatever flag it
		// already had until the first click.
		showJCB = new JCheckBox("Show the match circle", false);
		showJCB.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
		   	if (showJCB.isSelected()) {
	   			imagePanel.ring_bool = true;
	   		} else {
				imagePanel.ring_bool = false;
	   		}
			imagePanel.repaint();
           		}
         	});

		jPanel1.add(showJCB);

		// Main Panel
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// ---------- the label of the scale bar, number of scale bar to be inserted
		scalebarJTF = new JTextField("2", 4); // initial value
		scalebarJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {}
			public void removeUpdate(DocumentEvent e) {
				// Clearing the field during an edit leaves the text empty, and this skip keeps
				// that from raising the warning. Insertions have no such check.
				if (!scalebarJTF.getText().equals("")) update();
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			public void update() {
				try{
					// For example, a length of 100 px, resize 2 and label 2 give pixelnm = 100 /
					// (2*2) = 25. lengthJTF is created further down, but this listener only runs
					// after createPanel has returned, so the field exists by then.
					imagePanel.pixelnm = Double.parseDouble(lengthJTF.getText())/(imagePanel.saed.paramCurr.resize*Double.parseDouble(scalebarJTF.getText()));
					imagePanel.barNumber = Integer.parseInt(scalebarJTF.getText());
					imagePanel.barLength = setBarLength(imagePanel.barNumber);
					imagePanel.repaint();
				} catch ( NumberFormatException n) {
				// A label like "2.5" passes parseDouble above but fails parseInt, so pixelnm is
				// already updated while barNumber and barLength keep their old values.
				warningDialog();
				}
			}
		});

		nmJLB = new JLabel("1 / nm");

		JPanel ratioPanel = new JPanel();
		ratioPanel.setBorder(new TitledBorder(new EtchedBorder(), "Label of the scale bar"));
		ratioPanel.add(scalebarJTF);
		ratioPanel.add(nmJLB);

		// ---------- the length of the scale bar
		JPanel lengthPanel = new JPanel();
		lengthPanel.setBorder(new TitledBorder(new EtchedBorder(), "Length of the scale bar"));
		lengthPanel.setLayout(new BoxLayout(lengthPanel, BoxLayout.Y_AXIS));

		pxJLB = new JLabel(" pixel ");

		lengthJSL = new JSlider(SwingConstants.HORIZONTAL, 10, 400, 100);
        lengthJSL.setPreferredSize(new Dimension(getWidth()-50, 20));

		// initial value of lengthJTF
		lengthJTF = new JTextField("100", 4);
		// Only the slider changes this field, which keeps its text a valid integer for the parse
		// below.
		lengthJTF.setEditable(false);

		lengthJSL.addChangeListener(new ChangeListener() {
              public void stateChanged(ChangeEvent e) {
	              JSlider source = (JSlider)e.getSource();
				int value = source.getValue();

				// The text is set first because the scale computation below parses it rather than
				// using value.
				lengthJTF.setText("" + value);

				// update scale factor
				imagePanel.pixelnm = Double.parseDouble(lengthJTF.getText())/(imagePanel.saed.paramCurr.resize*Double.parseDouble(scalebarJTF.getText()));
				imagePanel.barNumber = Integer.parseInt(scalebarJTF.getText());
				imagePanel.barLength = setBarLength(imagePanel.barNumber);
				imagePanel.repaint();
              }
            });

		JPanel lengthSet = new JPanel();

		lengthSet.add(lengthJTF);
		lengthSet.add(pxJLB);

		lengthPanel.add(lengthSet);
		lengthPanel.add(lengthJSL);

		panel.add(ratioPanel);
		panel.add(lengthPanel);

		JPanel closePanel = new JPanel();
		closeJBT = new JButton("Done");
		closeJBT.setToolTipText("Set up the scale factor");
		closeJBT.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		closePanel.add(closeJBT);

		// Main viewpanel
		JPanel viewPanel = new JPanel();
		viewPanel.setLayout(new BorderLayout());
		viewPanel.add(jPanel1, BorderLayout.NORTH);

		viewPanel.add(panel, BorderLayout.CENTER);

		viewPanel.add(closePanel, BorderLayout.SOUTH);

        return viewPanel;
    }

	/**
	 * The result is computed and returned, and no field is set here. With barNumber 2, pixelnm 25
	 * and resize 2, it gives round(2*25*2) = 100, which equals the slider value that produced
	 * pixelnm.
	 */
	public int setBarLength(int barNumber) {
		int barLength = (int)Math.round(barNumber*imagePanel.pixelnm*imagePanel.saed.paramCurr.resize);

		return barLength;
	}

	private void warningDialog() {
		// With a null parent the message is centred on the screen. It uses the information icon
		// despite its title.
		JOptionPane.showMessageDialog(null,"Input format is incorrect  ! ", "WARNING", JOptionPane.INFORMATION_MESSAGE);
	}

	// for debug
	public static void main(String args[]) {
		// Builds the dialog with a null image panel, which is enough to show the layout.
		JFrame framT = new JFrame();

        framT.setIconImage(new ImageIcon(qsaedCalibrationDialog.getResource("qsaed.gif")).getImage());

        qsaedCalibrationDialog scaleDialog = new qsaedCalibrationDialog(framT, null);

        scaleDialog.setVisible(true);
    }

}
