/*
 * Builds a non-modal two-tab dialog for showing and shaping a region of interest on an image panel
 * and on the FFT panel that image panel holds. Each control writes straight into a field of one of
 * those panels (roi_bool, roi_x, roi_w, roi_h, roi_percent, roi_color) and asks it to repaint, so
 * the panels hold the ROI state and the dialog keeps only its widgets. The image panel must be set
 * before createPanel runs, because the spinner ranges come from its hrem image size. The close
 * buttons only hide the dialog, so reopening it keeps every setting.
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
import java.io.File;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class hremRoiDialog extends JDialog  {

	hremImagePanel 		imagePanel;
	JLabel 				ppiLabel;
	JSlider 			ppiSlider;

	// ROI ------------------------------------------
 
	JCheckBox 			img_roiJCB;
	SpinnerModel 		img_x_model, img_y_model, img_w_model, img_h_model;
	JSpinner			img_x_spinner, img_y_spinner, img_w_spinner, img_h_spinner;
	JButton				img_colorJBT, img_closeJBT;
	
	/**
	 * Taken from imagePanel.fftPanel in the constructor, so both names reach the same panel
	 * object.
	 */
	fftDisplayPanel 	fftPanel;
	JCheckBox 			fft_roiJCB;
	JSlider			    fft_precentJSD; 
	JButton				fft_colorJBT, fft_closeJBT;

	public hremRoiDialog(final JFrame parent, hremImagePanel aPanel) {
		super(parent);
		setTitle("ROI");
		 
		// Must precede createPanel, which reads imagePanel.hrem to size the spinners.
		imagePanel   = aPanel;
		fftPanel = imagePanel.fftPanel;
			
		setModal(false);
			
		getContentPane().add(createPanel());

		pack();
		// Adds 20 pixels to the packed height.
		setSize(this.getWidth(), this.getHeight()+20);
		// Centres horizontally and then shifts 150 pixels right, 50 pixels from the top; for a
		// 1920-pixel screen and a 400-pixel dialog, x = 960 - 200 + 150 = 910.
		setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2-this.getWidth()/2 +150, 50);
		this.setVisible(false);
			
		// The title-bar close does nothing by itself; closing is left to the window listener added
		// next.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);	
		addWindowListener(new HremRoiDialogClosure(this));

	}

	/**
	 * Resolves the name relative to this class's package on the classpath.
	 */
	private static URL getResource(String str) {
		return hremRoiDialog.class.getResource(str);
		}
	
	public  JTabbedPane createPanel() {


// --------------------------------------------------------------------------

	JPanel img_topJP = new JPanel();

	//---------- region of interest -------------------------------	
    
	img_roiJCB = new JCheckBox("Show region of interest", false);
    img_roiJCB.setSelected(false);
    img_roiJCB.addActionListener(new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent e) {
			AbstractButton abstractButton = (AbstractButton) e.getSource();
			// Reads the new selection from the event's button and makes the image panel draw or
			// hide its frame.
			imagePanel.roi_bool  = abstractButton.getModel().isSelected();	
			imagePanel.repaint();
		}

   	});
    
    JPanel img_cb_top = new JPanel();
	img_cb_top.add(img_roiJCB);
	img_topJP.add(img_cb_top);
	
	JPanel img_centerJP = new JPanel();
	img_centerJP.setLayout(new BoxLayout(img_centerJP,BoxLayout.Y_AXIS));

//  rectangle panel -------------------------------------------------------------	
	  	
	JPanel img_rectJP = new JPanel();
	img_rectJP.setBorder(new TitledBorder(new EtchedBorder(),"Rectangle area"));
	
 // x, y	
    img_x_model = new SpinnerNumberModel(0, -Math.abs(imagePanel.hrem.width/2),  Math.abs(imagePanel.hrem.width/2), 1);
	img_x_spinner = new JSpinner(img_x_model );
	img_x_spinner.setPreferredSize(new Dimension(50, 20));
	img_x_spinner.addChangeListener(new ChangeListener(){
		@Override
		public void stateChanged(ChangeEvent e) {
			// Turns the offset back into an absolute centre: width 512 and offset -56 give roi_x =
			// 256 - 56 = 200.
			imagePanel.roi_x = imagePanel.hrem.width / 2 + (int) img_x_spinner.getValue();
			imagePanel.repaint();
		}		
	});
	
	img_y_model = new SpinnerNumberModel(0, -Math.abs(imagePanel.hrem.height/2),  Math.abs(imagePanel.hrem.height/2), 1);
	img_y_spinner = new JSpinner(img_y_model );
	img_y_spinner.setPreferredSize(new Dimension(50, 20));
	img_y_spinner.addChangeListener(new HremRoiDialogClosure4(this));

