/*
 * Builds a non-modal Swing dialog for setting up stereograms of two crystal phases and drives
 * their plotting on a shared Wulff net display. Each phase has its own lattice fields, projection
 * direction and holder settings, held in three CardLayout panels that the phase radio buttons
 * switch together. Pressing a button parses the current text into the two Stereogram objects,
 * pulls pole ranges, wavelength and holder data from the sibling dialogs, and writes the resulting
 * pole lists into the display pane before asking it to redraw. The phase1/phase2 flags, set only
 * by the radio buttons, decide which phase each button acts on.
 */
package xzli.project.stereogram;

import java.awt.CardLayout;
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
import java.net.URL;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import xzli.project.CrystalStructure;

/**
 * Main calculation dialog; the lattice doubles and Stereogram objects it fills are public so other
 * dialogs and the display pane can read them after a button press.
 */
public class StereogramOperateDialog extends JDialog {
	private static final long serialVersionUID=9102015946L;
	/**
	 * Size passed to setSize in the constructor, in pixels.
	 */
	int dialog_w;
	int dialog_h;
    
	
	//for crystal phase1	
    protected JRadioButton jrb_phase1;
    /**
     * Mirrors jrb_phase1; it starts true and the phase listeners keep phase1 and phase2 opposite,
     * so button handlers can branch on a plain boolean.
     */
    protected boolean phase1;
    
	protected JRadioButton jrb_uvw1;
    protected JRadioButton jrb_hkl1;
    protected JTextField jtf_uvw1;
    protected JTextField jtf_hkl1;
    /**
     * Calculation state for phase 1; getLattice replaces its lattice and getPoleRange and
     * getHolder set its ranges and holder angles before any pole list is built from it.
     */
    public Stereogram stpr1;
	
    JComboBox<String> latticetypeJCB1;
	protected JTextField jtf_a1;
	protected JTextField jtf_b1;
	protected JTextField jtf_c1;
	protected JTextField jtf_A1;
	protected JTextField jtf_B1;
	protected JTextField jtf_C1;
	
	
    //for crystal phase2
    protected JRadioButton jrb_phase2;
    protected boolean phase2;	
	
	protected JRadioButton jrb_uvw2;
    protected JRadioButton jrb_hkl2;
    protected JTextField jtf_uvw2;	
    protected JTextField jtf_hkl2;
    public Stereogram stpr2;
    
    JComboBox<String> latticetypeJCB2;
    protected JTextField jtf_a2;
	protected JTextField jtf_b2;
	protected JTextField jtf_c2;    
	protected JTextField jtf_A2;
	protected JTextField jtf_B2;
	protected JTextField jtf_C2;

	
	//Lattice parameters
	public double a1;
	public double b1;
	public double c1;
	public double A1;
	public double B1;
	public double C1;	
	public String T1;

	public double a2;
	public double b2;
	public double c2;
	public double A2;
	public double B2;
	public double C2;
	public String T2;
	
	//For crystal phase1,2
    JTextField jtf_zoneAxis1;
    JTextField jtf_tiltx1;
    JTextField jtf_tilty1;
    JTextField jtf_rotate1;
    JTextField jtf_reflection1;
    JTextField jtf_azimuth1;
    
    JTextField jtf_zoneAxis2;
    JTextField jtf_tiltx2;
    JTextField jtf_tilty2;
    JTextField jtf_rotate2;
    JTextField jtf_reflection2;
    JTextField jtf_azimuth2;
    
    //Reference to other related dialogs
    public WulffNetDisplayPane displayPane;
    public PoleSettingDialog poleDialog;
    public HolderSettingDialog holderDialog;
    public WavelengthSettingDialog wavelengthDialog;
    
    //Max tilting angle
    public int xtiltmax;
    public int ytiltmax;
    
    //operation mode
    protected String operationMode;
    
    //get resource url
    private static URL getResource(String resourceName) {
    	return StereogramOperateDialog.class.getResource(resourceName);
    }
    
    //constructor
    public StereogramOperateDialog(JFrame frame, WulffNetDisplayPane displayPane, PoleSettingDialog poleDialog, HolderSettingDialog holderDialog, WavelengthSettingDialog wavelengthDialog) {
    	// Builds the stereograms and UI, then sizes, places and shows the dialog immediately;
    	// callers do not need to call setVisible themselves.
    	super(frame);
    	this.setTitle("Calculation");	    
    	this.setModal(false);
	    
	    //initialize related dialogs
	    this.displayPane=displayPane;
	    this.poleDialog=poleDialog;
	    this.holderDialog=holderDialog;
        this.wavelengthDialog=wavelengthDialog;

		// Both stereograms exist from the start, so getLattice and getPoleRange can fill them in
		// any order without null checks.
		stpr1=new Stereogram();
		stpr2=new Stereogram();
		
		operationMode=new String();

	    // createPanel must run after stpr1 and stpr2 exist, because its button listeners capture
	    // them through this dialog.
	    this.getContentPane().add(createPanel());  //add panel into dialog
	    
	    //resize and place at right side of the screen
	    this.dialog_w=220;
	    this.dialog_h=660;
	    this.setSize(dialog_w, dialog_h);	    
	    Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();	    
	    // The x position is half the screen width plus 400 and y centres the 660-pixel height; on
	    // a 1920x1080 screen that gives x=960+400=1360 and y=(1080-660)/2=210.
	    this.setLocation((int) (screenSize.getWidth())/2+400,(int)(screenSize.getHeight()-this.getHeight())/2);
	    
	    this.setVisible(true);
	    // With DO_NOTHING_ON_CLOSE the window's close button has no effect, so the dialog stays
	    // open until hidden by code.
	    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

    }


