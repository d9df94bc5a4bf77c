/*
 * Builds a non-modal dialog holding two linked controls, a resize factor and a rotation angle,
 * each shown as an integer slider paired with a decimal spinner. Listeners on each slider write
 * the scaled value into the spinner model, and listeners on each model write it back to the
 * slider, so both stay in step. The sliders and models are public so other code can read or
 * observe them. Closing the window only hides it, so the dialog keeps its values and can be shown
 * again.
 */
package xzli.project.qsaed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// image operation dialog

@SuppressWarnings("serial")
public class qsaed_image_dialog extends JDialog {
	public JSlider resizeSlider, rotateSlider;
	JLabel resizeLabel, rotateLabel;
	public SpinnerNumberModel resizeModel, rotateModel;
	JSpinner resizeSpinner, rotateSpinner;

	DecimalFormat myFormatter = new DecimalFormat("##.###");

	public qsaed_image_dialog(JFrame parent) {
		super(parent);
		setTitle("Image operation");
		setModal(false);

		getContentPane().add(createPanel());

		setSize(280, 180);
		// Centres the dialog horizontally on the screen, then shifts it 150 pixels left, 50 pixels
		// from the top.
		setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2 - 150, 50);
		setVisible(false);
		// The close button must not dispose the dialog; the listener below hides it instead.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	private static URL getResource(String key) {
		final URL url = qsaed_image_dialog.class.getResource(key);
		return url;
	}

	public JPanel createPanel() {
		JPanel contents = new JPanel();
		contents.setBorder(new TitledBorder(new EtchedBorder(), ""));
		contents.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.weightx = 0.9;

		resizeLabel = new JLabel(" Image resize", new ImageIcon(getResource("resize.gif")), SwingConstants.CENTER);
		resizeSlider = new JSlider(SwingConstants.HORIZONTAL, 5, 200, 50);
		resizeSlider.setPreferredSize(new Dimension(100, 20));

		resizeSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider slider = (JSlider) e.getSource();
				// The slider works in fiftieths, so 5..200 maps onto the spinner's 0.1..4.0 range;
				// for example, 75 gives 1.5.
				double sld = slider.getValue() / 50.0;

				resizeModel.setValue(sld);
			}
		});

		// The default factor 1.0 matches the slider's start value 50, so the two controls begin in
		// agreement.
		resizeModel = new SpinnerNumberModel(1., 0.1, 4., .1);
		resizeSpinner = new JSpinner(resizeModel);
		resizeSpinner.setPreferredSize(new Dimension(50, 20));

		resizeModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				double spn = resizeModel.getNumber().doubleValue();
				// Back-conversion with rounding; the updates stop bouncing because each model
				// fires only when its value actually changes.
				resizeSlider.setValue((int) Math.round(spn * 50));
			}
		});

		rotateLabel = new JLabel(" Image rotate", new ImageIcon(getResource("rotate.gif")), SwingConstants.CENTER);
		// Tenths of a degree, so -1800..1800 covers -180..180 at the spinner's 0.1 step.
		rotateSlider = new JSlider(SwingConstants.HORIZONTAL, -1800, 1800, 0);
		rotateSlider.setPreferredSize(new Dimension(100, 20));

		rotateSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider slider = (JSlider) e.getSource();
				double sld = slider.getValue() / 10.0;

				rotateModel.setValue(sld);
			}
		});

		rotateModel = new SpinnerNumberModel(0.0, -180.0, 180., 0.1);
		rotateSpinner = new JSpinner(rotateModel);
		rotateSpinner.setPreferredSize(new Dimension(50, 20));

		rotateModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				double spn = rotateModel.getNumber().doubleValue();
				rotateSlider.setValue((int) Math.round(spn * 10));
			}
		});

		// Each label spans all three columns, each slider takes two, and its spinner sits in the
		// third.
		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;
		contents.add(resizeLabel, gbc);

		gbc.gridwidth = 2;
		gbc.gridx = 0;
		gbc.gridy = 1;
		contents.add(resizeSlider, gbc);

		gbc.gridwidth = 1;
		gbc.gridx = 2;
		gbc.gridy = 1;
		contents.add(resizeSpinner, gbc);

		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 2;
		contents.add(rotateLabel, gbc);

		gbc.gridwidth = 2;
		gbc.gridx = 0;
		gbc.gridy = 3;
		contents.add(rotateSlider, gbc);

		gbc.gridwidth = 1;
		gbc.gridx = 2;
		gbc.gridy = 3;
		contents.add(rotateSpinner, gbc);

		return contents;
	}

	/**
	 * Standalone launcher for viewing the dialog with a frame icon.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		Image ico;

		ico = new ImageIcon(getResource("saed.gif")).getImage();
		frame.setIconImage(ico);

		qsaed_image_dialog imo = new qsaed_image_dialog(frame);
		imo.setVisible(true);
	}
}