//  width, height	
    img_w_model = new SpinnerNumberModel(Math.abs(imagePanel.hrem.width)-10, 0, Math.abs(imagePanel.hrem.width), 1);
	img_w_spinner = new JSpinner(img_w_model);
	img_w_spinner.setPreferredSize(new Dimension(50, 20));
	img_w_spinner.addChangeListener(new ChangeListener(){
		@Override
		public void stateChanged(ChangeEvent e) {
			imagePanel.roi_w = (int) img_w_spinner.getValue();
			imagePanel.repaint();
		}		
	});

	// Same rule as the width spinner, applied to the image height.
	img_h_model = new SpinnerNumberModel(Math.abs(imagePanel.hrem.height)-10, 0, Math.abs(imagePanel.hrem.height), 1);
	img_h_spinner = new JSpinner(img_h_model );
	img_h_spinner.setPreferredSize(new Dimension(50, 20));
	img_h_spinner.addChangeListener(new ChangeListener(){
		@Override
		public void stateChanged(ChangeEvent e) {
			imagePanel.roi_h = (int) img_h_spinner.getValue();
			imagePanel.repaint();
		}		
	});
	
	// Two-row grid: row 0 holds the centre label with the x and y spinners, row 1 the dimension
	// label with the w and h spinners, in columns 0..4.
	GridBagLayout roiGBL =  new GridBagLayout();
	img_rectJP.setLayout(roiGBL);
	GridBagConstraints roi_gc = new GridBagConstraints();
	
	roi_gc.insets  = new Insets(1, 2, 1, 2);
	roi_gc.fill    = GridBagConstraints.HORIZONTAL;
 
//  rectangle area ======================================================
	roi_gc.gridx     = 0;
	roi_gc.gridy     = 0;
	img_rectJP.add(new JLabel("Center: ", JLabel.RIGHT ), roi_gc);

	roi_gc.gridx     = 1;
	roi_gc.gridy     = 0;
	img_rectJP.add(new JLabel(" x " ,  JLabel.CENTER), roi_gc);

	roi_gc.gridx     = 2;
	roi_gc.gridy     = 0;
	img_rectJP.add(img_x_spinner, roi_gc);
	
	roi_gc.gridx     = 3;
	roi_gc.gridy     = 0;
	img_rectJP.add(new JLabel(" y " ,JLabel.CENTER), roi_gc);

	roi_gc.gridx     = 4;
	roi_gc.gridy     = 0;
	img_rectJP.add(img_y_spinner, roi_gc);
	

	roi_gc.gridx     = 0;
	roi_gc.gridy     = 1;
	img_rectJP.add(new JLabel("Dimension: ", JLabel.RIGHT), roi_gc);
	
	roi_gc.gridx     = 1;
	roi_gc.gridy     = 1;
	img_rectJP.add(new JLabel(" w " ,JLabel.CENTER), roi_gc);

	roi_gc.gridx     = 2;
	roi_gc.gridy     = 1;
	img_rectJP.add(img_w_spinner, roi_gc);

	roi_gc.gridx     = 3;
	roi_gc.gridy     = 1;
	img_rectJP.add(new JLabel(" h " ,JLabel.CENTER), roi_gc);
	
	roi_gc.gridx     = 4;
	roi_gc.gridy     = 1;
	img_rectJP.add(img_h_spinner, roi_gc);

	img_centerJP.add(img_rectJP);
	
//	----  confirm Button ----------------------------------------------
	
	JPanel img_buttonJP = new JPanel();
	
	img_colorJBT = new JButton("Color");
	img_colorJBT.setToolTipText("set the color of the frame box");	
	img_colorJBT.addActionListener(new HremRoiDialogClosure7(this));
	
	img_buttonJP.add(img_colorJBT);

	img_closeJBT = new JButton("Close");
	img_closeJBT.addActionListener(new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent ae) {
			 // Hides rather than disposes, so the same dialog and its spinner values are reused
			 // when shown again.
			 setVisible(false);
		}
	});
	img_buttonJP.add(img_closeJBT);

//========================================================================	
		
	JPanel fft_topJP = new JPanel();

//	--- roi check box ---------------------------
	
    fft_roiJCB = new JCheckBox("Show region of interest", false);
    fft_roiJCB.setToolTipText("Update to the full area");	
    fft_roiJCB.setSelected(false);
    fft_roiJCB.addActionListener(new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent e) {
			AbstractButton abstractButton = (AbstractButton) e.getSource();
			fftPanel.roi_bool  = abstractButton.getModel().isSelected();	
			fftPanel.repaint();
		}

   	});
    
    JPanel fft_cb_top = new JPanel();
	fft_cb_top.add(fft_roiJCB);
	fft_topJP.add(fft_cb_top);
	
	JPanel fft_centerJP = new JPanel();
	fft_centerJP.setLayout(new BoxLayout(fft_centerJP,BoxLayout.Y_AXIS));

