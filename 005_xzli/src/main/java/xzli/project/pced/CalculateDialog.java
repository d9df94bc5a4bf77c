/*
 * Builds a non-modal control panel whose inputs write directly into the shared PCEDadvCore state
 * (core.pattern, its PeakProfile pp, and core.param_table), then repaint the pattern. Slider,
 * checkbox and radio listeners change display parameters live. The Calculate button first copies
 * the kV and g_max fields into the core through update(), which raises recalculation flags, and
 * then runs core.calculate() on a SwingWorker behind a ProgressDialog. The two phase checkboxes
 * and the proportion slider are kept in step: at least one phase stays shown, and the slider is
 * enabled only while both are. main wires up the dialogs and the core so this dialog can be run on
 * its own.
 */
package xzli.project.pced;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import swingworker.SwingWorker;

/*
 This dialog is for defining all parameters for the calculation.
 */


public class CalculateDialog extends JDialog {

	private static final long serialVersionUID=102520151636L;

	/**
	 * Assigned in the constructor before createPanel runs; every listener dereferences
	 * core.pattern when its event fires.
	 */
	public PCEDadvCore core;

	/**
	 * A new one is created on each Calculate press and is disposed by the worker's finished().
	 */
	ProgressDialog progress;   // show process bar
	JTextField sensitivityField;
	JTextField kvoltField;
	JTextField gmaxField;
	JLabel theoryLabel;
	JRadioButton volumeJRB;
	JRadioButton massJRB;
	JLabel propoLabel;
	JSlider propoSlider;
	JLabel zoomLabel;
	JLabel scaleLabel;
	JSlider zoomSlider;
	JSlider scaleSlider;
	JCheckBox phase1JCB;
	JCheckBox phase2JCB;

	JRadioButton sumJRB;
	JRadioButton perJRB;
	JCheckBox profileIntensityJCB;
	JTextField thresholdField;

	JRadioButton fullJRB;
	JRadioButton halfJRB;
	JRadioButton noneJRB;
	JButton runButton;

	/**
	 * Formats proportions as whole percentages, e.g. 0.7*100 gives "70".
	 */
	DecimalFormat df=new DecimalFormat("###");

	//constructor
	public CalculateDialog(JFrame frame, PCEDadvCore core) {
		super(frame);

		setTitle("Calculation");
		this.core=core;

		// Non-modal, so the owner frame stays usable while this dialog is open.
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		// pack() sizes the dialog to its content; the width is then forced to 220 while the packed
		// height is kept.
		setSize(220,getHeight()); // height is automatically determined by pack
		//Get screen dimension
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		setLocationRelativeTo(null);  //to show in center
		// Centering first gives the vertical position, then x is moved to 400 px right of the
		// screen center, e.g. x=1360 on a 1920 px wide screen.
		setLocation((int)(screenSize.getWidth()/2+400),(int)(getLocation().getY()));  //move to right
		//show
		setVisible(true);
		// The window's close button does nothing, so only code can hide this dialog.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

	}

	/**
	 * Resolves the name relative to this class's package and returns null when the resource is
	 * absent.
	 */
	private static URL getResource(String pszName){
		URL url=CalculateDialog.class.getResource(pszName);
		return(url);
	}

