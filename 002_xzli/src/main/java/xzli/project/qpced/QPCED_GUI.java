package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * QPCED_GUI: main window of QPCED, quantification and processing of polycrystalline
 * electron diffraction patterns. It holds the pattern, the linescan viewer, the ring
 * profile and the dialogs, and opens them from its menus and toolbar.
 */
public class QPCED_GUI extends JFrame {

	private static final long serialVersionUID = 5272010L;
	int length;
	protected JMenuBar menuBar;
	protected JToolBar toolbar;
	JButton btn_mode;
	QPCED_show_pattern pattern;
	QPCED_viewer viewer;
	QPCED_profile_data pfData;
	QPCED_show_profile profile;
	JDialog profileDialog;
	double[] converted;	// the profile data the analysis dialogs were built from
	protected qpcedDisplaySizeDialog displaySizeDialog;
	protected QPCED_control controlDialog;
	protected QPCED_quantify quantDialog;
	protected QPCED_pattern_enhance enhanceDialog;
	protected histogramDialog hstgrmDialog;
	protected QPCED_image_dialog imageDialog;
	protected QPCED_roi_dialog roiDialog;
	protected QPCED_scalebar_dialog scaleBarDialog;
	protected QPCED_label_dialog labelDialog;
	protected QPCED_calibration calibrationDialog;
	protected QPCED_caliper_dialog caliperDialog;
	protected QPCED_parameter parameterDialog;
	protected QPCED_analyze_bkgd bkgdDialog;
	protected QPCED_analyze_peak peakDialog;
	QPCED_licence licence;
	String filename;

	public QPCED_GUI()
	{
		super("Quantification and Processing of Polycrystalline ED Pattern");
		setIconImage(new ImageIcon(getResource("qpced.png")).getImage());

		displaySizeDialog = new qpcedDisplaySizeDialog(this);
		length = displaySizeDialog.length;
		setSize(length+18, length+108);
		setLocationRelativeTo(null);

		// the linescan data must be wider than the pattern (the ring profile runs to 2*rmax)
		viewer = new QPCED_viewer(this, 20, 20, length+21, length+1);
		pattern = new QPCED_show_pattern(length, viewer);
		pfData = new QPCED_profile_data(length+1);
		profile = new QPCED_show_profile(601, viewer);
		profileDialog = new JDialog(this, "Profile");
		profileDialog.getContentPane().add(profile);
		profileDialog.setSize(628, 660);
		profileDialog.setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()-640, 20);

		controlDialog = new QPCED_control(this, pattern, viewer);
		quantDialog = new QPCED_quantify(this, pattern, viewer, pfData);
		enhanceDialog = new QPCED_pattern_enhance(this, pattern, viewer);
		hstgrmDialog = new histogramDialog(this, pattern);
		imageDialog = new QPCED_image_dialog(this, pattern);
		roiDialog = new QPCED_roi_dialog(this, pattern);
		roiDialog.sizeJTF.setText(""+(int)Math.round(length*0.8));
		scaleBarDialog = new QPCED_scalebar_dialog(this, pattern);
		labelDialog = new QPCED_label_dialog(this, pattern);
		calibrationDialog = new QPCED_calibration(this, profile, viewer);
		caliperDialog = new QPCED_caliper_dialog(this, profile, pattern);
		parameterDialog = new QPCED_parameter(this, profile, viewer);

