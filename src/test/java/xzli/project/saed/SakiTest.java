package xzli.project.saed;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xzli.project.CrystalStructure;
import xzli.test.Gui;

/** SAKI's jobs through the objects saki_gui builds (as main does before the licence check). */
public class SakiTest
{
	saki_gui gui;

	@Before
	public void build() { gui = new saki_gui(); }

	@After
	public void close() { Gui.closeAll(); }

	private void calculate(String uvw) throws Exception
	{
		gui.calculate_dialog.zoneJFD.setText(uvw);
		SwingUtilities.invokeAndWait(() -> gui.calculate_dialog.runButton.doClick());
		gui.calculate_dialog.progress.worker.get();
		SwingUtilities.invokeAndWait(() -> {});
	}

	private saed_reflection line(int h, int k, int l)
	{
		for (saed_reflection r : gui.pattern_panel.current_k_lines.refl_list)
			if (r.h == h && r.k == k && r.l == l) return r;
		return null;
	}

	@Test
	public void kikuchiLinesOfAl001AreThePairsHalfAGFromTheCentre() throws Exception
	{
		gui.calculate_dialog.orientSlider.setValue(300);// before the first Calculate
		assertEquals(Math.toRadians(30), gui.pattern_panel.prime.orient, 1e-9);
		calculate("0 0 1");
		double g200 = 2 / 4.0495, g220 = Math.sqrt(8) / 4.0495;
		for (int[] hkl : new int[][] { { 2, 0, 0 }, { -2, 0, 0 }, { 0, 2, 0 }, { 2, 2, 0 }, { -2, 2, 0 } })
		{
			saed_reflection r = line(hkl[0], hkl[1], hkl[2]);
			assertNotNull(hkl[0] + " " + hkl[1] + " " + hkl[2], r);
			double g = hkl[0] * hkl[1] != 0 ? g220 : g200;
			assertEquals(g, r.g, 1e-6);
			// the two lines of the pair: at +g/2 and -g/2 along g
			assertEquals(g / 2, Math.hypot(r.xs1, r.ys1), 1e-6);
			assertEquals(g / 2, Math.hypot(r.xs2, r.ys2), 1e-6);
			assertEquals(-1, (r.xs1 * r.xs2 + r.ys1 * r.ys2) / (g * g / 4), 1e-6);
			assertEquals(0, r.xs1 * r.yt - r.ys1 * r.xt, 1e-9);
			assertTrue(r.inten_kt > 0);
		}
		assertNull(line(1, 0, 0));// F lattice
		assertNull(line(1, 1, 1));// not in the zone
		assertEquals(line(2, 0, 0).inten_kt, line(0, 2, 0).inten_kt, 1e-9);
	}

	@Test
	public void savedDisplayIsThePanelImage() throws Exception
	{
		calculate("0 1 1");
		File f = new File("saki_display.png");
		f.delete();
		gui.pattern_panel.saveAsPNG(f.getPath());
		for (long n = -1, i = 0; i < 100 && (f.length() == 0 || f.length() != n); i++)
		{
			n = f.length();
			Thread.sleep(100);// written by a thread of its own
		}
		BufferedImage im = ImageIO.read(f);
		assertEquals(gui.pattern_panel.size, im.getWidth());// the ROI
		int dark = 0;// Kikuchi lines drawn on white
		for (int x = 0; x < im.getWidth(); x++) for (int y = 0; y < im.getHeight(); y++)
			if ((im.getRGB(x, y) & 0xff) < 128) dark++;
		assertTrue(dark > 0);
	}

	/** Screen point of direction d for beam b (unit), camera length cl (pixel), beam at (400,400). */
	private static double[] project(double[] d, double[] b, double[] e1, double[] e2, double cl)
	{
		double db = dot(d, b);
		return new double[] { 400 + cl * dot(d, e1) / db, 400 + cl * dot(d, e2) / db };
	}

	private static double dot(double[] a, double[] b) { return a[0] * b[0] + a[1] * b[1] + a[2] * b[2]; }

	private static double[] unit(double... a)
	{
		double n = Math.sqrt(dot(a, a));
		return new double[] { a[0] / n, a[1] / n, a[2] / n };
	}

