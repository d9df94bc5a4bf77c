/*
 * Builds a non-modal Swing dialog whose controls write straight into public fields of a shared
 * fftDisplayPanel and repaint it after each change. Two reflection pairs each map an (H K) entry,
 * parsed into two integers, to an (h k l) label kept as raw text. Two shift fields set integer
 * offsets, two one-row lists pick font size and colour, and a check box toggles the display. No
 * values are read back from the panel, so the panel keeps its own defaults until a control fires.
 * Closing only hides the dialog, so one instance can be shown again with its entries intact.
 */
package xzli.project.emipa;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class fftIndexDialog extends JDialog

{
	int dialog_w,dialog_h;
	fftDisplayPanel fftPanel;
	JTextField HK1JTF,hkl1JTF,HK2JTF,hkl2JTF,xJTF,yJTF;
	/**
	 * Font sizes kept as text; the selection listener parses the chosen entry, so each entry must
	 * be a valid integer.
	 */
	final String[] fontsize={"10","20","30","40","50","60","70"};
	DefaultListModel<String> fontsizeModel=new DefaultListModel<String>();
	JList<String> fontsizeList=new JList<String>(fontsizeModel); 
	/**
	 * Names shown in the colour list; the entry at index i must match colorArray at index i, since
	 * the listener maps by position.
	 */
	final String[] color={"white","black","red","blue","yellow"};
	DefaultListModel<String> colorModel=new DefaultListModel<String>();
	JList<String> colorList=new JList<String>(colorModel);
	final Color[] colorArray={Color.white,Color.black,Color.red,Color.blue,Color.yellow};
	JCheckBox hideJCB;
	JButton closeBtn;
	DecimalFormat myFormatter = new DecimalFormat("##.##");
	JFrame frame;
	/**
	 * Both list models are filled before createPanel runs, so the lists already have entries when
	 * their default selections are set there.
	 */
	public fftIndexDialog(JFrame frame, fftDisplayPanel fftPanel) {

		super(frame);
		this.frame=frame;
		setTitle("FFT indices");
		for(int i=0;i<fontsize.length;i++) {
			fontsizeModel.addElement(fontsize[i]);}
		for(int i=0;i<color.length;i++) {
			colorModel.addElement(color[i]);}
			
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		dialog_w=220;
		// Width is fixed at 220 pixels, while height is the packed height plus 10 pixels of slack.
		dialog_h=getHeight()+10;
		setSize(dialog_w, dialog_h);

		// Listeners built in createPanel read this field only when they fire, so assigning it
		// after the panel is built works as long as no listener fires during construction.
		this.fftPanel=fftPanel;
		
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = (int) d.getWidth();
		int screenHeight = (int) d.getHeight();
		// Example on a 1920 by 1080 screen: x = (1920 + 770) / 2 = 1345 and y = (1080 - 800) / 2 =
		// 140, which puts the dialog right of centre and near the top.
		setLocation((screenWidth+800-30)/2,(screenHeight-800)/2);
		setVisible(false);
		// Together with the listener below, the close box hides the dialog rather than disposing
		// it, so every entry survives until the next setVisible(true).
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent e) {
				setVisible(false);
			}
		});
	}
	private URL getResource(String filename) {
		return hremScaleBarDialog.class.getResource(filename);
	}

	@SuppressWarnings("serial")
	private JPanel createPanel() {
		
		JLabel H1Label=new JLabel("(H K)",SwingConstants.CENTER);
		JLabel H2Label=new JLabel("(H K)",SwingConstants.CENTER);
		JLabel  h1Label=new JLabel("\u2794 (h k l)",SwingConstants.CENTER);
		JLabel  h2Label=new JLabel("\u2794 (h k l)",SwingConstants.CENTER);
	
		HK1JTF=new JTextField("1 0",3); 
		// On Enter, an empty field gets its default back; setText then fires insertUpdate, so the
		// default also reaches the panel.
		HK1JTF.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				if(HK1JTF.getText().equals(""))
					HK1JTF.setText("1 0");
			}});
		HK1JTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			// Deleting down to an empty field does not call update, so the panel keeps the last
			// pair that parsed.
			public void removeUpdate(DocumentEvent e) {
				if(!HK1JTF.getText().isEmpty()) update();
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			// Tokens split on whitespace, so "2 -1" gives H1=2 and K1=-1. With one token, H1 is
			// stored and the missing second token ends the try, leaving K1 as it was; a
			// non-integer token shows the warning. The panel is repainted in every case.
			public void update() {
				try {
					StringTokenizer HKST=new StringTokenizer(HK1JTF.getText());
				
					fftPanel.H1=Integer.parseInt(HKST.nextToken());
					fftPanel.K1=Integer.parseInt(HKST.nextToken());
					System.out.println("H1="+fftPanel.H1+ ",K1="+fftPanel.K1);
						
					
					} catch (NumberFormatException e3) {
						warningDialog();
					} catch (NoSuchElementException e6) {
						// second index not typed yet
					}
				  
				fftPanel.repaint();	
			}
		});
		hkl1JTF=new JTextField("1 0 0",4); 
		hkl1JTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(hkl1JTF.getText().equals(""))
					hkl1JTF.setText("1 0 0");
			}});
		hkl1JTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void removeUpdate(DocumentEvent e) {
				if(!hkl1JTF.getText().isEmpty()) update();
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			public void update() {
					// Unlike the (H K) fields, the (h k l) text is passed through unparsed, so any
					// string, spaces included, is shown as typed.
					fftPanel.hkl1=hkl1JTF.getText();
					fftPanel.repaint();
		     }
		});
		HK2JTF=new JTextField("0 1",3); 
		HK2JTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(HK2JTF.getText().equals(""))
					HK2JTF.setText("0 1");
			}});
		HK2JTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void removeUpdate(DocumentEvent e) {
				if(!HK2JTF.getText().isEmpty()) update();
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			// Same parsing as the first pair, but writing H2 and K2: "0 1" gives H2=0 and K2=1.
			public void update() {
			try {
				StringTokenizer HKST=new StringTokenizer(HK2JTF.getText());
			
				fftPanel.H2=Integer.parseInt(HKST.nextToken());
				fftPanel.K2=Integer.parseInt(HKST.nextToken());
				System.out.println("H2="+fftPanel.H2+ ",K2="+fftPanel.K2);
					
				
				} catch (NumberFormatException e3) {
					warningDialog();
				} catch (NoSuchElementException e6) {
					// second index not typed yet
				}
			  
			fftPanel.repaint();		
			}
		});
		hkl2JTF=new JTextField("0 1 0",4); 
		hkl2JTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(hkl2JTF.getText().equals(""))
					hkl2JTF.setText("0 1 0");
			}});
		hkl2JTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void removeUpdate(DocumentEvent e) {
				if(!hkl2JTF.getText().isEmpty()) update();
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			public void update() {
			fftPanel.hkl2=hkl2JTF.getText();
			fftPanel.repaint();
			}
		});
		
		JPanel displayPanel = new JPanel(new GridBagLayout());
		displayPanel.setBorder(new TitledBorder(new EtchedBorder(), "Display"));
		displayPanel.setToolTipText("<html>Display of indices (h k l) on reflections (H K) <br>" +
				"using Array Mask for (H K) and SAED for (h k l).</html>");
	
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(2,2,2,2);
	
	    // Row 0 holds the first reflection pair and row 1 the second, each laid out as label, (H
	    // K) field, arrow label, (h k l) field.
	    gc.gridx=0;gc.gridy=0;
	    displayPanel.add(H1Label, gc);
	    gc.gridx=1;gc.gridy=0;
	    displayPanel.add(HK1JTF, gc);
	    gc.gridx=2;gc.gridy=0;
	    displayPanel.add(h1Label, gc);
	    gc.gridx=3;gc.gridy=0;
	    displayPanel.add(hkl1JTF, gc);
	   
	    gc.gridx=0;gc.gridy=1;
	    displayPanel.add(H2Label, gc);
	    gc.gridx=1;gc.gridy=1;
	    displayPanel.add(HK2JTF, gc);
	    gc.gridx=2;gc.gridy=1;
	    displayPanel.add(h2Label, gc);
	    gc.gridx=3;gc.gridy=1;
	    displayPanel.add(hkl2JTF, gc);
	   
