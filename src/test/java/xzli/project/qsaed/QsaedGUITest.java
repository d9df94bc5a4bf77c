package xzli.project.qsaed;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import xzli.project.papm_latt_data;
import xzli.project.papm_refl_data;
import xzli.test.Gui;

/** QSAED's jobs through the main window's own objects, on a synthetic lattice image. */
public class QsaedGUITest
{
	static final int A = 60;			// lattice spacing in pixels, v1 = (A, 0), v2 = (0, A)
	static final double SIGMA = 4.;			// spot width
	qsaedGUI gui;
	int n, c;					// image size, pattern center
	double min;					// darkest pixel, which loading takes off

	static double background(double r) { return 20 + 60*Math.exp(-r/120.); }

	static double height(int h, int k) { return 180./(1+h*h+2*k*k) + 10; }

	@BeforeClass
	public static void initMouseEvent() throws Exception
	{
		// MouseEvent's class set-up takes the AWT lock: do it before any window shows, not while X events come in
		Class.forName("java.awt.event.MouseEvent");
	}

	@Before
	public void setUp() throws Exception
	{
		gui = new qsaedGUI();
		gui.setOperationMode("registered");	// what main does after a valid licence check
		n = gui.imagePanel.saed.paramCurr.size;
		c = n/2;
		gui.imagePanel.filename = "lattice.png";
		gui.imagePanel.setImageFile(lattice(new File("lattice.png")));
	}

	@After
	public void tearDown() { Gui.closeAll(); }

	// spots of height(h,k) at c + h*v1 + k*v2 on a flat background
	File lattice(File f) throws Exception
	{
		BufferedImage im = new BufferedImage(n, n, BufferedImage.TYPE_BYTE_GRAY);
		for (int x=0; x<n; x++)
			for (int y=0; y<n; y++) {
				double v = background(Math.hypot(x-c, y-c));
				int h0 = Math.round((x-c)/(float) A), k0 = Math.round((y-c)/(float) A);
				for (int h=h0-1; h<=h0+1; h++)
					for (int k=k0-1; k<=k0+1; k++) {
						double dx = x-c-h*A, dy = y-c-k*A;
						v += (h==0 && k==0 ? 230 : height(h, k))*Math.exp(-(dx*dx+dy*dy)/(2*SIGMA*SIGMA));
					}
				im.getRaster().setSample(x, y, 0, (int) Math.round(Math.min(v, 255)));
			}
		min = Math.round(background(Math.hypot(c, c)));
		ImageIO.write(im, "png", f);
		return f;
	}

	void click(int x, int y, int button)
	{
		gui.imagePanel.mouseClicked(new MouseEvent(gui.imagePanel, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, button));
	}

	void press(java.awt.Container c, String text) { Gui.button(c, text).doClick(); }

	// Quantify > Quantification: 3 clicks near (1,0), (0,1), (-1,0), Search, Refine, Prepare, Extract
	void quantify(String method)
	{
		press(gui.getJMenuBar(), "Quantification");
		click(c+A+1, c-1, MouseEvent.BUTTON1);
		click(c+1, c+A+1, MouseEvent.BUTTON1);
		click(c-A-1, c, MouseEvent.BUTTON1);
		java.awt.Container q = gui.quantDialog.getContentPane();
		press(q, "Search");
		press(q, " Refine ");
		press(q, "Prepare");
		press(q, method);
		press(q, "Extract");
	}

	qsaedData refl(int h, int k)
	{
		for (qsaedData d : gui.imagePanel.refls) if (d.h2 == h && d.k2 == k) return d;
		return null;
	}

	@Test
	public void loadShowsTheGreyImage()
	{
		assertNotNull(gui.imagePanel.saed.display_image);
		assertEquals(Math.min(230+background(0), 255)-min, gui.imagePanel.saed.pixel[c][c], 1);
		assertEquals(Math.round(background(A/Math.sqrt(2)))-min, gui.imagePanel.saed.pixel[c+A/2][c+A/2], 1);
	}

