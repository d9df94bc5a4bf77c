/*
 * Builds the program's main Swing window: a menu bar, a toolbar and a central pattern panel, plus
 * auxiliary dialogs that the constructor creates once and that menu items and toolbar buttons
 * later only show or hide. The pattern panel and the core computation object are the shared state,
 * and most dialogs take one or both when they are built, so the constructor creates them in
 * dependency order. Structure files and experimental images load on background threads, while
 * saving goes through file choosers rooted at relative results folders. Start-up runs through
 * main, which builds the frame and then calls open_sesame; that call sets a mode on the core and
 * only then shows the window, and closing always passes through a confirmation dialog.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.jecp.itaDialog;
import xzli.jecp.new_data_dialog;
import xzli.jecp.ptable.jecp_ptable;
import xzli.project.HexagonalSystemDialog;
import xzli.project.MyDragDropListener;
import xzli.project.spgrDialog;

public class saed_gui  // main frame of the program
extends JFrame 
{
	////////////// serial version UID and program name /////////////////
	private static final long serialVersionUID = 1205201621L; //used by user class
	String saed = new String( "SAED" );
	
	/////////////////////// frame and panel of the program GUI unit /////////////////////////////
	protected JMenuBar menuBar; //main menubar
	/**
	 * Kept as a field because the Auxiliary menu hides and shows it and resizes the frame to
	 * match.
	 */
	protected JToolBar toolbar; //main toolbar
	JCheckBoxMenuItem jcb_center;
	JCheckBoxMenuItem jcb_saed_fname;
		
	////////////////// sub-dialog of GUI ///////////////////////////////////////////////
	saed_label_indices_dialog label_indices_dialog; //auxiliary dialog
	saed_label_zoneaxis_dialog label_zoneaxis_dialog; //auxiliary dialog
	saed_label_letter_dialog label_letter_dialog;
	HexagonalSystemDialog miller_bravais_dialog;
	saed_zone_axis_dialog zone_axis_dialog;
	saed_annexation_dialog annexation_dialog;
	saed_prime1_dialog prime1_dialog; //dialog
	saed_prime2_dialog prime2_dialog; //dialog
	/**
	 * Central drawing area shared by the core and most dialogs; this class also writes its
	 * geometry and display flags directly.
	 */
	saed_pattern_panel pattern_panel; //panel
	/**
	 * Computation object built on the pattern panel; phase loading, the theory switch and the mode
	 * chosen in open_sesame all go through it.
	 */
	saed_core core; //core computation program
	saed_zone_axis_search za_search; //zone axis search
	saed_size_dialog size_dialog; //dialog with combo and JCB
	saed_displaySizeDialog display_size_dialog; //dialog with combo
	saed_calculate_dialog calculate_dialog; //dialog with combo and JCB
	saed_caliper_dialog gmarker_dialog; //auxiliary dialog
	saed_grayscale_dialog grayscale_dialog; //dialog: JPG/TIFF reverse
	saed_alignment_dialog alignment_dialog;
	saed_image_dialog image_dialog; //image resize/rotate/center
	saed_weakspot_dialog weakspot_dialog; //weaksppt intensity enhancement
	
	spgrDialog spgrD; //table of space group no.
	itaDialog itaD; //table of symmetry operator for ITA index
	saed_licence licence;
	/**
	 * Needed as a field because it is both a file-chooser button and the drop target for dragged
	 * image files.
	 */
	JButton btn4;
	JButton btn9;
	/**
	 * Kept as a field so open_sesame can replace its icon and tooltip after the licence check.
	 */
	JButton btn15;
	/**
	 * Item that opens the weak-spot dialog with its lattice-only option ticked and sets the
	 * matching flag on the pattern settings.
	 */
	JMenuItem log_scale;
	/**
	 * Its text alternates between Show and Hide to mirror the filename flag on the pattern panel.
	 */
	JMenuItem itemPFN;
	/**
	 * Its text alternates between Hide and Show to follow the toolbar's visibility.
	 */
	JMenuItem itemTB;
	JRadioButtonMenuItem jrb_kine;
	JRadioButtonMenuItem jrb_blochwave;
	JRadioButtonMenuItem jrb_multislice;
	ImageIcon theory_k;
	ImageIcon theory_d;
	/**
	 * Side in pixels of the square pattern area, read from the display-size dialog at start-up;
	 * the frame is this wide and this plus 100 high, or plus 60 while the toolbar is hidden.
	 */
	int length;
	
	////////////////////////////// look and feel setting //////////////////////////////
	private void look_and_feel(int i, Component c)
	{
		 // Index i picks an entry from the installed look-and-feel array, whose order depends on
		 // the Java runtime; the chosen class is installed globally and then the tree under c is
		 // refreshed.
		 LookAndFeelInfo lafi[] = UIManager.getInstalledLookAndFeels();
	     
		 String la_name = lafi[i].getClassName();
		 
		 // Any exception from installing or refreshing is swallowed without a message, so the
		 // caller gets no sign that a switch did not apply.
		 try {
		         UIManager.setLookAndFeel(la_name);
		         SwingUtilities.updateComponentTreeUI(c);
		     } catch (Exception e) {
		         
		     }
	}
	
	/**
	 * updateComponentTreeUI refreshes only the tree it is given, and each dialog is its own window
	 * outside the frame's tree, so the same index is applied to the frame and to every dialog one
	 * by one.
	 */
	private void set_look_feel(int i)
	{	
		look_and_feel(i, this);	
		look_and_feel(i, size_dialog);	
		look_and_feel(i, display_size_dialog);	
		look_and_feel(i, calculate_dialog);		
		look_and_feel(i, label_indices_dialog);	
		look_and_feel(i, label_zoneaxis_dialog);	
		look_and_feel(i, label_letter_dialog);	
		look_and_feel(i, annexation_dialog);	
		look_and_feel(i, prime1_dialog);	
		look_and_feel(i, prime2_dialog);	
		look_and_feel(i, zone_axis_dialog);	
		look_and_feel(i, gmarker_dialog);	
		look_and_feel(i, grayscale_dialog);	
		look_and_feel(i, alignment_dialog);	
		look_and_feel(i, image_dialog);	
		look_and_feel(i, miller_bravais_dialog);	
		look_and_feel(i, weakspot_dialog);	
		look_and_feel(i, spgrD);	
		look_and_feel(i, itaD);	
 		look_and_feel(i, licence);				
	}
	
	////////////////////////// define main body in GUI ///////////////////////////
	public saed_gui()
	{	
		super( "Simulation and Analysis of Electron Diffraction" );
		
		// This runs before any dialog is built, so for them the global setting is what counts:
		// they are created afterwards under the look and feel already installed here, and calls on
		// the still-empty fields end in look_and_feel's catch.
		set_look_feel(0);
		
		// Two icon sizes let the platform choose the better fit for the title bar and the task
		// switcher.
		Image img_32x32 = new ImageIcon(this.getResource("saed.png")).getImage();		
		Image img_16x16 = new ImageIcon(this.getResource("saed40x40.png")).getImage();
		
		List<Image> l = new ArrayList<Image>();
		l.add(img_32x32);
		l.add(img_16x16);
		
		this.setIconImages(l);
		
		// The menu bar is built before the dialogs exist; its listeners read the dialog fields
		// only when clicked, by which time the constructor has assigned them.
		menuBar = createMenuBar();
				
		setJMenuBar(menuBar);
		
		pattern_panel = new saed_pattern_panel();
		                                                      
		// The core keeps this panel, and later code reaches it both as pattern_panel and as
		// core.pattern_panel; both names refer to the same object.
		core = new saed_core(pattern_panel);
		
		// The annexation dialog and the three label dialogs must exist before the calculate
		// dialog, whose constructor takes them as arguments.
		annexation_dialog = new saed_annexation_dialog(this, pattern_panel);
		
		label_indices_dialog = new saed_label_indices_dialog(this, core);
		
		miller_bravais_dialog = new HexagonalSystemDialog(this);
		
		label_zoneaxis_dialog = new saed_label_zoneaxis_dialog(this, core);
		
		label_letter_dialog = new saed_label_letter_dialog(this, core);

		size_dialog = new saed_size_dialog(this, pattern_panel);
		
		display_size_dialog = new saed_displaySizeDialog(this, pattern_panel);
		
		// The window size comes from the display-size dialog, so that dialog must be built before
		// the frame is sized and the panel geometry is set.
		length = display_size_dialog.length;
		
		// The extra 100 pixels above the square leave room for the menu bar and toolbar; hiding
		// the toolbar later takes away 40 of them.
		setSize (length, length + 100);
		// A null argument centres the frame on the screen.
		setLocationRelativeTo(null);
		
		// The panel is square, and its centre uses integer halves: a length of 800 gives (400,
		// 400), and 801 also gives (400, 400).
		pattern_panel.length = length;
		pattern_panel.width = length;
		pattern_panel.height = length;
		pattern_panel.center_x = length / 2;
		pattern_panel.center_y = length / 2;
		// The image holder inside the panel gets the same length so that loaded images map onto
		// the same square.
		pattern_panel.saed.length = length;
		
		// Every dialog passed in here was built above; moving this line earlier would hand nulls
		// to the calculate dialog.
		calculate_dialog = new saed_calculate_dialog(this, core, annexation_dialog, label_indices_dialog, label_zoneaxis_dialog, label_letter_dialog);
		
		// The zone-axis search works on the core, and the zone-axis dialog below takes both this
		// search and the calculate dialog.
		za_search = new saed_zone_axis_search(core);
		
		zone_axis_dialog = new saed_zone_axis_dialog(this, core, calculate_dialog, za_search);		
		
		grayscale_dialog = new saed_grayscale_dialog(this, pattern_panel);
		
		alignment_dialog = new saed_alignment_dialog(this, core);
		
		image_dialog = new saed_image_dialog(this, core);
		
		weakspot_dialog = new saed_weakspot_dialog(this, core);
		
		spgrD = new spgrDialog( this );
		itaD = new itaDialog( this );
		
		// The default phase becomes the first combo entry. close_all_phase keeps index 0, so this
		// entry survives a delete-all, and load_phase numbering starts after it.
		String phs = new String("0. Aluminium (default)");
		
		calculate_dialog.phaseCombo.addItem(phs); //initialize the simulation combo		
		// Loading the default data and recording it as the current phase lets a simulation run
		// before any structure file is opened.
		core.load_default(phs);
		core.current_phase = phs;
		///////////// add gui in a main window //////////////	
		
		prime1_dialog = new saed_prime1_dialog(this, calculate_dialog, core);
		
		// Both prime dialogs need the calculate dialog and the core, and the caliper dialog needs
		// prime2, so this order must be kept.
		prime2_dialog = new saed_prime2_dialog(this, calculate_dialog, core);
		
		gmarker_dialog = new saed_caliper_dialog(this, prime2_dialog);
				
		licence = new saed_licence(this);
			
		JPanel contentPane = new JPanel();		
	    contentPane.setLayout(new BorderLayout());
	    
		// The toolbar is built only now because createToolBar hands image_dialog and pattern_panel
		// to the drag-and-drop listener at build time; building it earlier would pass null for
		// both.
		toolbar = createToolBar();
		contentPane.add(toolbar, BorderLayout.NORTH);
		
		contentPane.add(pattern_panel, BorderLayout.CENTER);
		
		getContentPane().add(contentPane);
				
	    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); //closing is confirmed in exit()
	    // With DO_NOTHING_ON_CLOSE set, the close button only triggers this listener, and the
	    // window goes away only if exit's dialog returns Yes.
	    this.addWindowListener(new WindowAdapter()
	    {    	
	      @Override
		public void windowClosing(WindowEvent e)
	      {
	    	  exit();
	      }
	    });
	}
	
	/**
	 * Resolves a name relative to this class's package on the classpath; Class.getResource returns
	 * null when no such resource exists.
	 */
	private static URL getResource(String resource)
	{
		URL url= saed_gui.class.getResource(resource);
		return url;		
	}
	
	public long getSerialVersionUID()
	{
		// Returns the fixed UID that open_sesame passes to the licence check.
		return this.serialVersionUID;
	}
	
	///////////////////////// definition of toolbar according to the hierarchy of the menu bar
	protected JToolBar createToolBar()
	{
		// Buttons appear in the order of the add calls at the end of this method, not the order
		// they are created here; btn9, for example, ends up after btn11.
		JToolBar tb = new JToolBar();
		
		tb.setAlignmentX(0);
		
		JButton btn0 = new JButton(new ImageIcon( getResource( "new.png" ) ) );
		btn0.setToolTipText("Create data");
		btn0.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		     // Each click opens a new data dialog owned by this frame; no reference to it is kept.
		     new new_data_dialog( saed_gui.this );
		  }
		});
		
		JButton btn1 = new JButton(new ImageIcon( getResource( "load_phs.png" ) ) );
		btn1.setToolTipText("Load data");
		btn1.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		    load_phase( saed_gui.this );
		  }
		});
		
		JButton btn2 = new JButton(new ImageIcon( getResource( "trash_can.png" ) ) );
		btn2.setToolTipText("Remove all data");
		btn2.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		     close_all_phase();		    
		  }
		});
				
		// Its click opens the image file chooser, while files dropped on it go through the drop
		// listener set up below.
		btn4 = new JButton(new ImageIcon( getResource( "drop_box.png" ) ) );
		btn4.setToolTipText("Drag & Drop : load EDP in the format of jpg or png or tif");
		btn4.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
			  load_edp( saed_gui.this );			  
		  }
		});				
				
		// The drop listener is bound to the image dialog and panel that exist at this moment, so
		// dropped images go through it rather than through load_edp.
		MyDragDropListener mylistener = new MyDragDropListener(image_dialog, pattern_panel);
		new DropTarget(this.btn4, mylistener);
				
		JButton btn5 = new JButton(new ImageIcon( getResource( "grayscale.png" ) ) );
		btn5.setToolTipText("Invert EDP contrast & grayscale");
		btn5.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		    grayscale_dialog.setVisible( true );
		    pattern_panel.repaint();
		  }
		});
		
		JButton btn7 = new JButton(new ImageIcon( getResource( "alignment.png" ) ) );
		btn7.setToolTipText("Alignment & Guide");
		btn7.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
			  // center_bool records whether alignment mode is on. Turning it on shows the
			  // alignment dialog with a crosshair cursor; turning it off hides the dialog and
			  // restores the default cursor. The image dialog is shown either way, and the
			  // Experiment menu repeats this logic, so the two must be changed together.
			  if ( pattern_panel.center_bool ) 
			  { 
				  alignment_dialog.setVisible( false ); 		 
			      pattern_panel.setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) ); 
			      pattern_panel.center_bool = false;  
			  }
			  else 
			  { 
				  alignment_dialog.setVisible( true );
		          pattern_panel.setCursor (Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) );
		          pattern_panel.center_bool = true;
			  } 		  
			  image_dialog.setVisible( true );
			  pattern_panel.repaint();
		  }
		});	
		
		JButton btn8 = new JButton(new ImageIcon( getResource( "img_op.png" ) ) );
		btn8.setToolTipText("Resize and rotate EDP");
		btn8.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
			  image_dialog.setVisible( true );
			  pattern_panel.repaint();
		  }
		});
		
		// Opens the caliper dialog, which measures on the scale bar and was built with prime2 in
		// the constructor.
		JButton btn10 = new JButton(new ImageIcon( getResource( "caliper.png" ) ) );
		btn10.setToolTipText("Find the [uvw] of EDP");
		btn10.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		    gmarker_dialog.setVisible( true );
		    pattern_panel.repaint();
		  }
		});
		
		JButton btn11 = new JButton(new ImageIcon( getResource( "find_uvw.png" ) ) );
		btn11.setToolTipText("Find the [uvw] of EDP");
		btn11.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		    zone_axis_dialog.setVisible( true );
		  }
		});	
		
		btn9 = new JButton(new ImageIcon( getResource( "theory.png" ) ) );
		btn9.setToolTipText("Switch between kinematical | dynamical diffraction theory");
		btn9.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
			  // theory_no 1 is kinematical and 2 is dynamical, per the comments below, and any
			  // value other than 1 falls into the kinematical branch. Switching to dynamical
			  // clears and disables the FOLZ box and flags the Bloch-wave eigenvalues to be
			  // computed again.
			  if ( core.pattern_panel.prime.theory_no == 1)
			  {
		         calculate_dialog.theoryJLB.setText ("Dynamical diffraction theory");
		         calculate_dialog.folzJCB.setSelected( false ); 
		         calculate_dialog.folzJCB.setEnabled( false );
		         core.pattern_panel.prime.theory_no = 2; //dynamical theory
		         core.blochw.eigen_bool = true;	        		             
			  }
			  else
			  {     
				 calculate_dialog.theoryJLB.setText ("Kinematical diffraction theory");
				 calculate_dialog.folzJCB.setEnabled (true);
				 core.pattern_panel.prime.theory_no = 1; //kinematical theory
			  }
			  //clean all simulation
			  core.pattern_panel.clean_simulation();
				    
			  // After clean_simulation discards the previous result, every display checkbox is
			  // unticked so that no option stays set for a pattern that no longer exists. The
			  // Simulation menu has the same sequence, and both must change together.
			  calculate_dialog.folzJCB.setSelected( false );
			  calculate_dialog.indexJCB.setSelected( false );
			  calculate_dialog.zoneaxisJCB.setSelected( false );
			  calculate_dialog.intensityJCB.setSelected( false );
			  calculate_dialog.labelJCB.setSelected( false );
		      calculate_dialog.baseJCB.setSelected( false );
		      calculate_dialog.laueJCB.setSelected( false );     				    
				    
			  repaint();
		  }
		});
		
		JButton btn12 = new JButton(new ImageIcon( getResource( "zoom.png" ) ) );
		btn12.setToolTipText("Pattern zoom");
		btn12.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		    prime2_dialog.setVisible( true );
		  }
		});
		
		
		JButton btn14 = new JButton(new ImageIcon( getResource( "miller_bravais.png" ) ) );
		btn14.setToolTipText("Miller-Bravais convertor");
		btn14.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		    miller_bravais_dialog.setVisible( true ); 
		  }
		});
		
		JButton btn16 = new JButton(new ImageIcon( getResource( "roi.png" ) ) );
		btn16.setToolTipText("Region of interest");
		btn16.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		    // Besides showing the size dialog, this ticks its ROI box and sets the panel flag
		    // directly, so the region outline appears without the user ticking it; the Pattern
		    // menu item does the same.
		    size_dialog.setVisible( true );
		    size_dialog.roiJCB.setSelected(true);
		    pattern_panel.roiBool = true;
			pattern_panel.repaint();
		  }
		});
		
		JButton btn17 = new JButton(new ImageIcon( getResource( "index.png" ) ) );
		btn17.setToolTipText("Index label");
		btn17.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		    label_indices_dialog.setVisible( true );
		  }
		});
		
		JButton btn18 = new JButton(new ImageIcon( getResource( "zoneaxis.png" ) ) );
		btn18.setToolTipText("zoneaxis label");
		btn18.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		    label_zoneaxis_dialog.setVisible( true );
		  }
		});
		
		JButton btn19 = new JButton(new ImageIcon( getResource( "label.png" ) ) );
		btn19.setToolTipText("Figure label");
		btn19.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		    label_letter_dialog.setVisible( true );
		  }
		});
		
		JButton btn20 = new JButton(new ImageIcon( getResource( "save_diff.png" ) ) );
		btn20.setToolTipText("Save the diffraction pattern");
		btn20.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		    save_diff();
		  }
		});
		// This later call replaces the tooltip text set right after the button was created.
		btn20.setToolTipText("Save diffraction pattern");
		
		JButton btn21 = new JButton(new ImageIcon( getResource( "hdd.png" ) ) );
		btn21.setToolTipText("Current drive, SN");
		btn21.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {
		    licence.setVisible( true );
		  }
		});
		
		// The button starts with the unlicensed icon and an empty action; open_sesame swaps in the
		// licensed icon and tooltip when the licence is valid.
		btn15 = new JButton(new ImageIcon( getResource( "mode_unlicensed.png" ) ) );
		btn15.setToolTipText("Demo mode");
		btn15.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae)
		  {			  
		  }
		});
		
		// The order of these add calls sets the left-to-right order on screen.
		tb.add(btn0);tb.add(btn1);tb.add(btn2);tb.add(btn4);tb.add(btn5);tb.add(btn7);tb.add(btn8);tb.add(btn10);tb.add(btn11);
		tb.add(btn9);tb.add(btn12);tb.add(btn14);tb.add(btn16);tb.add(btn17);tb.add(btn18);tb.add(btn19);tb.add(btn20);
		tb.add(btn21);tb.add(btn15);
		
		return tb;

	}
	
	/////////////////////// save diffraction pattern as TIF/JPG/PNG/GIF ////////////////////
	private void save_diff()
	{		
		// The default name is the current pattern's file name up to its first dot plus _saed, so
		// al_001.tif gives al_001_saed; with no pattern loaded the chooser starts with an empty
		// name.
		String fset = "";
		if ( pattern_panel.current_pattern != null )
		{
			StringTokenizer stk = new StringTokenizer( pattern_panel.current_pattern.fname, "." );					
			fset = stk.nextToken() + "_saed"; // get default filename		
		}
	
		// The path is relative to the process's working directory and is created first so the
		// chooser can open inside it.
		makeDir("../results/saed/");
		
		JFileChooser fc = new JFileChooser (new File ("../results/saed/") );
		fc.setFileFilter ( new FileNameExtensionFilter ("Tag Image File Format (tif)", "tif") );
		fc.addChoosableFileFilter( new FileNameExtensionFilter("Joint Photgraphic Experts Group (jpg)", "jpg") );
		fc.addChoosableFileFilter( new FileNameExtensionFilter("Portable Network Graphics (png)", "png") );
		fc.addChoosableFileFilter( new FileNameExtensionFilter("Graphics Interchange Format (gif)", "gif") );
		fc.setSelectedFile( new File (fset) );
		
		// A throwaway frame parents the chooser only so the save dialog carries the program icon.
		JFrame jj = new JFrame();			
		jj.setIconImage( new ImageIcon( getResource( "saed.png" ) ).getImage() );			
		int i = fc.showSaveDialog( jj );
		
		// Cancel, or an error from the chooser, leaves without writing anything.
		if (i != JFileChooser.APPROVE_OPTION) 
		{
		    return;
		} 
										
		String fn = fc.getSelectedFile().getAbsolutePath();
					
		// The format is chosen by comparing filter descriptions, so these strings must match the
		// ones given to the chooser above word for word, spelling included. If the user picks the
		// chooser's accept-all filter, no branch matches and nothing is written.
		if ( fc.getFileFilter().getDescription().equals("Tag Image File Format (tif)") ) 
		{
			// The extension test uses contains, so a path holding .tif anywhere is used as typed;
			// otherwise the extension is appended, and /r/al_001_saed becomes /r/al_001_saed.tif.
			// The other three formats follow the same rule.
			if ( fn.contains(".tif") ) 
					pattern_panel.saveAsTIFF(fn);
			else
				{
					pattern_panel.saveAsTIFF( fn + ".tif" );
				}	
	    } 
		else if ( fc.getFileFilter().getDescription().equals("Joint Photgraphic Experts Group (jpg)") )
			{
				if ( fn.contains(".jpg") ) 
					pattern_panel.saveAsJPG(fn);
				else
				{
					pattern_panel.saveAsJPG( fn+ ".jpg");		
				}	
			} 
		    else if ( fc.getFileFilter().getDescription().equals("Portable Network Graphics (png)") )
			{
				if ( fn.contains(".png") ) 
					pattern_panel.saveAsPNG(fn);
				else
				{
					pattern_panel.saveAsPNG( fn+ ".png");		
				}	
			} 
		    else if ( fc.getFileFilter().getDescription().equals("Graphics Interchange Format (gif)") )
			{
		    	if ( fn.contains(".gif") ) 
					pattern_panel.saveAsGIF(fn);
				else
				{
					pattern_panel.saveAsGIF( fn+ ".gif");		
				}	
			}				
	}
	
	////////////////// for create a directory if it doesn't exist ///////////////
	public static void makeDir (String s) 
	 { 
		// mkdirs also creates any missing parent folders, and a relative path such as
		// ../results/saed resolves against the working directory.
		File d = new File(s);
	    try 
	    { 
	      if (!d.exists()) 
	      {       
	    	d.mkdirs();  
	      } 
	    }
	    catch (Exception s2) 
	    { 
	      // Only a console message is printed here; the caller goes on as if the folder existed.
	      System.out.println("cannot create directory: "+s); 
	    } 
	 }
	
	////////////////////// load edp //////////////////////////////////////
	private void load_edp(final JFrame jf)
	{
        // The chooser opens in a relative experiments folder and accepts only jpg, png and tif
        // files.
        final JFileChooser fc = new JFileChooser (new File ("../experiments/saed6/") );
		fc.setFileFilter( new FileNameExtensionFilter("jpg, png and tif", "jpg", "png", "tif") );
		
		int returnVal = fc.showOpenDialog (jf);
		
		if (returnVal != JFileChooser.APPROVE_OPTION) 
		{
		    return;
		} 
		
		// Loading runs on a new thread so the click handler returns at once; the selected file is
		// read from the chooser after its dialog has closed.
		new Thread()
	      {
	      @Override
		public void run()
	      {  	  
		        // After the image loads, the resize slider is set back to 7 and the rotate slider
		        // to 0 so the image dialog matches the fresh image; then the panel repositions it
		        // and the frame repaints.
		        File file = fc.getSelectedFile(); // store the file name			      
			   		       
		       //when loading an image
		       pattern_panel.saed.load(file); //image properties would also be reloaded
		       
		       //reset the resize and rotate slider
		       image_dialog.resizeSlider.setValue(7); 
		       image_dialog.rotateSlider.setValue(0);
		       image_dialog.repaint();
		       	       
		       pattern_panel.reposition();
		
		       repaint();
	      }
	      }
		.start();
	}
	
	/////////////////////////////// load phase /////////////////////////////////////
	private void load_phase(final JFrame jf)
	{
		// load a structure file (*.txt)
        final JFileChooser fc = new JFileChooser( new File("../structures") );
		// Only .txt structure files are offered, starting in a relative structures folder.
		fc.setFileFilter(new FileNameExtensionFilter("TXT/txt ASCII","txt") ); 
		
		int returnVal = fc.showOpenDialog (jf);
		
		if (returnVal != JFileChooser.APPROVE_OPTION) 
		{
		    return;
		}
				  	
		// The structure file is parsed on a background thread so the menu or button handler
		// returns immediately.
		new Thread() 
	      {
	      public void run()
	      {  	  	     	       
			    File file = fc.getSelectedFile(); // store the file name
			    String fname = new String(); 
						    
			    // The display name is the current item count, a dot and the file name: with only
			    // the default phase present the count is 1, so x.txt becomes "1. x.txt", and the
			    // core loads the data under that name.
			    fname = calculate_dialog.phaseCombo.getItemCount() + ". " + file.getName();
			    
			    // The combo entry is added and selected only when core.load reports success, so a
			    // file that fails to load leaves the list unchanged.
			    if ( core.load(fname, file) ) //open
			    {				    	
				   calculate_dialog.phaseCombo.addItem(fname);
				    
				   calculate_dialog.phaseCombo.setSelectedItem( fname ); //selecte the loaded phase for simulation
				    
				   core.blochw.eigen_bool = true; //the eigen value (Bloch) needs to be calculated
			    }
	     }
		}
		.start();  
	}	
	
	/////////////////// close all structural data phase ///////////////////
	private void close_all_phase()
	{
		//remove phase from combobox 
		if (calculate_dialog.phaseCombo.getItemCount() > 1 ) 
		{				    	
			// Removing from the last index down keeps the remaining indices stable during the
			// loop, and stopping at 1 keeps the default phase at index 0; with three items this
			// removes index 2, then index 1.
			for(int i = calculate_dialog.phaseCombo.getItemCount() - 1; i >= 1; i-- )//remove all loaded phases, keep the default
			{
			     calculate_dialog.phaseCombo.removeItemAt(i);
			}             	
		}
		// The panel's pattern list is cleared and repainted even when only the default phase was
		// in the combo.
		core.pattern_panel.pattern_list.clear(); //clear all pattern list				    	
		core.pattern_panel.repaint(); 
	}
	//// MENU ///////////////////////////////////////////////////////////////////////////////////
	protected JMenu phase_menu() 
	{
	    // The New, Load and Delete all items repeat the toolbar actions and call the same methods,
	    // so a change in those methods affects both.
	    JMenu menu = new JMenu( "Data" );
	    menu.getAccessibleContext().setAccessibleDescription(
	            "Allow to load structural data of multiple crystalline phases");
	    
	    JMenuItem mi1 = new JMenuItem("New (structural data)");
	    mi1.setMnemonic( 'n' );
	    mi1.setIcon( new ImageIcon( getResource( "new.png" ) ) );       
	    mi1.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 
	        	new new_data_dialog( saed_gui.this );
	        }
	      });
	    menu.add( mi1 );    
	    
	    menu.addSeparator();
	    
	    JMenuItem mi2 = new JMenuItem("Load (structural data)");
	    mi2.setMnemonic('l');
	    mi2.setIcon( new ImageIcon( getResource( "load_phs.png" ) ) );       
	    mi2.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 
	        	load_phase( saed_gui.this );
	        }
	      });
	    menu.add( mi2 );
	    
	    JMenuItem mi4 = new JMenuItem("Delete all (structural data)");
	    mi4.setMnemonic( 'd' );
	    mi4.setIcon( new ImageIcon( getResource( "trash_can.png" ) ) );
	    mi4.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 
	        	close_all_phase();
	        }
	      });
	    menu.add( mi4 );
	    
	    menu.addSeparator();
	    
	    JMenuItem mi6 = new JMenuItem("Save (diffraction data)");
	    mi6.setMnemonic( 's' );
	    mi6.setIcon( new ImageIcon( getResource( "save_data.png" ) ) );
	    mi6.setToolTipText("Data in ZOLZ for projected atomic potential map");
	    mi6.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 
	        	// The default file name follows the same rule as in save_diff: text before the
	        	// first dot of the current pattern's name, plus _saed.
	        	String fset = "";
	    		if ( pattern_panel.current_pattern != null )
	    		{
	    			StringTokenizer stk = new StringTokenizer( pattern_panel.current_pattern.fname, "." );					
	    			fset = stk.nextToken() + "_saed"; // get default filename		
	    		}
	    		
	    		makeDir("../results/saed/");
	    		
	    		JFileChooser fc = new JFileChooser (new File ("../results/saed/") );
	    		fc.setFileFilter ( new FileNameExtensionFilter ("ASCII text", "txt") );
	    		fc.setSelectedFile( new File (fset) );
	    		
	    		JFrame jj = new JFrame();			
	    		jj.setIconImage( new ImageIcon( getResource( "saed.png")).getImage() );			
	    		int i = fc.showSaveDialog( jj );
	    		
	    		if (i != JFileChooser.APPROVE_OPTION) 
	    		{
	    		    return;
	    		} 
	    		
	    		String fn = fc.getSelectedFile().getAbsolutePath();
	    		// One chosen path produces two files with fixed extensions appended: al_saed gives
	    		// al_saed.txt with the text data and al_saed.apm.bin with the binary copy.
	    		pattern_panel.saveDiffractionData( new File(fn + ".txt") );
	    		pattern_panel.saveBinary( fn + ".apm.bin" ); // the same ZOLZ data for the projected potential map (eSpot)
	    		
	        }
	      });
	    menu.add( mi6 );
		
	    menu.addSeparator();
		
	    JMenuItem mi10 = new JMenuItem("Exit");
	    mi10.setIcon( new ImageIcon( getResource( "exit.png" ) ) );
	    mi10.setMnemonic( 'e' );
	    mi10.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 	       
	        	// The close operation is set again here, but whether the program ends is still
	        	// decided only inside exit.
	        	setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
				exit();				
		    }
	      });
	    menu.add( mi10 );

	    return menu;

	 }

	 private void exit()
	 {
		 // A Yes/No box with the program icon; only YES_OPTION ends the program, while No or
		 // closing the box returns here and the window stays open.
		 int n = JOptionPane.showOptionDialog( 
 		        saed_gui.this, "Really Exit ?", "Exit Confirmation",                     
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				 new ImageIcon( getResource( "saed.png" ) ),
				 null, 
				 null
				 );
	             
			 if (n == JOptionPane.YES_OPTION)
	         {
				 // The window is disposed first, then a console banner is printed, and
				 // System.exit(0) ends the JVM, including any load thread that is still running.
				 dispose();	
				 	     	       	     	    			 
				 System.out.println ("=============SAED=============");
				 System.out.println ("Simulation and Analysis of Electron Diffraction Pattern");
				 System.out.println ("By Dr. J. Doe");
				 System.out.println ("EXAMPLESOFT  computer software");
				 System.out.println ("=========Have a nice day !=========");
				 System.out.println ("");
				 System.out.println ("");
	     	System.exit(0);	        
	     }						 
	 }
	 
	//// MENU ///////////////////////////////////////////////////////////////////////////////////
	protected JMenu edp_menu() 
	{
	    // The items in this menu repeat the image-side toolbar actions: loading, alignment, resize
	    // and rotate, caliper and zone-axis search.
	    JMenu menu = new JMenu( "Experiment" );    
	        
	    JMenuItem mi1 = new JMenuItem("Load EDP");
	    mi1.setMnemonic('l');
	    mi1.setIcon( new ImageIcon( getResource( "load_img.png" ) ) );      
	    mi1.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 
	        	load_edp( saed_gui.this);
	        }
	      });
	    menu.add( mi1 );
	    
	    itemPFN = new JMenuItem("Show EDP filename");
	    itemPFN.setMnemonic('h');
	    itemPFN.setIcon( new ImageIcon( getResource( "fname.png" ) ) );      
	    itemPFN.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 	        	
	        	// Flips the panel's filename flag and changes the item text so it always names the
	        	// action a next click would take.
	        	if ( pattern_panel.saed_fname_bool == false )
	        	{
	        		pattern_panel.saed_fname_bool = true;
	        		itemPFN.setText ("Hide EDP filename");
	        	}
	        	else
	        	{
	        		pattern_panel.saed_fname_bool = false;
	        		itemPFN.setText ("Show EDP filename");
	        	}
	        	pattern_panel.repaint();
	        }
	      });
	    menu.add( itemPFN );
	    
	    JMenuItem mi3 = new JMenuItem("Erase EDP");
	    mi3.setMnemonic( 'e' );
	    mi3.setIcon( new ImageIcon( getResource( "clean.png" ) ) );
	    mi3.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 					   
	    	    // Asks the panel's image holder to erase the loaded pattern image, then repaints
	    	    // so the panel no longer shows it.
	    	    pattern_panel.saed.erase();
	    	    pattern_panel.repaint();
	        }
	      });
	    menu.add( mi3 );
	            
	    menu.addSeparator();
	    
	    JMenuItem mi5 = new JMenuItem("Invert EDP contrast & grayscale");
	    mi5.setMnemonic( 'i' );
	    mi5.setIcon( new ImageIcon( getResource( "grayscale.png" ) ) ); 
	    mi5.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 		       
		       grayscale_dialog.setVisible( true ); 
		       pattern_panel.repaint();
	        }
	      });
	    menu.add( mi5 );
	    
	    JMenuItem mi7 = new JMenuItem("Alignment and guide");
	    mi7.setMnemonic( 's' );
	    mi7.setIcon( new ImageIcon( getResource( "alignment.png" ) ) );
	    mi7.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 		        	  
	          // Same alignment toggle as the toolbar button: center_bool decides between showing
	          // the dialog with a crosshair cursor and hiding it with the default cursor, and the
	          // image dialog is shown in both cases.
	          if ( pattern_panel.center_bool ) 
			  { 
				  alignment_dialog.setVisible( false ); 		 
			      pattern_panel.setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) ); 
			      pattern_panel.center_bool = false;  
			  }
			  else 
			  { 
				  alignment_dialog.setVisible( true );
		          pattern_panel.setCursor (Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) );
		          pattern_panel.center_bool = true;
			  } 		  
			  image_dialog.setVisible( true );
			  pattern_panel.repaint();
	        }
	      });
	    menu.add( mi7 );
	    
	    JMenuItem mi9 = new JMenuItem("Resize and rotate EDP");
	    mi9.setMnemonic( 'r' );
	    mi9.setIcon( new ImageIcon( getResource( "img_op.png" ) ) ); 
	    mi9.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 		       
	          image_dialog.setVisible( true );
	          pattern_panel.repaint();
	        }
	      });
	    menu.add( mi9 );

	    menu.addSeparator();
	    
	    JMenuItem mi11 = new JMenuItem("Caliper on scale bar");
	    mi11.setMnemonic( 'm' );
	    mi11.setIcon( new ImageIcon( getResource( "caliper.png" ) ) );
	    mi11.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 		       
	    	   gmarker_dialog.setVisible( true );  
	    	   pattern_panel.repaint();
	        }
	      });
	    menu.add( mi11 );
	    
	    JMenuItem mi13 = new JMenuItem("Find [uvw]");
	    mi13.setMnemonic( 'f' );
	    mi13.setIcon( new ImageIcon( getResource( "find_uvw.png" ) ) );
	    mi13.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 
	          zone_axis_dialog.setVisible( true );	          
	        }
	      });
	    menu.add( mi13 );
	    
	    return menu;

	 }
	
	/**
	 * Items here open the microscope, zoom, weak-spot and Miller-Bravais dialogs, or switch the
	 * diffraction theory.
	 */
	protected JMenu simulation_menu() 
	{
	    JMenu menu = new JMenu( "Simulation" );    

	    JMenuItem mi1 = new JMenuItem("Diffraction theory");
	    mi1.setMnemonic('d');
	    mi1.setIcon( new ImageIcon( getResource( "theory.png" ) ) );
	    mi1.setToolTipText("Switch between kinematical | dynamical diffraction theory");
	    mi1.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 
				// Same switch as the toolbar theory button, except that the FOLZ box is only
				// disabled here; it is unticked together with the other boxes below, so both paths
				// end in the same state.
				if ( core.pattern_panel.prime.theory_no == 1)
				{
			        calculate_dialog.theoryJLB.setText ("Dynamical diffraction theory");
			        core.pattern_panel.prime.theory_no = 2; //dynamical theory
			        calculate_dialog.folzJCB.setEnabled (false);
			        core.blochw.eigen_bool = true;
				}
				else
				{     
					calculate_dialog.theoryJLB.setText ("Kinematical diffraction theory");
					core.pattern_panel.prime.theory_no = 1; //kinematical theory
					calculate_dialog.folzJCB.setEnabled (true);               		            	         
		        }
				//clean all simulation
				core.pattern_panel.clean_simulation();
				    
				// Every display checkbox is cleared after the simulation is wiped, exactly as in
				// the toolbar version; keep the two lists identical.
				calculate_dialog.folzJCB.setSelected( false );
				calculate_dialog.indexJCB.setSelected( false );
				calculate_dialog.zoneaxisJCB.setSelected( false );
				calculate_dialog.intensityJCB.setSelected( false );
				calculate_dialog.labelJCB.setSelected( false );
				calculate_dialog.baseJCB.setSelected( false );
				calculate_dialog.laueJCB.setSelected( false );
						    
				repaint();
	        }
	      });
	    menu.add( mi1 );
	    
	    menu.addSeparator();

	    JMenuItem mi5 = new JMenuItem("Microscope HT");
	    mi5.setMnemonic('m');
	    mi5.setIcon( new ImageIcon( getResource("microscope.png" ) ) );
	    mi5.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        {
	        	prime1_dialog.setVisible( true );
	            repaint();       
	        }
	      });
	    menu.add( mi5 );
	    
	    JMenuItem mi8 = new JMenuItem("Resolution circle");
	    mi8.setMnemonic('r');
	    mi8.setIcon( new ImageIcon( getResource( "reciprocal_limit.png" ) ) );  
	    mi8.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        {
	        	// Like Microscope HT above, this opens the same prime1 dialog; the two items are
	        	// separate entries into one window.
	        	prime1_dialog.setVisible( true );
	            repaint();        
	        }
	      });
	    menu.add( mi8 );
	  
	    menu.addSeparator();
	    
	    JMenuItem mi9 = new JMenuItem("Pattern zoom");
	    mi9.setMnemonic('z');
	    mi9.setIcon( new ImageIcon( getResource( "zoom.png" ) ) );  
	    mi9.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        {
	        	prime2_dialog.setVisible( true );
	            repaint(); 
	        }
	      });
	    menu.add( mi9 );
	    
	    JMenuItem mi11 = new JMenuItem("Intensity scale");
	    mi11.setMnemonic('s');
	    mi11.setIcon( new ImageIcon( getResource("scale.png" ) ) );
	    mi11.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        {
	        	// Like Pattern zoom above, this opens the same prime2 dialog.
	        	prime2_dialog.setVisible( true );
	            repaint();        
	        }
	      });
	    menu.add( mi11 );
	    
	    menu.addSeparator();
	    
	    JMenuItem mi14 = new JMenuItem("Boost weak intensities");
	    mi14.setMnemonic('l');
	    mi14.setIcon( new ImageIcon( getResource("weakspot.png") ) );
	    mi14.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 	        	  	          
	          weakspot_dialog.setVisible( true );
	          repaint();
	        }
	      });
	    menu.add( mi14 );
	    
	    log_scale = new JMenuItem("Reciprocal lattice only");
	    log_scale.setMnemonic('l');
	    log_scale.setIcon( new ImageIcon( getResource("lattice.png") ) );
	    log_scale.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 	        	  	          
	          // Ticks the dialog's lattice-only box and sets the matching flag on the pattern
	          // settings, so the checkbox and the drawing start out in agreement.
	          weakspot_dialog.latticeOnlyJCB.setSelected( true );
	          weakspot_dialog.setVisible( true );
	          core.pattern_panel.prime.lattONLY =  true;		          
	          repaint();
	        }
	      });
	    menu.add( log_scale );
	    
	    
	    menu.addSeparator();
	    
	    JMenuItem mi13 = new JMenuItem("Miller-Bravais convertor");
	    mi13.setMnemonic('c');
	    mi13.setIcon( new ImageIcon( getResource( "miller_bravais.png" ) ) ); 
	    mi13.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 	       	        	
	          miller_bravais_dialog.setVisible( true );		          
		      repaint();
	        }
	      });
	    menu.add( mi13 );
	    
	    return menu;
	    
	 } 
	
	protected JMenu pattern_menu()
	{
		JMenu menu = new JMenu( "Pattern" );
		
		JMenuItem mi1 = new JMenuItem("Region of interest");
		mi1.setToolTipText ("ROI size and TIFF ppi");
	    mi1.setMnemonic('r');
	    mi1.setIcon( new ImageIcon( getResource(  "roi.png" ) ) );  
	    mi1.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 
	          size_dialog.setVisible( true );
	          size_dialog.roiJCB.setSelected( true );
	          // Shows the size dialog, ticks its ROI box and sets the panel's ROI flag, the same
	          // steps as the toolbar ROI button.
	          pattern_panel.roiBool = true;
	          pattern_panel.repaint();        
	        }
	      });
	    menu.add( mi1 ); 
	    
	    menu.addSeparator();
	    
		JMenuItem mi4 = new JMenuItem("Indices tool");
	    mi4.setMnemonic('l');
	    mi4.setIcon( new ImageIcon( getResource(  "index.png" ) ) );
	    mi4.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 
	    	  label_indices_dialog.setVisible( true );
				   
	        }
	      });
	    menu.add( mi4 );
	    
	    JMenuItem mi11 = new JMenuItem("Zone axis tool");
	    mi11.setMnemonic('l');
	    mi11.setIcon( new ImageIcon( getResource(  "zoneaxis.png" ) ) );
	    mi11.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 	        	  
	        	label_zoneaxis_dialog.setVisible( true );
				   
	        }
	      });
	    menu.add( mi11 );
	    
	    JMenuItem mi15 = new JMenuItem("Label tool");
	    mi15.setMnemonic('l');
	    mi15.setIcon( new ImageIcon( getResource(  "label.png" ) ) );
	    mi15.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 	        	  	          
	        	label_letter_dialog.setVisible( true );
				   
	        }
	      });
	    menu.add( mi15 );
	    
	    JMenuItem mi16 = new JMenuItem("Annotation tool");
	    mi16.setToolTipText("Theory, HT, file name, thickness and tilt on the pattern");
	    mi16.setIcon( new ImageIcon( getResource(  "label.png" ) ) );
	    mi16.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 	        	  	          
	        	// Opens the annotation dialog, which was built on the pattern panel and was also
	        	// handed to the calculate dialog.
	        	annexation_dialog.setVisible( true );
	        }
	      });
	    menu.add( mi16 );
	    
	    menu.addSeparator();

	    JMenuItem mi17 = new JMenuItem("Save diffraction pattern");
	    mi17.setMnemonic('v');
	    mi17.setIcon( new ImageIcon( getResource( "save_diff.png") ) );
	    mi17.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 	        	
	        	save_diff();
	        }
	      });
	    menu.add( mi17 );

		return menu;
	} 
	
	protected JMenu table_menu() 
	{
	    JMenu menu = new JMenu( "Table" );    
	    
	    JMenuItem mi3 = new JMenuItem("Elemental Periodic Table");
	    mi3.setIcon( new ImageIcon( getResource( "ptable.png" ) ) );
	    mi3.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 	          
	          // A new periodic-table window is created on every click, while the space-group and
	          // ITA dialogs below are built once and reused.
	          new jecp_ptable( saed_gui.this );
	         
	        }
	      });
	    menu.add( mi3 );
	    
	    JMenuItem mi7 = new JMenuItem("Space Group Table");
	    mi7.setIcon( new ImageIcon( getResource( "spgr.png" ) ) );
	    mi7.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 	        	    
	        	spgrD.setVisible( true );
	         
	        }
	      });
	    menu.add( mi7 );
	    
	    JMenuItem mi11 = new JMenuItem("Non-conventional setting");
	    mi11.setIcon( new ImageIcon( getResource( "spgr_ita.png" ) ) );
	    mi11.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        { 	        	    
	        	itaD.setVisible( true );
	         
	        }
	      });
	    menu.add( mi11 );
	    
	    return menu;
	    
	 }
			 
	 protected JMenu option_menu() 
	 {
	    JMenu menu = new JMenu( "Auxiliary" );
	    	           	   	    	    
	    JMenuItem mi2 = new JMenuItem("Window size");
	    mi2.setMnemonic('d');
	    mi2.setIcon( new ImageIcon( getResource(  "size.png" ) ) );
	    mi2.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        {
	            display_size_dialog.setVisible( true );	
	            repaint();	           
	        }
	      });
	    menu.add( mi2 );    
	         
	    menu.addSeparator();
	    
	    JMenu jm1 = new JMenu("Look and feel");
	    jm1.setMnemonic( 'l' );
	    jm1.setIcon( new ImageIcon( getResource(  "look_feel.png" ) ) );
	    
	    // The radio items map to installed look-and-feel indices 0, 1 and 3, and which look each
	    // index gives depends on the runtime. Metal starts selected to match the set_look_feel(0)
	    // call in the constructor.
	    JRadioButtonMenuItem jr1 = new JRadioButtonMenuItem("Metal", true);
	    jr1.addItemListener(new ItemListener() 
	    {    	      
	      public void itemStateChanged(ItemEvent evt)
	       { 
	    	      // Only SELECTED events act, so the deselection event of the previous radio item
	    	      // in the group does not trigger a second switch.
	    	      if ( evt.getStateChange() == ItemEvent.SELECTED ) 
	    	    	  set_look_feel(0);    	         	  	         	      
	        }
	     });
	    jm1.add(jr1);
	    
	    JRadioButtonMenuItem jr3 = new JRadioButtonMenuItem("Nimbus");
	    jr3.addItemListener(new ItemListener() 
	    {    	      
	       public void itemStateChanged(ItemEvent evt)
	       { 
	    	   if ( evt.getStateChange() == ItemEvent.SELECTED ) 
	    		   set_look_feel(1);   	   
	        }
	      });
	    jm1.add(jr3);
	    
	    JRadioButtonMenuItem jr5 = new JRadioButtonMenuItem("Navtive");
	    jr5.addItemListener(new ItemListener() 
	    {    	      
	       public void itemStateChanged(ItemEvent evt)
	        { 
	    	      if ( evt.getStateChange() == ItemEvent.SELECTED ) 
	    	    	  set_look_feel(3);
	         }
	      });
	    jm1.add(jr5);
	    // The button group lets only one look-and-feel item be selected at a time.
	    ButtonGroup group1 = new ButtonGroup();
		group1.add(jr1);group1.add(jr3);group1.add(jr5);
	    
	    menu.add(jm1);
	        
	    itemTB = new JMenuItem("Hide the toolbar");
	    itemTB.setMnemonic('h');
	    itemTB.setIcon( new ImageIcon( getResource(  "toolbar.png" ) ) );
	    itemTB.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        {
	        	// Hiding the toolbar shrinks the frame by 40 pixels: with a length of 800 the
	        	// height goes from 900 to 860, and showing it again restores 900.
	        	if ( toolbar.isVisible() == true) 
	        	{
	        		toolbar.setVisible( false );	        		
	        		setSize(length, length + 100 - 40 );
	        		itemTB.setText ("Show the toolbar");
	        		repaint();
	        	}
	        	else
	        	{
	        		toolbar.setVisible( true );
	        		setSize(length, length + 100);
	        		itemTB.setText ("Hide the toolbar");
	        		repaint();
	        	}                        
	        }
	      });
	    menu.add( itemTB );
	    	    	    	    	    
	    return menu;
	    
	 } 
	
	protected JMenu help_menu() 
	{
	    JMenu menu = new JMenu( "Help" );
	    
	    JMenuItem mi1 = new JMenuItem("Current drive, SN");
	    mi1.setIcon( new ImageIcon( getResource( "hdd.png" ) ) );
	    mi1.setMnemonic('c');
	    mi1.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        {
	        	// Opens the licence dialog, the same one the toolbar drive button shows.
	        	licence.setVisible( true );     	                    
	        }
	      });
	    menu.add( mi1 );
	    
	    menu.addSeparator();
	    
	    JMenuItem mi13 = new JMenuItem("Version");
	    mi13.setIcon( new ImageIcon( getResource( "version.png" ) ) );
	    mi13.setMnemonic('l');
	    mi13.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        {  
	        	// A new about dialog is created on each click, with the frame as its owner.
	        	new AboutDialog( saed_gui.this ); // the SAED about box (versionDialog is SAKI's)
	        }
	      });
	    menu.add( mi13 );
	    	                  
	    JMenuItem mi15 = new JMenuItem( "Check for update" );
	    mi15.setToolTipText("using Google Chrome or Microsoft Edge");
	    mi15.setIcon( new ImageIcon( getResource( "update.png") ) ); 
	    mi15.setMnemonic('c');
	    mi15.addActionListener (new ActionListener()
	      {  
	        public void actionPerformed (ActionEvent e)
	        {
	        	  
				  // Desktop.browse opens the address in the system's default browser; I/O and URI
				  // syntax errors are only printed as stack traces.
				  Desktop desktop = Desktop.getDesktop();
			
				  try
				  {
					   desktop.browse( new URI( "https://saed-software.example" ) );
				  } 
				  catch (IOException e1)
				  {
					e1.printStackTrace();
				} catch (URISyntaxException e2) 
				{
					e2.printStackTrace();
				}           
	        }
	      });
	    menu.add( mi15 );
	        
	    return menu;

	 } // end of help_menu
	 
	 protected JMenuBar createMenuBar()
	    {
	        // The order of these add calls sets the left-to-right order of the menus in the bar.
	        JMenuBar mb = new JMenuBar();
	        
	        mb.add( phase_menu() );
	        mb.add( edp_menu() );
	        mb.add( simulation_menu() );
	        mb.add( pattern_menu() );	        
	        mb.add( option_menu() );
	        mb.add( table_menu() );	        
	        mb.add( help_menu() );	        

	        return mb;

	    } // end of createMenuBar
	 
	 protected void unavailableDialog () 
	   { 
	     // A modal information box owned by the frame.
	     JOptionPane.showMessageDialog(this, "not included in this version", 
	     "info", JOptionPane.INFORMATION_MESSAGE); 
	   }
	 
	 protected void lockedDialog () 
	   { 
	     // A modal information box; its text tells the user the feature is locked and to use the
	     // data files with a code number.
	     JOptionPane.showMessageDialog(this, "LOCKED !!!\nPlease purchase the licence from Examplesoft Software.\nTo evaluate the program, use the data files with code number.", 
	     "SAED Info: LOCKED", JOptionPane.INFORMATION_MESSAGE); 
	   }
	 
	 protected void keyDialog () 
	   { 
	     // A modal information box shown for a wrong key, with the same advice about the data
	     // files.
	     JOptionPane.showMessageDialog(this, "Nice try ... Sorry, wrong key !\nPlease purchase the licence from Examplesoft Software.\nTo evaluate the program, use the data files with code number.", 
	     "SAED Info: KEY", JOptionPane.INFORMATION_MESSAGE); 
	   }
	 
	 protected void historyDialog () 
	 { 
		   // JOptionPane renders a message that starts with html tags as HTML, which gives the
		   // heading size and line breaks used here.
		   JOptionPane.showMessageDialog(this, 
			"<html><Center><Font Size = 6>Version history</Font></Center><br>"
			+"<Font Size = 4>"
			+"<p><p>Software current available for simulation of electron diffraction is mostly"
			+"<br>designed for a single phase only. For advanced simulation and analysis of"
			+"<br>electron diffraction patterns, the functionalities in such a software is not enough,"
			+"<br>for examples, in the analyses of twining, coexisted multiple phases with"
			+"<br>fixed orientation. In addition, a practical task in electron diffraction"
			+"<br>analysis is to find the zone axis of the diffraction pattern and indexing."
			+"<br>With the motivation to fulfill the need, we have developed SAED."
			+"<p><p>Version 1, JECP/ED: Journal of Applied Crystallography, 36 (2003) 956"
			+"<p>Verison 2, SAED2s: "
			+" Proceedings of Microscopy & Microanalysis, 18 S2 (2012) 1262"
			+"<p><p>The current version is SAED3e. The software is completely reshaped to improve "
			+"<br>its user-friendliness. New functions, e.g. dynamical diffraction theory "
			+"<br>in simulaiton and image processing (e.g., resizing/rotation and shift/center "
			+"<br>are included."
			+"<Font></html>", 
		   "Instruction...", JOptionPane.INFORMATION_MESSAGE);
	    repaint();
	 }
	 
	 public void open_sesame ( saed_user u ){
			 // The result of the licence check picks which mode code the core receives, and on a
			 // valid licence the last toolbar button also gets the licensed icon and tooltip.
			 if (u.IsValidLicense( this.getSerialVersionUID() )){
				 btn15.setIcon(new ImageIcon( saed_gui.class.getResource( "mode_licensed.png" ) ) );
				 btn15.setToolTipText("licensed");
				 core.setMode( 59418 );
			 } else{
				 core.setMode( 18598 );
			 }
			 // The frame becomes visible only here, after the core's mode has been set, so the
			 // user never sees the window before that choice is made.
			 this.setVisible( true );
		 }
	 	
	public static void main(String[] args) {		    		
			// The user object is built from the key file name before the frame, and open_sesame
			// then runs its check on the finished frame.
			saed_user u = new saed_user ("SAED6.license.key") ;
			new saed_gui().open_sesame(u);			
	}	
}	 // end of SAEDgui
