/*
 * Builds a non-modal tool window that edits a text label drawn on the image panel: its text, a
 * pixel shift, one of four corner positions, font face, style, size, color and visibility. Every
 * control writes straight into fields of imagePanel.figlabel and then repaints the panel, so the
 * panel reads these fields when it paints and nothing is held back to apply later. The constructor
 * creates the combo boxes before createPanel, which sets their defaults and wires their listeners.
 * Closing the window only hides it, so its state survives reopening.
 */
package xzli.project.qsaed;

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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class qsaedFigureLabelDialog extends JDialog {
	int dialog_w, dialog_h;
	qsaedImagePanel imagePanel;
	
	JTextField labelJTF, xJTF, yJTF;
	JRadioButton TopLeftJRB, TopRightJRB, LowLeftJRB, LowRightJRB;
	
	final String[] fontfaceData = {"TimesRoman", "Helvetica", "Courier", "Serif", "SansSerif", "Monospaced"};
	JComboBox<String> fontfaceCombo;
	String chosenFontface;
	
	final String[] fontstyleData = {"Plain", "Italic", "Bold"};
	JComboBox<String> fontstyleCombo;
	String chosenFontstyle;
	/**
	 * Maps fontstyleData indices to java.awt.Font style constants (PLAIN 0, BOLD 1, ITALIC 2), so
	 * picking Italic at index 1 stores 2.
	 */
	final int[] styleArray = {0, 2, 1}; // 0: Plain, 2: Italic, 1: Bold
	
	final String[] fontsizeData= {"28", "32", "36", "40", "44", "48", "52", "56", "60", "64", "68", "72"};
	JComboBox<String> fontsizeCombo;
	String chosenFontsize;
	
	final  String[] fontcolorData = {"Gray", "White", "Black", "Red", "Blue", "Green"};
	JComboBox<String> fontcolorCombo;
	String chosenFontcolor;
	/**
	 * Parallel to fontcolorData: the same index gives the named color.
	 */
	final Color[] colorArray = {Color.gray, Color.white, Color.black, Color.red, Color.blue, Color.green};
	
	JCheckBox hideJCB;
	JButton closeBtn;
	DecimalFormat myFormatter = new DecimalFormat("##.##");
	JFrame frame;
	
	public qsaedFigureLabelDialog(JFrame frame, qsaedImagePanel imagePanel) {
		super(frame);
		
		this.frame = frame;
		setTitle("Label Tool");
		
		// The combos have to exist before createPanel runs, because it configures them and adds
		// their listeners.
		fontfaceCombo = new JComboBox<String>(fontfaceData);
		fontstyleCombo = new JComboBox<String>(fontstyleData);
		fontsizeCombo = new JComboBox<String>(fontsizeData);
		fontcolorCombo = new JComboBox<String>(fontcolorData);
		
		setModal(false);
		getContentPane().add(createPanel());
		// pack measures the natural height; the width is then forced to 230 and the height padded
		// by 10.
		pack();
		
		this.dialog_w = 230;
		this.dialog_h = this.getHeight()+10;
		// Edit using pixel units, not by size packing
		setSize(dialog_w, dialog_h);
		
		this.imagePanel = imagePanel;
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int img_left = (int)(dim.getWidth());
		int img_up = (int)(dim.getHeight());
		// Placed right of centre: on a 1920x1080 screen x = (1920+770)/2 = 1345 and y =
		// (1080-800)/2+60 = 200.
		int dialog_x = (int)(img_left+800-30)/2;
		int dialog_y = (int)(img_up-800)/2+60;
		setLocation(dialog_x, dialog_y);
		
		setVisible(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() { // Only hides the dialog
			@Override
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	private URL getResource(String filename)
	{
		return (qsaedFigureLabelDialog.class).getResource(filename);
	}

	private JPanel createPanel() {
		GridBagConstraints c = new GridBagConstraints();
		JPanel labelPane = new JPanel(new GridBagLayout());
		labelJTF = new JTextField("(a)", 4);
		labelJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Enter on an empty field restores "(a)", which fires insertUpdate and puts that
				// text back into the label.
				if(labelJTF.getText().equals("")){
					labelJTF.setText("(a)");
				}
			}
		});
		// Fires on every keystroke, so the drawn label tracks the text as typed, including an
		// empty string while the field is being cleared.
		labelJTF.getDocument().addDocumentListener(
			new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {}
				public void removeUpdate(DocumentEvent e) {update();}
				public void insertUpdate(DocumentEvent e) {update();}
				public void update(){
					try{
						imagePanel.figlabel.letter = labelJTF.getText();
						imagePanel.repaint();
						
					}catch(NumberFormatException e){
						warningDialog();
			        }
				}
			});
		c.insets = new Insets(1,3,1,2);
		c.gridx = 0; c.gridy = 0; labelPane.add(new JLabel("Label = "), c);
		c.gridx = 1; c.gridy = 0; labelPane.add(labelJTF, c);
		
		xJTF = new JTextField("0", 3);
		xJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(xJTF.getText().equals("")){
					xJTF.setText("0");
				}
			}
		});
		xJTF.getDocument().addDocumentListener(
			new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {}
				// Clearing the field skips the update, so the last shift stays in place instead of
				// failing to parse an empty string; Enter then writes "0", which sets the shift to
				// 0.
				public void removeUpdate(DocumentEvent e) {if(!xJTF.getText().equals("")) update();}
				public void insertUpdate(DocumentEvent e) {update();}
				public void update(){
					try{
						String str = xJTF.getText();
						// A lone minus sign starts a negative number and is held as -1 until a
						// digit follows; other non-integer text such as "1a" shows the warning and
						// leaves the shift unchanged.
						if(str.equals("-")){ imagePanel.figlabel.shift.x = -1; }
						else { imagePanel.figlabel.shift.x = Integer.parseInt(str); }
						imagePanel.repaint();
							
					}catch(NumberFormatException e){
						warningDialog();
			        }
				}
			});
		yJTF = new JTextField("0", 3);
		yJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(yJTF.getText().equals("")){
					yJTF.setText("0");
				}
			}
		});
		yJTF.getDocument().addDocumentListener(
			new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {}
				// Same rules as the x field: empty text keeps the old shift, "-" gives -1 and bad
				// text warns.
				public void removeUpdate(DocumentEvent e) {if(!yJTF.getText().equals("")) update();}
				public void insertUpdate(DocumentEvent e) {update();}
				public void update(){
					try{
						String str = yJTF.getText();
						if(str.equals("-")){ imagePanel.figlabel.shift.y = -1; }
						else { imagePanel.figlabel.shift.y = Integer.parseInt(str); }
						imagePanel.repaint();
							
					}catch(NumberFormatException e){
						warningDialog();
			        }
				}
			});
		// Only this button starts selected and with its plain icon; the other three start with
		// their w icons.
		TopLeftJRB = new JRadioButton(new ImageIcon(getResource("top_left18.png")), true);
		TopLeftJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// resetJRB sets every corner button to its w icon, then the clicked one gets its
				// plain icon, so the plain icon marks the chosen corner. Position codes are 1 top
				// left, 2 low left, 3 low right, 4 top right.
				resetJRB();
				TopLeftJRB.setIcon(new ImageIcon(getResource("top_left18.png")));
				imagePanel.figlabel.position = 1;
				imagePanel.repaint();
			}
		});
		LowLeftJRB = new JRadioButton(new ImageIcon(getResource("low_left18w.png")));
		LowLeftJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				resetJRB();
				LowLeftJRB.setIcon(new ImageIcon(getResource("low_left18.png")));
				imagePanel.figlabel.position = 2;
				imagePanel.repaint();
			}
		});
		LowRightJRB = new JRadioButton(new ImageIcon(getResource("low_right18w.png")));
		LowRightJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				resetJRB();
				LowRightJRB.setIcon(new ImageIcon(getResource("low_right18.png")));
				imagePanel.figlabel.position = 3;
				imagePanel.repaint();
			}
		});
		TopRightJRB = new JRadioButton(new ImageIcon(getResource("top_right18w.png")));
		TopRightJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				resetJRB();
				TopRightJRB.setIcon(new ImageIcon(getResource("top_right18.png")));
				imagePanel.figlabel.position = 4;
				imagePanel.repaint();
			}
		});
		// Create a panel with position JTextField
		GridBagConstraints gypc = new GridBagConstraints();
    	// Two rows: the shift fields on top, and below them the corner buttons in the order top
    	// left, low left, low right, top right.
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
    	// Use type, style, size to describe a Font
		JLabel typeLabel = new JLabel("Type", SwingConstants.CENTER);
		JLabel styleLabel = new JLabel("Style", SwingConstants.CENTER);
		JLabel sizeLabel = new JLabel("Size", SwingConstants.CENTER);
		JLabel colorLabel = new JLabel("Color", SwingConstants.CENTER);
		// type
		fontfaceCombo.setEditable(false); // Use ComboBox data as best data
		fontfaceCombo.setPreferredSize(new Dimension(100,20));
		fontfaceCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// Defaults are set before the listener is added, so they fire no event and figlabel keeps
		// its own starting values until the user picks an entry.
		fontfaceCombo.setSelectedIndex(0); // Set default
		fontfaceCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				JComboBox<?> cb = (JComboBox<?>)e.getSource();
				int sel_idx = cb.getSelectedIndex();
				// Stores the face name itself, taken from fontfaceData by the selected index.
				imagePanel.figlabel.type = fontfaceData[sel_idx];
				imagePanel.repaint();
			}
		});
		// style
		fontstyleCombo.setEditable(false); // Use ComboBox data as best data
		fontstyleCombo.setPreferredSize(new Dimension(100,20));
		fontstyleCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// Index 2 is Bold, which styleArray maps to 1.
		fontstyleCombo.setSelectedIndex(2); // Set default
		fontstyleCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				JComboBox<?> cb = (JComboBox<?>)e.getSource();
				int sel_idx = cb.getSelectedIndex();
				imagePanel.figlabel.style = styleArray[sel_idx];
				imagePanel.repaint();
			}
		});
		// size
		fontsizeCombo.setEditable(false); // Use ComboBox data as best data
		fontsizeCombo.setPreferredSize(new Dimension(100,20));
		fontsizeCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// Index 3 is "40"; the listener parses the chosen string into the point size.
		fontsizeCombo.setSelectedIndex(3); // Set default
		fontsizeCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				JComboBox<?> cb = (JComboBox<?>)e.getSource();
				int sel_idx = cb.getSelectedIndex();
				imagePanel.figlabel.size = Integer.parseInt(fontsizeData[sel_idx]);
				imagePanel.repaint();
			}
		});
		// color
		fontcolorCombo.setEditable(false); // Use ComboBox data as best data
		fontcolorCombo.setPreferredSize(new Dimension(100,20));
		fontcolorCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		fontcolorCombo.setSelectedIndex(0); // Set default
		fontcolorCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				JComboBox<?> cb = (JComboBox<?>)e.getSource();
				int sel_idx = cb.getSelectedIndex();
				// Only this listener checks for a missing panel, so with the null panel that main
				// passes, a color change touches nothing.
				if(imagePanel!=null){
					imagePanel.figlabel.color = colorArray[sel_idx];
					imagePanel.repaint();
				}
			}
		});

		// add components to the pane in a 2 x 4 GridBagLayout pattern
		jgbyc.insets = new Insets(1,5,2,5); // pad x,y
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
		
		// Starts checked, but the listener only runs on later changes; it stores the opposite of
		// the box, so bool is true whenever Hide is unchecked. ChangeListener also fires on hover
		// and press, which only repeats the same assignment and repaint.
		hideJCB = new JCheckBox(" Hide ", true); 
		hideJCB.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				if(hideJCB.isSelected()){
					imagePanel.figlabel.bool = false;
				}else{
					imagePanel.figlabel.bool = true;
				}
				imagePanel.repaint();
			}
		});
		closeBtn = new JButton("Close");
		closeBtn.setPreferredSize(new Dimension(100,25));
		closeBtn.addActionListener(new ActionListener() {  
			public void actionPerformed(ActionEvent e) {	setVisible(false);	}
		}); 
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(LetterJPanel);
		JPanel panel2 = new JPanel();
	    panel2.add(hideJCB);
	    panel2.add(closeBtn);
		
		JPanel FLDJPanel = new JPanel();
		FLDJPanel.setLayout(new BorderLayout());
		FLDJPanel.add(panel, BorderLayout.CENTER);
		FLDJPanel.add(panel2, BorderLayout.PAGE_END);
		
		return FLDJPanel;
	}
	
	/**
	 * Sets all four corner buttons to their w icons; each corner listener calls it before giving
	 * its own button the plain icon.
	 */
	private void resetJRB() {
		TopLeftJRB.setIcon(new ImageIcon(getResource("top_left18w.png")));
		TopRightJRB.setIcon(new ImageIcon(getResource("top_right18w.png")));
		LowLeftJRB.setIcon(new ImageIcon(getResource("low_left18w.png")));
		LowRightJRB.setIcon(new ImageIcon(getResource("low_right18w.png")));
	}

	/**
	 * Modal warning with no parent component, shown for shift text that does not parse as an
	 * integer.
	 */
	private void warningDialog() {
		JOptionPane.showMessageDialog(null,"Input format is incorrect  ! ",
				"WARNING", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Test launcher: an empty frame that exits the program on close owns the dialog, with no image
	 * panel; the icon loads relative to qsaedScaleBarDialog's package.
	 */
	public static void main( String[] args ){
		JFrame frm = new JFrame();
		frm.setIconImage(new ImageIcon(qsaedScaleBarDialog.class.getResource("qsaed20.png")).getImage());
		frm.pack();
		frm.setVisible(true);
		frm.addWindowListener(new WindowAdapter() {  
			public void windowClosing(WindowEvent e) {  
				System.exit(0);  
			}  
		}); 
		qsaedFigureLabelDialog aDialog = new qsaedFigureLabelDialog(frm, null);
		aDialog.setVisible(true);
	}	
}
