package xzli.project.pced;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import xzli.project.CrystalStructure;
import xzli.project.ElectronASF;
import xzli.project.saed_kine_calculate;

/**
 * <p>Kinematical calculation of the rings of one or two phases up to g_max.</p>
 */

public class PCEDadvCore
{
  public hklintenListDialog hkllist;
  public GrainDialog grain;
  public ParamTabDialog param_table;
  public pced_pattern pattern;
  ProgressDialog progress;

  public double gmax = 1.0;      // 1/A
  public boolean calc_boo = true, calc1_boo = true, calc2_boo = true;
  public pced_phase pced1, pced2; // results of phase 1 and 2

  public PCEDadvCore(hklintenListDialog hkllist, GrainDialog grain, ParamTabDialog param_table, pced_pattern pattern)
  {
    this.hkllist = hkllist;
    this.grain = grain;
    this.param_table = param_table;
    this.pattern = pattern;
    pattern.core = this;
  }

  public void initProgress(ProgressDialog progress)
  {
    this.progress = progress;
  }

  public void calculate()
  {
    if (calc_boo)   // high voltage or g_max changed
    {
      calc1_boo = true;
      calc2_boo = true;
      calc_boo = false;
    }
    if (pattern.phase1_boo && calc1_boo && param_table.cs1!=null)
    {
      pced1 = calculate(1, param_table.cs1, grain.size1);
      if (pced1.job==100) calc1_boo = false;
    }
    if (pattern.phase2_boo && calc2_boo && param_table.cs2!=null)
    {
      pced2 = calculate(2, param_table.cs2, grain.size2);
      if (pced2.job==100) calc2_boo = false;
    }
    if (param_table.cs1!=null) pattern.pp.density1 = density(param_table.cs1);
    if (param_table.cs2!=null) pattern.pp.density2 = density(param_table.cs2);
    SwingUtilities.invokeLater(new Runnable()   // the list and the pattern show the new rings
    {
      public void run()
      {
        hkllist.setList(pced1, pced2);
        pattern.repaint();
      }
    });
  }

  // g/cm3 from the unit cell mass (amu) and volume (A^3)
  public static double density(CrystalStructure cs)
  {
    return cs.getMassOfUnitCell()/cs.volume*1.66054;
  }

  // reflections up to g_max, gathered into rings of equal spacing
  pced_phase calculate(int n, CrystalStructure cs, double size)
  {
    progress.label.setText("phase "+n);
    pced_phase phase = new pced_phase(cs);
    saed_kine_calculate kine = new saed_kine_calculate(cs, new ElectronASF(cs.getElementList()));
    double volt = pattern.pp.kvolt*1000;
    int hmax = (int)Math.ceil(gmax*cs.a), kmax = (int)Math.ceil(gmax*cs.b), lmax = (int)Math.ceil(gmax*cs.c);
    ArrayList<pced_ring> rings = phase.ring_list;
    for (int h=-hmax; h<=hmax; h++)
    {
      if (progress.terminate) return phase;   // Quit: job stays below 100
      for (int k=-kmax; k<=kmax; k++)
        for (int l=-lmax; l<=lmax; l++)
        {
          double g = cs.getVectorLength(h, k, l);
          if (g>gmax || (h==0 && k==0 && l==0)) continue;
          kine.calculate(h, k, l, volt, 1);
          if (kine.amplitude<1e-5) continue;   // extinct
          pced_ring ring = null;
          for (pced_ring r : rings) if (Math.abs(r.g-g)<1e-4) ring = r;
          if (ring==null) rings.add(ring = new pced_ring(h, k, l, g));
          ring.h = h; ring.k = k; ring.l = l;   // the last member has the largest indices
          ring.m++;
          ring.f2sum += kine.amplitude*kine.amplitude;
        }
      phase.job = (int)(100.0*(h+hmax)/(2*hmax+1));
      progress.updateStatus(phase.job);
    }
    rings.sort((a, b) -> Double.compare(a.g, b.g));
    for (pced_ring r : rings)
    {
      r.intensity = r.f2sum*r.d/(cs.volume*cs.volume);
      r.fwhm = 1.0/(size*10);    // grain size (nm) -> ring width (1/A)
    }
    phase.job = 100;
    progress.updateStatus(100);
    return phase;
  }
}
