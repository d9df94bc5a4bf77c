/*
 * Builds and runs the main application window for plotting stereographic projections of two
 * crystal phases on a Wulff net. The constructor creates one shared display pane and a set of
 * setting dialogs that operate on it, then builds a toolbar and a menu bar whose actions mostly
 * just show those dialogs. Phase data come from built-in default structures or from text files
 * parsed by setCS, and the result goes to the operate dialog, the reflection list and the net's
 * file name fields. An operation mode string, set by main after a license check, decides whether
 * the load actions run and whether exit asks for confirmation.
 */
package xzli.project.stereogram;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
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

import xzli.jecp.Atom;
import xzli.jecp.PeriodicTable;
import xzli.jecp.file_filter;
import xzli.jecp.itaDialog;
import xzli.jecp.new_data_dialog;
import xzli.jecp.ptable.jecp_ptable;
import xzli.project.AngleReflexionDialog;
import xzli.project.AngleZoneAxisDialog;
import xzli.project.CrystalStructure;
import xzli.project.Drive_sn;
import xzli.project.License_user;
import xzli.project.PlaneNormalDialog;
import xzli.project.spgrDialog;

/**
 * Main frame that owns every dialog and the display pane; the dialogs hold references back to it
 * and to each other, so their construction order matters.
 */
