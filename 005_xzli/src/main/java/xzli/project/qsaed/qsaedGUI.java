/*
 * Builds the main window of a desktop tool for loading, processing and quantifying electron
 * diffraction pattern images, wiring a menu bar and a toolbar to one shared image panel and a set
 * of dialogs. The constructor reads the display size, builds the image panel with a line profile
 * and a digital viewer, then hands that panel to most dialogs so they all act on the same image
 * state. The toolbar is built only after those dialogs exist, because its drop target captures two
 * of them. Most menu and toolbar entries just show a dialog or set flags on the image panel and
 * repaint. Loading and text or binary saving go through file choosers and do the file work on a
 * new thread, while image saving picks its format from the chosen filter. main builds the frame,
 * checks a license key against the serial version number to pick licensed or demo mode, and only
 * then shows the window.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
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
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.project.Drive_sn;
import xzli.project.License_user;
import xzli.jecp.qsaed.qsaedProcessPanel;
import xzli.project.MyDragDropListener;

/**
 * Holds every dialog as a field so that the look-and-feel switch can restyle them all and the menu
 * and toolbar listeners can reach them when they fire.
 */
public class qsaedGUI extends JFrame {

	/**
	 * The cast to long happens before the multiply, giving 5142017*100+21 = 514201721; besides
	 * serving serialization, this value is what main passes to the license check.
	 */
	private static final long serialVersionUID = (long)5142017*100+21;
	/**
	 * Side in pixels of the square image area, copied once from the display size dialog in the
	 * constructor and used to size the frame, the image, the utility size and the default region
	 * of interest.
	 */
	int length;
	protected JMenuBar menuBar;
	protected JToolBar toolbar;
	JButton btn1, btn_mode;
	JMenuItem itemTB;
	/**
	 * Starts hidden and is shown only through the Digital viewer menu entry, which sets showViewer
	 * and calls setDigitalViewer.
	 */
	protected qsaedDigitalViewer viewer;
	/**
	 * Shared with the image panel and the line profile dialog; setLineProfile shows or hides it
	 * together with that dialog.
	 */
	protected qsaedLineProfile profile;
	protected qsaedLineProfileDialog dialog;
	protected qsaedRoiDialog roiDialog;
	protected qsaedBlockerDialog blockerDialog;
	protected qsaedAlignmentDialog alignmentDialog;
	protected qsaedCaliperDialog caliperDialog;
	protected qsaedImageDialog imageDialog;
	protected qsaedImagePanel imagePanel;
	protected histogramDialog hstgrmDialog;
	protected qsaedDisplaySizeDialog displaySizeDialog;
	protected qsaedScaleBarDialog scaleBarDialog;
	protected qsaedIndexDialog indexDialog;
	protected qsaedFigureLabelDialog labelDialog;
	protected qsaedZoneAxisDialog zoneaxisDialog;
	protected qsaedQuantificationDialog quantDialog;
	protected qsaedAdjustmentDialog adjustmentDialog;
	protected qsaedPreferenceDialog preferenceDialog;
	protected tiltAngleCalculatorDialog anglecalDialog;
	protected qsaedAverageDialog averageDialog;
	qsaedProcessPanel process;
	/**
	 * Visibility flag read by setDigitalViewer; it is false after construction and the Digital
	 * viewer menu entry sets it to true.
	 */
	public boolean showViewer;
	/**
	 * Shown by both the Current Drive menu entry and the drive toolbar button.
	 */
	Drive_sn licence;
	
	/**
	 * Applies the installed look and feel at position id to the whole UIManager, then refreshes
	 * one component tree to use it. UIManager.setLookAndFeel runs before the tree update, so the
	 * global setting changes even if the update of that component throws; any exception from
	 * either step is caught and ignored here.
	 */
	private void look_and_feel(int id, Component cpnt)
	{
		LookAndFeel nl = null;
		UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
		// The index selects an entry from UIManager.getInstalledLookAndFeels, so the applied look
		// and feel is whichever sits at that position in the installed list.
		String laf = info[id].getClassName();
		try {
			UIManager.setLookAndFeel(laf);
			SwingUtilities.updateComponentTreeUI(cpnt);
		}
		catch (Exception exc) {
		}
	}
	/**
	 * Restyles this frame and every dialog and helper window held in the fields, one call each, so
	 * that none keeps the old look after a menu change.
	 */
	private void set_look_feel(int id)
	{
		// In the constructor this runs before any dialog is built, so every argument after this
		// frame is still null there; the first call mainly sets the global look and feel that
		// later-created dialogs pick up.
		look_and_feel(id, this);
		look_and_feel(id, viewer);
		look_and_feel(id, dialog);
		look_and_feel(id, roiDialog);
		look_and_feel(id, blockerDialog);
		look_and_feel(id, alignmentDialog);
		look_and_feel(id, caliperDialog);
		look_and_feel(id, imageDialog);
		look_and_feel(id, hstgrmDialog);
		look_and_feel(id, displaySizeDialog);
		look_and_feel(id, scaleBarDialog);
		look_and_feel(id, indexDialog);
		look_and_feel(id, labelDialog);
		look_and_feel(id, zoneaxisDialog);
		look_and_feel(id, quantDialog);
		look_and_feel(id, adjustmentDialog);
		look_and_feel(id, preferenceDialog);
		look_and_feel(id, anglecalDialog);
		look_and_feel(id, averageDialog);
		look_and_feel(id, licence);
	}