//  rectangle panel -------------------------------------------------------------	
	  	
	JPanel fft_rectJP = new JPanel();
	fft_rectJP.setToolTipText("<html>Coordinates will be adjusted (zoom) <br> and then displayed in FFT/IFFT panel.</html>");
	fft_rectJP.setBorder(new TitledBorder(new EtchedBorder(),"Rectangle area"));
	
	// Only sets the label text and the slider's start; fftPanel.roi_percent is not touched until
	// the slider first moves.
	int fft_percentage = 95;
	JLabel fft_percent_rect = new JLabel("Adjust the ROI size to " + fft_percentage + "%." , JLabel.CENTER);

	fft_precentJSD = new JSlider(0, 100, fft_percentage); 
	fft_precentJSD.addChangeListener(e ->  {
		int value =  fft_precentJSD.getValue();
		fft_percent_rect.setText("Adjust the ROI size to " + value + "%.");
		// The cast before dividing keeps the fraction: 95 becomes 0.95, where integer division
		// would give 0.
		fftPanel.roi_percent =  (double) value/100 ;
		fftPanel.repaint();
	});

	fft_rectJP.setLayout(roiGBL);
	GridBagConstraints fft_gc = new GridBagConstraints();
	
	fft_gc.insets  = new Insets(1, 2, 1, 2);
	fft_gc.fill    = GridBagConstraints.HORIZONTAL;
 
//  rectangle area ======================================================
	fft_gc.gridx = 0;
	fft_gc.gridy = 0;
	fft_rectJP.add(fft_percent_rect, fft_gc);	

	fft_gc.gridx = 0;
	fft_gc.gridy = 1;
	fft_rectJP.add(fft_precentJSD, fft_gc);
	
	fft_centerJP.add(fft_rectJP);
	
//		----  confirm Button ----------------------------------------------
	
	JPanel fft_buttonJP = new JPanel();
	
	fft_colorJBT = new JButton("Color");
	fft_colorJBT.setToolTipText("set the color of the frame box");	
	// Same behaviour as the image tab's colour picker, but aimed at the FFT panel; a cancelled
	// chooser returns null and leaves the previous colour.
	fft_colorJBT.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			Color initialcolor=Color.blue;
			Color chosen = JColorChooser.showDialog(hremRoiDialog.this, "Select a color",initialcolor);
			if (chosen != null) fftPanel.roi_color = chosen;
			fftPanel.repaint();
			repaint();  
		}
	});
	fft_buttonJP.add(fft_colorJBT);

	fft_closeJBT = new JButton("Close");
	fft_closeJBT.addActionListener(new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent ae) {
			 setVisible(false);
		}
	});
	fft_buttonJP.add(fft_closeJBT);
	
	
// --- merge pane ------------------------
	
	JPanel  imgPanel = new JPanel();

	imgPanel.setLayout(new BorderLayout());
	imgPanel.add(img_topJP,BorderLayout.NORTH);
	imgPanel.add(img_centerJP,BorderLayout.CENTER);
	imgPanel.add(img_buttonJP,BorderLayout.SOUTH);

    // This local JPanel shadows the fftPanel field for the rest of the method; the listeners above
    // were declared before it, so they still reach the field.
    JPanel fftPanel = new JPanel();
    
    fftPanel.setLayout(new BorderLayout());
	fftPanel.add(fft_topJP,BorderLayout.NORTH);
	fftPanel.add(fft_centerJP,BorderLayout.CENTER);
	fftPanel.add(fft_buttonJP,BorderLayout.SOUTH);

    JTabbedPane pane = new JTabbedPane();

	pane.setBounds(0, 0, this.getWidth(),  this.getHeight());
    // Tab order: the image tab first, then the FFT / IFFT tab.
    pane.add("Image",imgPanel);
    
	pane.add("FFT / IFFT",fftPanel);
    
	return pane;
	}
	
	/**
	 * Creates only the last element of the path when it does not exist; mkdir reports failure by
	 * returning false, which is not inspected, so the message prints only when an exception is
	 * thrown.
	 */
	public static void makeDir(String prefixDir)
	{
		File currentDir = new File(prefixDir);
		try{
			if(!currentDir.exists()) 
			{
			   currentDir.mkdir();
			}
		}
		catch(Exception e)
		{
			System.out.println("cannot create directory: " + prefixDir);
		}
	}
	
	/**
	 * A null parent centres the message box on the screen rather than over this dialog.
	 */
	private void warningDialog() {
		JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ",
				"WARNING", JOptionPane.WARNING_MESSAGE);
	}

	// Lets the listener classes show the input format warning.
	static void access$000(hremRoiDialog dialog) {
		dialog.warningDialog();
	}
	
    /**
     * Shows the message in an information box with no parent window.
     */
    private void rangeDialog(String message) {
        JOptionPane.showMessageDialog(null, message, "INFO",
                JOptionPane.INFORMATION_MESSAGE);
    }
	
	/**
	 * Builds a stand-alone setup: a frame with the icon, a profile frame, an FFT panel and an
	 * image panel wired to both, then shows the ROI dialog over that frame.
	 */
	public static void main(String[] args) 
	{
	
		JFrame aFrame = new JFrame();
		// The icon file is looked up next to this class through getResource.
		aFrame.setIconImage (new ImageIcon(getResource("ipa24.png")).getImage());

		
		hremProfileFrame proFrame = new hremProfileFrame();
		fftDisplayPanel fftPanel = new fftDisplayPanel();
		
		hremImagePanel imagePanel = new hremImagePanel(aFrame, proFrame, fftPanel);
		
		hremRoiDialog  roiDialog = new hremRoiDialog(aFrame, imagePanel);
		
		roiDialog.setVisible(true);

	}
}
