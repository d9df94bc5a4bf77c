package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.jecp.contour.contour_dialog;
import xzli.jecp.contour.contour_panel;
import xzli.jecp.contour.contour_plot;

// EMIPA: Electron Microscopy Image Processing and Analysis (HREM image, FFT, masks, CIP)
public class emipa_gui extends JFrame
{
	private static final long serialVersionUID = 5272010L;

	hremImagePanel imagePanel;
	fftDisplayPanel fftPanel;
	hremProfileFrame profileFrame;
	hremProfileDialog profileDialog;
	hremDigitalViewer viewer;
	hremDisplaySizeDialog displaySizeDialog;
	histogramDialog hstgrmDialog;
	fftDisplayDialog fftDialog;
	fftIndexDialog indexDialog;
	fftOpDialog opDialog;
	fftArrayDialog arrayDialog;
	fftMaskDialog maskDialog;
	fftQuantDialog quantDialog;
	imageSelectionDialog selectionDialog;
	roiImageDialog roiImgDialog;
	roiFFTDialog roiFftDialog;
	outputSizeDialog outputDialog;
	contour_cip_dialog cipDialog;
	contour_plot cntPlot;
	hremScaleBarDialog scaleBarDialog;
	hremCaliperDialog caliperDialog;
	hremAlignmentDialog alignmentDialog;
	hremLatticeDialog latticeDialog;
	hremQuantDialog diffDialog;
	hremRoiDialog roiDialog;
	imageAuxiliaryDialog auxDialog;
	emipa_licence licence;