public class StereogramGUI extends JFrame
{	private static final long serialVersionUID = 910201521;
	/**
	 * Kept as a field, not a local, so that its own listener can switch its text between "Hide the
	 * toolbar" and "Show the toolbar".
	 */
	JMenuItem itemOp;
	//-----dialog & sub-panel & buttons------------
	protected JMenuBar menuBar;
	protected JToolBar toolbar;
	protected WulffNetDialog netDialog;//the dialog for Wulff net grid and display orientation.
	protected PoleSettingDialog poleDialog;//the dialog for defining pole range.
	protected HolderSettingDialog holderDialog;//the dialog for the information of TEM holder.
	protected WavelengthSettingDialog wavelengthDialog;//the dialog for TEM microscope and photon wavelength
	/**
	 * Single pane shared by the net, size and operate dialogs and by the save and colour actions;
	 * its net object holds the colours and the loaded file names.
	 */
	protected WulffNetDisplayPane displayPanel;
	protected StereogramOperateDialog operateDialog;//the panel for lattice and labels setting.
	protected displaySizeDialog display_size_dialog;//the dialog for window size setting
	protected spica_size_dialog size_dialog;//the dialog for region of interest and ppi
	protected HexagonalSystemDialog hexagonalsystemDialog;	
	protected PlaneNormalDialog planenormalDialog;
	protected AngleReflexionDialog reflexionDialog;
	protected AngleZoneAxisDialog zoneaxisDialog;
	protected ReflectionListDialog reflectionlistDialog;
	protected PoleListDialog listDialog;
	/**
	 * Dialog shown by both the hdd toolbar button and the Help "Current Drive" item.
	 */
	Drive_sn licence;
	PeriodicTable ptable;
	spgrDialog spgrD;
    itaDialog itaD;
    /**
     * Holds the token after "[code]" from the most recent file parsed by setCS; each parse
     * overwrites it.
     */
    String mycode;
	/******************Variable***************************/
	protected String operationMode;
	/**
	 * Applies the k-th installed look and feel, by its position in UIManager's list, and refreshes
	 * the whole component tree of frame. Any exception from setting or refreshing is swallowed, so
	 * a failed switch leaves the previous look in place.
	 */
	private void look_and_feel (int k,Component frame) {
		String  name = javax.swing.UIManager.getInstalledLookAndFeels()[k].getClassName();
	       try { UIManager.setLookAndFeel(name); SwingUtilities.updateComponentTreeUI(frame);}	        
	        catch (Exception e) {}		        
	}
	/**
	 * Switches every window this frame owns to look-and-feel index k, one call per component, so a
	 * dialog added later must also be added here or it keeps the old look.
	 */
	private void set_look_feel (int k) {
		this.look_and_feel(k, this);
        this.look_and_feel(k, netDialog);
        this.look_and_feel(k, poleDialog);
        this.look_and_feel(k, holderDialog);
        this.look_and_feel(k, wavelengthDialog);
        this.look_and_feel(k, operateDialog);
        this.look_and_feel(k, display_size_dialog);
        this.look_and_feel(k, size_dialog);
        this.look_and_feel(k, hexagonalsystemDialog);
        this.look_and_feel(k, planenormalDialog);
        this.look_and_feel(k, reflexionDialog);
        this.look_and_feel(k, zoneaxisDialog);
        this.look_and_feel(k, reflectionlistDialog);
        this.look_and_feel(k, listDialog);
        this.look_and_feel(k, spgrD);
        this.look_and_feel(k, itaD);
        this.look_and_feel(k, licence);
}
	//-----Constructor-----------
	public StereogramGUI()
	{ super("Stereographic Projection for Interactive Crystallographic Analysis");
	  this.set_look_feel(0);
	  // Two icon sizes are given so the platform can pick the one that best fits the title bar or
	  // task switcher.
	  Image icon48 = new ImageIcon(this.getResource("spica.png")).getImage();
	  Image icon40 = new ImageIcon(this.getResource("spica40x40.png")).getImage();
	  ArrayList<Image> images = new ArrayList<Image>();
      images.add(icon48);
      images.add(icon40);
      this.setIconImages(images);
	  this.menuBar = this.createMenuBar();
	  this.setJMenuBar(menuBar);
	  displayPanel = new WulffNetDisplayPane(); //wulff net and stereogram plot pane
	  this.netDialog = new WulffNetDialog(this, displayPanel);//control panal for wulff net and stereogram orientation
	  this.size_dialog = new spica_size_dialog(this, displayPanel);//control panel for region of interest and ppi
	  this.display_size_dialog = new displaySizeDialog(this, displayPanel);//control panel for window size
	  this.poleDialog = new PoleSettingDialog(this);//panel for pole range setting
	  this.holderDialog = new HolderSettingDialog(this);//panel for TEM holder
	  this.wavelengthDialog = new WavelengthSettingDialog(this);//panel for TEM microscope and radiation wavelength
	  // Central dialog for lattice parameters and status; it also receives the operation mode
	  // through setOperationMode.
	  this.operateDialog = new StereogramOperateDialog(this, displayPanel, poleDialog, holderDialog, wavelengthDialog);//control panel for unit cell parameters and status
	  this.listDialog = new PoleListDialog(this, operateDialog);
	  this.planenormalDialog = new PlaneNormalDialog(this, operateDialog);
	  this.reflexionDialog = new AngleReflexionDialog(this, operateDialog);
	  this.zoneaxisDialog = new AngleZoneAxisDialog(this, operateDialog);
	  this.hexagonalsystemDialog = new HexagonalSystemDialog(this);
	  this.reflectionlistDialog = new ReflectionListDialog(this); 
	  this.licence = new Drive_sn(this);
	  this.ptable = new PeriodicTable();
	  this.spgrD = new spgrDialog(this);
      this.itaD = new itaDialog(this);
      // Must run after reflectionlistDialog exists, since it hands the default phases to that
      // dialog.
      this.set_phase();	  
	  // Starts as an empty string, so until main calls setOperationMode both load actions show the
	  // demo message and exit closes without asking.
	  operationMode = new String();
	  JPanel mainPanel = new JPanel();
	  mainPanel.setLayout(new BorderLayout()); 
	  this.toolbar = this.createToolBar();
	  mainPanel.add(toolbar, BorderLayout.NORTH);
	  mainPanel.add(this.displayPanel, BorderLayout.CENTER);
	  this.getContentPane().add(mainPanel);
	  // Height is the configured length plus 100 pixels, leaving room for the menu bar and
	  // toolbar; a length of 800 gives an 800 by 900 frame.
	  this.setSize(display_size_dialog.length, display_size_dialog.length+100);
	  this.setLocationRelativeTo(null);	  
	  this.setVisible(true);
	  // The default close is disabled so that the window listener below routes every close through
	  // exit(), and its confirmation, instead.
	  this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	  this.addWindowListener(new WindowAdapter() {
		  @Override public void windowClosing(WindowEvent we) {  exit(); }});
}
	/**
	 * Confirms and ends the program: showOptionDialog returns 0 for Yes, 1 for No and -1 when the
	 * dialog is closed, and only 0 disposes the frame and calls System.exit.
	 */
	private void exit() {
		int option=0;;
		// Only the registered mode asks; in any other mode option keeps its initial 0, so the
		// program exits at once.
		if( operationMode.equals("registered"))
		    option =JOptionPane.showOptionDialog(null,
		                    "Really Exit ?", "Exit Confirmation", JOptionPane.YES_NO_OPTION,
		                    JOptionPane.QUESTION_MESSAGE, null, null, null);		                    
		  // On No or a closed dialog the frame stays open and is just repainted.
		  if (option == 0) 
		  {	dispose();
			System.out.println("============SPICA==========");
			System.out.println("Stereographic Projection for Interactive Crystallographic Analysis");
			System.out.println("By Dr. A. Sample");
			System.out.println("Example Labs computer software");
			System.out.println("===========Have a nice day !==========");
			System.out.println("");
			System.out.println("");
			System.exit(0);
			}  
	      else repaint();
	}
	/**
	 * Resolves filename against this class's package on the classpath; a missing resource gives
	 * null, which ImageIcon cannot load.
	 */
	private URL getResource(String filename){
	      return StereogramGUI.class.getResource(filename);
	  }
//setup toolbar
	  protected JToolBar createToolBar(){	 
		  // Builds the toolbar whose buttons mirror menu items: each listener either opens a new
		  // dialog, shows an existing one, or calls a method on the display pane's net.
		  JToolBar toolbar =new JToolBar();
		  toolbar.setAlignmentX(Component.LEFT_ALIGNMENT);
	      JButton button1 = new JButton(new ImageIcon(this.getResource("new.png")));
	      button1.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                     // A new template dialog is built on every click rather than reused.
	                     new new_data_dialog(StereogramGUI.this);          }});
	      button1.setToolTipText("Crystal file template");  
	      toolbar.add(button1);
	      JButton button2 = new JButton(new ImageIcon(this.getResource("load_phase1.png")));
	      button2.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                	
	                // Loading a file is allowed only in registered mode; any other mode, including
	                // the initial empty string, shows the demo notice.
	                if  (operationMode.equals("registered"))load_phase(1);
	                else demoDialog();
	                }
	                });
	      button2.setToolTipText("Load the data file of phase 1");
	      toolbar.add(button2);
	      JButton button3 = new JButton(new ImageIcon(this.getResource("load_phase2.png")));
	      button3.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                	// Same gate as phase 1, passing 2 so the file goes into the second phase
	                	// slot.
	                	if  (operationMode.equals("registered"))load_phase(2);
		                else demoDialog();                }	              
	                });
	      button3.setToolTipText("Load the data file of phase 2");
	      toolbar.add(button3);
	      JButton button4 = new JButton(new ImageIcon(this.getResource("pole_range.png")));
	      button4.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                 poleDialog.setVisible(true);         }});
	      button4.setToolTipText("Setup the pole rang");  
	      toolbar.add(button4);
	      JButton button5 = new JButton(new ImageIcon(this.getResource("editor.png")));
	      button5.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                listDialog.setVisible(true);
	                StereogramGUI.this.repaint();   }});
	      button5.setToolTipText("Pole list editor");  
	      toolbar.add(button5);
	      JButton button6 = new JButton(new ImageIcon(this.getResource("wulff.png")));
	      button6.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                 // The grid and the orientation buttons both open the same netDialog, which
	                 // holds both sets of controls.
	                 netDialog.setVisible(true);         }});
	      button6.setToolTipText("Wulff net grid & orientation");  
	      toolbar.add(button6);
	      JButton button7 = new JButton(new ImageIcon(this.getResource("rotation.png")));
	      button7.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                 netDialog.setVisible(true);         }});
	      button7.setToolTipText("Stereogram orientation");  
	      toolbar.add(button7);
	      JButton buttonza= new JButton(new ImageIcon(this.getResource("uvw_angle.png")));
	      buttonza.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                zoneaxisDialog.setVisible(true);         }});
	      buttonza.setToolTipText("Angle between zone axes");  
	      toolbar.add(buttonza);
	      JButton buttonrn= new JButton(new ImageIcon(this.getResource("hkl_angle.png")));
	      buttonrn.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                reflexionDialog.setVisible(true);         }});
	      buttonrn.setToolTipText("Angle between plane normals");  
	      toolbar.add(buttonrn);
	      JButton buttonrl= new JButton(new ImageIcon(this.getResource("hkl_list.png")));
	      buttonrl.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                reflectionlistDialog.setVisible(true);         }});
	      buttonrl.setToolTipText("Reflection (hkl) list");  
	      toolbar.add(buttonrl);
	      JButton button8 = new JButton(new ImageIcon(this.getResource("miller_bravais.png")));
	      button8.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                hexagonalsystemDialog.setVisible(true);  }});
	      button8.setToolTipText("Hexagonal system index notation");  
	      toolbar.add(button8);
	      JButton buttonroi = new JButton(new ImageIcon(this.getResource("roi.png")));
	      buttonroi.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                	size_dialog.setVisible(true);         }});
	      buttonroi.setToolTipText("Region of interest (ROI) and TIFF ppi");  
	      toolbar.add(buttonroi);	      
	      JButton buttonSave = new JButton(new ImageIcon(this.getResource("save_display.png")));
	      buttonSave.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                // Saving is done by the net object of the display pane, which handles the
	                // choice of file and format itself.
	                StereogramGUI.this.displayPanel.net.save_display();  }});
	      buttonSave.setToolTipText("Save the display");  
	      toolbar.add(buttonSave);
	      JButton buttonx = new JButton(new ImageIcon(this.getResource("hdd.png")));
	      buttonx.addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                licence.setVisible(true);  }});
	      buttonx.setToolTipText("Current drive/Serial number"); 	 
	      toolbar.add(buttonx);
	      return toolbar;}
	/**
	 * Returns the class's serialVersionUID constant, which main passes to the license check.
	 */
	public long getSerialVersionUID() {
 		return serialVersionUID;
 	} 
	/**
	 * Stores the mode here and forwards it to the operate dialog so both agree; "registered" is
	 * the only value compared against in this class.
	 */
	public void setOperationMode(String mode)  {
		operationMode=mode;
		operateDialog.setOperationMode(mode); 	   }
