package xzli.project.pced;

/**
 * <p>A diffraction ring: the reflections {hkl} of one spacing.</p>
 */

public class pced_ring
{
  public int h, k, l;         // indices of a member
  public int m;               // multiplicity
  public double g, d;         // 1/A, A
  public double f2sum;        // sum of |F|^2 over the members
  public double intensity;    // integral intensity on the ring: m|F|^2 d / V^2
  public double fwhm;         // 1/A

  public pced_ring(int h, int k, int l, double g)
  {
    this.h = h; this.k = k; this.l = l;
    this.g = g;
    this.d = 1.0/g;
  }

  public double amplitude()
  {
    return Math.sqrt(f2sum/m);
  }

  public String hkl()
  {
    return h+" "+k+" "+l;
  }
}