	public emipa_gui()
	{
		super("EMIPA: Electron Microscopy Image Processing and Analysis");
		setIconImage(new ImageIcon(getResource("emipa32.png")).getImage());

		displaySizeDialog = new hremDisplaySizeDialog(this);	// sets the frame size
		setLocationRelativeTo(null);

		fftPanel = new fftDisplayPanel();
		profileFrame = new hremProfileFrame();
		profileDialog = new hremProfileDialog(this, profileFrame);
		viewer = new hremDigitalViewer(16, 16);
		imagePanel = new hremImagePanel(this, profileFrame, fftPanel);
		imagePanel.viewer = viewer;

		hstgrmDialog = new histogramDialog(this, imagePanel);
		fftDialog = new fftDisplayDialog(this, fftPanel);
		fftDialog.histogram = hstgrmDialog;
		indexDialog = new fftIndexDialog(this, fftPanel);
		opDialog = new fftOpDialog(this, imagePanel, fftDialog, indexDialog);
		arrayDialog = new fftArrayDialog(this, fftPanel);
		maskDialog = new fftMaskDialog(this, arrayDialog);
		quantDialog = new fftQuantDialog(this, fftPanel);
		selectionDialog = new imageSelectionDialog(this, imagePanel, fftPanel);
		roiImgDialog = new roiImageDialog(this, imagePanel);
		roiFftDialog = new roiFFTDialog(this, imagePanel);
		outputDialog = new outputSizeDialog(this, imagePanel);
		cipDialog = new contour_cip_dialog(this);
		cntPlot = new contour_plot(this, new contour_dialog(this, new contour_panel()));
		scaleBarDialog = new hremScaleBarDialog(this, imagePanel);
		caliperDialog = new hremCaliperDialog(this, imagePanel, fftPanel, scaleBarDialog);
		alignmentDialog = new hremAlignmentDialog(this, imagePanel);
		latticeDialog = new hremLatticeDialog(this, imagePanel);
		diffDialog = new hremQuantDialog(this, fftPanel);
		roiDialog = new hremRoiDialog(this, imagePanel);
		auxDialog = new imageAuxiliaryDialog(this, imagePanel, fftPanel);

		setJMenuBar(createMenuBar());
		JPanel statusBar = new JPanel(new BorderLayout());
		statusBar.add(imagePanel.mouse_coordJLB, BorderLayout.WEST);
		statusBar.add(imagePanel.fnameJLB, BorderLayout.EAST);
		getContentPane().add(imagePanel, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { dispose(); System.exit(0); } });
	}

	private static URL getResource(String name)
	{
		return emipa_gui.class.getResource(name);
	}

	public long getSerialVersionUID() { return serialVersionUID; }

	private JMenuItem item(JMenu menu, String text, ActionListener action)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		menu.add(item);
		return item;
	}

	protected JMenuBar createMenuBar()
	{
		JMenuBar menubar = new JMenuBar();

		JMenu menuFile = new JMenu("  File  ");
		item(menuFile, "Load image", e -> load_image());
		item(menuFile, "Save image", e -> imagePanel.save(1));
		item(menuFile, "Save FFT/IFFT", e -> imagePanel.save(2));
		menuFile.addSeparator();
		item(menuFile, "Window size", e -> displaySizeDialog.setVisible(true));
		item(menuFile, "Exit", e -> { dispose(); System.exit(0); });
		menubar.add(menuFile);

		JMenu menuImage = new JMenu(" Image ");
		item(menuImage, "Area selection", e -> selectionDialog.setVisible(true));
		item(menuImage, "Alignment", e -> alignmentDialog.setVisible(true));
		item(menuImage, "Histogram & contrast", e -> { hstgrmDialog.setHistogram(); hstgrmDialog.setVisible(true); });
		item(menuImage, "Display options", e -> auxDialog.setVisible(true));
		menuImage.addSeparator();
		item(menuImage, "Region of interest", e -> roiDialog.setVisible(true));
		item(menuImage, "ROI and save", e -> roiImgDialog.setVisible(true));
		item(menuImage, "ROI and TIFF", e -> outputDialog.setVisible(true));
		menuImage.addSeparator();
		item(menuImage, "Caliper", e -> caliperDialog.setVisible(true));
		item(menuImage, "Scale bar", e -> scaleBarDialog.setVisible(true));
		item(menuImage, "Lattice and peaks", e -> latticeDialog.setVisible(true));
		item(menuImage, "Line profile", e -> {
			imagePanel.showProfile = true;
			profileFrame.setVisible(true);
			profileDialog.setVisible(true); });
		item(menuImage, "Save line profiles", e -> profileFrame.saveProfile());
		item(menuImage, "Remove last line profile", e -> profileFrame.removeProfile());
		item(menuImage, "Clear line profiles", e -> profileFrame.clearProfile());
		item(menuImage, "Line profile off", e -> imagePanel.showProfile = false);
		item(menuImage, "Digital viewer", e -> viewer.setVisible(true));
		menubar.add(menuImage);

		JMenu menuFFT = new JMenu("  FFT  ");
		item(menuFFT, "FFT & IFFT", e -> opDialog.setVisible(true));
		item(menuFFT, "Fourier mask", e -> maskDialog.setVisible(true));
		item(menuFFT, "Reflection array", e -> arrayDialog.setVisible(true));
		item(menuFFT, "FFT quantification", e -> quantDialog.setVisible(true));
		item(menuFFT, "ROI on FFT/IFFT", e -> roiFftDialog.setVisible(true));
		menuFFT.addSeparator();
		item(menuFFT, "Diffraction data", e -> diffDialog.setVisible(true));
		item(menuFFT, "Crystallographic image processing", e -> cipDialog.setVisible(true));
		item(menuFFT, "Potential map", e -> cntPlot.setVisible(true));
		menubar.add(menuFFT);

		JMenu menuHelp = new JMenu("  Help  ");
		item(menuHelp, "Current Drive", e -> {
			if(licence == null) licence = new emipa_licence(this);
			licence.setVisible(true); });
		menubar.add(menuHelp);

		return menubar;
	}

	private void load_image()
	{
		JFileChooser fc = new JFileChooser(new File("../experiments"));
		fc.setFileFilter(new FileNameExtensionFilter("Image (tif, png, jpg)", "tif", "tiff", "png", "jpg"));
		if(fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		imagePanel.setImageFile(fc.getSelectedFile());
	}

	public static void main(String[] args)
	{
		emipa_gui frame = new emipa_gui();
		emipa_user user = new emipa_user("emipa.license.key", true);
		user.IsValidLicense(frame.getSerialVersionUID(), true);
		frame.setVisible(true);
	}
}
