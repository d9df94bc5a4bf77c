package xzli.project.emcip;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xzli.jecp.contour.contour_dialog;
import xzli.jecp.contour.contour_panel;
import xzli.jecp.contour.contour_plot;
import xzli.test.Gui;

/** emCIP's jobs through the objects its main builds, on reflections of a p2mm structure written here. */
public class EmcipTest
{
	CIP_implement_dialog dlg;
	static final double TU = 0.2, TV = 0.35;		// the structure's origin lies at (TU, TV) of the cell of the list

	@Before
	public void open() throws Exception
	{
		JFrame frame = new JFrame();
		CIP_display_panel cip_pl = new CIP_display_panel();
		contour_panel cnt_pl = new contour_panel();
		contour_plot cnt_plt = new contour_plot(frame, new contour_dialog(frame, cnt_pl));
		dlg = new CIP_implement_dialog(frame, new CIP_display_dialog(frame, cip_pl, cnt_plt));

		// p2mm: atoms at (+-0.2, +-0.3), a = 1.2 nm, b = 0.8 nm; phases in the synthesis convention, origin moved
		File f = new File("p2mm_shifted.txt");
		try (PrintWriter pw = new PrintWriter(f))
		{
			pw.println("[titl]\tp2mm");
			pw.println("[latt]\t1.2\t0.8\t90");
			StringBuilder sb = new StringBuilder();
			int n = 0;
			for (int h = -3; h <= 3; h++)
				for (int k = -3; k <= 3; k++)
				{
					if (h == 0 && k == 0) continue;
					double re = 0, im = 0;
					for (double x : new double[] {0.2, -0.2})
						for (double y : new double[] {0.3, -0.3})
						{
							double a = -2 * Math.PI * (h * (x + TU) + k * (y + TV));
							re += Math.cos(a);
							im += Math.sin(a);
						}
					sb.append(h + "\t" + k + "\t" + Math.hypot(re, im) + "\t" + Math.toDegrees(Math.atan2(im, re)) + "\n");
					n++;
				}
			pw.print("[refs]\t" + n + "\n" + sb + "[note]\ttest\n");
		}
		Method load = xzli.project.emipa.CIP.class.getDeclaredMethod("load", File.class);
		load.setAccessible(true);
		load.invoke(dlg.display.cip, f);
	}

	@After
	public void close() { Gui.closeAll(); }

	@Test
	public void cipFindsTheOriginSymmetrisesTheImageAndPlotsTheMap()
	{
		dlg.cip_table.setRowSelectionInterval(8, 8);						// p2mm
		assertEquals(8, dlg.display.cip.wpgr);
		Gui.button(dlg.getContentPane(), "CIP").doClick();
		CIP cip = dlg.display.cip;
		CIP_display_panel p = dlg.display.panel;
		assertEquals(0, cip.phsRes[8], 1.0);
		assertEquals(" ", dlg.cip_table.getValueAt(0, 1));				// rows not computed stay blank
		assertNotEquals(" ", dlg.cip_table.getValueAt(8, 1));

		// origin found at (TU, TV) up to the p2mm origins (0 or 1/2 along each axis)
		double bu = (cip.min_x - p.x0) / p.a_scaled, bv = (cip.min_y - p.y0) / p.b_scaled;
		assertEquals(0, Math.IEEEremainder(bu - TU, 0.5), 0.015);
		assertEquals(0, Math.IEEEremainder(bv - TV, 0.5), 0.015);

		// the processed image has the two mirrors through the cell origin
		for (int d = 3; d < 60; d += 7)
			for (int y = 100; y < 300; y += 37)
			{
				int x0 = (int) Math.round(p.x0);
				assertEquals(p.struct_img.getRaster().getSample(x0 + d, y, 0), p.struct_img.getRaster().getSample(x0 - d, y, 0), 2);
			}

		// the contour map (one cell) has its maximum at an atom, seen from the origin found
		double[][] m = dlg.display.map_data.map;
		int bi = 0, bj = 0;
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < m[0].length; j++)
				if (m[i][j] > m[bi][bj]) { bi = i; bj = j; }
		double u = (double) bi / (m.length - 1), v = (double) bj / (m[0].length - 1);
		double dist = 1;
		for (double x : new double[] {0.2, -0.2})
			for (double y : new double[] {0.3, -0.3})
				dist = Math.min(dist, Math.hypot(Math.IEEEremainder(u - (TU - bu + x), 1), Math.IEEEremainder(v - (TV - bv + y), 1)));
		assertEquals(0, dist, 0.02);
		assertTrue(dlg.display.cnt_plot.isVisible());

		dlg.cip_table.setRowSelectionInterval(11, 11);						// p2gg fits worse
		Gui.button(dlg.getContentPane(), "CIP").doClick();
		assertTrue(cip.phsRes[11] > cip.phsRes[8] + 10);
		assertEquals(0, cip.phsRes[8], 1.0);								// the table keeps the p2mm row
	}
}