//------------------------------Main menu bar--------------------------------------
	 protected JMenuBar createMenuBar(){
		// Builds all menus; each item sets an icon, a mnemonic and a listener that mostly shows
		// one of the dialogs created in the constructor.
		JMenuBar menuBar = new JMenuBar();		 
		/************************File menu*******************************/
		JMenu menuFile = new JMenu("File");
		JMenuItem itemNew = new JMenuItem("New ");
	    itemNew.setIcon(new ImageIcon(this.getResource("new.png")));
		itemNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	new new_data_dialog(StereogramGUI.this);  
           }
       });
		menuFile.add(itemNew);
		menuFile.addSeparator();
		JMenuItem itemDefault = new JMenuItem("Default ");
		// Unlike the other icons this one is read as a file path relative to the working
		// directory, not through getResource.
		itemDefault.setIcon(new ImageIcon("default.png"));
		itemDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        	// Restores the built-in pair of phases: phase 1 is a primitive tetragonal cell, space
        	// group 123, with two Pt and one Fe site; phase 2 is a face-centred cubic cell, space
        	// group 225, with Mg and O sites.
        	CrystalStructure cs = new CrystalStructure(3.853, 3.853, 3.713,
        			   90, 90, 90, "P"); cs.setSpGrN(123);
        	cs.addAtom(new Atom("Pt", 78,    0.0,  0.0, 0.0, 1.0));      		
        	cs.addAtom(new Atom("Pt", 78,    0.5,  0.5, 0.0, 1.0));
        	cs.addAtom(new Atom("Fe", 26,    0.5,    0.0,   0.5, 1.0));        	
        	// Slot 1 in the operate dialog receives phase 1; slot 2 below receives phase 2.
        	operateDialog.setLatticeParameters(1, cs);  
        	CrystalStructure cs2 = new CrystalStructure(4.217,4.217, 4.217, 
     			   90, 90, 90, "F"); cs2.setSpGrN(225);
  	        cs2.addAtom(new Atom("Mg", 12,    0.0,  0.0, 0.0, 1));
  	        cs2.addAtom(new Atom("O", 8,    0.5,  0.0, 0.0, 1));
            operateDialog.setLatticeParameters(2, cs2);
            }             }      ); 
		menuFile.add(itemDefault);
		JMenu menuLoad = new JMenu("Load ");
		menuLoad.setMnemonic('l');
		menuLoad.setIcon(new ImageIcon(this.getResource("load.png")));
	    JMenuItem itemPhase1 = new JMenuItem("Phase1 ");
	    itemPhase1.setIcon(new ImageIcon(this.getResource("load_phase1.png")));
	    JMenuItem itemPhase2 = new JMenuItem("Phase2 ");
	    itemPhase2.setIcon(new ImageIcon(this.getResource("load_phase2.png")));
	    itemPhase1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {	
            	// Same registered-only gate as the toolbar load buttons.
            	if  (operationMode.equals("registered"))load_phase(1);
            	else demoDialog();     }});
	    itemPhase2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if  (operationMode.equals("registered"))load_phase(2);
            	else demoDialog();      
            	 }});
	    menuLoad.add(itemPhase1);menuLoad.add(itemPhase2);
		menuFile.add(menuLoad);
		menuFile.addSeparator();
		JMenuItem itemSave =new JMenuItem("Save the display");
		itemSave.setToolTipText("Save the display in JPG or PNG or TIFF format");
		itemSave.setMnemonic('s');
		itemSave.setIcon(new ImageIcon(this.getResource("save_display.png")));
	    itemSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	StereogramGUI.this.displayPanel.net.save_display();            }
        });
	    menuFile.add(itemSave);
	    menuFile.addSeparator();
		JMenuItem itemExit = new JMenuItem("Exit");
		itemExit.setIcon(new ImageIcon(this.getResource("exit.png")));
		itemExit.setMnemonic('x');
		itemExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
             exit();  }});
		menuFile.add(itemExit); 
		// The File menu is added here and again at the end of the method; Container.add moves an
		// already added child instead of duplicating it.
		menuBar.add(menuFile);
