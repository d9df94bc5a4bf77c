/*
 * Builds a non-modal Swing tool window for editing the zone-axis label drawn by a qsaedImagePanel.
 * The window has fields for three integer indices and an x/y shift, four corner buttons, four font
 * combos and a Hide box. Every control writes its value straight into imagePanel.zoneaxis and then
 * calls imagePanel.repaint(), so the panel's own painting reads the result. The constructor calls
 * createPanel before it stores imagePanel. This works because the listeners read the field only
 * when an event fires. Closing the window only hides it.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class qsaedZoneAxisDialog extends JDialog {
	int dialog_w;
	int dialog_h;
	qsaedImagePanel imagePanel;

	/**
	 * Fields for the three zone-axis indices and the two shift offsets. Each field's document
	 * listener parses the text on every keystroke and stores the integer in imagePanel.zoneaxis.
	 */
	JTextField uJTF;
	JTextField vJTF;
	JTextField wJTF;
	JTextField xJTF;
	JTextField yJTF;

	/**
	 * Corner selectors. The chosen button shows the icon without the 'w' suffix and sets
	 * zoneaxis.position to 1 for top-left, 2 for low-left, 3 for low-right or 4 for top-right.
	 */
	JRadioButton TopLeftJRB;
	JRadioButton TopRightJRB;
	JRadioButton LowLeftJRB;
	JRadioButton LowRightJRB;

	/**
	 * Face names offered in the combo. The selected string itself is stored as zoneaxis.type.
	 */
	final String fontfaceData[] = { "TimesRoman", "Helvetica", "Courier", "Serif", "SansSerif", "Monospaced" };
	JComboBox<String> fontfaceCombo;
	String chosenFontface;
	final String fontstyleData[] = { "Plain", "Italic", "Bold" };
	JComboBox<String> fontstyleCombo;
	String chosenFontstyle;
	/**
	 * Parallel to fontstyleData: the style combo's selected index picks the Font constant here, so
	 * both arrays must keep the same order and length.
	 */
	final int styleArray[] = { Font.PLAIN, Font.ITALIC, Font.BOLD };
	final String fontsizeData[] = { "12", "16", "20", "24", "28", "32", "36", "40", "44", "48" };
	JComboBox<String> fontsizeCombo;
	String chosenFontsize;
	final String fontcolorData[] = { "White", "Black", "Red", "Blue", "Green" };
	JComboBox<String> fontcolorCombo;
	String chosenFontcolor;
	/**
	 * Parallel to fontcolorData by index, so both arrays must keep the same order and length.
	 */
	final Color colorArray[] = { Color.white, Color.black, Color.red, Color.blue, Color.green };

	JCheckBox hideJCB;
	JButton closeBtn;

	DecimalFormat myFormatter = new DecimalFormat("##.##");
	JFrame frame;

	/**
	 * The combos are created before createPanel because createPanel configures them and lays them
	 * out.
	 */
	public qsaedZoneAxisDialog(JFrame frame, qsaedImagePanel imagePanel) {
		super(frame);
		this.frame=frame;
		setTitle("Zoneaxis Tool");
		fontfaceCombo = new JComboBox<String>(fontfaceData);
		fontstyleCombo = new JComboBox<String>(fontstyleData);
		fontsizeCombo = new JComboBox<String>(fontsizeData);
		fontcolorCombo = new JComboBox<String>(fontcolorData);
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		// Keeps the packed height plus 10 pixels but fixes the width at 230.
		setSize(230, getHeight() + 10);
		this.imagePanel = imagePanel;

		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		int screenWidth = (int) screenSize.getWidth();
		int screenHeight = (int) screenSize.getHeight();
		// Places the dialog right of screen centre. On a 1920x1080 screen, x = (1920+770)/2 = 1345
		// and y = (1080-800)/2 = 140.
		setLocation((screenWidth + 800 - 30) / 2, (screenHeight - 800) / 2);

		setVisible(false);
		// Together with the listener below, closing only hides the dialog, so the same instance
		// and its widget state can be shown again.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {

				qsaedZoneAxisDialog.this.setVisible(false);
			}
		});
	}

	/**
	 * Resolves icon names relative to the package of qsaedScaleBarDialog, not this class.
	 */
	private URL getResource(String url) {
		return qsaedScaleBarDialog.class.getResource(url);
	}
	

	/**
	 * Stacks three sections (indices, position, font) above a row holding the Hide box and the
	 * Close button. Every listener built here writes to imagePanel.zoneaxis and then repaints.
	 */
	private JPanel createPanel() {

		GridBagConstraints c = new GridBagConstraints();
		JPanel p0 = new JPanel(new GridBagLayout());
		uJTF = new JTextField("0", 2);
		uJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Pressing Enter in an empty field puts back 0. The resulting insert event then
				// stores 0 in the model.
				if (uJTF.getText().equals("")) {
					uJTF.setText("0");
				}
			}
		});
		uJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void removeUpdate(DocumentEvent e) {
				// Deleting down to an empty field does not touch the model, so the last parsed
				// value stays until new text arrives.
				if (!uJTF.getText().equals("")) {
					update();
				}
			}

			public void insertUpdate(DocumentEvent e) {
				update();
			}

			public void update() {
				try {
					// A lone minus sign is the first keystroke of a negative number. Storing -1
					// avoids a warning while typing, and the next digit replaces it; for example,
					// '-3' then parses to -3.
					if(uJTF.getText().equals("-")){
						imagePanel.zoneaxis.u=-1;
					}else{
					imagePanel.zoneaxis.u = Integer.parseInt(uJTF.getText());
					}
					imagePanel.repaint();
				} catch (NumberFormatException ex) {
					warningDialog();
				}
			}
		});

		vJTF = new JTextField("0", 2);
		vJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (vJTF.getText().equals("")) {
					vJTF.setText("0");
				}
			}
		});
		vJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void removeUpdate(DocumentEvent e) {
				if (!vJTF.getText().equals("")) {
					update();
				}
			}

			public void insertUpdate(DocumentEvent e) {
				update();
			}

			public void update() {
				try {
					if(vJTF.getText().equals("-")){
						imagePanel.zoneaxis.v=-1;
					}else{
					imagePanel.zoneaxis.v = Integer.parseInt(vJTF.getText());
					}
					imagePanel.repaint();

				} catch (NumberFormatException ex) {
					warningDialog();
				}

			}
		});

		// w starts at 1, so the default axis is 0 0 1, yet Enter on an empty w field still
		// restores 0 like the others.
		wJTF = new JTextField("1", 2);
		wJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (wJTF.getText().equals("")) {
					wJTF.setText("0");
				}
			}
		});
		wJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void removeUpdate(DocumentEvent e) {
				if (!wJTF.getText().equals("")) {
					update();
				}
			}

			public void insertUpdate(DocumentEvent e) {
				update();
			}

			public void update() {
				try {
					if(wJTF.getText().equals("-")){
						imagePanel.zoneaxis.w=-1;
					}else{
					imagePanel.zoneaxis.w = Integer.parseInt(wJTF.getText());
					}
					imagePanel.repaint();

				} catch (NumberFormatException ex) {
					warningDialog();
				}

			}
		});

		// Row 0 alternates label and field across columns 0 to 5.
		c.insets = new Insets(1, 2, 1, 2);
		c.gridx = 0;
		c.gridy = 0;
		p0.add(new JLabel(" u = "), c);
		c.gridx = 1;
		c.gridy = 0;
		p0.add(uJTF, c);
		c.gridx = 2;
		c.gridy = 0;
		p0.add(new JLabel(" v = "), c);
		c.gridx = 3;
		c.gridy = 0;
		p0.add(vJTF, c);
		c.gridx = 4;
		c.gridy = 0;
		p0.add(new JLabel(" w = "), c);
		c.gridx = 5;
		c.gridy = 0;
		p0.add(wJTF, c);

		xJTF = new JTextField("0", 3);
		xJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (xJTF.getText().equals("")) {
					xJTF.setText("0");
				}
			}
		});
		xJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void removeUpdate(DocumentEvent e) {
				if (!xJTF.getText().equals("")) {
					update();
				}
			}

			public void insertUpdate(DocumentEvent e) {
				update();
			}

			// Follows the same rules as the index fields (lone minus gives -1, empty text is
			// skipped), but the result goes to the shift point.
			public void update() {
				try {
					String str = xJTF.getText();
					if(str.equals("-")){
						imagePanel.zoneaxis.shift.x=-1;
					}else{
					imagePanel.zoneaxis.shift.x = Integer.parseInt(str);
					}
					imagePanel.repaint();

				} catch (NumberFormatException ex) {
					warningDialog();
				}

			}
		});

		yJTF = new JTextField("0", 3);
		yJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (yJTF.getText().equals("")) {
					yJTF.setText("0");
				}
			}
		});
		yJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void removeUpdate(DocumentEvent e) {
				if (!yJTF.getText().equals("")) {
					update();
				}
			}

			public void insertUpdate(DocumentEvent e) {
				update();
			}

			public void update() {
				try {
					String str = yJTF.getText();
					if(str.equals("-")){
						imagePanel.zoneaxis.shift.y=-1;
					}else{
					imagePanel.zoneaxis.shift.y = Integer.parseInt(str);
					}
					imagePanel.repaint();

				} catch (NumberFormatException ex) {
					warningDialog();
				}

			}
		});

		// The other three corners start with their 'w' icons, and top-right starts with its
		// highlighted icon and selected, marking it as the initial choice.
		TopLeftJRB = new JRadioButton(new ImageIcon(getResource("top_left18w.png")));
		TopLeftJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// resetJRB gives every button its 'w' icon first, so only the clicked corner ends
				// up highlighted.
				resetJRB();
				TopLeftJRB.setIcon(new ImageIcon(getResource("top_left18.png")));
				imagePanel.zoneaxis.position = 1;
				imagePanel.repaint();
			}
		});

		LowLeftJRB = new JRadioButton(new ImageIcon(getResource("low_left18w.png")));
		LowLeftJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetJRB();
				LowLeftJRB.setIcon(new ImageIcon(getResource("low_left18.png")));
				imagePanel.zoneaxis.position = 2;
				imagePanel.repaint();
			}
		});
		LowRightJRB = new JRadioButton(new ImageIcon(getResource("low_right18w.png")));
		LowRightJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetJRB();
				LowRightJRB.setIcon(new ImageIcon(getResource("low_right18.png")));
				imagePanel.zoneaxis.position = 3;
				imagePanel.repaint();
			}
		});
		TopRightJRB = new JRadioButton(new ImageIcon(getResource("top_right18.png")), true);
		TopRightJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetJRB();
				TopRightJRB.setIcon(new ImageIcon(getResource("top_right18.png")));
				imagePanel.zoneaxis.position = 4;
				imagePanel.repaint();
			}
		});

		GridBagConstraints c1 = new GridBagConstraints();
		JPanel p1 = new JPanel(new GridBagLayout());
		p1.setBorder(new TitledBorder(new EtchedBorder(), "Position"));

		c1.gridwidth = 1;
		c1.insets = new Insets(1, 3, 1, 2);


		c1.gridx = 0;
		c1.gridy = 0;
		p1.add(new JLabel("Shift x"), c1);
		c1.gridx = 1;
		c1.gridy = 0;
		p1.add(xJTF, c1);
		c1.gridx = 2;
		c1.gridy = 0;
		p1.add(new JLabel("Shift y"), c1);
		c1.gridx = 3;
		c1.gridy = 0;
		p1.add(yJTF, c1);
		c1.gridx = 0;
		c1.gridy = 1;
		p1.add(TopLeftJRB, c1);
		c1.gridx = 1;
		c1.gridy = 1;
		p1.add(LowLeftJRB, c1);
		c1.gridx = 2;
		c1.gridy = 1;
		p1.add(LowRightJRB, c1);
		c1.gridx = 3;
		c1.gridy = 1;
		p1.add(TopRightJRB, c1);

		GridBagConstraints c2 = new GridBagConstraints();
		JPanel p2 = new JPanel(new GridBagLayout());
		p2.setBorder(new TitledBorder(new EtchedBorder(), "Font"));

		final JLabel label1 = new JLabel("Type", SwingConstants.CENTER);
		final JLabel label2 = new JLabel("Style", SwingConstants.CENTER);
		final JLabel label3 = new JLabel("Size", SwingConstants.CENTER);
		final JLabel label4 = new JLabel("Color", SwingConstants.CENTER);

		fontfaceCombo.setEditable(false);
		fontfaceCombo.setPreferredSize(new Dimension(100, 20));
		fontfaceCombo.setAlignmentX(RIGHT_ALIGNMENT);
		// Initial selections are set before the listeners are added, so they fire no events and
		// leave the panel's values as they were.
		fontfaceCombo.setSelectedIndex(0);
		fontfaceCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				final int chosenIndex = cb.getSelectedIndex();
				imagePanel.zoneaxis.type = fontfaceData[chosenIndex];
				imagePanel.repaint();
			}
		});

		fontstyleCombo.setEditable(false);
		fontstyleCombo.setPreferredSize(new Dimension(100, 20));
		fontstyleCombo.setAlignmentX(RIGHT_ALIGNMENT);
		fontstyleCombo.setSelectedIndex(0);
		fontstyleCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				final int chosenIndex = cb.getSelectedIndex();
				imagePanel.zoneaxis.style = styleArray[chosenIndex];
				imagePanel.repaint();
			}
		});

		fontsizeCombo.setEditable(false);
		fontsizeCombo.setPreferredSize(new Dimension(100, 20));
		fontsizeCombo.setAlignmentX(RIGHT_ALIGNMENT);
		// Index 3 selects the "24" entry.
		fontsizeCombo.setSelectedIndex(3);
		fontsizeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				final int chosenIndex = cb.getSelectedIndex();
				// Sizes are kept as strings for display and parsed here. Every entry is a plain
				// integer, so this parse does not throw.
				imagePanel.zoneaxis.size = Integer.parseInt(fontsizeData[chosenIndex]);
				imagePanel.repaint();
			}
		});

		fontcolorCombo.setEditable(false);
		fontcolorCombo.setPreferredSize(new Dimension(100, 20));
		fontcolorCombo.setAlignmentX(RIGHT_ALIGNMENT);
		fontcolorCombo.setSelectedIndex(0);
		fontcolorCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				final int chosenIndex = cb.getSelectedIndex();
				imagePanel.zoneaxis.color = colorArray[chosenIndex];
				imagePanel.repaint();
			}
		});

		c2.insets = new Insets(1, 5, 2, 5);
		c2.anchor = GridBagConstraints.WEST;

		c2.fill = GridBagConstraints.BOTH;
		c2.gridx = 0;
		c2.gridy = 0;
		p2.add(label1, c2);
		c2.gridx = 1;
		c2.gridy = 0;
		p2.add(fontfaceCombo, c2);
		c2.gridx = 0;
		c2.gridy = 1;
		p2.add(label2, c2);
		c2.gridx = 1;
		c2.gridy = 1;
		p2.add(fontstyleCombo, c2);
		c2.gridx = 0;
		c2.gridy = 2;
		p2.add(label3, c2);
		c2.gridx = 1;
		c2.gridy = 2;
		p2.add(fontsizeCombo, c2);
		c2.gridx = 0;
		c2.gridy = 3;
		p2.add(label4, c2);
		c2.gridx = 1;
		c2.gridy = 3;
		p2.add(fontcolorCombo, c2);

		JPanel p3a = new JPanel();
		p3a.setLayout(new BoxLayout(p3a, BoxLayout.Y_AXIS));
		p3a.add(p0);
		p3a.add(p1);
		p3a.add(p2);

		// Starts checked. The listener sets zoneaxis.bool to the inverse of the check state.
		hideJCB = new JCheckBox(" Hide ", true);
		// Change events also fire on press and rollover. Because the handler depends only on
		// isSelected, repeat events just reassign the same value and repaint.
		hideJCB.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {

				if (hideJCB.isSelected()) {
					imagePanel.zoneaxis.bool = false;
				} else {
					imagePanel.zoneaxis.bool = true;
				}
				imagePanel.repaint();
			}
		});

		closeBtn = new JButton("Close");
		closeBtn.setPreferredSize(new Dimension(100, 25));
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides the dialog, like the window close, rather than disposing it.
				setVisible(false);
			}
		});

		JPanel p3b = new JPanel();
		p3b.setLayout(new BoxLayout(p3b, BoxLayout.Y_AXIS));
		p3b.add(p3a);

		JPanel p3c = new JPanel();
		p3c.add(hideJCB);
		p3c.add(closeBtn);

		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(p3b, BorderLayout.CENTER);
		p.add(p3c, BorderLayout.PAGE_END);

		return p;
	}

	/**
	 * Puts all four corner buttons back to their 'w' icons. Callers then set the clicked button's
	 * highlighted icon.
	 */
	private void resetJRB() {
		TopLeftJRB.setIcon(new ImageIcon(getResource("top_left18w.png")));
		TopRightJRB.setIcon(new ImageIcon(getResource("top_right18w.png")));
		LowLeftJRB.setIcon(new ImageIcon(getResource("low_left18w.png")));
		LowRightJRB.setIcon(new ImageIcon(getResource("low_right18w.png")));
	}

	/**
	 * Shown with a null parent component, so the message box is not positioned over this dialog.
	 */
	private void warningDialog() {
		JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING",
				JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Shows the dialog on its own over an empty host frame whose close exits the JVM. No image
	 * panel is passed in.
	 */
	public static void main(final String args[]) {
		JFrame hostFrame = new JFrame();
		hostFrame.setIconImage((new ImageIcon(qsaedScaleBarDialog.class.getResource("qsaed20.png"))).getImage());
		hostFrame.pack();
		hostFrame.setVisible(true);
		hostFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		qsaedZoneAxisDialog dialog_3=new qsaedZoneAxisDialog(hostFrame, null);
		dialog_3.setVisible(true);
	}
	
}
