/*
 * Non-modal dialog that edits a shared fftDisplayPanel directly; it keeps no state of its own.
 * Each control writes one field of that panel and then asks it to repaint. The slider scales
 * resolution_radius, the radio buttons set mask_selected, the text fields set index_h and index_k,
 * and the check boxes set vector1_bool and vector2_bool. Save hands a file chosen by the user to
 * the panel's saveFFTList on a new thread. Closing only hides the dialog, so the same instance and
 * its control values are reused when it is shown again.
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
import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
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
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * dialog for building array of Fourier transform
 */
public class fftArrayDialog extends JDialog {
	/**
	 * Slider value is a percentage from 1 to 100 of the panel's resolution_maxradius; it starts at
	 * 100, which is the full radius.
	 */
	JSlider resolutionJSD;

	JRadioButton reflection_hJRB;
	JRadioButton reflection_kJRB;
	JTextField vector_hJTF;
	JTextField vector_kJTF;
	JCheckBox array_hJCB;
	JCheckBox array_kJCB;
	JButton saveJBT;
	JButton closeJBT;
	fftDisplayPanel fftPanel;

	/**
	 * The dialog is built hidden and only shown by a later setVisible(true) call, as main does.
	 */
	public fftArrayDialog(JFrame pframe, fftDisplayPanel fftpanel) {
		super(pframe);
		setTitle("Reflection Array");
		this.fftPanel = fftpanel;
		this.setModal(false);

		JPanel tmppanel = this.createPanel(pframe);
		this.getContentPane().add(tmppanel);
		this.pack();
		// Width is fixed at 220 while the height packed from the content is kept.
		this.setSize(220, this.getHeight());
		this.setLocationRelativeTo(null);
		Point poi = this.getLocation();
		// After centering on screen, the dialog is shifted right by half the parent's width, e.g.
		// a centered x of 500 with an 800-wide parent gives x = 900.
		this.setLocation(poi.x + pframe.getWidth() / 2, poi.y);
		this.setVisible(false);
		// DO_NOTHING_ON_CLOSE leaves the close button to the listener below, which hides rather
		// than disposes the dialog.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
				setVisible(false);
			}
		});
	}

	/**
	 * Resolves the name against the package of fftMaskDialog's class; main uses it for the test
	 * frame's icon.
	 */
	private static URL getResource(String res) {
		return fftMaskDialog.class.getResource(res);
	}

	/**
	 * Stacks three sections in a BorderLayout: radius slider on top, basic-vector controls in the
	 * center, and Save/Close buttons at the bottom.
	 */
	public JPanel createPanel(JFrame pframe) {
		GridBagConstraints c = new GridBagConstraints();
		JLabel resolutionJL = new JLabel("Reflection scope");
		resolutionJSD = new JSlider(JSlider.HORIZONTAL, 1, 100, 100);
		resolutionJSD.setPreferredSize(new Dimension(160, 20));
		resolutionJSD.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				// Slider moves only take effect while fftPanel.choice is 2; in any other mode they
				// change nothing on the panel.
				if (fftPanel.choice == 2) {
					JSlider source = (JSlider) e.getSource();
					int value = source.getValue();
					// Example: value 25 with resolution_maxradius 200 gives ratio 0.25 and radius
					// 50; value 1 gives 2.
					double ratio = 1.0 * value / 100;
					fftPanel.resolution_radius = (int) Math.round(fftPanel.resolution_maxradius * ratio);
					fftPanel.repaint();
					fftPanel.display_data();
				}
			}
		});

		JPanel resolutionJP = new JPanel(new GridBagLayout());
		resolutionJP.setBorder(new TitledBorder(new EtchedBorder(),
				"Radius adjustment"));

		c.gridx = 0;
		c.gridy = 0;
		resolutionJP.add(resolutionJL, c);

		c.gridx = 0;
		c.gridy = 1;
		resolutionJP.add(resolutionJSD, c);

		JPanel tmpfirstjp = new JPanel();
		tmpfirstjp.setLayout(new BoxLayout(tmpfirstjp, BoxLayout.Y_AXIS));
		tmpfirstjp.add(resolutionJP);

		// JP: reflection vector, center
		JPanel reflectionJP = new JPanel();
		reflectionJP.setBorder(new TitledBorder(new EtchedBorder(),"Basic vectors"));
		reflectionJP.setLayout(new GridLayout(4, 1));
		
		// The listeners fire only on user clicks, so the initial selection of h does not write
		// mask_selected. Choosing h writes 6 and choosing k writes 7, and the button group keeps
		// the two exclusive.
		reflection_hJRB = new JRadioButton("Vector (h,0), h = ", true);
		reflection_hJRB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (reflection_hJRB.isSelected()) {
					fftPanel.mask_selected = 6;
				}
				fftPanel.repaint();
			}
		});

		reflection_kJRB = new JRadioButton("Vector (0,k), k = ");
		reflection_kJRB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (reflection_kJRB.isSelected()) {
					fftPanel.mask_selected = 7;
				}
				fftPanel.repaint();
			}
		});
		// JRB group
		ButtonGroup columnGroup1 = new ButtonGroup();
		columnGroup1.add(reflection_hJRB);
		columnGroup1.add(reflection_kJRB);
		// JTF vector h
		vector_hJTF = new JTextField("1", 2);
		vector_hJTF.setMaximumSize(new Dimension(30, 20));
		// Pressing Enter on an empty field writes "0", which the document listener then parses, so
		// index_h becomes 0.
		vector_hJTF.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (vector_hJTF.getText().equals("") == true){
					vector_hJTF.setText("0");
				}
			}
		});
		vector_hJTF.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(final DocumentEvent ev) {
			}

			@Override
			public void removeUpdate(final DocumentEvent ev) {
				// A deletion that leaves the field empty or blank skips parsing, so index_h keeps
				// its last value, e.g. clearing "3" leaves it at 3.
				if (new StringTokenizer(vector_hJTF.getText()).hasMoreTokens()) {
					update();
				}
			}

			@Override
			public void insertUpdate(final DocumentEvent ev) {
				update();
			}

			// Only the first whitespace-separated token is used, and the loop body runs once
			// because of the trailing break. A lone "-" maps to -1 so that typing a negative
			// number can begin. "-2" parses to -2, while a token such as "x" shows the warning and
			// leaves index_h unchanged.
			public void update() {
				StringTokenizer st = new StringTokenizer(vector_hJTF.getText());
				while (true) {
					try {
						String token = st.nextToken();
						if (token.equals("-")) {
							fftPanel.index_h = -1;
						} else {
							fftPanel.index_h = Integer.parseInt(token);
						}
						fftPanel.repaint();
					} catch (NumberFormatException e) {
						warningDialog();
					}
					break;
				}
			}
		});

		// JTF vector k
		vector_kJTF = new JTextField("1", 2);
		vector_kJTF.setMaximumSize(new Dimension(30, 20));
		vector_kJTF.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (vector_kJTF.getText().equals("") == true){
					vector_kJTF.setText("0");
				}
			}
		});
		vector_kJTF.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(final DocumentEvent ev) {
			}

			@Override
			public void removeUpdate(final DocumentEvent ev) {
				if (new StringTokenizer(vector_kJTF.getText()).hasMoreTokens()) {
					update();
				}
			}

			@Override
			public void insertUpdate(final DocumentEvent ev) {
				update();
			}

			public void update() {
				StringTokenizer st = new StringTokenizer(vector_kJTF.getText());
				while (true) {
					try {
						String token = st.nextToken();
						if (token.equals("-")) {
							fftPanel.index_k = -1;
						} else {
							fftPanel.index_k = Integer.parseInt(token);
						}
						fftPanel.repaint();
					} catch (NumberFormatException e) {
						warningDialog();
					}
					break;
				}
			}
		});

		// JCB vector1            
		array_hJCB = new JCheckBox("Reflection h array", true);
		array_hJCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fftPanel.vector1_bool = true;
				} else {
					fftPanel.vector1_bool = false;
				}
				fftPanel.repaint();
			}
		});
		
		// JCB vector2
		array_kJCB = new JCheckBox("Reflection k array");
		array_kJCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fftPanel.vector2_bool = true;
				} else {
					fftPanel.vector2_bool = false;
				}
				fftPanel.repaint();
			}
		});

		// Fills the four GridLayout rows in order: h vector row, h array box, k vector row, k
		// array box.
		JPanel firstJP1 = new JPanel();
		firstJP1.setLayout(new BoxLayout(firstJP1, BoxLayout.X_AXIS));
		firstJP1.add(reflection_hJRB);
		firstJP1.add(vector_hJTF);
		reflectionJP.add(firstJP1);

		JPanel secondJP1 = new JPanel();
		secondJP1.add(array_hJCB);
		reflectionJP.add(secondJP1);

		JPanel firstJP2 = new JPanel();
		firstJP2.setLayout(new BoxLayout(firstJP2, BoxLayout.X_AXIS));
		firstJP2.add(reflection_kJRB);
		firstJP2.add(vector_kJTF);
		reflectionJP.add(firstJP2);

		JPanel secondJP2 = new JPanel();
		secondJP2.add(array_kJCB);
		reflectionJP.add(secondJP2);

		// wrap reflectionJP in a vertical box
		JPanel tmpJP3 = new JPanel();
		tmpJP3.setLayout(new BoxLayout(tmpJP3, BoxLayout.Y_AXIS));
		tmpJP3.add(reflectionJP);
		// JP end : reflection vector, center
		
		// button JP begin
		JPanel submitJP = new JPanel();
		saveJBT = new JButton("Save");
		saveJBT.setPreferredSize(new Dimension(75, 25));
		saveJBT.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				/* default to the ../results folder */
				JFileChooser fileChooser = new JFileChooser(new File("../results"));

				String fileName = new String("fftdata.txt");

				fileChooser.setSelectedFile(new File(fileName));

				fileChooser.setFileFilter(new FileNameExtensionFilter("TXT/txt ASCII", "txt"));

				JFrame tmpframe = new JFrame();
				tmpframe.setAlwaysOnTop(true);
				tmpframe.setIconImage(new ImageIcon(fftQuantDialog.class.getResource("emipa24.png")).getImage());
				if (fileChooser.showSaveDialog(tmpframe) != JFileChooser.APPROVE_OPTION) {
					return;
				}
				// The file is passed to saveFFTList on a new thread, so this handler returns at
				// once instead of waiting for the write.
				Thread fftSaveThread = new Thread() {
					@Override
					public void run() {
						File file = fileChooser.getSelectedFile();
						fftPanel.saveFFTList(file);
					}
				};
				fftSaveThread.start();
			}
		});
		submitJP.add(saveJBT);

		closeJBT = new JButton("Close");
		closeJBT.setPreferredSize(new Dimension(75, 25));
		closeJBT.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Hides like the window close button, so all control values remain for the next
				// showing.
				setVisible(false);
			}
		});
		submitJP.add(closeJBT);

		//final panel begin
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(tmpfirstjp, BorderLayout.PAGE_START);
		panel.add(tmpJP3, BorderLayout.CENTER);
		panel.add(submitJP, BorderLayout.PAGE_END);

		return panel;
	}

	private void warningDialog() {
		// A null parent places the warning relative to the screen rather than this dialog.
		JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING", JOptionPane.WARNING_MESSAGE);

	}

	/**
	 * Standalone launch with a fresh fftDisplayPanel. The parent frame is never shown; it only
	 * supplies the icon and the width used for positioning.
	 */
	public static void main(String args[]) {
		JFrame testFrame = new JFrame();
		ImageIcon icon = new ImageIcon(getResource("emipa.gif"));
		testFrame.setIconImage(icon.getImage());
		fftDisplayPanel fftDisplayPanel = new fftDisplayPanel();

		fftArrayDialog dlg = new fftArrayDialog(testFrame, fftDisplayPanel);
		dlg.setVisible(true);
	}
}