	/**
	 * The order of steps matters: the menu bar is built first, then the display size dialog
	 * supplies length, then the image panel, then the dialogs that take the panel, and only then
	 * the toolbar that captures imageDialog and imagePanel in its drag-and-drop listener.
	 */
	public qsaedGUI() 
	{	
		super("Quantification and Processing of SAED Pattern");
		set_look_feel(0);
		
		// Both icons are offered to setIconImages so the platform can choose the size that suits
		// each place it shows a window icon.
		Image icon = new ImageIcon(getResource("qsaed.png")).getImage();
		Image icon40 = new ImageIcon(getResource("qsaed40.png")).getImage();
		ArrayList<Image> icons = new ArrayList<Image>();
		icons.add(icon);
		icons.add(icon40);
		setIconImages(icons);
		
		menuBar = createMenuBar();
		setJMenuBar(menuBar);
		displaySizeDialog = new qsaedDisplaySizeDialog(this);
		
		length = displaySizeDialog.length;
		// The frame is 18 pixels wider and 108 pixels taller than the square image area; for
		// length 600 it becomes 618 by 708.
		setSize(length+18,length+108);
		// A null argument centres the frame on the screen.
		setLocationRelativeTo(null);
		
		viewer = new qsaedDigitalViewer(24, 24);
		profile = new qsaedLineProfile(600);
		dialog = new qsaedLineProfileDialog(this, profile);
		showViewer = false;
		// showViewer was just set to false, so this branch always runs here and the viewer starts
		// hidden.
		if(!showViewer)	viewer.setVisible(false); // invisible at initiation
		imagePanel = new qsaedImagePanel(this, profile, viewer);
		// The image and its current parameters are set to the square side; ut_size takes integer
		// half, so length 601 gives 300.
		imagePanel.saed.width = length;
		imagePanel.saed.height = length;
		
		imagePanel.saed.paramCurr.size  = length;
		imagePanel.saed.paramCurr.ut_size  = length/2;
		roiDialog = new qsaedRoiDialog(this, imagePanel);
		// The region of interest defaults to 80 percent of the side, rounded; for length 600 the
		// field shows 480.
		roiDialog.sizeJTF.setText(""+(int)Math.round(length*0.8));
		alignmentDialog = new qsaedAlignmentDialog(this, imagePanel);
		blockerDialog = new qsaedBlockerDialog(this, imagePanel);
		caliperDialog = new qsaedCaliperDialog(this, imagePanel);
		imageDialog = new qsaedImageDialog(this, imagePanel);
		hstgrmDialog = new histogramDialog(this, imagePanel);
		
		adjustmentDialog = new qsaedAdjustmentDialog(this, imagePanel);
		scaleBarDialog = new qsaedScaleBarDialog(this, imagePanel);
		indexDialog = new qsaedIndexDialog(this, imagePanel);
		labelDialog = new qsaedFigureLabelDialog(this, imagePanel);
		zoneaxisDialog = new qsaedZoneAxisDialog(this, imagePanel);
		// The quantification dialog gets the adjustment dialog as well, so it must be built after
		// it; the preference dialog in turn takes the quantification dialog and must come later
		// still.
		quantDialog = new qsaedQuantificationDialog(this, imagePanel, adjustmentDialog);
		preferenceDialog = new qsaedPreferenceDialog(this, quantDialog);
		anglecalDialog = new tiltAngleCalculatorDialog(this);
		
		averageDialog = new qsaedAverageDialog(this);
		licence = new Drive_sn(this);
		
		process = new qsaedProcessPanel();
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		toolbar = createToolBar();
		panel.add(toolbar, BorderLayout.NORTH);
		panel.add(imagePanel, BorderLayout.CENTER);
		getContentPane().add(panel);
		// The window manager close button does nothing by itself; the listener below routes it to
		// exit so closing goes through the same confirmation as the menu.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent we){ exit(); } } );
		
	}
	/**
	 * Exits the program after an optional Yes/No confirmation, disposing the frame and printing a
	 * closing banner to standard output.
	 */
	private void exit()
	{
		// Starts at 0, which equals JOptionPane.YES_OPTION, so when the image panel is in demo
		// mode no dialog is shown and the program exits straight away.
		int choice = 0;
		if(!imagePanel.saed.isDemo)
		{
			// The option type passed here is YES_OPTION, whose value 0 is the same as
			// YES_NO_OPTION, so the dialog offers Yes and No; No returns 1 and closing the dialog
			// returns CLOSED_OPTION, and both keep the program running.
			choice = JOptionPane.showOptionDialog(this,
						"Really Exit ?", "Exit Confirmation", 
						JOptionPane.YES_OPTION, JOptionPane.QUESTION_MESSAGE,
						new ImageIcon(getResource("qsaed.png")),
						null, null);
		}
		if (choice == JOptionPane.YES_OPTION) {
            this.dispose();
			System.out.println("=============QSAED=============");
			System.out.println("Quantification and Processing of Electron Diffraction Pattern");
	        System.out.println("By Dr. J. Doe");
			System.out.println("EXAMPLESOFT: computer software");
			System.out.println("=========Have a nice day !=========");
			System.out.println("");
			System.out.println("");
            System.exit(0);
        }
	}
	/**
	 * A relative name resolves against this class's package on the classpath, so every icon and
	 * image named in this class must sit beside it in the same package folder.
	 */
	private URL getResource(String filename) 
	{ return qsaedGUI.class.getResource(filename); }
	/**
	 * Exposes the private serial constant so main can hand it to the license check.
	 */
	public long getSerialVersionUID() { return serialVersionUID; }
	/**
	 * Lets the image panel's data object decide the mode from the given string and then updates
	 * the mode button to match. btn_mode must already exist, so this may only be called after the
	 * constructor has built the toolbar.
	 */
	public void setOperationMode(String mode)
	{
		int operation_mode = imagePanel.saed.setOperationMode(mode);
		// Only a return of 1 switches to the licensed icon and tooltip; any other value sets the
		// unlicensed icon and leaves the tooltip as "Demo mode" from createToolBar.
		if(operation_mode==1) // 1: licensed mode
		{
			btn_mode.setIcon(new ImageIcon(getResource("mode_licensed.png")));
			btn_mode.setToolTipText("Licensed mode");
		}
		else btn_mode.setIcon(new ImageIcon(getResource("mode_unlicensed.png")));
	}
	/**
	 * Builds the toolbar whose buttons mirror many menu entries, calling the same dialogs and
	 * helper methods, so a change to one path usually needs the same change in the other.
	 */
	protected JToolBar createToolBar() 
	{
		JToolBar bar = new JToolBar();
		bar.setAlignmentX(0);

		// This button serves two ways of loading: a click opens the file chooser, and files
		// dropped on it go to the drag-and-drop listener.
		btn1 = new JButton(new ImageIcon(getResource("drop_box.png")));
		btn1.setToolTipText("Drag & Drop");
		btn1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				load_edp(qsaedGUI.this);
			}
		});
		// The listener keeps the dialog and panel references it receives now, which is why the
		// constructor builds the toolbar only after imageDialog and imagePanel exist.
		MyDragDropListener myDDL = new MyDragDropListener(imageDialog, imagePanel);
		DropTarget dropTarget = new DropTarget(btn1, myDDL);

		JButton btn2 = new JButton(new ImageIcon(getResource("alignment.png")));
		btn2.setToolTipText("Guide for center alignment: mouse right button");
		btn2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Both guide overlays are switched on before the alignment dialog opens, and the
				// repaint draws them at once.
				imagePanel.concentric_bool = true;
				imagePanel.symmetric_bool = true;	
				alignmentDialog.setVisible(true);
				imagePanel.repaint();
			}
		});
		JButton btn3 = new JButton(new ImageIcon(getResource("img_op.png")));
		btn3.setToolTipText("Resize, rotatation & edge grayscale");
		btn3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				imageDialog.setVisible(true);
			}
		});
		JButton btn_hist = new JButton(new ImageIcon(getResource("histogram.png")));
		btn_hist.setToolTipText("Histgram & contrast adjustment");
		btn_hist.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The histogram is recomputed from the current image before the dialog is shown,
				// so it reflects any change made since the last time it was opened.
				hstgrmDialog.setHistogram();
				hstgrmDialog.setVisible(true);
			}
		});
		JButton btn4 = new JButton(new ImageIcon(getResource("caliper.png")));
		btn4.setToolTipText("Calibration of the scale");
		btn4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				caliperDialog.setVisible(true);
			}
		});
		
		JButton btn_line = new JButton(new ImageIcon(getResource("profile.png")));
		btn_line.setToolTipText("Profile");
		btn_line.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Profile mode and quantification mode share this reset of the marked reflections
				// and differ only in showProfile and in which window ends up visible, so the two
				// modes are never open together.
				imagePanel.reflsMark = true; // reset
				imagePanel.resetRefls();
				imagePanel.showProfile = true;
				// Must follow the showProfile assignment, because setLineProfile reads that flag
				// to decide visibility.
				setLineProfile();
				quantDialog.setVisible(false); // close quantification panel
			}
		});
		JButton btn5 = new JButton(new ImageIcon(getResource("tacal.png")));
		btn5.setToolTipText("TEM holder angle calculator");
		btn5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				anglecalDialog.setVisible(true);
			}
		});
		JButton btn6 = new JButton(new ImageIcon(getResource("intensity.png")));
		btn6.setToolTipText("Quantification");
		btn6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Same reset as the profile button, but with showProfile false, so setLineProfile
				// hides the profile and its dialog before the quantification dialog appears.
				imagePanel.reflsMark = true; // reset
				imagePanel.resetRefls();
				imagePanel.showProfile = false;
				setLineProfile();
				quantDialog.setVisible(true);
			}
		});
		JButton btn7 = new JButton(new ImageIcon(getResource("symmetry.png")));
		btn7.setToolTipText("Symmetric intensities");
		btn7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				adjustmentDialog.setVisible(true);
				imagePanel.repaint();
			}
		});
		JButton btn8 = new JButton(new ImageIcon(getResource("save_data.png")));
		btn8.setToolTipText("Save the diffraction data");
		btn8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				save_ascii_data();
			}
		});
		JButton btn9 = new JButton(new ImageIcon(getResource("roi.png")));
		btn9.setToolTipText("Region of interest");
		btn9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				roiDialog.setTitle("Region of interest");
				roiDialog.setVisible(true);
				imagePanel.repaint();
			}
		});
		JButton btn10 = new JButton(new ImageIcon(getResource("index.png")));
		btn10.setToolTipText("Paste the selected indices");
		btn10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				indexDialog.setVisible(true);
				imagePanel.repaint();
			}
		});
		JButton btn11 = new JButton(new ImageIcon(getResource("zoneaxis.png")));
		btn11.setToolTipText("Paste the zone axis");
		btn11.addActionListener(new ActionListener() {
		
			public void actionPerformed(ActionEvent evt) {
				zoneaxisDialog.setVisible(true);
				imagePanel.repaint();
			}
		});
		JButton btn12 = new JButton(new ImageIcon(getResource("scalebar.png")));
		btn12.setToolTipText("To add a new scale bar");
		btn12.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				scaleBarDialog.setVisible(true);				
			}
                });
		JButton btn13 = new JButton(new ImageIcon(getResource("save_diff.png")));
		btn13.setToolTipText("Save the diffraction pattern");
		btn13.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                save_diff();
                        }
		});
		JButton btn14 = new JButton(new ImageIcon(getResource("hdd.png")));
		btn14.setToolTipText("Current drive/Serial number");
		btn14.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
                   licence.setVisible(true);
				}
        });
		// Built with the unlicensed icon and the demo tooltip; setOperationMode later swaps them
		// when the mode is licensed.
		btn_mode  = new JButton(new ImageIcon(getResource("mode_unlicensed.png")));
		btn_mode.setToolTipText("Demo mode");
        ImageIcon icon = new ImageIcon(getResource("exit.png"));
        JButton btn15 = new JButton(icon);
        btn15.setToolTipText("Exit");
        btn15.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
					setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
							exit();
                }
		});
		
		bar.add(btn1); bar.add(btn2); bar.add(btn3); 
		bar.add(btn_hist); 
		bar.add(btn4);
		bar.add(btn_line); bar.add(btn5); bar.add(btn6);
		bar.add(btn7); 
		bar.add(btn8); bar.add(btn9); bar.add(btn10);
		bar.add(btn11); bar.add(btn12); bar.add(btn13); bar.add(btn14); bar.add(btn_mode); 
		return bar;
	}
	
	/**
	 * Asks where to save the reflection and intensity table as text, proposing a name built from
	 * the loaded image, and writes it on a new thread. With no image name loaded, the proposed
	 * file name is empty.
	 */
	private void save_ascii_data()
	{
		String filename = "";
		if(imagePanel.filename != null)
		{
		// The proposed name is the text before the first dot of the image name plus a fixed
		// suffix; "sample.01.tif" gives "sample_hkl_inten.txt".
		StringTokenizer tok = new StringTokenizer(imagePanel.filename, ".");
		String name0 = tok.nextToken();
		filename = name0 + "_hkl_inten.txt";
		}
		
		final String fileName = filename;
	
		// The path is relative to the working directory, and makeDir creates it if absent so the
		// chooser can open there.
		String folder = "../results/qsaed/";
		makeDir(folder);
		final JFileChooser fc = new JFileChooser(new File(folder));
		fc.setFileFilter(new FileNameExtensionFilter("TXT/txt ASCII", "txt"));
		// This frame is never shown; it only serves as the chooser's parent so the dialog carries
		// the program icon.
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(getResource("qsaed.png")).getImage());
		fc.setSelectedFile(new File(fileName));
		int returnValue = fc.showSaveDialog(frame);
		if(returnValue != JFileChooser.APPROVE_OPTION) return;
		// save in a separate thread
		new Thread() {
			public void run() {
				File selectedFile = fc.getSelectedFile();
				imagePanel.saveHKLTable(selectedFile);
			}
		}.start();
	
	}

	/**
	 * Same flow as save_ascii_data but with a binary filter and writer; the proposed name is the
	 * text before the first dot plus ".apm.bin", so "sample.tif" gives "sample.apm.bin".
	 */
	private void save_binary_data()
	{
		String filename = "";
		if(imagePanel.filename != null)
		{
		StringTokenizer tok = new StringTokenizer(imagePanel.filename, ".");
		String name0 = tok.nextToken();
		filename = name0 + ".apm.bin";
		}
		
		final String fileName = filename;
	
		String folder = "../results/qsaed/";
		makeDir(folder);
		final JFileChooser fc = new JFileChooser(new File(folder));
		fc.setFileFilter(new FileNameExtensionFilter("BIN/bin Binary", "bin"));
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(getResource("qsaed.png")).getImage());
		fc.setSelectedFile(new File(fileName));
		int returnValue = fc.showSaveDialog(frame);
		if(returnValue != JFileChooser.APPROVE_OPTION) return;
		// save in a separate thread
		new Thread() {
			public void run() {
				File selectedFile = fc.getSelectedFile();
			imagePanel.saveBinaryData(selectedFile);
			}
		}.start();
	
	}

	/**
	 * Saves the displayed diffraction pattern as an image, choosing the writer from the
	 * description of the filter chosen in the dialog and adding the matching extension when the
	 * path lacks it. Unlike the data savers, the write runs on the calling thread.
	 */
	private void save_diff()
	{
		String filename = "";
		if(imagePanel.filename != null)
		{
		StringTokenizer tok = new StringTokenizer(imagePanel.filename, ".");
		String name0 = tok.nextToken();
		// The proposed base name has no extension, so the extension is added below from the chosen
		// filter; "sample.tif" gives "sample_qsaed".
		filename = name0 + "_qsaed";
		}
		
		final String fileName = filename;
	
		String folder = "../results/qsaed/";
		makeDir(folder);
		JFileChooser fc = new JFileChooser(new File(folder));
		fc.setFileFilter(new FileNameExtensionFilter("Tag Image File Format (tif)", "tif"));
		fc.addChoosableFileFilter(new FileNameExtensionFilter("Joint Photgraphic Experts Group (jpg)", "jpg"));
		fc.addChoosableFileFilter(new FileNameExtensionFilter("Portable Network Graphics (png)", "png"));
		fc.addChoosableFileFilter(new FileNameExtensionFilter("Graphics Interchange Format (gif)", "gif"));
		fc.setSelectedFile(new File(fileName));
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(qsaedGUI.class.getResource("qsaed.png")).getImage());
		
		int returnValue = fc.showSaveDialog(frame);
	
		if(returnValue != JFileChooser.APPROVE_OPTION) return;
		String fileName1 = fc.getSelectedFile().getAbsolutePath();
		// The descriptions compared here must match the filter descriptions above character for
		// character, or that format is never written.
		if(fc.getFileFilter().getDescription().equals("Tag Image File Format (tif)"))
		{
			// The test looks for the extension anywhere in the path; "out" becomes "out.tif",
			// while "out.tif" is kept as it is.
			if(fileName1.contains(".tif")) imagePanel.saveAsTIFF(fileName1);
			else imagePanel.saveAsTIFF(fileName1 + ".tif");
		}
		else if(fc.getFileFilter().getDescription().equals("Joint Photgraphic Experts Group (jpg)"))
		{
			if(fileName1.contains(".jpg")) imagePanel.saveAsJPEG(fileName1);
			else imagePanel.saveAsJPEG(fileName1 + ".jpg");
		}
		else if(fc.getFileFilter().getDescription().equals("Portable Network Graphics (png)"))
		{
			if(fileName1.contains(".png")) imagePanel.saveAsPNG(fileName1);
			else imagePanel.saveAsPNG(fileName1 + ".png");
		}
		else if(fc.getFileFilter().getDescription().equals("Graphics Interchange Format (gif)"))
		{
			if(fileName1.contains(".gif")) imagePanel.saveAsGIF(fileName1);
			else imagePanel.saveAsGIF(fileName1 + ".gif");
		}
	}

	/**
	 * Builds the menu bar with File, Process, Quantify, Pattern, Tool, Auxiliary and Help menus;
	 * many entries repeat toolbar actions by showing the same dialogs or calling the same save and
	 * load helpers.
	 */
	protected JMenuBar createMenuBar() 
	{
		JMenuBar menubar = new JMenuBar();

		JMenu menuFile = new JMenu("  File  ");
		JMenuItem itemLoad = new JMenuItem("Load EDP");
		itemLoad.setIcon(new ImageIcon(getResource("load_img.png")));
		itemLoad.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                load_edp(qsaedGUI.this);
                        }
        });
		menuFile.add(itemLoad);
		JMenuItem pref = new JMenuItem("Display preference");
		pref.setIcon(new ImageIcon(getResource("preference.png")));
       	pref.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
								preferenceDialog.setVisible(true);
                        }
		});
		
        menuFile.add(pref);
		menuFile.addSeparator();		
		JMenuItem itemSaveData = new JMenuItem("Save the diffraction data");
		itemSaveData.setIcon(new ImageIcon(getResource("save_data.png")));
		itemSaveData.setToolTipText("Save in a plain text file (.txt)");
		itemSaveData.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                save_ascii_data();
                        }
        });
		menuFile.add(itemSaveData);

		// built but not added to the menu
		JMenuItem itemSaveBinary = new JMenuItem("Save diffraction data (.bin)");
		itemSaveBinary.setIcon(new ImageIcon(getResource("save_data.png")));
		itemSaveBinary.setToolTipText("Save in a binary file");
		itemSaveBinary.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
						save_binary_data();
						}
			});
		menuFile.add(itemSaveBinary);
		menuFile.addSeparator();
		JMenuItem itemExit = new JMenuItem("Exit");
		itemExit.setIcon(new ImageIcon(getResource("exit.png")));
		itemExit.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
				exit();
                        }
        });
        menuFile.add(itemExit);

		
		// The File menu is added again at the end with all the other menus; adding a component
		// that is already in a Swing container first takes it out, so the final order comes from
		// that later sequence of adds and File stays first.
		menubar.add(menuFile);
		
		JMenu menuProcess = new JMenu("Process");
		menuProcess.setToolTipText("ED Pattern");
		JMenuItem itemClean = new JMenuItem("Clean image");
		itemClean.setIcon(new ImageIcon(getResource("clean.png")));
		itemClean.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			 // Clearing the loaded and displayed images and setting the placeholder name leaves
			 // the panel with nothing to draw after the repaint.
			 imagePanel.saed.fname = new String("No image");
			 imagePanel.saed.load_image = null;
			 imagePanel.saed.display_image = null;
			 imagePanel.repaint();
			}
		});
		menuProcess.add(itemClean);
		menuProcess.addSeparator();
		JMenuItem itemAlignment = new JMenuItem("Guide for center alignment");
		itemAlignment.setToolTipText("Right mouse click");
		itemAlignment.setIcon(new ImageIcon(getResource("alignment.png")));
		itemAlignment.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			imagePanel.concentric_bool = true;
			imagePanel.symmetric_bool = true;	
			alignmentDialog.setVisible(true);
			imagePanel.repaint();
			}
		});
		menuProcess.add(itemAlignment);
		menuProcess.addSeparator();
		JMenuItem itemImgProc = new JMenuItem("Image tools");
		itemImgProc.setToolTipText("Resize, rotation & edge grayscale");
		itemImgProc.setIcon(new ImageIcon(getResource("img_op.png")));
		itemImgProc.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
				imageDialog.setVisible(true);
                        }
                });
                menuProcess.add(itemImgProc);

		JMenuItem item_hstgrm = new JMenuItem("Histogram & contrast");
		item_hstgrm.setIcon(new ImageIcon(getResource("histogram.png")));
		item_hstgrm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				hstgrmDialog.setHistogram();
				hstgrmDialog.setVisible(true);
			}
		});
		menuProcess.add(item_hstgrm);		
		JMenu menuQuantify = new JMenu("Quantify");
		menuQuantify.setToolTipText("ED pattern");
		JMenuItem itemDV = new JMenuItem("Digital viewer");
		itemDV.setIcon(new ImageIcon(getResource("magnifier.png")));
		itemDV.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Once set, the flag stays true, so setDigitalViewer shows the viewer every time
				// this entry is used.
				showViewer = true;
				setDigitalViewer();
			}
		});
		menuQuantify.add(itemDV);
		JMenuItem itemBS = new JMenuItem("Beam stopper");
		itemBS.setIcon(new ImageIcon(getResource("stopper.png")));
                itemBS.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                blockerDialog.setVisible(true);
                        }
                });
		menuQuantify.add(itemBS);
		JMenuItem itemSC = new JMenuItem("Scale calibration");
		itemSC.setIcon(new ImageIcon(getResource("caliper.png")));
                itemSC.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                caliperDialog.setVisible(true);
                        }
                });
        menuQuantify.add(itemSC);
		menuQuantify.addSeparator();
		JMenuItem itemQuant = new JMenuItem("Quantification");
		itemQuant.setIcon(new ImageIcon(getResource("intensity.png")));
		itemQuant.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			 imagePanel.reflsMark = true; // reset
			 imagePanel.resetRefls();
			 imagePanel.showProfile = false;
			 setLineProfile();
			 quantDialog.setVisible(true);
			 }
		});
		menuQuantify.add(itemQuant);

		JMenuItem itemSmIntn = new JMenuItem("Symmetric intensities");
		itemSmIntn.setIcon(new ImageIcon(getResource("symmetry.png")));
		itemSmIntn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				adjustmentDialog.setVisible(true);
			}
		});
		menuQuantify.add(itemSmIntn);
	
		JMenuItem itemTable = new JMenuItem("Basic vectors");
		itemTable.setIcon(new ImageIcon(getResource("vectors.png")));
		itemTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Shows a window owned by the image panel rather than one of the frame's dialogs.
				imagePanel.table.setVisible(true);
			}
		});
		menuQuantify.add(itemTable);

		menuQuantify.addSeparator();
		JMenuItem itemProfile = new JMenuItem("Intensity profile");
		itemProfile.setIcon(new ImageIcon(getResource("profile.png")));	itemProfile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			 imagePanel.reflsMark = true; // reset
			 imagePanel.resetRefls();
			 imagePanel.showProfile = true;
			 setLineProfile();
			 quantDialog.setVisible(false); // close quantification panel
			}
		});
		menuQuantify.add(itemProfile);
		
		JMenu menuPattern = new JMenu(" Pattern");
		// built but not added to the menu
		JMenuItem itemColor = new JMenuItem("Color");
		itemColor.setIcon(new ImageIcon(getResource("color_picker.png")));
		itemColor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) { 
				Color previousColor = imagePanel.pattern_color;
				// The dialog starts on the current pattern colour; cancelling returns null and
				// leaves that colour unchanged.
				Color chosen = JColorChooser.showDialog(qsaedGUI.this, "Pick Color ", previousColor);
				if (chosen != null) imagePanel.pattern_color = chosen;
				imagePanel.repaint();
			} 
		});
		menuPattern.add(itemColor);
		
		JMenuItem itemPatROI = new JMenuItem("Region of interest");
		itemPatROI.setIcon(new ImageIcon(getResource("roi.png")));
		itemPatROI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				roiDialog.setTitle("Region of interest");
				roiDialog.setVisible(true);
			}
		});
		menuPattern.add(itemPatROI);
		menuPattern.addSeparator();
		
		JMenuItem itemPatZA = new JMenuItem("Zone axis");
		itemPatZA.setIcon(new ImageIcon(getResource("zoneaxis.png")));
		itemPatZA.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				zoneaxisDialog.setVisible(true);
				imagePanel.repaint();
			}	
		});
		menuPattern.add(itemPatZA);
		JMenuItem itemPatRI = new JMenuItem("Reflection index");
		itemPatRI.setIcon(new ImageIcon(getResource("index.png")));
		itemPatRI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				indexDialog.setVisible(true);
				imagePanel.repaint();
			}	
		});
		menuPattern.add(itemPatRI);
		menuPattern.addSeparator();
		
		JMenuItem itemPatSB = new JMenuItem("Scale bar");
		itemPatSB.setIcon(new ImageIcon(getResource("scalebar.png")));
		itemPatSB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				scaleBarDialog.setVisible(true);
			}
		});
		menuPattern.add(itemPatSB);
		JMenuItem itemPatFgLabel = new JMenuItem("Figure label");
		itemPatFgLabel.setIcon(new ImageIcon(getResource("figurelabel.png")));
		itemPatFgLabel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				labelDialog.setVisible(true);
				imagePanel.repaint();
			}	
		});
		menuPattern.add(itemPatFgLabel);
		menuPattern.addSeparator();
		
		JMenuItem itemSaveDiff = new JMenuItem("Save the diffraction pattern");
		itemSaveDiff.setIcon(new ImageIcon(getResource("save_diff.png")));
		itemSaveDiff.setToolTipText("Save in an image file (.tif or.jpg)");
		itemSaveDiff.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				save_diff();
			}
		});
		menuPattern.add(itemSaveDiff);
		
		JMenu menuTool = new JMenu(" Tool ");
		JMenuItem itemHC = new JMenuItem("Angles between SAED patterns");
		itemHC.setIcon(new ImageIcon(getResource("tacal.png")));
		itemHC.setToolTipText("for TEM double tilt or rotational holder");
		itemHC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// repaint here applies to this frame, not to the image panel.
				anglecalDialog.setVisible(true);	
				repaint();
			}
		});
		menuTool.add(itemHC);
		
		JMenuItem itemMAvg = new JMenuItem("Merging multiple SAED patterns");
		itemMAvg.setIcon(new ImageIcon(getResource("merge.png")));
		itemMAvg.setToolTipText("for the EDPs in the same zone axis");
		itemMAvg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				averageDialog.setVisible(true);	
				repaint();
			}
		});
		menuTool.add(itemMAvg);
		
		JMenu menuAux = new JMenu("Auxiliary");
		JMenuItem itemSize = new JMenuItem("Window size");
		itemSize.setIcon(new ImageIcon(getResource("size.png")));
		itemSize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				displaySizeDialog.setVisible(true);
			}
		});
		menuAux.add(itemSize);
		
		menuAux.addSeparator();
		// Toggles the toolbar and updates its own label to name the next action.
		itemTB = new JMenuItem("Hide the Toolbar");
		itemTB.setIcon(new ImageIcon(getResource("toolbar.png")));
		itemTB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
					// The choice depends only on the toolbar's current visibility, so repeated
					// clicks alternate between hiding and showing it.
					if(toolbar.isVisible())
					{
						 toolbar.setVisible(false);
						itemTB.setText("Show the toolbar");
				}
					else
					{
						 toolbar.setVisible(true);
						itemTB.setText("Hide the toolbar");
					}
			}
		});
		menuAux.add(itemTB);
		JMenu submenuLAF = new JMenu("Look and Feel");
		submenuLAF.setMnemonic(KeyEvent.VK_L);
		submenuLAF.setIcon(new ImageIcon(getResource("look_feel.png")));
		// Metal starts selected to match the look and feel applied by the constructor through
		// set_look_feel(0).
		JRadioButtonMenuItem rbMetal = new JRadioButtonMenuItem("Metal", true);
		rbMetal.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A ButtonGroup change fires a DESELECTED event for the old item as well as a
				// SELECTED event for the new one; checking SELECTED applies each change only once.
				if (e.getStateChange() == ItemEvent.SELECTED)
					set_look_feel(0);
			}
		});
		submenuLAF.add(rbMetal);
		JRadioButtonMenuItem rbNimbus = new JRadioButtonMenuItem("Nimbus");
		rbNimbus.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					set_look_feel(1);
			}
		});
		submenuLAF.add(rbNimbus);
		JRadioButtonMenuItem rbNative = new JRadioButtonMenuItem("Native");
		rbNative.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// The Native item uses installed index 3, skipping index 2.
				if (e.getStateChange() == ItemEvent.SELECTED)
					set_look_feel(3);
			}
		});
		submenuLAF.add(rbNative);
		// Grouping the three items makes their selection exclusive, so choosing one clears the
		// others.
		ButtonGroup rbGroup = new ButtonGroup();
		rbGroup.add(rbMetal);
		rbGroup.add(rbNimbus);
		rbGroup.add(rbNative);
		menuAux.add(submenuLAF);
		
		JMenu menuHelp = new JMenu("  Help  ");	
		JMenuItem itemCurrDrive = new JMenuItem("Current Drive");
		itemCurrDrive.setIcon(new ImageIcon(getResource("hdd.png")));
		itemCurrDrive.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				licence.setVisible(true);
			}
		});
		menuHelp.add(itemCurrDrive);
		menuHelp.addSeparator();
		JMenuItem itemWelc = new JMenuItem("Version");
		itemWelc.setIcon(new ImageIcon(getResource("version.png")));
                itemWelc.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                // A new version window is created on each click with this frame as
                                // its owner.
                                new qsaedVersion(qsaedGUI.this);
                        }
        });
        menuHelp.add(itemWelc);
		JMenuItem itemUpdate = new JMenuItem("Check for update");
        itemUpdate.setToolTipText("using Google Chrome or Microsoft Edge");
		itemUpdate.setIcon(new ImageIcon(getResource("update.png")));
		itemUpdate.setMnemonic(KeyEvent.VK_C);
        itemUpdate.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
					
					// Opens the address in the system's default browser; an I/O or URI syntax
					// failure is printed to standard error and nothing else happens.
					Desktop desktop = Desktop.getDesktop();
					try
					{
					desktop.browse(new URI("https://software-updates.example"));
					} catch (IOException e)
					{
						e.printStackTrace();
					}catch (URISyntaxException e)
					{
						e.printStackTrace();
					}
                }
		});
        menuHelp.add(itemUpdate);
		// Menus appear in the bar in the order of these adds.
		menubar.add(menuFile);
		menubar.add(menuProcess);
		menubar.add(menuQuantify);
		menubar.add(menuPattern);
		menubar.add(menuTool);
		menubar.add(menuAux);
		menubar.add(menuHelp);
		return menubar;
	}
	/**
	 * Lets the user pick a tif, png or jpg file, then loads it on a new thread so the window stays
	 * responsive; cancelling the chooser returns without touching the panel.
	 */
	private void load_edp (final JFrame frame) {
	// The start folder is relative to the working directory.
	final JFileChooser fc = new JFileChooser(new File("../experiments/qsaed6/"));
	fc.setFileFilter(new FileNameExtensionFilter("jpg, png, or tif", "tif", "png", "jpg"));
	int returnValue = fc.showOpenDialog(frame);
	if(returnValue != JFileChooser.APPROVE_OPTION) return;
	// threaded version starts : image load thread
	new Thread() {
			public void run() {
				File selectedFile = fc.getSelectedFile();
				// The name is stored before loading because the save helpers build their proposed
				// file names from it.
				imagePanel.filename = selectedFile.getName();
				imagePanel.setImageFile(selectedFile);
				imagePanel.repaint();
			}
		}.start();
	// threaded version stops : image load thread
	}
	
	/**
	 * Shows an HTML-formatted information message listing release milestones, then repaints the
	 * frame.
	 */
	private void historyDialog()
	{
		JOptionPane.showMessageDialog(this, "<html><center>" +
			"<Font Size = 6> Version history</Font></center>" +
			"<br><p><p><Font Size = 4>Quantification and Processing of SAED Pattern, <br>" +
			"First version 07-2003 <br>" + 
			"Second vesion 2a 11-2015 <br>" +
			"Third version 3c 11-2017 <br>" +
			"version 5x 03-10-2024 <br>" +
			"version 6 for openJDK 06-02-2024 </Font></html>", 
			"Information", JOptionPane.INFORMATION_MESSAGE);
		
		repaint();
	}
	/**
	 * Creates the folder and any missing parents; an existing folder is left as it is, and an
	 * exception during the check or creation only prints a message.
	 */
	public static void makeDir(String dirname)
	{
		File f = new File(dirname);
		try{	
			if (!f.exists()) f.mkdirs(); 
		}
		catch (Exception e1) 
		{ System.out.println("cannot create directory: " + dirname); }
	}
	/**
	 * Reports that a feature is not included, then hides and re-shows this frame once the modal
	 * message is closed.
	 */
	protected void unavailableDialog()
	{
		JOptionPane.showMessageDialog(this, 
			"not included in this version", "Info", 
			JOptionPane.INFORMATION_MESSAGE);
		setVisible(false);
		setVisible(true);
	}
	/**
	 * Shows an HTML message explaining which image the demo mode allows loading, then repaints the
	 * frame.
	 */
	protected void demoDialog()
	{
		JOptionPane.showMessageDialog(this, "<html><center>" +
			"<Font Size = 6> QSAED: Quantification and Processing of SAED Patterns</Font></center>" +
			"<p><p><Font Size = 4>In demo version, the load function is locked and <br>only the demo_qsaed.tif image file can be loaded for evaluation.</Font></html>", 
			"Info...", JOptionPane.INFORMATION_MESSAGE);
		repaint();
	}
	/**
	 * Announces the data file name; for "sample" the message reads "save diffraction data as
	 * sample_hkl.dat".
	 */
	protected void saveDialog(String filename)
	{
		JOptionPane.showMessageDialog(this, 
			"save diffraction data as " + filename + "_hkl.dat", "Save as...", 
			JOptionPane.INFORMATION_MESSAGE);
	}
	/**
	 * Makes the viewer's visibility follow showViewer, which callers set before calling this.
	 */
	public void setDigitalViewer()
	{
		if(showViewer) viewer.setVisible(true);
		else viewer.setVisible(false);
	}
	/**
	 * Shows or hides the line profile and its dialog together according to the image panel's
	 * showProfile flag, so callers must set that flag first.
	 */
	public void setLineProfile()
	{
		if(imagePanel.showProfile) 
		{
			profile.setVisible(true);
			dialog.setVisible(true);
		}
		else 
		{
			profile.setVisible(false);
			dialog.setVisible(false);
		}
	}
	/**
	 * Builds the whole window first, then checks the license key file against the serial version
	 * value and sets the matching operation mode; the frame is shown only afterwards, so the mode
	 * button already has its final icon when it appears.
	 */
	public static void main(String[] args) 
	{
		final qsaedGUI frame = null;
		qsaedGUI frame0 = new qsaedGUI();
		final License_user licence = new License_user("QSAED6.license.key");
		// The license object compares the key file with the value from getSerialVersionUID, so
		// changing that constant changes what the check receives.
		boolean valid = licence.IsValidLicense(frame0.getSerialVersionUID());
		if(valid) frame0.setOperationMode("registered");
		else frame0.setOperationMode("demo");
		frame0.setVisible(true);
	}
}