/************************Stereogram menu*******************************/
		JMenu menuStereogram = new JMenu("Stereogram");
		JMenuItem itemPoles = new JMenuItem("Pole range setting");
		itemPoles.setIcon(new ImageIcon(this.getResource("pole_range.png")));
		itemPoles.setMnemonic('r');
		itemPoles.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	poleDialog.setVisible(true);
           }
       });
		menuStereogram.add(itemPoles);
	    JMenuItem itemList = new JMenuItem("Pole list editor");
	    itemList.setIcon(new ImageIcon(this.getResource("editor.png")));
	    itemList.setMnemonic('l');
	    itemList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// The editor is shown first and the frame is repainted afterwards, so changes made
            	// in the editor are not reflected by this repaint.
            	listDialog.setVisible(true);
            	StereogramGUI.this.repaint();
       }});
	    menuStereogram.add(itemList);
	    menuStereogram.addSeparator();
	    JMenuItem itemWulff = new JMenuItem("Wulff net grid");
	    itemWulff.setIcon(new ImageIcon(this.getResource("wulff.png")));
	    itemWulff.setMnemonic('w');
	    itemWulff.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	netDialog.setVisible(true);}});
	    menuStereogram.add(itemWulff);
	    JMenuItem itemorientation = new JMenuItem("Stereogram orientation");
	    itemorientation.setIcon(new ImageIcon(this.getResource("rotation.png")));
	    itemorientation.setMnemonic('o');
	    itemorientation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	netDialog.setVisible(true);}});
	    menuStereogram.add(itemorientation);
	    /************************Microscope menu******************************/
		JMenu menuMicroscope=new JMenu("Microscope");
		JMenuItem itemWavelength = new JMenuItem("Wavelength");
		itemWavelength.setIcon(new ImageIcon(this.getResource("microscope.png")));
		itemWavelength.setMnemonic('w');
		itemWavelength.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	wavelengthDialog.setVisible(true); }});
		menuMicroscope.add(itemWavelength);
		JMenuItem itemHolder = new JMenuItem("TEM holder");
		itemHolder.setIcon(new ImageIcon(this.getResource("holder.png")));
		itemHolder.setMnemonic('h');
		itemHolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	holderDialog.setVisible(true);}});
		menuMicroscope.add(itemHolder);
