package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Label tool: the figure letter of the pattern (text, corner, shift, font) */

public class saed_label_letter_dialog extends JDialog {
	saed_core core;
	parameter_figlabel parameter = new parameter_figlabel();

	JTextField labelJTF, xJTF, yJTF;
	JRadioButton TopLeftJRB, TopRightJRB, LowLeftJRB, LowRightJRB;

	final String[] fontfaceData = {"TimesRoman", "Helvetica", "Courier", "Serif", "SansSerif", "Monospaced"};
	JComboBox<String> fontfaceCombo;
	final String[] fontstyleData = {"Plain", "Italic", "Bold"};
	JComboBox<String> fontstyleCombo;
	final int[] styleArray = {0, 2, 1}; // 0: Plain, 2: Italic, 1: Bold
	final String[] fontsizeData= {"28", "32", "36", "40", "44", "48", "52", "56", "60", "64", "68", "72"};
	JComboBox<String> fontsizeCombo;
	final  String[] fontcolorData = {"Gray", "White", "Black", "Red", "Blue", "Green"};
	JComboBox<String> fontcolorCombo;
	final Color[] colorArray = {Color.gray, Color.white, Color.black, Color.red, Color.blue, Color.green};
	JButton closeBtn;

	public saed_label_letter_dialog(JFrame frame, saed_core core) {
		super(frame);
		setTitle("Label Tool");
		fontfaceCombo = new JComboBox<String>(fontfaceData);
		fontstyleCombo = new JComboBox<String>(fontstyleData);
		fontsizeCombo = new JComboBox<String>(fontsizeData);
		fontcolorCombo = new JComboBox<String>(fontcolorData);
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		setSize(getWidth(), getHeight() + 10);
		this.core = core;
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(((int)dim.getWidth() + 800 - 30) / 2, ((int)dim.getHeight() - 800) / 2 + 60);
		setVisible(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() { // Only hides the dialog
			@Override
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	public static URL getResource(String filename) {
		return saed_label_letter_dialog.class.getResource(filename);
	}

	/** @return a document listener that calls update() on each insertion, and on each deletion that leaves text */
	private DocumentListener onInsert(final Runnable update) {
		return new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {}
			public void removeUpdate(DocumentEvent e) {
				if (e.getDocument().getLength() > 0) insertUpdate(e);
			}
			public void insertUpdate(DocumentEvent e) {
				try { update.run(); } catch (NumberFormatException ex) { warningDialog(); }
			}
		};
	}

	private void setPosition(JRadioButton jrb, String icon, int position) {
		resetJRB();
		jrb.setIcon(new ImageIcon(getResource(icon)));
		parameter.position = position;
		core.pattern_panel.current_pattern.figlabel.position = parameter.position;
		core.pattern_panel.repaint();
	}

	private JPanel createPanel() {
		GridBagConstraints c = new GridBagConstraints();
		JPanel labelPane = new JPanel(new GridBagLayout());
		labelJTF = new JTextField("(a)", 4);
		labelJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(labelJTF.getText().equals("")) labelJTF.setText("(a)");
			}
		});
		labelJTF.getDocument().addDocumentListener(onInsert(new Runnable() {
			public void run() {
				parameter.letter = labelJTF.getText();
				core.pattern_panel.current_pattern.figlabel.letter = parameter.letter;
				core.pattern_panel.repaint();
			}
		}));
		c.insets = new Insets(1,3,1,2);
		c.gridx = 0; c.gridy = 0; labelPane.add(new JLabel("Label = "), c);
		c.gridx = 1; c.gridy = 0; labelPane.add(labelJTF, c);