// position panel  


		xJTF=new JTextField("0",3); 
		xJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(xJTF.getText().equals(""))
					xJTF.setText("0");
			}});
		xJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void removeUpdate(DocumentEvent e) {
				if(!xJTF.getText().isEmpty()) update();
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			public void update() {
				try {
					String x=xJTF.getText();
					// A lone minus sign, the first key of a negative number, becomes -1 instead of
					// raising the warning; typing "-3" then parses to -3. Bad input leaves index_x
					// unchanged and skips the repaint.
					if(x.equals("-"))
						fftPanel.index_x=-1;
					else 
						fftPanel.index_x=Integer.parseInt(x);
					fftPanel.repaint();
				} catch (NumberFormatException e4) {
					warningDialog();
				}} 
		});
		yJTF=new JTextField("0",3); 
		yJTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(yJTF.getText().equals(""))
					yJTF.setText("0");
			}});
		yJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void removeUpdate(DocumentEvent e) {
				if(!yJTF.getText().isEmpty()) update();
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			public void update() {
				try {
					String y=yJTF.getText();
					// Mirrors the x field for index_y, including the lone-minus case.
					if(y.equals("-"))
						fftPanel.index_y=-1;
					else 
						fftPanel.index_y=Integer.parseInt(y);
					fftPanel.repaint();
				} catch (NumberFormatException e5) {
					warningDialog();
				}}
		});
		GridBagConstraints gc_position=new GridBagConstraints();
		JPanel positionPanel = new JPanel(new GridBagLayout());
		positionPanel.setBorder(new TitledBorder(new EtchedBorder(), "Position"));
		 gc_position.gridwidth=1;
		 gc_position.insets = new Insets(2,2,2,2);
		 gc_position.gridx=0;gc_position.gridy=0;
		 positionPanel.add(new JLabel("Shift x"), gc_position);
		 gc_position.gridx=1;gc_position.gridy=0;
		 positionPanel.add(xJTF, gc_position);
		 gc_position.gridx=2;gc_position.gridy=0;
		 positionPanel.add(new JLabel("Shift y"), gc_position);
		 gc_position.gridx=3;gc_position.gridy=0;
		 positionPanel.add(yJTF, gc_position);

	//option panel

		GridBagConstraints gc_option=new GridBagConstraints();
		JPanel optionPanel = new JPanel(new GridBagLayout());
		optionPanel.setBorder(new TitledBorder(new EtchedBorder(), "Option"));