/************************Tool menu******************************/
	  JMenu menuTool = new JMenu("Tool");
	  JMenuItem itemazaxis = new JMenuItem("Angle between zone axes");
	  itemazaxis.setIcon(new ImageIcon(this.getResource("uvw_angle.png")));
	  itemazaxis.setMnemonic('z');
	  itemazaxis.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
          	zoneaxisDialog.setVisible(true);}});
	  menuTool.add(itemazaxis);
	  JMenuItem itemnormalangle = new JMenuItem("Angle between plane normals");
	  itemnormalangle.setIcon(new ImageIcon(this.getResource("hkl_angle.png")));
	  itemnormalangle.setMnemonic('p');
	  itemnormalangle.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
          	reflexionDialog.setVisible(true);}});
	  menuTool.add(itemnormalangle);
	  JMenuItem itemhkllist = new JMenuItem("Reflection (hkl) list");
	  itemhkllist.setIcon(new ImageIcon(this.getResource("hkl_list.png")));
	  itemhkllist.setMnemonic('r');
	  itemhkllist.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
          	reflectionlistDialog.setVisible(true);}});
	  menuTool.add(itemhkllist);
	  JMenuItem itemhsystem = new JMenuItem("Hexagonal system index notation");
	  itemhsystem.setIcon(new ImageIcon(this.getResource("miller_bravais.png")));
	  itemhsystem.setMnemonic('h');
	  itemhsystem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
          	hexagonalsystemDialog.setVisible(true);}});
	  menuTool.add(itemhsystem);
	  JMenuItem itemplanenormal = new JMenuItem("Normal of a crystal plane");
	  itemplanenormal.setIcon(new ImageIcon(this.getResource("hkl_uvw.png")));
	  itemplanenormal.setMnemonic('n');
	  itemplanenormal.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
          	planenormalDialog.setVisible(true);}});
	  menuTool.add(itemplanenormal);
		/************************Preference menu******************************/
		JMenu menuPreference=new JMenu("Perference");
		JMenuItem itemROI = new JMenuItem("Region of interest");
		itemROI.setToolTipText("Define region of interest and ppi");
		itemROI.setMnemonic('r');
		itemROI.setIcon(new ImageIcon(this.getResource("roi.png")));
		// Shared listener object for the region-of-interest item; it only shows the size dialog.
		ActionListener roi= new ActionListener() { public void actionPerformed(ActionEvent e) { size_dialog.setVisible(true);
        } };
		itemROI.addActionListener(roi);
		menuPreference.add(itemROI);
        menuPreference.addSeparator();
	    JMenuItem itemwulfcolor = new JMenuItem("Wulff net color");
	    itemwulfcolor.setIcon(new ImageIcon(this.getResource("wulff.png")));
	    itemwulfcolor.setMnemonic('w');
	    itemwulfcolor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// showDialog returns null when the user cancels, and then the old colour is kept;
            	// the stereogram is still redrawn and repainted either way.
            	Color cc = Color.BLACK;
            	cc = JColorChooser.showDialog(StereogramGUI.this,
                        "Wulff net color ", cc);
            	if (cc != null) displayPanel.net.color0 = cc;
            	displayPanel.drawStereogram();
            	StereogramGUI.this.repaint();
            }});
	    menuPreference.add(itemwulfcolor);
	    // A submenu rather than an item, grouping one colour chooser per phase.
	    JMenu itemPoleColor = new JMenu("Pole color");
	    itemPoleColor.setIcon(new ImageIcon(this.getResource("pole_color.png")));
	    itemPoleColor.setMnemonic('p');
	    JMenuItem itemph1color = new JMenuItem("Phase 1");
	    itemph1color.setIcon(new ImageIcon(this.getResource("pole1_color.png")));
	    itemph1color.setMnemonic('r');
	    itemph1color.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	Color cc = Color.BLUE;
            	cc = JColorChooser.showDialog(StereogramGUI.this,
                        "Phase 1 color ", cc);
            	// color1 is the phase 1 pole colour in the net; phase 2 uses color2 below.
            	if (cc != null) displayPanel.net.color1 = cc;
            	displayPanel.drawStereogram();
            	StereogramGUI.this.repaint();}});
	    itemPoleColor.add(itemph1color);	
	    JMenuItem itemph2color = new JMenuItem("Phase 2");
	    itemph2color.setIcon(new ImageIcon(this.getResource("pole2_color.png")));
	    itemph2color.setMnemonic('b');
	    itemph2color.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	Color cc = Color.RED;
            	cc = JColorChooser.showDialog(StereogramGUI.this,
                        "Phase 2 color ", cc);	
            	if (cc != null) displayPanel.net.color2 = cc;
            	displayPanel.drawStereogram();
            	StereogramGUI.this.repaint();           }		});
	    itemPoleColor.add(itemph2color);	
	    menuPreference.add(itemPoleColor);
	    menuPreference.addSeparator();
	    JMenuItem itemlabel = new JMenuItem("Label style");
	    itemlabel.setIcon(new ImageIcon(this.getResource("fontstyle.png")));
	    itemlabel.setMnemonic('h');
	    itemlabel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// A new label dialog is built on every click, bound to the display pane whose
            	// labels it changes.
            	new LabelSettingDialog(StereogramGUI.this,displayPanel );
            }});
	    menuPreference.add(itemlabel);
	    /************************Table menu*******************************/
		JMenu menuTable =new JMenu("Table");
		JMenuItem itemptable =new JMenuItem("Periodic table of elements");
		itemptable.setIcon(new ImageIcon(this.getResource("ptable.png")));
		itemptable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// The periodic table window is also built anew on each click, unlike the space
            	// group dialogs, which are reused.
            	new jecp_ptable(StereogramGUI.this);   }});
		menuTable.add(itemptable);
		JMenuItem itemSpgr =new JMenuItem("Space group table");
		itemSpgr.setIcon(new ImageIcon(this.getResource("spgr.png")));
		itemSpgr.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	spgrD.setVisible(true);
            }         });
		menuTable.add(itemSpgr);
		JMenuItem itemIta =new JMenuItem("Non-conventional setting");
		itemIta.setIcon(new ImageIcon(this.getResource("spgr_ita.png")));
		itemIta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	itaD.setVisible(true);
           }       });
		menuTable.add(itemIta);		
		/************************Auxiliary menu******************************/
		JMenu menuAux =new JMenu("Auxiliary");
		JMenuItem itemSize =new JMenuItem("Window size");
		itemSize.setMnemonic('s');
		itemSize.setIcon(new ImageIcon(this.getResource("size.png")));
		itemSize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	display_size_dialog.setVisible(true);
            	StereogramGUI.this.repaint();
           }      });
		menuAux.add(itemSize);
   		menuAux.addSeparator();
   		itemOp = new JMenuItem("Hide the toolbar");
   		itemOp.setIcon(new ImageIcon(this.getResource("toolbar.png")));
   		itemOp.setMnemonic('h');
   		itemOp.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
              // Toggles the toolbar and shrinks or grows the frame by 20 pixels to match, so 800
              // by 900 becomes 800 by 880 when hidden and returns when shown.
              if (toolbar.isVisible()) {
            	  toolbar.setVisible(false);
            	  StereogramGUI.this.setSize(getWidth(), getHeight()-20);
            	  itemOp.setText("Show the toolbar");
             } else { toolbar.setVisible(true);
            	      StereogramGUI.this.setSize(getWidth(), getHeight()+20);
            	      itemOp.setText("Hide the toolbar");
              }
            }        });
		menuAux.add(itemOp);	
