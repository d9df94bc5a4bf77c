/*
 * Builds a non-modal control dialog that drives the shared fftPanel, imagePanel and fftDialog
 * through their public fields and methods. The FFT button copies the selected image area into
 * fftPanel, transforms it and shows fftDialog. The IFFT button then masks and inverse-transforms
 * it and snapshots the result. The two buttons enable each other in turn, so FFT must run before
 * IFFT. Sliders and check boxes write zoom, exposure, gamma and display flags into fftPanel and
 * repaint. fftPanel.choice is set to 1, 2 or 3 at each stage, and the exposure and gamma sliders
 * store their value only while it is 2.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Dimension;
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

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class fftOpDialog extends JDialog {

	hremImagePanel imagePanel;
	fftDisplayDialog fftDialog; 
	fftDisplayPanel fftPanel;
	fftIndexDialog indexDialog;

	JButton fftJBT, ifftJBT, closeJBT;
	JCheckBox autoCorrJCB, invertJCB, indexJCB;
	JCheckBox histogramJCB, pseudoColorJCB,image_replaceJCB;

	JSlider zoomJSD, exposureJSD, gammaJSD;

	public fftOpDialog(JFrame frame, hremImagePanel imagePanel, 
			fftDisplayDialog fftDialog, fftIndexDialog indexDialog) {
		// The frame is only the owner and the position reference; the dialog starts hidden and is
		// shown by other code.
		super(frame);
		setTitle("FFT & IFFT");
		this.imagePanel = imagePanel;
		this.fftPanel = this.imagePanel.fftPanel;
		this.fftDialog=fftDialog;
		this.indexDialog=indexDialog;
		setModal(false); 
		
		getContentPane().add(createPanel());
		pack();
		// Keeps the packed height but fixes the width at 180 pixels.
		setSize(180, getHeight());
		setLocationRelativeTo(null);
		Point pt = getLocation();	
		// Centres on screen, then shifts right by half the frame width; in main the frame is never
		// sized, so its width is 0 and there is no shift.
		setLocation(pt.x+frame.getWidth()/2, pt.y);
		setVisible(false);
		// Closing only hides the dialog, so its sliders, check boxes and button states survive
		// until it is reopened.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent w){
				setVisible(false);
			}
		});

	}
	
	/**
	 * Resolves the name relative to this class's package unless it starts with a slash, and
	 * returns null when nothing is found.
	 */
	private static URL getResource(String name) {
		return fftOpDialog.class.getResource(name);
	}

	/**
	 * Runs only when a non-empty area is selected and an image is loaded; otherwise nothing is
	 * copied, but the FFT handler's later steps run either way.
	 */
	private void duplicate(){
		if (imagePanel.hrem.area_w>0 && imagePanel.hrem.area_h>0 
				&& imagePanel.hrem.display_image!=null){
			fftPanel.setImage(imagePanel.hrem.get_fftImage());	
			fftDialog.setAlwaysOnTop(true);
			fftDialog.setVisible(true);
			fftPanel.choice=1;
			fftPanel.repaint();
			// Freezes the selected area so it stays fixed while the FFT is shown.
			imagePanel.area_freeze=true;
		}				
	}
	
	public JPanel createPanel() {
		// Left empty; it only fills the north slot of the layout.
		JPanel northPanel = new JPanel();

		fftJBT = new JButton("FFT \u2192"); 
		fftJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				duplicate();
				// choice moves from 1 (area copied) to 2 (FFT shown), and the sliders are then
				// loaded with the FFT's stored exposure and gamma.
				fftPanel.setFFT(imagePanel.areaType);
				fftPanel.choice=2;
				exposureJSD.setValue(fftPanel.exposure_fft);
				// The gamma slider runs in reverse: it holds 40 minus gamma, so gamma_fft 15 puts
				// the knob at 25.
				gammaJSD.setValue(40-fftPanel.gamma_fft);
				// The resolution circle starts at half the transform size, for example 128 for a
				// length of 256.
				fftPanel.resolution_radius=fftPanel.length/2;
				fftDialog.adjustSize();
				fftPanel.repaint();
				// Only one of the two transform buttons is enabled at a time.
				fftJBT.setEnabled(false);
				ifftJBT.setEnabled(true);
			}
		});

		autoCorrJCB = new JCheckBox("Autocorrelation");
		autoCorrJCB.setToolTipText("For the lattice display only");
		autoCorrJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if (e.getStateChange()==ItemEvent.SELECTED){
					fftPanel.autocorr_bool=true;
				}
				else {
					fftPanel.autocorr_bool=false;
				}
				fftPanel.display_data();
				fftPanel.repaint();
			}
		});	

		invertJCB = new JCheckBox("Inverted contrast");
		invertJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if (e.getStateChange()==ItemEvent.SELECTED){
					fftPanel.invert_bool=true;
				}
				else {
					fftPanel.invert_bool=false;
				}
				fftPanel.repaint();
			}
		});	

		indexJCB = new JCheckBox("Add indices");
		indexJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if (e.getStateChange()==ItemEvent.SELECTED){
					indexDialog.setVisible(true);
				}
				else {
					indexDialog.setVisible(false);
				}
				fftPanel.repaint();
			}
		});

		JPanel fftBoxPanel = new JPanel();
		fftBoxPanel.setBorder(new TitledBorder(new EtchedBorder(),"Fast Fourier Transform"));
		JPanel fftP1 = new JPanel();
		fftP1.setLayout(new BoxLayout(fftP1, BoxLayout.Y_AXIS));
		JPanel fftP2 = new JPanel();
		fftP2.add(fftJBT);
		fftP1.add(fftP2);
		JPanel fftP3 = new JPanel();		
		fftP3.setLayout(new GridLayout(3,1));
		fftP3.add(autoCorrJCB);
		fftP3.add(invertJCB);
		fftP3.add(indexJCB);
		fftP1.add(fftP3);
		fftBoxPanel.add(fftP1);
				
		ifftJBT = new JButton("\u2190 IFFT"); 
		// Disabled until an FFT has been computed.
		ifftJBT.setEnabled(false);
		ifftJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exposureJSD.setValue(fftPanel.exposure_ifft);
				gammaJSD.setValue(40-fftPanel.gamma_ifft);
				// Applies the mask before the inverse transform, so the result reflects the
				// current mask.
				fftPanel.setMask();
				fftPanel.setInvFFT();
				fftPanel.choice=3;
				// Copies the inverse-transformed pixel array into temp, which must be at least
				// length by length.
				for (int i=0; i<fftPanel.length; i++){
					for (int j=0; j<fftPanel.length; j++){
						fftPanel.temp[i][j]=fftPanel.pixel[i][j];
					}
				}
				fftPanel.repaint();
				fftJBT.setEnabled(true);
				ifftJBT.setEnabled(false);
			}
		});
		JPanel ifftPanel = new JPanel();
		ifftPanel.setBorder(new TitledBorder(new EtchedBorder(),"Adjustment"));
		ifftPanel.setLayout(new GridLayout(3, 1));
		
		// Zoom steps run from 0 to 9; each change resizes fftDialog before repainting.
		zoomJSD = new JSlider(0, 9, 0);
		zoomJSD.setPreferredSize(new Dimension(100, 20));
		zoomJSD.setMaximumSize(new Dimension(100, 20));
		zoomJSD.setMajorTickSpacing(1);
		zoomJSD.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				fftPanel.zoom = ((JSlider) evt.getSource()).getValue(); 
				fftDialog.adjustSize();
				fftPanel.repaint();
			}
		});
		JPanel Panel1 = new JPanel();
		Panel1.setLayout(new GridLayout(1, 2));
		Panel1.add(new JLabel("Zoom",SwingConstants.CENTER));
		Panel1.add(zoomJSD);

		exposureJSD = new JSlider(0, 15, 8);
		exposureJSD.setPreferredSize(new Dimension(100, 20));
		exposureJSD.setMaximumSize(new Dimension(100, 20));
		exposureJSD.setMajorTickSpacing(1);
		// In any view other than the FFT (choice 2), a change only repaints and leaves the stored
		// exposure alone.
		exposureJSD.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				if (fftPanel.choice==2){
					fftPanel.exposure_fft=((JSlider) evt.getSource()).getValue();
				}
				fftPanel.repaint();
			}
		});
		JPanel Panel2 = new JPanel();
		Panel2.setLayout(new GridLayout(1, 2));
		Panel2.add(new JLabel("Brightness", SwingConstants.CENTER));
		Panel2.add(exposureJSD);

		gammaJSD = new JSlider(5, 35, 20);
		gammaJSD.setPreferredSize(new Dimension(100, 20));
		gammaJSD.setMaximumSize(new Dimension(100, 20));
		gammaJSD.setMajorTickSpacing(1);
		gammaJSD.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				if (fftPanel.choice==2){
					// Inverts the mapping used when loading the slider: slider 25 gives 20 + (20 -
					// 25) = 15. Over the slider's 5 to 35 range, gamma spans 35 down to 5.
					fftPanel.gamma_fft = 20+(20-((JSlider) evt.getSource()).getValue());	
				}
				fftPanel.repaint();
			}
		});
		JPanel Panel3 = new JPanel();
		Panel3.setLayout(new GridLayout(1, 2));
		Panel3.add(new JLabel("Gamma", SwingConstants.CENTER));
		Panel3.add(gammaJSD);
		
		ifftPanel.add(Panel1);
		ifftPanel.add(Panel2);
		ifftPanel.add(Panel3);

		histogramJCB = new JCheckBox("Histogram");
		histogramJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if (e.getStateChange()==ItemEvent.SELECTED){
					fftDialog.histogram.setVisible(true);
				}
				else{
					fftDialog.histogram.setVisible(false);
				}
				// Refreshes the histogram on both check and uncheck; repaint() here redraws this
				// dialog, not fftPanel.
				fftDialog.histogram.setHistogram();
				repaint();
			}
		});	
		
		pseudoColorJCB = new JCheckBox("Pseudo color");
		pseudoColorJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if (e.getStateChange()==ItemEvent.SELECTED){
					fftPanel.pseudo_bool=true;
				}
				else{
					fftPanel.pseudo_bool=false;
				}
				fftPanel.repaint();
			}
		});	

		image_replaceJCB = new JCheckBox("Replacement");
		image_replaceJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if (e.getStateChange()==ItemEvent.SELECTED){
					// Replacement is allowed only at slider position 0, which the message calls
					// zoom 1.0. It then shows the IFFT in the image panel and hides fftDialog.
					if (fftPanel.zoom==0){
						imagePanel.showIFFT=true;	
						imagePanel.area_freeze=true;
						fftDialog.setAlwaysOnTop(false);	
						fftDialog.setVisible(false);
					}else{
						JOptionPane.showMessageDialog(null, "Please set the zoom = 1.0");
					}
				}
				else{
					// Unchecking clears both overlay flags and unfreezes the area, then brings
					// fftDialog back on top.
					imagePanel.showFFT=false;
					imagePanel.showIFFT=false;
					imagePanel.area_freeze=false;					
					fftDialog.setAlwaysOnTop(true);
					fftDialog.setVisible(true);	
				}
				imagePanel.repaint();
			}
		});	
		
		JPanel ifftPanel2 = new JPanel();
		ifftPanel2.setBorder(new TitledBorder(new EtchedBorder(),"Inverted FFT"));
		JPanel ifftP1 = new JPanel();
		ifftP1.setLayout(new BoxLayout(ifftP1, BoxLayout.Y_AXIS));
		JPanel ifftP2 = new JPanel();
		ifftP2.add(ifftJBT);
		ifftP1.add(ifftP2);
		JPanel ifftP3 = new JPanel();		
		ifftP3.setLayout(new GridLayout(3,1));
		ifftP3.add(histogramJCB);
		ifftP3.add(pseudoColorJCB);
		ifftP3.add(image_replaceJCB);
		ifftP1.add(ifftP3);
		ifftPanel2.add(ifftP1);

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.add(fftBoxPanel);
		centerPanel.add(ifftPanel);
		centerPanel.add(ifftPanel2);

		JPanel southPanel = new JPanel();
		closeJBT = new JButton("   Close   ");
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		southPanel.add(closeJBT);
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		mainPanel.add(northPanel, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(southPanel, BorderLayout.SOUTH);

		return mainPanel;
	}

	/**
	 * Creates only the last path component and does nothing if the path already exists.
	 */
	public static void makeDir(String dirname) {
		File dir = new File(dirname);
		try {
			if (!dir.exists()) {
				dir.mkdir();
			}
		} catch (Exception e) {
			System.out.println("cannot create directory: " + dirname);
		}
	}
	
	/**
	 * Shows a fixed warning box centred on screen, since it has no parent.
	 */
	private void warningDialog(){
		JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING",
				JOptionPane.WARNING_MESSAGE);
	}
	
    /**
     * Wires the panels and dialogs together for a standalone run. fftDialog.histogram must be set
     * before the histogram check box is used, because its listener dereferences it.
     */
    public static void main(String[] args) {
	JFrame frame=new JFrame();
	hremProfileFrame profileFrame = new hremProfileFrame();
	fftDisplayPanel fftPanel=new fftDisplayPanel();
	hremImagePanel imagePanel = new hremImagePanel(frame, profileFrame, fftPanel);
	histogramDialog histogram=new histogramDialog(frame, imagePanel);
	fftDisplayDialog fftDialog=new fftDisplayDialog(frame, fftPanel);
	fftDialog.histogram=histogram;
	fftIndexDialog indexDialog=new fftIndexDialog(frame,fftPanel);
	fftOpDialog fftOpDialog=new fftOpDialog(frame, imagePanel, fftDialog,indexDialog);
    fftOpDialog.setVisible(true);
    }
}
