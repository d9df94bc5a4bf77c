package xzli.project.espot;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

import xzli.jecp.myPoint;
import xzli.project.papm_latt_data;
import xzli.project.papm_refl_data;
import xzli.test.Gui;

public class EspotTest
{
	@After
	public void close() { Gui.closeAll(); }

	// a .apm.bin as SAED and QSAED write it: Hashtable "latt" -> papm_latt_data, "refl" -> list of papm_refl_data
	static File apm(String name, papm_latt_data latt, double[][] refls) throws Exception
	{
		ArrayList<papm_refl_data> list = new ArrayList<papm_refl_data>();
		for (double[] r : refls) list.add(new papm_refl_data((int) r[0], (int) r[1], r[2], 0, 1));
		Hashtable<String, Object> h = new Hashtable<String, Object>();
		h.put("latt", latt);
		h.put("refl", list);
		File f = new File(name);
		try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(f))) { os.writeObject(h); }
		return f;
	}

	static espot_refl_data refl(espot_gui gui, int p, int q)
	{
		for (espot_refl_data r : gui.data.diff_data.refl_list) if (r.p == p && r.q == q) return r;
		return null;
	}

	static final double[][] CALC = { { 0, 0, 10 }, { 1, 0, 4 }, { 0, 1, 3 }, { 1, 1, 2 }, { 2, 1, 1 }, { 3, 0, 0.5 } };

	static espot_gui loaded() throws Exception
	{
		espot_gui gui = new espot_gui();
		papm_latt_data latt = new papm_latt_data(0.5, 0.4, 0, Math.PI / 2); // 1/A, rad
		latt.resolution = 1.2;
		gui.load(apm("calc.apm.bin", latt, CALC), false);
		return gui;
	}

	@Test
	public void calculatedReflectionsAppearAtTheLatticePositions() throws Exception
	{
		espot_gui gui = loaded();
		assertEquals(CALC.length, gui.data.diff_data.refl_list.size());
		espot_pattern_panel panel = gui.pattern_panel;
		double px = espot_pattern_panel.preset_zoom;
		myPoint p21 = panel.get_position(refl(gui, 2, 1));
		assertEquals(panel.center_x + 2 * 0.5 * px, p21.x, 1e-6);
		assertEquals(panel.center_y - 1 * 0.4 * px, p21.y, 1e-6);

		gui.adjustment_dialog.orientationJSD.setValue(900); // 90 degrees: a* turns onto +y
		myPoint p10 = panel.get_position(refl(gui, 1, 0));
		assertEquals(panel.center_x, p10.x, 1e-6);
		assertEquals(panel.center_y - 0.5 * px, p10.y, 1e-6);
	}

	@Test
	public void resolutionCutHidesTheFarSpots() throws Exception
	{
		espot_gui gui = loaded();
		gui.adjustment_dialog.resolutionJSD.setValue(50); // |g| < 0.6 1/A kept
		assertEquals(1, refl(gui, 1, 0).weight, 0);   // 0.5
		assertEquals(1, refl(gui, 0, 1).weight, 0);   // 0.4
		assertEquals(0, refl(gui, 1, 1).weight, 0);   // 0.64
		assertEquals(0, refl(gui, 2, 1).weight, 0);   // 1.08
		assertEquals(0, refl(gui, 3, 0).weight, 0);   // 1.5
		gui.load(new File("calc.apm.bin"), false);     // loaded again: the cut the slider shows stays
		assertEquals(0, refl(gui, 1, 1).weight, 0);
		assertEquals(1, refl(gui, 1, 0).weight, 0);
	}

	@Test
	public void experimentalAmplitudesAreMatchedByPQAndScaled() throws Exception
	{
		espot_gui gui = loaded();
		// QSAED: twice the calculated amplitudes, in another order, one spot not in the calculation
		double[][] exp = { { 2, 1, 2 }, { 7, 7, 5 }, { 1, 1, 4 }, { 0, 1, 6 }, { 1, 0, 8 }, { 3, 0, 1 } };
		gui.load(apm("exp.apm.bin", new papm_latt_data(), exp), true);
		for (double[] c : CALC)
			if (c[0] != 0 || c[1] != 0) assertEquals(c[2], refl(gui, (int) c[0], (int) c[1]).ampl_exp, 1e-9);
		assertEquals(10.5, refl(gui, 0, 0).ampl_exp, 1e-9); // 000: the sum of the calculated amplitudes the experiment holds
		assertEquals(0.5, gui.data.diff_data.latt_data.v1, 0); // the lattice stays the calculated one
		// a file holding only some spots, at a hundredth: the scale is taken over those, equal data give equal spots
		gui.load(apm("part.apm.bin", new papm_latt_data(), new double[][] { { 1, 1, 0.02 }, { 1, 0, 0.04 } }), true);
		assertEquals(2, refl(gui, 1, 1).ampl_exp, 1e-9);
		assertEquals(4, refl(gui, 1, 0).ampl_exp, 1e-9);
		assertEquals(0, refl(gui, 2, 1).ampl_exp, 0);
	}

	@Test
	public void windowSizeSavedAtTheSliderMinimumOnAnOddScreenSideIsReadBack() throws Exception
	{
		File pct = new File("espot.pct"); // what Save writes at 50 % when the screen's short side is 1199
		try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(pct))) { os.writeObject(599.0 / 1199); }
		try { assertEquals(50, new espot_gui().display_size_dialog.percentJSD.getValue()); }
		finally { pct.delete(); }
	}
}