//Look and feel menu
	    JMenu menu = new JMenu("Look and feel");
        menu.setMnemonic('l');menu.setIcon(new ImageIcon(this.getResource("look_feel.png")));
        // Each radio item passes a position in UIManager's installed look-and-feel list to
        // set_look_feel; which look that index selects depends on the running platform's list.
        JRadioButtonMenuItem s1 = new JRadioButtonMenuItem("Metal", true);
        s1.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) 
					set_look_feel (0);
			}         });
		menu.add(s1);
        JRadioButtonMenuItem s2 = new JRadioButtonMenuItem("Nimbus");
        s2.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) 
					set_look_feel (1);
			}         });
		menu.add(s2);
		JRadioButtonMenuItem s4 = new JRadioButtonMenuItem("Navtive");
        s4.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) 
					set_look_feel (3);
			}         });
		menu.add(s4);
        // The button group keeps exactly one look-and-feel item selected, so selecting one fires a
        // DESELECTED event on the other, which the listeners ignore.
        ButtonGroup group = new ButtonGroup();
        group.add(s1);group.add(s2);group.add(s4);
        menuAux.add(menu);
		/************************Help menu******************************/
		JMenu menuHelp=new JMenu("Help");
		JMenuItem itemCode=new JMenuItem("Current Drive");
		itemCode.setIcon(new ImageIcon(this.getResource("hdd.png")));
		itemCode.setMnemonic('c');
		itemCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	licence.setVisible(true); }});
		menuHelp.add(itemCode);
		menuHelp.addSeparator();		
		JMenuItem itemVersion=new JMenuItem("Version");
		itemVersion.setIcon(new ImageIcon(this.getResource("version.png")));
		itemVersion.setMnemonic('v');
		itemVersion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	new spicaAbout(StereogramGUI.this);}});
		menuHelp.add(itemVersion);
						
		JMenuItem itemUpdate=new JMenuItem("Check for update");
		itemUpdate.setToolTipText("using Google Chrome or Microsoft Edge");
		itemUpdate.setIcon(new ImageIcon(this.getResource("update.png")));
		itemUpdate.setMnemonic('c');
	    itemUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Opens the update page in the system's default browser; URI syntax and I/O
            	// failures are only printed.
            	Desktop desktop = Desktop.getDesktop();
                try {desktop.browse(new URI("https://examplelabs.example"));
                } catch (IOException e1) { e1.printStackTrace();
                } catch (URISyntaxException e1) {  e1.printStackTrace();   }
        }});
	    menuHelp.add(itemUpdate);
	    // Sets the final left-to-right menu order; File is re-added first, so it stays leftmost.
	    menuBar.add(menuFile);menuBar.add(menuStereogram);menuBar.add(menuMicroscope);
	    menuBar.add(menuTool); menuBar.add(menuPreference);
	    menuBar.add(menuTable); menuBar.add(menuAux);menuBar.add(menuHelp);
		return menuBar;		
	}
	/**
	 * Hands the default phase 1 and phase 2 structures to the reflection list, using the same
	 * lattices and space groups as the Default menu item, with isotropic B set to 0.
	 */
	public void set_phase(){
		CrystalStructure cs1 = new CrystalStructure(3.853,3.853, 3.713,
            90, 90, 90, "P");
        cs1.addAtom("Pt", 0.0, 0.0, 0.0, 1);
        cs1.addAtom("Pt", 0.5, 0.5, 0.0, 1);
        cs1.addAtom("Fe",0.5,  0.0, 0.5,1);
        cs1.setSpGrN(123); cs1.setBiso(0);
     
        CrystalStructure cs2 = new CrystalStructure(4.217,4.217, 4.217,
     			   90, 90, 90, "F");
        cs2.addAtom("Mg", 0.0, 0.0, 0.0, 1);
        cs2.addAtom("O", 0.0, 0.5, 0.0, 1);
        cs2.setSpGrN(225);  cs2.setBiso(0);
        this.reflectionlistDialog.set_phase(cs1, cs2);
	}
	 /**
	  * Lets the user pick a txt or dat structure file, then parses it on a new thread and installs
	  * the result as phase 1 or phase 2; phase values other than 1 or 2 only trigger a redraw.
	  */
	 private  void load_phase(final int phase){
		 // An invisible frame is used as the chooser's parent only so the dialog carries the
		 // application icon.
		 final JFrame parentComponent = new JFrame();
		    parentComponent.setIconImage(new ImageIcon(this.getResource("spica.png")).getImage());
		    // The start folder is resolved against the process's working directory, not the
		    // location of the program.
		    final JFileChooser fc =new JFileChooser(
		           new File("../structures"));	
		String[] filters1 = new String[]{"txt","dat"};
		    fc.setFileFilter(new file_filter(filters1));
		    // Cancelling or closing the chooser returns before any thread starts.
		    if (fc.showOpenDialog(parentComponent) !=
		    JFileChooser.APPROVE_OPTION) return;		    
		    Thread thread =new Thread(){
			public void run(){			   					  
			File selectedFile = fc.getSelectedFile();
			// A file that fails to parse leaves the current phases untouched; each later setCS
			// call re-reads the file and returns a separate structure object for each receiver.
			if (setCS(selectedFile) == null) return;
		    if (phase==1) {
		    	// For phase 1 the file name, the operate dialog's slot 1 and the reflection list's
		    	// cs1 are all updated; phase 2 does the same with fname2, slot 2 and cs2.
		    	StereogramGUI.this.displayPanel.net.fname1=selectedFile.getName();
		    	StereogramGUI.this.operateDialog.setLatticeParameters(1, setCS(selectedFile));
		    	StereogramGUI.this.reflectionlistDialog.cs1 = setCS(selectedFile);
		    }
		    if (phase==2) {
		    	StereogramGUI.this.displayPanel.net.fname2=selectedFile.getName();
		    	StereogramGUI.this.operateDialog.setLatticeParameters(2, setCS(selectedFile));
		    	StereogramGUI.this.reflectionlistDialog.cs2 = setCS(selectedFile);
		    }
		    // Redraw happens after both receivers hold the new structure, so the plot uses the
		    // loaded lattice.
		    StereogramGUI.this.displayPanel.drawStereogram();
		    StereogramGUI.this.repaint();
		}};
		thread.start();
	  }
	 /**
	  * Parses a bracket-tagged structure file line by line into a CrystalStructure. The first
	  * token of each line is looked up in the header list, and its index picks the switch case;
	  * the result is null when there is no "[cell]" line or a number or token is missing or
	  * malformed.
	  */
	 private CrystalStructure setCS(File f){		 
		 CrystalStructure cs =null;
			// The index of each tag in this array is the case number used by the switch below, so
			// reordering it changes the parsing.
			String[] header = {"[code]", "[titl]", "[cell]", "[spgr]", "[natm]", "[biso]", "[note]"};
			ArrayList<String> headers = new ArrayList<String>();
			for (int i = 0; i < header.length; i++) 
				headers.add(header[i]);
			try{
			  FileReader fr = new FileReader(f);		
			  BufferedReader in = new BufferedReader(fr);		  
			  String record=new String();
			  StringTokenizer st;
			  while ((record = in.readLine()) != null) {
				    st = new StringTokenizer(record);
				    // Blank lines are skipped before a token is read from them.
				    if (!st.hasMoreTokens()) continue;
				    String s1 = st.nextToken(); //first string
				    // Reading stops at the first "[note]" line, so anything after it is never
				    // parsed.
				    if (s1.equals("[note]")) break;
				    // Unknown first tokens give index -1 and fall to default, so untagged lines
				    // are ignored.
				    switch(headers.indexOf(s1)){
					case 0: this.mycode = st.nextToken().trim(); break;
					case 1: record.substring(7);  break;
					// Expects the lattice letter and then a, b, c, alpha, beta, gamma, for example
					// "[cell] P 3.853 3.853 3.713 90 90 90"; this line creates cs, so it must come
					// before the "[spgr]", "[natm]" and "[biso]" lines that call methods on it.
					case 2: String crystalsystem = st.nextToken();
							double a = Double.parseDouble(st.nextToken()); double b = Double.parseDouble(st.nextToken());
							double c = Double.parseDouble(st.nextToken()); double alpha  = Double.parseDouble(st.nextToken());
					    	double beta  = Double.parseDouble(st.nextToken()); double gamma  = Double.parseDouble(st.nextToken());  
					    	cs = new CrystalStructure(a, b, c, alpha, beta, gamma, crystalsystem); 					   
					    	break;
					// Takes the space group number and then consumes one more token, which must be
					// present or the parse fails as a missing token.
					case 3: int spgrN = Integer.parseInt(st.nextToken());st.nextToken();
					   	    cs.setSpGrN(spgrN); break;	
					// The count on this line is followed by exactly that many atom lines read
					// directly from the file, each holding a label, atomic number, x, y, z and
					// occupancy; the label is discarded.
					case 4: int natoms = Integer.parseInt(st.nextToken());						
							for (int j = 0; j < natoms; j++) { //read atoms
							    st = new StringTokenizer(in.readLine());
							    st.nextToken(); //first string		
							    int  atnum = Integer.parseInt(st.nextToken()); double x = Double.parseDouble(st.nextToken());
							    double y = Double.parseDouble(st.nextToken());  double z = Double.parseDouble(st.nextToken());	
							    double o = Double.parseDouble(st.nextToken());
							    // The element symbol stored in the structure comes from the atomic
							    // number through the periodic table, not from the label column.
							    cs.addAtom(this.ptable.getSymbol(atnum), x,y, z, o);
							} break;
					case 5: 	cs.setBiso(Double.parseDouble(st.nextToken())); break;
					case 6: break;
					default: break;
				} 				
			    }
	    }catch(IOException err){ err.printStackTrace();
	    System.out.println("in StereogramGUI");}
	    catch(NumberFormatException | NoSuchElementException err){ err.printStackTrace(); cs = null; }
        return cs;		
	 }
	/**
	 * Shown instead of loading when the mode is not "registered"; the hidden frame only supplies
	 * the icon.
	 */
	protected void demoDialog() {
	        JFrame parent = new JFrame();
	        parent.setIconImage(new ImageIcon(this.getResource("spica.png")).getImage());
	        JOptionPane.showMessageDialog(parent,
	                "In demo mode, it is limited to default data,\n"
	                + "Please contact Example Labs for a license.", "Info", JOptionPane.INFORMATION_MESSAGE);
	    }
