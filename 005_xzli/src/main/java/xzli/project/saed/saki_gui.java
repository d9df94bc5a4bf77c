/*
 * Builds the main window of a program that simulates Kikuchi diffraction patterns and analyses
 * experimental ones. The window has a menu bar and a toolbar whose entries mostly reopen dialogs
 * created once in the constructor. Those dialogs share one saki_pattern_panel, which draws the
 * pattern, and one saki_core, which is built over that panel. Loading a phase or an experimental
 * pattern opens a file chooser, then does the loading on a background thread. Saving writes the
 * panel to an image file chosen by the user. Closing the window always goes through a yes/no
 * confirmation before the JVM is stopped.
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
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.jecp.itaDialog;
import xzli.jecp.new_data_dialog;
import xzli.jecp.ptable.jecp_ptable;
import xzli.project.HexagonalSystemDialog;
import xzli.project.MyDragDropListener;
import xzli.project.saki_analysis_optional_dialog;
import xzli.project.spgrDialog;

/**
 * Top-level frame that owns the shared panel, the core and every reusable dialog, and routes menu
 * and toolbar actions to them.
 */
public class saki_gui extends JFrame {
	private static final long serialVersionUID = 2018041521L;
	
	/**
	 * Kept as fields because createMenuBar and createToolBar build them, and the toolbar is shown
	 * or hidden later by the "Hide the toolbar" item.
	 */
	protected JMenuBar menuBar;
	protected JToolBar toolbar;
	
	/**
	 * itemPFN and itemTB are fields because their own listeners rewrite their labels, and an
	 * anonymous listener can only reach a field or an effectively final local.
	 */
	JMenuItem itemSCC,itemPFN,itemTB;
	
	/**
	 * The dialog fields below are assigned once in the constructor, and menus and buttons only
	 * call setVisible(true) on them. Reopening a dialog therefore shows the same instance with
	 * whatever state it held when it was hidden.
	 */
	saki_index_inten_dialog label_dialog;
	saki_label_zoneaxis_dialog zoneaxis_dialog;
	saki_label_letter_dialog letter_dialog;
	HexagonalSystemDialog miller_bravais_dialog;
	
	saki_prime_dialog prime_dialog;
	saki_prime2_dialog prime2_dialog;
	
	/**
	 * The single drawing surface shared by the core, the dialogs, drag and drop, and save_diff; it
	 * is placed in the centre of the content pane.
	 */
	saki_pattern_panel pattern_panel;
	/**
	 * The core is constructed with pattern_panel, and the same core instance is handed to most
	 * dialogs.
	 */
	saki_core core;
	
	saed_size_dialog size_dialog;// define region of interest in [0 1]^2 and ppi
	saki_displaySizeDialog display_size_dialog;
	saki_calculate_dialog calculate_dialog;
	
	saki_caliper_dialog gmarker_dialog;
	saki_image_dialog image_dialog;
	saki_alignment_dialog alignment_dialog;
	
	saki_analysis_optional_dialog analysis_optional_dialog;
	saki_kikuchi_analysis_dialog analysis_dialog;
	saki_kikuchi_analysis_dialog_singlepole analysis_dialog_singlepole;
	
	saed_licence licence;
	
	/**
	 * createToolBar assigns btn3, btn13 and btn14 to these fields; the other toolbar buttons stay
	 * local to that method.
	 */
	JButton btn3,btn8,btn13,btn14;
	
	JRadioButtonMenuItem jrb_kine;
	JRadioButtonMenuItem jrb_blochwave;
	JRadioButtonMenuItem jrb_multislice;
	
	ImageIcon theory_k,theory_bw,theory_ms;
	
	/**
	 * Side of the square pattern area in pixels, copied from display_size_dialog in the
	 * constructor. Frame heights are derived from it: length+100 with the toolbar shown, length+60
	 * with it hidden.
	 */
	int length;
	
	/**
	 * Installs the installed look and feel at index i for the whole application, then refreshes
	 * the component tree of c so c takes the new UI. Index 0, 1 and 3 are the values used by the
	 * theme menu (labelled Metal, Nimbus and native), so this relies on the JVM's installed order.
	 */
	private void look_and_feel(int i, Component c){
		Object laf = null;
		UIManager.LookAndFeelInfo[] installedLFs = UIManager.getInstalledLookAndFeels();
		String classname = installedLFs[i].getClassName();// destingguish Nimbus from the default metal
		try {
			UIManager.setLookAndFeel(classname);
			SwingUtilities.updateComponentTreeUI(c);
		} catch (Exception e) {
			if(i==1) System.out.println("Hint: Nimbus needs Java SE 6 Update 10 (6u10) or after.");
		} 
	}
	
