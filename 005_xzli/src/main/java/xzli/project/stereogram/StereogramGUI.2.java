/*
 * Builds the main window of a stereographic projection program: a frame holding a toolbar above a
 * Wulff net display pane, plus a menu bar whose items mostly repeat the toolbar buttons. The
 * constructor builds the display pane first, then the setting dialogs, then the operate dialog
 * that takes them, then the tool dialogs that take the operate dialog, and finally hands default
 * crystals to the reflection list. Crystal files are parsed by setCS, and each result goes to the
 * operate dialog, the reflection list and the display pane's file names before a redraw. The
 * operationMode string, set from main after a license check, decides whether phase files can be
 * loaded and whether exiting asks for confirmation.
 */
package xzli.project.stereogram;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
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
import javax.swing.WindowConstants;

import xzli.jecp.ptable.jecp_ptable;
import xzli.project.AngleReflexionDialog;
import xzli.project.AngleZoneAxisDialog;
import xzli.project.Atom;
import xzli.project.CrystalStructure;
import xzli.project.Drive_sn;
import xzli.project.License_user;
import xzli.project.NewCrystalDialog;
import xzli.project.PeriodicTable;
import xzli.project.PlaneNormalDialog;
import xzli.project.file_filter;
import xzli.project.spgrDialog;

/**
 * Most dialogs are held in fields, created once in the constructor and only shown again on each
 * click, while the new-crystal, label-style, table, drive and version windows are constructed anew
 * on every click.
 */
public class StereogramGUI extends JFrame {

	/**
	 * Besides serialization, this constant is handed to the license check in main through
	 * getSerialVersionUID.
	 */
	@SuppressWarnings("unused")
	private static final long serialVersionUID =910201521;
	/**
	 * Kept as a field so its own listener can switch its text between the hide and show wording.
	 */
	JMenuItem itemOp;
	protected JMenuBar menuBar;
	protected JToolBar toolbar;
	
	protected WulffNetDialog netDialog;
	protected PoleSettingDialog poleDialog;
	protected HolderSettingDialog holderDialog;
	protected WavelengthSettingDialog wavelengthDialog;
	protected WulffNetDisplayPane displayPanel;
	protected StereogramOperateDialog operateDialog;
	protected spica_size_dialog size_dialog;
	protected HexagonalSystemDialog hexagonalsystemDialog;
	protected    PlaneNormalDialog planenormalDialog;
	protected     AngleReflexionDialog reflexionDialog;
	protected      AngleZoneAxisDialog zoneaxisDialog;
	protected   ReflectionListDialog reflectionlistDialog;
	protected	PoleListDialog listDialog;
	
