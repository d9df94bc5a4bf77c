/*
 * Runs a non-modal Swing dialog for a single-pole Kikuchi analysis. The user marks the incident
 * beam and two Kikuchi pairs on the shared pattern panel and tunes each pair's width and angle
 * with spinners. The dialog then searches candidate hkl within the given tolerances, derives the
 * angle between two typed hkl planes and their common zone axis, and calculates the beam direction
 * by one of two methods. State is shared through core.pattern_panel (show flags, option,
 * kikuchi_pair) and through analyze.ori_data, so each later button works on what the earlier steps
 * stored in analyze.
 */
package xzli.project.saed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.project.saki_analysis_optional_dialog;
import xzli.project.saki_hklData;
import xzli.project.saki_reminder_dialog_singlepole;

/**
 * Closing the window only hides the dialog, so its fields and the analyze object keep their values
 * between openings.
 */
public class saki_kikuchi_analysis_dialog_singlepole extends JDialog
{
	/**
	 * Mirrors the show flag of whichever of beam, pair1 or pair2 is currently selected; the radio
	 * listeners resync it on every switch.
	 */
	JCheckBox measurement_show;
	JRadioButton beam;
	JRadioButton pair1,pair2;	
	
	/**
	 * Spinner models whose listeners write straight into core.pattern_panel.kikuchi_pair[0] and
	 * [1], so that array needs at least two entries before any spinner changes.
	 */
	SpinnerNumberModel model1w,model1a,model2w,model2a;
	JSpinner width1_spinner,angle1_spinner,width2_spinner,angle2_spinner;	
	
	JTextField lengthJTF,angleJTF,solutionJTF;
	JButton findJBT,saveJBT,hkl1JBT,hkl2JBT;
	JButton zoneaxesJBT,calculateJBT;
	
	JTextField hkl1_JTF,hkl2_JTF,pp12_JTF,uvw12_JTF;
	JTextField bp12_JTF;
	JTextField calc_JTF,diff_JTF;  
	JTextField oriu_JTF,oriv_JTF,oriw_JTF;
	
	/**
	 * Shared with the analyze object, so marks drawn on the pattern panel are the input that the
	 * analysis reads.
	 */
	saki_core core;
	saki_analysis_optional_dialog analysis_optional_dialog;
	
	/**
	 * Holds ori_data and the computed angles; every button below reads or writes it, so the
	 * results depend on the order of clicks.
	 */
	saki_kikuchi_analyze_singlepole analyze;	
	
	/**
	 * Each '#' drops trailing zeros and caps the decimals, e.g. 12.3456 shows as "12.35" with
	 * myFormatter2 and 5.0 shows as "5".
	 */
	DecimalFormat myFormatter2 = new DecimalFormat("##.##");
    DecimalFormat myFormatter4 = new DecimalFormat("##.####");
    DecimalFormat myFormatter8 = new DecimalFormat("#.########");
    	
    /**
     * Pixel height shared by the spinners and buttons so the rows line up.
     */
    int item_h = 21; 
    
    JFrame frame;
    saki_reminder_dialog_singlepole reminder_dialog;
    /**
     * Select which orientation method Calculate runs; they share a button group with ODS selected
     * at start.
     */
    JRadioButton option1,option2;
    
