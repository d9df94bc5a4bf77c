/*
 * Builds a dialog of spinners, a slider and radio buttons that writes beam-stopper, incident-beam
 * and ring settings straight into the public fields of a shared QPCED_show_pattern and into
 * viewer.dataPanel.data_component, repainting the pattern after each change. The Convert button
 * first calls process.show with the beam radius. It then averages either the whole pattern or one
 * ring, stores the result in pfData and hands it back to data_component. Choosing Ring also
 * enables the ring spinners and the two save buttons on the viewer's data panel. The pattern must
 * exist before construction because its length sets the spinner ranges.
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QPCED_quantify extends JDialog {	

	private JPanel panel;
	private Point centeredPoint;

	/**
	 * Models are fields so the anonymous listeners and the radio-button handlers can read their
	 * current values.
	 */
	SpinnerNumberModel model1, model2, model3, model4, model5, model11, model12;
	JSpinner ringradiusSpinner, ringwidthSpinner;
    QPCED_profile_data pfData;
    QPCED_show_pattern pattern; 
	/**
	 * Cached pattern length; half of it is the largest beam and ring radius, and a quarter is the
	 * starting ring radius.
	 */
	int length;
	QPCED_viewer viewer;
	JRadioButton patternJRB;
	JRadioButton ringJRB;
	JSlider jsliderRatio;
	
	public QPCED_quantify( JFrame parent, QPCED_show_pattern pat, QPCED_viewer viewer, QPCED_profile_data pfData ) {
		
		super(parent);		
		setTitle("Conversion");
		this.pfData = pfData;
		this.pattern = pat;
		this.length = pattern.getLength();
		this.viewer =viewer;
		getContentPane().add(createPanel());// this is where the GUI is located!

		pack();	
		// Keeps the packed height plus 10 pixels but fixes the width at 200.
		setSize(200, getHeight()+10 );
		// The left edge sits half the parent's width right of the screen centre, which puts the
		// dialog beside a parent centred on screen; vertically the dialog is centred.
		Point newLocation = new Point( (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2+parent.getWidth()/2,
				(int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()/2-getHeight()/2 );
		setLocation( newLocation );
		
		setVisible(false);		
	}

	public JPanel createPanel() {

		// main panel
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		/////////////////////////////////
		//   center block stopper panel
		JPanel ccenter_panel = new JPanel();
		ccenter_panel.setLayout(new GridLayout(2,2));
		ccenter_panel.setBorder(new TitledBorder(new EtchedBorder(),"Beam stopper block"));

		// define spinner
		model2 = new SpinnerNumberModel(0, 0,  360, 1 );
		JSpinner stopper_angleSpinner = new JSpinner( model2 );
		stopper_angleSpinner.setPreferredSize(new Dimension( 150,25));
		stopper_angleSpinner.setMinimumSize(new Dimension( 150,25));

		model2.addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {	
						// The dialog keeps no copy of the value; the pattern field is the single
						// place the stopper angle lives until Convert reads it.
						int stopper = model2.getNumber().intValue();
						pattern.stopper_angle = stopper;
						pattern.repaint();			
					}
				});

		// define spinner
		model3 = new SpinnerNumberModel( 0, 0, 100, 1 );
		JSpinner stopper_widthSpinner = new JSpinner( model3 );
		stopper_widthSpinner.setPreferredSize(new Dimension( 150,25));
		stopper_widthSpinner.setMinimumSize(new Dimension( 150,25));
		model3.addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {	
						int thick = model3.getNumber().intValue();
						pattern.stopper_width = thick;
						pattern.repaint();		
					}
				});


		ccenter_panel.add( new JLabel("Orientation", JLabel.CENTER) );
		ccenter_panel.add( stopper_angleSpinner );
		ccenter_panel.add( new JLabel("Width", JLabel.CENTER) );
		ccenter_panel.add( stopper_widthSpinner );

		//////////////////////////////
		//   incident circle  panel
		JPanel cinc_panel = new JPanel();
		cinc_panel.setLayout(new GridLayout(4,2));
		cinc_panel.setBorder(new TitledBorder(new EtchedBorder(),"Incident beam "));

		// define spinner
		model1 = new SpinnerNumberModel(0, 0, length/2, 1 );
		JSpinner cir_rSpinner = new JSpinner( model1 );
		cir_rSpinner.setPreferredSize(new Dimension( 150,25));
		cir_rSpinner.setMinimumSize(new Dimension( 150,25) );
		
		model1.addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {	
						int cir_r = model1.getNumber().intValue();
						pattern.beam_r = cir_r;
						viewer.dataPanel.data_component.setBeamR(pattern.beam_r);
						pattern.repaint();
						
					}
				});

		//sets up display for beam height and beam FWHM
		//set beam height
		model11 = new SpinnerNumberModel();
		// The value is set before the listener is attached, so the initial 255 is not sent to
		// data_component; setBeamHeight only runs on the first user change. The model has no
		// bounds.
		model11.setValue( 255 );
		JSpinner beam_height = new JSpinner( model11 );
		beam_height.setPreferredSize(new Dimension( 150,25));
		beam_height.setMinimumSize(new Dimension( 150,25));

		//call method to set beam height data
		model11.addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {	
						int bheight = model11.getNumber().intValue();

						viewer.dataPanel.data_component.setBeamHeight( bheight );
						pattern.repaint();
					}			
				});

		//set beam FWHM
		model12 = new SpinnerNumberModel(); //spinner for listening for change
		// As with the height, the initial 50 is set before the listener exists and reaches
		// setBeamFWHM only after a change.
		model12.setValue( 50 );
		JSpinner beam_wFWMH = new JSpinner( model12 );
		beam_wFWMH.setPreferredSize(new Dimension( 150,25));
		beam_wFWMH.setMinimumSize(new Dimension( 150,25));

		//call method to set beam FWHM data
		model12.addChangeListener(
				new ChangeListener() {

					public void stateChanged(ChangeEvent e) {	
						int bFWHM = model12.getNumber().intValue();

						viewer.dataPanel.data_component.setBeamFWHM( bFWHM );
						pattern.repaint();
					}						
				});

		//////////////////////////////
		// for slider ratio
		jsliderRatio = new JSlider(JSlider.HORIZONTAL, 0, 10, 5); //range of 0 to 10, default 5

		//set beam ratio
		jsliderRatio.setEnabled( true );
		
		jsliderRatio.addChangeListener(
				new ChangeListener() {
					
					public void stateChanged(ChangeEvent e) {	
						 JSlider source = (JSlider)e.getSource();
						 int bRatio = (int)source.getValue();
						 // Slider steps are turned into a fraction of one, for example 7 becomes
						 // 0.7 and the default 5 becomes 0.5.
						 viewer.dataPanel.data_component.setBeamRatio( bRatio/10.0 );
						 pattern.repaint();
					}						
				});

		cinc_panel.add(new JLabel("Radius", JLabel.CENTER) );
		cinc_panel.add(cir_rSpinner);
		
		cinc_panel.add(new JLabel("Height", JLabel.CENTER) );
		cinc_panel.add(beam_height);

		cinc_panel.add(new JLabel("FWHM", JLabel.CENTER) );
		cinc_panel.add(beam_wFWMH);

		cinc_panel.add(new JLabel("Ratio", JLabel.CENTER) );
		cinc_panel.add(jsliderRatio);

		/////////////////////////////////
		//  integral profile and ring panel
		JPanel cprof_panel = new JPanel();
		cprof_panel.setLayout( new GridLayout(3,2) );
		cprof_panel.setBorder(new TitledBorder(new EtchedBorder(),"Integral Profile"));

		// define spinner
		model4 = new SpinnerNumberModel(length/4, 0, length/2, 1 );
		ringradiusSpinner = new JSpinner( model4 );
		// Ring controls stay disabled while Pattern is selected; the Ring radio button enables
		// them.
		ringradiusSpinner.setEnabled(false);
		ringradiusSpinner.setPreferredSize(new Dimension( 150,25));
		ringradiusSpinner.setMinimumSize(new Dimension( 150,25) );
		model4.addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {	
						pattern.ring_r = model4.getNumber().intValue();
						pattern.repaint();		
					}
				});

		// Ring width starts at 16 and moves in steps of 2 between 2 and 100, so it stays even when
		// changed by the arrows.
		model5 = new SpinnerNumberModel( 16, 2, 100, 2 );
		ringwidthSpinner = new JSpinner( model5 );
		ringwidthSpinner.setEnabled(false);
		ringwidthSpinner.setPreferredSize(new Dimension( 150,25));
		ringwidthSpinner.setMinimumSize(new Dimension( 150,25) );
		model5.addChangeListener(
				new ChangeListener() {
					public void stateChanged(ChangeEvent e) {	
						pattern.ring_width = model5.getNumber().intValue();
						pattern.repaint();
					}
				});

		patternJRB = new JRadioButton("Pattern", true); 
		patternJRB.setSelected( true );
		// Neither item listener checks whether its button was selected or deselected, so each
		// handler runs on both transitions when the group switches.
		patternJRB.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				pattern.showSelectedRing = false;
				ringradiusSpinner.setEnabled(false);
				ringwidthSpinner.setEnabled(false);
				
				viewer.dataPanel.save_displayJBT.setEnabled(false);
				viewer.dataPanel.save_dataJBT.setEnabled(false);
				pattern.repaint();
			}
		});			
		ringJRB = new JRadioButton("Ring");
		ringJRB.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				pattern.showSelectedRing = true;
				ringradiusSpinner.setEnabled(true);
				ringwidthSpinner.setEnabled(true);
				// The spinner listeners fire only on a change, so the current ring values are
				// copied into the pattern here; otherwise it would lack the spinner defaults the
				// first time Ring is chosen.
				pattern.ring_r = model4.getNumber().intValue();
				pattern.ring_width = model5.getNumber().intValue();
				
				viewer.dataPanel.save_displayJBT.setEnabled(true);
				viewer.dataPanel.save_dataJBT.setEnabled(true);
				pattern.repaint();
			}
		});
		ButtonGroup profileGroup = new ButtonGroup();
		profileGroup.add(patternJRB);
		profileGroup.add(ringJRB);

		cprof_panel.add(patternJRB);
		cprof_panel.add(ringJRB);

		cprof_panel.add(new JLabel("Radius", JLabel.CENTER));
		cprof_panel.add(ringradiusSpinner);
		cprof_panel.add(new JLabel("Width",JLabel.CENTER ));
		cprof_panel.add(ringwidthSpinner);

		/////////////////////////////////
		// bottom panel
		JPanel bottom_panel = new JPanel();
		JButton okbt = new JButton("Convert");
		okbt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// process.show receives the beam radius before either average is taken.
				viewer.dataPanel.data_component.process.show(pattern.beam_r);
					
				// the data_component process generates the integration
				if ( patternJRB.isSelected() ) {
					
					//calls to data_component
					pfData.setData( viewer.dataPanel.data_component.process.getMTXaverage( 
							pattern.stopper_angle, pattern.stopper_width ) );
					
					viewer.dataPanel.data_component.setMTXIntegr(pfData.getData());

				}
				else {					
					//calls to data_component

					pfData.setData( viewer.dataPanel.data_component.process.getMTXRaverage( 
							pattern.ring_r, viewer.dataPanel.data_component.m, pattern.ring_width,
							pattern.stopper_angle, pattern.stopper_width ) );
					
					viewer.dataPanel.data_component.setMTXRadius(pfData.getData());
				}
			} 
		});
		bottom_panel.add(okbt);


		panel.add(ccenter_panel);
		panel.add(cinc_panel);
		panel.add(cprof_panel);
		panel.add(bottom_panel);
		return panel; 
	}

	/**
	 * Standalone launch with a pattern, viewer and profile of size 100, so radii range up to 50.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(QPCED_quantify.class.getResource("quantify.png")).getImage());
		QPCED_viewer viewer =new QPCED_viewer( frame, 10, 10, 100, 600); 
		QPCED_show_pattern pattern = new QPCED_show_pattern( 100, viewer );
		QPCED_profile_data profile = new QPCED_profile_data( 100 );
		new QPCED_quantify( frame, pattern, viewer, profile ).setVisible(true);
	}
}
