package xzli.project.emipa;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.plugins.tiff.TIFFDirectory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xzli.jecp.contour.contour_calculation;
import xzli.jecp.contour.contour_panel;
import xzli.jecp.myPoint;
import xzli.test.Gui;

/** EMIPA's jobs through the objects emipa_gui builds (as main does after the licence check), on a lattice image made here. */
public class EmipaTest
{
	emipa_gui gui;
	int w;

	// lattice of period 16 px: 100 + 60 cos(2 pi x/16) + 40 cos(2 pi y/16)
	@Before
	public void open() throws Exception
	{
		gui = new emipa_gui();
		w = gui.imagePanel.hrem.width;
		BufferedImage img = new BufferedImage(w, w, BufferedImage.TYPE_BYTE_GRAY);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < w; y++)
				img.getRaster().setSample(x, y, 0, (int) Math.round(100 + 60 * Math.cos(2 * Math.PI * x / 16) + 40 * Math.cos(2 * Math.PI * y / 16)));
		File f = new File("lattice.tif");
		ImageIO.write(img, "TIFF", f);
		gui.imagePanel.setImageFile(f);
	}

	@After
	public void close() { Gui.closeAll(); }

	void mouse(int id, int x, int y, int button, int mods)
	{
		MouseEvent e = new MouseEvent(gui.imagePanel, id, 0, mods, x, y, 1, false, button);
		if (id == MouseEvent.MOUSE_PRESSED) gui.imagePanel.mousePressed(e);
		else if (id == MouseEvent.MOUSE_DRAGGED) gui.imagePanel.mouseDragged(e);
		else if (id == MouseEvent.MOUSE_MOVED) gui.imagePanel.mouseMoved(e);
		else gui.imagePanel.mouseClicked(e);
	}

	// select a 240 px area (not a power of 2) at the centre and press "FFT"
	void fft()
	{
		int c = w / 2;
		mouse(MouseEvent.MOUSE_PRESSED, c, c, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		mouse(MouseEvent.MOUSE_DRAGGED, c + 120, c + 120, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		Gui.button(gui.opDialog.getContentPane(), "FFT \u2192").doClick();
	}

	@Test
	public void loadedImageIsShownAndAltRightClickRecentresIt()
	{
		assertEquals(200, gui.imagePanel.hrem.pixel[0][0]);
		assertEquals(100, gui.imagePanel.hrem.pixel[4][4]);
		mouse(MouseEvent.MOUSE_CLICKED, w / 2 + 8, w / 2, MouseEvent.BUTTON3, InputEvent.ALT_DOWN_MASK);
		// the point 8 px right of the centre (a minimum along x) is moved to the centre
		int c = w / 2;
		assertEquals(gui.imagePanel.hrem.setImageData(gui.imagePanel.hrem.load_image)[c + 8][c], gui.imagePanel.hrem.pixel[c][c]);
	}

	@Test
	public void fftShowsPeaksAtTheReciprocalLatticeVectors()
	{
		fft();
		fftDisplayPanel f = gui.fftPanel;
		assertEquals(240, f.length);
		int bx = 0, by = 0;
		for (int x = 0; x < 240; x++)
			for (int y = 0; y < 240; y++)
				if ((x != 120 || y != 120) && f.tdat[x][y].amp() > f.tdat[bx][by].amp()) { bx = x; by = y; }
		assertEquals(15, Math.abs(bx - 120));		// 240/16
		assertEquals(120, by);
		assertEquals(40.0 / 60, f.tdat[120][135].amp() / f.tdat[bx][by].amp(), 0.01);
	}

	@Test
	public void maskedIfftOfOneSpotPairKeepsOnlyThatFringeAndTheSpectrum()
	{
		fft();
		fftDisplayPanel f = gui.fftPanel;
		double peak = f.tdat[135][120].amp();
		f.mask_selected = 5;
		f.spot = new myPoint(135, 120);
		f.spot_radius = 3;
		Gui.button(gui.opDialog.getContentPane(), "\u2190 IFFT").doClick();
		for (int x = 10; x < 200; x += 7)
		{
			assertEquals(f.pixel[x][10], f.pixel[x][100], 1e-6);		// the y fringes are gone
			assertEquals(f.pixel[x][10], f.pixel[x + 16][10], 1e-6);	// the x fringes stay
		}
		assertTrue(Math.abs(f.pixel[0][10] - f.pixel[8][10]) > 100);
		assertEquals(peak, f.tdat[135][120].amp(), 1e-9);				// the spectrum is kept
		// a click on the filtered image sets the unit-cell origin
		MouseEvent e = new MouseEvent(f, MouseEvent.MOUSE_CLICKED, 0, 0, 50, 60, 1, false, MouseEvent.BUTTON1);
		f.mouseClicked(e);
		assertEquals(49, f.uc_coord0.x, 1e-9);
		assertEquals(59, f.uc_coord0.y, 1e-9);
	}

	@Test
	public void reflectionListOfTheFftReadsIntoCip() throws Exception
	{
		fft();
		fftDisplayPanel f = gui.fftPanel;
		f.v1 = new myPoint(15, 0);
		f.v2 = new myPoint(0, 15);
		f.array_radius = 3;
		f.resolution_radius = 60;
		f.lattRetrieval();
		File list = new File("fftdata.txt");
		f.saveFFTList(list);
		CIP cip = loadCip(list);
		assertTrue(cip.diff.refl_list.size() >= 5);
		double a10 = 0, a01 = 0;
		for (contour_refl_data r : cip.diff.refl_list)
		{
			if (r.p == 1 && r.q == 0) a10 = r.amplitude;
			if (r.p == 0 && r.q == 1) a01 = r.amplitude;
		}
		assertEquals(40.0 / 60, a01 / a10, 0.05);
	}

	@Test
	public void fftQuantificationShowsTheCellInNmAndSavesTheListOfTheScope() throws Exception
	{
		fft();															// scope: the whole spectrum (radius 120 px)
		fftDisplayPanel f = gui.fftPanel;
		f.v1 = new myPoint(15, 0);
		f.v2 = new myPoint(0, 15);
		f.array_radius = 7;
		f.lattRetrieval();
		Gui.button(gui.quantDialog.getContentPane(), " View").doClick();
		assertEquals("0.43", gui.quantDialog.a_JTF.getText());			// 240 px / 15 px / 37.5 px/nm
		assertEquals("0.43", gui.quantDialog.b_JTF.getText());
		assertEquals(197, gui.quantDialog.reflectionlist.size());		// h^2 + k^2 <= 64, the outer disks reach the edge
		assertTrue(gui.quantDialog.reflectionlist.contains("0:0:100"));
		f.resolution_radius = 60;										// the list saved is that of the scope now
		File list = new File("fftdata.txt");
		f.saveFFTList(list);
		java.util.List<String> lines = Files.readAllLines(list.toPath());
		assertEquals("[refs]\t49", lines.get(2));						// h^2 + k^2 <= 16
		assertTrue(lines.contains("0\t0\t100\t0"));
	}

	@Test
	public void arrayMaskKeepsTheDiskRadiusTheUserSet()
	{
		fft();
		fftDisplayPanel f = gui.fftPanel;
		f.v1 = new myPoint(15, 0);
		f.v2 = new myPoint(0, 15);
		f.mask_selected = 6;
		f.array_radius = 3;
		f.resolution_radius = 60;
		f.setMask();
		assertEquals(1, f.mask[138][120]);								// 3 px from the spot (15, 0)
		assertEquals(0, f.mask[140][120]);								// 5 px: outside the disk
	}

	/** the reflection list read into the CIP dialog's CIP as its Load does */
	private CIP loadCip(File fl) throws Exception
	{
		CIP cip = gui.cipDialog.cip;
		Method load = CIP.class.getDeclaredMethod("load", File.class);
		load.setAccessible(true);
		load.invoke(cip, fl);
		return cip;
	}

	/** a reflection list of the plane group's name, lattice and rows ("h\tk\tamplitude\tphase\n" each), loaded */
	private CIP loadCip(String group, String latt, String rows) throws Exception
	{
		File fl = new File(group + ".txt");
		try (PrintWriter pw = new PrintWriter(fl))
		{
			pw.print("[titl]\t" + group + "\n[latt]\t" + latt + "\n[refs]\t" + rows.split("\n").length + "\n" + rows);
			pw.println("[note]\ttest");
		}
		return loadCip(fl);
	}

	@Test
	public void cipCountsEachReflectionOnAMirrorOnceInItsAverage() throws Exception
	{
		// p4mm, phases 0: (1,0) reads 2 and (1,1) reads 3 where their other equivalents read 1
		StringBuilder rows = new StringBuilder();
		for (int[] r : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {-1, 1}, {1, -1}, {-1, -1}})
			rows.append(r[0] + "\t" + r[1] + "\t" + (r[0] == 1 && r[1] == 0 ? 2 : r[0] == 1 && r[1] == 1 ? 3 : 1) + "\t0\n");
		CIP cip = loadCip("p4mm", "1\t1\t90", rows.toString());
		cip.wpgr = 14;													// p4mm
		cip.process();
		for (contour_refl_data r : cip.diff.refl_list)					// the mean of the 4 equivalents
			assertEquals(r.p + " " + r.q, r.p * r.q == 0 ? 1.25 : 1.5, r.amplitude, 1e-9);
	}

	@Test
	public void cipP2gmMakesExtinctOnlyTheOddReflectionsOnTheAxis() throws Exception
	{
		// p2gm: (p, 0) with p odd is extinct; (+-1, +-2) are equivalents, phase 180 where p odd meets -q
		CIP cip = loadCip("p2gm", "1\t1\t90", "1\t2\t1\t0\n-1\t-2\t1\t0\n1\t-2\t1\t180\n-1\t2\t1\t180\n1\t0\t1\t0\n-1\t0\t1\t0\n");
		cip.wpgr = 10;													// p2gm
		cip.process();
		for (contour_refl_data r : cip.diff.refl_list)
			assertEquals(r.p + " " + r.q, r.q == 0 ? 0 : 1, r.amplitude, 1e-9);
		assertEquals(0.3, cip.Extinction_ratio(), 1e-9);				// (+-1, 0): 2 of 6
	}

	@Test
	public void cipGivesTheLowestPhaseResidualForThePlaneGroupOfTheInput() throws Exception
	{
		// p2mm: atoms at (+-0.2, +-0.3) and (0, 0.5): F(h,k) = 4 cos(2 pi 0.2 h) cos(2 pi 0.3 k) + (-1)^k
		StringBuilder sb = new StringBuilder();
		for (int h = -3; h <= 3; h++)
			for (int k = -3; k <= 3; k++)
			{
				if (h == 0 && k == 0) continue;
				double F = 4 * Math.cos(2 * Math.PI * 0.2 * h) * Math.cos(2 * Math.PI * 0.3 * k) + (k % 2 == 0 ? 1 : -1);
				sb.append(h + "\t" + k + "\t" + Math.abs(F) + "\t" + (F < 0 ? (h > 0 ? 180 : -180) : 0) + "\n");
			}
		CIP cip = loadCip("p2mm", "1.2\t0.8\t90", sb.toString());
		double[] res = new double[21];
		for (int g = 1; g < 21; g++)
		{
			cip.wpgr = g;
			cip.process();
			res[g] = cip.Phase_residuals();
		}
		assertEquals(0, res[8], 0.1);									// p2mm
		for (int g : new int[] {6, 11, 13, 16, 19})						// c1m1, p2gg, p4, p3, p6
			assertTrue(cip.spgr2d[g] + " " + res[g], res[g] > 10);
		cip.wpgr = 8;													// the symmetric input keeps its amplitudes,
		cip.diff.restore();												// also on the axes (h = 0 or k = 0): R = 0
		cip.process();
		for (contour_refl_data r : cip.diff.refl_list)
			assertEquals(r.p + " " + r.q, r.amplitude_prev, r.amplitude, 1e-9);
		assertEquals(0, cip.R_values(), 0.05);
	}

	@Test
	public void sixteenBitRgbImageKeepsItsGrayLevels() throws Exception
	{
		java.awt.image.ColorModel cm = new java.awt.image.ComponentColorModel(java.awt.color.ColorSpace.getInstance(java.awt.color.ColorSpace.CS_sRGB),
				false, false, java.awt.Transparency.OPAQUE, java.awt.image.DataBuffer.TYPE_USHORT);
		BufferedImage img = new BufferedImage(cm, cm.createCompatibleWritableRaster(16, 16), false, null);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 16; y++)
				img.getRaster().setPixel(x, y, new int[] {40000, 40000, 40000});
		File f = new File("rgb16.png");
		ImageIO.write(img, "PNG", f);
		gui.imagePanel.setImageFile(f);
		assertEquals(40000, gui.imagePanel.hrem.load_image.getRaster().getSample(8, 8, 0));
	}

	@Test
	public void lineProfileStartsFromTheMenuAndIsDrawn()
	{
		Gui.button(gui.getJMenuBar().getMenu(1), "Line profile").doClick();
		assertTrue(gui.imagePanel.showProfile);
		mouse(MouseEvent.MOUSE_CLICKED, 100, 50, MouseEvent.BUTTON1, 0);
		mouse(MouseEvent.MOUSE_CLICKED, 164, 50, MouseEvent.BUTTON1, 0);
		assertEquals(1, gui.profileFrame.list.size());
		int[] d = gui.profileFrame.list.get(0).data;
		assertEquals(64, d.length);
		assertEquals(d[0], d[16]);
		Gui.button(gui.getJMenuBar().getMenu(1), "Remove last line profile").doClick();
		assertEquals(0, gui.profileFrame.list.size());
		mouse(MouseEvent.MOUSE_CLICKED, 100, 60, MouseEvent.BUTTON1, 0);
		mouse(MouseEvent.MOUSE_CLICKED, 100, 70, MouseEvent.BUTTON1, 0);
		mouse(MouseEvent.MOUSE_CLICKED, 100, 80, MouseEvent.BUTTON1, 0);
		Gui.button(gui.getJMenuBar().getMenu(1), "Clear line profiles").doClick();
		assertEquals(0, gui.profileFrame.list.size());
		Gui.button(gui.getJMenuBar().getMenu(1), "Line profile off").doClick();
		assertFalse(gui.imagePanel.showProfile);
		mouse(MouseEvent.MOUSE_CLICKED, 100, 90, MouseEvent.BUTTON1, 0);	// a click no longer sets profile points
		assertEquals(70, gui.imagePanel.py[0]);
		assertEquals(80, gui.imagePanel.py[1]);
		assertEquals(0, gui.profileFrame.list.size());					// nor brings the last profile back
	}

	@Test
	public void savedPicturesCoverTheRoiAndTiffsCarryTheResolution() throws Exception
	{
		BufferedImage roi = (BufferedImage) gui.imagePanel.myCreateImage();
		assertEquals(gui.imagePanel.roi_w, roi.getWidth());
		// the profile picture goes through the JAI TIFF encoder, here the JDK's TIFF writer
		gui.profileFrame.setSize(400, 300);
		File t = new File("profile.tif");
		t.delete();
		gui.profileFrame.saveAsTIFF(t.getPath());
		for (int i = 0; i < 50 && t.length() == 0; i++) Thread.sleep(100);
		Thread.sleep(200);
		javax.imageio.ImageReader r = ImageIO.getImageReadersByFormatName("TIFF").next();
		r.setInput(ImageIO.createImageInputStream(t));
		assertEquals(400, r.read(0).getWidth());
		TIFFDirectory dir = TIFFDirectory.createFromMetadata(r.getImageMetadata(0));
		assertEquals(300, dir.getTIFFField(282).getAsRational(0)[0]);
	}

	@Test
	public void pseudoColourIfftIsSavedInColourAsTheRoiDialogShows()
	{
		fft();
		Gui.button(gui.opDialog.getContentPane(), "Pseudo color").doClick();
		Gui.button(gui.opDialog.getContentPane(), "\u2190 IFFT").doClick();
		gui.fftDialog.setVisible(true);
		assertTrue(gui.roiFftDialog.JRB24bits.isSelected());
		BufferedImage p = (BufferedImage) gui.fftPanel.myCreateImage();
		int coloured = 0;
		for (int x = 0; x < p.getWidth(); x += 3)
		{
			int c = p.getRGB(x, p.getHeight() / 2);
			if (((c >> 16) & 0xff) != (c & 0xff)) coloured++;
		}
		assertTrue(coloured > 10);
	}

	@Test
	public void scaleBarOfAnImageShownEnlargedHasTheCaliperLength() throws Exception
	{
		File f = new File("half.tif");
		ImageIO.write(new BufferedImage(w / 2, w / 2, BufferedImage.TYPE_BYTE_GRAY), "TIFF", f);
		gui.imagePanel.setImageFile(f);									// shown x2
		gui.scaleBarDialog.imgJTF.setText("2");
		gui.caliperDialog.nmJTF.setText("4");
		gui.caliperDialog.lengthSPN.setValue(320.0);					// 320 px on the screen = 4 nm
		assertEquals(160, gui.imagePanel.barLength);					// 2 nm
	}

	@Test
	public void histogramContrastAndBrightnessChangeTheDisplay()
	{
		gui.hstgrmDialog.setHistogram();
		gui.imagePanel.hrem.rangeSliderValue1 = 100;
		gui.imagePanel.hrem.brightness = 10;
		gui.imagePanel.hrem.makeOperation();
		assertEquals(10, gui.imagePanel.hrem.pixel[4][4]);				// 100 -> 0, + 10
		assertEquals(174, gui.imagePanel.hrem.pixel[0][0]);				// (200 - 100) * 255/155 + 10
	}

	@Test
	public void latticeOverlayFindsThePeaksAtTheLatticePoints()
	{
		hremImagePanel p = gui.imagePanel;
		p.vectorsBool = true;
		p.latticeVector = 0;
		mouse(MouseEvent.MOUSE_DRAGGED, 65, 66, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		p.latticeVector = 1;
		mouse(MouseEvent.MOUSE_DRAGGED, 65 + 32, 66, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		p.latticeVector = 2;
		mouse(MouseEvent.MOUSE_DRAGGED, 65, 66 + 16, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		p.d1 = 2;
		p.set_lattice();
		p.set_exact_lattice();
		assertTrue(p.peaks.size() > 100);
		for (myPoint q : p.peaks)
		{
			assertEquals(0, q.x % 16, 0);
			assertEquals(0, q.y % 16, 0);
		}
	}

	@Test
	public void digitalViewerShowsThePixelsAroundTheMouse()
	{
		Gui.button(gui.getJMenuBar().getMenu(1), "Digital viewer").doClick();
		mouse(MouseEvent.MOUSE_MOVED, 48, 64, 0, 0);
		assertEquals(200, gui.viewer.digitalMap[8][8]);
		assertEquals(gui.imagePanel.hrem.pixel[41][60], gui.viewer.digitalMap[1][4]);
	}

	@Test
	public void pseudoColourPaletteIsRead()
	{
		fftPalette pal = new fftPalette(8);
		pal.readRGB("palette_rainbow.txt");
		assertEquals(255, pal.b[0] & 0xff);
		assertEquals(255, pal.r[255] & 0xff);
	}

	@Test
	public void potentialMapHasItsMaximumAtTheAtomAndIsContoured()
	{
		// one atom at (0.25, 0.4): F(h,k) = exp(2 pi i (h 0.25 + k 0.4)), phases in the map's convention
		contour_calculation cal = new contour_calculation(new contour_data());
		for (int h = -4; h <= 4; h++)
			for (int k = -4; k <= 4; k++)
				cal.data.diff_data.refl_list.add(new contour_refl_data(h, k, 1, -360 * (h * 0.25 + k * 0.4)));
		cal.initialize(41, 41);
		cal.potential_map();
		double[][] m = cal.data.map_data.map;
		int bi = 0, bj = 0;
		for (int i = 0; i < 41; i++)
			for (int j = 0; j < 41; j++)
				if (m[i][j] > m[bi][bj]) { bi = i; bj = j; }
		assertEquals(10, bi);
		assertEquals(16, bj);

		contour_panel p = gui.cntPlot.panel;
		p.ah = 1; p.bv = 1; p.gama = 120;
		p.den_data = m;
		gui.cntPlot.plot();
		assertTrue(gui.cntPlot.isVisible());
		BufferedImage img = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		p.paint(g);
		int coloured = 0;
		for (int x = 0; x < 800; x += 2)
			for (int y = 0; y < 800; y += 2)
				if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) coloured++;
		assertTrue(coloured > 500);
	}

	@Test
	public void unitCellListSavedMergedWithLoadedDataReadsBack() throws Exception
	{
		fft();
		fftDisplayPanel f = gui.fftPanel;
		f.v1 = new myPoint(15, 0);
		f.v2 = new myPoint(0, 15);
		f.resolution_radius = 40;
		f.uc_coord0 = new myPoint(50, 50);
		hremQuantDialog d = gui.diffDialog;
		d.modifyDataList.add(new fftData(1, 0, 80, 0, 2));				// loaded data that lack most reflections
		d.modifyDataList.add(new fftData(0, 1, 60, 0, 2));
		d.mergeJCB.setSelected(true);
		File fl = new File("difdata.txt");
		d.saveDIFList(fl);
		java.util.List<String> lines = Files.readAllLines(fl.toPath());
		assertEquals("[refs]\t2", lines.get(2));						// the merged rows only, as the loaders read
		assertTrue(lines.get(5).startsWith("[note]"));
	}

	@Test
	public void messageDialogIsLaidOutAroundItsMessage() throws Exception
	{
		new Thread(() -> new messageDialog(null, "test", "<html>click <br> OK</html>")).start();	// modal: shows from its own thread
		javax.swing.JDialog d = null;
		for (int i = 0; i < 100 && d == null; i++, Thread.sleep(50))
			for (java.awt.Window x : java.awt.Window.getWindows())
				if (x instanceof messageDialog && x.isShowing()) d = (javax.swing.JDialog) x;
		assertTrue(d.getContentPane().getHeight() >= d.getContentPane().getPreferredSize().height);
	}
}