    // create Panel
    public JPanel createPanel() {
       // Lays out the dialog as one column of panels and wires every button and radio listener;
       // the three CardLayout holders are captured by the phase listeners, so each card must be
       // added under the names "phase1" and "phase2".
       JPanel mainpanel=new JPanel();
       JPanel latticecards=new JPanel(new CardLayout());
       JPanel polecards=new JPanel(new CardLayout());
       JPanel holdercards=new JPanel(new CardLayout());
    	
       GridBagLayout gridbag=new GridBagLayout();
       GridBagConstraints c=new GridBagConstraints();
       
       mainpanel.setLayout(gridbag);
       
       // default constraints for all components
	   c.anchor=GridBagConstraints.WEST;
	   c.fill=GridBagConstraints.VERTICAL;
	   c.gridheight=1;
	   // REMAINDER with RELATIVE placement puts each component added below on its own row, giving
	   // a single vertical column; setConstraints stores a copy, so reusing the same c for every
	   // panel is fine.
	   c.gridwidth=GridBagConstraints.REMAINDER;
	   c.gridx=GridBagConstraints.RELATIVE;
  	   c.gridy=GridBagConstraints.RELATIVE;
	   c.insets=new Insets(1,1,1,1);
	   c.weightx=0;
	   c.weighty=0;    

	   //setup for selecting phase1 or phase2
	   JPanel phaseSelectPanel=new JPanel();
	   phaseSelectPanel.setPreferredSize(new Dimension(185,65));
	   phaseSelectPanel.setMinimumSize(new Dimension(18,65));
	   phaseSelectPanel.setLayout(new GridLayout(1, 2, 5, 5));
	   phaseSelectPanel.setBorder(new TitledBorder(new EtchedBorder(),"Crystal Phase"));  
       
	   // phase1 must start true to match the pre-selected Phase 1 button, because that initial
	   // selection is made in the constructor before the listener exists and fires no event.
	   phase1=true;	   
	   this.jrb_phase1=new JRadioButton("Phase 1", true);
	   this.jrb_phase1.addItemListener(new ItemListener() {
  
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events act; the ButtonGroup also fires a DESELECTED event on the
				// other button, which is ignored so the flags are set once per switch.
				if (e.getStateChange()==ItemEvent.SELECTED) {
					phase1=true;
					phase2=false;
					// All three card panels flip together so the lattice, projection and holder
					// fields shown always belong to the same phase.
					CardLayout clcards=(CardLayout)(latticecards.getLayout());
					clcards.show(latticecards, "phase1");
					CardLayout cpcards=(CardLayout)(polecards.getLayout());
					cpcards.show(polecards, "phase1");
					CardLayout chcards=(CardLayout)(holdercards.getLayout());
					chcards.show(holdercards, "phase1");
				}
			}} );   
		