	private void pair(int option, double[] p, double[] q, int[] hkl)
	{
		saki_pattern_panel pp = gui.pattern_panel;
		pp.option = option;
		double x = (p[0] + q[0]) / 2, y = (p[1] + q[1]) / 2;
		pp.mousePressed(new MouseEvent(pp, MouseEvent.MOUSE_PRESSED, 0, 0, (int) Math.round(x), (int) Math.round(y), 1, false));
		pp.kikuchi_pair[option - 1].x0 = x;// the mouse gives whole pixels; keep the exact point
		pp.kikuchi_pair[option - 1].y0 = y;
		double angle = Math.toDegrees(Math.atan2(q[1] - p[1], q[0] - p[0]));
		double g = Math.sqrt(hkl[0] * hkl[0] + hkl[1] * hkl[1] + hkl[2] * hkl[2]) / 4.0495;
		saki_kikuchi_analysis_dialog d = gui.analysis_dialog;
		(option == 1 ? d.model1a : option == 2 ? d.model2a : d.model3a).setValue(-angle);
		(option == 1 ? d.model1w : option == 2 ? d.model2w : d.model3w).setValue(g * 150.0);
	}

	@Test
	public void threePoleOrientationGivesBackTheBeam() throws Exception
	{
		double[] b = unit(1, 2, 6), e1 = unit(2, -1, 0), e2 = unit(b[1] * e1[2] - b[2] * e1[1], b[2] * e1[0] - b[0] * e1[2], b[0] * e1[1] - b[1] * e1[0]);
		double cl = 150 / gui.core.prime.wavelength;
		double[] A = project(new double[] { 0, 0, 1 }, b, e1, e2, cl), B = project(new double[] { 0, 1, 1 }, b, e1, e2, cl),
				C = project(new double[] { 1, 0, 1 }, b, e1, e2, cl);
		gui.pattern_panel.beam_x = 400;
		gui.pattern_panel.beam_y = 400;
		pair(1, A, C, new int[] { 0, 2, 0 });
		pair(2, A, B, new int[] { 2, 0, 0 });
		pair(3, B, C, new int[] { 1, 1, 1 });

		saki_kikuchi_analysis_dialog d = gui.analysis_dialog;
		gui.pattern_panel.pair1_bool = gui.pattern_panel.pair2_bool = gui.pattern_panel.pair3_bool = true;
		d.analyze.find_hkl(Double.parseDouble(d.lengthJTF.getText()));// Search hkl, without its file chooser
		File report = new File("klines3_analysis.txt");
		d.analyze.save_hkl(report.getPath(), Double.parseDouble(d.angleJTF.getText()));
		String text = new String(Files.readAllBytes(report.toPath()));
		assertTrue(text, text.contains("(0 2 0)") && text.contains("(-1 -1 1)"));

		SwingUtilities.invokeAndWait(() -> {
			d.hkl1_JTF.setText("0 2 0");
			d.hkl2_JTF.setText("2 0 0");
			d.hkl3_JTF.setText("-1 -1 1");
			d.zoneaxesJBT.doClick();
		});
		assertEquals("0 0 1", d.uvw12_JTF.getText());
		assertEquals("0 1 1", d.uvw23_JTF.getText());
		assertEquals("1 0 1", d.uvw31_JTF.getText());
		SwingUtilities.invokeAndWait(() -> d.calculateJBT.doClick());
		double[] o = { d.analyze.ori_data.beam.u, d.analyze.ori_data.beam.v, d.analyze.ori_data.beam.w };
		assertTrue(o[0] + " " + o[1] + " " + o[2] + " " + d.analyze.angle12 + " " + d.analyze.angle23 + " " + d.analyze.angle31 + " " + d.analyze.cameralength + " " + cl, Math.toDegrees(Math.acos(dot(unit(o), b))) < 1.0);
		assertTrue(d.angle_error_dialog.isVisible());
		assertEquals(Math.toDegrees(Math.acos(6 / Math.sqrt(41))), Double.parseDouble(d.angle_error_dialog.jtf_angle12.getText()), 0.5);

		File ori = new File("klines3_orientation.txt");
		d.analyze.save_ori(ori.getPath());// what Save writes
		assertTrue(new String(Files.readAllBytes(ori.toPath())).contains(d.analyze.ori_data.toString()));
	}