	/**
	 * Holds the token that followed the last [code] tag read by setCS.
	 */
	String mycode;
  /**
   * "registered" enables phase loading and the exit confirmation; any other value, including the
   * empty string the constructor sets, behaves like demo mode.
   */
  protected String operationMode;
  /**
   * Maps the atomic numbers in crystal files to element symbols inside setCS.
   */
  PeriodicTable ptable;
	/**
	 * Picks the i-th installed look and feel by class name, installs it globally and refreshes the
	 * tree of cpt; any exception, including one for a component not built yet, is swallowed so the
	 * caller's later calls still run.
	 */
	private void look_and_feel(int i, Component cpt) {
		UIManager.LookAndFeelInfo[] lf = null;
		lf = UIManager.getInstalledLookAndFeels();
		String look_feel = lf[i].getClassName();
		try {
			UIManager.setLookAndFeel(look_feel);
			SwingUtilities.updateComponentTreeUI(cpt);
		} catch (Exception exc) {
			// Ignore error
		}
	}	
	/**
	 * The UIManager setting is global, but windows that already exist keep their old UI delegates,
	 * so the frame and each dialog are refreshed one by one.
	 */
	private void set_look_feel(int i) {
		look_and_feel(i, this);
		
		look_and_feel(i, netDialog);
		look_and_feel(i, poleDialog);
		look_and_feel(i, holderDialog);
		look_and_feel(i, wavelengthDialog);
		look_and_feel(i, displayPanel);
		look_and_feel(i, operateDialog);
		look_and_feel(i, hexagonalsystemDialog);
		look_and_feel(i, planenormalDialog);
		look_and_feel(i, reflexionDialog);
		look_and_feel(i, zoneaxisDialog);
		look_and_feel(i, reflectionlistDialog);
		look_and_feel(i, listDialog);
	}	
	/**
	 * Construction order matters because several dialogs take other components as constructor
	 * arguments; the menu listeners only read the dialog fields when clicked, so the menu can be
	 * built before them.
	 */
	public StereogramGUI() {	 
		super("Stereographic Projection for Interactive Crystallographic Analysis");
		// Set before any component is built so they are created with the look and feel at index 0
		// of the installed list.
		set_look_feel(0);
		// icon
		Image icon = new ImageIcon(getResource("spica.png")).getImage();
		Image icon2 = new ImageIcon(getResource("spica40x40.png")).getImage();
		ArrayList<Image> icons = new ArrayList<Image>();
		icons.add(icon);
		icons.add(icon2);
		this.setIconImages(icons);
		// menu
		menuBar = createMenuBar();
		setJMenuBar(menuBar);

		// main frame
		displayPanel = new WulffNetDisplayPane();
		netDialog = new WulffNetDialog(this, displayPanel);
		size_dialog = new spica_size_dialog(this, displayPanel);
		poleDialog = new PoleSettingDialog(this);
		holderDialog = new HolderSettingDialog(this);
		wavelengthDialog = new WavelengthSettingDialog(this);
		// Needs the pole, holder and wavelength dialogs to exist already, since it receives these
		// same instances.
		operateDialog = new StereogramOperateDialog(this, displayPanel,
				poleDialog, holderDialog, wavelengthDialog);
		// The pole list and the tool dialogs below take operateDialog, so they must be created
		// after it.
		listDialog = new PoleListDialog(this, operateDialog);
	/////////////////tool men dialog//////////////////////
		hexagonalsystemDialog = new HexagonalSystemDialog(this);
		planenormalDialog = new PlaneNormalDialog(this, operateDialog );
	    reflexionDialog = new AngleReflexionDialog(this, operateDialog);
	    zoneaxisDialog = new AngleZoneAxisDialog  (this, operateDialog);
	    reflectionlistDialog = new ReflectionListDialog (this);
	    ptable = new PeriodicTable();
	    // Requires reflectionlistDialog to exist, since the default crystals are handed to it.
	    set_phase();    
		// Empty until setOperationMode runs, so any load attempt before main sets a mode shows the
		// demo message.
		operationMode = new String();	
		JPanel mainFramePanel = new JPanel();
		mainFramePanel.setLayout(new BorderLayout());
		// toolbar
		toolbar = createToolBar();
		mainFramePanel.add(toolbar, BorderLayout.NORTH);

		mainFramePanel.add(displayPanel, BorderLayout.CENTER);
		getContentPane().add(mainFramePanel);
		
		// close operation
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();

			}

		});

	}
	/**
	 * confirm starts at 0, the YES_OPTION value, so outside registered mode the program quits
	 * without asking; in registered mode Yes returns 0, No returns 1 and closing the dialog
	 * returns -1, and only 0 disposes the frame and ends the JVM.
	 */
	private void exit() {
		int confirm = 0;
		if (operationMode.equals("registered")) {
			confirm = JOptionPane.showOptionDialog(null, "Really Exit ?",
					"Exit Confirmation", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, null, null);
		}
		if (confirm == 0) {
			this.dispose();
			System.out.println("============SPICA==========");
			System.out.println("Stereographic Projection for Interactive Crystallographic Analysis");
			System.out.println("By Dr. A.B Sample");
			System.out.println("EXAMPLECO computer software");
			System.out.println("===========Have a nice day !==========");
			System.out.println("");
			System.out.println("");
			System.exit(0);
		} else {
			// A declined exit leaves the frame open and just repaints it.
			repaint();
		}

	}
	/**
	 * Resolves the name relative to this class's package on the classpath; Class.getResource
	 * returns null when the resource is absent.
	 */
	private URL getResource(String filename) {
		return StereogramGUI.class.getResource(filename);
	}

	/**
	 * Each button repeats a menu item and reads the dialog fields only when clicked; the
	 * constructor calls this after every dialog has been built.
	 */
	protected JToolBar createToolBar() {

		JToolBar toolbar = new JToolBar();
		toolbar.setAlignmentX(Component.LEFT_ALIGNMENT);

		JButton btn1 = new JButton(new ImageIcon(
				getResource("new.gif")));
		btn1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				// A fresh crystal template dialog is constructed on every click.
				new NewCrystalDialog(StereogramGUI.this);
			}
		});
		btn1.setToolTipText("Crystal file template");
		toolbar.add(btn1);
		
		JButton btn2 = new JButton(new ImageIcon(
				getResource("load_phase1.gif")));
		btn2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Loading a phase file is allowed only in registered mode; otherwise the demo
				// notice is shown.
				if (operationMode.equals("registered")) {
					load_phase(1);
				} else {
					demoDialog();
				}
			}
		});
		btn2.setToolTipText("Load the data file of phase 1");
		toolbar.add(btn2);

		JButton btn3 = new JButton(new ImageIcon(
				getResource("load_phase2.gif")));
		btn3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (operationMode.equals("registered")) {
					load_phase(2);
				} else {
					demoDialog();
				}
			}
		});
		btn3.setToolTipText("Load the data file of phase 2");
		toolbar.add(btn3);
		
		JButton btn4 = new JButton(new ImageIcon(
				getResource("pole_range.gif")));
		btn4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				poleDialog.setVisible(true);
			}
		});
		btn4.setToolTipText("Setup the pole rang");
		toolbar.add(btn4);
		
		
		JButton btn12 = new JButton(new ImageIcon(
		getResource("editor.gif")));
		btn12.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		
			// The pole list editor is shown and the frame repainted in case the list changed the
			// display.
			listDialog.setVisible(true);
			repaint();
		}
		});
		btn12.setToolTipText("Pole list editor");
		toolbar.add(btn12);
		
		JButton btn6 = new JButton(new ImageIcon(
				getResource("wulff.gif")));
		btn6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// This button and the orientation button both open the same net dialog, which
				// covers grid and orientation settings.
				netDialog.setVisible(true);
			}
		});
		btn6.setToolTipText("Wulff net grid & orientation");
		toolbar.add(btn6);
		
		JButton btn5 = new JButton(new ImageIcon(
				getResource("rotation.gif")));
		btn5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				netDialog.setVisible(true);
			}
		});
		btn5.setToolTipText("Stereogram orientation");
		toolbar.add(btn5);
		
		
		JButton btn7 = new JButton(new ImageIcon(
				getResource("uvw_angle.gif")));
		btn7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				zoneaxisDialog.setVisible(true);
			}
		});
		btn7.setToolTipText("Angle between zone axes");
		toolbar.add(btn7);
		
		JButton btn7a = new JButton(new ImageIcon(
		getResource("hkl_angle.gif")));
		btn7a.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
		
				reflexionDialog.setVisible(true);
			}
		});
		btn7a.setToolTipText("Angle between plane normals");
		toolbar.add(btn7a);
		
		
		JButton btn8 = new JButton(new ImageIcon(
				getResource("hkl_list.gif")));
		btn8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				reflectionlistDialog.setVisible(true);
			}
		});
		btn8.setToolTipText("Reflection (hkl) list");
		toolbar.add(btn8);

		JButton btna = new JButton(new ImageIcon(
		getResource("miller_bravais.png")));
		btna.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		
			hexagonalsystemDialog.setVisible(true);
		}
		});
		btna.setToolTipText("Hexagonal system index notation");
		toolbar.add(btna);
		
		JButton btnb = new JButton(new ImageIcon(
		getResource("roi.png")));
		btnb.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		
			size_dialog.setVisible(true);
		}
		});
		btnb.setToolTipText("Region of interest (ROI) and TIFF ppi");
		toolbar.add(btnb);
		 
		JButton btn9a = new JButton(new ImageIcon(
		getResource("save_jpg.gif")));
		btn9a.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				// Always saves under the fixed name stereogram.jpg, so every save uses the same
				// name.
				displayPanel.net.saveAsJPG("stereogram.jpg");
			}
		});
		btn9a.setToolTipText("Save the display in a .jpg file");
		toolbar.add(btn9a);

		JButton btn9 = new JButton(new ImageIcon(
		getResource("save_tif.gif")));
		btn9.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		
			// Same as the JPEG button but in TIFF form, under the fixed name stereogram.tif.
			displayPanel.net.saveAsTIFF("stereogram.tif");
		}
		});
		btn9.setToolTipText("Save the display in a .tif file");
		toolbar.add(btn9);
		
		JButton driveP = new JButton(new ImageIcon(
				getResource("hdd.gif")));
				driveP.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
					
						// A new drive and serial number window on each click.
						new Drive_sn(StereogramGUI.this);
						
					}
				});
				driveP.setToolTipText("Current drive/Serial number");
				toolbar.add(driveP);

		JButton btn10 = new JButton(new ImageIcon(
				getResource("exit.gif")));
		btn10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Keeps the window from closing by itself, leaving exit() to decide whether to
				// quit.
				setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				exit();
			}
		});
		btn10.setToolTipText("Exit");
		toolbar.add(btn10);
		return toolbar;
	}
	/**
	 * Exposes the serial constant for the license check in main.
	 */
	public long getSerialVersionUID() {
		return serialVersionUID;
	}
	/**
	 * Also forwards the mode to operateDialog, so this must only be called after the constructor
	 * has built that dialog.
	 */
	public void setOperationMode(String operationMode) {
		this.operationMode = operationMode;
		operateDialog.setOperationMode(operationMode);
	}

	/**
	 * Builds eight menus in display order at the end; their listeners mirror the toolbar and open
	 * the same dialog instances.
	 */
	protected JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		// file
		JMenu fileMenu = new JMenu("File");

		JMenuItem fItem0 = new JMenuItem("New ");
		fItem0.setIcon(new ImageIcon(
				getResource("new.gif")));
		fItem0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				new NewCrystalDialog(StereogramGUI.this);
			}
		});
		fileMenu.add(fItem0);
		fileMenu.addSeparator();

		JMenuItem fItem8 = new JMenuItem("Default ");
		// Unlike the other icons, this one is loaded through a file path relative to the working
		// directory, not from the classpath.
		fItem8.setIcon(new ImageIcon("default.gif"));
		fItem8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Replaces both phases in operateDialog with built-in crystals: a P cell of 3.853
				// x 3.853 x 3.713 with space group 123 and three atoms for phase 1, and a cubic F
				// cell of 4.217 with space group 225 and two atoms for phase 2.
				CrystalStructure cs1 = new CrystalStructure(3.853,3.853, 3.713, 90, 90, 90, "P");
	            cs1.setSpGrN(123);
	            cs1.addAtom(new Atom("Pt",78,0.000, 0.000, 0.000, 1));
	            cs1.addAtom(new Atom("Pt",78,0.500, 0.500, 0.000, 1));
	            cs1.addAtom(new Atom("Fe",26,0.500, 0.000, 0.500, 1));
	            operateDialog.setLatticeParameters(1, cs1);
	            CrystalStructure cs2 = new CrystalStructure(4.217,4.217,4.217, 90, 90, 90, "F");
	            cs2.setSpGrN(225);
	            cs2.addAtom(new Atom("Mg",12,0.000, 0.000, 0.000, 1));
	            cs2.addAtom(new Atom("O",8, 0.500, 0.000, 0.000, 1));
	            operateDialog.setLatticeParameters(2, cs2);
		
			}
		});
		// Build submenus.loadmenu
		JMenu loadMenu = new JMenu("Load ");
		loadMenu.setMnemonic('l');
		loadMenu.setIcon(new ImageIcon(
				getResource("load_phase.gif")));
		JMenuItem fsubItem1 = new JMenuItem("Phase1 ");
		fsubItem1.setIcon(new ImageIcon(
				getResource("load_phase1.gif")));
		JMenuItem fsubItem2 = new JMenuItem("Phase2 ");
		fsubItem2.setIcon(new ImageIcon(
				getResource("load_phase2.gif")));

		fsubItem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same registered-mode gate as the toolbar load buttons.
				if (operationMode.equals("registered")) {
					load_phase(1);
				} else {
					demoDialog();
				}
			}
		});
		fsubItem2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (operationMode.equals("registered")) {
					load_phase(2);
				} else {
					demoDialog();
				}
			}
		});
		loadMenu.add(fsubItem1);
		loadMenu.add(fsubItem2);
		fileMenu.add(loadMenu);
		fileMenu.addSeparator();
		////////////////////////File menu item//////////////////////
		JMenuItem fItem1 = new JMenuItem("Save as (.jpg)");
		fItem1.setIcon(new ImageIcon(
				getResource("save_jpg.gif")));
		fItem1.setMnemonic('j');
		fItem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				// Uses the same fixed file name as the toolbar save button.
				displayPanel.net.saveAsJPG("stereogram.jpg");
			}
		});
		fileMenu.add(fItem1);
		
		JMenuItem fItem2 = new JMenuItem("Save as (.tif)");
		fItem2.setIcon(new ImageIcon(
				getResource("save_tif.gif")));
		fItem2.setMnemonic('t');
		fItem2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				displayPanel.net.saveAsTIFF("stereogram.tif");
			}
		});
		fileMenu.add(fItem2);
		fileMenu.addSeparator();
		JMenuItem fItem3 = new JMenuItem("Exit");
		fItem3.setIcon(new ImageIcon(
				getResource("exit.gif")));
		fItem3.setMnemonic('x');
		fItem3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});
		fileMenu.add(fItem3);
		menuBar.add(fileMenu);

		// The Stereogram menu opens the pole range, pole list and net dialogs, like the matching
		// toolbar buttons.
		JMenu calMenu = new JMenu("Stereogram");
		
		JMenuItem cItem2a = new JMenuItem("Pole range setting");
		cItem2a.setIcon(new ImageIcon(
				getResource("pole_range.gif")));
		cItem2a.setMnemonic('r');
		cItem2a.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				poleDialog.setVisible(true);
			}
		});
		calMenu.add(cItem2a);
		
		JMenuItem cItem2c = new JMenuItem("Pole list editor");
		cItem2c.setIcon(new ImageIcon(getResource("editor.gif")));
		cItem2c.setMnemonic('l');
		cItem2c.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				listDialog.setVisible(true);
				repaint();
			}
		});
		calMenu.add(cItem2c);
		
		calMenu.addSeparator();
		
		JMenuItem cItem1b = new JMenuItem("Wulff net grid & orientation");
		cItem1b.setIcon(new ImageIcon(
				getResource("wulff.gif")));
		cItem1b.setMnemonic('w');
		cItem1b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				netDialog.setVisible(true);
			}
		});
		calMenu.add(cItem1b);
		
		JMenuItem cItem1c = new JMenuItem("Stereogram orientation");
		cItem1c.setIcon(new ImageIcon(
				getResource("rotation.gif")));
		cItem1c.setMnemonic('o');
		cItem1c.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				netDialog.setVisible(true);
			}
		});
		calMenu.add(cItem1c);
		
		
		JMenu cHltMenu = new JMenu("Microscope");
		// Opens the wavelength and holder dialogs, the same instances the operate dialog received
		// at construction.
		JMenuItem chItem1 = new JMenuItem("Wavelength");
		chItem1.setIcon(new ImageIcon(
				getResource("microscope_HT.gif")));
		chItem1.setMnemonic('w');
		chItem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				wavelengthDialog.setVisible(true);
			}
		});
		cHltMenu.add(chItem1);		
		JMenuItem chItem2 = new JMenuItem("TEM holder");
		chItem2.setIcon(new ImageIcon(
				getResource("holder.gif")));
		chItem2.setMnemonic('h');
		chItem2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				holderDialog.setVisible(true);
			}
		});
		cHltMenu.add(chItem2);
		
		JMenu toolMenu = new JMenu("Tool");
		JMenuItem tItem1a = new JMenuItem("Angle between zone axes");
		tItem1a.setIcon(new ImageIcon(
				getResource("uvw_angle.gif")));
		tItem1a.setMnemonic('z');
		tItem1a.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				zoneaxisDialog.setVisible(true);
			}
		});
		toolMenu.add(tItem1a);
		
		JMenuItem tItem1b = new JMenuItem("Angle between plane normals");
		tItem1b.setIcon(new ImageIcon(
				getResource("hkl_angle.gif")));
		tItem1b.setMnemonic('p');
		tItem1b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				reflexionDialog.setVisible(true);
			}
		});
		toolMenu.add(tItem1b);
		
		JMenuItem tItem2 = new JMenuItem("Reflection (hkl) list");
		tItem2.setIcon(new ImageIcon(
				getResource("hkl_list.gif")));
		tItem2.setMnemonic('r');
		tItem2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				reflectionlistDialog.setVisible(true);
			}
		});
		toolMenu.add(tItem2);
		
		JMenuItem tItem1d = new JMenuItem("Hexagonal system index notation");
		tItem1d.setIcon(new ImageIcon(
		getResource("miller_bravais.png")));
		tItem1d.setMnemonic('h');
		tItem1d.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		
			hexagonalsystemDialog.setVisible(true);
		}
		});
		toolMenu.add(tItem1d);
		
		JMenuItem tItem1f = new JMenuItem("Normal of a crystal plane");
		tItem1f.setIcon(new ImageIcon(
		getResource("hkl_uvw.gif")));
		tItem1f.setMnemonic('n');
		tItem1f.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		
			planenormalDialog.setVisible(true);
		}
		});
		toolMenu.add(tItem1f);
		
		JMenu optionMenu = new JMenu("Preference");
		JMenuItem opItem3 = new JMenuItem("Region of interest");
		opItem3.setToolTipText("Define region of interest and ppi");
		opItem3.setMnemonic('r');
		opItem3.setIcon(new ImageIcon(
		getResource("roi.png")));
		opItem3.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		
			size_dialog.setVisible(true);
		}
		});
		optionMenu.add(opItem3);
		optionMenu.addSeparator();
		
		
		JMenuItem opItem4 = new JMenuItem("Wulff net color");
		opItem4.setIcon(new ImageIcon(
				getResource("wulff_color.gif")));
		opItem4.setMnemonic('w');
		opItem4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// BLACK is only the chooser's initial selection, not the net's current color; a
				// cancelled chooser returns null, leaving color0 unchanged, and the stereogram is
				// redrawn in both cases.
				Color color=Color.BLACK; 
				// Show dialog; this method does not return until dialog is closed
		Color chosen = JColorChooser.showDialog(StereogramGUI.this, "Wulff net color ", color); 
		if (chosen != null) displayPanel.net.color0 = chosen;

		displayPanel.drawStereogram();
	  repaint();
			}
		});
	    optionMenu.add(opItem4);
		JMenu opPoleMenu = new JMenu("Pole color");
		opPoleMenu.setIcon(new ImageIcon(
				getResource("pole_color.gif")));
		opPoleMenu.setMnemonic('p');
		JMenuItem opsubItem6 = new JMenuItem("Phase 1");
		opsubItem6.setIcon(new ImageIcon(
				getResource("pole1_color.gif")));
		opsubItem6.setMnemonic('r');
		opsubItem6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Phase 1 poles use color1; the chooser starts at blue and cancelling keeps the
				// old color.
				Color color=Color.BLUE;
				// Show dialog; this method does not return until dialog is closed
		
			Color chosen = JColorChooser.showDialog(StereogramGUI.this, "Phase 1 color ", color); 
			if (chosen != null) displayPanel.net.color1 = chosen;
			 
			displayPanel.drawStereogram();
		  repaint();
			}
		});
		opPoleMenu.add(opsubItem6);

		JMenuItem opsubItem7 = new JMenuItem("Phase 2");
		opsubItem7.setIcon(new ImageIcon(
				getResource("pole2_color.gif")));
		opsubItem7.setMnemonic('b');
		opsubItem7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Phase 2 poles use color2; the chooser starts at red and cancelling keeps the old
				// color.
				Color color=Color.RED;
		
				Color chosen = JColorChooser.showDialog(StereogramGUI.this, "Phase 2 color ", color); 
				if (chosen != null) displayPanel.net.color2 = chosen;
				
				displayPanel.drawStereogram();
			  repaint();
			}
		});
		
		opPoleMenu.add(opsubItem7);
		optionMenu.add(opPoleMenu);
		optionMenu.addSeparator();
		JMenuItem opItem66 = new JMenuItem("Label style");
		opItem66.setIcon(new ImageIcon(
		getResource("fontstyle.gif")));
		opItem66.setMnemonic('h');
		opItem66.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		     
		    // A new label style dialog bound to the display pane on each click.
		    new LabelSettingDialog(StereogramGUI.this, StereogramGUI.this.displayPanel);
		    }
		});
		optionMenu.add(opItem66);
		/////////////////table//////////////////////
		JMenu tableMenu = new JMenu("Table");
		JMenuItem opItemPTABLE = new JMenuItem("Periodic table of elements");
		opItemPTABLE.setIcon(new ImageIcon(
				getResource("ptable.gif")));
		opItemPTABLE.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

               // Opens a new periodic table window each time.
               new jecp_ptable(StereogramGUI.this );
         
             }
          });
		tableMenu.add(opItemPTABLE);
		
