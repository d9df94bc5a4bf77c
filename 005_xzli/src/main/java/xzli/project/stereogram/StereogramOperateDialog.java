/*
 * Non-modal Swing dialog that collects lattice parameters, projection indices and holder angles
 * for two crystal phases, and pushes the computed pole lists into a shared WulffNetDisplayPane.
 * The phase radio buttons switch three CardLayouts (lattice, projection, holder) together and set
 * the phase1/phase2 flags, which decide which Stereogram the buttons use. Both button handlers
 * first call getLattice and then getPoleRange, rebuilding the two Stereogram objects from this
 * dialog's text fields and from the pole and wavelength dialogs. The Next Zone Axis path also
 * reads the holder angles and checks that the reflection lies in the zone before calling
 * Goniometer. Each result replaces one pole list and clears the other, then the net is redrawn.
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
 * Holds a parallel set of widgets and parsed values for each of the two phases; fields ending in 1
 * belong to Phase 1 and fields ending in 2 to Phase 2, and every method branches on the phase
 * flags or on the phase argument to pick one set.
 */
public class StereogramOperateDialog extends JDialog 
{
	private static final long serialVersionUID = 9102015946L;
	
/**
 * Fixed width and height in pixels passed to setSize in the constructor.
 */
int dialog_w, dialog_h;

// Components for Crystal Phase 1 panel
	protected JRadioButton jrb_phase1;
	  /**
	   * True while Phase 1 is the selected card; the radio listeners set phase1 and phase2 as
	   * opposites, so the button handlers act on exactly one phase.
	   */
	  protected boolean phase1;
	protected JRadioButton jrb_uvw1;
	protected JRadioButton jrb_hkl1;
	protected JTextField   jtf_uvw1;
	protected JTextField   jtf_hkl1;
	/**
	 * Receives Phase 1 lattice, pole ranges and holder angles, and produces that phase's pole
	 * lists; created in the constructor and reused on every click.
	 */
	public Stereogram stpr1;
	JComboBox  <String>    latticetypeJCB1;
	protected JTextField jtf_a1;
	protected JTextField jtf_b1;
	protected JTextField jtf_c1;
	protected JTextField jtf_A1;
	protected JTextField jtf_B1;
	protected JTextField jtf_C1;
	
// Components for Crystal Phase 2 panel
	protected JRadioButton jrb_phase2;
	  protected boolean phase2;
	protected JRadioButton jrb_uvw2;
	protected JRadioButton jrb_hkl2;
	protected JTextField   jtf_uvw2;
	protected JTextField   jtf_hkl2;
	public Stereogram stpr2;	
	JComboBox  <String>    latticetypeJCB2;
	protected JTextField jtf_a2;
	protected JTextField jtf_b2;
	protected JTextField jtf_c2;
	protected JTextField jtf_A2;
	protected JTextField jtf_B2;
	protected JTextField jtf_C2;

	
// Public component for current Crystal Phase 1 from input
	public double a1, b1, c1;	
	/**
	 * Interaxial angles in degrees exactly as typed, filled by getLattice and compared against 90
	 * in DemoLock.
	 */
	public double A1, B1, C1;	
	/**
	 * Centring letter taken from the lattice type combo box, one of P, A, B, C, I, F or R.
	 */
	public String T1;
	
	// Public component for current Crystal Phase 2 from input
	public  double a2, b2, c2;	
	public double A2, B2, C2;	
	public String T2;

	
	// components for Holder Phase 1 panel
	JTextField jtf_zoneAxis1;	 
	/**
	 * Goniometer tilt, double tilt and rotation fields are parsed as degrees by getHolder only
	 * when Next Zone Axis is pressed.
	 */
	JTextField jtf_tiltx1;		                        	
	JTextField jtf_tilty1;		                        	
	JTextField jtf_rotate1;		                        	
	JTextField jtf_reflection1;		                   
	JTextField jtf_azimuth1;

	// components for Holder Phase 2 panel
	JTextField jtf_zoneAxis2;	 
	JTextField jtf_tiltx2;		                        	
	JTextField jtf_tilty2;		                        	
	JTextField jtf_rotate2;		                          	
	JTextField jtf_reflection2;		                  
    JTextField jtf_azimuth2; 
	
// Public component for other classes
	public WulffNetDisplayPane displayPane;
	/**
	 * References to the companion dialogs; getPoleRange reads their text fields and check boxes
	 * directly, so they must be built before any button is pressed.
	 */
	public PoleSettingDialog poleDialog;
	public HolderSettingDialog holderDialog;
	public WavelengthSettingDialog wavelengthDialog;
	
	public int xtiltmax;
	public int ytiltmax;
	
/**
 * Empty until setOperationMode is called; only the value "demo" changes behaviour.
 */
protected String operationMode;


