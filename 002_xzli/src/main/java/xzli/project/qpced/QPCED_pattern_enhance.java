/*
 * Builds a non-modal dialog whose controls change how a shared pattern panel is drawn, by writing
 * straight into that panel's fields and then calling its repaint. The palette controls build a
 * pseudo-color image from the viewer's image data and keep it, unscaled, in image. The brightness
 * and contrast sliders set bias and gain, and rescale that kept image whenever it is non-null. The
 * profile and ring controls only set flags, colors and mode numbers on the pattern. Closing the
 * window hides it, so the dialog and its control states can be shown again later.
 */
package xzli.project.qpced;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QPCED_pattern_enhance extends JDialog{
	private static final long serialVersionUID = 111120151554L;
	JSlider brightnessJSD, contrastJSD;
	/**
	 * Offset and factor handed to RescaleOp. bias is the brightness slider value (-50..50), and
	 * gain is the contrast value divided by 50, so 1..100 maps to 0.02..2.0 and the default 50
	 * gives 1.0.
	 */
	float bias, gain;
	JCheckBox pseudoColorJCB, maxIntensityJCB, ringHighlightJCB,
				lineJCB, pixelJCB;
	JComboBox<String> pseudoColorList, profileColorList, ringColorList;
	JRadioButton  dotJRB, curveJRB, ringAddJRB, ringDelJRB;
	/**
	 * The order matters: getPalette returns a 1-based position in this array, and showFlg-1
	 * indexes back into it to name the palette to build.
	 */
	String[] paletteData = {"Invert", "Turbo", "Blackbody","Rainbow"};
	String[] colorData = {"Red", "Green", "Blue", "Black", "White"};
	QPCED_show_pattern pattern;
	QPCED_viewer viewer;
	/**
	 * Unscaled pseudo-color image, or null while pseudo color is off; the sliders rescale only
	 * when it is non-null.
	 */
	BufferedImage image;
	
	public QPCED_pattern_enhance(JFrame parent, 
			QPCED_show_pattern pattern,QPCED_viewer viewer){
		super(parent);
		setTitle("Enhancement");
		this.pattern = pattern;
		this.viewer = viewer;
		
		pseudoColorList = new JComboBox<String>(paletteData);
	
		profileColorList = new JComboBox<String>(colorData);
		ringColorList = new JComboBox<String>(colorData);
		
		// Starts as an identity rescale, matching the slider defaults of 0 and 50.
		bias = 0.0f;
		gain = 1.0f;
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		// Fixes the width at 220 while keeping the height that pack computed.
		setSize(220, getHeight());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Places the left edge half a parent width right of screen center and centers the dialog
		// vertically; for example, a 1920x1080 screen, an 800-wide parent and a 500-high dialog
		// give x=1360 and y=290.
		setLocation(
				(int)screenSize.getWidth()/2 + parent.getWidth()/2, 
				(int)screenSize.getHeight()/2 - getHeight()/2);		
		setVisible(false);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent event){
				setVisible(false);
			}
		});
	}
	
	/*
	 * Rescale a image	
	 */
	public BufferedImage rescale(BufferedImage bimg, float gain, float bias){
		// RescaleOp multiplies each color sample by gain, adds bias and clamps the result to the
		// sample range; for example, 100 with gain 1.5 and bias 20 becomes 170. A null destination
		// makes filter return a new image, so the kept source stays unscaled and repeated slider
		// moves do not compound. A null input yields a blank 601x601 RGB image instead.
		BufferedImage ret; 
		RescaleOp op;
		op = new RescaleOp(gain, bias, null);
		if(bimg != null){
			ret = op.filter(bimg, null);
			
		} else {
			ret = new BufferedImage(601, 601, BufferedImage.TYPE_INT_RGB);
		}	
		
		return ret;
	}
	
	
	public JPanel createPanel(){		
		// Stacks three titled sections top to bottom: palette with brightness and contrast, max
		// intensity profile, and ring display options.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JPanel enhanceJPL = new JPanel();
		enhanceJPL.setBorder(new TitledBorder(new EtchedBorder(), "Palette"));
		enhanceJPL.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.7;
		constraints.insets = new Insets(1, 20, 1, 20);
		
		
		
		pseudoColorJCB = new JCheckBox("Pseudo color");
		// Checking builds the selected palette's image and shows it with the current gain and
		// bias. Unchecking sets showFlg to 0, clears image so the sliders stop rescaling, and
		// shows the "Original" image without rescaling.
		pseudoColorJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent event){
				if(event.getStateChange() == ItemEvent.SELECTED){
					String pseudoColor;
					pseudoColor = (String) pseudoColorList.getSelectedItem();
					pattern.showFlg = getPalette(pseudoColor);

					image = viewer.dataPanel.imagedata
							.createPseudoColorImage(paletteData[pattern.showFlg-1]);
					pattern.process.displayImage 
						= rescale(image, gain, bias);			
				} else {
					pattern.showFlg = 0;
					image = null;
					pattern.process.displayImage = viewer.dataPanel.imagedata
							.createPseudoColorImage("Original");
				}
				pattern.repaint();
			}
		});
	
		
		pseudoColorList.setEditable(false);
		// A new list choice rebuilds the image only while the checkbox is selected; otherwise
		// showFlg is forced back to 0, so choosing a palette alone does not switch the display.
		pseudoColorList.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				JComboBox<String> cb = (JComboBox<String>) event.getSource();
				String pseudoColor = (String) cb.getSelectedItem();
				pattern.showFlg = getPalette(pseudoColor);
				// Cleared first so that, with the checkbox off, later slider moves leave the
				// display alone.
				image = null;
				if(pseudoColorJCB.isSelected()){
					image = viewer.dataPanel.imagedata
						.createPseudoColorImage(paletteData[pattern.showFlg-1]);
					pattern.process.displayImage 
						= rescale(image, gain, bias);			
				} else {
					pattern.showFlg = 0;
					pattern.process.displayImage = viewer.dataPanel.imagedata
							.createPseudoColorImage("Original");
				}
				
				pattern.repaint();
			}		
		});
		
		
		brightnessJSD = new JSlider(-50, 50, 0);
		brightnessJSD.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent event){
				JSlider js = (JSlider) event.getSource();
				bias = js.getValue();
				// Repaints even without an image, but the display image changes only while a
				// pseudo-color image is kept.
				if(image != null){
					pattern.process.displayImage = rescale(image, gain, bias);
						
				}
				
				pattern.repaint();
			}
			
		});
		contrastJSD = new JSlider(1, 100, 50);
		contrastJSD.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent event){
				JSlider js = (JSlider) event.getSource();
				// Float division: a slider value of 75 gives a gain of 1.5, and 25 gives 0.5.
				gain = js.getValue()/50.0f;
				if(image != null){
					pattern.process.displayImage = rescale(image, gain, bias);
				}
				
				pattern.repaint();
			}
			
		});
		
		
		// One constraints object is reused; GridBagLayout keeps its own copy on each add, so
		// changing gridy afterwards only affects later rows.
		constraints.gridy = 1;
		enhanceJPL.add(pseudoColorJCB, constraints);
		constraints.gridy = 2;
		enhanceJPL.add(pseudoColorList, constraints);
		constraints.gridy = 3;
		enhanceJPL.add(new JLabel("Brightness", JLabel.CENTER), constraints);
		constraints.gridy = 4;
		enhanceJPL.add(brightnessJSD, constraints);
		constraints.gridy = 5;
		enhanceJPL.add(new JLabel("Contrast", JLabel.CENTER), constraints);
		constraints.gridy = 6;
		enhanceJPL.add(contrastJSD, constraints);
		
		
		
		
		JPanel maxIntensityProfileJPL = new JPanel();
		maxIntensityProfileJPL.setBorder(new TitledBorder(
				new EtchedBorder(), "Max Intensity Profile"));
		maxIntensityProfileJPL.setLayout(new GridBagLayout());
		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		constraints2.weightx = 0.7;
		constraints2.insets = new Insets(1, 20, 1, 20);
		
		
		maxIntensityJCB = new JCheckBox("Display");
		maxIntensityJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent event){
				if(event.getStateChange() == ItemEvent.SELECTED){
					// The profile is computed once, when the box is checked, from the pattern's
					// current stopper angle and width.
					double[] intensity = viewer.dataPanel.process
							.getMaxIntensityProfile(
								pattern.stopper_angle, pattern.stopper_width);
					pattern.setMaxIntensityProfile(intensity);
					pattern.drawMaxIntensityProfile = true;
				} else {
					pattern.drawMaxIntensityProfile = false;
				}
				
				pattern.repaint();			
			}
				
		});
		
		
		profileColorList.setEditable(false);
		profileColorList.setAlignmentX(Component.RIGHT_ALIGNMENT);
		profileColorList.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event){
				JComboBox<String> cb = (JComboBox<String>) event.getSource();
				String color = (String) cb.getSelectedItem();
				
				// Maps the chosen name to a Color; the strings here must match the entries in
				// colorData.
				if(color.equals("Red")) pattern.profileColor = Color.RED;
				if(color.equals("Green")) pattern.profileColor = Color.GREEN;
				if(color.equals("Blue")) pattern.profileColor = Color.BLUE;
				if(color.equals("Black")) pattern.profileColor = Color.BLACK;
				if(color.equals("White")) pattern.profileColor = Color.WHITE;
				pattern.repaint();
			}
		});
		
		
		curveJRB = new JRadioButton("Curve", true);
		curveJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				// The curve_dot field is set to 1 for Curve and 2 for Dot.
				pattern.curve_dot = 1;
				pattern.repaint();
			}
		});
		dotJRB = new JRadioButton("Dot");
		dotJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				pattern.curve_dot = 2;
				pattern.repaint();
			}
		});
		// The button group keeps Curve and Dot mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(curveJRB); bg.add(dotJRB);
		JPanel jp = new JPanel();
		jp.setLayout(new GridLayout(1, 2));
		jp.add(curveJRB); jp.add(dotJRB);
		
		
		
		
		constraints2.gridy = 1;
		maxIntensityProfileJPL.add(maxIntensityJCB, constraints2);
		constraints2.gridy = 2;
		// Narrower side insets give the two radio buttons room; the wider insets are restored for
		// the next row.
		constraints2.insets = new Insets(1, 6, 1, 6);
		maxIntensityProfileJPL.add(jp, constraints2);
		constraints2.gridy = 3;
		constraints2.insets = new Insets(1, 20, 1, 20); 
		maxIntensityProfileJPL.add(profileColorList, constraints2);
		
		
		JPanel diffractionRingsJPL = new JPanel();
		diffractionRingsJPL.setBorder(new TitledBorder(
				new EtchedBorder(), "Diffraction Rings"));
		diffractionRingsJPL.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.7;
		gbc.insets = new Insets(1, 20, 1, 20);
		
		
		ringHighlightJCB = new JCheckBox("Display");
		ringHighlightJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent event){
				if(event.getStateChange() == ItemEvent.SELECTED){
					// Passes the checkbox state to the pattern as its ring highlight flag.
					pattern.highlight = true;
				} else {
					pattern.highlight = false;
				}
				
				pattern.repaint();				
			}
				
		});
		
		
		
		ringColorList.setEditable(false);
		ringColorList.setAlignmentX(Component.RIGHT_ALIGNMENT);
		ringColorList.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event){
				JComboBox<String> cb = (JComboBox<String>) event.getSource();
				String color = (String) cb.getSelectedItem();
				
				if(color.equals("Red")) pattern.ringColor = Color.RED;
				if(color.equals("Green")) pattern.ringColor = Color.GREEN;
				if(color.equals("Blue")) pattern.ringColor = Color.BLUE;
				if(color.equals("Black")) pattern.ringColor = Color.BLACK;
				if(color.equals("White")) pattern.ringColor = Color.WHITE;
				pattern.repaint();
			}
		});

		
		lineJCB = new JCheckBox("Line");
		lineJCB.addItemListener(new ItemListener(){
			@Override	
			public void itemStateChanged(ItemEvent event) {
				if(event.getStateChange() == ItemEvent.SELECTED){
					pattern.line_bool = true;
				} else {
					pattern.line_bool = false;
				}
				
				pattern.repaint();
			}
		});
		
		
		pixelJCB = new JCheckBox("Pixel");
		pixelJCB.addItemListener(new ItemListener(){
			@Override	
			public void itemStateChanged(ItemEvent event) {
				if(event.getStateChange() == ItemEvent.SELECTED){
					pattern.pixel_bool = true;
				} else {
					pattern.pixel_bool = false;
				}
				
				pattern.repaint();
			}
		});
		
		ringAddJRB = new JRadioButton("Add", true);
		ringAddJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				// The ring_ad field is set to 1 for Add and 2 for Del.
				pattern.ring_ad = 1;
				pattern.repaint();
			}
		});
		ringDelJRB = new JRadioButton("Del");
		ringDelJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				pattern.ring_ad = 2;
				pattern.repaint();
			}
		});
		
		
		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(ringAddJRB); bg2.add(ringDelJRB);
		JPanel jp2 = new JPanel();
		// A 2x2 grid holds the Line and Pixel checkboxes in the top row and the Add/Del radio
		// buttons in the bottom row.
		jp2.setLayout(new GridLayout(2, 2));
		jp2.add(lineJCB); jp2.add(pixelJCB);
		jp2.add(ringAddJRB); jp2.add(ringDelJRB);
		
		gbc.gridy = 1;
		diffractionRingsJPL.add(ringHighlightJCB, gbc);
		gbc.gridy = 2;
		gbc.insets = new Insets(1, 6, 1, 6); 
		diffractionRingsJPL.add(jp2, gbc);
		gbc.gridy = 4;
		gbc.insets = new Insets(1, 20, 1, 20); 
		
		diffractionRingsJPL.add(ringColorList, gbc);
		
		panel.add(enhanceJPL);
		panel.add(maxIntensityProfileJPL);
		panel.add(diffractionRingsJPL);
		
		
		return panel;
	}
	/* 
	 * Get the palette (color style) as a 1-based index, 0 if unknown
	 */
	private int getPalette(String palette){
		// A linear scan: "Turbo" returns 2, and a name that is not in paletteData returns 0.
		int ret = 0;
		for(int i = 0; i < paletteData.length; i++){
			if(palette.equals(paletteData[i])){
				ret = i+1; 
				break;
			}
		}
		return ret;
	}
	
	/* 
	 * Set the pseudo color, max intensity and ring display checkboxes
	 * as selected or not.
	 */
	public void setSelectedAll(boolean flg){
		
		// setSelected fires each box's item listener only when its state actually changes, so this
		// runs the same updates a user click would.
		pseudoColorJCB.setSelected(flg);
		maxIntensityJCB.setSelected(flg);
		ringHighlightJCB.setSelected(flg);
	}

	/* =====================================================
	 *                          Main
	 * =====================================================
	 */
	public static void main( String[] args ){
		// Standalone launcher: a bare frame whose icon is loaded from a resource beside this
		// class, plus a viewer, a pattern panel and a visible enhancement dialog.
		JFrame jf = new JFrame();
		 jf.setIconImage( 
				new ImageIcon(QPCED_pattern_enhance.class
				.getResource("enhancement.gif")).getImage());
		 
		 QPCED_viewer viewer = new QPCED_viewer(jf, 100 ,100, 100, 600);
		 
		 QPCED_show_pattern pattern = new QPCED_show_pattern(400, viewer);
		 QPCED_pattern_enhance patternEnhance = new QPCED_pattern_enhance(
				 jf, pattern, viewer);
		 patternEnhance.setVisible(true);
		
	}
	

}