	@Test
	public void deriveUvwStopsAfterDataEmpty() throws Exception
	{
		saki_kikuchi_analysis_dialog d = gui.analysis_dialog;
		d.hkl1_JTF.setText("0 2 0");
		d.hkl3_JTF.setText("-1 -1 1");// hkl 2 left empty
		assertNull(clickPastMessage(d.zoneaxesJBT));
		assertEquals("", d.uvw12_JTF.getText());
		saki_kikuchi_analysis_dialog_singlepole s = gui.analysis_dialog_singlepole;
		s.hkl1_JTF.setText("0 2 0");// hkl 2 left empty
		assertNull(clickPastMessage(s.zoneaxesJBT));
		assertEquals("", s.uvw12_JTF.getText());
	}

	/** clicks b off the event thread, closes the message it shows ("Data empty !") and returns what the click threw */
	private static Throwable clickPastMessage(javax.swing.JButton b) throws Exception
	{
		Throwable[] thrown = new Throwable[1];
		Thread t = new Thread(() -> { try { b.doClick(); } catch (Throwable e) { thrown[0] = e; } });
		t.start();
		JDialog message = null;
		for (int i = 0; i < 100 && message == null; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) message = (JDialog) w;
		}
		message.dispose();
		t.join(5000);
		return thrown[0];
	}

	@Test
	public void singlePoleOrientationEndsForPole001() throws Exception
	{
		double[] b = unit(1, 2, 20), e1 = unit(1, 0, 0), e2 = unit(b[1] * e1[2] - b[2] * e1[1], b[2] * e1[0] - b[0] * e1[2], b[0] * e1[1] - b[1] * e1[0]);
		e1 = unit(e2[1] * b[2] - e2[2] * b[1], e2[2] * b[0] - e2[0] * b[2], e2[0] * b[1] - e2[1] * b[0]);
		double cl = 150 / gui.core.prime.wavelength;
		double[] A = project(new double[] { 0, 0, 1 }, b, e1, e2, cl), B = project(new double[] { 0, 1, 1 }, b, e1, e2, cl),
				C = project(new double[] { 1, 0, 1 }, b, e1, e2, cl);
		gui.pattern_panel.beam_x = 400;
		gui.pattern_panel.beam_y = 400;
		saki_kikuchi_analysis_dialog_singlepole d = gui.analysis_dialog_singlepole;
		saki_pattern_panel pp = gui.pattern_panel;
		double[][] ends = { A, C, A, B };
		for (int i = 0; i < 2; i++)
		{
			double[] p = ends[2 * i], q = ends[2 * i + 1];
			pp.kikuchi_pair[i].x0 = (p[0] + q[0]) / 2;
			pp.kikuchi_pair[i].y0 = (p[1] + q[1]) / 2;
			(i == 0 ? d.model1a : d.model2a).setValue(-Math.toDegrees(Math.atan2(q[1] - p[1], q[0] - p[0])));
			(i == 0 ? d.model1w : d.model2w).setValue(2 / 4.0495 * 150.0);
		}
		SwingUtilities.invokeAndWait(() -> {
			d.hkl1_JTF.setText("0 -2 0");// signs toward the beam, as the reminder asks
			d.hkl2_JTF.setText("-2 0 0");
			d.zoneaxesJBT.doClick();
		});
		assertEquals("90", d.pp12_JTF.getText());
		for (String m : new String[] { "ODS", "HF-K" })
		{
			(m.equals("ODS") ? d.option1 : d.option2).setSelected(true);
			Thread t = new Thread(() -> d.calculateJBT.doClick());
			t.start();
			t.join(5000);
			assertFalse(m + " loops", t.isAlive());
			double[] o = { d.analyze.ori_data.beam.u, d.analyze.ori_data.beam.v, d.analyze.ori_data.beam.w };
			assertEquals(m + " " + o[0] + " " + o[1] + " " + o[2], 0, Math.toDegrees(Math.acos(Math.abs(dot(unit(o), b)))), 0.05);// the known beam
		}
	}

	@Test
	public void singlePoleSearchReportsTheCurrentLines() throws Exception
	{
		saki_kikuchi_pair[] k = gui.pattern_panel.kikuchi_pair;
		k[0].width = k[1].width = 2 / 4.0495 * 150.0;// {200}
		k[0].angle = -135;
		k[1].angle = 135;// 270 deg apart: the lines cross at 90 deg
		gui.pattern_panel.pair1_bool = gui.pattern_panel.pair2_bool = true;
		saki_kikuchi_analyze_singlepole a = gui.analysis_dialog_singlepole.analyze;
		File report = new File("klines2_analysis.txt");
		a.find_hkl(3.0);
		a.save_hkl(report.getPath(), 2.0);
		String text = new String(Files.readAllBytes(report.toPath()));
		assertTrue(text, text.contains("Measured angle between g1 and g2: 90") && text.contains("(2 0 0)\t(0 2 0)\t90"));
		k[1].width = 45;// no |g| within 3 pixels
		a.find_hkl(3.0);
		a.save_hkl(report.getPath(), 2.0);
		text = new String(Files.readAllBytes(report.toPath()));
		assertFalse(text, text.contains("Measured g2"));
	}

	@Test
	public void integerIndexOptionEndsForZeroIndices() throws Exception
	{
		xzli.project.saki_analysis_optional_dialog d = gui.analysis_optional_dialog;
		d.U = 0; d.V = 0; d.W = 0.5;
		Thread t = new Thread(() -> Gui.button(d.getContentPane(), "Integer").doClick());
		t.start();
		t.join(5000);
		assertFalse(t.isAlive());
		assertEquals("0", d.jtf_U.getText().trim());
		assertEquals("1", d.jtf_W.getText().trim());
	}

	@Test
	public void integerIndexOptionLeavesTheFractionIndices() throws Exception
	{
		xzli.project.saki_analysis_optional_dialog d = gui.analysis_optional_dialog;
		d.U = 0.5; d.V = 0; d.W = 0.25;
		SwingUtilities.invokeAndWait(() -> {
			Gui.button(d.getContentPane(), "Integer").doClick();
			Gui.button(d.getContentPane(), "Fraction").doClick();
		});
		assertEquals("0.5", d.jtf_U.getText().trim());
		assertEquals("0.25", d.jtf_W.getText().trim());
	}

	@Test
	public void demoModeLoadsACodedStructureFile() throws Exception
	{
		double a = 3.615;
		CrystalStructure cs = new CrystalStructure(a, a, a, 90, 90, 90, "F");
		double s1 = Math.sqrt(3), s2 = Math.PI, s3 = Math.E;
		double code = a * s1 + a * a * s2 + a * a * a * s3 + (cs.A * s1 + cs.B * s2 + cs.C * s3) + (Math.pow(s1, 3) + Math.pow(s2, 2) + s3);
		String str = Double.toString(code - Math.round(code));
		File f = new File("Cu.txt");
		try (PrintWriter w = new PrintWriter(f))
		{
			w.println("[code] " + str.substring(3, Math.min(15, str.length())));
			w.println("[titl] copper");
			w.println("[cell] F " + a + " " + a + " " + a + " 90 90 90");
			w.println("[spgr] 225 Fm-3m");
			w.println("[natm] 1");
			w.println("Cu 29 0 0 0 1");
			w.println("[biso] 0.5");
			w.println("[note]");
		}
		gui.core.setMode(18598);// demo
		assertTrue(gui.core.load("Cu.txt", f));
		assertEquals(a, gui.core.cs.a, 1e-9);
		assertEquals("Cu.txt", gui.core.current_phase);
		calculate("0 0 1");
		assertEquals(2 / a, line(2, 0, 0).g, 1e-6);
	}

	@Test
	public void experimentalPatternIsLoadedCentredInvertedAndErased() throws Exception
	{
		BufferedImage im = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		im.setRGB(150, 60, 0xffffff);
		File f = new File("edp.png");
		ImageIO.write(im, "png", f);
		saki_pattern_panel pp = gui.pattern_panel;
		DropTarget dt = gui.btn3.getDropTarget();// the drop box
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
			public boolean isDataFlavorSupported(DataFlavor d) { return true; }
			public Object getTransferData(DataFlavor d) { return Arrays.asList(f); }
		};
		SwingUtilities.invokeAndWait(() -> dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), new Point(), 1, 1) {
			public void acceptDrop(int a) { }
			public Transferable getTransferable() { return files; }
			public void dropComplete(boolean b) { }
		}));
		assertEquals("edp.png", pp.saed.fname);
		assertEquals(255, pp.saed.display_image.getRaster().getSample(150, 60, 0));
		// Resize & rotate: 180 degrees about the centre
		gui.image_dialog.rotateSlider.setValue(1800);
		int L = pp.saed.length, max = 0;
		for (int x = L - 152; x <= L - 150; x++) for (int y = L - 62; y <= L - 60; y++)
			max = Math.max(max, pp.saed.display_image.getRaster().getSample(x, y, 0));
		assertTrue(max > 128);
		gui.image_dialog.rotateSlider.setValue(0);
		// right click on the spot moves it to the centre
		pp.mouseClicked(new MouseEvent(pp, MouseEvent.MOUSE_CLICKED, 0, 0, pp.img_xo + 150, pp.img_yo + 60, 1, false, MouseEvent.BUTTON3));
		int c = pp.saed.display_image.getWidth() / 2, r = pp.saed.display_image.getHeight() / 2;
		assertEquals(255, pp.saed.display_image.getRaster().getSample(c, r, 0));
		pp.saed.invert();// keeps the centring, and a second click turns it back
		assertEquals(0, pp.saed.display_image.getRaster().getSample(c, r, 0));
		pp.saed.invert();
		assertEquals(255, pp.saed.display_image.getRaster().getSample(c, r, 0));
		pp.saed.erase();
		assertNull(pp.saed.display_image);
	}

	@Test
	public void unreadableImageFileLeavesNoPattern() throws Exception
	{
		File f = new File("broken.png");
		Files.write(f.toPath(), "not an image".getBytes());
		gui.pattern_panel.saed.load(f);
		assertNull(gui.pattern_panel.saed.display_image);
	}

	@Test
	public void microscopeHTSetsTheWavelength() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			gui.prime_dialog.htJTF.setText("300");
			Gui.button(gui.prime_dialog.getContentPane(), "Apply").doClick();
		});
		assertEquals(0.019687, gui.core.prime.wavelength, 1e-5);// 300 kV, relativistic
		assertEquals(300, gui.core.prime.ht, 0);
	}

	@Test
	public void tableItemsShowTheirDialogs() throws Exception
	{
		for (String item : new String[] { "Space Group Table", "Non-conventional setting" })
		{
			int before = visible();
			SwingUtilities.invokeAndWait(() -> Gui.button(gui.getJMenuBar().getMenu(4), item).doClick());
			assertEquals(item, before + 1, visible());
		}
	}

	private static int visible()
	{
		int n = 0;
		for (Window w : Window.getWindows()) if (w.isVisible()) n++;
		return n;
	}

	@Test
	public void caliperFitsTheScaleBarToTheZoom() throws Exception
	{
		saki_caliper_dialog c = gui.gmarker_dialog;
		SwingUtilities.invokeAndWait(() -> {
			c.zoomSPN.setValue(2.0);
			c.reciprocal_labelJTF.setText("4");// 1/nm, after the zoom
			c.lockJCB.doClick();
		});
		assertEquals(0.4, gui.pattern_panel.g_marker, 1e-9);
		assertEquals("120.0", c.reciprocal_lengthJTF.getText());// pixels
		assertEquals(200, gui.calculate_dialog.zoomSlider.getValue());
		assertFalse(gui.calculate_dialog.zoomSlider.isEnabled());
	}

	@Test
	public void roiDialogDrivesThePatternPanel() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			gui.size_dialog.roiJCB.doClick();
			gui.size_dialog.sizeJTF.setText("321");
			gui.size_dialog.ppiJTF.setText("150");
		});
		assertTrue(gui.pattern_panel.roiBool);
		assertEquals(321, gui.pattern_panel.size);
		assertEquals(150, gui.pattern_panel.ppi);
	}
}