	// Controller of JDialog Constructor
	public StereogramOperateDialog(JFrame frame, 
			                       WulffNetDisplayPane displayPane,
			                       PoleSettingDialog poleDialog, 
			                       HolderSettingDialog holderDialog, 
			                       WavelengthSettingDialog wavelengthDialog) { 
  		// The owner frame makes this a child window; the dialog stays non-modal so the user can
  		// work with the net while it is open.
  		super(frame);
  		
  		setTitle("Calculation");
  		setModal(false);

  		this.displayPane=displayPane;
  		this.poleDialog = poleDialog;
  		this.holderDialog=holderDialog;
  		this.wavelengthDialog   =wavelengthDialog;
  		  		
  		// Both Stereogram objects must exist before any button handler runs, because the handlers
  		// write straight into them.
  		stpr1 = new Stereogram();
  		stpr2 = new Stereogram();
  	  		
  		operationMode = new String();
  		 
  		// createPanel builds every widget field used later, so no other method may be called
  		// before this line has run.
  		getContentPane().add(createPanel());
  		
  		dialog_w = 220;
  		dialog_h = 660;
  		setSize(dialog_w, dialog_h);		
  		
  		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  		
  		// Places the dialog 400 px right of the screen centre and centres it vertically; on a 1920
  		// x 1080 screen the 660-pixel-high dialog goes to x = 960 + 400 = 1360 and y = (1080 -
  		// 660) / 2 = 210.
  		setLocation((int)screenSize.getWidth()/2+400, (int)(screenSize.getHeight()-this.getHeight())/2 );
  		setVisible(true);
  		
	  	// The window's close button does nothing, so the dialog stays open for the life of the
	  	// frame.
	  	setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
}