	public saki_kikuchi_analysis_dialog_singlepole(JFrame frame, saki_core core, 
			saki_analysis_optional_dialog analysis_optional_dialog)
	{	
		super(frame);
		
		
		// Shown after Derive uvw and hidden again after Calculate.
		reminder_dialog = new saki_reminder_dialog_singlepole(frame);
		
		this.frame = frame;
		
		setTitle("Analysis (1 K-pole)");
		
		this.core = core;
		this.analysis_optional_dialog = analysis_optional_dialog;	
		
		// Built on the same core as this dialog so that it sees the marks the user places.
		analyze = new saki_kikuchi_analyze_singlepole(this.core);
	
		setModal(false);
		
		getContentPane().add(createPanel());
		
		setSize(225, 600);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Puts the dialog's right edge 309 px left of the screen centre and centres it vertically;
		// e.g. a 1920 px wide screen gives x = 960 - 309 - 225 = 426.
		setLocation((int) screenSize.getWidth()/2-309-225, (int) (screenSize.getHeight()-getHeight())/2);
		setVisible(false);
		
		// DO_NOTHING_ON_CLOSE hands the close to windowClosing, which hides the dialog instead of
		// disposing it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{		
			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
				
				// Only the beam flag is cleared; the pair flags keep their values, so the pair
				// marks stay drawn after closing.
				core.pattern_panel.beam_bool = false;
				core.pattern_panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));		
				core.pattern_panel.repaint();		
			}
		}	
		);		
	}
	
	/**
	 * Resolves the name relative to this class's package on the classpath and returns null when
	 * there is no such resource.
	 */
	private URL getResource(String filename)
	{
	URL url=null;
	url = saki_kikuchi_analysis_dialog_singlepole.class.getResource(filename);
	return url;
	}  		
	
	/**
	 * Builds every control and panel and wires the listeners; it must run before the dialog is
	 * used, since the listeners refer to the fields it assigns.
	 */
	public JPanel createPanel()
	{		
		double min=0;
	    double max=800;
	    double step=0.2;
	    double defaultv=100;
	    // Width runs from 0 to 800 in steps of 0.2 and starts at 100.
	    model1w = new SpinnerNumberModel(defaultv,min,max,step);
	    width1_spinner = new JSpinner(model1w);	    
	    model1w.addChangeListener(
			new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{	
					core.pattern_panel.kikuchi_pair[0].width = model1w.getNumber().doubleValue();
					
					core.pattern_panel.repaint();
				}
			}
	    );
	    
	    min=-180.0;
	    max=180;
	    step=0.2;
	    defaultv=0.0;
	    model1a = new SpinnerNumberModel(defaultv,min,max,step);
	    angle1_spinner = new JSpinner(model1a);	        
	    angle1_spinner.setPreferredSize(new Dimension(50,item_h));
	    
	    model1a.addChangeListener(
			new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{		
					// Stored with the opposite sign to the value shown, e.g. a spinner value of 30
					// sets the pair angle to -30.
					core.pattern_panel.kikuchi_pair[0].angle = -model1a.getNumber().doubleValue();
					core.pattern_panel.repaint();
				}
			}
	    );
	    // The step is not reset here and keeps the 0.2 set above.
	    min=0;
	    max=800;
	    defaultv=100;
	    model2w = new SpinnerNumberModel(defaultv,min,max,step);
	    width2_spinner = new JSpinner(model2w);
	     
	    model2w.addChangeListener(
			new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{		
					core.pattern_panel.kikuchi_pair[1].width = model2w.getNumber().doubleValue();
					core.pattern_panel.repaint();
				}
			}
	    );
	    
	    min=-180.0;
	    max=180;
	    step=0.2;
	    defaultv=0.0;
	    model2a = new SpinnerNumberModel(defaultv,min,max,step);
	    angle2_spinner = new JSpinner(model2a);       
	    angle2_spinner.setPreferredSize(new Dimension(50,item_h));
	    
	    model2a.addChangeListener(
			new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					core.pattern_panel.kikuchi_pair[1].angle = -model2a.getNumber().doubleValue();
					core.pattern_panel.repaint();
				}
			}
		);
	    
	    JPanel jp = new JPanel();
		
		jp.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		
		gbc.insets=new Insets(1, 2, 1, 2);
		gbc.weightx = 0.9;		
		gbc.anchor=GridBagConstraints.NORTHWEST;
		
		
		measurement_show = new JCheckBox("Show");
		measurement_show.setSelected(true);
		
		// Sets or clears only the flag of the selected item; the other two items keep their own
		// visibility.
		measurement_show.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(((JCheckBox)e.getSource()).isSelected())
					{
						if(beam.isSelected())
							core.pattern_panel.beam_bool = true;
						if(pair1.isSelected())
							core.pattern_panel.pair1_bool = true;
						if(pair2.isSelected())
							core.pattern_panel.pair2_bool = true;						
					}
					else
					{	
						if(beam.isSelected())
							core.pattern_panel.beam_bool = false;			
						if(pair1.isSelected())
							core.pattern_panel.pair1_bool = false;
						if(pair2.isSelected())
							core.pattern_panel.pair2_bool = false;						
					}			
					
					core.pattern_panel.repaint();			
				}
			}
		);
		beam = new JRadioButton("Incident beam",true);	
		beam.addActionListener(
	    	new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Syncs the checkbox to this item's own flag before making it the active item,
					// so the checkbox always reflects the selection.
					if(core.pattern_panel.beam_bool == true)
						measurement_show.setSelected(true);
					else
						measurement_show.setSelected(false);

					// The option value 0, 1 or 2 tells the pattern panel which item is selected;
					// the tooltip says a left click then defines that item's position.
					core.pattern_panel.option = 0;
					core.pattern_panel.repaint();
				}
			}
		);
		pair1= new JRadioButton("Pair 1");
		pair1.addActionListener(
	    	new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(core.pattern_panel.pair1_bool == true)
						measurement_show.setSelected(true);
					else
						measurement_show.setSelected(false);
					
					core.pattern_panel.option = 1;
					core.pattern_panel.repaint();
				}
			}
		);		
		pair2 = new JRadioButton("Pair 2");
		pair2.addActionListener(
	    	new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(core.pattern_panel.pair2_bool == true)
						measurement_show.setSelected(true);
					else
						measurement_show.setSelected(false);
					
					core.pattern_panel.option = 2;
					core.pattern_panel.repaint();
				}
			}
		);
		
		// Keeps exactly one of beam, pair1 and pair2 selected, which the show checkbox depends on.
		ButtonGroup group = new ButtonGroup();
		group.add(beam);
		group.add(pair1);
		group.add(pair2);		
		
		//---incident beam---
		gbc.gridwidth = 2;
		gbc.gridx=0;
		gbc.gridy=0;
		jp.add(beam, gbc);
		
		gbc.gridwidth = 1;
		gbc.gridx=2;
		gbc.gridy=0;
		jp.add(measurement_show, gbc);	
		//---pairs---
		JLabel kikuchi = new JLabel("Kikuchi");
		JLabel width = new JLabel("Width");
		JLabel angle = new JLabel("Angle (°)");
		
		gbc.anchor=GridBagConstraints.CENTER;
		gbc.gridx=0;
		gbc.gridy=1;
		jp.add(kikuchi, gbc);	
		gbc.gridx=1;
		gbc.gridy=1;
		jp.add(width, gbc);	
		gbc.gridx=2;
		gbc.gridy=1;
		jp.add(angle, gbc);	
		
		gbc.gridx=0;
		gbc.gridy=2;
		jp.add(pair1, gbc);	
		gbc.gridx=1;
		gbc.gridy=2;
		jp.add(width1_spinner, gbc);		
		gbc.gridx=2;
		gbc.gridy=2;
		jp.add(angle1_spinner, gbc);
		gbc.gridx=0;
		gbc.gridy=3;
		jp.add(pair2, gbc);	
		gbc.gridx=1;
		gbc.gridy=3;
		jp.add(width2_spinner, gbc);	
		gbc.gridx=2;
		gbc.gridy=3;
		jp.add(angle2_spinner, gbc);	
		JPanel p1 = new JPanel();
		p1.setBorder(new TitledBorder(new EtchedBorder(), "Measurement"));

		String tooltip="<html>"+
        "Click the left button of the mouse to define <p>"+
        "the position of the incident beam or,<p>"+
        "Kikuchi pairs 1 and 2  " +
        "</html>";
	    p1.setToolTipText(tooltip);
		
		p1.add(jp);
				
		JPanel p2=new JPanel();
		p2.setBorder(new TitledBorder(new EtchedBorder(), "Tolerance (±\u0394)"));
		p2.setLayout(new GridBagLayout());		
		GridBagConstraints gbc2 = new GridBagConstraints();
		
		gbc2.insets=new Insets(1, 2, 1, 2);	
		
		// Default tolerances are 3.0 pixels on |g| and 2.0 degrees on angle.
		lengthJTF = new JTextField("3.0",3);
		lengthJTF.setHorizontalAlignment(SwingConstants.CENTER);
		angleJTF = new JTextField("2.0",3);
		angleJTF.setHorizontalAlignment(SwingConstants.CENTER);
			
		gbc2.gridx=0;
		gbc2.gridy=0;
		p2.add(new JLabel("|g| (pixel)",SwingConstants.CENTER),gbc2);
		gbc2.gridx=1;
		gbc2.gridy=0;
		p2.add(lengthJTF,gbc2);
		gbc2.gridx=2;
		gbc2.gridy=0;
		p2.add(new JLabel("Angle (°)",SwingConstants.CENTER),gbc2);
		gbc2.gridx=3;
		gbc2.gridy=0;
		p2.add(angleJTF,gbc2);		
			
		findJBT = new JButton("Search hkl");
		
		tooltip="<html>"+
		"The possible solutions will be saved to a file and the<br />"+
			"final solution should be checked with a stereogram "+
		"</html>";
	    findJBT.setToolTipText(tooltip);
	    
		findJBT.setPreferredSize(new Dimension(105,item_h));
		findJBT.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The button is disabled for the run and enabled again afterwards; the catch
					// does not return, so it is enabled again after bad input as well.
					findJBT.setEnabled(false);
					Toolkit.getDefaultToolkit().beep();
					
					try
					{
						// Both fields are parsed before any work starts, so a non-numeric value in
						// either shows the warning and skips both the search and the save.
						double delta_len = Double.parseDouble(lengthJTF.getText());	
						double delta_angle = Double.parseDouble(angleJTF.getText());	
					
						// The search receives only the length tolerance; the angle tolerance is
						// passed on to the save step together with the file path.
						analyze.find_hkl(delta_len);
					
						// Opens a file chooser; if the user cancels, the search results are not
						// written.
						save_hkl("klines2_analysis.txt", delta_angle);
					}
					catch(NumberFormatException ne)
					{
						warningDialog();
					}
					
					findJBT.setEnabled(true);
				}
			}
		);
			
		JPanel p3=new JPanel();
		p3.add(findJBT);	
		
		JPanel p4 = new JPanel();
		p4.setLayout(new BoxLayout(p4, BoxLayout.X_AXIS));
		p4.add(new JLabel("Pair 1 \u21E8"));
		
		JCheckBox hkl1_cb = new JCheckBox("[h k l]");
		// Both icons come from the class's package; the icon flips on each click whatever the sign
		// in the text field.
		hkl1_cb.setIcon(new ImageIcon(getResource("check_pos.gif")));
		hkl1_cb.setSelectedIcon(new ImageIcon(getResource("check_neg.gif")));	
		hkl1_cb.setToolTipText("Change the sign");
		p4.add(hkl1_cb);
		
		hkl1_cb.addActionListener(
			new ActionListener()
			{	
				public void actionPerformed(ActionEvent e)
				{
					// An empty field is ignored; otherwise the text is parsed, the sign is flipped
					// and the field is rewritten. Unparsable text leaves hkl1 null and shows the
					// warning.
					if(hkl1_JTF.getText().length()!=0)
					{
						analyze.ori_data.hkl1 = get_hklData(hkl1_JTF.getText());
						if(analyze.ori_data.hkl1==null) return;
						analyze.ori_data.hkl1.flip_sign();
						hkl1_JTF.setText(analyze.ori_data.hkl1.toString2());
					}	
				}
			}
		);	

		
		JPanel p5 = new JPanel();
		p5.setLayout(new BoxLayout(p5, BoxLayout.X_AXIS));
		p5.add(new JLabel("Pair 2 \u21E8"));
		
		JCheckBox hkl2_cb = new JCheckBox("[h k l]");
		hkl2_cb.setIcon(new ImageIcon(getResource("check_pos.gif")));
		hkl2_cb.setSelectedIcon(new ImageIcon(getResource("check_neg.gif")));	
		hkl2_cb.setToolTipText("Change the sign");
		p5.add(hkl2_cb);		
		
		hkl2_cb.addActionListener(
			new ActionListener()
			{		
				public void actionPerformed(ActionEvent e)
				{
					if(hkl2_JTF.getText().length()!=0)
					{
						analyze.ori_data.hkl2 = get_hklData(hkl2_JTF.getText());
						if(analyze.ori_data.hkl2==null) return;
						analyze.ori_data.hkl2.flip_sign();
						hkl2_JTF.setText(analyze.ori_data.hkl2.toString2());
					}	
				}
			}
		);
			
		// The two hkl fields are the only editable inputs in this panel; the pole and orientation
		// fields below are read-only outputs.
		hkl1_JTF = new JTextField(6);
		hkl2_JTF = new JTextField(6);
				
		pp12_JTF = new JTextField(6);
		pp12_JTF.setHorizontalAlignment(SwingConstants.CENTER);
		pp12_JTF.setEditable(false);
		pp12_JTF.setToolTipText("Angle between plane 1 and plane 2");
		
		uvw12_JTF = new JTextField(6);
		uvw12_JTF.setHorizontalAlignment(SwingConstants.CENTER);
		uvw12_JTF.setEditable(false);
		uvw12_JTF.setToolTipText("Zone axis of plane 1 and plane 2");
		
		bp12_JTF = new JTextField(5);
		bp12_JTF.setHorizontalAlignment(SwingConstants.CENTER);
		bp12_JTF.setEditable(false);
		bp12_JTF.setToolTipText("Angle measured from Incident beam to Pole 12");
		
		oriu_JTF=new JTextField(5);
		oriv_JTF=new JTextField(5);
		oriw_JTF=new JTextField(5);	
		
		oriu_JTF.setHorizontalAlignment(SwingConstants.CENTER);
		oriv_JTF.setHorizontalAlignment(SwingConstants.CENTER);
		oriw_JTF.setHorizontalAlignment(SwingConstants.CENTER);
		
		oriu_JTF.setEditable(false);
		oriv_JTF.setEditable(false);
		oriw_JTF.setEditable(false);
				
		JPanel p6 = new JPanel();
		p6.setBorder(new TitledBorder(new EtchedBorder(), "Kikuchi Pairs and Poles"));		
		p6.setLayout(new GridBagLayout());
		GridBagConstraints gbc6 = new GridBagConstraints();
		
		gbc6.insets=new Insets(1,2,1,2);			
		
		gbc6.gridwidth=2;
		gbc6.gridx=0;
		gbc6.gridy=0;
		p6.add(p4,gbc6);	
		
		gbc6.gridx=0;
		gbc6.gridy=1;
		p6.add(p5,gbc6);
		
		gbc6.gridwidth=1;		
		gbc6.gridx=2;
		gbc6.gridy=0;
		p6.add(hkl1_JTF,gbc6);	
		
		gbc6.gridx=2;
		gbc6.gridy=1;
		p6.add(hkl2_JTF,gbc6);		

		gbc6.gridwidth=2;
		gbc6.gridx=0;
		gbc6.gridy=2;
		p6.add(new JLabel("Angle from 1&2"),gbc6);	
		
		gbc6.gridwidth=1;
		gbc6.gridx=2;
		gbc6.gridy=2;
		p6.add(pp12_JTF,gbc6);         
		 
		gbc6.gridwidth=2;
		gbc6.gridx=0;
		gbc6.gridy=3;
		p6.add(new JLabel("[u v w] from 1&2"),gbc6);	
		
		gbc6.gridwidth=1;
		gbc6.gridx=2;
		gbc6.gridy=3;
		p6.add(uvw12_JTF, gbc6);
		
		zoneaxesJBT = new JButton("Derive uvw");
		zoneaxesJBT.setPreferredSize(new Dimension(100,item_h));
		zoneaxesJBT.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Both fields are parsed before the check, so malformed text in either aborts
					// the step, may show the warning twice, and still overwrites ori_data with
					// null.
					analyze.ori_data.hkl1 = get_hklData(hkl1_JTF.getText());
					analyze.ori_data.hkl2 = get_hklData(hkl2_JTF.getText());
					if(analyze.ori_data.hkl1==null||analyze.ori_data.hkl2==null) return;
						
					// The plane-to-plane angle is computed and displayed first; the zone axis
					// follows and is written only when set_uvwData produced one, otherwise the
					// field keeps its old text.
					analyze.set_singlepole_angle();					
					pp12_JTF.setText(myFormatter2.format(analyze.singlepole_angle));
					
					analyze.set_uvwData();
					if( analyze.ori_data.uvw12 !=null)
						uvw12_JTF.setText( analyze.ori_data.uvw12.toString2());
					
					
					Toolkit.getDefaultToolkit().beep();	
					
					// Shows the reminder after each successful derivation; Calculate hides it
					// again.
					reminder_dialog.setVisible(true); 
				}	
			}
		);
		
		JPanel p7=new JPanel();
		p7.add(zoneaxesJBT);
		JPanel p8 = new JPanel();
		p8.setBorder(new TitledBorder(new EtchedBorder(), "Precise Orientation"));	
		p8.setLayout(new GridBagLayout());
		GridBagConstraints cbg8 = new GridBagConstraints();
		
		cbg8.insets=new Insets(1,2,1,2);	
		
		JLabel angleJL = new JLabel("      Angle (°)", SwingConstants.RIGHT);
		JLabel zoneaxisJL = new JLabel("Zone axis", SwingConstants.CENTER);
		cbg8.gridwidth=2;
		cbg8.gridx=0;
		cbg8.gridy=0;
		p8.add(angleJL,cbg8);
		cbg8.gridx=3;
		cbg8.gridy=0;
		p8.add(zoneaxisJL,cbg8);
		
		JLabel pmJL = new JLabel("Φm ", SwingConstants.CENTER);
		JLabel pcJL = new JLabel("Φc", SwingConstants.CENTER);
		JLabel pJL = new JLabel("ΔΦ", SwingConstants.CENTER);
			
		calc_JTF=new JTextField(5);
		calc_JTF.setHorizontalAlignment(SwingConstants.CENTER);
		calc_JTF.setEditable(false);
		calc_JTF.setToolTipText("Angle calculated from Incident beam to Pole 12");
		diff_JTF=new JTextField(5);
		diff_JTF.setHorizontalAlignment(SwingConstants.CENTER);
		diff_JTF.setEditable(false);				
		diff_JTF.setToolTipText("Difference from two angles above");
		
		cbg8.gridwidth=1;
		cbg8.gridx=0;
		cbg8.gridy=1;
		p8.add(pmJL, cbg8);
		cbg8.gridx=1;
		cbg8.gridy=1;
		p8.add(bp12_JTF, cbg8);
		
		cbg8.gridx=0;
		cbg8.gridy=2;
		p8.add(pcJL, cbg8);
		cbg8.gridx=1;
		cbg8.gridy=2;
		p8.add(calc_JTF, cbg8);
		
		cbg8.gridx=0;
		cbg8.gridy=3;
		p8.add(pJL, cbg8);
		cbg8.gridx=1;
		cbg8.gridy=3;
		p8.add(diff_JTF, cbg8);	
		
		cbg8.gridx=2;
		cbg8.gridy=1;
		p8.add(new JLabel("U",SwingConstants.CENTER), cbg8);
		cbg8.gridx=2;
		cbg8.gridy=2;
		p8.add(new JLabel("V",SwingConstants.CENTER), cbg8);
		cbg8.gridx=2;
		cbg8.gridy=3;
		p8.add(new JLabel("W",SwingConstants.CENTER), cbg8);
		
		cbg8.gridx=3;
		cbg8.gridy=1;
		p8.add(oriu_JTF, cbg8);
		cbg8.gridx=3;
		cbg8.gridy=2;
		p8.add(oriv_JTF, cbg8);		
		cbg8.gridx=3;
		cbg8.gridy=3;
		p8.add(oriw_JTF, cbg8);
		
		JPanel p9=new JPanel();
		p9.setLayout(new BoxLayout(p9, BoxLayout.Y_AXIS));
		
		calculateJBT = new JButton("Calculate");
		calculateJBT.setPreferredSize(new Dimension(100,item_h));
		calculateJBT.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{						
					// Fills angle12 from the marked positions and shows it as Φm before the chosen
					// method runs.
					analyze.set_ori_angle();
					
					bp12_JTF.setText(myFormatter2.format(analyze.angle12));
					
					// The two options are in one group that starts with ODS selected, so one of
					// the two methods runs.
					if(option1.isSelected())
						analyze.set_singlepole_ODS_method();
					else if(option2.isSelected())
						analyze.set_singlepole_HF_method();
						
					// Normalizes the beam vector before it is shown and handed on, so U, V and W
					// are the components of that normalized vector.
					analyze.ori_data.normalized();
					
					oriu_JTF.setText(myFormatter4.format(analyze.ori_data.beam.u));
					oriv_JTF.setText(myFormatter4.format(analyze.ori_data.beam.v));
					oriw_JTF.setText(myFormatter4.format(analyze.ori_data.beam.w));
					
					// Gives the calculated angle Φc and its difference ΔΦ from the measured angle,
					// for checking the solution.
					analyze.calculated_angle();
					
					calc_JTF.setText(myFormatter2.format(analyze.cal_angle12));
					diff_JTF.setText(myFormatter2.format(analyze.delta12));
					
					// Copies the beam direction into the optional analysis dialog, and update()
					// refreshes that dialog from the new values.
					analysis_optional_dialog.U = analyze.ori_data.beam.u;
					analysis_optional_dialog.V = analyze.ori_data.beam.v;
					analysis_optional_dialog.W = analyze.ori_data.beam.w;
					analysis_optional_dialog.update();
					
					Toolkit.getDefaultToolkit().beep();	
					
					reminder_dialog.setVisible(false);
				}	
			}
		);
		JPanel p10=new JPanel();
		// The tooltips hold the literature references for the two methods.
		option1 = new JRadioButton("ODS",true);	
		option1.setToolTipText("Otte, Dash & Schaake, Phys. Stat. Sol. 5, 527 (1964).");
		
		option2 = new JRadioButton("HF-K");	
		option2.setToolTipText("Helfmeier & Feller-Kniepmeier, J. Appl. Phys. 48, 3997 (1977).");
		
		ButtonGroup group2 = new ButtonGroup();
		group2.add(option1);
		group2.add(option2);		
		
		p10.add(new JLabel("Method"));
		p10.add(option1);		
		p10.add(option2);	
		
		saveJBT = new JButton("Save");
		saveJBT.setToolTipText("Save the orientation of the incident beam");
		saveJBT.setPreferredSize(new Dimension(70,item_h));
		saveJBT.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Suggests a default file name; the user can change it in the chooser.
					save_ori("klines2_orientation.txt");
				}
			}
		);

		JPanel p11=new JPanel();
		p11.add(calculateJBT);
		p11.add(saveJBT);
		
		p9.add(p10);	
		p9.add(p11);
		JPanel panel = new JPanel();
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		panel.add(p1);		
		panel.add(p2);
		panel.add(p3);			
		panel.add(p6);
		panel.add(p7);
		panel.add(p8);
		panel.add(p9);
		
		return panel;
	}	
	
	/**
	 * Splits on whitespace and reads the first three tokens as integers, e.g. "2 0 -1" gives h=2,
	 * k=0, l=-1. Extra tokens are ignored. "1 1" runs out of tokens and "1,1,1" is one token that
	 * fails to parse; both return null after the warning.
	 */
	private saki_hklData get_hklData(String s)
	{
		saki_hklData hkl_temp = new saki_hklData();
		
		StringTokenizer tokens=new StringTokenizer(s);	
        
		try
        {           
        	hkl_temp.h = Integer.parseInt(tokens.nextToken());
        	hkl_temp.k = Integer.parseInt(tokens.nextToken());
        	hkl_temp.l = Integer.parseInt(tokens.nextToken());
        }
        catch(NumberFormatException | NoSuchElementException ne)
        {
        	hkl_temp = null;
        	warningDialog();
        }
        
        return hkl_temp;
	}	

	/**
	 * The same message serves both empty and malformed input.
	 */
	protected void warningDialog()
	{
		JOptionPane.showMessageDialog(frame,"Data empty !",
    			"info",JOptionPane.INFORMATION_MESSAGE);
	}	
	
	/**
	 * Makes sure the folder exists and opens a chooser there with the suggested name. Only on
	 * approval does a new thread write the file, so the write does not block the event thread. The
	 * path is relative to the working directory.
	 */
	private void save_hkl(String filename, final double angle_tolerance)
	{
		makeDir("../results/saki/");
		
		JFileChooser jfilechooser = new JFileChooser(new File("../results/saki/"));
		
		jfilechooser.setFileFilter(new FileNameExtensionFilter("TXT", "txt"));
		
		final JFileChooser fileChooser = jfilechooser;
		
		// A separate hidden frame is the chooser's parent and is used only to give it an icon.
		JFrame j = new JFrame();
		j.setIconImage(new ImageIcon(saki_kikuchi_analysis_dialog.class.getResource("saki.gif")).getImage());
		
		fileChooser.setSelectedFile(new File(filename));
		int state = fileChooser.showSaveDialog(j);
		if(state != JFileChooser.APPROVE_OPTION)   return;	
		// The chooser is final so that this anonymous thread can read the chosen file after the
		// dialog returns.
		Thread savefileThread = new Thread()    
		{                        
			public void run()    
			{
				File file = fileChooser.getSelectedFile();
				
				analyze.save_hkl(file.getAbsolutePath(), angle_tolerance);
			}
		};
		savefileThread.start();
	}
	
	/**
	 * Saves the orientation the same way as save_hkl, but in ../results, with the writing again
	 * done on a new thread after approval.
	 */
	private void save_ori(String filename)
	{
		makeDir("../results");
		
		JFileChooser jfilechooser = new JFileChooser(new File("../results"));
		
		jfilechooser.setFileFilter(new FileNameExtensionFilter("TXT", "txt"));
		
		final JFileChooser fileChooser = jfilechooser;
		
		JFrame j = new JFrame();
		j.setIconImage(new ImageIcon(saki_kikuchi_analysis_dialog.class.getResource("saed.gif")).getImage());
		
		fileChooser.setSelectedFile(new File(filename));
		int state = fileChooser.showSaveDialog(j);
		if(state != JFileChooser.APPROVE_OPTION)   return;	
		Thread savefileThread = new Thread()    
		{                        
			public void run()    
			{
				File file = fileChooser.getSelectedFile();
						
				analyze.save_ori(file.getAbsolutePath());
			}
		};
		savefileThread.start();
	}
	
	/**
	 * mkdirs also creates missing parent folders; its boolean result is ignored, so only a thrown
	 * exception prints the message.
	 */
	public static void makeDir(String dirPath)
	{
		File f1 = new File(dirPath);
			
		try
		{
			if(!f1.exists())
				f1.mkdirs();
		}
		catch(Exception e)
		{	
			System.out.println("cannot create directory: "+dirPath);
		}
	}
	
	/**
	 * Starts the dialog alone with a new pattern panel and core and no optional analysis dialog.
	 */
	public static void main(String[] args)
	{			
		JFrame frame=new JFrame();
		frame.setIconImage(new ImageIcon(saki_kikuchi_analysis_dialog_singlepole.class.getResource("saki.png")).getImage());		
	
		saki_pattern_panel saki_pattern_panel = new saki_pattern_panel();
		saki_core saki_core = new saki_core(saki_pattern_panel);
		
		saki_kikuchi_analysis_dialog_singlepole saki_kikuchi_analysis_dialog = 
									new saki_kikuchi_analysis_dialog_singlepole(frame, saki_core, null);
		saki_kikuchi_analysis_dialog.setVisible(true);
	}
}