    /**
     * updateComponentTreeUI refreshes only the tree it is given, so each owned dialog is refreshed
     * separately; otherwise hidden dialogs would keep the old look when next shown. Called from
     * the constructor, the dialog fields are still null, so only the frame is affected there.
     * Dialogs created afterwards take the look and feel already installed.
     */
    private void set_look_feel(int i) {
    	look_and_feel(i,this);
    	look_and_feel(i,size_dialog);
    	look_and_feel(i,display_size_dialog);
    	look_and_feel(i,calculate_dialog);
    	look_and_feel(i,label_dialog);
    	look_and_feel(i,zoneaxis_dialog);
    	look_and_feel(i,letter_dialog);
    	look_and_feel(i,prime_dialog);
    	look_and_feel(i,prime2_dialog);
    	look_and_feel(i,gmarker_dialog);
    	look_and_feel(i,alignment_dialog);
    	look_and_feel(i,image_dialog);
    	look_and_feel(i,analysis_optional_dialog);
    	look_and_feel(i,analysis_dialog);
    	look_and_feel(i,analysis_dialog_singlepole);
    	look_and_feel(i,miller_bravais_dialog);
    	look_and_feel(i,licence);
    }
    
    /**
     * The menu bar is built before any dialog exists. This works because its listeners read the
     * dialog fields only when clicked. pattern_panel and core must exist before the dialogs that
     * take them, and those dialogs must exist before the dialogs that take them in turn.
     */
    public saki_gui(){
        super("Simulation and Analysis of Kikuchi lines");
        set_look_feel(0);//align with other dialogues ......
        
        Image icon1 = new ImageIcon(getResource("saki.png")).getImage();
        Image icon2 = new ImageIcon(getResource("saki40x40.png")).getImage();
        ArrayList<Image> icons = new ArrayList<Image>();
        icons.add(icon1);
        icons.add(icon2);
        setIconImages(icons);
        
        // createMenuBar only stores listeners; no dialog field is dereferenced until a menu item
        // is chosen.
        menuBar=createMenuBar();
        setJMenuBar(menuBar);
        
        pattern_panel=new saki_pattern_panel();
        core=new saki_core(pattern_panel);// core simulation ...
        
        // The three labelling dialogs are created before calculate_dialog because its constructor
        // receives all three.
        label_dialog=new saki_index_inten_dialog(this,core);
        miller_bravais_dialog=new HexagonalSystemDialog(this);
        zoneaxis_dialog=new saki_label_zoneaxis_dialog(this,core);
        letter_dialog=new saki_label_letter_dialog(this,core);
        
        size_dialog=new saed_size_dialog(this,pattern_panel);
        display_size_dialog=new saki_displaySizeDialog(this,pattern_panel);
        length=display_size_dialog.length;// initial length from a dialog
        this.setSize(length,length+100);// to beautify its appearance
        setLocationRelativeTo(null);// keep the window at the centre
        // The panel is made square and centred from the same length. For example, length 600 gives
        // a 600x600 panel centred at (300,300) inside a 600x700 frame.
        pattern_panel.length=length;
        pattern_panel.width=length;
        pattern_panel.height=length;
        pattern_panel.center_x=length/2;
        pattern_panel.center_y=length/2;
        pattern_panel.saed.length=length;// make EDP has the same size of KP
        
        // Requires label_dialog, zoneaxis_dialog and letter_dialog to be already assigned; null
        // would be passed otherwise.
        calculate_dialog=new saki_calculate_dialog(this,core,label_dialog,zoneaxis_dialog,letter_dialog);
        
        image_dialog=new saki_image_dialog(this,core);
        alignment_dialog=new saki_alignment_dialog(this,core);
        
        // Created before both analysis dialogs, which share this one options dialog.
        analysis_optional_dialog=new saki_analysis_optional_dialog(this);
        analysis_dialog=new saki_kikuchi_analysis_dialog(this,core,analysis_optional_dialog);
        analysis_dialog_singlepole=new saki_kikuchi_analysis_dialog_singlepole(this,core,analysis_optional_dialog);
        
        // The default phase is loaded only after calculate_dialog exists, because its phaseJLB
        // label shows the phase name. The label, core.load_default and core.current_phase all use
        // the same string, so they start in agreement.
        String default_phase="Aluminium (default)";
        calculate_dialog.phaseJLB.setText(default_phase);
        core.load_default(default_phase);
        core.current_phase=default_phase;
        // prime_dialog and gmarker_dialog take calculate_dialog, so they must follow its
        // construction.
        prime_dialog=new saki_prime_dialog(this,calculate_dialog,core);
        prime2_dialog=new saki_prime2_dialog(this,core);
        gmarker_dialog=new saki_caliper_dialog(this,calculate_dialog);
        licence =new saed_licence(this);
        
    	// createToolBar is called only here, after pattern_panel exists, because it passes the
    	// panel to the drag-and-drop listener at build time, not at click time.
    	JPanel contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());
		toolbar=createToolBar();
		contentPane.add(toolbar, BorderLayout.NORTH);
		contentPane.add(pattern_panel, BorderLayout.CENTER);
		getContentPane().add(contentPane);
		