	/**
	 * Resolves the name relative to this class's package on the class path, as Class.getResource
	 * does for names without a leading slash.
	 */
	private static URL getResource(String filename){
   		URL url =StereogramOperateDialog.class.getResource(filename);	
    	return url;
	}
	 /**
	  * Stacks six rows in one GridBagLayout column: phase choice, lattice cards, projection cards,
	  * Stereogram button, holder cards and Next Zone Axis button. Each card panel holds a "phase1"
	  * and a "phase2" card, which the phase radio listeners switch in step.
	  */
	 public JPanel createPanel(){
	   	  
	   	JPanel jp = new JPanel();
	   	final JPanel latticecards = new JPanel(new CardLayout());
	   	final JPanel polecards    = new JPanel(new CardLayout());
	   	final JPanel holdercards  = new JPanel(new CardLayout());
	   
	   	Dimension preferredSize, minimumSize; 

	   	GridBagLayout gb = new GridBagLayout(); 
	   	GridBagConstraints gbc = new GridBagConstraints();  
	   	jp.setLayout(gb);
	   	// One constraints object is reused for every row; gridwidth REMAINDER ends the row after
	   	// each added panel, so the panels stack vertically in the order they are added.
	   	gbc.anchor = GridBagConstraints.WEST; 
		gbc.fill = GridBagConstraints.VERTICAL;  
		gbc.gridheight = 1; 
		gbc.gridwidth = GridBagConstraints.REMAINDER;  
		gbc.gridx = GridBagConstraints.RELATIVE; 
		gbc.gridy = GridBagConstraints.RELATIVE; 
		gbc.insets = new Insets(1, 1, 1, 1); 
		gbc.weightx = 0; 
		gbc.weighty = 0;

		
		//---------------- defining the first panel: Phase Panel ----------
		preferredSize = new Dimension(185,65);
		minimumSize = new Dimension(18,65); 
   	  	TitledBorder titledBorder = new TitledBorder(new EtchedBorder(), "Crystal Phase" );
   	  	JPanel new_jp = new JPanel();
   	  	  new_jp.setPreferredSize(preferredSize);
   	  	  new_jp.setMinimumSize(minimumSize);
   	  	  new_jp.setLayout(new GridLayout(1,2,5,5));
   	  	  new_jp.setBorder(titledBorder);
   	  	
   	  	  // Starts in step with jrb_phase1 being created as selected; if the two disagreed, the
   	  	  // handlers would act on the wrong phase until the user toggled.
   	  	  phase1 = true;
   	  	  jrb_phase1= new JRadioButton("Phase 1", true);
		  // Only the SELECTED event acts; the DESELECTED event fired on the other button by the
		  // ButtonGroup is ignored, so each switch updates the flags and the three card stacks
		  // once.
		  jrb_phase1.addItemListener(new ItemListener(){
				  public void itemStateChanged(ItemEvent ie){
			          if(ie.getStateChange() == ItemEvent.SELECTED){
			        	  phase1 =  true;
			        	  phase2 = false;
			        	  ((CardLayout)latticecards.getLayout()).show(latticecards, "phase1");
			        	  ((CardLayout)polecards.getLayout()).show(polecards, "phase1");
			        	  ((CardLayout)holdercards.getLayout()).show(holdercards, "phase1");
			          }
			      }
		  });
		  phase2 = false;
		  jrb_phase2 = new JRadioButton("Phase 2");
		  jrb_phase2.addItemListener(new ItemListener(){
				  public void itemStateChanged(ItemEvent ie){
			          if(ie.getStateChange() == ItemEvent.SELECTED){
			        	  phase2 =  true;
			        	  phase1 = false;
			        	  ((CardLayout)latticecards.getLayout()).show(latticecards, "phase2");
			        	  ((CardLayout)polecards.getLayout()).show(polecards, "phase2");
			        	  ((CardLayout)holdercards.getLayout()).show(holdercards, "phase2");
			          }
			      }
		  });
		  // The group keeps exactly one phase selected, which is what keeps phase1 and phase2
		  // mutually exclusive.
		  ButtonGroup phaseGroup = new ButtonGroup();
		  phaseGroup.add(jrb_phase1);
		  phaseGroup.add(jrb_phase2);
		  
	   	  new_jp.add(jrb_phase1);
	   	  new_jp.add(jrb_phase2);
	   	  
	   	  gb.setConstraints(new_jp, gbc);  
	   	  jp.add(new_jp);  
		
		 //---------------- defining the second panel: Lattice for Phase 1  ----------
	   	  preferredSize = new Dimension(185,200);
	   	  minimumSize   = new Dimension(185,200);
	   	  new_jp = new JPanel();
	   	  new_jp.setPreferredSize(preferredSize);
	   	  new_jp.setMinimumSize(minimumSize);
	   	  // Seven rows of label and field pairs: the six cell parameters plus the lattice type.
	   	  new_jp.setLayout(new GridLayout(7,2,5,5));
	   	  titledBorder = new TitledBorder(new EtchedBorder(),"Crystal Lattice" );
	   	  new_jp.setBorder(titledBorder);
	   	  // phase 1
	   	  new_jp.add(new JLabel("a (\u212b)", JLabel.CENTER));
	   	  // Phase 1 defaults to a = b = 3.853 and c = 3.713 Å with all angles 90°, a tetragonal
	   	  // cell.
	   	  jtf_a1 = new JTextField("3.853");
	      new_jp.add(jtf_a1);
	   	  new_jp.add(new JLabel("b (\u212b)", JLabel.CENTER));
	   	  jtf_b1 = new JTextField("3.853");
	      new_jp.add(jtf_b1);
	   	  new_jp.add(new JLabel("c (\u212b)", JLabel.CENTER));
	   	  jtf_c1 = new JTextField("3.713");
	      new_jp.add(jtf_c1);
	   	  new_jp.add(new JLabel("\u03b1 (\u00b0)", JLabel.CENTER));
	   	  jtf_A1 = new JTextField("90.0");
	      new_jp.add(jtf_A1);
	   	  new_jp.add(new JLabel("\u03b2 (\u00b0)", JLabel.CENTER));
	   	  jtf_B1 = new JTextField("90.0");
	      new_jp.add(jtf_B1);
	   	  new_jp.add(new JLabel("\u03b3 (\u00b0)", JLabel.CENTER));  // gamma character
	      jtf_C1 = new JTextField("90.0");
	      new_jp.add(jtf_C1);
	   	  // The item order matters: setSelectedIndex(5) below picks "F", and setLatticeParameters
	   	  // selects by string.
	   	  latticetypeJCB1 =new JComboBox<String>();
	   	  latticetypeJCB1.addItem("P");
	   	  latticetypeJCB1.addItem("A");
	   	  latticetypeJCB1.addItem("B");
	   	  latticetypeJCB1.addItem("C");
	   	  latticetypeJCB1.addItem("I");
	   	  latticetypeJCB1.addItem("F");
	   	  latticetypeJCB1.addItem("R");
	   	  // The listener does nothing; the selected type is read only when getLattice runs.
	   	  latticetypeJCB1.addItemListener(new ItemListener(){
				   public void itemStateChanged(ItemEvent ie){
			      }
			});
	      
	      new_jp.add(new JLabel("Type",JLabel.CENTER));       
	      new_jp.add(latticetypeJCB1); 
		  latticecards.add(new_jp, "phase1");
		      
		// phase 2
	   	  new_jp = new JPanel();
	   	  new_jp.setPreferredSize(preferredSize);
	   	  new_jp.setMinimumSize(minimumSize);
	   	  new_jp.setLayout(new GridLayout(7,2,5,5));
	   	  titledBorder = new TitledBorder(new EtchedBorder(),"Crystal Lattice" );
	   	  new_jp.setBorder(titledBorder);
	   	  new_jp.add(new JLabel("a (\u212b)", JLabel.CENTER));
	   	  // Phase 2 defaults to a cubic cell with a = b = c = 4.217 Å, and its type combo is set
	   	  // to index 5, "F".
	   	  jtf_a2 = new JTextField("4.217");
	      new_jp.add(jtf_a2);
	   	  new_jp.add(new JLabel("b (\u212b)", JLabel.CENTER));
	   	  jtf_b2 = new JTextField("4.217");
	      new_jp.add(jtf_b2);
	   	  new_jp.add(new JLabel("c (\u212b)", JLabel.CENTER));
	   	  jtf_c2 = new JTextField("4.217");
	      new_jp.add(jtf_c2);
	   	  new_jp.add(new JLabel("\u03b1 (\u00b0)", JLabel.CENTER));
	   	  jtf_A2 = new JTextField("90.0");
	      new_jp.add(jtf_A2);
	   	  new_jp.add(new JLabel("\u03b2 (\u00b0)", JLabel.CENTER));
	   	  jtf_B2 = new JTextField("90.0");
	      new_jp.add(jtf_B2);
	   	  new_jp.add(new JLabel("\u03b3 (\u00b0)", JLabel.CENTER));  // gamma character
	      jtf_C2 = new JTextField("90.0");
	      new_jp.add(jtf_C2);
	   	  latticetypeJCB2 =new JComboBox<String>();
	   	  latticetypeJCB2.addItem("P");
	   	  latticetypeJCB2.addItem("A");
	   	  latticetypeJCB2.addItem("B");
	   	  latticetypeJCB2.addItem("C");
	   	  latticetypeJCB2.addItem("I");
	   	  latticetypeJCB2.addItem("F");
	   	  latticetypeJCB2.addItem("R");
	   	  latticetypeJCB2.setSelectedIndex(5);	  
	   	  latticetypeJCB2.addItemListener(new ItemListener(){
				   public void itemStateChanged(ItemEvent ie){
			      }
			});
	      
	      new_jp.add(new JLabel("Type",JLabel.CENTER));       
	      new_jp.add(latticetypeJCB2);	      
		  latticecards.add(new_jp, "phase2");
		  
		  // --------------- defining the third panel: Pole Panel  -------		  
		  preferredSize = new Dimension(185,65);
		  minimumSize = new Dimension(185,65);   
		 
		  new_jp = new JPanel();
		  new_jp.setPreferredSize(preferredSize);
		  new_jp.setMinimumSize(minimumSize);
		  
		  titledBorder = new TitledBorder(new EtchedBorder(),"Projection" );
		  new_jp.setBorder(titledBorder);
		  // Two rows of radio button, label and index field: one for uvw directions and one for
		  // hkl planes.
		  new_jp.setLayout(new GridLayout(2,3,5,5));
		  
		  
		  jrb_uvw1 = new JRadioButton();
		  jrb_uvw1.setSelected(true);
		  // The radio listeners are empty; the handlers call isSelected on jrb_uvw1 at click time
		  // instead.
		  jrb_uvw1.addItemListener(new ItemListener(){
			  public void itemStateChanged(ItemEvent ie){
		          if(ie.getStateChange() == ItemEvent.SELECTED){
		        	 
		          }
		      }
		   });
		 new_jp.add(jrb_uvw1);		    
		 new_jp.add(new JLabel("uvw", JLabel.CENTER));
		 // Space-separated indices; the text is passed unparsed to createUVWPoleList or
		 // createHKLPoleList.
		 jtf_uvw1 = new JTextField("0 0 1");
		 new_jp.add(jtf_uvw1);
		 
		 jrb_hkl1 = new JRadioButton();
		 jrb_hkl1.setSelected(false);
		 jrb_hkl1.addItemListener(new ItemListener(){
			  public void itemStateChanged(ItemEvent ie){
		          if(ie.getStateChange() == ItemEvent.SELECTED){
		        	 
		          }
		      }
		   });
		 new_jp.add(jrb_hkl1);		    
		 new_jp.add(new JLabel("hkl", JLabel.CENTER));
		 jtf_hkl1 = new JTextField("0 0 1");
		 new_jp.add(jtf_hkl1);
		 
 	     // Each phase has its own group, so the uvw/hkl choice of one phase never changes the
 	     // other.
 	     ButtonGroup projection1Group = new ButtonGroup();
		 projection1Group.add(jrb_uvw1);
		 projection1Group.add(jrb_hkl1);
	
		  
		 polecards.add(new_jp, "phase1");
		 
		 
		 new_jp = new JPanel();
		  new_jp.setPreferredSize(preferredSize);
		  new_jp.setMinimumSize(minimumSize);
		  new_jp.setBorder(new TitledBorder(new EtchedBorder(),"Projection" ));
		  new_jp.setLayout(new GridLayout(2,3,5,5));
		  
		  jrb_uvw2 = new JRadioButton();
		  jrb_uvw2.setSelected(true);
		  jrb_uvw2.addItemListener(new ItemListener(){
			  public void itemStateChanged(ItemEvent ie){
		          if(ie.getStateChange() == ItemEvent.SELECTED){
		        	 
		          }
		      }
		   });
		 new_jp.add(jrb_uvw2);		    
		 new_jp.add(new JLabel("uvw", JLabel.CENTER));
		 // Phase 2 starts projected along 1 0 0, while Phase 1 starts along 0 0 1.
		 jtf_uvw2 = new JTextField("1 0 0");
		 new_jp.add(jtf_uvw2);
		 
		 jrb_hkl2 = new JRadioButton();
		 jrb_hkl2.setSelected(false);
		 jrb_hkl2.addItemListener(new ItemListener(){
			  public void itemStateChanged(ItemEvent ie){
		          if(ie.getStateChange() == ItemEvent.SELECTED){
		        	
		          }
		      }
		   });
		 new_jp.add(jrb_hkl2);		    
		 new_jp.add(new JLabel("hkl", JLabel.CENTER));
		 jtf_hkl2 = new JTextField("1 0 0");
		 new_jp.add(jtf_hkl2);
		 
 	     ButtonGroup projection2Group = new ButtonGroup();
		 projection2Group.add(jrb_uvw2);
		 projection2Group.add(jrb_hkl2);

		 polecards.add(new_jp, "phase2");
		  
		  // The card stacks are added only after both cards of each are built; a CardLayout shows
		  // its first added card, so Phase 1 is visible initially.
		  gb.setConstraints(latticecards, gbc);  
	      jp.add(latticecards);
	      gb.setConstraints(polecards, gbc);  
	      jp.add(polecards);
		  
	      //-----------Setting Button Panel-----------------
	      new_jp = new JPanel();
		  new_jp.setPreferredSize(new Dimension(185,45));
		  new_jp.setMinimumSize(new Dimension(185,45));
		  JButton settingButton = new JButton("Stereogram");
		  settingButton.setPreferredSize(new Dimension(150,30));
		  settingButton.setMinimumSize(new Dimension(150,30));
		  settingButton.addActionListener(new ActionListener()
		  {
			public void actionPerformed(ActionEvent e)
			{			
				// Both phases are rebuilt on every click, whichever is selected; a bad number
				// stops getLattice at the failing field and shows a warning, but the handler still
				// goes on with the Stereogram state it already has.
				getLattice();
				getPoleRange();
				
				 if (phase1) { 
				     
				     // The net gets the lattice reference so it can use the same cell that
				     // generated the poles.
				     displayPane.net.lattice1=stpr1.lattice;
				     
				     // A uvw result goes into phase1PoleList2 and clears phase1PoleList1, while an
				     // hkl result does the reverse, so each phase shows only one kind of pole at a
				     // time.
				     if (jrb_uvw1.isSelected()){
				    	 displayPane.phase1PoleList2 = stpr1.createUVWPoleList(jtf_uvw1.getText());
				    	 displayPane.phase1PoleList1.clear();
				    }
				     else {
				    	 displayPane.phase1PoleList1 = stpr1.createHKLPoleList(jtf_hkl1.getText());
				    	 displayPane.phase1PoleList2.clear();				    	 
				    	}
			    } 
				else if (phase2) { 
				     
					displayPane.net.lattice2=stpr2.lattice;
					     
					if (jrb_uvw2.isSelected()){
					    	 displayPane.phase2PoleList2 = stpr2.createUVWPoleList(jtf_uvw2.getText());
					    	 displayPane.phase2PoleList1.clear();
					    }
					else {
					    	 displayPane.phase2PoleList1 = stpr2.createHKLPoleList(jtf_hkl2.getText());
					    	 displayPane.phase2PoleList2.clear();				    	 
				         }
				    
			    } 
				
				// drawStereogram rebuilds the drawing from the pole lists before the repaint
				// request, so the repaint shows the new lists.
				displayPane.drawStereogram();
				displayPane.repaint();
			}
		});
     	new_jp.add(settingButton);

		gb.setConstraints(new_jp, gbc);  
	    jp.add(new_jp);
     
			
		// ------------- defining the sixth panel: Holder Panel for Phase 1
		preferredSize = new Dimension(185,170);
		minimumSize   = new Dimension(185,170);
		new_jp = new JPanel();
		new_jp.setPreferredSize(preferredSize);
		new_jp.setMinimumSize(minimumSize);
		new_jp.setLayout(new GridLayout(6,2,5,5));
		titledBorder = new TitledBorder(new EtchedBorder(), "Current Zone Axis");
		new_jp.setBorder(titledBorder); 
		
		new_jp.add(new JLabel("uvw", JLabel.CENTER));
		// Zone axis and selected reflection are integer triples; check_reflection requires their
		// dot product to be zero before the holder angles are used.
		jtf_zoneAxis1 = new JTextField("0 0 1");
		new_jp.add(jtf_zoneAxis1);
		new_jp.add(new JLabel("Goniometer (\u00b0)", JLabel.CENTER));
		jtf_tiltx1 = new JTextField("0.0");		
		new_jp.add(jtf_tiltx1);
		new_jp.add(new JLabel("Double tilt (\u00b0)", JLabel.CENTER));
		jtf_tilty1 = new JTextField("0.0");		
		new_jp.add(jtf_tilty1);
		new_jp.add(new JLabel("Rotation (\u00b0)", JLabel.CENTER));
		jtf_rotate1 = new JTextField("0.0");		
		new_jp.add(jtf_rotate1);
		new_jp.add(new JLabel("Selected hkl", JLabel.CENTER));
		jtf_reflection1 = new JTextField("0 1 0");		  
		new_jp.add(jtf_reflection1);
		
		new_jp.add(new JLabel("Azimuth (\u00b0)", JLabel.CENTER));
		jtf_azimuth1 = new JTextField("0.0");
		// The azimuth is measured from the holder axis, anticlockwise positive, in degrees.
		jtf_azimuth1.setToolTipText("<html>Angle between selected (hkl) and TEM holder<br>O degree along TEM holder, anticlockwise is positive </html>");
		new_jp.add(jtf_azimuth1);  
			
        holdercards.add(new_jp, "phase1");
		       
        // ---------------- defining the seventh panel: Holder Panel for Phase 2
        new_jp = new JPanel();
        new_jp.setPreferredSize(preferredSize);
		new_jp.setMinimumSize(minimumSize);
		new_jp.setLayout(new GridLayout(6,2,5,5));
        titledBorder = new TitledBorder(new EtchedBorder(), "Current Zone Axis");
        new_jp.setBorder(titledBorder);   
        
        new_jp.add(new JLabel("uvw", JLabel.CENTER));
  		jtf_zoneAxis2 = new JTextField("1 0 0");
  		new_jp.add(jtf_zoneAxis2);
  		new_jp.add(new JLabel("Goniometer (\u00b0)", JLabel.CENTER));
  		jtf_tiltx2 = new JTextField("0.0");		
  		new_jp.add(jtf_tiltx2);
  		new_jp.add(new JLabel("Double tilt (\u00b0)", JLabel.CENTER));
  		jtf_tilty2 = new JTextField("0.0");		
  		new_jp.add(jtf_tilty2);
  		new_jp.add(new JLabel("Rotation (\u00b0)", JLabel.CENTER));
  		jtf_rotate2 = new JTextField("0.0");		
  		new_jp.add(jtf_rotate2);
  		new_jp.add(new JLabel("Selected hkl", JLabel.CENTER));
  		jtf_reflection2 = new JTextField("0 1 0");		  
  		new_jp.add(jtf_reflection2);
  		
  		new_jp.add(new JLabel("Azimuth (\u00b0)", JLabel.CENTER));
  		jtf_azimuth2 = new JTextField("0.0");
  		jtf_azimuth2.setToolTipText("<html>Angle between selected (hkl) and TEM holder<br>O degree along TEM holder, anticlockwise is positive </html>");  
  		new_jp.add(jtf_azimuth2); 
  		  		
        holdercards.add(new_jp, "phase2");
	    gb.setConstraints(holdercards, gbc);  
	    jp.add(holdercards);
	    
	// ---------------- Next Zone Axis button -----------------
	
		new_jp = new JPanel();
		new_jp.setPreferredSize(new Dimension(185,45));
		new_jp.setMinimumSize(new Dimension(185,45));
		JButton nextZoneButton = new JButton(" Next Zone Axis ");
		nextZoneButton.setPreferredSize(new Dimension(150,30));
		nextZoneButton.setMinimumSize(new Dimension(150,30));
		// Runs the same lattice and pole-range refresh as the Stereogram button, then reads the
		// holder-angle limits and the current holder angles before computing the tilt result.
		nextZoneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				getLattice();
				getPoleRange();
				// Must run before getHolder and Goniometer so the limits in the holder dialog
				// reflect the current display pane.
				holderDialog.getAngleRange(displayPane);
				
				// getHolder returns false on a parse failure or when the reflection is not in the
				// zone; then nothing is recomputed or redrawn.
				if (getHolder())
			    {	
				 
				    if (phase1) { 
				     
				    	displayPane.net.lattice1=stpr1.lattice;
				    	// The Goniometer result is stored in the same list slot that uvw poles
				    	// use, and the hkl list is cleared.
				    	displayPane.phase1PoleList2 = stpr1.Goniometer(holderDialog.getHolderType()); 
				    	displayPane.phase1PoleList1.clear();
				    }
				    else {
				    	displayPane.net.lattice2=stpr2.lattice;
						displayPane.phase2PoleList2 = stpr2.Goniometer(holderDialog.getHolderType());
					    	displayPane.phase2PoleList1.clear();				    	
				    }
					displayPane.drawStereogram();
					// Only the net component is repainted, not the whole display pane as in the
					// Stereogram handler.
					displayPane.net.repaint();
			    }
				
			}
		});
		new_jp.add(nextZoneButton);

		gb.setConstraints(new_jp, gbc);  
	    jp.add(new_jp);
 
  return jp;
}

   /**
    * Locks all lattice fields and both type combos when given "demo"; any other string leaves the
    * widgets as they are, and nothing here re-enables them. A null argument throws
    * NullPointerException at equals.
    */
   public void setOperationMode(String operationmode)
   {
	   this.operationMode=operationmode;
		  
		  if (operationmode.equals("demo"))
		  {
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
   
   /**
    * Fills one phase's lattice widgets from a CrystalStructure; any phase number other than 1
    * writes Phase 2.
    */
   public void setLatticeParameters(int phase, CrystalStructure cryL)
   {
	   // Lengths show three decimals and angles one, so 3.85321 becomes "3.853" and an angle of
	   // π/2 rad becomes "90.0".
	   DecimalFormat fmt = new DecimalFormat("0.000");
	   DecimalFormat fmt2 = new DecimalFormat("0.0");
	   
	   if (phase==1)
		   {
		   jtf_a1.setText(fmt.format(cryL.a));
		   jtf_b1.setText(fmt.format(cryL.b));
		   jtf_c1.setText(fmt.format(cryL.c));
		   // The structure holds angles in radians, while the fields and getLattice work in
		   // degrees.
		   jtf_A1.setText(fmt2.format(Math.toDegrees(cryL.A)));
	       jtf_B1.setText(fmt2.format(Math.toDegrees(cryL.B)));
	       jtf_C1.setText(fmt2.format(Math.toDegrees(cryL.C)));
	       // Selection is by string; for this non-editable combo, a type not among the seven items
	       // leaves the current selection unchanged.
	       latticetypeJCB1.setSelectedItem(cryL.T);
		   }
	   else 
		   {
		   jtf_a2.setText(fmt.format(cryL.a));
		   jtf_b2.setText(fmt.format(cryL.b));
		   jtf_c2.setText(fmt.format(cryL.c));
		   jtf_A2.setText(fmt2.format(Math.toDegrees(cryL.A)));
	       jtf_B2.setText(fmt2.format(Math.toDegrees(cryL.B)));
	       jtf_C2.setText(fmt2.format(Math.toDegrees(cryL.C)));
	       latticetypeJCB2.setSelectedItem(cryL.T);
		   }
   }
   
   /**
    * Parses all twelve numeric fields and both type combos into the public fields, then builds a
    * fresh CrystalLattice for each Stereogram.
    */
   public void getLattice(){
	
	  try 
	  {
		// All parsing shares one try block. If, for example, c1 fails, a1 and b1 are already
		// updated but stpr1.lattice and all Phase 2 values keep their previous state, and a
		// warning is shown.
		a1 = Double.parseDouble(jtf_a1.getText()); 	
		b1 = Double.parseDouble(jtf_b1.getText()); 	
		c1 = Double.parseDouble(jtf_c1.getText()); 	
		A1 = Double.parseDouble(jtf_A1.getText());      	
		B1 = Double.parseDouble(jtf_B1.getText()); 	
		C1 = Double.parseDouble(jtf_C1.getText());
		T1 = latticetypeJCB1.getSelectedItem().toString();

	    stpr1.lattice =new CrystalLattice(a1, b1, c1, A1, B1, C1, T1);
		// updateParameters is called right after each new lattice is assigned so that the
		// Stereogram's derived values match the new cell.
		stpr1.updateParameters();
		
		a2 = Double.parseDouble(jtf_a2.getText()); 	
		b2 = Double.parseDouble(jtf_b2.getText()); 	
		c2 = Double.parseDouble(jtf_c2.getText()); 	
		A2 = Double.parseDouble(jtf_A2.getText());      	
		B2 = Double.parseDouble(jtf_B2.getText()); 	
		C2 = Double.parseDouble(jtf_C2.getText());
		T2 = latticetypeJCB2.getSelectedItem().toString();
			
		stpr2.lattice =new CrystalLattice(a2, b2, c2, A2, B2, C2, T2);
		stpr2.updateParameters();
	    
	  } catch (Exception e) 
	  {
		warningDialog();
	  }
	  
	}
	

    
    
	/**
	 * Copies the index limits, reciprocal-length limit and extinction flag of each phase from the
	 * pole dialog into the Stereograms, as raw text; parsing those strings is left to the
	 * Stereogram setters.
	 */
	public void getPoleRange() {	

		stpr1.setMaxUVW(poleDialog.jtf_uvwMax1.getText());
		stpr1.setMaxHKL(poleDialog.jtf_hklMax1.getText(), poleDialog.jtf_gMax1.getText()); 
		// Both phases read the single wavelength field, so they always share one wavelength.
		stpr1.setWavelength(wavelengthDialog.jtf_wl.getText());
		stpr1.isExtinction(poleDialog.jcb_extinction1.isSelected());  
		
		stpr2.setMaxUVW(poleDialog.jtf_uvwMax2.getText());
		stpr2.setMaxHKL(poleDialog.jtf_hklMax2.getText(), poleDialog.jtf_gMax2.getText());
        stpr2.setWavelength(wavelengthDialog.jtf_wl.getText());
        stpr2.isExtinction(poleDialog.jcb_extinction2.isSelected());   

	}
  
    

    
//  getting Holder angles    
    public boolean getHolder()
    {		
		// Only the selected phase's holder fields are read. The values are written into the
		// Stereogram before the zone check, so a failed check leaves them stored. The final return
		// true is reached only when neither phase flag is set.
		try {
			if (phase1) {
				stpr1.zone = jtf_zoneAxis1.getText();
				stpr1.xtilt = Double.parseDouble(jtf_tiltx1.getText());
				stpr1.ytilt = Double.parseDouble(jtf_tilty1.getText());
				stpr1.rotate = Double
						.parseDouble(jtf_rotate1.getText());
				stpr1.reflection = jtf_reflection1.getText();
				 stpr1.azimuth =
				  Double.parseDouble(jtf_azimuth1.getText());
				 // Returns true when the reflection lies in the zone; otherwise it explains why in
				 // a dialog and returns false so the caller skips the recomputation.
				 if (check_reflection(stpr1.zone, stpr1.reflection))  return true;
				 else {
					  warningDialog2();
					  return false;
				     }
			}
			else {
				if (phase2) {
					stpr2.zone = jtf_zoneAxis2.getText();

					stpr2.xtilt = Double.parseDouble(jtf_tiltx2.getText());
					stpr2.ytilt = Double.parseDouble(jtf_tilty2.getText());

					stpr2.rotate = Double
							.parseDouble(jtf_rotate2.getText());

					stpr2.reflection = jtf_reflection2.getText();
				    stpr2.azimuth =  Double.parseDouble(jtf_azimuth2.getText());
                   if (check_reflection(stpr2.zone, stpr2.reflection))  return true;
					 else {
						  warningDialog2();
						  return false;
					     }
				}
			}

		} catch (Exception e) {
			warningDialog();
			return false;
		}
		return true;   
	} 
 
    
    /**
     * Parses two integer triples and applies the zone law: reflection hkl lies in zone uvw when
     * u*h + v*k + w*l = 0. For example, zone 0 0 1 with reflection 0 1 0 gives 0 + 0 + 1*0 = 0 and
     * returns true, while 1 1 0 with 1 1 1 gives 2 and returns false.
     */
    public boolean check_reflection(String zone, String reflect)
   {
    	
   	int u = 0, v = 0, w = 1, h = 1, k = 0, l = 0;
   			
   	try {
   		StringTokenizer st1 = new StringTokenizer(zone);

   		// Anything other than exactly three whitespace-separated tokens shows the format warning
   		// and returns false.
   		if (st1.countTokens() == 3) {
   			u = Integer.parseInt(st1.nextToken());
   			v = Integer.parseInt(st1.nextToken());
   			w = Integer.parseInt(st1.nextToken());
   		} else {
   			warningDialog();
   			return false;
   		}

   		StringTokenizer st2 = new StringTokenizer(reflect);

   		if (st2.countTokens() == 3) {
   			h = Integer.parseInt(st2.nextToken());
   			k = Integer.parseInt(st2.nextToken());
   			l = Integer.parseInt(st2.nextToken());
   		} else {
   			warningDialog();
   			return false;
   		}

   	} catch (Exception e) {
   		// A non-integer token shows the warning but does not return, so the dot product is taken
   		// from the values parsed before the failure plus the initial defaults for the rest.
   		warningDialog();
   	}

   	if ((u * h + v * k + w * l) == 0)
   		return true;
   	else
   		return false;

   }

   /**
    * Returns true when either phase's last parsed cell is not a = b = c with all angles exactly
    * 90. It compares with exact double equality and shows one message per failing phase, so up to
    * two messages.
    */
   protected boolean DemoLock(){
	   
	   boolean locked=false;
	   
 	    if ((a1!=b1)||(b1!=c1)||(c1!=a1)||
	        (A1!=90)||(B1!=90)||(C1!=90))
	    {
 	    	locked=true;
 	    	JOptionPane.showMessageDialog(null,"In demo mode, it is limited to primitive cubic system (P)","info",JOptionPane.INFORMATION_MESSAGE);
 	    	repaint();
	    	
 	    }
	    
	    if ((a2!=b2)||(b2!=c2)||(c2!=a2)||
	        (A2!=90)||(B2!=90)||(C2!=90))
	    {
	    	locked=true;
	    	JOptionPane.showMessageDialog(null,"In demo mode, it is limited to primitive cubic system (P)","info",JOptionPane.INFORMATION_MESSAGE);
	    	repaint();
	    	
	    }
	    
 	    return locked;
   }
	
    /**
     * Modal message centred on this dialog, shown for any number or index text that cannot be
     * parsed.
     */
    protected  void warningDialog() {

	JOptionPane.showMessageDialog(this,
        "<html><center><font size = 4>"+
		"Wrong formate for input number"+
		"</font></center></html>",					
		"Info ...",
		JOptionPane.INFORMATION_MESSAGE);
		
}
    
/**
 * Modal message shown when the zone-law check fails.
 */
protected  void warningDialog2() {

	JOptionPane.showMessageDialog(this,
        "<html><center><font size = 4>"+
		"Reflection doesn't belong to given zone axis"+
		"</font></center></html>",					
		"Info ...",
		JOptionPane.INFORMATION_MESSAGE);
		
}


/**
 * Builds the companion dialogs and display pane on one frame and opens this dialog against them;
 * the icon is loaded from spica.gif in this class's package.
 */
public static void main(String args[])
{	

JFrame frame = new JFrame();
frame.setIconImage(new ImageIcon(getResource("spica.gif")).getImage());

WulffNetDisplayPane displayPane =new WulffNetDisplayPane();
PoleSettingDialog poleSettingDialog=new PoleSettingDialog(frame);
HolderSettingDialog holderSettingDialog = new HolderSettingDialog(frame);
WavelengthSettingDialog wavelengthSettingDialog=new WavelengthSettingDialog(frame);

StereogramOperateDialog stpmDialog = new StereogramOperateDialog(frame, displayPane,  poleSettingDialog,holderSettingDialog, wavelengthSettingDialog);
stpmDialog.setVisible(true);


}
}