	/**
	 * Listeners reference fields such as propoLabel that are assigned later in this method; this
	 * works because they run only on user events after construction.
	 */
	public JPanel createPanel() {

		JPanel panel;  //for return

		// basic parameters
		JPanel primeP=new JPanel();
		kvoltField = new JTextField("200.0",4);
		kvoltField.setMaximumSize(new Dimension(50,20));
		// Pressing Enter does nothing; the value takes effect only when Calculate runs update().
		kvoltField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		JLabel kvoltLabel = new JLabel("High voltage",JLabel.RIGHT);
		kvoltLabel.setPreferredSize(new Dimension(70,20));
		primeP.add(kvoltLabel);
		primeP.add(kvoltField);
		JLabel kv = new JLabel("(kV) ",JLabel.LEFT);
		primeP.add(kv);
		JPanel primeP2=new JPanel();
		gmaxField = new JTextField("1.0",4);
		gmaxField.setMaximumSize(new Dimension(50,20));
		gmaxField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		JLabel gmaxLabel = new JLabel("g_max ",JLabel.RIGHT);
		gmaxLabel.setPreferredSize(new Dimension(70,20));
		primeP2.add(gmaxLabel);
		primeP2.add(gmaxField);
		JLabel gmaxUnit = new JLabel("(1/\u00c5)",JLabel.LEFT);
		primeP2.add(gmaxUnit);
		// diffraction theory
		// nothing can be selected, only 'Kinematical' can be shown
		theoryLabel = new JLabel("Kinematical diffraction theory",JLabel.CENTER);
		JPanel primeP3=new JPanel();
		primeP3.setPreferredSize(new Dimension(200,100));
		primeP3.setBorder(new TitledBorder(new EtchedBorder(),"Prime settings"));
		primeP3.setLayout(new GridLayout(3,1));
		primeP3.add(primeP);
		primeP3.add(primeP2);
		primeP3.add(theoryLabel);


		// phase proportion (between phase1 and phase2 define the relative proportion in the whole sample)
		JPanel mvP3=new JPanel();
		mvP3.setBorder(new TitledBorder(new EtchedBorder(),"Phase proportion"));
		mvP3.setLayout(new BoxLayout(mvP3,BoxLayout.Y_AXIS));
		// The slider value s is the phase 2 percentage and phase 1 gets 100-s.
		propoSlider = new JSlider(0,100,0); // because the initial pattern is only for phase1, thus phase2 proportion can be seen as 0
		propoSlider.setEnabled(false);
		propoSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Example: s=30 gives the label "ratio 70:30" and sets the active proportion, mass
				// or volume depending on pp.proportion, to 0.70. The other proportion is left
				// unchanged.
				int s=((JSlider)e.getSource()).getValue();
				propoLabel.setText("ratio "+(100-s)+":"+s);		// change label
				// actually it is for phase 1 proportion
				if (core.pattern.pp.proportion==PeakProfile.MASS) core.pattern.pp.mass_proportion=(double)(100-s)/100;
				else if(core.pattern.pp.proportion==PeakProfile.VOLUME) core.pattern.pp.volume_proportion=(double)(100-s)/100;
				core.pattern.repaint();
			}
		});
		massJRB=new JRadioButton("  Mass  ",true);
		massJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The mode is set before proportion_convert is called with it, and the label is
				// then built from the converted mass_proportion.
				core.pattern.pp.proportion=PeakProfile.MASS;
				core.pattern.pp.proportion_convert(PeakProfile.MASS);
				propoLabel.setText("ratio "+df.format(core.pattern.pp.mass_proportion*100)+
						":"+df.format((1-core.pattern.pp.mass_proportion)*100));									// print initial proportion2
				// For example, mass_proportion 0.7 moves the slider to 30. If the value changes,
				// the slider listener rewrites mass_proportion as (100-30)/100, which rounds it to
				// a whole percent.
				propoSlider.setValue((int)Math.round((1-core.pattern.pp.mass_proportion)*100));
				// important to set the slider, because it may be changed when Mass/Volume button is changed
			}
		});
		volumeJRB=new JRadioButton(" Volume ");
		volumeJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				core.pattern.pp.proportion=PeakProfile.VOLUME;
				core.pattern.pp.proportion_convert(PeakProfile.VOLUME);
				propoLabel.setText("ratio "+df.format(core.pattern.pp.volume_proportion*100)+
						":"+df.format((1-core.pattern.pp.volume_proportion)*100));
				propoSlider.setValue((int)Math.round((1-core.pattern.pp.volume_proportion)*100));
			}
		});
		ButtonGroup bg2=new ButtonGroup();
		bg2.add(massJRB);
		bg2.add(volumeJRB);
		JPanel mvG=new JPanel();mvG.setLayout(new GridLayout(1,2));
		mvG.add(massJRB);
		mvG.add(volumeJRB);
		// Matches the slider's initial value of 0, meaning all phase 1.
		propoLabel = new JLabel("Ratio 100:0", JLabel.CENTER);
		JPanel propoL=new JPanel();propoL.add(propoLabel);
		mvP3.add(mvG);
		mvP3.add(propoL);
		mvP3.add(propoSlider);

		// phase control 
		JPanel pfCtrlP=new JPanel();
		pfCtrlP.setLayout(new GridLayout(1,2));
		phase1JCB=new JCheckBox("Phase1");
		phase1JCB.setSelected(true);
		// Selecting phase 1 while phase 2 is shown enables the slider and resets it to 50:50.
		// Deselecting it forces phase 2 on if needed, then disables the slider at 100, meaning all
		// phase 2.
		phase1JCB.addItemListener(new ItemListener() { 
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED) {
					core.pattern.phase1_boo=true; // show phase 1
					core.param_table.phase1_boo=true;
					if (core.pattern.phase2_boo) {
						propoSlider.setEnabled(true);
						propoLabel.setText("Ratio 50:50");
						propoSlider.setValue(50);
					}
				} else {
					core.pattern.phase1_boo=false; // hide phase 1
					core.param_table.phase1_boo=false;
					if(!core.pattern.phase2_boo) {
						core.pattern.phase2_boo=true;  // at least there is one phase
						// This fires phase2JCB's listener in its selected branch, which sets
						// phase2 flags again; because phase1_boo is already false, that listener
						// leaves the slider disabled.
						phase2JCB.setSelected(true);
						core.param_table.phase2_boo=true;
					}
					propoSlider.setEnabled(false);	// no interactive slider
					propoLabel.setText("Ratio 0:100");
					propoSlider.setValue(100);
				}
				// Runs after either branch, so the active proportion ends at 0.5 when both phases
				// are shown and 0.0 when only phase 2 is shown.
				double p=(double)propoSlider.getValue();
				if (core.pattern.pp.proportion==PeakProfile.MASS) core.pattern.pp.mass_proportion=(double)(100-p)/100;
				else if (core.pattern.pp.proportion==PeakProfile.VOLUME) core.pattern.pp.volume_proportion=(double)(100-p)/100;
				// pp changed, so both views repaint.
				core.param_table.repaint(); // pp changes and param_table needs to repaint
				core.pattern.repaint();
			}
		});
		phase2JCB=new JCheckBox("Phase2");
		phase2JCB.setSelected(false);
		// Mirrors phase1JCB, with phase 1 taking the whole proportion when phase 2 is hidden.
		phase2JCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED) {
					core.pattern.phase2_boo=true;
					core.param_table.phase2_boo=true;
					if(core.pattern.phase1_boo){
						propoSlider.setEnabled(true);
						propoLabel.setText("Ratio 50:50");
						propoSlider.setValue(50);
					}
				} else {
					core.pattern.phase2_boo=false;
					core.param_table.phase2_boo=false;
					if(!core.pattern.phase1_boo){
						core.pattern.phase1_boo=true;
						// This fires phase1JCB's listener, which also sets param_table.phase1_boo;
						// since phase2_boo is already false, the slider stays disabled.
						phase1JCB.setSelected(true); 
					}
					propoSlider.setEnabled(false);
					propoLabel.setText("Ratio 100:0");
					// Slider 0 makes the active proportion (100-0)/100 = 1.0, meaning all phase 1.
					propoSlider.setValue(0);
				}
				double p=(double)propoSlider.getValue();
				if (core.pattern.pp.proportion==PeakProfile.MASS) core.pattern.pp.mass_proportion=(double)(100-p)/100;
				else if (core.pattern.pp.proportion==PeakProfile.VOLUME) core.pattern.pp.volume_proportion=(double)(100-p)/100;
				core.param_table.repaint();
				core.pattern.repaint();
			}
		});
		pfCtrlP.add(phase1JCB);
		pfCtrlP.add(phase2JCB);
		mvP3.add(pfCtrlP);
		// plot scale 
		JPanel scaleL=new JPanel();
		scaleL.setBorder(new TitledBorder(new EtchedBorder(),"Adjustment"));
		scaleL.setLayout(new GridLayout(5,1));
		// Value 200 means zoom 1.0. For example, 300 shows "1.5" and sets cameraLength to 1500.
		zoomSlider = new JSlider(20,500,200);  //limit int range to give more sensitivity
		zoomLabel = new JLabel("g-spacing zoom: 1.0",JLabel.CENTER);
		zoomSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				double s=(double)((JSlider)e.getSource()).getValue();
				// s is already a whole number, so the label shows s/200.
				zoomLabel.setText("g-spacing zoom: "+(double)Math.round(s)/200);
				core.pattern.pp.cameraLength=s*5;
				core.pattern.repaint();
			}
		});
		// Value 50 is the initial position. The listener has not run yet, so pp.scale keeps its
		// prior value until the slider first moves.
		scaleSlider = new JSlider(5,500,50);  //limit int range to give more sensitivity
		scaleLabel = new JLabel("Intensity scale: 1.0",JLabel.CENTER);
		scaleSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				double s=(double)((JSlider)e.getSource()).getValue();
				// The label shows s/50 while pp.scale gets 2*s/50; for example, s=75 shows 1.5 and
				// sets scale to 3.0.
				scaleLabel.setText("Intensity scale: "+(double)Math.round(s*100/50)/100); // reserve 2 digits
				core.pattern.pp.scale=s*2/50;
				core.pattern.repaint();
			}
		});
		scaleL.add(zoomLabel);
		scaleL.add(zoomSlider);
		scaleL.add(scaleLabel);
		scaleL.add(scaleSlider);
		// peak profile setting
		JPanel peakTypeP=new JPanel();
		peakTypeP.setBorder(new TitledBorder(new EtchedBorder(),"Peak type"));
		peakTypeP.setLayout(new GridLayout(2,1));
		sumJRB=new JRadioButton("Integral intensity on a ring",true);
		sumJRB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED) {
					// Peak type code 1 is integral intensity and code 2 is intensity per unit arc
					// length, and core.pattern interprets both codes.
					core.pattern.peak_type=1;		// default type
					core.pattern.repaint();
				}
			}
		});
		perJRB=new JRadioButton("Intensity on unit-arc-length");
		perJRB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED) {
					core.pattern.peak_type=2;
					core.pattern.repaint();
				}
			}
		});
		// The group keeps exactly one button selected, so handling only SELECTED events is enough.
		ButtonGroup bg4=new ButtonGroup();
		bg4.add(sumJRB);
		bg4.add(perJRB);
		peakTypeP.add(sumJRB);
		peakTypeP.add(perJRB);
		JPanel ringTypeP=new JPanel();
		ringTypeP.setBorder(new TitledBorder(new EtchedBorder(),"Ring type"));
		ringTypeP.setLayout(new GridLayout(1,3));
		fullJRB=new JRadioButton("Full");
		fullJRB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED) {
					// Ring type codes are 2 for full, 1 for half and 0 for none.
					core.pattern.ring_type=2;
					core.pattern.repaint();
				}
			}
		});
		halfJRB=new JRadioButton("Half");
		halfJRB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED) {
					core.pattern.ring_type=1;
					core.pattern.repaint();
				}
			}
		});
		noneJRB=new JRadioButton("None",true);
		noneJRB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED) {
					core.pattern.ring_type=0;	// default setting
					core.pattern.repaint();
				}
			}
		});
		ButtonGroup bg3=new ButtonGroup();
		bg3.add(fullJRB);
		bg3.add(halfJRB);
		bg3.add(noneJRB);
		// The buttons are laid out in the order none, half, full, regardless of their group order.
		ringTypeP.add(noneJRB);
		ringTypeP.add(halfJRB);
		ringTypeP.add(fullJRB);
		profileIntensityJCB=new JCheckBox("Show profile intensity");
		profileIntensityJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED) {
					core.pattern.profileIntensity_boo=true;
				}
				else {
					core.pattern.profileIntensity_boo=false;
				}
				core.pattern.repaint();
			}
		});
		thresholdField = new JTextField("1.0",3);  // default threshold
		thresholdField.setToolTipText("default value = 1");
		thresholdField.setMaximumSize(new Dimension(50,20));
		// Parses on every edit. Typing "2.5" applies 2, then 2.0, then 2.5, while typing "0.5"
		// shows the >= 1 message as soon as "0" is entered.
		thresholdField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				update();
			}
			public void removeUpdate(DocumentEvent e) {
				// Deleting down to an empty field is skipped, so clearing the field before
				// retyping shows no format warning.
				if (!thresholdField.getText().trim().isEmpty())
					update();
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			public void update() {
				try {
					double t=Double.parseDouble(thresholdField.getText());
					// Values below 1 leave peak_threshold unchanged.
					if(t>=1){
						core.pattern.peak_threshold=t;
						core.pattern.repaint();
					}else{
						JOptionPane.showMessageDialog(null,"Requirement: input >= 1","Info",JOptionPane.INFORMATION_MESSAGE);
					}
				} catch (java.lang.NumberFormatException ne) {
					warningDialog();
				} catch (java.lang.IllegalStateException	ie) {
				}
				repaint();
			}
		});
		JPanel heightP=new JPanel();
		JLabel heightLabel=new JLabel("  Intensity \u2265 ",JLabel.RIGHT);
		heightLabel.setPreferredSize(new Dimension(75,20));
		heightP.add(heightLabel);
		heightP.add(thresholdField);
		JPanel profileIntensity=new JPanel();
		profileIntensity.setBorder(new TitledBorder(new EtchedBorder(),"Ring criteria"));
		profileIntensity.setLayout(new GridLayout(2,1));
		profileIntensity.add(profileIntensityJCB);
		profileIntensity.add(heightP);
		// run button
		runButton = new JButton("Calculate");
		runButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button is disabled first, and it is re-enabled only in finished() or when
				// the input is bad.
				runButton.setEnabled(false);		// disable button to prevent a second touch
				// If kV parses but g_max does not, the kV change and calc_boo are already applied
				// before the abort.
				try { update(); } catch (NumberFormatException ne) { warningDialog(); runButton.setEnabled(true); return; } // bad kV or g_max
				progress=new ProgressDialog("Calculate ...");
				progress.interruptButton.setEnabled(true);
				// The progress dialog is handed to the core before the worker starts.
				core.initProgress(progress);
				progress.worker=new SwingWorker() {
					// In this SwingWorker, construct() runs on a background thread and finished()
					// runs on the event dispatch thread.
					public Object construct() {
						core.calculate();
						return null;
					}
					public void finished() {
						runButton.setEnabled(true);
						progress.dispose();
					}
				};
				progress.worker.start();
				// This beep and the repaints happen right after start, not when the calculation
				// ends.
				Toolkit.getDefaultToolkit().beep();
				repaint();
				core.pattern.repaint();
			}
		});
		JPanel runPanel=new JPanel();
		runPanel.add(runButton);


		//return panel
		panel=new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.setBorder(new TitledBorder(new EtchedBorder(),""));
		panel.add(primeP3);

		panel.add(mvP3);
		panel.add(runPanel);
		panel.add(scaleL);
		panel.add(peakTypeP);
		panel.add(ringTypeP);
		panel.add(profileIntensity);
		return(panel);
	}

	/**
	 * Each field is compared exactly with the core's value, and it is written only when it
	 * differs. A kV change also calls setWaveLength, and either a kV or a g_max change sets
	 * calc_boo. Parsing happens before assignment, so a bad kV leaves the core untouched.
	 */
	private void update() {
		if (core.pattern.pp.kvolt!=Double.parseDouble(kvoltField.getText())){
			core.pattern.pp.kvolt=Double.parseDouble(kvoltField.getText());
			core.pattern.pp.setWaveLength();	// trigger
			core.calc_boo=true;
		}
		if (core.gmax!=Double.parseDouble(gmaxField.getText())){
			core.gmax=Double.parseDouble(gmaxField.getText());
			core.calc_boo=true;
		}
		if (!core.pattern.theory.equals(theoryLabel.getText())){
			core.pattern.theory=theoryLabel.getText();
			core.pattern.repaint();
		}
		// Grain change flags are consumed here: they are reset and turned into per-phase
		// recalculation flags.
		if (core.grain.change1){
			core.calc1_boo=true;
			core.grain.change1=false;
		}
		if (core.grain.change2){
			core.calc2_boo=true;
			core.grain.change2=false;
		}
		// A job value below 100 means the previous run did not finish, so that phase is
		// recalculated.
		if ((core.pced1!=null)&&(core.pced1.job<100)){  //recalculate if last time was not finished
			core.calc1_boo=true;
		}
		if ((core.pced2!=null)&&(core.pced2.job<100)){
			core.calc2_boo=true;
		}
	}

	/**
	 * Shared by the threshold field and the Calculate button for unparsable numbers.
	 */
	protected void warningDialog(){
		JOptionPane.showMessageDialog(null,"Warning: wrong number foramt.","Info",JOptionPane.INFORMATION_MESSAGE);
	}

	public static void main(String args[]) {
		JFrame jf=new JFrame();

		ImageIcon    icon=null;
		// The icon is loaded from this class's package through getResource.
		icon=new ImageIcon(getResource("pced32x32.gif"));
		jf.setIconImage(icon.getImage());

		// Creation order follows the constructor arguments: GrainDialog needs paramDialog and
		// pattern, the core needs all four, and the dialog needs the core.
		ParamTabDialog paramDialog=new ParamTabDialog(jf);
		pced_pattern pattern=new pced_pattern();
		GrainDialog gdlg=new GrainDialog (jf,paramDialog,pattern);
		hklintenListDialog hkllist=new hklintenListDialog(jf);

		PCEDadvCore c=new PCEDadvCore(hkllist,gdlg,paramDialog,pattern);
		// The constructor shows the dialog itself, so the reference is not used afterwards.
		CalculateDialog pd=new CalculateDialog(jf,c);
	}
}
