/*
 * Models one peak as a Gaussian and Lorentzian mix sharing position, height and full width at half
 * maximum. It samples at integer x, either into a new array or added onto an existing one so that
 * peaks can be summed.
 */
package xzli.project.pced;

/**
 * <p> 拟 Voigt 函数。</p>
 */

public class PseudoVoigtFunc
{
  double position;
  double height;
  double fwhm;
  double niu;   //  fraction of Lorentzian function

  public PseudoVoigtFunc(double position, double height, double fwhm, double niu)
  {
    this.position = position;
    this.height = height;
    this.fwhm = fwhm;
    this.niu = niu;
  }

  private double Gaussian(double x)
  {
    // Equals height·2^(-4((x-position)/fwhm)²), so x = position ± fwhm/2 gives height/2.
    double G = height/Math.exp(4.0d*Math.log(2.0)*Math.pow((x-position)/fwhm,2.0d));
    return G;
  }

  private double Lorentzian(double x)
  {
    double L = height/(1.0d+4.0d*Math.pow((x-position)/fwhm,2.0d));
    return L;
  }

  public double fvalue(double x)
  {
    // With position 10, height 10, fwhm 5 and niu 0.5, x = 5 gives 0.5·0.625 + 0.5·2 = 1.3125.
    return (1.0d-niu)*Gaussian(x) + niu*Lorentzian(x);
  }

  public double[] farray(int nz)
  {
    double fpv[] = new double[nz];
    for (int i=0; i<nz; i++)
    {
      fpv[i] = fvalue(i);
    }
    return fpv;
  }

  /**
   * fpv must hold at least nz entries.
   */
  public void farray(int nz, double[] fpv)
  {
    for (int i=0; i<nz; i++)
    {
      fpv[i] = fpv[i] + fvalue(i);
    }
  }

  public static void main(String[] args)
  {
    double[] fpv;
    fpv = new PseudoVoigtFunc(10.0,10.0,5.0,0.5).farray(20);
    for (int i=0; i<fpv.length; i++)
    {
      System.out.println(fpv[i]);
    }

  }
}
