/*
 * Builds a Swing dialog whose spinners, slider and radio buttons write beam stopper, incident beam
 * and ring settings into fields of the shared QPCED_show_pattern or into viewer.dataPanel,
 * repainting the pattern after each change. The Convert button reads those same pattern fields. It
 * calls process.show with the beam radius, then averages either the whole pattern or the chosen
 * ring, passing the stopper angle and width. The result goes into the shared QPCED_profile_data
 * and is handed to dataPanel. The pattern length must be known before createPanel runs, because
 * two spinner ranges depend on it.
 */
package xzli.project.qpced;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * QPCED_quantify: a dialog to set the beam stopper, incident beam and
 * integral profile parameters used in the conversion
 */

public class QPCED_quantify extends JDialog{	
	private JPanel panel;
	private Point centeredPoint;
	SpinnerNumberModel model1,model2,model3,model4,model5,model11,model12;
	JSpinner ringradiusSpinner,ringwidthSpinner;
	QPCED_profile_data pfData;
	QPCED_show_pattern pattern;
	/**
	 * Pattern size read in the constructor; the beam radius and ring radius spinners are capped at
	 * half of it, and the ring-mode average receives it.
	 */
	int length;
	QPCED_viewer viewer;
	JSlider jsliderRatio;
	JRadioButton patternJRB;
	JRadioButton ringJRB;
	public QPCED_quantify(JFrame jfrm, QPCED_show_pattern pattern,QPCED_viewer viewer,QPCED_profile_data pf_data){
		super(jfrm);
		setTitle("Conversion");
		this.pfData=pf_data;
		this.pattern=pattern;
		// Must be set before createPanel is called below, otherwise model1 and model4 would be
		// built with bounds of zero.
		length=this.pattern.getLength();
		this.viewer=viewer;		
		getContentPane().add(createPanel());
		pack();		
		// pack first computes the natural height; the width is then fixed at 220 with 10 pixels of
		// height added.
		setSize(220, this.getHeight()+10);
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();			
		// The left edge goes at screen centre plus half the frame width, which is just past the
		// frame's right edge when the frame is centred; the dialog is centred vertically.
		setLocation((int)screenSize.getWidth()/2+jfrm.getWidth()/2,(int)screenSize.getHeight()/2-this.getHeight()/2);
		setVisible(false);
	}