		xJTF = new JTextField("0", 3);
		xJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(xJTF.getText().equals("")) xJTF.setText("0");
			}
		});
		xJTF.getDocument().addDocumentListener(onInsert(new Runnable() {
			public void run() {
				String str = xJTF.getText();
				if(str.equals("-")) parameter.shift.x = -1;
				else parameter.shift.x = Integer.parseInt(str);
				core.pattern_panel.current_pattern.figlabel.shift.x = parameter.shift.x;
				core.pattern_panel.repaint();
			}
		}));
		yJTF = new JTextField("0", 3);
		yJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(yJTF.getText().equals("")) yJTF.setText("0");
			}
		});
		yJTF.getDocument().addDocumentListener(onInsert(new Runnable() {
			public void run() {
				String str = yJTF.getText();
				if(str.equals("-")) parameter.shift.y = -1;
				else parameter.shift.y = Integer.parseInt(str);
				core.pattern_panel.current_pattern.figlabel.shift.y = parameter.shift.y;
				core.pattern_panel.repaint();
			}
		}));
		TopLeftJRB = new JRadioButton(new ImageIcon(getResource("top_left18.png")), true);
		TopLeftJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) { setPosition(TopLeftJRB, "top_left18.png", 1); }
		});
		LowLeftJRB = new JRadioButton(new ImageIcon(getResource("low_left18w.png")));
		LowLeftJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) { setPosition(LowLeftJRB, "low_left18.png", 2); }
		});
		LowRightJRB = new JRadioButton(new ImageIcon(getResource("low_right18w.png")));
		LowRightJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) { setPosition(LowRightJRB, "low_right18.png", 3); }
		});
		TopRightJRB = new JRadioButton(new ImageIcon(getResource("top_right18w.png")));
		TopRightJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) { setPosition(TopRightJRB, "top_right18.png", 4); }
		});
		GridBagConstraints gypc = new GridBagConstraints();
		JPanel jgbxy = new JPanel(new GridBagLayout());
		jgbxy.setBorder(new TitledBorder(new EtchedBorder(), "Position"));
		gypc.gridwidth = 1;
		gypc.insets = new Insets(1,3,1,2);
		gypc.gridx = 0; gypc.gridy = 0; jgbxy.add(new JLabel("Shift x"), gypc);
		gypc.gridx = 1; gypc.gridy = 0; jgbxy.add(xJTF, gypc);
		gypc.gridx = 2; gypc.gridy = 0; jgbxy.add(new JLabel("Shift y"),gypc);
		gypc.gridx = 3; gypc.gridy = 0; jgbxy.add(yJTF, gypc);
		gypc.gridx = 0; gypc.gridy = 1; jgbxy.add(TopLeftJRB, gypc);
		gypc.gridx = 1; gypc.gridy = 1; jgbxy.add(LowLeftJRB, gypc);
		gypc.gridx = 2; gypc.gridy = 1; jgbxy.add(LowRightJRB, gypc);
		gypc.gridx = 3; gypc.gridy = 1; jgbxy.add(TopRightJRB, gypc);

		GridBagConstraints jgbyc = new GridBagConstraints();
		JPanel jgbfont = new JPanel(new GridBagLayout());
		jgbfont.setBorder(new TitledBorder(new EtchedBorder(), "Appearance"));
		JLabel typeLabel = new JLabel("Type", SwingConstants.CENTER);
		JLabel styleLabel = new JLabel("Style", SwingConstants.CENTER);
		JLabel sizeLabel = new JLabel("Size", SwingConstants.CENTER);
		JLabel colorLabel = new JLabel("Color", SwingConstants.CENTER);
		JComboBox<?>[] combos = {fontfaceCombo, fontstyleCombo, fontsizeCombo, fontcolorCombo};
		int[] defaults = {0, 2, 3, 0}; // TimesRoman, Bold, 40, Gray: as parameter_figlabel
		for (int i = 0; i < 4; i++) {
			combos[i].setEditable(false);
			combos[i].setPreferredSize(new Dimension(100,20));
			combos[i].setAlignmentX(Component.RIGHT_ALIGNMENT);
			combos[i].setSelectedIndex(defaults[i]);
		}
		fontfaceCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				parameter.type = fontfaceData[fontfaceCombo.getSelectedIndex()];
				core.pattern_panel.current_pattern.figlabel.type = parameter.type;
				core.pattern_panel.repaint();
			}
		});
		fontstyleCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				parameter.style = styleArray[fontstyleCombo.getSelectedIndex()];
				core.pattern_panel.current_pattern.figlabel.style = parameter.style;
				core.pattern_panel.repaint();
			}
		});
		fontsizeCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				parameter.size = Integer.parseInt(fontsizeData[fontsizeCombo.getSelectedIndex()]);
				core.pattern_panel.current_pattern.figlabel.size = parameter.size;
				core.pattern_panel.repaint();
			}
		});
		fontcolorCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				parameter.color = colorArray[fontcolorCombo.getSelectedIndex()];
				core.pattern_panel.current_pattern.figlabel.color = parameter.color;
				core.pattern_panel.repaint();
			}
		});
		jgbyc.insets = new Insets(1,5,2,5);
		jgbyc.anchor = GridBagConstraints.WEST;
		jgbyc.fill = GridBagConstraints.BOTH;
		jgbyc.gridx = 0; jgbyc.gridy = 0; jgbfont.add(typeLabel, jgbyc);
		jgbyc.gridx = 1; jgbyc.gridy = 0; jgbfont.add(fontfaceCombo, jgbyc);
		jgbyc.gridx = 0; jgbyc.gridy = 1; jgbfont.add(styleLabel, jgbyc);
		jgbyc.gridx = 1; jgbyc.gridy = 1; jgbfont.add(fontstyleCombo, jgbyc);
		jgbyc.gridx = 0; jgbyc.gridy = 2; jgbfont.add(sizeLabel, jgbyc);
		jgbyc.gridx = 1; jgbyc.gridy = 2; jgbfont.add(fontsizeCombo, jgbyc);
		jgbyc.gridx = 0; jgbyc.gridy = 3; jgbfont.add(colorLabel, jgbyc);
		jgbyc.gridx = 1; jgbyc.gridy = 3; jgbfont.add(fontcolorCombo, jgbyc);

		JPanel LetterJPanel = new JPanel();
		LetterJPanel.setLayout(new BoxLayout(LetterJPanel, BoxLayout.Y_AXIS));
		LetterJPanel.add(labelPane);
		LetterJPanel.add(jgbxy);
		LetterJPanel.add(jgbfont);

		closeBtn = new JButton("Close");
		closeBtn.setPreferredSize(new Dimension(100,25));
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { setVisible(false); }
		});
		JPanel panel2 = new JPanel();
		panel2.add(closeBtn);

		JPanel FLDJPanel = new JPanel();
		FLDJPanel.setLayout(new BorderLayout());
		FLDJPanel.add(LetterJPanel, BorderLayout.CENTER);
		FLDJPanel.add(panel2, BorderLayout.PAGE_END);
		return FLDJPanel;
	}

	private void resetJRB() {
		TopLeftJRB.setIcon(new ImageIcon(getResource("top_left18w.png")));
		TopRightJRB.setIcon(new ImageIcon(getResource("top_right18w.png")));
		LowLeftJRB.setIcon(new ImageIcon(getResource("low_left18w.png")));
		LowRightJRB.setIcon(new ImageIcon(getResource("low_right18w.png")));
	}

	private void warningDialog() {
		JOptionPane.showMessageDialog(null,"Input format is incorrect  ! ", "WARNING", JOptionPane.WARNING_MESSAGE);
	}
}