// list font size	
	
		JLabel fontsizeLabel=new JLabel("Font size",SwingConstants.CENTER);
		JLabel colorLabel=new JLabel("Color",SwingConstants.CENTER);
		JLabel thicknessLabel=new JLabel("Thickness",SwingConstants.CENTER);
		
		fontsizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fontsizeList.setVisibleRowCount(1);
		JScrollPane fontsizeScrollPane = new JScrollPane(fontsizeList);
		// This default is set before the listener is attached, so it is not sent to the panel;
		// index_size changes only on a user selection.
		fontsizeList.setSelectedIndex(1); //Select item 1, 20
		fontsizeList.ensureIndexIsVisible(1);
		fontsizeList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int selectedIndex=fontsizeList.getSelectedIndex(); 
				// Selecting the fourth entry, index 3, gives "40" and so index_size = 40.
				int size=Integer.parseInt(fontsize[selectedIndex]);
			 fftPanel.index_size=size;
			 System.out.println("font size ="+ fftPanel.index_size);
			 fftPanel.repaint();
			}
		});
// color list 
		colorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		colorList.setVisibleRowCount(1);
		JScrollPane colorScrollPane = new JScrollPane(colorList);
		// As with font size, this default comes before the listener and is not pushed to the
		// panel.
		colorList.setSelectedIndex(3); //Select item 3, blue
		colorList.ensureIndexIsVisible(3);
		colorList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int selectedIndex=colorList.getSelectedIndex(); 
			 // Maps by position, so index 2 gives Color.red.
			 fftPanel.index_color=colorArray[selectedIndex];
			 fftPanel.repaint();
			}
		});

		gc_option.insets = new Insets(1,5,2,5);
		gc_option.anchor=GridBagConstraints.WEST;
		gc_option.fill = GridBagConstraints.BOTH;    
		gc_option.gridx=0;gc_option.gridy=0;
		optionPanel.add(fontsizeLabel, gc_option);
		gc_option.gridx=1;gc_option.gridy=0;
		optionPanel.add(fontsizeScrollPane, gc_option);
		gc_option.gridx=0;gc_option.gridy=1;
		optionPanel.add(colorLabel, gc_option);
		gc_option.gridx=1;gc_option.gridy=1;
		optionPanel.add(colorScrollPane, gc_option);
	
