/*
 * Builds a non-modal tool window whose controls write straight into public fields of the
 * fftDisplayPanel given to the constructor, then repaint that panel so it redraws with the new
 * settings. The resolution slider sets resolution_radius. The two radio buttons pick mask_selected
 * 5 or 6. The text fields parse integers into index_h and index_k, and the check boxes toggle
 * vector1_bool and vector2_bool. Closing only hides the window, so one instance and its control
 * values are reused each time it is shown again.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class fftVectorDialog extends JDialog {

	JSlider resolutionJSD;
	JSlider reflectionJSD;
	JRadioButton reflection_hJRB, reflection_kJRB;
	JTextField vector_hJTF, vector_kJTF;
	JCheckBox array_hJCB, array_kJCB;
	JButton closeJBT;
	fftDisplayPanel fftPanel;

	public fftVectorDialog(JFrame frame, fftDisplayPanel emipaPanel) {
		super(frame);
		this.setTitle("Reflection Array");
		this.fftPanel = emipaPanel;
		this.setModal(false);
		this.getContentPane().add(this.createPanel(frame));
		this.pack();
		// Keeps the height that pack computed but forces the width to 220 px.
		this.setSize(220, this.getHeight());
		this.setLocationRelativeTo(null);
		Point lo = this.getLocation();
		// Starts from the screen-centred position, then shifts right by half the owner frame's
		// width and down by half the dialog's height; with an 800 px frame the dialog moves 400 px
		// right of centre.
		this.setLocation(lo.x + frame.getWidth() / 2, lo.y + this.getHeight() / 2);

		this.setVisible(false);
		// The window close button is routed to the listener below, which hides the dialog instead
		// of disposing it.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				fftVectorDialog.this.setVisible(false);
			}
		});
	}

	/**
	 * Resolves the name relative to the package of the fftMaskDialog class.
	 */
	private static URL getResource(String res) {
		return fftMaskDialog.class.getResource(res);
	}

	/**
	 * Assembles the slider block at the top, the vector block in the centre and the Close button
	 * at the bottom; listeners are wired here, so the panel fields change only when the user acts,
	 * not when the controls are built.
	 */
	public JPanel createPanel(JFrame frame) {
		GridBagConstraints bc = new GridBagConstraints();

		// Resolution and reflection radius
		// Resolution slider
		JLabel resolutionJLB = new JLabel("Resolution radius");
		resolutionJSD = new JSlider(JSlider.HORIZONTAL, 10, 600, 200);
		resolutionJSD.setPreferredSize(new Dimension(160, 20));
		// Fires repeatedly while the knob is dragged, so the panel repaints at every intermediate
		// radius in the 10 to 600 range.
		resolutionJSD.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				int f = ((JSlider) ce.getSource()).getValue();
				fftVectorDialog.this.fftPanel.resolution_radius = f;
				fftVectorDialog.this.fftPanel.repaint();
			}
		});

		// Reflection Slider
		JLabel reflectionJLB = new JLabel("Reflection radius");
		reflectionJSD = new JSlider(JSlider.HORIZONTAL, 1, 100, 50);
		reflectionJSD.setPreferredSize(new Dimension(160, 20));
		reflectionJSD.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				int f = ((JSlider) ce.getSource()).getValue();
			}
		});

		JPanel slider = new JPanel(new GridBagLayout());
		slider.setBorder(new TitledBorder(new EtchedBorder(), ""));
		bc.gridx = 0;
		bc.gridy = 0;
		slider.add(resolutionJLB, bc);
		bc.gridx = 0;
		bc.gridy = 1;
		slider.add(resolutionJSD, bc);
		bc.gridx = 0;
		bc.gridy = 2;
		slider.add(reflectionJLB, bc);
		bc.gridx = 0;
		bc.gridy = 3;
		slider.add(reflectionJSD, bc);
		JPanel sliderJPC = new JPanel();
		sliderJPC.setLayout(new BoxLayout(sliderJPC, BoxLayout.Y_AXIS));
		sliderJPC.add(slider);

		// vector option
		JPanel vectorPanel = new JPanel();
		vectorPanel.setBorder(new TitledBorder(new EtchedBorder(), ""));
		vectorPanel.setLayout(new GridLayout(4, 1));

		// Starts selected, but mask_selected is written only when a button is clicked, so the
		// panel keeps its own initial value until then.
		reflection_hJRB = new JRadioButton("Vector (h,0), h = ", true);
		reflection_hJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (reflection_hJRB.isSelected()) {
					fftPanel.mask_selected = 5;
				}
				fftPanel.repaint();
			}
		});

		reflection_kJRB = new JRadioButton("Vector (0,k), k = ");
		reflection_kJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (reflection_kJRB.isSelected()) {
					fftPanel.mask_selected = 6;
				}
				fftPanel.repaint();
			}
		});

		// radiobutton group
		ButtonGroup group = new ButtonGroup();
		group.add(reflection_hJRB);
		group.add(reflection_kJRB);

		vector_hJTF = new JTextField("1", 2);
		vector_hJTF.setMaximumSize(new Dimension(30, 20));
		// Each keystroke fires its own event, so typing "12" first sets index_h to 1 and repaints,
		// then sets it to 12 and repaints again.
		vector_hJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent arg0) {
			}

			public void removeUpdate(DocumentEvent arg0) {
				// A blank field is not parsed, so clearing the text leaves the last index_h in the
				// panel.
				if (vector_hJTF.getText().trim().length() > 0) {
					this.update();
				}
			}

			public void insertUpdate(DocumentEvent arg0) {

				this.update();
			}

			public void update() {

				// Only the first whitespace-separated token is read; for " 3 7" index_h becomes 3.
				StringTokenizer read_text = new StringTokenizer(vector_hJTF.getText());

				try {

					int temp_value = Integer.parseInt(read_text.nextToken());
					fftPanel.index_h = temp_value;
					fftPanel.repaint();
				} catch (NumberFormatException e) {
					warningDialog();
				}
			}

		});

		vector_kJTF = new JTextField("1", 2);
		vector_kJTF.setMaximumSize(new Dimension(30, 20));
		vector_kJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent arg0) {
			}

			public void removeUpdate(DocumentEvent arg0) {
				// Same blank-field rule as the h field; the last index_k stays in effect.
				if (vector_kJTF.getText().trim().length() > 0) {
					this.update();
				}
			}

			public void insertUpdate(DocumentEvent arg0) {

				this.update();
			}

			public void update() {

				StringTokenizer read_text = new StringTokenizer(vector_kJTF.getText());

				try {

					int temp_value = Integer.parseInt(read_text.nextToken());
					fftPanel.index_k = temp_value;
					fftPanel.repaint();
				} catch (NumberFormatException e) {
					warningDialog();
				}
			}

		});

		array_hJCB = new JCheckBox("Reflection h array", true);
		array_hJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ite) {
				// The listener fires only on a state change, so the initial checked state is not
				// pushed to vector1_bool at construction.
				if (ite.getStateChange() == ItemEvent.SELECTED) {
					fftPanel.vector1_bool = true;
				} else {
					fftPanel.vector1_bool = false;
				}
				fftPanel.repaint();

			}
		});
		array_kJCB = new JCheckBox("Reflection k array", true);
		array_kJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ite) {
				if (ite.getStateChange() == ItemEvent.SELECTED) {
					fftPanel.vector2_bool = true;
				} else {
					fftPanel.vector2_bool = false;
				}
				fftPanel.repaint();

			}
		});

		// Rows are added in the GridLayout's fixed order: h vector, h array, k vector, k array.
		JPanel reflection_h = new JPanel();
		reflection_h.setLayout(new BoxLayout(reflection_h, BoxLayout.X_AXIS));
		reflection_h.add(reflection_hJRB);
		reflection_h.add(vector_hJTF);
		vectorPanel.add(reflection_h);

		JPanel array1 = new JPanel();
		array1.add(array_hJCB);
		vectorPanel.add(array1);

		JPanel reflection_k = new JPanel();
		reflection_k.setLayout(new BoxLayout(reflection_k, BoxLayout.X_AXIS));
		reflection_k.add(reflection_kJRB);
		reflection_k.add(vector_kJTF);
		vectorPanel.add(reflection_k);

		JPanel array2 = new JPanel();
		array2.add(array_kJCB);
		vectorPanel.add(array2);

		JPanel vectorJPC = new JPanel();
		vectorJPC.setLayout(new BoxLayout(vectorJPC, BoxLayout.Y_AXIS));
		vectorJPC.add(vectorPanel);

		JPanel closeJPC = new JPanel();
		closeJBT = new JButton("Close");
		closeJBT.setPreferredSize(new Dimension(75, 25));
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides rather than disposes, matching the window close behaviour.
				fftVectorDialog.this.setVisible(false);
			}
		});
		closeJPC.add(closeJBT);

		JPanel mainJPC = new JPanel();
		mainJPC.setLayout(new BorderLayout());
		mainJPC.add(sliderJPC, BorderLayout.PAGE_START);
		mainJPC.add(vectorJPC, BorderLayout.CENTER);
		mainJPC.add(closeJPC, BorderLayout.PAGE_END);

		return mainJPC;
	}

	private void warningDialog() {
		// Message type 2 is JOptionPane.WARNING_MESSAGE; a null parent centres the box on the
		// screen.
		JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING", 2);

	}

	/**
	 * Launches the dialog on its own with a fresh panel; the frame serves only as owner and icon
	 * holder and is never made visible.
	 */
	public static void main(String args[]) {
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(getResource("emipa.gif")).getImage());
		fftDisplayPanel emipaPanel = new fftDisplayPanel();
		fftVectorDialog fftJD = new fftVectorDialog(frame, emipaPanel);
		fftJD.setVisible(true);
	}
}
