package xzli.project.saed;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xzli.test.Gui;

/** SAED's jobs through saed_gui's own objects (built as main does after the licence check, in demo mode). */
public class SaedGuiTest {
	saed_gui gui;

	@Before
	public void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> { gui = new saed_gui(); gui.core.setMode(18598); });
	}

	@After
	public void tearDown() {
		Gui.closeAll();
	}

	/** press Calculate and wait until the worker has finished on the EDT */
	void calculate(String zone, String thick) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			gui.calculate_dialog.zoneJFD.setText(zone);
			gui.calculate_dialog.thickJFD.setText(thick);
			gui.calculate_dialog.runButton.doClick();
		});
		for (int i = 0; i < 600 && !gui.calculate_dialog.runButton.isEnabled(); i++) Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(gui.calculate_dialog.runButton.isEnabled());
	}

	saed_reflection spot(int h, int k, int l) {
		for (saed_reflection r : gui.pattern_panel.current_pattern.refl_list)
			if (r.h == h && r.k == k && r.l == l) return r;
		return null;
	}

	@Test
	public void kinematicalAl001() throws Exception {
		calculate("0 0 1", "300");
		double a = 4.0495;
		saed_reflection g200 = spot(2, 0, 0), g220 = spot(2, 2, 0);
		assertEquals(2 / a, g200.get_g(), 1e-3);
		assertEquals(2 * Math.sqrt(2) / a, g220.get_g(), 1e-3);
		assertEquals(0, spot(1, 0, 0).inten_kt, 1e-9 * g200.inten_kt); // F centring: 100 is extinct
		assertTrue(g200.inten_kt > 0 && g200.inten_kt > g220.inten_kt);
		for (int[] e : new int[][]{{0, 2, 0}, {-2, 0, 0}, {0, -2, 0}})
			assertEquals(g200.inten_kt, spot(e[0], e[1], e[2]).inten_kt, 1e-9 * g200.inten_kt);
	}

	@Test
	public void blochWaveDependsOnThickness() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			gui.prime1_dialog.resolutionJSD.setValue(100); // 1/A: fewer beams, a fast Bloch-wave matrix
			Gui.button(gui.getJMenuBar().getMenu(2), "Diffraction theory").doClick();
		});
		assertEquals(2, gui.pattern_panel.prime.theory_no);
		calculate("0 0 1", "100");
		double thin = spot(2, 0, 0).inten_bw;
		calculate("0 0 1", "400");
		double thick = spot(2, 0, 0).inten_bw;
		assertTrue(thin > 0 && thick > 0);
		assertTrue(Math.abs(thin - thick) > 1e-3 * Math.max(thin, thick));
		assertEquals(thick, spot(0, 2, 0).inten_bw, 1e-6 * thick); // 4-fold
	}

	@Test
	public void blochWaveFollowsResolution() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			gui.prime1_dialog.resolutionJSD.setValue(100);
			Gui.button(gui.getJMenuBar().getMenu(2), "Diffraction theory").doClick();
		});
		calculate("0 0 1", "300");
		SwingUtilities.invokeAndWait(() -> { gui.prime1_dialog.resolutionJSD.setValue(150); gui.calculate_dialog.runButton.doClick(); });
		for (int i = 0; i < 600 && !gui.calculate_dialog.runButton.isEnabled(); i++) Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {});
		double more = spot(2, 0, 0).inten_bw; // more beams, no field edited
		calculate("0 0 1", "300");
		assertEquals(spot(2, 0, 0).inten_bw, more, 1e-9 * more);
	}

	@Test
	public void hermitianEigenvectorsSolveTheMatrix() {
		Complex[][] h = {
			{new Complex(2, 0), new Complex(1, 1), new Complex(2, -1)},
			{new Complex(1, -1), new Complex(1, 0), new Complex(0, 1)},
			{new Complex(2, 1), new Complex(0, -1), new Complex(1, 0)}};
		Eigen_hermitian e = new Eigen_hermitian(); // Bloch waves of a non-centrosymmetric crystal
		e.init(h, 3);
		e.calculate(10000000); // rotations, as saed_blochw_calculate.cycle
		for (int j = 0; j < 3; j++)
			for (int i = 0; i < 3; i++) {
				Complex hv = new Complex(0, 0);
				for (int k = 0; k < 3; k++) hv.sum(h[i][k].multiply(e.v[k][j]));
				assertEquals(e.d[j] * e.v[i][j].re, hv.re, 1e-6);
				assertEquals(e.d[j] * e.v[i][j].im, hv.im, 1e-6);
			}
		// each eigenvalue once: their sum is the trace
		e.init(new Complex[][] {{new Complex(1, 0), new Complex(0, 0.1)}, {new Complex(0, -0.1), new Complex(2, 0)}}, 2);
		e.calculate(10000000);
		assertEquals(3, e.d[0] + e.d[1], 1e-9);
	}

	@Test
	public void zoneAxisSearchFinds001() throws Exception {
		calculate("0 0 1", "300");
		double px = spot(2, 0, 0).get_g() * saed_pattern_panel.preset_zoom * gui.pattern_panel.prime.zoom;
		saed_zone_axis_dialog d = gui.zone_axis_dialog;
		SwingUtilities.invokeAndWait(() -> {
			d.model1.setValue(px); d.model2.setValue(0.0);
			d.model3.setValue(px); d.model4.setValue(90.0);
			d.toleranceJTF.setText("2");
			d.findJBT.doClick();
		});
		assertTrue(d.zone_axisJLB.getText().matches(".*\\[(1, 0, 0|0, 1, 0|0, 0, 1)\\]"));
		boolean found = false;
		for (saed_zone_axis z : gui.za_search.zone_axis_list) found |= z.uvw.equals("[0, 0, 1]");
		assertTrue(found);
		// the range restriction |w| <= 0 leaves out [001]
		SwingUtilities.invokeAndWait(() -> { d.maxwJTF.setText("0"); d.findJBT.doClick(); });
		for (saed_zone_axis z : gui.za_search.zone_axis_list) assertFalse(z.uvw.equals("[0, 0, 1]"));
	}

	@Test
	public void savedTextListsSpotsWithBlochAmplitudes() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			gui.prime1_dialog.resolutionJSD.setValue(100); // 1/A: fewer beams, a fast Bloch-wave matrix
			Gui.button(gui.getJMenuBar().getMenu(2), "Diffraction theory").doClick();
		});
		calculate("0 0 1", "300");
		File f = new File("saed_al001.txt");
		gui.pattern_panel.saveDiffractionData(f);
		List<String> lines = Files.readAllLines(f.toPath());
		assertTrue(lines.get(1).contains("0 0 1"));
		int n = Integer.parseInt(lines.get(4).split("\\s+")[1]);
		assertTrue(n > 4);
		boolean kinematical = false;
		for (String line : lines.subList(5, 5 + n)) {
			String[] t = line.split("\\s+");
			kinematical |= !t[0].equals("0") && Double.parseDouble(t[2]) != 1.0;
		}
		assertTrue(kinematical); // not the amplitude 1 left by the constructor
		assertTrue(lines.get(5 + n).startsWith("[note]"));
		gui.pattern_panel.saveBinary("saed_al001.apm.bin"); // written beside the txt, for eSpot
		try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream("saed_al001.apm.bin"))) {
			java.util.Hashtable<?, ?> t = (java.util.Hashtable<?, ?>) in.readObject();
			assertTrue(t.get("latt") instanceof xzli.project.papm_latt_data);
			assertEquals(n, ((List<?>) t.get("refl")).size()); // the same zero-layer spots, no FOLZ ones
		}
	}

	@Test
	public void savedLatticeKeepsBaseVectorDirections() throws Exception {
		calculate("0 0 -1", "300");
		saed_reflection b = gui.pattern_panel.current_pattern.base[1];
		gui.pattern_panel.saveBinary("saed_al00-1.apm.bin");
		try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream("saed_al00-1.apm.bin"))) {
			xzli.project.papm_latt_data latt = (xzli.project.papm_latt_data) ((java.util.Hashtable<?, ?>) in.readObject()).get("latt");
			assertEquals(b.xt, latt.v2 * Math.cos(latt.angle2), 1e-9); // as eSpot places the spots
			assertEquals(b.yt, latt.v2 * Math.sin(latt.angle2), 1e-9);
		}
		File f = new File("saed_al00-1.txt");
		gui.pattern_panel.saveDiffractionData(f);
		assertTrue(Files.readAllLines(f.toPath()).get(2).endsWith("\t90"));
	}

	@Test
	public void loadsStructureFileWithCode() throws Exception {
		File f = new File("NaCl.txt");
		String body = "[titl] NaCl\n[cell] F 5.64 5.64 5.64 90 90 90\n[spgr] 225 Fm-3m\n[natm] 2\nNa 11 0 0 0 1\nCl 17 0.5 0.5 0.5 1\n[biso] 0.5\n[note] test\n";
		Files.write(f.toPath(), body.getBytes());
		xzli.project.CrystalStructure cs = gui.core.setCS(f);
		double ax = 0.5, ay = 0.5, az = 0.5; // the vendor's code of the data file (saed_core.check_code)
		double r = cs.a * Math.sqrt(3) + Math.pow(cs.b, 2) * Math.PI + Math.pow(cs.c, 3) * Math.E
				+ cs.A * Math.sqrt(3) + cs.B * Math.PI + cs.C * Math.E
				+ Math.pow(ax + Math.sqrt(3), 3) + Math.pow(ay + Math.PI, 2) + (az + Math.E);
		String code = Double.toString(r - Math.round(r));
		code = code.substring(3, Math.min(code.length(), 15));
		Files.write(f.toPath(), ("[code] " + code + "\n" + body).getBytes());
		assertTrue(gui.core.load("1. NaCl.txt", f));
		gui.core.current_phase = "1. NaCl.txt";
		calculate("0 0 1", "300");
		assertEquals(2 / 5.64, spot(2, 0, 0).get_g(), 1e-3);
		assertTrue(spot(2, 0, 0).inten_kt > spot(2, 2, 0).inten_kt);
	}

	@Test
	public void edpLoadResizeInvertGrayscaleErase() throws Exception {
		BufferedImage im = new BufferedImage(40, 40, BufferedImage.TYPE_BYTE_GRAY);
		im.getRaster().setSample(20, 20, 0, 200);
		File f = new File("edp.png");
		ImageIO.write(im, "png", f);
		saed_image edp = gui.pattern_panel.saed;
		SwingUtilities.invokeAndWait(() -> { edp.load(f); gui.image_dialog.resizeSlider.setValue(11); });
		assertEquals("edp.png", edp.fname);
		assertEquals(1.5, edp.paramCurr.resize, 1e-9);
		SwingUtilities.invokeAndWait(() -> gui.image_dialog.resizeSlider.setValue(7)); // as load_edp and the drop box reset it
		assertEquals(1.0, edp.paramCurr.resize, 1e-9);
		assertEquals(200, edp.display_image.getRaster().getSample(20, 20, 0));
		SwingUtilities.invokeAndWait(() -> {
			gui.grayscale_dialog.inverseJCB.doClick();
			gui.grayscale_dialog.gscaleJSD.setValue(100);
		});
		assertEquals(55, edp.display_image.getRaster().getSample(20, 20, 0));
		assertEquals(100, edp.display_image.getRaster().getSample(600, 600, 0));
		SwingUtilities.invokeAndWait(() -> Gui.button(gui.getJMenuBar().getMenu(1), "Erase EDP").doClick());
		assertNull(edp.display_image);
	}

	@Test
	public void rightClickBringsTheBeamToThePanelCentre() throws Exception {
		BufferedImage im = new BufferedImage(600, 600, BufferedImage.TYPE_BYTE_GRAY);
		im.getRaster().setSample(250, 280, 0, 200); // the beam
		File f = new File("beam.png");
		ImageIO.write(im, "png", f);
		saed_pattern_panel pp = gui.pattern_panel;
		SwingUtilities.invokeAndWait(() -> { pp.saed.load(f); pp.reposition(); }); // as load_edp
		int x = pp.img_xo + 250, y = pp.img_yo + 280;
		for (int percent : new int[]{90, 70}) { // the window size at start, then Auxiliary > Window size
			SwingUtilities.invokeAndWait(() -> gui.display_size_dialog.percentJSD.setValue(percent));
			pp.mouseClicked(new MouseEvent(pp, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON3));
			assertEquals(200, pp.saed.display_image.getRaster().getSample(pp.center_x - pp.img_xo, pp.center_y - pp.img_yo, 0));
			x = pp.center_x;
			y = pp.center_y;
		}
	}

	@Test
	public void savesPatternAsPngAndTiff() throws Exception {
		calculate("0 1 1", "300");
		gui.pattern_panel.saveAsPNG("al011.png");
		gui.pattern_panel.saveAsTIFF("al011.tif");
		for (String n : new String[]{"al011.png", "al011.tif"}) {
			BufferedImage b = null;
			for (int i = 0; i < 100 && b == null; i++) {
				Thread.sleep(50);
				try { b = ImageIO.read(new File(n)); } catch (Exception e) { }
			}
			assertEquals(gui.pattern_panel.size, b.getWidth());
		}
	}

	static int differ(BufferedImage a, BufferedImage b, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) if (a.getRGB(x, y) != b.getRGB(x, y)) n++;
		return n;
	}

	@Test
	public void figureLabelAndAnnotationsAreDrawn() throws Exception {
		calculate("0 0 1", "300");
		BufferedImage plain = (BufferedImage) gui.pattern_panel.myCreateImage();
		SwingUtilities.invokeAndWait(() -> {
			gui.calculate_dialog.labelJCB.doClick();
			gui.label_letter_dialog.labelJTF.setText("(b)");
			gui.annexation_dialog.thickJCB.doClick();
		});
		assertEquals("(b)", gui.pattern_panel.current_pattern.figlabel.letter);
		BufferedImage drawn = (BufferedImage) gui.pattern_panel.myCreateImage();
		int s = gui.pattern_panel.size;
		assertTrue(differ(plain, drawn, 0, 0, s / 3, s / 4) > 0); // the letter, top left
		assertTrue(differ(plain, drawn, s / 3, s - 40, s, s) > 0); // the thickness, bottom right
	}

	@Test
	public void dropBoxLoadsEdp() throws Exception {
		File f = new File("dropped.png");
		ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_BYTE_GRAY), "png", f);
		DropTarget dt = gui.btn4.getDropTarget();
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[]{DataFlavor.javaFileListFlavor}; }
			public boolean isDataFlavorSupported(DataFlavor d) { return true; }
			public Object getTransferData(DataFlavor d) { return Arrays.asList(f); }
		};
		SwingUtilities.invokeAndWait(() -> {
			gui.image_dialog.resizeSlider.setValue(11);
			dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
				public void acceptDrop(int a) { }
				public Transferable getTransferable() { return files; }
				public void dropComplete(boolean b) { }
			});
		});
		assertEquals("dropped.png", gui.pattern_panel.saed.fname);
		assertNotNull(gui.pattern_panel.saed.display_image);
		assertEquals(1.0, gui.pattern_panel.saed.paramCurr.resize, 1e-9);
	}

	@Test
	public void caliperFitsZoomToScaleBar() throws Exception {
		SwingUtilities.invokeAndWait(() -> gui.prime2_dialog.zoomModel.setValue(2.0)); // the caliper's length spinner
		assertEquals(2.0, gui.pattern_panel.prime.zoom, 1e-9);
		assertEquals("150.0", gui.gmarker_dialog.reciprocal_lengthJTF.getText()); // 5 1/nm at 150 px/(1/A) x 2
		SwingUtilities.invokeAndWait(() -> gui.gmarker_dialog.reciprocal_labelJTF.setText("4"));
		assertEquals("120.0", gui.gmarker_dialog.reciprocal_lengthJTF.getText()); // the circle's new radius
	}
}
