/*
 * A non-modal Swing dialog lets the user show, size and color a rectangular region of interest on
 * an hremImagePanel, choose the TIFF bit depth and PPI, and start a save. The listeners write
 * straight into the shared panel's fields (roi_bool, roi_w, roi_h, roi_color) or into its
 * hrem.paramCurr, and most of them then repaint the panel. The constructor stores the panel before
 * createPanel builds the controls. It then sizes and places the window and leaves it hidden.
 * Closing only hides the dialog, so the same instance and its control values can be shown again.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class roiImageDialog extends JDialog{

	/**
	 * Shared with the caller; every listener below reads or writes this panel at event time.
	 */
	hremImagePanel imagePanel;	
	
	JCheckBox img_roiJCB;
	
	SpinnerModel img_w_model;
	SpinnerModel img_h_model;
	JSpinner img_w_spinner;
	JSpinner img_h_spinner;
	
	JRadioButton JRB8bits;	
	JRadioButton JRB16bits;
	JRadioButton JRB24bits;
	JLabel ppiJLB;
	JLabel grayscaleJLB;
	JLabel colorJLB;
	JTextField ppiJTF;
	
	JButton img_colorJBT;
	JButton img_saveJBT;
	
	public roiImageDialog(JFrame parent, hremImagePanel imagePanel){		
		super(parent);
		setTitle("ROI on Image");
		
		this.imagePanel = imagePanel;		
				
		// Non-modal, so the parent frame stays usable while the dialog is open.
		setModal(false);
		
		JPanel panel = createPanel();
		getContentPane().add(panel);
		
		// pack computes the preferred height; the width is then fixed at 220 and the height gets
		// 20 extra pixels.
		pack();
		setSize(220, this.getHeight()+20);
		// Puts the dialog 150 px right of horizontal center and 50 px from the top; e.g. on a
		// 1920-wide screen, 960 - 110 + 150 = 1000.
		setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2-getWidth()/2+150, 50);
		setVisible(false);	
		
		// Together with the window listener, the close button hides the dialog instead of
		// disposing it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e){
				roiImageDialog.this.setVisible(false);
			}
		});
		
								
	}		
	
	private static URL getResource(String filename) {
		// Resolves the name relative to roiDialog's class, not this one.
		return roiDialog.class.getResource(filename);
	}
	
	public JPanel createPanel(){
		
		JPanel panel = new JPanel();

		// ROI visibility
		img_roiJCB = new JCheckBox("Show region of interest", false);
		img_roiJCB.setSelected(false);
		img_roiJCB.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent e){
				AbstractButton abstractButton = (AbstractButton)e.getSource();
				// Copies the checkbox state into the panel's flag, and the repaint makes the
				// change show at once.
				imagePanel.roi_bool = abstractButton.getModel().isSelected();
				imagePanel.repaint();
			}
		});

		JPanel p1 = new JPanel();
		p1.add(img_roiJCB);
		panel.add(p1);
		
		
		// panel holding the rectangle area and TIFF parameter sections
		JPanel p = new JPanel();	
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
			
		// rectangle size spinners, in percent of the image size
		JPanel p2 = new JPanel();
		p2.setBorder(new TitledBorder(new EtchedBorder(), "Rectangle area"));
		
		JLabel label = new JLabel("Adjust the area size", SwingConstants.CENTER);
		
		// The range is 0 to 100 percent in steps of 1; the listener fires only on change, so this
		// initial 50 reaches roi_w only after the user moves the spinner.
		img_w_model = new SpinnerNumberModel(50, 0, 100, 1);
		img_w_spinner = new JSpinner(img_w_model);
		img_w_spinner.setPreferredSize(new Dimension(45, 20));
		img_w_spinner.setMinimumSize(new Dimension(45, 20));
		img_w_spinner.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e){	
				int value = (int) img_w_spinner.getValue();		
				// Converts percent to pixels of the image width; e.g. 50% of a width of 1024 gives
				// 512.
				imagePanel.roi_w = (int) (value * imagePanel.hrem.width / 100);
				imagePanel.repaint();
			}
		});
		img_h_model = new SpinnerNumberModel(50, 0, 100, 1);
		img_h_spinner = new JSpinner(img_h_model);
		img_h_spinner.setPreferredSize(new Dimension(45, 20));
		img_h_spinner.setMinimumSize(new Dimension(45, 20));
		img_h_spinner.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e){	
				int value = (int) img_h_spinner.getValue();		
				// Same percent-to-pixel conversion against the image height.
				imagePanel.roi_h = (int) (value * imagePanel.hrem.height / 100);
				imagePanel.repaint();
			}
		});
		
		// One row of four cells: width label, width spinner, height label, height spinner.
		p2.setLayout(new GridBagLayout());
		GridBagConstraints gBC = new GridBagConstraints();
		gBC.insets = new Insets(2,2,2,2);
		gBC.fill = GridBagConstraints.HORIZONTAL;				
		gBC.gridwidth = 1;
		

		gBC.gridx = 0;
		gBC.gridy = 0;
		p2.add(new JLabel(" w (%)"), gBC);

		gBC.gridy = 0;
		gBC.gridx = 1;
		p2.add(img_w_spinner, gBC);

		gBC.gridy = 0;
		gBC.gridx = 2;
		p2.add(new JLabel(" h (%)"), gBC);

		gBC.gridy = 0;
		gBC.gridx = 3;
		p2.add(img_h_spinner, gBC);
	
		p.add(p2);

		
		// TIFF save parameters
		JPanel p5 = new JPanel();
		p5.setBorder(new TitledBorder(new EtchedBorder(), "TIFF parameter"));
		p5.setLayout(new BoxLayout(p5, BoxLayout.Y_AXIS));
		
		JRB8bits = new JRadioButton("8-bit");
		JRB8bits.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each depth button writes its bit count straight into the current parameters when
				// clicked.
				imagePanel.hrem.paramCurr.bit = 8;
			}            
		});

		JRB16bits = new JRadioButton("16-bit");
		JRB16bits.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {        	   
				imagePanel.hrem.paramCurr.bit = 16;
			}            
		});

		// Starting RGB as selected does not fire its listener, so paramCurr.bit is unchanged until
		// a button is clicked.
		JRB24bits = new JRadioButton("RGB",true);
		JRB24bits.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {        	   
				imagePanel.hrem.paramCurr.bit = 24;
			}            
		});

		// The group keeps exactly one depth selected at a time.
		ButtonGroup JRBG_depth = new ButtonGroup();
		JRBG_depth.add(JRB8bits);
		JRBG_depth.add(JRB16bits); 
		JRBG_depth.add(JRB24bits);

		grayscaleJLB = new JLabel("Grayscale");
		colorJLB = new JLabel("Color");
		ppiJLB = new JLabel("PPI ");		        
		ppiJTF = new JTextField("300",3);
		// Parses the field on every edit. A failed parse shows a warning and keeps the last valid
		// ppi; e.g. typing "3a" after "3" warns and leaves ppi at 3.
		ppiJTF.getDocument().addDocumentListener(new DocumentListener(){

			@Override
			public void changedUpdate(DocumentEvent arg0) {}

			@Override
			public void removeUpdate(DocumentEvent arg0) {
				// Skips empty text, so clearing the field to retype it does not trigger a warning.
				if(!ppiJTF.getText().isEmpty()){
					update();
				}
			}

			@Override
			public void insertUpdate(DocumentEvent arg0) {
				update();
			}

			// Integer.valueOf also rejects signs alone and values beyond int range, and both land
			// in the warning.
			public void update(){
				try{
					int val = Integer.valueOf(ppiJTF.getText());
					imagePanel.hrem.paramCurr.ppi = val;					

				}catch(NumberFormatException exp){
					warningDialog();
				}

			}

		});

		// Color row: the RGB button and the PPI entry. The grayscale row below holds the 8-bit and
		// 16-bit buttons.
		JPanel p6 = new JPanel();		        
		p6.add(colorJLB);
		p6.add(JRB24bits);
		p6.add(ppiJLB);
		p6.add(ppiJTF);
			        

		JPanel p7 = new JPanel();		        
		p7.add(grayscaleJLB);
		p7.add(JRB8bits);
		p7.add(JRB16bits);				
	
		p5.add(p6);
		p5.add(p7);		
		p.add(p5);
		
		// button panel
		JPanel p3 = new JPanel();
		img_colorJBT = new JButton("Color");
		img_colorJBT.setToolTipText("set the color of the box edge");
		img_colorJBT.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Blue is only the chooser's starting color; Cancel returns null, which keeps the
				// existing roi_color.
				Color defaultColor = Color.blue;
				Color chosen = JColorChooser.showDialog(roiImageDialog.this, "Select a color", defaultColor);
				if (chosen != null) imagePanel.roi_color = chosen;
				imagePanel.repaint();
				roiImageDialog.this.repaint();
			}
			
		});
		
		p3.add(img_colorJBT);
		
		
		
		img_saveJBT = new JButton(" Save");		
		img_saveJBT.addActionListener(new java.awt.event.ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Leaves the saving to the panel, passing 1.
				imagePanel.save(1);
			}
		});
		p3.add(img_saveJBT);

				
		// Checkbox at the top, the area and TIFF sections in the center, and the buttons at the
		// bottom.
		JPanel p0 = new JPanel();
		p0.setLayout(new BorderLayout());
		p0.add(panel,BorderLayout.NORTH);
		p0.add(p, BorderLayout.CENTER);		
		p0.add(p3, BorderLayout.SOUTH);
			
		return p0;			
				
	}
	
	

	public static void makeDir(String path){
		// mkdir creates only the last path element. Its boolean result is ignored, so the message
		// prints only when an exception is thrown.
		File f = new File(path);
		try{
			if(!f.exists()){
				f.mkdir();
			}	
		}catch(Exception e){
			System.out.println("cannot create directory: "+path);
		}

	}

	private void warningDialog(){		
		// A null parent centers the message on the screen, not on this dialog.
		JOptionPane.showMessageDialog(null, "Input format is incorrect! ", "WARNING", JOptionPane.WARNING_MESSAGE);				
	}

	private void rangeDialog(String s){		
		// Shows the given text as an information message with no parent window.
		JOptionPane.showMessageDialog(null, s, "INFO", JOptionPane.INFORMATION_MESSAGE);				
	}

	//test
	public static void main(String[] args){
		// Builds a bare frame and an hremImagePanel with its profile frame and FFT panel, then
		// shows the dialog for manual testing.
		JFrame frame = new JFrame();
		Image icon = new ImageIcon(getResource("ipa24.png")).getImage();
		frame.setIconImage(icon);
				
		hremProfileFrame profileFrame = new hremProfileFrame();
		fftDisplayPanel displayPanelFFT = new fftDisplayPanel();		
		hremImagePanel displayPanel = new hremImagePanel(frame, profileFrame, displayPanelFFT);
		
		roiImageDialog roiDialog = new roiImageDialog(frame, displayPanel);
	
		
		roiDialog.setVisible(true);
		
	}	

	
}
