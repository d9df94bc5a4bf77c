/*
 * Shows a small non-modal editing dialog for the label drawn on a QPCED_show_pattern panel, with
 * fields for the label text and x/y shift, four icon buttons for the corner, combo boxes for font
 * face, style, size and colour, and a hide check box. The only shared state is
 * imagePanel.figure_label: every listener writes one of its fields straight from the control and
 * then calls imagePanel.repaint(), so the preview follows each keystroke or selection. The
 * constructor must create the four combo boxes before createPanel() runs, because createPanel
 * configures them and attaches their listeners. Closing the window or pressing Close only hides
 * the dialog, so it can be reopened with the same control values.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Title: QPCED_label_dialog.java <br>
 * Description: JDialog class, Figure label.<br>
 * It can modify position, label text, text type & style & size & color.
 * It can hide label, if needed until layout & resize has been finished.<br><br><br>

 * Figure layout is like: <br>
 * 
 * Shift x ---- input<br>
 * Shift y ---- input<br>
 * Position ---- JRadioButton<br>
 * Type ---- JComboBox<br>
 * Style ---- JComboBox<br>
 * Size ---- JComboBox<br>
 * Color ---- JComboBox<br>

 * External links:  <br>
 * QPCED_show_pattern.java  <br>
 *  
 */

 
public class QPCED_label_dialog extends JDialog {

	/**
	 * dialog_w is fixed at 230; dialog_h is the packed height plus 10, both set in the
	 * constructor.
	 */
	int dialog_w, dialog_h;

	// label text 
	JTextField labelJTF;

	// x&y shift
	JTextField xJTF, yJTF;

	// label position
	JRadioButton  TopLeftJRB, TopRightJRB; 
	JRadioButton  LowLeftJRB, LowRightJRB;

	/**
	 * Entries are copied as-is into figure_label.type, chosen by combo index.
	 */
	final String fontfaceData[] = {"TimesRoman", "Helvetica","Courier","Serif","SansSerif","Monospaced"};

	JComboBox<String>  fontfaceCombo;
	String  chosenFontface;


	/**
	 * fontstyleData and styleArray are parallel arrays: combo index i maps to styleArray[i], e.g.
	 * "Bold" at index 2 gives Font.BOLD, so both must keep the same order and length.
	 */
	final String fontstyleData[] = {"Plain","Italic", "Bold"};
	JComboBox<String> fontstyleCombo;
	String chosenFontstyle;
	final int[] styleArray ={Font.PLAIN,Font.ITALIC, Font.BOLD};

	/**
	 * Sizes are held as strings for the combo and parsed with Integer.parseInt on selection, e.g.
	 * index 3 gives "40" and a size of 40.
	 */
	final String fontsizeData[] = {"28","32","36","40","44","48","52","56","60"};
	JComboBox<String> fontsizeCombo;
	String  chosenFontsize;


	/**
	 * Parallel to colorArray: index 0 "Gray" maps to Color.gray, so the two arrays must stay
	 * aligned.
	 */
	final String fontcolorData[] = {"Gray", "Black","Red", "Blue","Green"};
	JComboBox<String> fontcolorCombo;
	String  chosenFontcolor;
	final Color[]  colorArray = { Color.gray, Color.black, Color.red, Color.blue, Color.green};


	// hide check box 
	JCheckBox  hideJCB;

	// Close button 
	JButton closeBtn;

	// number format
	DecimalFormat myFormatter = new DecimalFormat("##.##");

	JFrame frame;
	QPCED_show_pattern imagePanel; 