// whole listPanel
		
		JPanel listPanel=new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel,javax.swing.BoxLayout.Y_AXIS));
		listPanel.add(displayPanel);
		listPanel.add(positionPanel);
		listPanel.add(optionPanel);
		
		// Starts checked, meaning hidden; the listener is added afterwards, so the panel's
		// index_bool is not set here.
		hideJCB=new JCheckBox(" Hide ",true);
		hideJCB.addChangeListener(new ChangeListener() {
			// A ChangeListener also fires on press and rollover changes of the button model, so
			// this may run several times per click; each run only rewrites the same inverted value
			// and repaints.
			public void stateChanged(ChangeEvent arg0) {
				if(hideJCB.isSelected())
					fftPanel.index_bool=false;
				else
					fftPanel.index_bool=true;
				fftPanel.repaint();
			}});
		
		closeBtn=new JButton("Close");
		closeBtn.setPreferredSize(new Dimension(100,25));
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}});

		JPanel panel=new JPanel();
		panel.setLayout(new BoxLayout(panel,javax.swing.BoxLayout.Y_AXIS));
		panel.add(listPanel);
		JPanel panelsouth=new JPanel();
		panelsouth.add(hideJCB);
		panelsouth.add(closeBtn);
		JPanel finalpanel=new JPanel();
		finalpanel.setLayout(new java.awt.BorderLayout());
		finalpanel.add(panel,java.awt.BorderLayout.CENTER);
		finalpanel.add(panelsouth,java.awt.BorderLayout.PAGE_END);
		return finalpanel;
	}

	/**
	 * Shows a modal warning with no parent component; since it is called from the document
	 * listeners, each bad keystroke raises it and blocks until the user dismisses it.
	 */
	private void warningDialog()
	{
		JOptionPane.showMessageDialog(null,"Input format is incorrect  ! ","WARNING",javax.swing.JOptionPane.WARNING_MESSAGE);
	}
	/**
	 * Standalone launcher: an empty frame whose closing ends the process, with the dialog shown
	 * over a fresh fftDisplayPanel.
	 */
	public static void main(String args[]) {
		JFrame frame=new JFrame();
		frame.setIconImage( new ImageIcon(
				hremScaleBarDialog.class.getResource("ipa24.png")).getImage());
		frame.pack();
		frame.setVisible(true);

		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			}
		}); 
		emipa_gui window=new emipa_gui();
		fftDisplayPanel fftPanel=new fftDisplayPanel();
		
		new fftIndexDialog(frame,fftPanel).setVisible(true);

	}
}