		menuBar = createMenuBar();
		setJMenuBar(menuBar);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		toolbar = createToolBar();
		panel.add(toolbar, BorderLayout.NORTH);
		panel.add(pattern, BorderLayout.CENTER);
		getContentPane().add(panel);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent we){ exit(); } } );
	}

	private void exit()
	{
		int choice = JOptionPane.showOptionDialog(this,
					"Really Exit ?", "Exit Confirmation",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					new ImageIcon(getResource("qpced.png")), null, null);
		if (choice == JOptionPane.YES_OPTION) {
			dispose();
			System.out.println("=============QPCED=============");
			System.out.println("Quantification and Processing of Polycrystalline ED Pattern");
			System.out.println("By Dr. J. Doe");
			System.out.println("=========Have a nice day !=========");
			System.exit(0);
		}
	}
	private URL getResource(String filename)
	{ return QPCED_GUI.class.getResource(filename); }

	public void setOperationMode(String mode)
	{
		pattern.process.setOperationMode(mode);
		if(!pattern.process.isDemo)
		{
			btn_mode.setIcon(new ImageIcon(getResource("mode_licensed.png")));
			btn_mode.setToolTipText("Licensed mode");
		}
		else btn_mode.setIcon(new ImageIcon(getResource("mode_unlicensed.png")));
	}

	private JButton button(String icon, String tip, ActionListener listener)
	{
		JButton btn = new JButton(new ImageIcon(getResource(icon)));
		btn.setToolTipText(tip);
		btn.addActionListener(listener);
		return btn;
	}
	private JMenuItem item(JMenu menu, String text, String icon, ActionListener listener)
	{
		JMenuItem item = new JMenuItem(text);
		if(icon != null) item.setIcon(new ImageIcon(getResource(icon)));
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

	protected JToolBar createToolBar()
	{
		JToolBar bar = new JToolBar();
		bar.setAlignmentX(0);
		bar.add(button("load_img.png", "Load an ED pattern", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { load_edp(); } }));
		bar.add(button("save_diff.png", "Save the diffraction pattern", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { save_diff(); } }));
		bar.add(button("center.gif", "Center alignment: mouse right button", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { controlDialog.setVisible(true); } }));
		bar.add(button("quantify.png", "Conversion to a profile", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { setDataViewer(); quantDialog.setVisible(true); } }));
		bar.add(button("background.gif", "Background", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { setAnalysis(); bkgdDialog.setVisible(true); } }));
		bar.add(button("peak.png", "Peak analysis", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { setAnalysis(); peakDialog.setVisible(true); } }));
		bar.add(button("save.gif", "Print or save the analysis table", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { print_table(); } }));
		btn_mode = new JButton(new ImageIcon(getResource("mode_unlicensed.png")));
		btn_mode.setToolTipText("Demo mode");
		bar.add(btn_mode);
		bar.add(button("exit.png", "Exit", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { exit(); } }));
		return bar;
	}

	protected JMenuBar createMenuBar()
	{
		JMenuBar menubar = new JMenuBar();

		JMenu menuFile = new JMenu("  File  ");
		item(menuFile, "Load EDP", "load_img.png", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { load_edp(); } });
		item(menuFile, "Save the diffraction pattern", "save_diff.png", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { save_diff(); } });
		item(menuFile, "Print/save the analysis table", "save.gif", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { print_table(); } });
		menuFile.addSeparator();
		item(menuFile, "Exit", "exit.png", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { exit(); } });

		JMenu menuProcess = new JMenu("Process");
		item(menuProcess, "Clean image", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { pattern.clearDisplayImage(); } });
		menuProcess.addSeparator();
		item(menuProcess, "Center/Correction", "center.gif", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { setDataViewer(); controlDialog.setVisible(true); } });
		item(menuProcess, "Image resize & rotation", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { imageDialog.setVisible(true); } });
		item(menuProcess, "Histogram & contrast", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if(pattern.process.displayImage != null) hstgrmDialog.setHistogram();
				hstgrmDialog.setVisible(true);
			} });
		item(menuProcess, "Enhancement", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { enhanceDialog.setVisible(true); } });

		JMenu menuQuantify = new JMenu("Quantify");
		item(menuQuantify, "Conversion", "quantify.png", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { setDataViewer(); quantDialog.setVisible(true); } });
		menuQuantify.addSeparator();
		item(menuQuantify, "Background", "background.gif", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { setAnalysis(); bkgdDialog.setVisible(true); } });
		item(menuQuantify, "Peak analysis", "peak.png", new ActionListener() {
			public void actionPerformed(ActionEvent evt) { setAnalysis(); peakDialog.setVisible(true); } });
		item(menuQuantify, "Remove peaks", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setAnalysis();
				peakDialog.process.bubbleSort_peak();
				new QPCED_peak_remove(QPCED_GUI.this, (QPCED_peakList<QPCED_peak>)peakDialog.process.peakList,
						new ArrayList<QPCED_peak>()) {
					public void repaint() {	// its OK repaints: show the shortened list in the table and profile
						super.repaint();
						viewer.peakPanel.updatePeakListTable();
						profile.repaint();
					} }.setVisible(true);
			} });
		menuQuantify.addSeparator();
		item(menuQuantify, "Calibration: scale bar", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { calibrationDialog.setVisible(true); } });
		item(menuQuantify, "Calibration: caliper", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { caliperDialog.setVisible(true); } });
		item(menuQuantify, "Calibration: camera constant", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { parameterDialog.setVisible(true); } });

		JMenu menuPattern = new JMenu(" Pattern");
		item(menuPattern, "Region of interest", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { roiDialog.setVisible(true); } });
		item(menuPattern, "Scale bar", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { scaleBarDialog.setVisible(true); } });
		item(menuPattern, "Figure label", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { labelDialog.setVisible(true); } });

		JMenu menuAux = new JMenu("Auxiliary");
		item(menuAux, "Window size", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { displaySizeDialog.setVisible(true); } });

		JMenu menuHelp = new JMenu("  Help  ");
		item(menuHelp, "Current Drive", "hdd.png", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if(licence == null) licence = new QPCED_licence(QPCED_GUI.this);
				licence.setVisible(true);
			} });
		menuHelp.addSeparator();
		item(menuHelp, "Version", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { new QPCED_version(QPCED_GUI.this); } });
		item(menuHelp, "About", null, new ActionListener() {
			public void actionPerformed(ActionEvent evt) { new QPCED_about(QPCED_GUI.this); } });

		menubar.add(menuFile);
		menubar.add(menuProcess);
		menubar.add(menuQuantify);
		menubar.add(menuPattern);
		menubar.add(menuAux);
		menubar.add(menuHelp);
		return menubar;
	}

	private void load_edp()
	{
		final JFileChooser fc = new JFileChooser(new File("../experiments/qpced/"));
		fc.setFileFilter(new FileNameExtensionFilter("jpg, png, or tif", "tif", "png", "jpg"));
		if(fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		new Thread() {
			public void run() { load_edp(fc.getSelectedFile()); }
		}.start();
	}
	void load_edp(File file)
	{
		filename = file.getName();
		pattern.setInitImage(file);
		if(pattern.process.displayImage != null) {
			viewer.dataPanel.setData(pattern.process.displayImage);
			viewer.dataPanel.setMTXrotB(pattern.azimuth);
			viewer.dataPanel.setMTXrotR(pattern.azimuth);
		}
		setDataViewer();
	}
	// the window size changed live (qpcedDisplaySizeDialog): bring what the pattern length sizes along
	void setLength(int L)
	{
		pattern.process.prePoint.x += (L-length)/2.0;	// the pattern centre stays in the middle
		pattern.process.prePoint.y += (L-length)/2.0;
		length = L;
		QPCED_show_data_component data = viewer.dataPanel.data_component;
		QPCED_data_process p = new QPCED_data_process(L+1);	// the linescan data, wider than the pattern
		p.beam_r = data.process.beam_r; p.beam_height = data.process.beam_height;
		p.beam_fwhm = data.process.beam_fwhm; p.beam_ratio = data.process.beam_ratio;
		p.setBeamPeak();
		viewer.dataPanel.process = data.process = p;
		data.width = L+1;
		data.setParameter(L+1);
		data.setR(pattern.greenR);
		viewer.setSize(L+21, 265);
		roiDialog.sizeJTF.setText(""+(int)Math.round(L*0.8));
		if(pattern.process.loadImage != null) {
			pattern.process.makeOperation();
			viewer.dataPanel.setData(pattern.process.displayImage);
			viewer.dataPanel.setMTXrotB(pattern.azimuth);
			viewer.dataPanel.setMTXrotR(pattern.azimuth);
		}
	}
	void setDataViewer()
	{
		viewer.setPanel("dataPanel");
		viewer.setVisible(true);
	}

	// Background and Peak Analysis share one profile process, made from the converted profile
	void setAnalysis()
	{
		if(peakDialog == null || !Arrays.equals(converted, pfData.getData())) {
			converted = pfData.getData().clone();
			if(peakDialog != null) { bkgdDialog.dispose(); peakDialog.dispose(); }
			bkgdDialog = new QPCED_analyze_bkgd(this, profile, pfData);
			peakDialog = new QPCED_analyze_peak(this, profile, pfData, viewer);
			viewer.peakPanel.updatePeakListTable();
		}
		profileDialog.setVisible(true);
		viewer.setPanel("peakPanel");
		viewer.setVisible(true);
	}

	private void print_table()
	{
		setAnalysis();
		viewer.peakPanel.print_result();
	}

	private void save_diff()
	{
		String name = "";
		if(filename != null) name = new StringTokenizer(filename, ".").nextToken() + "_qpced";
		String folder = "../results/qpced/";
		QPCED_show_peaks.makeDir(folder);
		JFileChooser fc = new JFileChooser(new File(folder));
		fc.setAcceptAllFileFilterUsed(false);
		fc.setFileFilter(new FileNameExtensionFilter("Tag Image File Format (tif)", "tif"));
		fc.addChoosableFileFilter(new FileNameExtensionFilter("Joint Photgraphic Experts Group (jpg)", "jpg"));
		fc.addChoosableFileFilter(new FileNameExtensionFilter("Portable Network Graphics (png)", "png"));
		fc.addChoosableFileFilter(new FileNameExtensionFilter("Graphics Interchange Format (gif)", "gif"));
		fc.setSelectedFile(new File(name));
		if(fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
		String fileName1 = fc.getSelectedFile().getAbsolutePath();
		String type = ((FileNameExtensionFilter)fc.getFileFilter()).getExtensions()[0];
		if(!fileName1.endsWith("."+type)) fileName1 = fileName1 + "." + type;
		save_diff(fileName1, type);
	}
	void save_diff(String fileName1, String type)
	{
		if(type.equals("tif")) pattern.saveAsTIFF(fileName1);
		else if(type.equals("jpg")) pattern.saveAsJPG(new File(fileName1));
		else if(type.equals("png")) pattern.saveAsPNG(new File(fileName1));
		else if(type.equals("gif")) pattern.saveAsGIF(new File(fileName1));
	}

	public static void main(String[] args)
	{
		QPCED_GUI frame0 = new QPCED_GUI();
		frame0.licence = new QPCED_licence(frame0);
		if(frame0.licence.setKey()) frame0.setOperationMode("registered");
		else frame0.setOperationMode("demo");
		frame0.setVisible(true);
	}
}