	@Test
	public void dropOnTheDropBoxLoadsTheFile() throws Exception
	{
		gui.imagePanel.saed.load_image = null;
		final File f = new File("lattice.png");
		java.awt.dnd.DropTarget target = gui.btn1.getDropTarget();
		target.drop(new java.awt.dnd.DropTargetDropEvent(target.getDropTargetContext(), new java.awt.Point(1, 1), 1, 1) {
			public java.awt.datatransfer.Transferable getTransferable() {
				return new java.awt.datatransfer.Transferable() {
					public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() { return new java.awt.datatransfer.DataFlavor[] {java.awt.datatransfer.DataFlavor.javaFileListFlavor}; }
					public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor d) { return true; }
					public Object getTransferData(java.awt.datatransfer.DataFlavor d) { List<File> l = new ArrayList<File>(); l.add(f); return l; }
				};
			}
		});
		assertNotNull(gui.imagePanel.saed.load_image);
		assertEquals(Math.min(230+background(0), 255)-min, gui.imagePanel.saed.pixel[c][c], 1);
	}

	@Test
	public void pixelSumGivesTheSpotIntensities()
	{
		quantify("Sum of pixel intensity");
		assertEquals(A, gui.imagePanel.v1x, 0.5);
		assertEquals(A, gui.imagePanel.v2y, 0.5);
		assertEquals(c, gui.imagePanel.v0x, 0.5);
		int[][] hk = {{1,0}, {0,1}, {-2,1}, {3,-1}, {1,2}};
		for (int[] p : hk)
			assertEquals(height(p[0], p[1])*2*Math.PI*SIGMA*SIGMA, refl(p[0], p[1]).intensity, 0.1*height(p[0], p[1])*2*Math.PI*SIGMA*SIGMA);
	}

	@Test
	public void gaussianFitGivesTheRelativeIntensities()
	{
		quantify("2D Gaussian function");
		double i10 = refl(1, 0).intensity;
		int[][] hk = {{0,1}, {-2,1}, {3,-1}, {1,2}};
		for (int[] p : hk)
			assertEquals(height(p[0], p[1])/height(1, 0), refl(p[0], p[1]).intensity/i10, 0.1*height(p[0], p[1])/height(1, 0));
		// the same scale as the pixel sum within a small factor, not thousands of times larger
		double volume = height(1, 0)*2*Math.PI*SIGMA*SIGMA;
		assertTrue(i10 > volume && i10 < 10*volume);
	}

	@Test
	public void gaussianFitCentersASymmetricProfile()
	{
		ArrayList<java.awt.geom.Point2D> pts = new ArrayList<java.awt.geom.Point2D>();
		double[] y = {20, 60, 100, 60, 20};
		for (int i=0; i<y.length; i++) pts.add(new java.awt.geom.Point2D.Double(98+i, y[i]));
		assertEquals(100., new qsaed_marquardt_ls().gaussian_bell(pts, 100, 100)[0], 1e-3);	// every point counts
	}

	@Test
	public void backgroundPrepareGivesTheFlatBackground()
	{
		quantify("Sum of pixel intensity");
		double[] bkg = gui.imagePanel.saed.bkg.bkg;
		for (int r=80; r<200; r+=20) assertEquals(background(r)-min, bkg[2*r], 1.);
		assertTrue(gui.imagePanel.saed.bkg.isVisible());
	}

	@Test
	public void blockerHidesTheSpotsItCovers()
	{
		press(gui.getJMenuBar(), "Beam stopper");
		gui.blockerDialog.radiusSlider.setValue(A+10);		// the disc covers the first ring
		gui.blockerDialog.widthSlider.setValue(20);		// the bar covers (h,0), h>0, up to 300 px
		press(gui.blockerDialog.getContentPane(), "Insert the blocker");
		quantify("Sum of pixel intensity");
		int[][] hidden = {{1,0}, {0,1}, {-1,0}, {0,-1}, {2,0}, {3,0}};
		for (int[] p : hidden) {
			assertFalse(refl(p[0], p[1]).flg);
			assertEquals(0., refl(p[0], p[1]).intensity, 0.);
			assertArrayEquals(p, new int[] {refl(p[0], p[1]).p, refl(p[0], p[1]).q});	// saved under its own indices
		}
		int[][] shown = {{-2,0}, {1,1}, {2,1}, {0,2}};
		for (int[] p : shown) assertTrue(refl(p[0], p[1]).intensity > 0.5*height(p[0], p[1])*2*Math.PI*SIGMA*SIGMA);
		press(gui.quantDialog.getContentPane(), "2D Gaussian function");
		press(gui.quantDialog.getContentPane(), "Extract");
		for (int[] p : hidden) assertArrayEquals(p, new int[] {refl(p[0], p[1]).p, refl(p[0], p[1]).q});
	}

	@Test
	public void savedTextHasTheLatticeAndReflections() throws Exception
	{
		quantify("Sum of pixel intensity");
		File f = new File("lattice_hkl_inten.txt");
		gui.imagePanel.saveHKLTable(f);
		BufferedReader br = new BufferedReader(new FileReader(f));
		assertTrue(br.readLine().startsWith("[titl]"));
		String[] latt = br.readLine().split("\t");
		assertEquals("[latt]", latt[0]);
		assertEquals(A/gui.imagePanel.pixelnm, Double.parseDouble(latt[1]), 0.01);
		assertEquals(A/gui.imagePanel.pixelnm, Double.parseDouble(latt[2]), 0.01);
		assertEquals(90., Double.parseDouble(latt[3]), 0.5);
		String[] refs = br.readLine().split("\t");
		assertEquals("[refs]", refs[0]);
		int count = Integer.parseInt(refs[1]);
		assertEquals(gui.imagePanel.refls.size(), count);
		boolean seen = false;
		for (int i=0; i<count; i++) {
			String[] row = br.readLine().split("\t");
			if (row[0].equals("1") && row[1].equals("0")) {
				seen = true;
				assertEquals(Math.sqrt(refl(1, 0).intensity), Double.parseDouble(row[2]), 0.1);
			}
		}
		assertTrue(seen);
		assertTrue(br.readLine().startsWith("[note]"));
		br.close();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void binarySaveIsAHashtableWithLatticeAndReflections() throws Exception
	{
		assertNotNull(Gui.button(gui.getJMenuBar(), "Save diffraction data (.bin)"));
		quantify("Sum of pixel intensity");
		File f = new File("lattice.apm.bin");
		gui.imagePanel.saveBinaryData(f);
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
		Hashtable<String, Object> table = (Hashtable<String, Object>) in.readObject();
		in.close();
		assertTrue(table.get("latt") instanceof papm_latt_data);
		ArrayList<papm_refl_data> refl = (ArrayList<papm_refl_data>) table.get("refl");
		assertEquals(gui.imagePanel.refls.size(), refl.size());
	}

	@Test
	public void symmetricIntensitiesGiveTheRValue()
	{
		quantify("Sum of pixel intensity");
		press(gui.getJMenuBar(), "Symmetric intensities");
		gui.adjustmentDialog.list.setSelectedIndex(3);		// 4mm: the pattern has it not
		double r4mm = Double.parseDouble(gui.adjustmentDialog.R_value.getText().replace("%", "").trim());
		gui.adjustmentDialog.list.setSelectedIndex(0);		// 2 (with Friedel's law): it has
		double r2 = Double.parseDouble(gui.adjustmentDialog.R_value.getText().replace("%", "").trim());
		assertTrue(r2 < 3);
		assertTrue(r4mm > 10);
		assertEquals(0.5*(refl(1, 2).intensity_prev + refl(-1, -2).intensity_prev), refl(1, 2).intensity, 1e-6);
		for (qsaedData d : gui.imagePanel.refls)			// perfectly 4mm (so 2mm) intensities
			d.intensity_prev = 100./(1 + d.h2*d.h2 + d.k2*d.k2);
		gui.adjustmentDialog.list.setSelectedIndex(1);		// 2mm: R = 0, a spot on a mirror keeps its value
		assertEquals("0.0 %", gui.adjustmentDialog.R_value.getText());
		assertEquals(50., refl(1, 0).intensity, 1e-9);
		gui.adjustmentDialog.list.setSelectedIndex(3);		// 4mm
		assertEquals("0.0 %", gui.adjustmentDialog.R_value.getText());
		assertEquals(100./3, refl(1, 1).intensity, 1e-9);
	}

	@Test
	public void transformReindexesWithTheNewVectors()
	{
		quantify("Sum of pixel intensity");
		gui.quantDialog.vector1h.setText("2");		// reflection 1 becomes (2,0)
		press(gui.quantDialog.getContentPane(), "Transform");
		assertEquals(4, refl(2, 1).p);
		assertEquals(1, refl(2, 1).q);
		assertEquals(A/2., gui.imagePanel.V1x, 0.5);
	}

	// approves the next file chooser with the given file, from another thread
	static void approveChooser(final File f)
	{
		new Thread() {
			public void run() {
				for (int t=0; t<100; t++) {
					for (Window w : Window.getWindows()) {
						final JFileChooser fc = w.isShowing() ? chooser(w) : null;
						if (fc != null) {
							SwingUtilities.invokeLater(new Runnable() { public void run() { fc.setSelectedFile(f); fc.approveSelection(); } });
							return;
						}
					}
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				}
			}
		}.start();
	}

	static JFileChooser chooser(java.awt.Container c)
	{
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof JFileChooser) return (JFileChooser) k;
			if (k instanceof java.awt.Container) { JFileChooser f = chooser((java.awt.Container) k); if (f != null) return f; }
		}
		return null;
	}

	/** the averaged file of two saved patterns, the second made by secondPattern, as the Merging dialog writes it */
	BufferedReader merge(Runnable secondPattern) throws Exception
	{
		quantify("Sum of pixel intensity");
		File dir = new File("../results/qsaed/");
		dir.mkdirs();
		for (File f : dir.listFiles()) f.delete();
		gui.imagePanel.saveHKLTable(new File(dir, "a_hkl_inten.txt"));
		secondPattern.run();
		gui.imagePanel.saveHKLTable(new File(dir, "b_hkl_inten.txt"));
		press(gui.getJMenuBar(), "Merging multiple SAED patterns");
		java.awt.Container p = gui.averageDialog.getContentPane();
		press(p, "Reload list");
		press(p, "Select all");
		File out = new File("averaged_data.txt").getAbsoluteFile();
		out.delete();
		approveChooser(out);
		press(p, "Execute");
		return new BufferedReader(new FileReader(out));
	}

	@Test
	public void mergingAveragesTheSavedPatterns() throws Exception
	{
		BufferedReader br = merge(() -> { for (qsaedData d : gui.imagePanel.refls) d.intensity *= 4; });	// a second pattern, 4 times as bright
		assertEquals("=== hkl_I (averaged intensity) ===", br.readLine());
		String line;
		int rows = 0;
		while ((line = br.readLine()) != null) {
			String[] s = line.trim().split("\\s+");
			if (s.length == 5 && s[0].matches("-?\\d+")) {
				rows++;
				assertEquals(0., Double.parseDouble(s[4]), 0.05*Double.parseDouble(s[3]) + 0.01);	// normalized: the same
			}
		}
		br.close();
		assertEquals(gui.imagePanel.refls.size(), rows);
	}

	@Test
	public void mergingKeepsTheReflectionsOfEveryPattern() throws Exception
	{
		BufferedReader br = merge(() -> gui.imagePanel.refls.remove(refl(1, 0)));	// a second pattern without (1,0)
		int rows = 0;
		for (String line; (line = br.readLine()) != null; )
			if (line.matches("\\s*-?\\d+\\s+-?\\d+\\s+0\\s.*")) rows++;
		br.close();
		assertEquals(gui.imagePanel.refls.size(), rows);
	}

	@Test
	public void rightClickMovesThePointToTheCenter()
	{
		press(gui.getJMenuBar(), "Guide for center alignment");
		assertTrue(gui.imagePanel.concentric_bool && gui.alignmentDialog.isVisible());
		click(c+A, c, MouseEvent.BUTTON3);			// the (1,0) spot comes to the center
		assertEquals(Math.min(height(1, 0)+background(A), 255)-min, gui.imagePanel.saed.pixel[c][c], 2);
	}

	@Test
	public void imageToolsInvertTheContrast()
	{
		float p = gui.imagePanel.saed.pixel[c+A/2][c+A/2];
		press(gui.getJMenuBar(), "Image tools");
		press(gui.imageDialog.getContentPane(), "Invert contrast");
		assertEquals(255-p, gui.imagePanel.saed.display_image.getRaster().getSample(c+A/2, c+A/2, 0), 1);
	}

	static rangeslider.RangeSlider slider(java.awt.Container c)
	{
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof rangeslider.RangeSlider) return (rangeslider.RangeSlider) k;
			if (k instanceof java.awt.Container) { rangeslider.RangeSlider r = slider((java.awt.Container) k); if (r != null) return r; }
		}
		return null;
	}

	@Test
	public void histogramWindowStretchesTheContrast()
	{
		press(gui.getJMenuBar(), "Histogram & contrast");
		assertTrue(gui.hstgrmDialog.histogram[(int) (background(200)-min)] > 0);
		rangeslider.RangeSlider r = slider(gui.hstgrmDialog.getContentPane());
		r.setValue(10);
		r.setUpperValue(60);
		press(gui.hstgrmDialog.getContentPane(), "Process");
		float p = gui.imagePanel.saed.pixel[c+A/2][c+A/2];
		assertEquals(Math.max(0, Math.min(255, (p-10)*255/50)), gui.imagePanel.saed.display_image.getRaster().getSample(c+A/2, c+A/2, 0), 1);
		assertEquals(255, gui.imagePanel.saed.display_image.getRaster().getSample(c, c, 0));
	}

	@Test
	public void digitalViewerShowsThePixelsAroundTheMouse()
	{
		press(gui.getJMenuBar(), "Digital viewer");
		assertTrue(gui.viewer.isVisible());
		gui.imagePanel.mouseMoved(new MouseEvent(gui.imagePanel, MouseEvent.MOUSE_MOVED, 0, 0, c+A, c, 0, false));
		assertEquals(gui.imagePanel.saed.pixel[c+A][c], gui.viewer.digitalMap[12][12], 0);
	}

	@Test
	public void caliperSetsTheScaleOfTheBasicVectors()
	{
		press(gui.getJMenuBar(), "Scale calibration");
		gui.caliperDialog.reciprocal_labelJTF.setText("3");	// 100 px = 3 1/nm
		assertEquals(100./3, gui.imagePanel.pixelnm, 1e-9);
		quantify("Sum of pixel intensity");
		press(gui.getJMenuBar(), "Basic vectors");
		assertEquals("1.8", gui.imagePanel.table.vector1nmJLB.getText());
		assertTrue(gui.imagePanel.table.angleJLB.getText().startsWith("Angle = 90"));
	}

	@Test
	public void intensityProfileFollowsTheLine()
	{
		press(gui.getJMenuBar(), "Intensity profile");
		assertTrue(gui.profile.isVisible());
		click(c-A, c, MouseEvent.BUTTON1);
		click(c+A, c, MouseEvent.BUTTON1);
		float[] data = gui.profile.data;
		assertEquals(2*A, data.length);
		assertEquals(gui.imagePanel.saed.pixel[c][c], data[A], 1);
		assertEquals(gui.imagePanel.saed.pixel[c-A][c], data[0], 1);
	}

	@Test
	public void preferenceSetsTheDisplayOptions()
	{
		press(gui.getJMenuBar(), "Display preference");
		press(gui.preferenceDialog.getContentPane(), "Basic vectors");
		press(gui.preferenceDialog.getContentPane(), "Sound");
		gui.preferenceDialog.maxIndexJTF.setText("2");
		gui.preferenceDialog.maxIndexJTF.postActionEvent();
		assertTrue(gui.imagePanel.showBasicVectors);
		assertFalse(gui.quantDialog.soundBool);
		quantify("Sum of pixel intensity");
		assertEquals(25, gui.imagePanel.refls.size());		// |h|, |k| <= 2, all within the resolution
	}

	@Test
	public void savedPatternIsTheRegionOfInterest() throws Exception
	{
		gui.roiDialog.sizeJTF.setText("200");
		File f = new File("lattice_qsaed.png");
		gui.imagePanel.saveAsPNG(f.getPath());
		BufferedImage im = ImageIO.read(f);
		assertEquals(200, im.getWidth());
		assertEquals((int) gui.imagePanel.saed.pixel[c][c], im.getRGB(100, 100) & 0xff, 1);
		assertNotNull(Gui.button(gui.getJMenuBar(), "Color"));
	}

	@Test
	public void deletingADigitShrinksTheRegionOfInterest() throws Exception
	{
		gui.roiDialog.sizeJTF.setText("200");
		gui.roiDialog.sizeJTF.getDocument().remove(2, 1);		// backspace: 20
		File f = new File("lattice_qsaed.png");
		gui.imagePanel.saveAsPNG(f.getPath());
		assertEquals(20, ImageIO.read(f).getWidth());
	}

	@Test
	public void scaleBarLengthFollowsTheCalibration()
	{
		press(gui.getJMenuBar(), "Scale bar");
		gui.scaleBarDialog.imgJTF.setText("4");
		assertEquals(200, gui.imagePanel.scalebar.length);	// 4 1/nm at 50 px per 1/nm
	}

	@Test
	public void tiltAngleBetweenTwoPatterns()
	{
		press(gui.getJMenuBar(), "Angles between SAED patterns");
		gui.anglecalDialog.phi1JTF.setText("10");
		gui.anglecalDialog.phi2JTF.setText("40");
		press(gui.anglecalDialog.getContentPane(), "Calculate");
		assertTrue(gui.anglecalDialog.answerJTF.getText().startsWith("30"));
	}

	@Test
	public void windowSizeRedrawsTheCanvas()
	{
		press(gui.getJMenuBar(), "Window size");
		gui.displaySizeDialog.percentJSD.setValue(500);
		int size = gui.displaySizeDialog.original_length/2;
		assertEquals(size, gui.imagePanel.saed.display_image.getWidth());
		assertEquals(size, gui.imagePanel.saed.pixel.length);
	}

	@Test
	public void cleanImageClearsTheDisplay()
	{
		press(gui.getJMenuBar(), "Clean image");
		assertNull(gui.imagePanel.saed.display_image);
		assertEquals("No image", gui.imagePanel.saed.fname);
	}

	// pixels of the saved pattern that an overlay changes
	int changedBy(Runnable overlay)
	{
		BufferedImage before = (BufferedImage) gui.imagePanel.myCreateImage();
		overlay.run();
		BufferedImage after = (BufferedImage) gui.imagePanel.myCreateImage();
		int n = 0;
		for (int x=0; x<before.getWidth(); x++)
			for (int y=0; y<before.getHeight(); y++) if (before.getRGB(x, y) != after.getRGB(x, y)) n++;
		return n;
	}

	@Test
	public void zoneAxisLabelIsDrawn()
	{
		press(gui.getJMenuBar(), "Zone axis");
		assertTrue(changedBy(new Runnable() { public void run() { press(gui.zoneaxisDialog.getContentPane(), " Hide "); } }) > 20);
		assertTrue(gui.imagePanel.zoneaxis.bool);
	}

	@Test
	public void figureLabelIsDrawn()
	{
		press(gui.getJMenuBar(), "Figure label");
		assertTrue(changedBy(new Runnable() { public void run() { press(gui.labelDialog.getContentPane(), " Hide "); } }) > 20);
		assertTrue(gui.imagePanel.figlabel.bool);
	}

	@Test
	public void reflectionIndicesAreDrawn()
	{
		quantify("Sum of pixel intensity");
		press(gui.getJMenuBar(), "Reflection index");
		assertTrue(changedBy(new Runnable() { public void run() { press(gui.indexDialog.getContentPane(), "Show all (p q)"); } }) > 100);
		assertTrue(gui.imagePanel.indices.index2d);
	}

	@Test
	public void toolbarHidesAndShows()
	{
		press(gui.getJMenuBar(), "Hide the Toolbar");
		assertFalse(gui.toolbar.isVisible());
		press(gui.getJMenuBar(), "Show the toolbar");
		assertTrue(gui.toolbar.isVisible());
	}

	@Test
	public void lookAndFeelSwitches() throws Exception
	{
		try {
			press(gui.getJMenuBar(), "Nimbus");
			assertEquals("Nimbus", javax.swing.UIManager.getLookAndFeel().getName());
			assertTrue(Gui.button(gui.averageDialog.getContentPane(), "Execute").getUI() instanceof javax.swing.plaf.synth.SynthButtonUI);
			slider(gui.hstgrmDialog.getContentPane()).setUpperValue(100);	// the histogram window still works
			assertEquals(100, gui.imagePanel.saed.rangeSliderValue2);
		} finally {
			javax.swing.UIManager.setLookAndFeel(new javax.swing.plaf.metal.MetalLookAndFeel());
		}
	}

	@Test
	public void currentDriveShowsTheDriveDialog()
	{
		press(gui.getJMenuBar(), "Current Drive");
		assertTrue(gui.licence.isVisible());
	}
}