	// constructor
	public QPCED_label_dialog(JFrame frame, QPCED_show_pattern imagePanel) {
		super(frame);
		this.frame=frame; 

		this.setTitle("Label Tool");

		// Built here, before createPanel(), which sets their defaults and listeners; creating them
		// later would leave createPanel working on null references.
		fontfaceCombo = new  JComboBox<String> (fontfaceData);
        fontstyleCombo = new JComboBox<String> (fontstyleData);
		fontsizeCombo = new JComboBox<String> (fontsizeData);
		fontcolorCombo = new JComboBox<String> (fontcolorData);

		// pack() computes the preferred height from the panel; the width is then forced to 230 and
		// 10 pixels are added to the height.
		this.getContentPane().add(createPanel());
		this.pack();
		this.dialog_w=230;
		this.dialog_h=this.getHeight()+10;
		this.setSize(dialog_w,dialog_h);

		// Assigned after createPanel(), which is enough because the listeners read this field only
		// when an event fires, never during construction.
		this.imagePanel = imagePanel;
 
		Toolkit tool = Toolkit.getDefaultToolkit();
		Dimension d = tool.getScreenSize();
		int screenWidth =(int)d.getWidth();
		int screenHeight =(int)d.getHeight();
 
		// Places the dialog from the screen size: x = (width + 770) / 2, y = (height - 800) / 2 +
		// 60; on a 1920x1080 screen that gives (1345, 200).
		this.setLocation((screenWidth + 800 -30)/2 , (screenHeight - 800)/2 +60);
        this.setVisible(false);

		// With no default action on close, the listener below decides what closing does: it hides
		// the dialog and keeps it for reuse.
		this.setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
			}
		});
	}

	/**
	 * Looks up the file next to this class in its package, as used for the position icons.
	 */
	private URL getResource(String fname){
		return QPCED_label_dialog.class.getResource(fname);
	}
 
	// **** creat input panel 
	private JPanel createPanel() {
		GridBagConstraints c = new GridBagConstraints();


		//********************* label text panel *******************
		JPanel textPanel = new JPanel(new GridBagLayout());

		// label text
		labelJTF= new JTextField("(a)", 4);
		// Pressing Enter in an empty field restores "(a)"; that setText fires insertUpdate below,
		// which pushes the text to the panel.
		labelJTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				if(labelJTF.getText().equals("")){
					labelJTF.setText("(a)"); 
				}	
			}	
		});
		// Copies the whole text to figure_label.letter on every insert or removal, so an emptied
		// field shows an empty label until Enter restores "(a)".
		labelJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {} 
			public void removeUpdate(DocumentEvent e) {
				update();
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			} 
			public void update(){
				try{
					imagePanel.figure_label.letter = labelJTF.getText();
					imagePanel.repaint(); 
				}catch ( NumberFormatException  e){
					warningDialog(); 
				}
			}
		});
 

		// labeltext				
		c.insets = new  Insets(1, 3, 1, 2);
		c.gridx = 0;
		c.gridy = 0;
		textPanel.add(new JLabel("Label = "), c);
		c.gridx = 1;
		c.gridy = 0;			
		textPanel.add(labelJTF, c);

				
				
		//****************************** position panel ******************************

		//***** x&y shift ******
		xJTF= new JTextField("0", 3);
		// Enter on an empty field puts "0" back, which insertUpdate then applies as a shift of 0.
		xJTF.addActionListener(new ActionListener(){ 
			public void actionPerformed(ActionEvent evt){
				if(xJTF.getText().equals("")){
					 xJTF.setText("0");
				}	
			}	
		});
		xJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {} 
			// A removal that empties the field is ignored, so the last parsed shift stays in
			// effect instead of parseInt failing on "".
			public void removeUpdate(DocumentEvent e) {
				if(!xJTF.getText().equals("")){
					update();
				}
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			public void update(){
				try{
					 String lx=xJTF.getText();
			 		 // A lone "-" is the first keystroke of a negative number and is stored as -1
			 		 // for now; typing "-5" gives -1, then -5. Other text that parseInt rejects,
			 		 // such as "a", shows the warning and leaves the shift unchanged.
			 		 if(lx.equals("-")){ 
			  		 	imagePanel.figure_label.shift.x=-1;  
			 		 }	
			 		 else{     	
			   		 	imagePanel.figure_label.shift.x=Integer.parseInt(lx);	
			  		}   
					imagePanel.repaint(); 
				}catch ( NumberFormatException  e){
					warningDialog(); 
				}
			}
		});
				

		yJTF= new JTextField("0", 3);
		yJTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				if(yJTF.getText().equals("")){
					yJTF.setText("0");
				}	
			}	
		});
		// Same rules as the x field: empty after removal is skipped, a lone "-" stores -1,
		// unparseable text shows the warning.
		yJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {} 
			public void removeUpdate(DocumentEvent e) {
				if(!yJTF.getText().equals("")){
					update();
				}
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			public void update(){
				try{
					 String ly=yJTF.getText();
					 if(ly.equals("-")){
						  imagePanel.figure_label.shift.y=-1; 
					 }
					 else{
						 imagePanel.figure_label.shift.y=Integer.parseInt(ly);
					 }        	
					imagePanel.repaint(); 
				}catch ( NumberFormatException  e){
					warningDialog();
				}
			}
		});	
				

		//***** position JRadioButtons *****
		TopLeftJRB = new JRadioButton(new ImageIcon(getResource("top_left18.png")),true);
		// The selected corner is shown by its icon: resetJRB() sets all four to their "w"
		// variants, then the clicked button gets its plain icon. Corner codes are 1 top-left, 2
		// low-left, 3 low-right, 4 top-right.
		TopLeftJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				resetJRB();
				TopLeftJRB.setIcon(new ImageIcon(getResource("top_left18.png")));
				imagePanel.figure_label.position=1;				
				imagePanel.repaint();
			}
		});	

		LowLeftJRB = new JRadioButton(new ImageIcon(getResource("low_left18w.png")));
		LowLeftJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				resetJRB();
				LowLeftJRB.setIcon(new ImageIcon(getResource("low_left18.png")));
				imagePanel.figure_label.position=2;	
				imagePanel.repaint();
			}
		});	   
			

		LowRightJRB = new JRadioButton(new ImageIcon(getResource("low_right18w.png")));
		LowRightJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				resetJRB();
				LowRightJRB.setIcon(new ImageIcon(getResource("low_right18.png")));
				imagePanel.figure_label.position=3;		
				imagePanel.repaint();
			}
		});	    

		TopRightJRB = new JRadioButton(new ImageIcon(getResource("top_right18w.png")));
		TopRightJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				resetJRB();
				TopRightJRB.setIcon(new ImageIcon(getResource("top_right18.png")));
				imagePanel.figure_label.position=4;		
				imagePanel.repaint();
			}
		});
				

		// ***** position panel ****
		GridBagConstraints c2 = new GridBagConstraints();
		JPanel pPanel = new JPanel(new GridBagLayout());
		pPanel.setBorder(new TitledBorder(new EtchedBorder(), "Position"));

		c2.gridwidth = 1;

		// 1rd row x&y shift					
		c2.insets = new  Insets(1, 3, 1, 2);
		c2.gridx = 0;
		c2.gridy = 0;
		pPanel.add(new JLabel("Shift x"), c2);
				
		c2.gridx = 1;
		c2.gridy = 0;			
		pPanel.add(xJTF, c2);
				
		c2.gridx = 2;
		c2.gridy = 0;
		pPanel.add(new JLabel("Shift y"), c2);
				
		c2.gridx = 3;
		c2.gridy = 0;				
		pPanel.add(yJTF, c2);
				
		// 2nd row position
		c2.gridx = 0;
		// Row 1 holds the corner buttons in the order top-left, low-left, low-right, top-right,
		// below the shift fields in row 0.
		c2.gridy = 1;				
		pPanel.add(TopLeftJRB, c2);					
		
		c2.gridx = 1;
		c2.gridy = 1;
		pPanel.add(LowLeftJRB, c2);					

		c2.gridx = 2;
		c2.gridy = 1;	
		pPanel.add(LowRightJRB, c2);

		c2.gridx = 3;
		c2.gridy = 1;	
		pPanel.add(TopRightJRB, c2);			
		 			    
   //****************************  Style panel ***********************
		
			
		GridBagConstraints c3 = new GridBagConstraints();	
		JPanel stylePanel = new JPanel(new GridBagLayout());
		stylePanel.setBorder(new TitledBorder(new EtchedBorder(), "Appearance"));



		JLabel sl1 = new JLabel("Type", JLabel.CENTER);	
		JLabel sl2 = new JLabel("Style", JLabel.CENTER);
		JLabel sl3 = new JLabel("Size",JLabel.CENTER);
		JLabel sl4 = new JLabel("Color", JLabel.CENTER);


		fontfaceCombo.setEditable(false); 
		fontfaceCombo.setPreferredSize(new Dimension(100, 20));
		fontfaceCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// Defaults are chosen before the listeners are attached, so these initial selections send
		// nothing to figure_label.
		fontfaceCombo.setSelectedIndex(0);

			
		fontfaceCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){

				// The selected index picks the face name from fontfaceData, as the combo was built
				// from that array.
				int s=((JComboBox)evt.getSource()).getSelectedIndex();
				imagePanel.figure_label.type=fontfaceData[s];

				imagePanel.repaint();
					
			}
		});

				
		fontstyleCombo.setEditable(false);
		fontstyleCombo.setPreferredSize(new Dimension(100, 20));
		fontstyleCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// Index 2 is "Bold", so the dialog opens showing bold.
		fontstyleCombo.setSelectedIndex(2);
				
				
		fontstyleCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){

				int temp=((JComboBox)evt.getSource()).getSelectedIndex();

				imagePanel.figure_label.style=styleArray[temp];
				imagePanel.repaint();	
				
			}
		});


		fontsizeCombo.setEditable(false); 
		fontsizeCombo.setPreferredSize(new Dimension(100, 20));
		fontsizeCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// Index 3 is "40", so the dialog opens showing size 40.
		fontsizeCombo.setSelectedIndex(3);
				
		fontsizeCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){

				int s=((JComboBox)evt.getSource()).getSelectedIndex();

				imagePanel.figure_label.size=Integer.parseInt(fontsizeData[s]);

				imagePanel.repaint();
					
			}
		});

				
		fontcolorCombo.setEditable(false); 
		fontcolorCombo.setPreferredSize(new Dimension(100, 20));
		fontcolorCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		fontcolorCombo.setSelectedIndex(0);

		fontcolorCombo.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				int s=((JComboBox)evt.getSource()).getSelectedIndex();						

				// The colour is stored only when a pattern panel is attached.
				if (imagePanel != null) {
					imagePanel.figure_label.color=colorArray[s];
				}

				imagePanel.repaint();

			}  
		});	    
				
 		// font style panel 			
		c3.insets= new Insets(1, 5, 2, 5);
		// BOTH fill with WEST anchor makes labels and combos fill their grid cells in a two-column
		// grid of four rows.
		c3.anchor = GridBagConstraints.WEST; 
		c3.fill = GridBagConstraints.BOTH;	
         
         // font face
		c3.gridx=0;
		c3.gridy=0;
		stylePanel.add(sl1, c3);

		c3.gridx=1;
		c3.gridy=0;
		stylePanel.add(fontfaceCombo, c3);

		// font style
		c3.gridx=0;
		c3.gridy=1;
		stylePanel.add(sl2, c3);

		c3.gridx=1;
		c3.gridy=1;
		stylePanel.add(fontstyleCombo, c3);

		// font size
		c3.gridx=0;
		c3.gridy=2;
		stylePanel.add(sl3, c3);

		c3.gridx=1;
		c3.gridy=2;
		stylePanel.add(fontsizeCombo, c3);

		// font color
		c3.gridx=0;
		c3.gridy=3;
		stylePanel.add(sl4, c3);

		c3.gridx=1;
		c3.gridy=3;
		stylePanel.add(fontcolorCombo, c3);
				


		//***************************** control panel ******************************
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
				
		topPanel.add(textPanel);
		topPanel.add(pPanel);
		topPanel.add(stylePanel);

		// Starts checked. The check box is the inverse of figure_label.bool: checked sets it
		// false, unchecked sets it true. A ChangeListener also fires on rollover and press, which
		// just writes the same value again and repaints.
		hideJCB = new JCheckBox(" Hide ", true); 
		hideJCB.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				if(hideJCB.isSelected()){
					imagePanel.figure_label.bool=false;
				}else{
			 		imagePanel.figure_label.bool=true; 
		 		}
				imagePanel.repaint();
			}
		});

		// Close btn
		closeBtn = new JButton("Close");	
		closeBtn.setPreferredSize(new Dimension(100, 25)); 	
		closeBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// Only hides the dialog, as closing the window does, so all control values remain.
				setVisible(false);
			}
		});
 
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.add(topPanel);		
		 	

		JPanel bottomPanel = new JPanel();
		bottomPanel.add(hideJCB);
		bottomPanel.add(closeBtn);
				
				
		// The BorderLayout puts the editing panels in the centre and the hide box and Close button
		// along the bottom edge.
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BorderLayout());
		controlPanel.add(centerPanel, BorderLayout.CENTER);
		controlPanel.add(bottomPanel, BorderLayout.PAGE_END);
				
		return controlPanel; 
	} 

	//*************************************************************************** 
	// reset JRadioButton icons 
	private void resetJRB(){
		// Clears every corner to its "w" icon; each position listener calls this before setting
		// its own plain icon, so exactly one corner shows as chosen.
		TopLeftJRB.setIcon(new ImageIcon(getResource("top_left18w.png")));
		TopRightJRB.setIcon(new ImageIcon(getResource("top_right18w.png")));
		LowLeftJRB.setIcon(new ImageIcon(getResource("low_left18w.png")));
		LowRightJRB.setIcon(new ImageIcon(getResource("low_right18w.png")));
	}

	// warning Dialog
	private void warningDialog(){ 
		// The null parent centres this modal message on the screen rather than over the dialog.
		JOptionPane.showMessageDialog(null,
			"Input format is incorrect  ! ", 
			"WARNING",
			JOptionPane.WARNING_MESSAGE); 
	}    

	// for test
	public static void main(String[] args) {

		// Test entry point: opens an empty frame that exits the JVM on close, then shows the
		// dialog owned by it with no pattern panel.
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(QPCED_label_dialog.class.getResource("qpced.png")).getImage());
		frame.pack(); 
		frame.setVisible(true); 

		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
					System.exit(0);    
			}
		});




		new QPCED_label_dialog(frame,null).setVisible(true);


	}	
}
