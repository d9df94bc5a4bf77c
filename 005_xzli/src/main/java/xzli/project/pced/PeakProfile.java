package xzli.project.pced;

/**
 * <p>Parameters of the pattern: camera, intensity scale, phase proportion and peak profile.</p>
 */

public class PeakProfile
{
  public static final int MASS = 1;
  public static final int VOLUME = 2;

  public int proportion = MASS;
  public double mass_proportion = 1.0;    // phase 1 part of the sample, phase 2 has the rest
  public double volume_proportion = 1.0;
  public double density1, density2;       // g/cm3, set by the calculation

  public double cameraLength = 1000;      // mm
  public double scale = 2.0;              // intensity scale
  public double kvolt = 200.0;            // high voltage (kV)
  public double wavelength;               // electron wavelength (A)

  public double niu = 0.5;                // ratio x of the pseudo-Voigt function (1-x)L+xG
  public double beam_fwhm = 50;
  public double beam_height = 500;

  public PeakProfile()
  {
    setWaveLength();
  }

  // relativistic wavelength, as saed_core.get_wavelength
  public void setWaveLength()
  {
    double volt = kvolt*1000;
    wavelength = Math.sqrt(150.5175645/(volt + 9.77789e-07*Math.pow(volt, 2)));
  }

  // phase 1 proportion carried over to the other basis (mass <-> volume)
  public void proportion_convert(int target)
  {
    boolean known = density1 > 0 && density2 > 0;
    if (target==MASS)
      mass_proportion = known ? mass_of(volume_proportion) : volume_proportion;
    else if (target==VOLUME)
      volume_proportion = known ? volume_of(mass_proportion) : mass_proportion;
  }

  private double mass_of(double v1)
  {
    return v1*density1/(v1*density1 + (1-v1)*density2);
  }

  private double volume_of(double w1)
  {
    return (w1/density1)/(w1/density1 + (1-w1)/density2);
  }

  // volume part of phase 1 or 2 in the sample: the rings of a phase scale with it
  public double volume_fraction(int phase)
  {
    double v1 = volume_proportion;
    if (proportion==MASS) v1 = (density1 > 0 && density2 > 0) ? volume_of(mass_proportion) : mass_proportion;
    return phase==1 ? v1 : 1-v1;
  }
}