	public JPanel createPanel()
	{
		JPanel jp = new JPanel();
		jp.setLayout(new BoxLayout(jp, BoxLayout.Y_AXIS));
		
		JPanel pan1 = new JPanel();
		pan1.setLayout(new GridLayout(2,2));
		
		TitledBorder border1 = new TitledBorder(new EtchedBorder(), "Beam stopper block");
		pan1.setBorder(border1);
		model2 = new SpinnerNumberModel(0, 0, 360, 1);//orientation angle
		JSpinner  spinner2 = new JSpinner(model2);	
		spinner2.setPreferredSize(new Dimension(150,25)); 
		spinner2.setMinimumSize(new Dimension(150,25));
		model2.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e)
			{
				// Only the pattern field is updated here; Convert later reads stopper_angle from
				// the pattern, not from the spinner.
				pattern.stopper_angle=model2.getNumber().intValue();
		
				pattern.repaint();
			}
		});
		model3 = new SpinnerNumberModel(0, 0, 100, 1);//width 
		JSpinner  spinner3 = new JSpinner(model3);	
		spinner3.setPreferredSize(new Dimension(150,25)); 
		spinner3.setMinimumSize(new Dimension(150,25));
		model3.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e)
			{
				pattern.stopper_width=model3.getNumber().intValue();
				
				pattern.repaint();
			}
		});
		pan1.add(new JLabel("Orientation",SwingConstants.CENTER));
		pan1.add(spinner2);
		pan1.add(new JLabel("Width",SwingConstants.CENTER));
		pan1.add(spinner3);	
		////////////////////////////////////////////////////////////////////////////
		JPanel pan2 = new JPanel();
		pan2.setLayout(new GridLayout(4,2));
		
		TitledBorder border2 = new TitledBorder(new EtchedBorder(), "Incident beam ");
		pan2.setBorder(border2);		
		// With length 100 the radius runs 0 to 50; for an odd length, integer division drops the
		// half.
		model1 = new SpinnerNumberModel(0, 0, length/2, 1);//incident beam radius
		JSpinner  spinner1 = new JSpinner(model1);	
		spinner1.setPreferredSize(new Dimension(150,25)); 
		spinner1.setMinimumSize(new Dimension(150,25));
		model1.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e)
			{
				pattern.beam_r=model1.getNumber().intValue();
				// The radius is kept in two places: the pattern uses it for drawing and for
				// Convert, and dataPanel receives its own copy.
				viewer.dataPanel.setBeamR(pattern.beam_r);
				pattern.repaint();
			}
		});
		
		pan2.add(new JLabel("Radius",SwingConstants.CENTER));
		pan2.add(spinner1);
		
		// The no-argument model has no bounds and a step of 1. The listener is attached after
		// setValue(255), so dataPanel does not receive 255 until the user edits the spinner.
		model11 = new SpinnerNumberModel();//incident beam height
		model11.setValue(255);
		JSpinner  spinner11 = new JSpinner(model11);	
		spinner11.setPreferredSize(new Dimension(150,25)); 
		spinner11.setMinimumSize(new Dimension(150,25));
		model11.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e)
			{
				int newHeight=model11.getNumber().intValue();
				viewer.dataPanel.setBeamHeight(newHeight);
				pattern.repaint();
			}
		});

		pan2.add(new JLabel("Height",SwingConstants.CENTER));
		pan2.add(spinner11);
		
		// As with the height, the starting value of 50 is only shown and is not sent to dataPanel
		// until the spinner changes.
		model12 = new SpinnerNumberModel();//incident beam fwhm
		model12.setValue(50);
		JSpinner  spinner12 = new JSpinner(model12);	
		spinner12.setPreferredSize(new Dimension(150,25)); 
		spinner12.setMinimumSize(new Dimension(150,25));
		model12.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e)
			{
				int newFwhm=model12.getNumber().intValue();
				viewer.dataPanel.setBeamFWHM(newFwhm);
				pattern.repaint();
			}
		});

		pan2.add(new JLabel("FWHM",SwingConstants.CENTER));
		pan2.add(spinner12);
		
		jsliderRatio = new JSlider(JSlider.HORIZONTAL,0,10,5);		
		jsliderRatio.setEnabled(true);
		jsliderRatio.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e)
			{
				JSlider tmpSlider = (JSlider) e.getSource();
				// The slider range 0 to 10 maps to a ratio of 0.0 to 1.0 in steps of 0.1; for
				// example, 5 gives 0.5. The starting 5 is not sent until the slider moves.
				double ratio=tmpSlider.getValue()/10.0;
				viewer.dataPanel.setBeamRatio(ratio);
				pattern.repaint();
			}
		});
		pan2.add(new JLabel("Ratio",SwingConstants.CENTER));
		pan2.add(jsliderRatio);
		/////////////////////////////////////////////////////////////////////////
		JPanel pan3 = new JPanel();
		pan3.setLayout(new GridLayout(3,2));
		
		TitledBorder border3 = new TitledBorder(new EtchedBorder(), "Integral Profile");
		pan3.setBorder(border3);
		
		// Starts at length/4 (25 for length 100) with a maximum of length/2. It stays disabled
		// until Ring is chosen.
		model4 = new SpinnerNumberModel(length/4, 0, length/2, 1);//radius
		ringradiusSpinner = new JSpinner(model4);	
		ringradiusSpinner.setEnabled(false);
		ringradiusSpinner.setPreferredSize(new Dimension(150,25)); 
		ringradiusSpinner.setMinimumSize(new Dimension(150,25));
		model4.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e)
			{
				pattern.ring_r=model4.getNumber().intValue();				
				pattern.repaint();
			}
		});
		// Width starts at 16 and steps by 2 within 2 to 100.
		model5 = new SpinnerNumberModel(16, 2, 100, 2);//width 
		ringwidthSpinner = new JSpinner(model5);	
		ringwidthSpinner.setEnabled(false);
		ringwidthSpinner.setPreferredSize(new Dimension(150,25)); 
		ringwidthSpinner.setMinimumSize(new Dimension(150,25));
		model5.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e)
			{
				pattern.ring_width=model5.getNumber().intValue();				
				pattern.repaint();
			}
		});
		patternJRB = new JRadioButton("Pattern", true);
		patternJRB.setSelected(true);
		patternJRB.addItemListener(new ItemListener(){
			// The listener ignores e.getStateChange(), so it runs when this button is selected and
			// also when it is deselected.
			public void itemStateChanged(ItemEvent e)
			{
				pattern.showSelectedRing = false;
				ringradiusSpinner.setEnabled(false);
				ringwidthSpinner.setEnabled(false);
				pattern.repaint();
			}
		});
		ringJRB = new JRadioButton("Ring");
		ringJRB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e)
			{
				pattern.showSelectedRing=true;
				ringradiusSpinner.setEnabled(true);
				ringwidthSpinner.setEnabled(true);
				
				
				// Copying the spinner values here lets the pattern draw the ring at the shown
				// radius and width even if neither spinner was ever changed.
				pattern.ring_r = model4.getNumber().intValue();		
				pattern.ring_width = model5.getNumber().intValue();
				
				pattern.repaint();
			}
		});
		ButtonGroup group=new ButtonGroup();
		group.add(patternJRB);
		group.add(ringJRB);
		pan3.add(patternJRB);
		pan3.add(ringJRB);
		pan3.add(new JLabel("Radius",SwingConstants.CENTER));
		pan3.add(ringradiusSpinner);
		
		pan3.add(new JLabel("Width",SwingConstants.CENTER));	
		pan3.add(ringwidthSpinner);
			
		JPanel pan4 = new JPanel();
		JButton button = new JButton("Convert");
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{			
				// process.show receives the beam radius before either average is taken.
				viewer.dataPanel.process.show(pattern.beam_r);		
			
				if(patternJRB.isSelected() )
				{	
					// Pattern mode averages the whole pattern, given only the stopper angle and
					// width, and sends the profile through setMTXIntegr.
					pfData.setData(viewer.dataPanel.process.getMTXaverage(pattern.stopper_angle, pattern.stopper_width));
					viewer.dataPanel.setMTXIntegr(pfData.getData());
				}else{					
					// Ring mode also passes the ring radius, pattern length and ring width, and
					// sends the profile through setMTXRadius instead.
					pfData.setData(viewer.dataPanel.process.getMTXRaverage(pattern.ring_r, length, pattern.ring_width, pattern.stopper_angle, pattern.stopper_width));					
					viewer.dataPanel.setMTXRadius(pfData.getData());
				}
			}
		});
		pan4.add(button);
		jp.add(pan1);
		jp.add(pan2);
		jp.add(pan3);
		jp.add(pan4);
		return jp;
	}	
	public static void main(String[] args) {

		// Standalone launch: the pattern and the profile data are both built for length 100,
		// matching the spinner bounds computed from the pattern.
		JFrame jf=new JFrame();	
		jf.setIconImage(new ImageIcon(QPCED_quantify.class.getResource("quantify.gif")).getImage());		
		QPCED_viewer gui=new QPCED_viewer(jf,10,10,100,600);
		QPCED_show_pattern imagepanel=new QPCED_show_pattern(100,gui);
		QPCED_profile_data pdata=new QPCED_profile_data(100);

		QPCED_quantify limit=new QPCED_quantify(jf,imagepanel,gui,pdata);
		limit.setVisible(true);
	}
}
