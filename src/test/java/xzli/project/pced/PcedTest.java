package xzli.project.pced;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import xzli.test.Gui;

public class PcedTest
{
	@After
	public void close() { Gui.closeAll(); }

	// Calculate as the button does, then wait for the worker and the event thread
	static void calculate(pced_gui gui) throws Exception
	{
		gui.calculate_dialog.runButton.doClick();
		gui.calculate_dialog.progress.worker.get();
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	public void aluminiumRingsComeAtTheirSpacingsWith111Strongest() throws Exception
	{
		pced_gui gui = new pced_gui(); // phase 1 is Al, as in SAED
		calculate(gui);
		ArrayList<pced_ring> rings = gui.core.pced1.ring_list;
		assertEquals(100, gui.core.pced1.job);
		double[] d = { 2.338, 2.025, 1.432 };
		String[] hkl = { "1 1 1", "2 0 0", "2 2 0" };
		int[] m = { 8, 6, 12 };
		for (int i = 0; i < 3; i++)
		{
			assertEquals(d[i], rings.get(i).d, 0.001);
			assertEquals(hkl[i], rings.get(i).hkl());
			assertEquals(m[i], rings.get(i).m);
		}
		assertEquals(rings.get(0).intensity, gui.core.pced1.max_intensity(), 0);
		for (pced_ring r : rings) assertTrue(r.g <= 1.0); // g_max
		assertEquals(rings.size(), gui.hkllist.model.getRowCount()); // the list is filled
		assertEquals("100.00", gui.hkllist.model.getValueAt(0, 7));
	}

	@Test
	public void mixtureScalesEachPhaseByItsProportion() throws Exception
	{
		pced_gui gui = new pced_gui();
		File cu = new File("Cu_pced.txt");
		try (FileWriter w = new FileWriter(cu))
		{
			w.write("[code] 0\n[titl] Cu\n[cell] F 3.615 3.615 3.615 90 90 90\n[spgr] 225 Fm-3m\n[natm] 1\nCu 29 0 0 0 1.0\n[biso] 0\n[note]\n");
		}
		gui.load_phase(2, cu);
		gui.calculate_dialog.phase2JCB.setSelected(true); // ratio 50:50 by mass
		calculate(gui);
		PeakProfile pp = gui.pattern.pp;
		assertEquals(2.70, pp.density1, 0.01);
		assertEquals(8.93, pp.density2, 0.02);
		double v1 = (0.5 / pp.density1) / (0.5 / pp.density1 + 0.5 / pp.density2); // mass -> volume
		assertEquals(v1, pp.volume_fraction(1), 1e-9);

		gui.calculate_dialog.volumeJRB.doClick(); // the same sample by volume
		assertEquals(v1, pp.volume_proportion, 0.005); // the slider keeps whole percents
		gui.calculate_dialog.propoSlider.setValue(50); // 50:50 by volume
		double max = gui.pattern.max_intensity();
		pced_ring al111 = gui.core.pced1.ring_list.get(0), cu111 = gui.core.pced2.ring_list.get(0);
		assertEquals(0.5 * 100 * al111.intensity / max, gui.pattern.peak_height(1, al111, max), 1e-9);
		assertEquals(0.5 * 100 * cu111.intensity / max, gui.pattern.peak_height(2, cu111, max), 1e-9);
		assertEquals(2.087, cu111.d, 0.001);
	}

	@Test
	public void profilePeaksSitAtTheRingRadiiWithTheLabelledShape() throws Exception
	{
		pced_gui gui = new pced_gui();
		calculate(gui);
		pced_pattern pattern = gui.pattern;
		int cx = 300;
		double[] fpv = pattern.profile(617, cx);
		int i0 = 0;
		for (int n = 0; n < 3; n++)
		{
			double R = pattern.radius(gui.core.pced1.ring_list.get(n).g);
			int top = (int) Math.round(cx + R);
			for (int i = top - 4; i <= top + 4; i++) if (i != top) assertTrue(fpv[top] > fpv[i]);
			assertTrue(fpv[(int) Math.round(cx - R)] == fpv[top] || Math.abs(fpv[(int) Math.round(cx - R)] - fpv[top]) < 0.1 * fpv[top]);
			if (n == 0) i0 = top;
		}
		gui.profile_dialog.ratioSlider.setValue(100); // x = 1: (1-x)L + xG all Gaussian, no tails
		fpv = pattern.profile(617, cx);
		assertTrue(fpv[i0 - 10] < 0.01 * fpv[i0]);
		gui.profile_dialog.ratioSlider.setValue(0); // all Lorentzian
		fpv = pattern.profile(617, cx);
		assertTrue(fpv[i0 - 10] > 0.03 * fpv[i0]);
	}

	@Test
	public void experimentalPatternLiesUnderTheRings() throws Exception
	{
		pced_gui gui = new pced_gui();
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 100; x++) for (int y = 0; y < 100; y++) img.setRGB(x, y, new Color(77, 77, 77).getRGB());
		File f = new File("edp_pced.png");
		ImageIO.write(img, "png", f);
		gui.image_dialog.resizeSlider.setValue(16); // x 2.0
		gui.load_edp(f);
		assertEquals(1, gui.pattern.position);
		assertEquals(8, gui.image_dialog.resizeSlider.getValue()); // back to x 1.0
		assertEquals(1.0, gui.pattern.pced.resize, 0);

		gui.pattern.setSize(600, 600);
		BufferedImage shot = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		gui.pattern.paint(shot.getGraphics());
		assertEquals(77, new Color(shot.getRGB(300, 340)).getRed()); // image centred on the rings
		assertEquals(255, new Color(shot.getRGB(300, 400)).getRed()); // beyond the 100 px image
	}

	@Test
	public void badHighVoltageLeavesCalculateUsable() throws Exception
	{
		pced_gui gui = new pced_gui();
		gui.calculate_dialog.kvoltField.setText("abc");
		Thread t = new Thread(() -> gui.calculate_dialog.runButton.doClick());
		t.start();
		JDialog warning = null;
		for (int i = 0; i < 100 && warning == null; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
					warning = (JDialog) w;
		}
		assertNotNull(warning);
		warning.dispose();
		t.join(5000);
		assertTrue(gui.calculate_dialog.runButton.isEnabled());
		gui.calculate_dialog.kvoltField.setText("300");
		calculate(gui);
		assertEquals(0.01969, gui.pattern.pp.wavelength, 1e-5);
	}

	@Test
	public void quitLeavesThePhaseToBeCalculatedAgain() throws Exception
	{
		pced_gui gui = new pced_gui();
		ProgressDialog progress = new ProgressDialog("Calculate ...");
		progress.terminate = true; // Quit pressed
		gui.core.initProgress(progress);
		gui.core.calculate();
		assertTrue(gui.core.pced1.job < 100);
		assertTrue(gui.core.calc1_boo);
		calculate(gui);
		assertEquals(100, gui.core.pced1.job);
		assertFalse(gui.core.calc1_boo);
	}
}