		// With DO_NOTHING_ON_CLOSE the close box does not dispose the frame by itself. The window
		// listener sends it to exit(), and answering No there leaves the program running.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e){
			exit();}
		});
    }
    
    /**
	 * Returns the URL of a resource located next to this class, or null if it is not found.
	 */
    private URL getResource(String filename) {
		// A relative name is resolved against this class's package directory, so icons are looked
		// up next to saki_gui in the classpath.
		final URL url = saki_gui.class.getResource(filename);
		return url;
	}
    
    public long getSerialVersionUID() {
        return serialVersionUID;
    }
    /**
     * Create the toolbar. 
     *
     * @return the created toolbar
     */
    protected JToolBar createToolBar() {        
        // Most buttons repeat an item from the menu bar and run the same steps. The order of the
        // add calls at the end sets the left-to-right layout, not the order in which the buttons
        // are created here.
        JToolBar settingsBar=new JToolBar();
        settingsBar.setAlignmentX(LEFT_ALIGNMENT);
        
        //new data
       
        JButton btn1 = new JButton(new ImageIcon(getResource("new.png")));
		btn1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The dialog is only constructed; the local reference is not kept or used
				// afterwards.
				new_data_dialog ndc = new new_data_dialog(saki_gui.this);
			}
		});
		btn1.setToolTipText("Create data");
		
		//load lattice data
		
		JButton btn2 = new JButton(new ImageIcon(getResource("load_phs.png")));
		btn2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Passing the frame makes it the parent of the file chooser, so the chooser is
				// modal to and centred on this window.
				load_phase(saki_gui.this);
			}
		});
		btn2.setToolTipText("Load data");

		//load experimental patterns
		
		btn3 = new JButton(new ImageIcon(getResource("drop_box.png")));
		btn3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				load_edp(saki_gui.this);
			}
		});
		btn3.setToolTipText("Drag&Drop EDP");
		// btn3 works in two ways. Clicking opens the EDP file chooser, and dropping a file on the
		// button goes to MyDragDropListener, which was given pattern_panel.
		MyDragDropListener myDDL=new MyDragDropListener(pattern_panel);
		new DropTarget(btn3, myDDL);
		
		// shift & center

		JButton btn4=new JButton(
				new ImageIcon(getResource("alignment.png"))
			);
		btn4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The same four steps appear in the Experiment menu's "Shift & Center EDP" item;
				// keep both in step. The crosshair cursor is set on the panel, not on the dialog,
				// so points are picked on the pattern.
				alignment_dialog.setVisible(true);
				alignment_dialog.ringJCB.setSelected(true);
				alignment_dialog.lineJCB.setSelected(true);
				pattern_panel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				pattern_panel.repaint();
			}
		});		
		btn4.setToolTipText("Shift & Center EDP");
		
		//image manipulation
		
		JButton btn5 = new JButton(new ImageIcon(getResource("img_op.png")));
		btn5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				image_dialog.setVisible(true);
				pattern_panel.repaint();
			}
		});
		
		btn5.setToolTipText("image resize and rotate operation");
		
		//scale bar
		JButton btn6=new JButton(new ImageIcon(getResource("caliper.png")));
		btn6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				gmarker_dialog.setVisible(true);
				pattern_panel.repaint();
			}
		});
		btn6.setToolTipText("Caliper for the scale bar");
		
		//kikuchi pattern analysis
		
		JButton btn7 = new JButton(new ImageIcon(getResource("analysis.png")));
		btn7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				analysis_dialog.setVisible(true);
				// beam_bool is set on the shared panel before the repaint, so the next paint
				// already reflects the analysis mode. The single-pole button and both Experiment
				// menu entries set the same flag.
				pattern_panel.beam_bool=true;
				pattern_panel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				pattern_panel.repaint();
			}
		});
		btn7.setToolTipText("Precision orientation (three Kikuchi poles)");
		
		JButton btn7b = new JButton(new ImageIcon(getResource("analysis_singlepole.png")));
		btn7b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				analysis_dialog_singlepole.setVisible(true);
				pattern_panel.beam_bool=true;
				pattern_panel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				pattern_panel.repaint();
			}
		});
		btn7b.setToolTipText("Precision orientation (single Kikuchi pole)");

		//eidtor oriented caption
		
		JButton btn9=new JButton(new ImageIcon(getResource("index.png")));
		btn9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				label_dialog.setVisible(true);
				// Unlike "Label on reflection" in the Pattern menu, this button also selects
				// indexJCB in calculate_dialog when it opens the label dialog.
				calculate_dialog.indexJCB.setSelected(true);
			}
		});
		btn9.setToolTipText("Diffraction index label");
		
		JButton btn10=new JButton(new ImageIcon(getResource("zoneaxis.png")));// zoneaxis
		btn10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				zoneaxis_dialog.setVisible(true);
			}
		});
		btn10.setToolTipText("Zone axis label");
		
		JButton btn10b=new JButton(new ImageIcon(getResource("label.png")));// letter
		btn10b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				letter_dialog.setVisible(true);
			}
		});
		btn10b.setToolTipText("Figure label");
		
		JButton btn10a=new JButton(new ImageIcon(getResource("roi.png")));
		btn10a.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				size_dialog.setVisible(true);// keep its availability
			}
		});
		btn10a.setToolTipText("Region of interest and TIFF ppi");
		
		JButton btn11 = new JButton(new ImageIcon(getResource("save_diff.png")));
		btn11.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Same save path as the Pattern menu's "Save (the display)" item.
				save_diff();
			}
		});
		btn11.setToolTipText("Sava (the display)");
		
		JButton btn12 = new JButton(new ImageIcon(getResource("miller_bravais.png")));
		btn12.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				miller_bravais_dialog.setVisible(true);
			}
		});
		btn12.setToolTipText("Miller-Bravais index");
		
		JButton btn12b = new JButton(new ImageIcon(getResource("ptable.png")));
		btn12b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Each click constructs a new periodic-table window rather than reusing one, as do
				// the space-group button and the Table menu.
				new jecp_ptable(saki_gui.this);
			}
		});
		btn12b.setToolTipText("Periodic table of elements");
		
		JButton btn12c = new JButton(new ImageIcon(getResource("spgr.png")));
		btn12c.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				new spgrDialog(saki_gui.this).setVisible(true);
			}
		});
		btn12c.setToolTipText("Space group table");
		
		
		btn13 = new JButton(new ImageIcon(getResource("hdd.png")));
		btn13.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Opens the same licence dialog as the first item of the Help menu.
				licence.setVisible(true);
			}
		});
		btn13.setToolTipText("Current drive, SN");
		
		btn14 = new JButton(new ImageIcon(getResource("mode_unlicensed.png")));
		btn14.addActionListener(new ActionListener() {
			// The listener is empty; the button shows the current mode only through its icon and
			// tooltip.
			public void actionPerformed(ActionEvent ae) {
			}
		});
		btn14.setToolTipText("Demo mode");
		
		// Groups in this order: data and pattern loading, then alignment and measuring, then
		// orientation analysis, then labels and saving, then the mode buttons last.
		settingsBar.add(btn1);
		settingsBar.add(btn2);
		settingsBar.add(btn3);
		settingsBar.add(btn4);
		settingsBar.add(btn5);
		
		settingsBar.add(btn6);
		settingsBar.add(btn7);
		settingsBar.add(btn7b);
		settingsBar.add(btn12);
		settingsBar.add(btn10a);

		settingsBar.add(btn9);
		settingsBar.add(btn10);
		settingsBar.add(btn10b);
		settingsBar.add(btn11);

		settingsBar.add(btn13);
		settingsBar.add(btn14);
		
        return settingsBar;
    }
    
	/**
	 * Suggests a file name from the current phase: the text before the first '.' plus "_saed". For
	 * example, "Al.txt" gives "Al_saed". With no current pattern the suggested name is empty. The
	 * chosen filter's description selects the writer, and the extension is added when the path
	 * lacks it, so "Al_saed" with the tif filter is saved as "Al_saed.tif".
	 */
	private void save_diff() {

		String phase_name = "";

		if (pattern_panel.current_pattern != null) {
			StringTokenizer st = new StringTokenizer(pattern_panel.current_pattern.crystal_phase, ".");//
			phase_name = st.nextToken() + "" + "_saed";// no number suffix
		}// if
		// The folder is relative to the working directory and is created before the chooser so
		// that the chooser can open inside it.
		makeDir("../results/saki/");
		// The tif filter is set first and is the default; the others are added as alternatives.
		JFileChooser chooser = new JFileChooser(new File("../results/saki/"));
		chooser.setFileFilter(new FileNameExtensionFilter("Tag Image File Format (tif)", "tif"));
		chooser.addChoosableFileFilter(new FileNameExtensionFilter("Joint Photgraphic Experts Group (jpg)", "jpg"));
		chooser.addChoosableFileFilter(new FileNameExtensionFilter("Portable Network Graphics (png)", "png"));
		chooser.addChoosableFileFilter(new FileNameExtensionFilter("Graphics Interchange Format (gif)", "gif"));
		chooser.setSelectedFile(new File(phase_name));

		// A throwaway, never-shown frame is used as the chooser's parent only so that the save
		// dialog carries the program icon.
		JFrame parent = new JFrame();
		parent.setIconImage(new ImageIcon(getResource("saki.png")).getImage());

		int option = chooser.showSaveDialog(parent);

		if (option == JFileChooser.APPROVE_OPTION) {
			String outputFile = chooser.getSelectedFile().getAbsolutePath();

			// The writer is picked by comparing descriptions, so each string below must match its
			// filter's description character for character, including spelling.
			String strf = chooser.getFileFilter().getDescription();

			if (strf.equals("Tag Image File Format (tif)")) {
				if (outputFile.contains(".tif"))
					pattern_panel.saveAsTIFF(outputFile);
				else
					pattern_panel.saveAsTIFF(outputFile + ".tif");
			} else if (strf.equals("Joint Photgraphic Experts Group (jpg)")) {
				if (outputFile.contains(".jpg"))
					pattern_panel.saveAsJPG(outputFile);
				else
					pattern_panel.saveAsJPG(outputFile + ".jpg");
			} else if (strf.equals("Portable Network Graphics (png)")) {
				if (outputFile.contains(".png"))
					pattern_panel.saveAsPNG(outputFile);
				else
					pattern_panel.saveAsPNG(outputFile + ".png");
			} else if (strf.equals("Graphics Interchange Format (gif)")) {
				if (outputFile.contains(".gif"))
					pattern_panel.saveAsGIF(outputFile);
				else
					pattern_panel.saveAsGIF(outputFile + ".gif");
			}
		}
	}

    /** Creates the directory if it does not exist yet. */
	public static void makeDir(String path) {
		File folder = new File(path);
		try {
			if (!folder.exists()) {
				folder.mkdirs();
			}
		} catch (Exception e) {
			System.out.println("cannot create directory: " + path);
		}
	}
	
    private void print_pattern() {
    	core.pattern_panel.printPattern("saki_pattern.pdf");
	}
    
    /**
     * Load EDP
     */
	private void load_edp(final JFrame frame) {
		// The chooser runs modally on the calling thread. Only after approval does the work move
		// to a new thread, so a slow image load does not block the window. Cancelling returns
		// before any thread is started.
		JFileChooser fileChooser = new JFileChooser(new File("../experiments/saki6/"));
		fileChooser.setFileFilter(new FileNameExtensionFilter("jpg, png and tif", "jpg", "png", "tif"));
		int returnValue = fileChooser.showOpenDialog(frame);
		if (returnValue != JFileChooser.APPROVE_OPTION) {
			return;// cancel
		}

		new Thread() {
			public void run() {
				File file = fileChooser.getSelectedFile();
				// Order matters: the image is loaded into the panel's saed first, reposition then
				// works on the new image, and repaint shows the result.
				pattern_panel.saed.load(file);
				pattern_panel.reposition();
				pattern_panel.repaint();
			}
		}.start();
	}
	
	/**
	 * Phase files are plain text. The phase name passed to core.load is the file name with its
	 * extension, for example "Al.txt".
	 */
	private void load_phase(final JFrame frame) {
		JFileChooser fileChooser = new JFileChooser(new File("../structures"));
		fileChooser.setFileFilter(new FileNameExtensionFilter("TXT/txt ASCII", "txt"));
		int returnValue = fileChooser.showOpenDialog(frame);
		if (returnValue != JFileChooser.APPROVE_OPTION) {
			return;// cancel
		}

		new Thread() {

			public void run() {
				File file = fileChooser.getSelectedFile();
				String current_phase = "" + file.getName();
				// The label in calculate_dialog changes only when core.load reports success, so
				// after a failed load it still names the previous phase.
				if (core.load(current_phase, file))
					calculate_dialog.phaseJLB.setText(current_phase);

			}
		}.start();
	}
	
	 /**
	  * Builds the "Crystal" menu with new data, load data and exit, each separated by a separator.
	  */
	 protected JMenu phase_menu() {
		JMenu simMenu = new JMenu("Crystal");
		simMenu.getAccessibleContext().setAccessibleDescription("Allow multiple crystalline phases");
		
		JMenuItem new_item = new javax.swing.JMenuItem();
		new_item.setMnemonic('c');
		new_item.setIcon(new ImageIcon(getResource("new.png")));
		new_item.setText("New data");
		new_item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				new_data_dialog ndc = new new_data_dialog(saki_gui.this);
			}
		});// item.addActionListener
		simMenu.add(new_item);
		simMenu.addSeparator();
		
		JMenuItem btn2 = new JMenuItem();
		btn2.setMnemonic('l');
		btn2.setIcon(new ImageIcon(getResource("load_phs.png")));
		btn2.setText("Load data");
		btn2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				load_phase(saki_gui.this);
			}
		});
		simMenu.add(btn2);
		simMenu.addSeparator();
		
		JMenuItem item = new JMenuItem();
		item.setIcon(new ImageIcon(getResource("exit.png")));
		item.setText("Exit");
		item.setMnemonic('x');
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				// The menu Exit goes through the same confirmation as the window's close box.
				exit();
			}
		});
		simMenu.add(item);
		
		return simMenu;
    }
	 
	 /**
	  * Builds the "Experiment" menu for loading and editing the experimental pattern, aligning it,
	  * measuring the scale and running orientation analysis.
	  */
	 protected JMenu edp_menu() {
		JMenu simMenu = new JMenu("Experiment");
		JMenuItem item;
		JMenuItem item5;
		
		item = new javax.swing.JMenuItem();
		item.setMnemonic('l');
		item.setIcon(new ImageIcon(getResource("load_edp.png")));
		item.setText("Load EDP");
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				load_edp(saki_gui.this);
			}
		});// item.addActionListener
		simMenu.add(item);
		
		JMenuItem inverse_edp = new JMenuItem();
		inverse_edp.setMnemonic('i');
		inverse_edp.setIcon(new ImageIcon(getResource("inverse_edp.png")));
		inverse_edp.setText("Inverse EDP");
		inverse_edp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The loaded pattern is inverted in place. Repainting the frame also repaints the
				// panel inside it.
				pattern_panel.saed.invert();
				repaint();
			}
		});
		simMenu.add(inverse_edp);
		
		itemPFN=new JMenuItem();
		itemPFN.setMnemonic('h');
		itemPFN.setIcon(new ImageIcon(getResource("fname.png")));
		itemPFN.setText("Show EDP filename");
		itemPFN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The flag and the label are flipped together, so the label always names the
				// action the next click will take.
				if(!pattern_panel.saed_fname_bool){
					pattern_panel.saed_fname_bool=true;
					itemPFN.setText("Hide EDP filename");
				}else{
					pattern_panel.saed_fname_bool=false;
					itemPFN.setText("Show EDP filename");
				}// show or hide displayed filename
				pattern_panel.repaint();
			}
		});
		simMenu.add(itemPFN);
		
		item5 = new JMenuItem();
		item5.setMnemonic('e');
		item5.setIcon(new ImageIcon(getResource("clean.png")));
		item5.setText("Erase EDP");
		item5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				// Clears the experimental pattern held by the panel's saed; the simulated pattern
				// is cleared separately from the Simulation menu.
				pattern_panel.saed.erase();
				pattern_panel.repaint();
			}
		});// item.addActionListener
		simMenu.add(item5);
		simMenu.addSeparator();		
		
		JMenuItem btn4=new JMenuItem();
		btn4.setMnemonic('c');
		btn4.setIcon(new ImageIcon(getResource("alignment.png")));
		btn4.setText("Shift & Center EDP");
		btn4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				alignment_dialog.setVisible(true);
				alignment_dialog.ringJCB.setSelected(true);
				alignment_dialog.lineJCB.setSelected(true);
				pattern_panel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				pattern_panel.repaint();
			}
		});
		simMenu.add(btn4);
		
		JMenuItem btn5 = new JMenuItem();
		btn5.setMnemonic('s');
		btn5.setIcon(new ImageIcon(getResource("img_op.png")));
		btn5.setText("Resize & rotate EDP");
		btn5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				image_dialog.setVisible(true);
				pattern_panel.repaint();
			}
		});
		simMenu.add(btn5);
		simMenu.addSeparator();
		
		JMenuItem btn6=new JMenuItem();
		btn6.setMnemonic('m');
		btn6.setIcon(new ImageIcon(getResource("caliper.png")));
		btn6.setText("Caliper on the scale bar");
		btn6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				gmarker_dialog.setVisible(true);
				pattern_panel.repaint();
			}
		});
		simMenu.add(btn6);

		JMenuItem analysis_item = new JMenuItem();
		analysis_item.setMnemonic('a');
		analysis_item.setIcon(new ImageIcon(getResource("analysis.png")));
		analysis_item.setText("Orientation (three poles)");
		analysis_item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				analysis_dialog.setVisible(true);
				pattern_panel.beam_bool=true;
				pattern_panel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				pattern_panel.repaint();
			}
		});
		simMenu.add(analysis_item);
		
		JMenuItem analysis_singible = new JMenuItem();
		// Shares mnemonic 'a' with the three-pole item above.
		analysis_singible.setMnemonic('a');
		analysis_singible.setIcon(new ImageIcon(getResource("analysis_singlepole.png")));
		analysis_singible.setText("Orientation (single pole)");
		analysis_singible.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				analysis_dialog_singlepole.setVisible(true);
				pattern_panel.beam_bool=true;
				pattern_panel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				pattern_panel.repaint();
			}
		});
		simMenu.add(analysis_singible);
		
		JMenuItem btn17=new JMenuItem();
		btn17.setMnemonic('o');
		btn17.setIcon(new ImageIcon(getResource("index_options.png")));
		btn17.setText("Index option");
		btn17.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				analysis_optional_dialog.setVisible(true);
			}
		});
		simMenu.add(btn17);
		
		return simMenu;
	 }
	 
    /**
     * Only a Yes answer ends the program. No or closing the prompt returns with nothing changed.
     * The frame is disposed first, then a banner is printed, then System.exit(0) stops the JVM,
     * including any load thread still running.
     */
    private void exit(){
		if (JOptionPane.showOptionDialog
    			(this,"Really Exit ?","Exit Confirmation",
    		    		JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,
    		    		new ImageIcon(getResource("saki.png")),
    		    		null,null)
    		     == JOptionPane.YES_OPTION){
    			  dispose();// release the resournces of JFrame
    			  System.out.println("==============SAKI================");
		          System.out.println("Simulation and Analysis of Kikuchi Diffraction Pattern");
		    	  System.out.println("By Dr. J. Doe");
		    	  System.out.println("NORTHWIND: Computer Software");
		    	  System.out.println("==========Have a nice day !===========");
		    	  System.out.println("");
		  	      System.out.println("");
    			  System.exit(0);
    		  }// JOptionPane
	}//exit
    
    /**
     * Builds the "Simulation" menu. The item variable is reused, and each new JMenuItem is added
     * before the variable is reassigned.
     */
    protected JMenu simulation_menu() {
		JMenu simMenu = new JMenu("Simulation");
		JMenuItem item;
		JMenuItem btn7;
		
		item = new javax.swing.JMenuItem();
		item.setMnemonic('m');
		item.setIcon(new ImageIcon(getResource("microscope.png")));
		item.setText("Microscope HT (kV)");
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				prime_dialog.setVisible(true);

			}
		});// item.addActionListener
		simMenu.add(item);
		
		item = new javax.swing.JMenuItem();
		item.setToolTipText("<html>Condition for generation of Kikuchi lines.</html>");
		item.setMnemonic('k');
		item.setIcon(new ImageIcon(getResource("reciprocal_limit.png")));
		item.setText("Reciprocal range");
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				prime2_dialog.setVisible(true);
			}
		});// item.addActionListener	
		simMenu.add(item);
		simMenu.addSeparator();
		
		item = new javax.swing.JMenuItem();
		item.setMnemonic('m');
		item.setIcon(new ImageIcon(getResource("miller_bravais.png")));
		item.setText("Miller and Miller-Bravais indices");
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				miller_bravais_dialog.setVisible(true);
			}
		});// item.addActionListener
		simMenu.add(item);
		simMenu.addSeparator();
		
		// created but not added to the menu
		btn7 = new JMenuItem();
		btn7.setMnemonic('l');
		btn7.setIcon(new ImageIcon(getResource("least_radius.png")));
		btn7.setText("Least radius for weak intensity");
		btn7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				
				String output_explanation="In order to display very weak diffraction spots, it is allowed to define\n"
						+ "a least radius, e.g. 2, for all 0<r<2. Input the least radius (default 0),";
				String radius = (String) JOptionPane.showInputDialog
				(saki_gui.this,output_explanation,"Least radius for weak intensity",JOptionPane.INFORMATION_MESSAGE,new ImageIcon(""),null,""+pattern_panel.least_radius);

				if (radius == null) radius = "0";// cancel

				pattern_panel.least_radius = Integer.parseInt(radius);
				pattern_panel.repaint();
			}
		});
		
		btn7 = new JMenuItem();
		btn7.setMnemonic('e');
		btn7.setIcon(new ImageIcon(getResource("clean.png")));
		btn7.setText("Erase simulated EDP");
		btn7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Both the simulated reflections and the simulated Kikuchi lines are cleared
				// before the repaint, so neither is drawn again.
				pattern_panel.current_pattern.clear();
				pattern_panel.current_k_lines.clear();
				pattern_panel.repaint();
			}
		});
		simMenu.add(btn7);
		
		return simMenu;
   }// simulation_menu();
    
    /**
     * Builds the "Pattern" menu: region of interest, the three labelling dialogs, and saving.
     */
    protected JMenu pattern_menu(){
    	JMenu simMenu = new JMenu("Pattern");
        JMenuItem btn9, btn9_zoneaxis, btn9_letter, btn10a, btn11;
    	
    	btn10a=new JMenuItem();
		btn10a.setMnemonic('r');
		btn10a.setToolTipText("Define region of interest and TIFF ppi");
		btn10a.setIcon(new ImageIcon(getResource("roi.png")));
		btn10a.setText("ROI and TIFF");
		btn10a.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				size_dialog.setVisible(true);// keep its availability
			}
		});
		simMenu.add(btn10a);
		simMenu.addSeparator();
		
		btn9=new JMenuItem();
		btn9.setMnemonic('l');
		btn9.setIcon(new ImageIcon(getResource("index.png")));
		btn9.setText("Label on reflection");
		btn9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				label_dialog.setVisible(true);
			}
		});
		simMenu.add(btn9);
		
		//zone axis captions
		
		btn9_zoneaxis=new JMenuItem();
		btn9_zoneaxis.setMnemonic('l');
		btn9_zoneaxis.setIcon(new ImageIcon(getResource("zoneaxis.png")));
		btn9_zoneaxis.setText("Label of zone axis");
		btn9_zoneaxis.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				zoneaxis_dialog.setVisible(true);// keep its availability
			}
		});
		simMenu.add(btn9_zoneaxis);
		
		btn9_letter=new JMenuItem();
		btn9_letter.setMnemonic('l');
		btn9_letter.setIcon(new ImageIcon(getResource("label.png")));
		btn9_letter.setText("Label on figure");
		btn9_letter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				letter_dialog.setVisible(true);// keep its availability
			}
		});
		simMenu.add(btn9_letter);
			
		simMenu.addSeparator();
		
		btn11 = new javax.swing.JMenuItem();
		btn11.setMnemonic('s');
		btn11.setIcon(new ImageIcon(getResource("save_diff.png")));
		btn11.setText("Save (the display)");
		btn11.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				save_diff();
			}
		});// item.addActionListener 
		simMenu.add(btn11);
		
		return simMenu;
    }
    
    /**
     * Builds the "Table" menu. Unlike the shared dialogs, each item creates a fresh dialog on
     * every click.
     */
    protected JMenu table_menu(){
    	
    	JMenuItem item = new JMenuItem();
		item.setIcon(new ImageIcon(getResource("ptable.png")));
		item.setText("Periodic Table of Elements");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				new jecp_ptable(saki_gui.this);
			}
		});
		
		JMenu simMenu = new JMenu("Table");
		simMenu.add(item);
		
		item = new JMenuItem();
		item.setIcon(new ImageIcon(getResource("spgr.png")));
		item.setText("Space Group Table");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				new spgrDialog(saki_gui.this).setVisible(true);
			}
		});
		simMenu.add(item);
		
		item = new JMenuItem();
		item.setIcon(new ImageIcon(getResource("spgr_ita.png")));
		item.setText("Non-conventional setting");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				new itaDialog(saki_gui.this).setVisible(true);
			}
		});
		simMenu.add(item);
		
    	return simMenu;
    }
    
    /**
     * Builds the "Auxiliary" menu: window size, look and feel, and toolbar visibility.
     */
    protected JMenu option_menu() {
		JMenu simMenu = new JMenu("Auxiliary");
		JMenuItem item;
		
		/**
		 * Display size
		 */
		item=new JMenuItem();
		item.setMnemonic('d');
		item.setIcon(new ImageIcon(getResource("size.png")));
		item.setText("Window size");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				display_size_dialog.setVisible(true);// keep its availability
				repaint();
			}
		});
		simMenu.add(item);
		simMenu.addSeparator();
		
		/**
		 * choose theme ......
		 */
		JMenu theme=new JMenu("Look and feel");
		theme.setMnemonic('l');
		theme.setIcon(new ImageIcon(getResource("look_feel.png")));
		
		JRadioButtonMenuItem jr, jr2, jr3;
		// Metal starts selected, matching the set_look_feel(0) call in the constructor.
		jr=new JRadioButtonMenuItem("Metal",true);
		jr.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				// In a ButtonGroup, a change fires DESELECTED on the old item and SELECTED on the
				// new one. Acting only on SELECTED restyles once per choice.
				if(ie.getStateChange()==ItemEvent.SELECTED){
					set_look_feel(0);	
				}
			}
		});
		theme.add(jr);
		
		jr2=new JRadioButtonMenuItem("Nimbus");
		jr2.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				if(ie.getStateChange()==ItemEvent.SELECTED){
					set_look_feel(1);	
				}
			}
		});
		theme.add(jr2);
		
		jr3=new JRadioButtonMenuItem("Navtive");
		jr3.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				if(ie.getStateChange()==ItemEvent.SELECTED){
					// Index 3, not 2, is used for the native entry.
					set_look_feel(3);	
				}
			}
		});
		theme.add(jr3);
		
		// The group keeps exactly one theme selected at a time.
		ButtonGroup group=new ButtonGroup();
		group.add(jr);
		group.add(jr2);
		group.add(jr3);
		
		simMenu.add(theme);
		
		itemTB=new JMenuItem();
		itemTB.setMnemonic('h');
		itemTB.setIcon(new ImageIcon(getResource("toolbar.png")));
		itemTB.setText("Hide the toolbar");
		itemTB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Hiding takes 40 pixels off the frame height and showing adds them back. For
				// example, with length 600 the frame is 600x660 hidden and 600x700 shown.
				if(toolbar.isVisible()){//hide
					toolbar.setVisible(false);
					setSize(length,length+100-40);// to beautify its appearance
					itemTB.setText("Show the toolbar");
					repaint();
				}else{
					toolbar.setVisible(true);
					setSize(length,length+100);// to beautify its appearance
					itemTB.setText("Hide the toolbar");
					repaint();
				}
			}
		});
		simMenu.add(itemTB);

		return simMenu;
	}// option_menu()
    
    /**
     * Builds the "Help" menu: the licence dialog, version information and the update check.
     */
    protected JMenu about_menu() {
		JMenu aboutMenu = new JMenu("Help");
		
		JMenuItem item = new JMenuItem();
		item.setIcon(new ImageIcon(getResource("hdd.png")));
		item.setMnemonic('c');
		item.setText("Current drive, SN");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				licence.setVisible(true);
			}
		});
		aboutMenu.add(item);
		
		aboutMenu.addSeparator();
				
		item = new javax.swing.JMenuItem();
		item.setIcon(new ImageIcon(getResource("version.png")));
		item.setMnemonic('j');
		item.setText("Version");
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				new versionDialog(saki_gui.this);

			}

		});// item.addActionListener
		aboutMenu.add(item);

		item = new javax.swing.JMenuItem();
		item.setIcon(new ImageIcon(getResource("update.png")));
		item.setToolTipText("using Google Chrome or Microsoft Edge");
		item.setMnemonic('c');
		item.setText("Check for update");
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				// Opens the update page in the system's default browser. An IOException or a
				// URISyntaxException is only printed, and the window carries on.
				Desktop dt=Desktop.getDesktop();
				try {
					dt.browse(new URI("https://northwind.example"));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (URISyntaxException e2) {
					e2.printStackTrace();
				}
			}

		});// item.addActionListener
		aboutMenu.add(item);

		return aboutMenu;
	}//aboutMenu
    
    /**
     * Create the menubar. 
     *
     * @return the created menu bar
     */
   protected JMenuBar createMenuBar(){
        // Menus are added in the left-to-right order they appear on the bar.
        JMenuBar bar=new JMenuBar();
        
        bar.add(phase_menu());
        
        bar.add(edp_menu());
        bar.add(simulation_menu());
  
        bar.add(pattern_menu());
        bar.add(table_menu());
        bar.add(option_menu());
        bar.add(about_menu());
        
        return bar;
    }//createMenuBar()
   
    protected void unavailableDialog(){
		// With a null parent the message box is centred on the screen rather than on this window.
		JOptionPane.showMessageDialog(null,"not included in this version",
				"info",JOptionPane.INFORMATION_MESSAGE);
	}
    
    protected void lockedDialog() {
		JOptionPane.showMessageDialog(null,
				"LOCKED !!!\nPlease purchase the licence from Northwind Software.\nTo evaluate the program, use the data files with code number.","SAED Info: LOCKED",
				JOptionPane.INFORMATION_MESSAGE);
	}

	protected void keyDialog() {
		JOptionPane.showMessageDialog(null,
				"Nice try ... Sorry, wrong key !\nPlease purchase the licence from Northwind Software.\nTo evaluate the program, use the data files with code number.","SAED Info: KEY",
				JOptionPane.INFORMATION_MESSAGE);
	}
      
    /** Program entry */
   public static void main(String argv[]){
        
	   	// The frame is constructed but not made visible here. It is then passed, together with the
	   	// key file name, to saki_user.open_sesame.
	   	saki_gui saki=new saki_gui();
		saki_user user=new saki_user("SAKI6.license.key");
		user.open_sesame(saki);
    }
   
}
