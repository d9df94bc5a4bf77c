/*
 * Builds a non-modal Swing dialog that sets up the scale bars drawn on an hremImagePanel and on
 * that panel's fftDisplayPanel. Three check boxes choose the target (image, FFT or IFFT), and
 * ticking one unticks the other two, so only one is ticked at a time. The length fields, shift
 * fields, Left/Right buttons and the three option lists write straight into the public fields of
 * the panel that matches the ticked box, then repaint it. Closing the dialog only hides it, so one
 * instance and its settings can be shown again.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class  hremScaleBarDialog extends JDialog{
  
	/**
	 * Width and height the constructor forces after pack(); only the height follows the packed
	 * content.
	 */
	int dialog_w,dialog_h;
	/**
	 * Panel that receives the settings for the "On image" box; its fftPanel supplies the FFT/IFFT
	 * target.
	 */
	hremImagePanel imagePanel;
	fftDisplayPanel fftPanel;
	roiImageDialog roi_imagedialog;
	roiFFTDialog roi_fftdialog;
	
	JTextField imgJTF, fftJTF, ifftJTF, xJTF, yJTF;
	JButton leftJBT, rightJBT;
	JCheckBox imgJCB, fftJCB, iftJCB;
	boolean img_bool=false,fft_bool=false,ift_bool=false;
	
	// font size
	final String [] fontsize = { "30","40","50","60","70"};
	/**
	 * Filled from fontsize in the constructor, so a list index maps back to fontsize by the same
	 * position.
	 */
	DefaultListModel<String> fontsizeModel = new DefaultListModel<String>();
	JList<String> fontsizeList = new JList<String>(fontsizeModel);
	
	final String [] thickness = { "4","6","8","10","12"};
	// thickness
	DefaultListModel<String> thickModel = new DefaultListModel<String>();
	JList<String> thickList = new JList<String>(thickModel);
	
	// color
	final String [] color    = {"white","black","red","blue","yellow"};
	DefaultListModel<String> colorModel = new DefaultListModel<String>();
	JList<String> colorList = new JList<String>(colorModel);

	/**
	 * Kept in the same order as the color names, so the selected list index picks both the name
	 * shown and the Color applied, e.g. index 3 gives "blue" and Color.blue.
	 */
	final Color[] colorArray = { Color.white, Color.black,Color.red, Color.blue, Color.yellow };
	
	JButton closeBtn;
	DecimalFormat myFormatter = new DecimalFormat("##.##");
	JFrame frame;
	
	/**
	 * imgPanel must be non-null and already hold its fftPanel, because both are read at once. The
	 * models are filled before createPanel(), so the default selections below fall on existing
	 * rows: font 40, thickness 6, colour blue.
	 */
	public hremScaleBarDialog(JFrame frame,hremImagePanel imgPanel) {
		super(frame);
		this.frame=frame;
		setTitle("Scale bar");
		for(int i=0; i<fontsize.length;i++){
			fontsizeModel.addElement(fontsize[i]);
		}
		for(int i=0; i<thickness.length;i++){
			thickModel.addElement(thickness[i]);
		}
		for(int i=0; i<color.length;i++){
			colorModel.addElement(color[i]);
		}
		// default font size
		fontsizeList.setSelectedIndex(1);
		// default Thickness
		thickList.setSelectedIndex(1);;
		// default color
		colorList.setSelectedIndex(3);
		
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		
		dialog_w=220;
		// Adds 10 pixels to the packed height. The width is fixed at 220 whatever the packed width
		// was.
		dialog_h=this.getHeight()+10;
		setSize(dialog_w, dialog_h);
		this.imagePanel=imgPanel;
		this.fftPanel=this.imagePanel.fftPanel;
		// Sets a fixed pixels-per-nanometre value on the image panel and replaces whatever value
		// it held before.
		this.imagePanel.pixelpernm=37.5;
		
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int sWid = (int) screen.getWidth();
		int sHei = (int) screen.getHeight();
		// Places the dialog right of centre, e.g. on a 1920x1080 screen x = (1920+770)/2 = 1345
		// and y = (1080-800)/2 = 140.
		setLocation((sWid+800-30)/2,(sHei-800)/2);
		
		setVisible(false);
		// With DO_NOTHING_ON_CLOSE the window listener below is the only close handling, and it
		// hides the dialog rather than disposing it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(
				new WindowAdapter(){
					public void windowClosing(WindowEvent e) {
						setVisible(false);
					}
				}
		);
	}


	/**
	 * Resolves pathString against this class's package through Class.getResource, which returns
	 * null when the resource is not found.
	 */
	private URL getResource(String pathString) {
		return hremScaleBarDialog.class.getResource(pathString);
	}

	/**
	 * Builds three titled sections (Length, Position, Option) stacked vertically, with a Close
	 * button below. Every control gets its listener here, and each listener chooses its target
	 * panel from the check-box state at the moment it fires.
	 */
	private JPanel createPanel(){
		
		GridBagConstraints c = new GridBagConstraints();
		JPanel p_length = new JPanel(new GridBagLayout());
		p_length.setBorder(new TitledBorder(new EtchedBorder(),"Length"));
		
		// checkbox
		imgJCB = new JCheckBox("On image");
		imgJCB.setToolTipText("ROI area on image panel can be adjusted");
		fftJCB = new JCheckBox("On FFT ");
		fftJCB.setToolTipText("ROI area on the FFT/IFFT panel can be adjusted");
		iftJCB  = new JCheckBox("On IFFT");
		iftJCB .setToolTipText("ROI area on the FFT/IFFT panel can be adjusted");
		
		// Ticking turns the image bar on and reminds the user if no ROI is shown. On either tick
		// or untick it copies the current font, thickness and colour selections into the panel, so
		// options picked while another target was ticked still reach this one.
		imgJCB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if (imgJCB.isSelected()){
					imagePanel.scaleBarBool=true;
					if (!(imagePanel.roi_bool)){
						reminderDialog(1);
					}
					// only one checkbox can be selected.
					fftJCB.setSelected(false);
					iftJCB .setSelected(false);

				} else{
					imagePanel.scaleBarBool=false;
				}
				// Depends on each list having a selection, which the constructor and createPanel
				// set; with no selection getSelectedIndex would return -1.
				imagePanel.barFontsize=Integer.parseInt(fontsize[fontsizeList.getSelectedIndex()]);
				imagePanel.barThickness=Integer.parseInt(thickness[thickList.getSelectedIndex()]);
				imagePanel.barColor=colorArray[colorList.getSelectedIndex()];
				imagePanel.repaint();
			}
		});
		
		// Shares its ROI check and its font, thickness and colour fields with the IFFT box. The
		// two differ only in that this box sets scaleBarBool and the IFFT box sets scaleBarBool2.
		fftJCB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				
				if (fftJCB.isSelected()){
					fftPanel.scaleBarBool=true;
					System.out.println("fftPanel.roi_bool = "+fftPanel.roi_bool);
					if (!(fftPanel.roi_bool)){
						reminderDialog(2);
					}
					// only one checkbox can be selected.
					imgJCB.setSelected(false);
					iftJCB .setSelected(false);

				} else{
					fftPanel.scaleBarBool=false;
				}
				fftPanel.barFontsize=Integer.parseInt(fontsize[fontsizeList.getSelectedIndex()]);
				fftPanel.barThickness=Integer.parseInt(thickness[thickList.getSelectedIndex()]);
				fftPanel.barColor=colorArray[colorList.getSelectedIndex()];
				fftPanel.repaint();
			}
		});
		
		iftJCB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if (iftJCB.isSelected()){
					fftPanel.scaleBarBool2=true;
					if (!(fftPanel.roi_bool)){
						reminderDialog(2);
					}
					// only one checkbox can be selected.
					imgJCB.setSelected(false);
					fftJCB.setSelected(false);

				} else{
					fftPanel.scaleBarBool2=false;
				}
				fftPanel.barFontsize=Integer.parseInt(fontsize[fontsizeList.getSelectedIndex()]);
				fftPanel.barThickness=Integer.parseInt(thickness[thickList.getSelectedIndex()]);
				fftPanel.barColor=colorArray[colorList.getSelectedIndex()];
				fftPanel.repaint();
			}
		});

		// text field
		imgJTF = new JTextField("2",3);
		// Pressing Enter on an empty field puts the default back. That insert then fires the
		// document listener, which applies the default value.
		imgJTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(imgJTF.getText().equals("")) imgJTF.setText("2");
			}
		});
		
		imgJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent e){}
			// Skips the update when the field is empty, so deleting every character does not raise
			// the format warning; the panel keeps the last valid number.
			public void removeUpdate(DocumentEvent e){
				if(!imgJTF.getText().isEmpty()) update();
			}
			public void insertUpdate(DocumentEvent e){
				update();
			}
			// Runs on every keystroke, so a partial entry such as "1" is applied at once and
			// recomputed when the next digit arrives. The panel's scalebarUpdate() runs after
			// barNumber is set so that it works from the new length.
			public void update(){
				try{	
					imagePanel.barNumber=Integer.parseInt(imgJTF.getText());
					imagePanel.scalebarUpdate();
					imagePanel.repaint();
				}catch(NumberFormatException nfe){
					warningDialog();
			   }
			}
		});
		
		fftJTF = new JTextField("5",3);
		fftJTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(fftJTF.getText().equals("")) fftJTF.setText("5");
			}
		});
		
		fftJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent e){}
			public void removeUpdate(DocumentEvent e){
				if(!fftJTF.getText().isEmpty()) update();
			}
			public void insertUpdate(DocumentEvent e){
				update();
			}
			public void update(){
				try{	
					// The FFT length, shown in 1/nm, goes to barNumber, while the IFFT field below
					// writes barNumber2 on the same fftPanel.
					fftPanel.barNumber=Integer.parseInt(fftJTF.getText());
					fftPanel.scalebarUpdate();
					fftPanel.repaint();
				}catch(NumberFormatException nfe){
					warningDialog();
			   }
			}
		});
		
		ifftJTF = new JTextField("2", 3);
		ifftJTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(ifftJTF.getText().equals("")) ifftJTF.setText("2");
			}
		});
		
		ifftJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent e){}
			public void removeUpdate(DocumentEvent e){
				if(!ifftJTF.getText().isEmpty()) update();
			}
			public void insertUpdate(DocumentEvent e){
				update();
			}
			public void update(){
				try{	
					fftPanel.barNumber2=Integer.parseInt(ifftJTF.getText());
					fftPanel.scalebarUpdate();
					fftPanel.repaint();
				}catch(NumberFormatException nfe){
					warningDialog();
			   }
			}
		});
		
		
		JLabel label1 = new JLabel("nm",JLabel.CENTER);
		JLabel label2 = new JLabel("1 / nm",JLabel.CENTER);
		JLabel label3 = new JLabel("nm",JLabel.CENTER);
		
		// panel
		c.insets = new Insets(1,3,1,2);
		// Row 0 uses the default CENTER anchor. The WEST anchor set next applies only to the later
		// rows, because the constraints object is reused.
		c.gridx=0;c.gridy=0;p_length.add(imgJCB,c);
		c.gridx=1;c.gridy=0;p_length.add(imgJTF,c);
		c.gridx=2;c.gridy=0;p_length.add(label1,c);
		
		c.anchor=GridBagConstraints.WEST;
		c.gridx=0;c.gridy=1;p_length.add(fftJCB,c);
		c.gridx=1;c.gridy=1;p_length.add(fftJTF,c);
		c.gridx=2;c.gridy=1;p_length.add(label2,c);
		
		c.gridx=0;c.gridy=2;p_length.add(iftJCB ,c);
		c.gridx=1;c.gridy=2;p_length.add(ifftJTF,c);
		c.gridx=2;c.gridy=2;p_length.add(label3,c);
		
		// position
		
		xJTF = new JTextField("0",3);
		xJTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(xJTF.getText().equals("")) xJTF.setText("0");
			}
		});
		xJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent e){}
			public void removeUpdate(DocumentEvent e){
				if(!xJTF.getText().isEmpty()) update();
			}
			public void insertUpdate(DocumentEvent e){
				update();
			}
			// The shift goes only to the target whose box is ticked. With no box ticked the typed
			// value is dropped, and it is not replayed when a box is ticked later.
			public void update(){
				try{
					String temp_str=xJTF.getText();
					
					if (imgJCB.isSelected()){
						// A lone minus sign is what the user has typed so far on the way to a
						// negative number. It is stored as -1 rather than parsed, so typing "-5"
						// gives -1 and then -5 with no warning in between.
						if(temp_str.equals("-")){
							imagePanel.shift.x=-1;
						}else{
							imagePanel.shift.x=Integer.parseInt(temp_str);
						}
						imagePanel.repaint();
					}else if (fftJCB.isSelected() || iftJCB.isSelected()){
						if(temp_str.equals("-")){
							fftPanel.shift.x=-1;
						}else{
							fftPanel.shift.x=Integer.parseInt(temp_str);
						}
						fftPanel.repaint();
					}
				}catch(NumberFormatException nfe){
					warningDialog();
			   }
			}
		});
		
		yJTF = new JTextField("0",3);
		yJTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(yJTF.getText().equals("")) yJTF.setText("0");
			}
		});
		yJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent e){}
			public void removeUpdate(DocumentEvent e){
				if(!yJTF.getText().isEmpty()) update();
			}
			public void insertUpdate(DocumentEvent e){
				update();
			}
			public void update(){
				try{
					String temp_str=yJTF.getText();
					
					if (imgJCB.isSelected()){
						if(temp_str.equals("-")){
							imagePanel.shift.y=-1;
						}else{
							imagePanel.shift.y=Integer.parseInt(temp_str);
						}
						imagePanel.repaint();
					}else if (fftJCB.isSelected() || iftJCB.isSelected()){
						if(temp_str.equals("-")){
							fftPanel.shift.y=-1;
						}else{
							fftPanel.shift.y=Integer.parseInt(temp_str);
						}
						fftPanel.repaint();
					}
				}catch(NumberFormatException nfe){
					warningDialog();
			   }
			}
		});

		leftJBT = new JButton("← Left");
		leftJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Left stores 1 and Right below stores 2 in barPosition of the ticked target;
				// nothing happens when no box is ticked.
				if (imgJCB.isSelected()){
					imagePanel.barPosition=1;
					imagePanel.repaint();
				}else if (fftJCB.isSelected() || iftJCB.isSelected()){
					fftPanel.barPosition=1;
					fftPanel.repaint();
				}
			}
		});
		
		rightJBT = new JButton("Right →" );
		rightJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if (imgJCB.isSelected()){
					imagePanel.barPosition=2;
					imagePanel.repaint();
				}else if (fftJCB.isSelected() || iftJCB.isSelected()){
					fftPanel.barPosition=2;
					fftPanel.repaint();
				}
			}
		});
		
		GridBagConstraints ps = new GridBagConstraints();
		JPanel p_position = new JPanel(new GridBagLayout());
		p_position.setBorder(new TitledBorder(new EtchedBorder(),"Position"));
		ps.gridwidth=1;
		ps.insets = new Insets(1,3,1,2);
		ps.gridx=0; ps.gridy=0;p_position.add(new JLabel("Shift x"),ps);
		ps.gridx=1; ps.gridy=0;p_position.add(xJTF,ps);
		ps.gridx=2; ps.gridy=0;p_position.add(new JLabel("Shift y"),ps);
		ps.gridx=3; ps.gridy=0;p_position.add(yJTF,ps);
		// A gridwidth of 2 makes each button span two of the four columns used by the shift row
		// above.
		ps.gridwidth=2;
		ps.gridx=0; ps.gridy=1;p_position.add(leftJBT,ps);
		ps.gridx=2; ps.gridy=1;p_position.add(rightJBT,ps);
		
		// option
		
		GridBagConstraints co = new GridBagConstraints();
		JPanel option = new JPanel(new GridBagLayout());
		option.setBorder(new TitledBorder(new EtchedBorder(),"Option"));
		JLabel fontsize_label  = new JLabel("Font size",JLabel.CENTER);
		JLabel color_label = new JLabel("Color",JLabel.CENTER);
		JLabel thickness_label = new JLabel("Thickness",JLabel.CENTER);
		
		fontsizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  
		// One visible row inside a scroll pane turns each list into a compact spinner-like picker.
		// ensureIndexIsVisible scrolls it to the preselected entry.
		fontsizeList.setVisibleRowCount(1);  
		JScrollPane fontsizeScrollPanel = new JScrollPane(fontsizeList);
		fontsizeList.setSelectedIndex(1);
		fontsizeList.ensureIndexIsVisible(1);  
		fontsizeList.addListSelectionListener(  
			new ListSelectionListener() {
				// Changes the ticked target only, like the other option lists. The check-box
				// listeners copy these selections again whenever a box is toggled.
				public void valueChanged(ListSelectionEvent e){
					int index=fontsizeList.getSelectedIndex();
					if(imgJCB.isSelected()){
						imagePanel.barFontsize=Integer.parseInt(fontsize[index]);
						imagePanel.repaint();
					} else if(fftJCB.isSelected() || iftJCB.isSelected()){
						fftPanel.barFontsize=Integer.parseInt(fontsize[index]);
						fftPanel.repaint();
					}
				}
		   }  
		);
		
		// color
		
		colorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  
		colorList.setVisibleRowCount(1);  
		JScrollPane colorScrollPanel = new JScrollPane(colorList);
		colorList.setSelectedIndex(3);
		colorList.ensureIndexIsVisible(3);
		colorList.addListSelectionListener(  
			new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e){
					int index=colorList.getSelectedIndex();
					if(imgJCB.isSelected()){
						imagePanel.barColor=colorArray[index];
						imagePanel.repaint();
					} else if(fftJCB.isSelected() || iftJCB.isSelected()){
						fftPanel.barColor=colorArray[index];
						fftPanel.repaint();
					}
				}
		   }  
		);
		
		thickList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  
		thickList.setVisibleRowCount(1);  
		JScrollPane thickScrollPanel = new JScrollPane(thickList);
		thickList.setSelectedIndex(1);
		thickList.ensureIndexIsVisible(1);  
		thickList.addListSelectionListener(
			new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e){
					int index=thickList.getSelectedIndex();
					if(imgJCB.isSelected()){
						imagePanel.barThickness=Integer.parseInt(thickness[index]);
						imagePanel.repaint();
					} else if(fftJCB.isSelected() || iftJCB.isSelected()){
						fftPanel.barThickness=Integer.parseInt(thickness[index]);
						fftPanel.repaint();
					}
				}
		   }  
		);
		
		
		co.insets = new Insets(1,5,2,5);
		co.anchor = GridBagConstraints.WEST;
		// BOTH fill stretches the one-row scroll panes to their grid cells so the three pickers
		// line up in one column.
		co.fill = GridBagConstraints.BOTH;
		co.gridx=0;co.gridy=0;option.add(fontsize_label ,co);
		co.gridx=1;co.gridy=0;option.add(fontsizeScrollPanel,co);
		co.gridx=0;co.gridy=1;option.add(color_label,co);
		co.gridx=1;co.gridy=1;option.add(colorScrollPanel,co);
		co.gridx=0;co.gridy=2;option.add(thickness_label,co);
		co.gridx=1;co.gridy=2;option.add(thickScrollPanel,co);
		
		// stacks the length, position and option panels
		
		JPanel right_totalPanel  = new JPanel();
		right_totalPanel.setLayout(new BoxLayout(right_totalPanel,BoxLayout.Y_AXIS));
		
		right_totalPanel.add(p_length);
		right_totalPanel.add(p_position);
		right_totalPanel.add(option);
		
		// bottom
		
		closeBtn = new JButton("Close");
		closeBtn.setPreferredSize(new Dimension(100,25));
		// Hides the dialog the same way the window-close handler does, so reopening shows the
		// earlier field values.
		closeBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setVisible(false);
			}
		});
		
		// List total
		
		JPanel listpanel = new JPanel();
		listpanel.setLayout(new BoxLayout(listpanel,BoxLayout.Y_AXIS));
		listpanel.add(right_totalPanel);
		
		//full total
		JPanel totalPanel = new JPanel();
		JPanel closePanel = new JPanel();
		closePanel.add(closeBtn);
		
		totalPanel.setLayout(new BorderLayout());
		totalPanel.add(listpanel, BorderLayout.CENTER);
		totalPanel.add(closePanel,BorderLayout.PAGE_END);
		
		return totalPanel;
	}
	
	
	/**
	 * An argument of 1 asks for an ROI on the image panel; any other value gives the FFT/IFFT
	 * message.
	 */
	private void reminderDialog(int i){
		if (i==1)
			JOptionPane.showMessageDialog(this,"Plesae show ROI on Image Panel! ","REMANDER",JOptionPane.INFORMATION_MESSAGE);
		else 
			JOptionPane.showMessageDialog(this,"Plesae show ROI on FFT/IFFT Panel! ","REMANDER",JOptionPane.INFORMATION_MESSAGE);
	}
	
	private void warningDialog() {
		JOptionPane.showMessageDialog(this, "Input format is incorrect! ", "WARNING", JOptionPane.WARNING_MESSAGE);
	}
	/**
	 * Stand-alone launcher. It shows an empty frame whose closing ends the JVM, and opens the
	 * dialog over an emipa_gui frame with a freshly built image panel.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		// The icon is loaded relative to this class's package; the ImageIcon constructor is called
		// on the result whether or not the resource was found.
		frame.setIconImage(new ImageIcon(hremScaleBarDialog.class.getResource("ipa24.png")).getImage());
		frame.pack();
		frame.setVisible(true);
		
		frame.addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						System.exit(0);
					}
				}
		);
		
		emipa_gui temp = new emipa_gui();
		hremImagePanel img = new hremImagePanel(temp,null, null);
		new hremScaleBarDialog(temp,img).setVisible(true);

	}
}
