/*
 * A non-modal Swing dialog collects bounds for the u, v, w indices, two reciprocal vectors given
 * as pixel lengths and angles, and a tolerance percentage, then runs a zone-axis search on the
 * shared za_search object. Spinner and checkbox listeners write straight into fields of
 * core.pattern_panel and repaint it, so the drawn vectors follow the controls live. Pressing Find
 * copies every input into za_search, calls searchHKL with the tolerance and the pattern zoom, and
 * then labels the result with the list entry whose summed deviation is smallest. Save asks for a
 * file under ../results and writes the list on a separate thread.
 */
package xzli.project.saed;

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
import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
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

public class saed_zone_axis_dialog extends JDialog{
	/**
	 * Text fields for the index bounds; they are parsed only when Find is pressed, so bad text has
	 * no effect until then.
	 */
	JTextField maxuJTF,maxvJTF,maxwJTF;
	/**
	 * model1 and model3 hold vector lengths (0 to 400, step 0.2); model2 and model4 hold angles in
	 * degrees (-180 to 180, step 0.5).
	 */
	SpinnerNumberModel model1,model2,model3,model4;
	JSpinner length1_Spinner,angle1_Spinner,length2_Spinner,angle2_Spinner;
	JCheckBox displayJCB,reciprocalJCB;
	JTextField toleranceJTF;
	JButton findJBT;
	JTextField totalnumJTF;
	JButton saveJBT;
	JLabel zone_axisJLB;
	
	saed_core core;
	saed_calculate_dialog calculate_dialog;
	saed_zone_axis_search za_search;
	
	DecimalFormat  myFormatter = new DecimalFormat("##.####");
	/**
	 * Fraction form of the tolerance field: the default text 5.0 becomes 0.05.
	 */
	double tolerance;
		
