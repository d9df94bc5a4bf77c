package xzli.project.pced;

import java.util.ArrayList;

import xzli.project.CrystalStructure;

/**
 * <p>The rings of one phase up to g_max.</p>
 */

public class pced_phase
{
  public int job = 0;    // percent done: below 100 the last calculation was stopped
  public CrystalStructure cs;
  public ArrayList<pced_ring> ring_list = new ArrayList<pced_ring>();

  public pced_phase(CrystalStructure cs)
  {
    this.cs = cs;
  }

  public double max_intensity()
  {
    double max = 0;
    for (pced_ring r : ring_list) max = Math.max(max, r.intensity);
    return max;
  }
}
