package xzli.project.stereogram;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xzli.project.CrystalStructure;
import xzli.project.hklData;
import xzli.test.Gui;

/** SPICA's jobs, driven through the objects StereogramGUI builds (as main does after the licence check, demo mode). */
public class SpicaTest
{
	StereogramGUI gui;
	StereogramOperateDialog op;

	@Before
	public void start()
	{
		gui = new StereogramGUI();
		gui.setOperationMode("demo");
		op = gui.operateDialog;
	}

	@After
	public void close() { Gui.closeAll(); }

	/** the text fields of a dialog, in the order they were added */
	static List<JTextField> fields(Container c)
	{
		List<JTextField> l = new ArrayList<JTextField>();
		for (Component k : c.getComponents())
		{
			if (k instanceof JTextField) l.add((JTextField) k);
			else if (k instanceof Container) l.addAll(fields((Container) k));
		}
		return l;
	}

	/** waits for the file chooser a job opened, picks the filter and file and approves it */
	static void approve(final String filter, final File f) throws Exception
	{
		for (int n = 0; n < 200; n++)
		{
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog)
				{
					final JFileChooser fc = chooser((JDialog) w);
					if (fc == null) continue;
					SwingUtilities.invokeAndWait(new Runnable() { public void run() {
						for (FileFilter ff : fc.getChoosableFileFilters())
							if (filter != null && ff.getDescription().equals(filter)) fc.setFileFilter(ff);
						fc.setSelectedFile(f);
						fc.approveSelection();
					}});
					return;
				}
			Thread.sleep(50);
		}
		fail("no file chooser");
	}

	static JFileChooser chooser(Container c)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof JFileChooser) return (JFileChooser) k;
			if (k instanceof Container) { JFileChooser fc = chooser((Container) k); if (fc != null) return fc; }
		}
		return null;
	}

	static void waitFor(File f) throws Exception
	{
		long last = -1; // until the writer thread is done: the size stays put
		for (int n = 0; n < 100 && (f.length() == 0 || f.length() != last); n++) { last = f.length(); Thread.sleep(100); }
	}

	/** the image a save thread writes, read once it is whole */
	static BufferedImage image(File f) throws Exception
	{
		for (int n = 0; ; n++)
		{
			try { BufferedImage img = ImageIO.read(f); if (img != null) return img; }
			catch (Exception e) { if (n > 100) throw e; }
			Thread.sleep(100);
		}
	}

	/** pixels of a pole ring (phase 2 red) around (x, y) */
	static int reddish(BufferedImage img, int x, int y)
	{
		int ring = 0;
		for (int i = -4; i <= 4; i++) for (int j = -4; j <= 4; j++)
		{ int c = img.getRGB(x + i, y + j); if ((c >> 16 & 255) > 200 && (c >> 8 & 255) < 120) ring++; }
		return ring;
	}

	static uvwPole find(List<uvwPole> poles, String uvw)
	{
		for (uvwPole p : poles) if (p.toString().equals(uvw)) return p;
		return null;
	}

	static double angle(uvwPole p) { return Math.toDegrees(Math.acos(p.z)); }

	@Test
	public void uvwStereogramOfCubicPhaseAlong001PlacesThePolesAtTheirAnglesAndDrawsThem()
	{
		op.jrb_phase2.doClick(); // MgO, F 4.217
		op.jtf_uvw2.setText("0 0 1");
		Gui.button(op.getContentPane(), "Stereogram").doClick();
		List<uvwPole> poles = gui.displayPanel.phase2PoleList2;
		assertEquals(0, angle(find(poles, "0 0 1")), 1e-6);
		assertEquals(45, angle(find(poles, "1 0 1")), 1e-6);
		assertEquals(54.7356, angle(find(poles, "1 1 1")), 1e-3);
		assertEquals(90, angle(find(poles, "1 0 0")), 1e-6);
		assertNull(find(poles, "2 2 2")); // common factor filtered
		assertNull(find(poles, "0 0 -1")); // lower hemisphere
		assertEquals("[1,1,1]", find(poles, "1 1 1").label);
		// [111] is drawn (a ring) in the phase 2 colour at R*tan(theta/2) from the centre, R = dim/2-100
		BufferedImage img = (BufferedImage) gui.displayPanel.net.myCreateImage();
		WulffNet net = gui.displayPanel.net;
		int off = (net.dim - img.getWidth()) / 2;
		uvwPole p = find(poles, "1 1 1");
		int x = (int) Math.round(net.xc + (net.dim / 2 - 100) * p.x / (1 + p.z)) - off;
		int y = (int) Math.round(net.yc - (net.dim / 2 - 100) * p.y / (1 + p.z)) - off;
		assertTrue(reddish(img, x, y) > 8); // a uvw pole is a circle of radius 3.5
	}

	@Test
	public void hklStereogramWithExtinctionRulesKeepsAllowedPolesWithTheirTracesAndKikuchiLines()
	{
		op.jrb_phase2.doClick();
		op.jrb_hkl2.setSelected(true);
		op.jtf_hkl2.setText("0 0 1");
		gui.poleDialog.jcb_extinction2.setSelected(true);
		gui.wavelengthDialog.jtf_ht.setText("100");
		Gui.button(gui.wavelengthDialog.getContentPane(), "Wavelength (\u212B)").doClick();
		assertEquals("0.037", gui.wavelengthDialog.jtf_wl.getText());
		Gui.button(op.getContentPane(), "Stereogram").doClick();
		assertEquals(0.037, op.stpr2.wavelength, 1e-9);
		hklPole p111 = null;
		for (hklPole p : gui.displayPanel.phase2PoleList1)
		{
			assertTrue(p.toString(), op.stpr2.checkExtinctionRule(p.h, p.k, p.l));
			if (p.toString().equals("1 1 1")) p111 = p;
		}
		assertNotNull(p111);
		assertTrue(p111.R > 0); // trace of (111) computed
		assertTrue(p111.R1 != p111.R2); // the two Kikuchi lines of the pair
	}

	@Test
	public void nextZoneAxisGivesHolderAnglesAndPoleListUpdateKeepsTheGoniometerFrame()
	{
		op.jrb_phase2.doClick();
		op.jtf_zoneAxis2.setText("0 0 1");
		op.jtf_reflection2.setText("1 0 0");
		Gui.button(op.getContentPane(), " Next Zone Axis ").doClick();
		List<uvwPole> poles = gui.displayPanel.phase2PoleList2;
		uvwPole z = find(poles, "0 0 1"), p = find(poles, "1 0 1");
		assertEquals(0, z.tiltx, 1e-6);
		assertEquals(0, z.tilty, 1e-6);
		assertEquals(45, Math.abs(p.tiltx) + Math.abs(p.tilty), 1e-3);
		double x = p.x, y = p.y;
		// the pole list reloads and updates the same poles without a plain stereogram before
		gui.listDialog.jrb_phase2.setSelected(true);
		Gui.button(gui.listDialog.getContentPane(), "Load").doClick();
		Gui.button(gui.listDialog.getContentPane(), "Update").doClick();
		uvwPole q = find(gui.displayPanel.phase2PoleList2, "1 0 1");
		assertEquals(poles.size(), gui.displayPanel.phase2PoleList2.size());
		assertEquals(x, q.x, 1e-9);
		assertEquals(y, q.y, 1e-9);
	}

	@Test
	public void rotationHolderTurnsThePolesByTheRotationInDegrees()
	{
		gui.holderDialog.jrb_rotation.setSelected(true);
		op.jrb_phase2.doClick();
		op.jtf_zoneAxis2.setText("0 0 1");
		op.jtf_reflection2.setText("1 0 0");
		Gui.button(op.getContentPane(), " Next Zone Axis ").doClick();
		uvwPole a = find(gui.displayPanel.phase2PoleList2, "1 0 0");
		op.jtf_rotate2.setText("90");
		Gui.button(op.getContentPane(), " Next Zone Axis ").doClick();
		uvwPole b = find(gui.displayPanel.phase2PoleList2, "1 0 0");
		double turn = Math.toDegrees(Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
		assertEquals(90, Math.abs(((turn + 540) % 360) - 180), 1e-6);
	}

	@Test
	public void angleBetweenZoneAxes100And111Is54_74()
	{
		List<JTextField> f = fields(gui.zoneaxisDialog.getContentPane());
		Gui.button(gui.zoneaxisDialog.getContentPane(), "Phase 2").doClick();
		f.get(0).setText("1 0 0");
		f.get(1).setText("1 1 1");
		Gui.button(gui.zoneaxisDialog.getContentPane(), "Calculate").doClick();
		assertEquals("54.74", f.get(2).getText().trim());
	}

	@Test
	public void angleBetweenPlaneNormalsGivesGAndTheCommonZoneAxis()
	{
		List<JTextField> f = fields(gui.reflexionDialog.getContentPane());
		Gui.button(gui.reflexionDialog.getContentPane(), "Phase 2").doClick();
		f.get(0).setText("1 1 0");
		f.get(1).setText("1 -1 0");
		Gui.button(gui.reflexionDialog.getContentPane(), "Calculate").doClick();
		assertEquals("90", f.get(2).getText().trim());
		assertEquals(Math.sqrt(2) / 4.217, Double.parseDouble(f.get(3).getText()), 1e-4);
		assertEquals("0 0 -1", f.get(5).getText());
	}

	@Test
	public void planeNormalOfATetragonalPlaneLeansByTheAxialRatio()
	{
		// phase 1, FePt L10: a = 3.853, c = 3.713; the normal of (1 0 1) is [c^2 0 a^2], not [1 0 1]
		List<JTextField> f = fields(gui.planenormalDialog.getContentPane());
		f.get(0).setText("1 0 1");
		Gui.button(gui.planenormalDialog.getContentPane(), "Transform").doClick();
		String[] uvw = f.get(1).getText().trim().split("\\s+");
		assertEquals("0", uvw[1]);
		assertEquals(3.713 * 3.713 / (3.853 * 3.853), Double.parseDouble(uvw[0]) / Double.parseDouble(uvw[2]), 1e-4);
	}

	@Test
	public void millerBravaisConversionOfDirections()
	{
		HexagonalSystemDialog d = gui.hexagonalsystemDialog;
		d.jrb_direction.setSelected(true);
		d.jtf_uvtw.setText("2 -1 -1 0");
		d.jbn_right.doClick();
		assertEquals("1 0 0", d.jtf_uvw.getText().trim());
		d.jtf_uvw.setText("1 1 0");
		d.jbn_left.doClick();
		assertEquals("1 1 -2 0", d.jtf_uvtw.getText().trim());
		d.jrb_plane.setSelected(true);
		d.jtf_hkl.setText("1 0 1");
		d.jbn_left.doClick();
		assertEquals("1 0 -1 1", d.jtf_hkil.getText().trim());
	}

	/** what load_phase(phase) does with a file of the given head and one Al atom */
	private CrystalStructure loadPhase(int phase, File f, String head) throws Exception
	{
		PrintWriter w = new PrintWriter(f);
		w.println(head);
		w.println("[natm] 1\nAl 13 0 0 0 1\n[biso] 0.5\n[note] test");
		w.close();
		Method setCS = StereogramGUI.class.getDeclaredMethod("setCS", File.class);
		setCS.setAccessible(true);
		CrystalStructure cs = (CrystalStructure) setCS.invoke(gui, f);
		op.setLatticeParameters(phase, cs);
		return cs;
	}

	@Test
	public void reflectionListOfAlLoadedFromAFileSortedByAmplitudeStartsWith111AtItsSpacing() throws Exception
	{
		File dir = Files.createTempDirectory("spica").toFile();
		CrystalStructure cs = loadPhase(1, new File(dir, "Al.txt"),
			"[code] Al\n[titl] aluminium\n[cell] F 4.0495 4.0495 4.0495 90 90 90\n[spgr] 225 Fm-3m");
		gui.reflectionlistDialog.cs1 = cs;
		assertEquals("4.050", op.jtf_a1.getText());
		assertEquals("F", op.latticetypeJCB1.getSelectedItem());

		ReflectionListDialog rl = gui.reflectionlistDialog;
		rl.jrb_ampld.setSelected(true); // strongest first
		File out = new File(dir, "phase1_hkl_list.txt");
		Thread t = new Thread() { public void run() { rl.saveAsSortedList("phase1_hkl_list.txt"); } };
		t.start();
		approve(null, out);
		waitFor(out);
		List<String> lines = Files.readAllLines(out.toPath());
		int head = 0;
		while (!lines.get(head).startsWith("h\tk\tl")) head++;
		String[] first = lines.get(head + 1).split("\t");
		int h = Integer.parseInt(first[0]), k = Integer.parseInt(first[1]), l = Integer.parseInt(first[2]);
		assertEquals(3, h * h + k * k + l * l);
		assertEquals("2.3380", first[3]);
		assertEquals("100.0", first[4]);
	}

	@Test
	public void monoclinicACentredPhase2WithABlankLineLoadsAndListsItsReflectionsUpToGMax() throws Exception
	{
		File dir = Files.createTempDirectory("spica").toFile();
		CrystalStructure cs = loadPhase(2, new File(dir, "mono.txt"),
			"[code] mono\n[titl] monoclinic\n[cell] A 5 6 5 90 120 90\n\n[spgr] 12 A2/m");
		assertEquals("A", op.latticetypeJCB2.getSelectedItem());

		ReflectionListDialog rl = gui.reflectionlistDialog;
		rl.cs2 = cs;
		rl.jrb_phase2.setSelected(true);
		rl.jtf_maxg.setText("1.01");
		boolean found = false; // |g(5 0 -2)| = sqrt(19)/(5 sin 120) = 1.0066, h beyond 1.01/a* = 4.37
		for (hklData r : rl.calculate()) found |= r.h == 5 && r.k == 0 && r.l == -2;
		assertTrue(found);
	}

	@Test
	public void displaySavedAsGifOrTiffHoldsTheRoiAtThePpiSetAndARoiLargerThanTheNetIsCut() throws Exception
	{
		File dir = Files.createTempDirectory("spica").toFile();
		Gui.button(op.getContentPane(), "Stereogram").doClick();
		gui.size_dialog.sizeJTF.setText("600");
		assertEquals(600, gui.displayPanel.net.size);
		Thread t = new Thread() { public void run() { gui.displayPanel.net.save_display(); } };
		t.start();
		approve("Graphics Interchange Format (gif)", new File(dir, "net"));
		assertEquals(600, image(new File(dir, "net.gif")).getWidth());

		gui.size_dialog.ppiJTF.setText("150");
		t = new Thread() { public void run() { gui.displayPanel.net.save_display(); } };
		t.start();
		approve("Tag Image File Format (tif)", new File(dir, "net"));
		File tif = new File(dir, "net.tif");
		assertEquals(600, image(tif).getWidth());
		ImageReader reader = ImageIO.getImageReadersByFormatName("tif").next();
		reader.setInput(ImageIO.createImageInputStream(tif));
		TIFFField xres = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0)).getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION);
		assertEquals(150, xres.getAsRational(0)[0] / xres.getAsRational(0)[1]);

		gui.displayPanel.net.size = 5000;
		t = new Thread() { public void run() { gui.displayPanel.net.save_display(); } };
		t.start();
		approve("Portable Network Graphics (png)", new File(dir, "net"));
		assertEquals(gui.displayPanel.net.dim, image(new File(dir, "net.png")).getHeight());
		for (Window w : Window.getWindows()) assertFalse(w.isShowing() && w instanceof JDialog && chooser((JDialog) w) != null);
	}

	@Test
	public void windowSizeResizesTheNetAndKeepsItCentred()
	{
		gui.display_size_dialog.percentJSD.setValue(60);
		WulffNet net = gui.displayPanel.net;
		assertEquals(gui.display_size_dialog.length, net.dim);
		assertEquals(net.dim / 2, net.xc, 1);
		assertEquals(net.dim / 2, net.yc, 1);
		assertEquals(net.dim, net.getPreferredSize().width);
	}

	@Test
	public void windowSizeSavedAtTheSliderMinimumOnAnOddScreenSideIsReadBack() throws Exception
	{
		displaySizeDialog d = gui.display_size_dialog;
		d.write_data(599.0 / 1199); // what Save writes at 50 % when the screen's short side is 1199
		try { assertEquals(50, new displaySizeDialog(gui, gui.displayPanel).percentJSD.getValue()); }
		finally { new File("spica.pct").delete(); }
	}

	@Test
	public void defaultAndRegionOfInterestMenuItemsAreWired()
	{
		op.jtf_a1.setText("1.0");
		Gui.button(gui.getJMenuBar(), "Default ").doClick();
		assertEquals("3.853", op.jtf_a1.getText());
		Gui.button(gui.getJMenuBar(), "Region of interest").doClick();
		assertTrue(gui.size_dialog.isVisible());
	}

	@Test
	public void rightClickOpensTheDisplayOptions()
	{
		WulffNetDisplayPane pane = gui.displayPanel;
		pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 50, 50, 1, true, MouseEvent.BUTTON3));
		assertEquals(1, MenuSelectionManager.defaultManager().getSelectedPath().length);
		Gui.button((Container) MenuSelectionManager.defaultManager().getSelectedPath()[0], "Show central cross").doClick();
		assertFalse(pane.net.cross);
	}

	@Test
	public void wulffNetGridAndStereogramOrientationTurnTheDrawing()
	{
		op.jrb_phase2.doClick();
		op.jtf_uvw2.setText("0 0 1");
		Gui.button(op.getContentPane(), "Stereogram").doClick();
		WulffNet net = gui.displayPanel.net;
		double r = (net.dim / 2 - 100) * Math.tan(Math.acos(1 / Math.sqrt(3)) / 2); // [111], up right at 45 degrees
		BufferedImage img = (BufferedImage) net.myCreateImage();
		int off = (net.dim - img.getWidth()) / 2;
		int x = net.xc - off + (int) Math.round(r * Math.cos(Math.toRadians(15)));
		int y = net.yc - off - (int) Math.round(r * Math.sin(Math.toRadians(15)));
		assertEquals(0, reddish(img, x, y));
		Gui.button(gui.getJMenuBar(), "Stereogram orientation").doClick();
		gui.netDialog.jsd_grid.setValue(6);
		assertEquals(30, net.step);
		gui.netDialog.jsd_rotation2.setValue(3000); // phase 2 turned by 30 degrees clockwise on screen
		assertTrue(reddish((BufferedImage) net.myCreateImage(), x, y) > 8); // [111] now at 15 degrees
	}

	@Test
	public void mouseDragZoomsCtrlClickRecentresAndArrowKeysShiftTheNet()
	{
		WulffNetDisplayPane pane = gui.displayPanel;
		WulffNet net = pane.net;
		java.awt.Point v = pane.getViewport().getViewPosition();
		long t = System.currentTimeMillis();
		pane.mousePressed(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, t, 0, net.dim / 2 + 100 - v.x, net.dim / 2 - v.y, 1, false, MouseEvent.BUTTON1));
		pane.mouseDragged(new MouseEvent(pane, MouseEvent.MOUSE_DRAGGED, t, 0, net.dim / 2 + 200, net.dim / 2, 1, false, MouseEvent.BUTTON1));
		assertEquals(2.0, net.currentScale, 1e-9);
		int xc = net.xc, yc = net.yc;
		pane.keyPressed(new KeyEvent(pane, KeyEvent.KEY_PRESSED, t, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
		assertEquals(xc + 1, net.xc);
		pane.keyPressed(new KeyEvent(pane, KeyEvent.KEY_PRESSED, t, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
		pane.mousePressed(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, t, 0, net.dim / 2 - 40 - v.x, net.dim / 2 + 30 - v.y, 1, false, MouseEvent.BUTTON1));
		assertEquals(xc + 1 + 40, net.xc);
		assertEquals(yc - 30, net.yc);
	}

	@Test
	public void labelStyleTiltsTheLabelsAndSetsTheirSize()
	{
		Gui.button(gui.getJMenuBar(), "Label style").doClick();
		LabelSettingDialog d = null;
		for (Window w : Window.getWindows()) if (w.isShowing() && w instanceof LabelSettingDialog) d = (LabelSettingDialog) w;
		Gui.button(d.getContentPane(), "Tilted label").doClick();
		assertTrue(gui.displayPanel.net.tiltText);
		d.jtf_size.setText("14");
		Gui.button(d.getContentPane(), "Enter").doClick();
		assertEquals(14, gui.displayPanel.net.fontSize);
	}

	@Test
	public void tableMenusAndFileNewOpenTheirWindows()
	{
		assertFalse(gui.spgrD.isVisible());
		Gui.button(gui.getJMenuBar(), "Space group table").doClick();
		assertTrue(gui.spgrD.isVisible());
		Gui.button(gui.getJMenuBar(), "Non-conventional setting").doClick();
		assertTrue(gui.itaD.isVisible());
		Gui.button(gui.getJMenuBar(), "Periodic table of elements").doClick();
		Gui.button(gui.getJMenuBar(), "New ").doClick();
		int shown = 0;
		for (Window w : Window.getWindows())
			if (w.isShowing() && (w instanceof xzli.jecp.ptable.jecp_ptable || w instanceof xzli.jecp.new_data_dialog)) shown++;
		assertEquals(2, shown);
	}
}