/************************Pop-up dialog***************************************************************/	 
	 protected void instructionDialog(){
			// Shows a fixed HTML help text in a modal message box, then repaints the frame.
			JOptionPane.showMessageDialog(null,
			"<html> " +
	    	"<center><font size = 4> Basic steps for using SPICA </font></center>" +
	    	"<br><p>0. FePt L10 and MgO FCC as default input lattices for phase 1 and phase 2."+
	    	"<br>1. Crystal lattice can be loaded from Crystal/phase and/or modified via input fields."+
	    	"<br>2. Click Calculation/Stereogram to generate stereographic projection map."+
	    	"<br>3. Click right mouse button to modify the display options."+
	    	"<br>4. Calculate hkl stereogram and select Show trace to display trace."+
	    	"<br>5. Calculate hkl stereogram and select Show Kikuchi to display Kikuchi map."+
	    	"<br>6. Load the other the same phase and calculate uvw to display zone axes."+
	    	"<br>7. Press left mouse button and drag to zoom the stereogram." +
	    	"<br>8. Hold Ctrl key down and click left mouse botton to set the viewpoint center."+
	    	"<br>9. Click stereogram/pole list, selected pole can be removed or added on. "+
	    	"<br>10. Click stereogram/orientation, Wullf net and stereograms can be rotated. "+
	    	"<br>11. The overlayed stereographic projections give the crystallographic relation of two phases."+
	    	"<br>12. Click Calculation/Goniometer to generate TEM holder infomation."+
	    	"<br>13. Click Option to change color, label size and tilt label."+
	    	"<br>14. Click Tool to transform the normal of (hkl) to [uvw]."+
	    	"<br>15. Click Tool to calculate the angle between two [uvw]s or two (hkl)s."+
	    	"<br>16. Click Help/Current drive to obtain the serial number of current driver."+	    			    	
	    	"</html>", "Instruction...",JOptionPane.INFORMATION_MESSAGE); repaint();
	 }
	   protected void historyDialog(){
			// Shows a fixed HTML version text with this frame as parent, then repaints.
			JOptionPane.showMessageDialog(this,
			"<html>" +
	    	"<center><Font Size = 6> Version history</Font></center>" +
	    	"<br><p><p><Font Size = 4>Stereographic Projection for Interactive Crystallographic Analysis "+
	    	"<br>first version: JECP/SP, J. Appl. Cryst. (2004) 37, 506-507. "+
	    	"<br>second vesion: SPICA, J. Appl. Cryst. (2016) 49, 1818-1826. "+
			"<br>updated to version 3b 11-2017." +
			"<br>updated to version 4 05-2024 for openJDK." +
	    	"<Font></html>", "Information",JOptionPane.INFORMATION_MESSAGE); repaint();
	 }
	 /**
	  * Reads the same tagged format as setCS but returns only a CrystalLattice built from the
	  * "[cell]" line. The result is null if no "[cell]" line is found before "[note]", and an I/O
	  * error is printed and whatever was built so far is returned.
	  */
	 public CrystalLattice loadCrystalLattice(File f) {	
		 CrystalLattice cl = null; double a =0; double b =0; 
		 double c =0; double alpha =0; double beta =0; double gamma =0; String crystalsystem ="P";
		 double x =0; double y =0; double z =0; int natoms =1; int atnum =1;
		 String[] header = {"[code]", "[titl]", "[cell]", "[spgr]", "[natm]", "[biso]", "[note]"};
		ArrayList<String> headers = new ArrayList<String>();
		for (int i = 0; i < header.length; i++) 
			headers.add(header[i]);
		String record =new String();
		try { 
		FileReader fr = new FileReader(f);
		BufferedReader in = new BufferedReader(fr);
		StringTokenizer st;
		 while ((record = in.readLine()) != null) {
			    st = new StringTokenizer(record);
			    // Unlike setCS there is no blank-line check here, so the first token is read from
			    // every line.
			    String s1 = st.nextToken(); //first string
			    if (s1.equals("[note]")) break;
			    switch(headers.indexOf(s1)){
				case 0: st.nextToken().trim(); break;
				case 1: record.substring(7);  break;
				// Same cell line layout as in setCS; a later "[cell]" line replaces the lattice
				// built from an earlier one.
				case 2: crystalsystem = st.nextToken(); a = Double.parseDouble(st.nextToken()); 
						b = Double.parseDouble(st.nextToken());
						c = Double.parseDouble(st.nextToken()); alpha  = Double.parseDouble(st.nextToken());
				    	beta  = Double.parseDouble(st.nextToken()); gamma  = Double.parseDouble(st.nextToken());
				    	cl = new CrystalLattice(a, b, c, alpha, beta, gamma, 
				    			crystalsystem);    break;
				case 3: int spgrN = Integer.parseInt(st.nextToken());st.nextToken();break;	
				case 4: natoms = Integer.parseInt(st.nextToken());						
						for (int j = 0; j < natoms; j++) { //read atoms
						    st = new StringTokenizer(in.readLine());
						    st.nextToken(); //first string		
						    atnum = Integer.parseInt(st.nextToken()); 
				    	    x = Double.parseDouble(st.nextToken());
						    y = Double.parseDouble(st.nextToken());
						    z = Double.parseDouble(st.nextToken()); double o = Double.parseDouble(st.nextToken());
						    while (x>=1) x=x-1; while(x<0) x=x+1;
						    while (y>=1) y=y-1; while(y<0) y=y+1;
						    while (z>=1) z=z-1; while(z<0) z=z+1;
						} break;
				case 5: 	Double.parseDouble(st.nextToken()); break;
				case 6: break;
				default: break;
			}

		    }
		 // The reader and its underlying FileReader are closed only when the loop finishes without
		 // an exception.
		 in.close();
		 fr.close();
		} catch (IOException err) {err.printStackTrace();}
		return cl;	
	}
	 public static void main(String[] args)
	  {
		// The window is built and shown before the mode is known, so its operationMode is the
		// empty string until one of the calls below runs.
		StereogramGUI main = new StereogramGUI();
		// Reads the license key file by its relative name, which resolves against the working
		// directory.
		License_user registered =new License_user("SPICA4.license.key");
   		// A valid license for this class's serial constant selects registered mode; any other
   		// result selects demo mode, which limits the program to the default data.
   		if (registered.IsValidLicense(main.getSerialVersionUID()))
   			main.setOperationMode("registered"); 
   		else
   			main.setOperationMode("demo"); 
	  }
}
