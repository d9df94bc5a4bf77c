/*
 * Builds the non-modal control dialog that runs the forward and inverse FFT of the area selected
 * in the parent's image panel and tunes how the result is shown. The image panel, FFT frame and
 * FFT panel are taken from the parent, and every listener works by setting public fields on them
 * and asking for a repaint. The FFT button must run before the IFFT button, since only the FFT
 * button enables IFFT and each button disables itself. The Brightness and Gamma sliders are
 * shared: they store into the FFT or IFFT field according to fftPanel.choice (2 or 3).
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class fftOpDialog extends JDialog {

	JButton fftJBT, ifftJBT; 
	JFrame thisFrame;
	JCheckBox invertJCB, autoCorrJCB, fft_replaceJCB, unitcellJCB, pseudoColorJCB, image_replaceJCB;
	JSlider zoomJSD, exposureJSD, gammaJSD;
	JButton closeJBT;

	hremImagePanel imagePanel;
	fftDisplayFrame fftFrame;
	fftDisplayPanel fftPanel;


	/**
	 * The parent must already hold its imagePanel, fftFrame and fftPanel, because they are copied
	 * into fields here and createPanel's listeners use them.
	 */
	public fftOpDialog(emipa_gui theParent) {
		super(theParent);	
		setTitle("FFT / IFFT"); 

		imagePanel = theParent.imagePanel;
		fftFrame = theParent.fftFrame;
		fftPanel = theParent.fftPanel;

		setModal(false);
		getContentPane().add(createPanel());

		pack();

		// The packed height is kept and only the width is fixed at 220 pixels.
		setSize(220, getHeight());
		setLocationRelativeTo(null);
		Point p = getLocation();
		// Centres on the screen, then moves right by half the parent's width; a parent 1000 pixels
		// wide moves the dialog 500 pixels right.
		setLocation(p.x + theParent.getWidth()/2, p.y);
		setVisible(false);

		// Closing only hides the dialog, so its checkbox and slider states stay in place when it
		// is shown again.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing (WindowEvent e) {
				setVisible(false);
			}
		});
	} 
	
	private static URL getResource(String file){
		return fftOpDialog.class.getResource(file);
	}

	/**
	 * Copies the parent's selected area into the FFT frame only when the area has positive width
	 * and height and an image is loaded; otherwise the frame is left unchanged. It also freezes
	 * the area selection so later mouse work does not move it.
	 */
	private void duplicate() {
		if (imagePanel.hrem.area_w > 0 && imagePanel.hrem.area_h > 0){
			if (imagePanel.hrem.display_image != null) {
				fftFrame.displayPanel.setImage(imagePanel.hrem.get_fftImage());													
				fftFrame.setVisible(true);		
				fftFrame.displayPanel.choice = 1;
				fftFrame.displayPanel.repaint();
				imagePanel.area_freeze = true;
			}
		}
	}

	public JPanel createPanel() {
		JPanel p0 = new JPanel();

		fftJBT = new JButton("FFT \u2192");
		fftJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				duplicate();
				// Choice 2 overrides the 1 set by duplicate(), so the sliders below act on the FFT
				// fields.
				fftFrame.displayPanel.setFFT(imagePanel.areaType);
				fftFrame.displayPanel.choice = 2;				
				// setValue fires the slider listener, which stores the value back under whichever
				// of 2 or 3 fftPanel.choice holds at that moment.
				exposureJSD.setValue(fftPanel.exposure_fft);
				gammaJSD.setValue(fftPanel.gamma_fft);
				fftFrame.displayPanel.repaint();
				// For example, a length of 512 gives a radius of 256.
				fftFrame.displayPanel.resolution_radius = fftFrame.displayPanel.length / 2;
				fftFrame.adjustSize();
				fftPanel.repaint();
				fftJBT.setEnabled(false);
				ifftJBT.setEnabled(true);
			}
		});

		autoCorrJCB = new JCheckBox("Autocorrelation");
		autoCorrJCB.setToolTipText("For the lattice display only");
		autoCorrJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fftPanel.autocorr_bool = true;
				} else {
					fftPanel.autocorr_bool = false;
				}						
				// Autocorrelation changes the displayed data itself, so display_data() recomputes
				// it before the repaint; the other checkboxes only repaint.
				fftPanel.display_data();
				fftPanel.repaint();
			} 
		});

		invertJCB = new JCheckBox("Inverted contrast");
		invertJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fftPanel.invert_bool = true;
				} else {
					fftPanel.invert_bool = false;
				}	
				fftPanel.repaint();		
			} 
		});

		fft_replaceJCB = new JCheckBox("Replacement");
		fft_replaceJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Clearing the other Replacement box first fires its deselect branch, which
					// unfreezes the area and shows the FFT frame; the steps below then freeze and
					// hide again, so this order matters.
					if (image_replaceJCB.isSelected()) {
						image_replaceJCB.setSelected(false);
						imagePanel.showIFFT = false;
					}

					// Replacement goes ahead only when fftPanel.zoom is 0. Otherwise the box stays
					// ticked but no flag is set, and only a message is shown.
					if (fftPanel.zoom == 0) {
						imagePanel.showFFT = true;
						imagePanel.area_freeze = true;
						fftFrame.setAlwaysOnTop(false);
						fftFrame.setVisible(false);
					} else {
						JOptionPane.showMessageDialog(null, "Please set the zoom = 1.0"); 	
					}					
				} else {
					// Unticking clears both show flags, unfreezes the area and brings the FFT
					// frame back on top.
					imagePanel.showFFT = false;
					imagePanel.showIFFT = false;
					imagePanel.area_freeze = false;
					fftFrame.setAlwaysOnTop(true);
					fftFrame.setVisible(true);
				}
				imagePanel.repaint();
			} 
		});		

		JPanel p1 = new JPanel();
		p1.setBorder(new TitledBorder(new EtchedBorder(), ""));
		JPanel p11 = new JPanel();
		p11.setLayout(new BoxLayout(p11, BoxLayout.Y_AXIS));
		JPanel p111 = new JPanel();
		p111.add(fftJBT);
		p11.add(p111);
		JPanel p112 = new JPanel();
		p112.setLayout(new GridLayout(2, 1));
		p112.add(autoCorrJCB);
		p112.add(invertJCB);
		p11.add(p112);
		p1.add(p11);

		ifftJBT = new JButton("\u2190 IFFT");
		ifftJBT.setEnabled(false);
		ifftJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The sliders are loaded before choice becomes 3, so their listeners store these
				// IFFT values under the choice that is still current.
				exposureJSD.setValue(fftPanel.exposure_ifft);
				gammaJSD.setValue(fftPanel.gamma_ifft);

				// The mask is built before the inverse transform that uses it.
				fftPanel.setMask();
				fftPanel.setInvFFT();			
				fftPanel.choice = 3;
				// The FFT and IFFT buttons are enabled in turn, so only one of the two transforms
				// can be requested next.
				fftPanel.mask_selected = 1;
				fftPanel.repaint();
				fftJBT.setEnabled(true);
				ifftJBT.setEnabled(false);
			}
		});

		unitcellJCB = new JCheckBox("Display of unit cell", true);
		unitcellJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fftPanel.uc_bool = true;
				} else {
					fftPanel.uc_bool = false;
				}
				fftPanel.repaint();
			} 
		});

		pseudoColorJCB = new JCheckBox("Pseudo color");
		pseudoColorJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fftPanel.pseudo_bool = true;
				} else {
					fftPanel.pseudo_bool = false;
				}
				fftPanel.repaint();
			} 
		});

		image_replaceJCB = new JCheckBox("Replacement");        
		image_replaceJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (fft_replaceJCB.isSelected()) {
						fft_replaceJCB.setSelected(false);
						imagePanel.showFFT = false;
					}
					// This mirrors the FFT Replacement box with showIFFT in place of showFFT,
					// again only when the zoom is 0.
					if (fftPanel.zoom == 0) {
						imagePanel.showIFFT = true;
						imagePanel.area_freeze = true;
						fftFrame.setAlwaysOnTop(false);
						fftFrame.setVisible(false);
					} else {
						JOptionPane.showMessageDialog(null, "Please set the zoom = 1.0"); 	
					}					
				} else {
					imagePanel.showFFT = false;
					imagePanel.showIFFT = false;
					imagePanel.area_freeze = false;
					fftFrame.setAlwaysOnTop(true);
					fftFrame.setVisible(true);
				}
				imagePanel.repaint();
			}
		});

		JPanel p2 = new JPanel();		
		p2.setBorder(new TitledBorder(new EtchedBorder(), ""));
		JPanel p21 = new JPanel();
		p21.setLayout(new BoxLayout(p21, BoxLayout.Y_AXIS));
		JPanel p211 = new JPanel();
		p211.add(ifftJBT);
		p21.add(p211);
		JPanel p212 = new JPanel();
		p212.setLayout(new GridLayout(3, 1));
		p212.add(unitcellJCB);
		p212.add(pseudoColorJCB);
		p212.add(image_replaceJCB);
		p21.add(p212);
		p2.add(p21);

		JPanel p3 = new JPanel();
		p3.setBorder(new TitledBorder(new EtchedBorder(), "Adjustment"));
		p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));
		p3.setPreferredSize(new Dimension(200, 130));

		// Zoom runs over the integer steps 0 to 9. The frame is resized on each change, and a
		// nonzero value blocks both Replacement boxes.
		zoomJSD = new JSlider(JSlider.HORIZONTAL, 0, 9, 0);
		zoomJSD.setPreferredSize(new Dimension(100, 30));
		zoomJSD.setMaximumSize(new Dimension(100, 20));
		zoomJSD.setMajorTickSpacing(1);

		zoomJSD.addChangeListener(new ChangeListener(){  
			public void stateChanged(ChangeEvent e) {
				fftPanel.zoom = ((JSlider)e.getSource()).getValue();
				fftFrame.adjustSize();
				fftPanel.repaint();
			}
		});  	

		JLabel zoomJLB = new JLabel("Zoom", JLabel.CENTER);
		JPanel p31 = new JPanel();
		p31.setLayout(new GridLayout(1, 2));				
		p31.add(zoomJLB);
		p31.add(zoomJSD);

		exposureJSD = new JSlider(JSlider.HORIZONTAL, 0, 9, 0);
		exposureJSD.setPreferredSize(new Dimension(100, 30));
		exposureJSD.setMaximumSize(new Dimension(100, 20));
		exposureJSD.setMajorTickSpacing(1);

		exposureJSD.addChangeListener(new ChangeListener(){  
			public void stateChanged(ChangeEvent e) {				
				// A value is stored only when the FFT panel is showing the FFT (2) or the inverse
				// (3); with any other choice the move just repaints.
				if (fftPanel.choice == 2) {
					fftPanel.exposure_fft = ((JSlider)e.getSource()).getValue();
				} else if (fftPanel.choice == 3) {
					fftPanel.exposure_ifft = ((JSlider)e.getSource()).getValue();
				}
				fftPanel.repaint();
			}
		});  		
		JLabel exposureJLB = new JLabel("Brightness", JLabel.CENTER);
		JPanel p32 = new JPanel();
		p32.setLayout(new GridLayout(1, 2));				
		p32.add(exposureJLB);
		p32.add(exposureJSD);

		// Gamma runs over 10 to 25 and is stored as the raw integer, like brightness.
		gammaJSD = new JSlider(JSlider.HORIZONTAL, 10, 25, 10);
		gammaJSD.setPreferredSize(new Dimension(100, 30));
		gammaJSD.setMaximumSize(new Dimension(100, 20));
		gammaJSD.setMajorTickSpacing(1);

		gammaJSD.addChangeListener(new ChangeListener(){  
			public void stateChanged(ChangeEvent e) {
				if (fftPanel.choice == 2) {
					fftPanel.gamma_fft = ((JSlider)e.getSource()).getValue();
				} else if (fftPanel.choice == 3) {
					fftPanel.gamma_ifft = ((JSlider)e.getSource()).getValue();
				}
				fftPanel.repaint();
			}
		});  	

		JLabel gammaJLB = new JLabel("Gamma", JLabel.CENTER);
		JPanel p33 = new JPanel();
		p33.setLayout(new GridLayout(1, 2));				
		p33.add(gammaJLB);
		p33.add(gammaJSD);

		p3.add(p31);
		p3.add(p32);
		p3.add(p33);	

		JPanel p4 = new JPanel();
		p4.setLayout(new BoxLayout(p4, BoxLayout.Y_AXIS));
		p4.add(p1);
		p4.add(p2);
		p4.add(p3);	

		JPanel p5 = new JPanel();
		closeJBT = new JButton("   Close   ");
		closeJBT.addActionListener(new ActionListener () {			
			public void actionPerformed(ActionEvent e) {				
				setVisible(false);
			}
		});
		p5.add(closeJBT);

		JPanel p6 = new JPanel();
		p6.setLayout(new BorderLayout());
		// p0 is empty and only takes up the top of the layout.
		p6.add(p0, BorderLayout.NORTH);
		p6.add(p4, BorderLayout.CENTER);
		p6.add(p5, BorderLayout.SOUTH);
		return p6;
	}

	/**
	 * Creates one directory level if the path does not exist yet. The message is printed only when
	 * an exception is thrown.
	 */
	public static void makeDir(String filename) {
		File file = new File(filename);
		try {
			if (!file.exists()) file.mkdir();
		} catch (Exception e) {
			System.out.println("cannot create directory: " + filename);
		}
	}

	private void warningDialog() {
		JOptionPane.showMessageDialog(null,"Input format is incorrect  ! ","WARNING",JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Builds a fresh main window and shows this dialog on its own.
	 */
	public static void main(String[] argv) {
		emipa_gui theapp = new emipa_gui();
		fftOpDialog showdialog = new fftOpDialog(theapp);
		showdialog.setVisible(true);
	}

}