	public saed_zone_axis_dialog( JFrame owner, saed_core core,saed_calculate_dialog calculate_dialog, saed_zone_axis_search za_search ) 
	{
		super(owner);	
		this.setTitle("Find Zone Axis");
		this.core = core;
		this.calculate_dialog = calculate_dialog;
		this.za_search = za_search;
				
		// Non-modal, so the user can keep working in the owner window while the dialog is open.
		this.setModal(false);
		getContentPane().add(createPanel());
		pack();
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // x is half the screen width minus the dialog width minus 308, which puts the dialog left
        // of centre; for example, 1920 wide and 300 wide gives 960-300-308 = 652. y centres the
        // dialog vertically.
        setLocation((int)screenSize.getWidth()/2-this.getWidth()-300-8,((int)(screenSize.getHeight()-this.getHeight())/2));
		this.setVisible(false);
				
		// The window is never disposed: closing only hides it, so the field values and the
		// listeners stay in place for the next time it is shown.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() 
		{
           	public void windowClosing(WindowEvent e) 
			{
           		setVisible(false);
            }
        });
    }
	
	/**
	 * Looks the name up relative to this class's package; main uses it to load the frame icon.
	 */
	private static URL getResource(String filename)
	{
			return saed_zone_axis_dialog.class.getResource(filename);
	}
		
	public JPanel createPanel()
	{
		JPanel jPanel = new JPanel();
		jPanel.setBorder(new TitledBorder(new EtchedBorder(),"Range restrication"));
		
		JPanel Panel1 = new JPanel();
		Panel1.setLayout(new GridLayout(1,6));
		JLabel maxuJLB= new JLabel(" |u|\u2264 ");
		maxuJTF = new JTextField("10",2);
		maxuJTF.setPreferredSize(new Dimension(35,22));
		JLabel maxvJLB= new JLabel(" |v|\u2264 ");
		maxvJTF = new JTextField("10",2);
		maxvJTF.setPreferredSize(new Dimension(35,22));
		JLabel maxwJLB= new JLabel(" |w|\u2264 ");
		maxwJTF = new JTextField("10",2);
		maxwJTF.setPreferredSize(new Dimension(35,22));
		Panel1.add(maxuJLB);
		Panel1.add(maxuJTF);
		Panel1.add(maxvJLB);
		Panel1.add(maxvJTF);
		Panel1.add(maxwJLB);
		Panel1.add(maxwJTF);
		jPanel.add(Panel1);
				
		JPanel DisplayPanel = new JPanel();
		GridBagLayout bagLayout = new GridBagLayout();
		DisplayPanel.setLayout(bagLayout);
		GridBagConstraints c  = new GridBagConstraints();
		
		model1 = new SpinnerNumberModel(100.0,0.0,400.0,0.2);
		length1_Spinner = new JSpinner(model1);
		length1_Spinner.setPreferredSize(new Dimension(50, 22));	
		model1.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent evt)
			{
				// intValue truncates, so a spinner value of 100.6 draws as 100 px, while Find
				// passes the full 100.6 to the search.
				core.pattern_panel.v1_length = model1.getNumber().intValue();
				core.pattern_panel.repaint();
			}
		});
		
		model2 = new SpinnerNumberModel(0.0,-180.0,180.0,0.5);
		angle1_Spinner = new JSpinner(model2);
		angle1_Spinner.setPreferredSize(new Dimension(50, 22));
		model2.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent evt)
			{
				core.pattern_panel.v1_angle = model2.getNumber().doubleValue();
				core.pattern_panel.repaint();
			}
		});
					
		model3 = new SpinnerNumberModel(100.0,0.0,400.0,0.2);
		length2_Spinner = new JSpinner(model3);
		length2_Spinner.setPreferredSize(new Dimension(50, 22));	
		model3.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent evt)
			{
				core.pattern_panel.v2_length = model3.getNumber().intValue();
				core.pattern_panel.repaint();
			}
		});
		
		model4 = new SpinnerNumberModel(90.0,-180.0,180.0,0.5);
		angle2_Spinner = new JSpinner(model4);
		angle2_Spinner.setPreferredSize(new Dimension(50, 22));
		model4.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent evt)
			{
				core.pattern_panel.v2_angle = model4.getNumber().doubleValue();
				core.pattern_panel.repaint();
			}
		});
						
		displayJCB = new JCheckBox("Display");
		displayJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt){
				// The pattern panel shows the two vectors only while this box is ticked.
				if(evt.getStateChange() ==ItemEvent.SELECTED)
					core.pattern_panel.vector_bool = true;
				else
					core.pattern_panel.vector_bool = false;			
				core.pattern_panel.repaint();
			}
		});
		reciprocalJCB = new JCheckBox("g (\u212B\u207B\u00B9)");
		reciprocalJCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt){
				// Sets reciprocal_bool on the pattern panel from the checkbox state and repaints.
				if(evt.getStateChange() ==ItemEvent.SELECTED)
					core.pattern_panel.reciprocal_bool = true;
				else
					core.pattern_panel.reciprocal_bool = false;			
				core.pattern_panel.repaint();
			}
		});
		
		// Row 0 holds the two checkboxes, each spanning two grid columns.
		c.gridwidth =2;
		c.gridx=0;
		c.gridy=0;
		DisplayPanel.add(displayJCB,c);		
		c.gridx=2;
		c.gridy=0;
		DisplayPanel.add(reciprocalJCB,c);
		
		c.insets = new Insets(2,2,2,2);
		c.gridwidth=1;
		c.gridx=0;
		c.gridy=1;
		DisplayPanel.add(new JLabel(" Vectors ",SwingConstants.CENTER),c);
		c.gridx=1;
		c.gridy=1;
		DisplayPanel.add(new JLabel(" g (pixel) ",SwingConstants.CENTER),c);
		c.gridx=2;
		c.gridy=1;
		DisplayPanel.add(new JLabel("Angle (\u00B0)",SwingConstants.CENTER),c);
		
		// Fill, weights and padding are set after the header rows, so they affect only the g1 and
		// g2 rows below.
		c.fill=GridBagConstraints.BOTH;
		c.weightx=1.0;c.weighty=1.0;
		c.ipady=10;	
				
		c.gridx=0;
		c.gridy =2;
		JLabel g1JLB = new JLabel("g1",SwingConstants.CENTER);
		g1JLB.setToolTipText("select a field and change by arrow up/down key");
		DisplayPanel.add(g1JLB,c);
		c.gridx=1;
		c.gridy =2;
		DisplayPanel.add(length1_Spinner,c);
		c.gridx=2;
		c.gridy =2;
		DisplayPanel.add(angle1_Spinner,c);
		
		c.gridx=0;
		c.gridy =3;
		JLabel g2JLB = new JLabel("g2",SwingConstants.CENTER);
		g2JLB.setToolTipText("select a field and change by arrow up/down key");
		DisplayPanel.add(g2JLB,c);		
		c.gridx=1;
		c.gridy =3;
		DisplayPanel.add(length2_Spinner,c);
		c.gridx=2;
		c.gridy =3;
		DisplayPanel.add(angle2_Spinner,c);		
		
		JPanel PossibleSoluPanel = new JPanel();
		PossibleSoluPanel.setBorder(new TitledBorder(new EtchedBorder(),"Current phase only"));
		zone_axisJLB = new JLabel("Possible zone axis: [u, v, w]",SwingConstants.CENTER);
		PossibleSoluPanel.add(zone_axisJLB);
		
		JPanel SearchPanel = new JPanel();
		SearchPanel.setBorder(new TitledBorder(new EtchedBorder(),"Short reciprocal vectors"));
		SearchPanel.add(DisplayPanel);

		JPanel ResultPanel = new JPanel();
		GridBagLayout gridbag1 = new GridBagLayout();
		ResultPanel.setLayout(gridbag1);
		GridBagConstraints c1  = new GridBagConstraints();
		c1.insets = new Insets(2,2,2,2);
		
		toleranceJTF = new JTextField("5.0");
		toleranceJTF.setPreferredSize(new Dimension(35,22));
		findJBT =new JButton("Find");
		findJBT.setPreferredSize(new Dimension(65,22));
		findJBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{	
				// The spinner values are copied before any parsing, so they reach za_search even
				// when a text field later fails to parse.
				za_search.v1 = model1.getNumber().doubleValue();
				za_search.v1_angle = model2.getNumber().doubleValue();
				za_search.v2 = model3.getNumber().doubleValue();
				za_search.v2_angle = model4.getNumber().doubleValue();
				
				try {
					// Any unparsable field ends the action silently. Bounds parsed before the
					// failing one keep their new values: if maxu parses and maxv does not, only
					// maxu changes.
					tolerance = Double.parseDouble(toleranceJTF.getText())/100;
					za_search.maxu = Integer.parseInt(maxuJTF.getText());
					za_search.maxv = Integer.parseInt(maxvJTF.getText());
					za_search.maxw = Integer.parseInt(maxwJTF.getText());
				} catch (NumberFormatException e) {
					return;
				}
				// The search runs on the event thread, so the button stays disabled and the dialog
				// stays unresponsive until searchHKL returns.
				findJBT.setEnabled(false);
				za_search.searchHKL(tolerance, core.pattern_panel.prime.zoom);
				// Save is enabled only when the search found at least one zone axis.
				if( za_search.zone_axis_list.size() == 0 )
					saveJBT.setEnabled(false);
				else
					saveJBT.setEnabled(true);
				// With an empty list, get_zone_axis also shows the no-solution message and the
				// label reads [0, 0, 0].
				zone_axisJLB.setText("Possible zone axis: "+get_zone_axis());
				totalnumJTF.setText(""+za_search.zone_axis_list.size());			
				// An audible beep marks the end of the search.
				Toolkit.getDefaultToolkit().beep();
				findJBT.setEnabled(true);
			}
		});
		totalnumJTF = new JTextField("0");
		// Disabled so the count is shown but cannot be edited.
		totalnumJTF.setEnabled(false);
		totalnumJTF.setPreferredSize(new Dimension(35,22));
		saveJBT = new JButton("Save");
		saveJBT.setEnabled(false);
		saveJBT.setPreferredSize(new Dimension(65,22));
		saveJBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{	
				// The chooser opens with this file name already filled in.
				save_za_search("za_search.txt");
			}
		});
		
		c1.gridx=0;
		c1.gridy=0;
		ResultPanel.add(new JLabel("Tolerance (%)",SwingConstants.CENTER),c1);
		c1.gridx=1;
		c1.gridy=0;
		ResultPanel.add(toleranceJTF,c1);
		c1.gridx=2;
		c1.gridy=0;
		ResultPanel.add(findJBT,c1);
		
		c1.gridx=0;
		c1.gridy=1;
		ResultPanel.add(new JLabel("Total number",SwingConstants.CENTER),c1);
		c1.gridx=1;
		c1.gridy=1;
		ResultPanel.add(totalnumJTF,c1);
		c1.gridx=2;
		c1.gridy=1;
		ResultPanel.add(saveJBT,c1);
				
		JPanel ResultJPL = new JPanel();
		ResultJPL.setBorder(new TitledBorder(new EtchedBorder(),"Result"));
		ResultJPL.add(ResultPanel);
		
		JButton closeJBT = new JButton("Close");
		closeJBT.setPreferredSize(new Dimension(80,22));
		closeJBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{	setVisible(false);	}
		});
		
		JPanel btnJPL = new JPanel();
		btnJPL.add(closeJBT);
		
		JPanel mainJPL = new JPanel();
		mainJPL.setLayout(new BoxLayout(mainJPL,BoxLayout.Y_AXIS));
		mainJPL.add(jPanel);
		mainJPL.add(SearchPanel);
		mainJPL.add(PossibleSoluPanel);
		mainJPL.add(ResultJPL);
		mainJPL.add(btnJPL);
		
    	return mainJPL;
	}
	
	/**
	 * Returns the uvw string of the entry with the smallest dev_g1+dev_g2+dev_angle. Sums of 3.5,
	 * 2.0 and 1.2 give k=2. Because the test is strict, ties keep the earlier entry. If no sum is
	 * below the starting value 3, k stays 0 and the first entry is returned.
	 */
	private String  get_zone_axis()
	{
		double deviation,min_dev =3;
		int i,k=0;
		saed_zone_axis za = null;
		// A null or empty list gets the no-solution message and the placeholder string rather than
		// a lookup.
		if( za_search.zone_axis_list == null || za_search.zone_axis_list.size() == 0 )
		{
			warningDialog();
			return new String("[0, 0, 0]");
		}
		else
		{	
			for(i=0; i<za_search.zone_axis_list.size(); i++)
			{
				za = ((saed_zone_axis)za_search.zone_axis_list.get(i));
				deviation = za.dev_g1+za.dev_g2+za.dev_angle;
				if(deviation <min_dev)
				{
					min_dev = deviation;
					k=i;
				}
			}
			return ((saed_zone_axis)za_search.zone_axis_list.get(k)).uvw;
		}
	}
	
	/***********************************
	 *   Dialog Box showing warning    *
	 ***********************************/
	 protected void warningDialog()
	 {
	 		String Text = "Sorry, no solution !";
			String Title = "info";
			int Type = JOptionPane.INFORMATION_MESSAGE;
			// A null parent centres the message box on the screen rather than on this dialog.
			JOptionPane.showMessageDialog(null,Text, Title, Type);
	}
	 	 
	private void save_za_search(String filename)
	{		
		// The path is relative to the working directory, and mkdir creates only the last level, so
		// the parent of results must already exist.
		makeDir("../results");		
		final JFileChooser fileChooser = new JFileChooser(new File("../results"));		
		javax.swing.filechooser.FileFilter filter = new FileNameExtensionFilter("TXT", "txt"); 
		fileChooser.setFileFilter(filter);		
		// A throwaway frame is the chooser's parent so that the save dialog carries the
		// application icon.
		JFrame frame = new JFrame();   
     	frame.setIconImage(new ImageIcon(saed_zone_axis_dialog.class.getResource("saed.png")).getImage());			
		fileChooser.setSelectedFile(new File(filename));

		int returnVal = fileChooser.showSaveDialog(frame);
		// Cancel or an error in the chooser returns without writing anything.
		if (returnVal != JFileChooser.APPROVE_OPTION) {	return; }
		
		// Writing runs on its own thread so the event thread is not held up by file output.
		Thread thread = new Thread()
		{
			public void run() {
				File file1 = fileChooser.getSelectedFile();
				// saveList gets the absolute path of the chosen file, whatever directory the user
				// picked.
				za_search.saveList(file1.getAbsolutePath());
			}
		};
    	thread.start();
	}
	
	//make a directory
	public static void makeDir(String dirname){
		File f = new File(dirname);
		try{
			if(!f.exists()){
				f.mkdir();
			}
		} catch (Exception e){
			System.out.println("cannot create directory: "+dirname);
		}
	}
	
	 /**
	  * Standalone launch: it builds a pattern panel and core so the spinner and checkbox listeners
	  * have something to update, and passes null for both the calculate dialog and the search
	  * object.
	  */
	 public static void main(String args[])
    {
    	JFrame frame = new JFrame();   
     	frame.setIconImage(new ImageIcon(getResource("saed.gif")).getImage());	
     	saed_pattern_panel pattern_panel = new saed_pattern_panel();
     	saed_core  core = new saed_core(pattern_panel);
 	    saed_zone_axis_dialog phase = new saed_zone_axis_dialog(frame,core,null,null);

     	phase.setVisible(true);
    }
}