	   phase2=false;
	   this.jrb_phase2=new JRadioButton("Phase 2");
	   this.jrb_phase2.addItemListener(new ItemListener() {
		  
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange()==ItemEvent.SELECTED) {
					phase2=true;
					phase1=false;
					CardLayout clcards=(CardLayout)(latticecards.getLayout());
					clcards.show(latticecards, "phase2");
					CardLayout cpcards=(CardLayout)(polecards.getLayout());
					cpcards.show(polecards, "phase2");	
					CardLayout chcards=(CardLayout)(holdercards.getLayout());
					chcards.show(holdercards, "phase2");					
				}
				
			}} );   

	   ButtonGroup phaseGroup=new ButtonGroup();

	   phaseGroup.add(jrb_phase1);
	   phaseGroup.add(jrb_phase2);

	   phaseSelectPanel.add(jrb_phase1);	       
	   phaseSelectPanel.add(jrb_phase2);	       
       
       gridbag.setConstraints(phaseSelectPanel, c);
       mainpanel.add(phaseSelectPanel);
       
       //setup for phase1
       JPanel latticePanel1=new JPanel();
       latticePanel1.setPreferredSize(new Dimension(185,200));
       latticePanel1.setMinimumSize(new Dimension(185,200));
       // Seven rows of label-field pairs: six lattice constants followed by the centring type
       // combo.
       latticePanel1.setLayout(new GridLayout(7, 2, 5, 5));
       latticePanel1.setBorder(new TitledBorder(new EtchedBorder(),"Crystal Lattice"));  

       latticePanel1.add(new JLabel("a (\u212B)", JLabel.CENTER));       
       // Phase 1 defaults describe a tetragonal cell (a=b=3.853, c=3.713, all angles 90).
       this.jtf_a1=new JTextField("3.853");
       latticePanel1.add(jtf_a1);
       
       latticePanel1.add(new JLabel("b (\u212B)", JLabel.CENTER));       
       this.jtf_b1=new JTextField("3.853");
       latticePanel1.add(jtf_b1);
       
       latticePanel1.add(new JLabel("c (\u212B)", JLabel.CENTER));     
       this.jtf_c1=new JTextField("3.713");
       latticePanel1.add(jtf_c1);
     
       latticePanel1.add(new JLabel("\u03B1 (\u00b0)", JLabel.CENTER));       
       this.jtf_A1=new JTextField("90.0");
       latticePanel1.add(jtf_A1);
       
       latticePanel1.add(new JLabel("\u03B2 (\u00b0)", JLabel.CENTER));
       this.jtf_B1=new JTextField("90.0");
       latticePanel1.add(jtf_B1);
       
       latticePanel1.add(new JLabel("\u03B3 (\u00b0)", JLabel.CENTER));
       this.jtf_C1=new JTextField("90.0");
       latticePanel1.add(jtf_C1);

       // Centring letters; getLattice passes the selected string unchanged into the CrystalLattice
       // for phase 1.
       latticetypeJCB1=new JComboBox<String>();
       latticetypeJCB1.addItem("P");
       latticetypeJCB1.addItem("A");
       latticetypeJCB1.addItem("B");
       latticetypeJCB1.addItem("C");    
       latticetypeJCB1.addItem("I");
       latticetypeJCB1.addItem("F");
       latticetypeJCB1.addItem("R");
       latticetypeJCB1.addItemListener(new ItemListener(){

		@Override
		public void itemStateChanged(ItemEvent e) {		
			}} );
         	   
       latticePanel1.add(new JLabel("Type", JLabel.CENTER));  
       latticePanel1.add(latticetypeJCB1);     	   

       latticecards.add(latticePanel1, "phase1");     
       
       
       //setup for phase2
       JPanel latticePanel2=new JPanel();
       latticePanel2.setPreferredSize(new Dimension(185,200));
       latticePanel2.setMinimumSize(new Dimension(185,200));
       latticePanel2.setLayout(new GridLayout(7, 2, 5, 5));
       latticePanel2.setBorder(new TitledBorder(new EtchedBorder(),"Crystal Lattice"));  

       latticePanel2.add(new JLabel("a (\u212B)", JLabel.CENTER));       
       // Phase 2 defaults describe a cubic cell with a=b=c=4.217 and all angles 90, paired with
       // the F type chosen below.
       this.jtf_a2=new JTextField("4.217");
       latticePanel2.add(jtf_a2);
       
       latticePanel2.add(new JLabel("b (\u212B)", JLabel.CENTER));       
       this.jtf_b2=new JTextField("4.217");
       latticePanel2.add(jtf_b2);
       
       latticePanel2.add(new JLabel("c (\u212B)", JLabel.CENTER));     
       this.jtf_c2=new JTextField("4.217");
       latticePanel2.add(jtf_c2);
     
       latticePanel2.add(new JLabel("\u03B1 (\u00b0)", JLabel.CENTER));       
       this.jtf_A2=new JTextField("90.0");
       latticePanel2.add(jtf_A2);
       
       latticePanel2.add(new JLabel("\u03B2 (\u00b0)", JLabel.CENTER));
       this.jtf_B2=new JTextField("90.0");
       latticePanel2.add(jtf_B2);
       
       latticePanel2.add(new JLabel("\u03B3 (\u00b0)", JLabel.CENTER));
       this.jtf_C2=new JTextField("90.0");
       latticePanel2.add(jtf_C2);

       latticetypeJCB2=new JComboBox<String>();
       latticetypeJCB2.addItem("P");
       latticetypeJCB2.addItem("A");
       latticetypeJCB2.addItem("B");
       latticetypeJCB2.addItem("C");    
       latticetypeJCB2.addItem("I");
       latticetypeJCB2.addItem("F");
       latticetypeJCB2.addItem("R");
       // Index 5 is "F"; setting it before the listener is attached means no item event fires for
       // this initial choice.
       latticetypeJCB2.setSelectedIndex(5);
       latticetypeJCB2.addItemListener(new ItemListener(){

		@Override
		public void itemStateChanged(ItemEvent e) {					
			}} );
         	   
       latticePanel2.add(new JLabel("Type", JLabel.CENTER));  
       latticePanel2.add(latticetypeJCB2);     	   

       latticecards.add(latticePanel2, "phase2");     
       
       
       //setup projection panels
       
       JPanel projectionPanel1=new JPanel();
       projectionPanel1.setPreferredSize(new Dimension(185,65));
       projectionPanel1.setMinimumSize(new Dimension(185,65));
       projectionPanel1.setBorder(new TitledBorder(new EtchedBorder(),"Projection"));
       // Two rows of three cells: radio button, label and index text for uvw, then the same for
       // hkl.
       projectionPanel1.setLayout(new GridLayout(2, 3, 5, 5)); //rows,columns,hgap,vgap
       
       // The uvw/hkl choice is read only through isSelected in the Stereogram handler; the
       // listeners here take no action.
       this.jrb_uvw1=new JRadioButton();
       this.jrb_uvw1.setSelected(true);       
       this.jrb_uvw1.addItemListener(new ItemListener(){

		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange()==ItemEvent.SELECTED){
			}	
		}} );

       projectionPanel1.add(jrb_uvw1);
       projectionPanel1.add(new JLabel("uvw",JLabel.CENTER));
       // Space-separated indices; the text is passed as-is to createUVWPoleList when this button
       // is selected.
       jtf_uvw1=new JTextField("0 0 1");
       projectionPanel1.add(jtf_uvw1);

       this.jrb_hkl1=new JRadioButton();
       this.jrb_hkl1.setSelected(false);
       this.jrb_hkl1.addItemListener(new ItemListener(){

		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange()==ItemEvent.SELECTED){
			}
			
		}} );

       projectionPanel1.add(jrb_hkl1);
       projectionPanel1.add(new JLabel("hkl",JLabel.CENTER));
       jtf_hkl1=new JTextField("0 0 1");
       projectionPanel1.add(jtf_hkl1);

       // Grouping makes uvw and hkl exclusive per phase, so the Stereogram handler's if/else
       // always takes exactly one branch.
       ButtonGroup projection1Group=new ButtonGroup();
       projection1Group.add(jrb_uvw1);
       projection1Group.add(jrb_hkl1);

       polecards.add(projectionPanel1, "phase1");   
       
       //for phase2
       JPanel projectionPanel2=new JPanel();
       projectionPanel2.setPreferredSize(new Dimension(185,65));
       projectionPanel2.setMinimumSize(new Dimension(185,65));
       projectionPanel2.setBorder(new TitledBorder(new EtchedBorder(),"Projection"));
       projectionPanel2.setLayout(new GridLayout(2, 3, 5, 5)); //rows,columns,hgap,vgap
       
       this.jrb_uvw2=new JRadioButton();
       this.jrb_uvw2.setSelected(true);
       this.jrb_uvw2.addItemListener(new ItemListener(){

		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange()==ItemEvent.SELECTED){		
			}			
		}
       } 
       );

       projectionPanel2.add(jrb_uvw2);
       projectionPanel2.add(new JLabel("uvw",JLabel.CENTER));
       // Phase 2 projects along 100 by default while phase 1 uses 001.
       jtf_uvw2=new JTextField("1 0 0");
       projectionPanel2.add(jtf_uvw2);

       this.jrb_hkl2=new JRadioButton();
       this.jrb_hkl2.setSelected(false);
       this.jrb_hkl2.addItemListener(new ItemListener(){

		@Override
		public void itemStateChanged(ItemEvent e) {			
		}       	   
       });

       projectionPanel2.add(jrb_hkl2);
       projectionPanel2.add(new JLabel("hkl",JLabel.CENTER));
       jtf_hkl2=new JTextField("1 0 0");
       projectionPanel2.add(jtf_hkl2);

       ButtonGroup projection2Group=new ButtonGroup();
       projection2Group.add(jrb_uvw2);
       projection2Group.add(jrb_hkl2);

       polecards.add(projectionPanel2, "phase2");

   
       //add card panel
	   gridbag.setConstraints(latticecards, c);
 	   mainpanel.add(latticecards);
	   
	   gridbag.setConstraints(polecards, c);
 	   mainpanel.add(polecards);
   
       //add start stereogram Button 	   
	   JPanel stereogramButtonPanel=new JPanel();
	   stereogramButtonPanel.setPreferredSize(new Dimension(185,45));
	   stereogramButtonPanel.setMinimumSize(new Dimension(185,45));
    
	   JButton stereogramButton=new JButton("Stereogram");
	   stereogramButton.setPreferredSize(new Dimension(150,30));
	   stereogramButton.setMinimumSize(new Dimension(150,30));
	   // Rebuilds both lattices and pole ranges, then for the active phase builds one pole list
	   // and clears the other, so the display shows either direction poles or plane poles for that
	   // phase, never both.
	   stereogramButton.addActionListener(new ActionListener() {
	
		@Override
		public void actionPerformed(ActionEvent e) {
			//read input for crystal lattice, max. zone axis, max. reflection
			getLattice();	
			getPoleRange();
			
				
			//phase1
			if (phase1){
				displayPane.net.lattice1=stpr1.lattice;					

 			    if (jrb_uvw1.isSelected()){
					// A uvw projection fills PoleList2 and a hkl projection fills PoleList1;
					// clearing the other list keeps a phase from showing leftovers from the
					// previous choice.
					displayPane.phase1PoleList2=stpr1.createUVWPoleList(jtf_uvw1.getText());
					displayPane.phase1PoleList1.clear();
				} else{
					displayPane.phase1PoleList1=stpr1.createHKLPoleList(jtf_hkl1.getText());
					displayPane.phase1PoleList2.clear();
				}				
				
			} 
			//phase2
			else if (phase2){
				displayPane.net.lattice2=stpr2.lattice;			
					
   			    if (jrb_uvw2.isSelected()){
					displayPane.phase2PoleList2=stpr2.createUVWPoleList(jtf_uvw2.getText());
					displayPane.phase2PoleList1.clear();
				} else{
					displayPane.phase2PoleList1=stpr2.createHKLPoleList(jtf_hkl2.getText());
					displayPane.phase2PoleList2.clear();
				}				
					
			}	


			//plot data for two phase
			displayPane.drawStereogram();
			displayPane.repaint();
		}});

	   stereogramButtonPanel.add(stereogramButton); 
	   gridbag.setConstraints(stereogramButtonPanel, c);
 	   mainpanel.add(stereogramButtonPanel);
		
	   
       //setup for phase1 holder
       JPanel zoneAxisPanel1=new JPanel();
       zoneAxisPanel1.setPreferredSize(new Dimension(185,170));
       zoneAxisPanel1.setMinimumSize(new Dimension(185,170));
       // Six label-field pairs for the zone axis, two tilt angles, rotation, reference reflection
       // and its azimuth; getHolder parses these in degrees.
       zoneAxisPanel1.setLayout(new GridLayout(6, 2, 5, 5));
       zoneAxisPanel1.setBorder(new TitledBorder(new EtchedBorder(),"Current Zone Axis"));  

       zoneAxisPanel1.add(new JLabel("uvw", JLabel.CENTER));       
       // Default zone 001 with reflection 010 satisfies the zone law (0*0+0*1+1*0=0), so the
       // defaults pass check_reflection.
       this.jtf_zoneAxis1=new JTextField("0 0 1");
       zoneAxisPanel1.add(jtf_zoneAxis1);
       
       zoneAxisPanel1.add(new JLabel("Goniometer (\u00b0)", JLabel.CENTER));       
       this.jtf_tiltx1=new JTextField("0.0");
       zoneAxisPanel1.add(jtf_tiltx1);
       
       zoneAxisPanel1.add(new JLabel("Double tilt (\u00b0)", JLabel.CENTER));     
       this.jtf_tilty1=new JTextField("0.0");
       zoneAxisPanel1.add(jtf_tilty1);
     
       zoneAxisPanel1.add(new JLabel("Rotation (\u00b0)", JLabel.CENTER));       
       this.jtf_rotate1=new JTextField("0.0");
       zoneAxisPanel1.add(jtf_rotate1);
       
       zoneAxisPanel1.add(new JLabel("Selected hkl", JLabel.CENTER));
       this.jtf_reflection1=new JTextField("0 1 0");
       zoneAxisPanel1.add(jtf_reflection1);
       
       zoneAxisPanel1.add(new JLabel("Azimuth (\u00b0)", JLabel.CENTER));
       this.jtf_azimuth1=new JTextField("0.0");
       // The tooltip defines azimuth as the angle of the selected hkl from the holder axis,
       // anticlockwise positive.
       this.jtf_azimuth1.setToolTipText("<html>Angle between selected (hkl) and TEM holder<br>O degree along TEM holder, anticlockwise is positive </html>");
       zoneAxisPanel1.add(jtf_azimuth1);
      
       holdercards.add(zoneAxisPanel1, "phase1");   
       
       //setup for phase2 holder
       JPanel zoneAxisPanel2=new JPanel();
       zoneAxisPanel2.setPreferredSize(new Dimension(185,170));
       zoneAxisPanel2.setMinimumSize(new Dimension(185,170));
       zoneAxisPanel2.setLayout(new GridLayout(6, 2, 5, 5));
       zoneAxisPanel2.setBorder(new TitledBorder(new EtchedBorder(),"Current Zone Axis"));  

       zoneAxisPanel2.add(new JLabel("uvw", JLabel.CENTER));       
       // Phase 2 defaults, zone 100 with reflection 010, also give a zero dot product and pass the
       // check.
       this.jtf_zoneAxis2=new JTextField("1 0 0");
       zoneAxisPanel2.add(jtf_zoneAxis2);
       
       zoneAxisPanel2.add(new JLabel("Goniometer (\u00b0)", JLabel.CENTER));       
       this.jtf_tiltx2=new JTextField("0.0");
       zoneAxisPanel2.add(jtf_tiltx2);
       
       zoneAxisPanel2.add(new JLabel("Double tilt (\u00b0)", JLabel.CENTER));     
       this.jtf_tilty2=new JTextField("0.0");
       zoneAxisPanel2.add(jtf_tilty2);
     
       zoneAxisPanel2.add(new JLabel("Rotation (\u00b0)", JLabel.CENTER));       
       this.jtf_rotate2=new JTextField("0.0");
       zoneAxisPanel2.add(jtf_rotate2);
       
       zoneAxisPanel2.add(new JLabel("Selected hkl", JLabel.CENTER));
       this.jtf_reflection2=new JTextField("0 1 0");
       zoneAxisPanel2.add(jtf_reflection2);
       
       zoneAxisPanel2.add(new JLabel("Azimuth (\u00b0)", JLabel.CENTER));
       this.jtf_azimuth2=new JTextField("0.0");
       this.jtf_azimuth2.setToolTipText("<html>Angle between selected (hkl) and TEM holder<br>O degree along TEM holder, anticlockwise is positive </html>");
       zoneAxisPanel2.add(jtf_azimuth2);
      
       holdercards.add(zoneAxisPanel2, "phase2");   
       
       gridbag.setConstraints(holdercards, c);
       mainpanel.add(holdercards);
       
       //add get next zone Panel       	   
	   JPanel nextZonePanel=new JPanel();
	   nextZonePanel.setPreferredSize(new Dimension(185,45));
	   nextZonePanel.setMinimumSize(new Dimension(185,45));
    
	   JButton nextZoneButton=new JButton(" Next Zone Axis ");
	   nextZoneButton.setPreferredSize(new Dimension(150,30));
	   nextZoneButton.setMinimumSize(new Dimension(150,30));
	   // Recomputes lattice and ranges, lets the holder dialog read its angle limits into the
	   // display pane, and only if getHolder accepts the zone and reflection replaces the active
	   // phase's PoleList2 with the Goniometer result for the current holder type.
	   nextZoneButton.addActionListener(new ActionListener() {
	
		@Override
		public void actionPerformed(ActionEvent e) {
			//read input for crystal lattice, max. zone axis, max. reflection
			getLattice();	
			getPoleRange();
			holderDialog.getAngleRange(displayPane);
			
			// When getHolder returns false a dialog has already been shown, and the display is
			// left unchanged.
			if (getHolder()){			
			//phase1
				if (phase1){
					displayPane.net.lattice1=stpr1.lattice;								
					displayPane.phase1PoleList2=stpr1.Goniometer(holderDialog.getHolderType());
					// Goniometer output goes into PoleList2, the same list a uvw projection uses,
					// and the hkl list is cleared.
					displayPane.phase1PoleList1.clear();
				} 
			//phase2
				else{
					displayPane.net.lattice2=stpr2.lattice;
					
					displayPane.phase2PoleList2=stpr2.Goniometer(holderDialog.getHolderType());
					displayPane.phase2PoleList1.clear();
				}					
				//plot data for two phase
				displayPane.drawStereogram();
				// This repaints the net component through displayPane.net rather than displayPane
				// itself.
				displayPane.net.repaint();
			}
		}});

	   nextZonePanel.add(nextZoneButton); 
	   gridbag.setConstraints(nextZonePanel, c);
 	   mainpanel.add(nextZonePanel);	   
	   
	   
	return mainpanel;

     }
    
    //setOperationMode;
    public void setOperationMode(String operationMode){
    	this.operationMode=operationMode;
      	if (operationMode.equals("demo")){
  	    	jtf_a1.setEditable(false);
  	    	jtf_b1.setEditable(false);
  	    	jtf_c1.setEditable(false);
  	    	jtf_A1.setEditable(false);
  	    	jtf_B1.setEditable(false);
  	    	jtf_C1.setEditable(false);
  	    	latticetypeJCB1.setEnabled(false);
  	    	
  	    	jtf_a2.setEditable(false);
  	    	jtf_b2.setEditable(false);
  	    	jtf_c2.setEditable(false);
  	    	jtf_A2.setEditable(false);
  	    	jtf_B2.setEditable(false);
  	    	jtf_C2.setEditable(false);
  	    	latticetypeJCB2.setEnabled(false);
    		
    	}
    }
    
    

    
    //setLatticeParameters, phase 1 or otherwise phase 2; angles are given in radians
    public void setLatticeParameters(int currentPhase, CrystalStructure currentStructure){
		// Writes a CrystalStructure into the chosen phase's fields: lengths with three decimals,
		// angles converted from radians to degrees with one decimal. Any currentPhase other than 1
		// goes to phase 2. For example a=3.85 shows "3.850" and an angle of pi/2 shows "90.0".
		DecimalFormat df1=new DecimalFormat("0.000");
		DecimalFormat df2=new DecimalFormat("0.0");    	
    	
    	if (currentPhase==1){
			jtf_a1.setText(df1.format(currentStructure.a)); 
			jtf_b1.setText(df1.format(currentStructure.b));
			jtf_c1.setText(df1.format(currentStructure.c));				
			jtf_A1.setText(df2.format(Math.toDegrees(currentStructure.A)));	    	
			jtf_B1.setText(df2.format(Math.toDegrees(currentStructure.B)));
			jtf_C1.setText(df2.format(Math.toDegrees(currentStructure.C)));
			
			// An uneditable JComboBox keeps its current selection if T is not one of the seven
			// letters.
			latticetypeJCB1.setSelectedItem(currentStructure.T);				
			
    	} else{
			jtf_a2.setText(df1.format(currentStructure.a)); 
			jtf_b2.setText(df1.format(currentStructure.b));
			jtf_c2.setText(df1.format(currentStructure.c));				
			jtf_A2.setText(df2.format(Math.toDegrees(currentStructure.A)));	    	
			jtf_B2.setText(df2.format(Math.toDegrees(currentStructure.B)));
			jtf_C2.setText(df2.format(Math.toDegrees(currentStructure.C)));	
			
			latticetypeJCB2.setSelectedItem(currentStructure.T);				
    	}
    }
    
    
    //get lattice parameters
    public void getLattice(){    	
		// Parses both phases in one try block, in order; a bad entry anywhere shows the warning
		// and skips every assignment after it, so a phase 1 error also leaves phase 2's stereogram
		// with its earlier lattice.
		try{
			a1=Double.parseDouble(jtf_a1.getText());
			b1=Double.parseDouble(jtf_b1.getText());
			c1=Double.parseDouble(jtf_c1.getText());
			A1=Double.parseDouble(jtf_A1.getText());
			B1=Double.parseDouble(jtf_B1.getText());
			C1=Double.parseDouble(jtf_C1.getText());
			T1=latticetypeJCB1.getSelectedItem().toString();			
			// A fresh CrystalLattice is built each call, and updateParameters follows so the
			// stereogram recomputes from the new lattice before any pole list is made.
			stpr1.lattice=new CrystalLattice(a1,b1,c1,A1,B1,C1,T1);
			stpr1.updateParameters();

			a2=Double.parseDouble(jtf_a2.getText());
			b2=Double.parseDouble(jtf_b2.getText());
			c2=Double.parseDouble(jtf_c2.getText());
			A2=Double.parseDouble(jtf_A2.getText());
			B2=Double.parseDouble(jtf_B2.getText());
			C2=Double.parseDouble(jtf_C2.getText());
			T2=latticetypeJCB2.getSelectedItem().toString();	
			stpr2.lattice=new CrystalLattice(a2,b2,c2,A2,B2,C2,T2);		
			stpr2.updateParameters();			
			
		}catch (Exception e){
			warningDialog();
		}  
    }
    
    
    /**
     * Copies range, wavelength and extinction settings for both phases from the sibling dialogs
     * into the stereograms as raw text or flags; parsing is left to the Stereogram setters. Both
     * phases share the one wavelength field.
     */
    public void getPoleRange(){
    	//phase1
		stpr1.setMaxUVW(poleDialog.jtf_uvwMax1.getText());
		stpr1.setMaxHKL(poleDialog.jtf_hklMax1.getText(), poleDialog.jtf_gMax1.getText());
		stpr1.setWavelength(wavelengthDialog.jtf_wl.getText());
		stpr1.isExtinction(poleDialog.jcb_extinction1.isSelected());
		
		//phase2
		stpr2.setMaxUVW(poleDialog.jtf_uvwMax2.getText());
		stpr2.setMaxHKL(poleDialog.jtf_hklMax2.getText(), poleDialog.jtf_gMax2.getText());
		stpr2.setWavelength(wavelengthDialog.jtf_wl.getText());
		stpr2.isExtinction(poleDialog.jcb_extinction2.isSelected());


    }
    
    
    //get holder
    public boolean getHolder(){
    	// Reads holder inputs for the active phase only and validates the reflection against the
    	// zone. Returns true when the data are usable, false after showing a dialog; when neither
    	// phase flag is set it returns true without reading anything.
    	try{
    		//phase1
    		if (phase1){
	    		// Zone and reflection stay as strings on the stereogram; only the angles are
	    		// parsed here, so a bad angle triggers the format warning before the zone is
	    		// checked.
	    		stpr1.zone=jtf_zoneAxis1.getText();
	    		stpr1.xtilt=Double.parseDouble(jtf_tiltx1.getText());       
	    		stpr1.ytilt=Double.parseDouble(jtf_tilty1.getText());     
	    		stpr1.rotate=Double.parseDouble(jtf_rotate1.getText());  
	    		stpr1.reflection=jtf_reflection1.getText();  
	    		stpr1.azimuth=Double.parseDouble(jtf_azimuth1.getText());
	    		if (check_reflection(stpr1.zone, stpr1.reflection)) {
	    			return true;
	    		} else{
	    			warningDialog2();
	    			return false;
	    		}  	    	
    		//phase2
    		} else if (phase2) {
	    		stpr2.zone=jtf_zoneAxis2.getText();
	    		stpr2.xtilt=Double.parseDouble(jtf_tiltx2.getText());       
	    		stpr2.ytilt=Double.parseDouble(jtf_tilty2.getText());     
	    		stpr2.rotate=Double.parseDouble(jtf_rotate2.getText());  
	    		stpr2.reflection=jtf_reflection2.getText();  
	    		stpr2.azimuth=Double.parseDouble(jtf_azimuth2.getText());
	    		if (check_reflection(stpr2.zone, stpr2.reflection)) {
	    			return true;
	    		} else{
	    			warningDialog2();
	    			return false;
	    		}     	    		
    		} else {
        			return true;
    		}
    	}catch (Exception e){
    		warningDialog();
    		return false;
    	}
    }
    
    //check reflection (hkl) lies in zone [uvw]
    public boolean check_reflection(String zone, String reflection) { 
    	// Tests the Weiss zone law: hkl lies in zone uvw when u*h+v*k+w*l equals 0. Each string
    	// must split on whitespace into exactly three integers. For zone "0 0 1" and reflection "0
    	// 1 0" the sum is 0, so true; with "1 1 1" it is 0+0+1=1, so false.
    	int u=0, v=0, w=1, h=1, k=0, l=0;
    	try{
    		StringTokenizer tz=new StringTokenizer(zone);
    		// A count other than three, as for "001" (one token) or "1 0", shows the format
    		// warning and returns false before any parsing.
    		if (tz.countTokens()!=3){
    			warningDialog();
    			return false;
    		} else  {
    			u=Integer.parseInt(tz.nextToken());
    			v=Integer.parseInt(tz.nextToken());
    			w=Integer.parseInt(tz.nextToken());
    		}   

    		tz=new StringTokenizer(reflection);
    		if (tz.countTokens()!=3) {
    			warningDialog();
    			return false;
    		} else {
    			h=Integer.parseInt(tz.nextToken());
    			k=Integer.parseInt(tz.nextToken());
    			l=Integer.parseInt(tz.nextToken());
    		}
    	} catch (Exception e){
    		warningDialog();
    	}
    	
    	if ( u*h+v*k+w*l==0) {
    		return true;
    	} else{ 
    		return false;
    	}
    }
	
    //DemoLock
    protected boolean DemoLock() {
    	// Checks the last parsed lattices, not the field text, requiring a=b=c and all three
    	// angles exactly 90 for each phase. Each failing phase shows its own message, so two
    	// non-cubic phases give two dialogs, and true is returned if either fails.
    	boolean locked=false;
	    // Exact double comparison works here because equal typed text parses to identical values;
	    // "3.853" and "3.8530" both give the same double.
	    if ((a1!=b1) || (b1!=c1) || (c1!=a1) || (A1!=90) || (B1!=90) || (C1!=90)){
	    	locked=true;
	    	JOptionPane.showMessageDialog(null, "In demo mode, it is limited to primitive cubic system (P)", "info", JOptionPane.INFORMATION_MESSAGE);
	    	this.repaint();
	    }
	    
	    if ((a2!=b2) || (b2!=c2) || (c2!=a2) || (A2!=90.0) || (B2!=90) || (C2!=90.0)){
	    	locked=true;
	    	JOptionPane.showMessageDialog(null, "In demo mode, it is limited to primitive cubic system (P)", "info", JOptionPane.INFORMATION_MESSAGE);
	    	this.repaint();
	    }
	    return locked;   	
   }
    
    //dialog for warning 
    protected void warningDialog(){
    	// Shown for any parse or token-count failure in the input fields.
    	JOptionPane.showMessageDialog(this, 
		"<html><center><font size = 4>Wrong formate for input number</font></center></html>",
		"Info ...", JOptionPane.INFORMATION_MESSAGE);
    }
    
    //dialog for warning 
    protected void warningDialog2(){
    	// Shown when the zone law check returns false for the active phase.
    	JOptionPane.showMessageDialog(this, 
		"<html><center><font size = 4>Reflection doesn't belong to given zone axis</font></center></html>",
		"Info ...", JOptionPane.INFORMATION_MESSAGE);
    }
  
	/**
	 * Standalone launcher: creates the sibling dialogs on one owner frame and opens this dialog,
	 * which the constructor has already made visible.
	 */
	public static void main(String [] argv) {
		JFrame frame=new JFrame();
		frame.setIconImage(new ImageIcon(getResource("spica.gif")).getImage());	
	
		WulffNetDisplayPane displayPane=new WulffNetDisplayPane();
		PoleSettingDialog pd=new PoleSettingDialog(frame);
		HolderSettingDialog hd=new HolderSettingDialog(frame);
		WavelengthSettingDialog wd=new WavelengthSettingDialog(frame);

		new StereogramOperateDialog(frame,displayPane, pd, hd, wd).setVisible(true);

	}	
	
}
