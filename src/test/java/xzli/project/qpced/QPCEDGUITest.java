package xzli.project.qpced;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xzli.test.Gui;

/** QPCED's jobs through the objects of its main window, built as main builds it behind the licence check. */
public class QPCEDGUITest
{
	static final int[] RINGS = {100, 160, 230};
	QPCED_GUI gui;
	int c;

	@Before
	public void open() throws Exception
	{
		gui = new QPCED_GUI();
		gui.setOperationMode("registered");
		c = gui.length/2;
	}

	@After
	public void close() { Gui.closeAll(); }

	/** A synthetic ring pattern: Gaussian rings (sigma 2 px) on a grey 20 background, centred at the pattern centre. */
	File ringPattern(String name, double ax, double ay) throws Exception { return ringPattern(name, ax, ay, gui.length); }
	File ringPattern(String name, double ax, double ay, int size) throws Exception
	{
		BufferedImage im = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_GRAY);
		for (int x = 0; x < size; x++)
			for (int y = 0; y < size; y++)
			{
				double rho = Math.hypot((x-c)/ax, (y-c)/ay), v = 20;
				for (int r : RINGS) v += 200*Math.exp(-(rho-r)*(rho-r)/8);
				im.getRaster().setSample(x, y, 0, (int)Math.min(255, Math.round(v)));
			}
		File f = new File(name);
		ImageIO.write(im, "png", f);
		return f;
	}

	int grey(int x, int y) { return gui.pattern.process.displayImage.getRaster().getSample(x, y, 0); }

	void convert()
	{
		gui.quantDialog.model11.setValue(0);	// no incident beam to take out
		Gui.button(gui.quantDialog.getContentPane(), "Convert").doClick();
	}

	/** Convert, Brueckner background, peak search (rings only: taller than 10) and refinement. */
	void analyse()
	{
		convert();
		gui.setAnalysis();
		Gui.button(gui.bkgdDialog.getContentPane(), "Search").doClick();
		Gui.button(gui.peakDialog.getContentPane(), "Search").doClick();
		gui.peakDialog.process.peakList.removeIf(peak -> peak.height <= 10);
		Gui.button(gui.peakDialog.getContentPane(), "Refine").doClick();
	}

	/** Presses a button whose listener opens a file chooser, in a thread of its own, and approves the file. */
	static void saveThrough(Runnable press, File f) throws Exception
	{
		Thread t = new Thread(press);
		t.start();
		JFileChooser fc = null;
		for (int i = 0; i < 100 && fc == null; i++) { Thread.sleep(100); fc = showing(JFileChooser.class); }
		final JFileChooser found = fc;
		SwingUtilities.invokeAndWait(() -> { found.setSelectedFile(f.getAbsoluteFile()); found.approveSelection(); });
		t.join(5000);
		for (int i = 0; i < 50 && !f.exists(); i++) Thread.sleep(100);
		Thread.sleep(300);
	}
	static <T> T showing(Class<T> type)
	{
		for (Window w : Window.getWindows())
			if (w.isShowing()) { T t = type.isInstance(w) ? type.cast(w) : find(w, type); if (t != null) return t; }
		return null;
	}
	static <T> T find(Container c, Class<T> type)
	{
		for (Component k : c.getComponents())
		{
			if (type.isInstance(k)) return type.cast(k);
			if (k instanceof Container) { T t = find((Container) k, type); if (t != null) return t; }
		}
		return null;
	}

	@Test
	public void openShowsThePatternAndItsLinescans() throws Exception
	{
		gui.load_edp(ringPattern("rings.png", 1, 1));
		assertTrue(grey(c+RINGS[0], c) > 200);
		assertTrue(grey(c+RINGS[0]+10, c) < 40);
		short[] scan = gui.viewer.dataPanel.data_component.getMTXrotB();
		assertTrue(scan[c+RINGS[1]] > 200 && scan[c-RINGS[1]] > 200);
	}

	@Test
	public void convertGivesPeaksAtTwiceTheRingRadii() throws Exception
	{
		gui.load_edp(ringPattern("rings.png", 1, 1));
		convert();
		assertPeaksAtTwiceTheRingRadii();
	}
	void assertPeaksAtTwiceTheRingRadii()
	{
		double[] p = gui.pfData.getData();
		for (int r : RINGS)
		{
			int top = 2*r-4;
			for (int i = 2*r-4; i <= 2*r+4; i++) if (p[i] > p[top]) top = i;
			assertEquals(2*r, top, 1);
			assertTrue(p[2*r] > 3*p[2*r+20]);
		}
	}

	@Test
	public void newWindowSizeKeepsThePatternCentredAndConverts() throws Exception
	{
		gui.load_edp(ringPattern("rings.png", 1, 1));
		gui.displaySizeDialog.percentJSD.setValue(600);	// shrink the window live
		c = gui.length/2;
		assertEquals(gui.displaySizeDialog.length, gui.length);
		assertEquals(2*c, gui.pattern.process.displayImage.getWidth());
		assertTrue(grey(c+RINGS[0], c) > 200 && grey(c-RINGS[0], c) > 200);
		convert();
		assertPeaksAtTwiceTheRingRadii();
	}

	@Test
	public void demoModeRefusesASmallImageLikeAnyOther() throws Exception
	{
		gui.setOperationMode("demo");
		File f = ringPattern("small.png", 1, 1, 200);
		Thread t = new Thread(() -> gui.load_edp(f));
		t.start();
		JOptionPane message = null;
		for (int i = 0; i < 100 && message == null && t.isAlive(); i++) { Thread.sleep(100); message = showing(JOptionPane.class); }
		assertNotNull(message);
		final JOptionPane m = message;
		SwingUtilities.invokeAndWait(() -> m.setValue(JOptionPane.OK_OPTION));
		t.join(5000);
		assertEquals(gui.length, gui.pattern.process.displayImage.getWidth());
		assertEquals(0, grey(100, 100));	// replaced by a black image
	}

	@Test
	public void aOneBitImageWarnsInsteadOfFailing() throws Exception
	{
		File f = new File("binary.png");
		ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_BYTE_BINARY), "png", f);
		Throwable[] thrown = new Throwable[1];
		Thread t = new Thread(() -> { try { gui.pattern.setInitImage(f); } catch (Throwable e) { thrown[0] = e; } });
		t.start();
		JOptionPane message = null;
		for (int i = 0; i < 100 && message == null && t.isAlive(); i++) { Thread.sleep(100); message = showing(JOptionPane.class); }
		if (message != null) { final JOptionPane m = message; SwingUtilities.invokeAndWait(() -> m.setValue(JOptionPane.OK_OPTION)); }
		t.join(5000);
		assertNull(thrown[0]);
		assertNotNull(message);	// the image-mode warning
	}

	@Test
	public void backgroundSearchRefineGiveRingPositionsAndSpacings() throws Exception
	{
		gui.load_edp(ringPattern("rings.png", 1, 1));
		analyse();
		// caliper: a bar of 200 px across 5 1/nm, so a ring of r px lies at d = 200/(5 r) nm
		gui.caliperDialog.labelJTF.setText("5");
		gui.caliperDialog.lengthSPN.setValue(200.0);
		assertEquals(0.025, gui.viewer.peakPanel.ppi_spacing, 1e-12);
		assertEquals(RINGS.length, gui.peakDialog.process.peakList.size());
		Gui.button(gui.viewer.peakPanel, " Update d-spacing  ").doClick();
		String[] d = gui.viewer.peakPanel.jta_datalist[3].getText().trim().split("\\s+");
		for (int k = 0; k < RINGS.length; k++)
		{
			assertEquals(2*RINGS[k], gui.peakDialog.process.peakList.get(k).position, 0.3);
			assertEquals(200.0/(5*RINGS[k]), Double.parseDouble(d[k]), 0.003);
		}
	}

	@Test
	public void analysisTableIsSavedWithOneRowPerRing() throws Exception
	{
		File results = new File("../results");	// as in a new work folder
		if (results.exists()) Files.walk(results.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		gui.load_edp(ringPattern("rings.png", 1, 1));
		analyse();
		gui.viewer.peakPanel.print_result();
		Frame table = null;
		for (int i = 0; i < 50 && table == null; i++)
		{
			Thread.sleep(100);
			for (Frame f : Frame.getFrames()) if (f.isShowing() && "Table Printing".equals(f.getTitle())) table = f;
		}
		File f = new File("analysis_result.txt");
		f.delete();
		final Frame t = table;
		saveThrough(() -> Gui.button(((javax.swing.JFrame) t).getContentPane(), "Save").doClick(), f);
		assertTrue(new File("../results/qpced").isDirectory());
		List<String> lines = Files.readAllLines(f.toPath());
		assertEquals(1 + RINGS.length, lines.size());
		assertTrue(lines.get(0).startsWith("Peak No.\td-Spacing (nm)"));
		assertTrue(lines.get(1).startsWith("1\t"));
	}

	@Test
	public void ringConversionSavesTheAzimuthalProfile() throws Exception
	{
		gui.load_edp(ringPattern("rings.png", 1, 1));
		gui.quantDialog.ringJRB.setSelected(true);
		gui.quantDialog.model4.setValue(RINGS[1]);
		convert();
		QPCED_show_data_component data = gui.viewer.dataPanel.data_component;
		assertEquals(data.m, data.mtxradius.length);
		for (double v : data.mtxradius) assertTrue(v > 75 && v <= 100);	// a uniform ring, up to the pixel sampling
		File f = new File("ring_profile.txt");
		f.delete();
		saveThrough(() -> gui.viewer.dataPanel.save_dataJBT.doClick(), f);
		List<String> lines = Files.readAllLines(f.toPath());
		assertEquals("" + data.m, lines.get(0));
		assertEquals(1 + (data.m + 9)/10, lines.size());
	}

	@Test
	public void savedTiffIsTheRegionOfInterestAtTheTiffPpi() throws Exception
	{
		gui.load_edp(ringPattern("rings.png", 1, 1));
		gui.roiDialog.ppiJTF.setText("150");
		File f = new File("rings_qpced.tif");
		f.delete();
		gui.save_diff(f.getPath(), "tif");
		for (int i = 0; i < 50 && f.length() == 0; i++) Thread.sleep(100);
		Thread.sleep(300);
		try (ImageInputStream in = ImageIO.createImageInputStream(f))
		{
			ImageReader reader = ImageIO.getImageReaders(in).next();
			reader.setInput(in);
			assertEquals(Math.round(gui.length*0.8), reader.getWidth(0));
			TIFFDirectory dir = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
			assertEquals(150, dir.getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsRational(0)[0]);
		}
	}

	@Test
	public void centreAlignmentShiftsThePattern() throws Exception
	{
		gui.load_edp(ringPattern("rings.png", 1, 1));
		gui.controlDialog.jsliderX.setValue(5);
		assertTrue(grey(c+RINGS[0]+5, c) > 200);
		assertTrue(grey(c-RINGS[0]+5, c) > 200);
	}

	@Test
	public void ellipticRingIsCorrectedToACircle() throws Exception
	{
		gui.load_edp(ringPattern("ellipse.png", 1.25, 1));	// long axis 125 px along x, short 100 px along y
		int[] one = RINGS;
		gui.controlDialog.ellipticity.calculate(1.25*one[0], one[0]);
		assertEquals(0.6, gui.controlDialog.ellipticity.epsilon, 1e-12);
		Gui.button(gui.controlDialog.getContentPane(), "\u22B3").doClick();
		int r = (int)Math.round(one[0]*2*1.25/2.25);	// both axes scale to the mean circle
		assertTrue(grey(c+r, c) > 150);
		assertTrue(grey(c, c+r) > 150);
		assertTrue(grey(c+125, c) < 60);
	}

	@Test
	public void resizeAndRotateResampleThePattern() throws Exception
	{
		gui.load_edp(ringPattern("rings.png", 1, 1));
		gui.imageDialog.resizeModel.setValue(0.5);
		assertEquals(0.5, gui.pattern.process.curResize, 0);
		assertTrue(grey(c+RINGS[1]/2, c) > 150);
		assertTrue(grey(c+RINGS[1], c) < 60);
		gui.imageDialog.rotateModel.setValue(30.0);
		assertEquals(30.0, gui.pattern.process.curRotate, 0);
	}

	@Test
	public void histogramStretchesTheContrast() throws Exception
	{
		gui.load_edp(ringPattern("large.png", 1, 1, gui.length+200));	// larger than the window
		gui.hstgrmDialog.setHistogram();
		Gui.button(gui.hstgrmDialog.getContentPane(), "Process").doClick();
		assertEquals(20, grey(c+60, c));	// full range: unchanged
		gui.hstgrmDialog.rangeSliderValue1 = 10;
		gui.hstgrmDialog.rangeSliderValue2 = 60;
		Gui.button(gui.hstgrmDialog.getContentPane(), "Process").doClick();
		assertEquals(51, grey(c+60, c));
		assertEquals(255, grey(c+RINGS[0], c));
		gui.controlDialog.jsliderX.setValue(5);	// the stretched frame is now the pattern
		assertEquals(255, grey(c+RINGS[0]+5, c));
	}

	@Test
	public void invertPaletteIsReadFromItsFile() throws Exception
	{
		gui.load_edp(ringPattern("rings.png", 1, 1));
		gui.enhanceDialog.pseudoColorJCB.setSelected(true);
		assertEquals(0xffebebeb, gui.pattern.process.displayImage.getRGB(c+60, c));
		gui.enhanceDialog.pseudoColorList.setSelectedItem("Turbo");
		assertNotEquals(0xff000000, gui.pattern.process.displayImage.getRGB(c+60, c));
	}

	@Test
	public void figureLabelAndScaleBarTakeTheirSettings() throws Exception
	{
		gui.labelDialog.labelJTF.setText("(b)");
		assertEquals("(b)", gui.pattern.figure_label.letter);
		gui.viewer.peakPanel.ppi_spacing = 0.025;
		gui.scaleBarDialog.imgJTF.setText("5");
		assertEquals(200, gui.pattern.scalebar_label.length);
		// on screen the panel is painted below the menu bar and toolbar: there too the overlays sit where the saved picture has them
		gui.pattern.figure_label.bool = gui.pattern.scalebar_label.bool = true;
		BufferedImage saved = (BufferedImage) gui.pattern.myCreateImage(), screen = new BufferedImage(gui.length, gui.length+59, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = screen.createGraphics();
		g.translate(0, 59);
		gui.pattern.myPaint(g);
		int o = (gui.length-saved.getWidth())/2;
		for (int x = 0; x < saved.getWidth(); x += 2)
			for (int y = 0; y < saved.getHeight(); y += 2) assertEquals(saved.getRGB(x, y), screen.getRGB(x+o, y+o+59));
	}

	@Test
	public void firstClickOnTheProfileDoesWhatTheShownRadioSays() throws Exception
	{
		Gui.button(gui.getJMenuBar(), "Peak analysis").doClick();
		clickProfileWhenActive(gui.peakDialog);
		assertEquals(1, gui.peakDialog.process.peakList.size());	// "Add" peak
		Gui.button(gui.getJMenuBar(), "Background").doClick();
		clickProfileWhenActive(gui.bkgdDialog);
		assertEquals(1, gui.peakDialog.process.bkgdList.size());	// "Add" point
		assertEquals(1, gui.peakDialog.process.peakList.size());
	}
	void clickProfileWhenActive(Window dialog) throws Exception
	{
		for (int i = 0; i < 50 && !dialog.isActive(); i++) Thread.sleep(100);
		gui.profile.mousePressed(new java.awt.event.MouseEvent(gui.profile, java.awt.event.MouseEvent.MOUSE_PRESSED, 0,
				java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 300, 300, 1, false, java.awt.event.MouseEvent.BUTTON1));
	}

	@Test
	public void peakRangeIsRemovedAsNumberedInTheTable() throws Exception
	{
		gui.load_edp(ringPattern("rings.png", 1, 1));
		analyse();
		Gui.button(gui.getJMenuBar(), "Remove peaks").doClick();
		QPCED_peak_remove remove = showing(QPCED_peak_remove.class);
		remove.fromJTF.setText("2");
		remove.toJTF.setText("3");
		Gui.button(remove.getContentPane(), "OK").doClick();
		assertEquals(1, gui.peakDialog.process.peakList.size());
		assertEquals(2*RINGS[0], gui.peakDialog.process.peakList.get(0).position, 0.3);
		assertEquals("1", gui.viewer.peakPanel.jta_datalist[0].getText().trim());	// the table shows it at once
	}

	@Test
	public void evenLinescanDataTakeAnAzimuthAndConvert() throws Exception
	{
		gui.setLength(gui.length/2*2+1);	// the linescan data, one wider than the pattern, are even
		c = gui.length/2;
		gui.load_edp(ringPattern("rings.png", 1, 1));
		gui.controlDialog.model2.setValue(30);	// the linescans at azimuth 30 and 120
		convert();
		assertPeaksAtTwiceTheRingRadii();
	}

	@Test
	public void ringConversionLeavesOutTheBeamStopperStripe() throws Exception
	{
		gui.load_edp(ringPattern("rings.png", 1, 1));
		gui.quantDialog.ringJRB.setSelected(true);
		gui.quantDialog.model4.setValue(RINGS[1]);
		gui.quantDialog.model3.setValue(20);	// a stopper 20 px wide along azimuth 0
		convert();
		double[] p = gui.viewer.dataPanel.data_component.mtxradius;
		assertEquals(0, p[0], 0);
		assertTrue(p[p.length/4] > 75);
	}

	@Test
	public void refineTakesAPureGaussianPeak() throws Exception
	{
		gui.load_edp(ringPattern("rings.png", 1, 1));
		analyse();
		for (QPCED_peak peak : gui.peakDialog.process.peakList) peak.ratio = 0;	// G::L 0, as the revise dialog can set it
		Gui.button(gui.peakDialog.getContentPane(), "Refine").doClick();
		assertEquals(2*RINGS[0], gui.peakDialog.process.peakList.get(0).position, 0.3);
	}
}