/////////////////table spgr  spgrDialog///////////////////////
		
		JMenuItem opItemspgr = new JMenuItem("Space group table");
		opItemspgr.setIcon(new ImageIcon(
		getResource("spgr.gif")));
		opItemspgr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Opens a new space group table window each time.
				new spgrDialog(StereogramGUI.this );
		
			}
		});
		tableMenu.add(opItemspgr);
		
		JMenu helpNetMenu = new JMenu("Option");
		itemOp = new JMenuItem("Hide the toolbar");
		itemOp.setIcon(new ImageIcon(
				getResource("toolbar.gif")));
		itemOp.setMnemonic('h');
		itemOp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				int ww=818;
				int hh=904;

				// Toggles the toolbar and changes the frame height by a fixed 40 pixels in the
				// same direction, e.g. 904 becomes 864 on hide and 904 again on show, then flips
				// the item text to offer the opposite action.
				if(toolbar.isVisible()) {
					
					toolbar.setVisible(false);
					 int w = StereogramGUI.this.getWidth();
		        		int h = StereogramGUI.this.getHeight();
		        		StereogramGUI.this.setSize(w, h-40);

					itemOp.setText("Show the toolbar");
				} else {
					toolbar.setVisible(true);
					 int w = StereogramGUI.this.getWidth();
		        		int h = StereogramGUI.this.getHeight();
		        		StereogramGUI.this.setSize(w, h+40);
					itemOp.setText("Hide the toolbar");
				}
			}
		});
		helpNetMenu.add(itemOp);
	
		JMenu lookFeelMenu = new JMenu("Look and feel");
		lookFeelMenu.setMnemonic('l');
		lookFeelMenu.setIcon(new ImageIcon(
				getResource("look_feel.gif")));
		JRadioButtonMenuItem rbMenuItem1 = new JRadioButtonMenuItem(
				"Metal", true);
		// The three radio items share one group; only SELECTED events act, so the deselect event
		// of the previous choice does nothing; the indices 0, 1 and 3 refer to the platform's
		// installed look and feel list.
		rbMenuItem1.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							set_look_feel(0);
						}
					}
				});
		lookFeelMenu.add(rbMenuItem1);
		JRadioButtonMenuItem rbMenuItem2 = new JRadioButtonMenuItem("Nimbus");
		rbMenuItem2.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							set_look_feel(1);
						}
					}
				});
		lookFeelMenu.add(rbMenuItem2);
		JRadioButtonMenuItem rbMenuItem3 = new JRadioButtonMenuItem("Navtive");
		rbMenuItem3.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							set_look_feel(3);
						}
					}
				});
		lookFeelMenu.add(rbMenuItem3);
		ButtonGroup group2 = new ButtonGroup();
		group2.add(rbMenuItem1);
		group2.add(rbMenuItem2);
		group2.add(rbMenuItem3);
		helpNetMenu.add(lookFeelMenu);
		
		/////////////window monitor/////////////////
		JMenu monitor = new JMenu("Monitor type");
		monitor.setMnemonic('l');
		monitor.setIcon(new ImageIcon(
				getResource("location.gif")));
		JRadioButtonMenuItem monitor1 = new JRadioButtonMenuItem(
				"Desktops", true);
		// Resizes the frame to the 818 x 904 preset main also uses, centers it, then puts
		// operateDialog beside it: x = (screenWidth + frameWidth) / 2 is the centered frame's
		// right edge, e.g. (1920 + 818) / 2 = 1369, and y centers the dialog vertically, e.g.
		// (1080 - 600) / 2 = 240.
		monitor1.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							int w=818;
		                	int h=904;
		                	
		                	StereogramGUI.this.setSize(w, h);
		                	StereogramGUI.this.setLocationRelativeTo(null);
		               	
		                	Dimension tk =Toolkit.getDefaultToolkit().getScreenSize();
		              		int a = (int) (tk.getWidth()+StereogramGUI.this.getWidth())/2;
		              		int b = (int) (tk.getHeight()-StereogramGUI.this.operateDialog.getHeight())/2;
		              		StereogramGUI.this.operateDialog.setLocation(a,b);
						
						}
					}
				});
		monitor.add(monitor1);
		JRadioButtonMenuItem monitor2 = new JRadioButtonMenuItem("Laptops");
		// Same layout with the smaller 618 x 704 preset, e.g. a 1920-wide screen puts the dialog
		// at x = (1920 + 618) / 2 = 1269.
		monitor2.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							int w=618;
		                	int h=704;
		                	
		                	StereogramGUI.this.setSize(w, h);
		                	StereogramGUI.this.setLocationRelativeTo(null);
		               	
		                	Dimension tk =Toolkit.getDefaultToolkit().getScreenSize();
		              		int a = (int) (tk.getWidth()+StereogramGUI.this.getWidth())/2;
		              		int b = (int) (tk.getHeight()-StereogramGUI.this.operateDialog.getHeight())/2;
		              		StereogramGUI.this.operateDialog.setLocation(a,b);
						}
					}
				});
		monitor.add(monitor2);
		ButtonGroup monitorgroup = new ButtonGroup();
		monitorgroup.add(monitor1);
		monitorgroup.add(monitor2);
		helpNetMenu.add(monitor);
		
		/////////////help///////////////////////////////
		JMenu helpMenu = new JMenu("Help");
		
		JMenuItem hItem3 = new JMenuItem("Current Drive");
		hItem3.setIcon(new ImageIcon(
				getResource("hdd.gif")));
		hItem3.setMnemonic('c');
		hItem3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				// Same serial number window as the toolbar drive button.
				new Drive_sn(StereogramGUI.this);
				
			}
		});
		helpMenu.add(hItem3);
		
		helpMenu.addSeparator();
		JMenuItem hItem1 = new JMenuItem("Version");
		hItem1.setIcon(new ImageIcon(
				getResource("version.gif")));
		hItem1.setMnemonic('v');
		hItem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new version window on each click.
				new spicaVersion(StereogramGUI.this);
			}
		});
		helpMenu.add(hItem1);

		// fileMenu was added earlier; adding it again moves it rather than duplicating it, and
		// since the bar holds nothing else yet it stays first.
		menuBar.add(fileMenu);

		menuBar.add(calMenu);
		menuBar.add(cHltMenu);
		menuBar.add(toolMenu);
		menuBar.add(optionMenu);
		menuBar.add(tableMenu);
		menuBar.add(helpNetMenu);
		menuBar.add(helpMenu);
		return menuBar;
	}
	/**
	 * Builds the default crystals with Biso 0 and hands them to the reflection list as phases 1
	 * and 2; the constructor calls this once.
	 */
	public void set_phase(){

		// build default crystals
				CrystalStructure cs1 = new CrystalStructure(3.853,3.853, 3.713, 90, 90, 90, "P");
				cs1.addAtom("Pt",0.000, 0.000, 0.000, 1);
				cs1.addAtom("Pt",0.500, 0.500, 0.000, 1);
				cs1.addAtom("Fe",0.500, 0.000, 0.500, 1);
				cs1.setSpGrN(123);
				cs1.setBiso(0.000);      
				          
				          
				CrystalStructure cs3 = new CrystalStructure(4.217,4.217,4.217, 90, 90, 90, "F");
				cs3.addAtom("Mg",0.000, 0.000, 0.000, 1);
				cs3.addAtom("O", 0.000, 0.500, 0.000, 1);
				cs3.setSpGrN(225);
				cs3.setBiso(0.000);
				reflectionlistDialog.set_phase(cs1,cs3);
				
	}
		/**
		 * The file chooser runs modally on the calling thread, parented to a hidden frame that
		 * carries the icon, starts in ../structures relative to the working directory and filters
		 * to txt and dat; cancelling or an error returns with nothing changed.
		 */
		private  void load_phase(final int phase) {
			
			final JFrame jc =new JFrame();
			Image  icon1 = new ImageIcon(getResource("spica.png")).getImage();
		jc.setIconImage(icon1);
		final JFileChooser fileChooser = new JFileChooser(new File("../structures"));
		String[] e1= { "txt", "dat" };
        fileChooser.setFileFilter(new file_filter(e1));
			int retval = fileChooser.showOpenDialog(jc);

			if (retval != JFileChooser.APPROVE_OPTION) {
				return;
			}
			// Once a file is chosen, parsing and the updates run on a new thread.
			new Thread() {
				
                 public void run() {
                	 File selectedFile = fileChooser.getSelectedFile();
                	 // A first parse checks the file; a null result leaves both phases as they
                	 // were, and each later setCS call parses again, so the operate dialog and the
                	 // reflection list receive separate structure objects.
                	 if (setCS(selectedFile) == null) return;
                	if (phase==1){
				    	// The file name is recorded on the net for phase 1; phase 2 uses fname2
				    	// below.
				    	displayPanel.net.fname1 = selectedFile.getName();
				    	operateDialog.setLatticeParameters(1, setCS( selectedFile));
				    	reflectionlistDialog.cs1=setCS( selectedFile);
				    }
				if (phase==2){				
				    	displayPanel.net.fname2 = selectedFile.getName();
				    	operateDialog.setLatticeParameters(2, setCS( selectedFile));
				     	reflectionlistDialog.cs2=setCS( selectedFile);
				} 
				
				// Redraws once, after the chosen phase has been updated.
				displayPanel.drawStereogram();
				repaint();
				
									
                 }
	}.start();
	
}
	/**
	 * Reads a tagged crystal file line by line: the first token picks the section, unknown tags
	 * and blank lines are skipped, and [note] stops reading. Returns null on a malformed number or
	 * a missing token; after an IOException, whatever was built so far is returned.
	 */
	private  CrystalStructure setCS(File cs){
		CrystalStructure cs0 = null;
		
	 // A tag's position in this list picks the switch case; indexOf gives -1 for any other token,
	 // which matches no case.
	 String[] aa={ "[code]", "[titl]","[cell]", "[spgr]", "[natm]", "[biso]", "[note]" };
	        ArrayList a = new ArrayList();
	        
	        for (int i = 0; i < aa.length; i++) {
	            a.add(aa[i]);
	        }
	        
	try {
			FileReader	reader = new FileReader(cs);
            BufferedReader br = new BufferedReader(reader);  	 
			String line, next;
			while ((line = br.readLine()) != null) {
				StringTokenizer st1 = new StringTokenizer(line);
				// Blank lines are skipped before a tag is read.
				if (!st1.hasMoreTokens()) continue;
				next = st1.nextToken();
				// Nothing after the [note] tag is parsed.
				if(next.equals("[note]"))  break; 
				switch (a.indexOf(next)) {
                case 0:
                    next=st1.nextToken().trim();
                   mycode=next;
                    break;
                case 1:
                    // The title is taken from index 7, past "[titl]" and one separator character.
                    next=line.substring(7);
                    break;
                case 2:
                    
                    // Expects a centering label then a b c alpha beta gamma, e.g. "[cell] P 3.853
                    // 3.853 3.713 90 90 90"; this creates cs0, so [cell] must come before [spgr],
                    // [natm] and [biso].
                    String	label=st1.nextToken();;
                    double 	aaa=Double.parseDouble(st1.nextToken());
                    double 	bbb=Double.parseDouble(st1.nextToken());
                    double 	ccc=Double.parseDouble(st1.nextToken());
                    double 	alpha=Double.parseDouble(st1.nextToken());
                    double 	beta=Double.parseDouble(st1.nextToken());
                    double 	gamma=Double.parseDouble(st1.nextToken());
                    
                    cs0=new CrystalStructure(aaa, bbb,ccc,alpha , beta , gamma, label);
                    break;

                case 3:
                	 // The number is followed by a second token that must be present; without it
                	 // the NoSuchElementException makes the method return null.
                	 next=st1.nextToken();
                    int nspgr=Integer.parseInt(next);  
                    next=st1.nextToken();
                    cs0.setSpGrN(nspgr);
                	
                    break;
                case 4:
                	// [natm] n is followed by exactly n atom lines, each holding a name, atomic
                	// number, x, y, z and occupancy; the element symbol comes from ptable by
                	// atomic number, not from the name column.
                	next=st1.nextToken();
                    int natom=Integer.parseInt(next);
                    
                     for(int n=0;n<natom;n++){	
    					// Atom lines are read directly, so they are not checked for tags; a line
    					// with fewer than six tokens ends the parse with null.
    					line =br.readLine();
    		        	StringTokenizer stn = new StringTokenizer(line);
    		            next = stn.nextToken();
    		        	int natn = Integer.parseInt(stn.nextToken());
    		        	
    		        	double x0 = Double.parseDouble(stn.nextToken());
    		        	double y0= Double.parseDouble(stn.nextToken());
    		        	double z0= Double.parseDouble(stn.nextToken());
    		        	double occ= Double.parseDouble(stn.nextToken());
    		        	
    		        	String symbol=ptable.getSymbol(natn);
    		        	cs0.addAtom(symbol,x0,y0,z0,occ);
                     }
                     break;
                case 5:
                   
                	 // One isotropic value applied to the whole structure.
                	 next=st1.nextToken();
                	  double biso=Double.parseDouble(next);
                	  cs0.setBiso(biso);
                    break;

           }
				
        }		  
	 }catch (IOException e) {
			// Prints the trace and a location note, then falls through to return the partly built
			// structure.
			e.printStackTrace();
			System.out.println("in StereogramGUI");
		}catch (NumberFormatException e) {
			e.printStackTrace();
			// A malformed number discards the structure so load_phase stops before changing any
			// phase.
			cs0 = null;
		}catch (NoSuchElementException e) {
			e.printStackTrace();
			cs0 = null;
		}
		return cs0;
	}
    /**
     * Shows the demo limit notice on a hidden frame that carries the icon.
     */
    protected void demoDialog() {
    	final JFrame jc =new JFrame();
    	Image  icon1 = new ImageIcon(getResource("spica.gif")).getImage();
    	jc.setIconImage(icon1);
        JOptionPane.showMessageDialog(jc, "In demo mode, it is limited to default data,\nPlease contact Exampleco for a license.", "Info", JOptionPane.INFORMATION_MESSAGE);
       
    }

    /**
     * Shows a fixed HTML usage guide in a modal message box, then repaints the frame.
     */
    protected void instructionDialog() {

    	JOptionPane.showMessageDialog(null,	"<html> <center><font size = 4> Basic steps for using SPICA </font></center><br><p>0. FePt L10 and MgO FCC as default input lattices for phase 1 and phase 2.<br>1. Crystal lattice can be loaded from Crystal/phase and/or modified via input fields.<br>2. Click Calculation/Stereogram to generate stereographic projection map.<br>3. Click right mouse button to modify the display options.<br>4. Calculate hkl stereogram and select Show trace to display trace.<br>5. Calculate hkl stereogram and select Show Kikuchi to display Kikuchi map.<br>6. Load the other the same phase and calculate uvw to display zone axes.<br>7. Press left mouse button and drag to zoom the stereogram.<br>8. Hold Ctrl key down and click left mouse botton to set the viewpoint center.<br>9. Click stereogram/pole list, selected pole can be removed or added on. <br>10. Click stereogram/orientation, Wullf net and stereograms can be rotated. <br>11. The overlayed stereographic projections give the crystallographic relation of two phases.<br>12. Click Calculation/Goniometer to generate TEM holder infomation.<br>13. Click Option to change color, label size and tilt label.<br>14. Click Tool to transform the normal of (hkl) to [uvw].<br>15. Click Tool to calculate the angle between two [uvw]s or two (hkl)s.<br>16. Click Help/Current drive to obtain the serial number of current driver.<br></html>",
"Instruction...", JOptionPane.INFORMATION_MESSAGE);
    	repaint();
    }
    /**
     * Shows a fixed HTML version text in a modal message box centered on this frame, then
     * repaints.
     */
    protected void historyDialog() {
    	
    	JOptionPane.showMessageDialog(StereogramGUI.this,	"<html><center><Font Size = 6> Version history</Font></center><br><p><p><Font Size = 4>Stereographic Projection for Interactive Crystallographic Analysis <br>first version: JECP/SP, J. Appl. Cryst. (2004) 37, 506-507. <br>second vesion: SPICA, J. Appl. Cryst. (2016) 49, 1818-1826. <br>the current version 3b 11-2017.<Font></html>",
"Information", JOptionPane.INFORMATION_MESSAGE);
    	repaint();
    }
    /**
     * Parses the same tagged format as setCS but returns only a lattice from the [cell] line, or
     * null if there is none; the other sections are read past, and since only IOException is
     * caught, a blank line or a malformed number throws out of this method.
     */
    public  CrystalLattice loadCrystalLattice(File cs){
    	CrystalLattice cl=null;
        	double a=0;
        	double b=0;
        	double c=0;
        	double α=0;
        	double β=0;
        	double γ=90;
        	String n="P";
        	int sg_number=1;
    	 String[] aa={ "[code]", "[titl]","[cell]", "[spgr]", "[natm]", "[biso]", "[note]" };
	        ArrayList m = new ArrayList();
	        for (int i = 0; i < aa.length; i++) {
	            m.add(aa[i]);
	        }
	        
	        try {
    			FileReader	reader = new FileReader(cs);
                BufferedReader br = new BufferedReader(reader);  	 
    			String line, next;
    			while ((line = br.readLine()) != null) {
    				StringTokenizer st1 = new StringTokenizer(line);
    				next = st1.nextToken();
    				if(next.equals("[note]"))  break; 
    				switch (m.indexOf(next)) {
                    case 0:
                        next=st1.nextToken().trim();
                        break;
                    case 1:
                        next=line.substring(7);
                        break;
                    case 2:
                        String label=st1.nextToken();;
                         a=Double.parseDouble(st1.nextToken());
                         b=Double.parseDouble(st1.nextToken());
                         c=Double.parseDouble(st1.nextToken());
                         α=Double.parseDouble(st1.nextToken());
                         β=Double.parseDouble(st1.nextToken());
                         γ=Double.parseDouble(st1.nextToken());
                        
                         cl = new CrystalLattice(a, b, c, α, β, γ, label);
                       
                        break;
                    case 3:
                     next=st1.nextToken();
                       sg_number=Integer.parseInt(next);  
                        next=st1.nextToken();
                       break;
                    case 4:
                    	next=st1.nextToken();
                        int natom=Integer.parseInt(next);
                        
                         for(int i=0;i<natom;i++){	
        					line =br.readLine();
        		        	StringTokenizer stn = new StringTokenizer(line);
        		            next = stn.nextToken();
        			        
        		        	int natn = Integer.parseInt(stn.nextToken());
        		        	
        		        	// The loop below wraps coordinates into [0, 1) by whole steps: 1.25
        		        	// becomes 0.25, -0.25 becomes 0.75 and 2.0 becomes 0.0.
        		        	double x0 = Double.parseDouble(stn.nextToken());
        		        	double y0= Double.parseDouble(stn.nextToken());
        		        	double z0= Double.parseDouble(stn.nextToken());
        		        	double occ= Double.parseDouble(stn.nextToken());
        		        	
        		        	// wrap fractional coordinates into [0, 1)
        		        	while( x0>=1 ) x0=x0-1;
		        		    while(x0<0) x0=x0+1;
		        		    while(y0>=1) y0=y0-1;
		        			while(y0<0)  y0=y0+1;
		        			while(z0>=1) z0=z0-1;
		        			while(z0<0)  z0=z0+1;
                         }
                         break;
                    case 5:
                    	next=st1.nextToken();
                   	  double biso=Double.parseDouble(next);
        		        	break;

               }
    				
            }		  
    			// Both readers are closed once the loop ends at end of file or at [note].
    			br.close();
    			reader.close();
    			return cl;
    	 }catch (IOException e) {
    			e.printStackTrace();
    		}
    	return cl;
    }    
	/**
	 * Builds the frame, then checks the license key file against the serial constant and sets the
	 * mode; setOperationMode must follow construction because it forwards to operateDialog. The
	 * frame is then sized to the desktop preset, centered and shown.
	 */
	public static void main(String[] args) {
		StereogramGUI  frame = new StereogramGUI();
		License_user su =new License_user("SPICA3.license.key");
		boolean islicense=su.IsValidLicense(frame.getSerialVersionUID());
		if (islicense) {
			frame.setOperationMode("registered");
		}else{
			frame.setOperationMode("demo");
		}
		frame.setSize(818, 904);
		frame.setLocationRelativeTo(null);
	    frame.setVisible(true);	
		
	}
}
