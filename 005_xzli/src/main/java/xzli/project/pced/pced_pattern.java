package xzli.project.pced;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>The ring pattern: rings, peaks and profile of the phases over an experimental pattern.</p>
 */

public class pced_pattern extends JPanel
{
  public PeakProfile pp = new PeakProfile();
  public PCEDadvCore core;                 // results of the calculation
  public boolean phase1_boo = true, phase2_boo = false;
  public int peak_type = 1;                // 1: integral intensity on a ring, 2: intensity on unit arc length
  public int ring_type = 0;                // 0: none, 1: half, 2: full
  public boolean profileIntensity_boo = false;
  public double peak_threshold = 1.0;      // rings of intensity >= threshold are drawn
  public String theory = "Kinematical diffraction theory";
  public boolean beam_boo = false, peak_boo = true, profile_boo = true;
  public int profile_type = 0;             // 0: curve, 1: solid
  public pced_image pced = new pced_image();  // experimental pattern
  public int position = 0;                 // 1: the experimental pattern lies under the rings
  int shift_x, shift_y;                    // image center from the ring center
  final static double ppmm = 10;           // screen pixels per mm
  Color[] color = {Color.blue, Color.red};
  DecimalFormat df = new DecimalFormat("0.#");

  public pced_pattern()
  {
    setBackground(Color.white);
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        if (SwingUtilities.isRightMouseButton(e))   // the pointed spot of the image to the ring center
        {
          shift_x += getWidth()/2-e.getX();
          shift_y += getHeight()/2-e.getY();
          repaint();
        }
      }
    });
  }

  public void resetGuidePoint()
  {
    shift_x = 0;
    shift_y = 0;
  }

  // ring radius on the screen: R = lambda L g
  public double radius(double g)
  {
    return pp.wavelength*pp.cameraLength*g*ppmm;
  }

  pced_phase phase(int n)
  {
    if (core==null) return null;
    if (n==1) return phase1_boo ? core.pced1 : null;
    return phase2_boo ? core.pced2 : null;
  }

  // per unit arc length: the integral intensity over 2 pi g
  double peak_intensity(pced_ring r)
  {
    return peak_type==1 ? r.intensity : r.intensity*r.d;
  }

  public double max_intensity()
  {
    double max = 0;
    for (int n=1; n<=2; n++)
      if (phase(n)!=null)
        for (pced_ring r : phase(n).ring_list) max = Math.max(max, peak_intensity(r));
    return max;
  }

  // % of the strongest ring of the shown phases, times the volume part of the ring's phase
  public double peak_height(int n, pced_ring r, double max)
  {
    return 100*peak_intensity(r)/max*pp.volume_fraction(n);
  }

  // profile along the horizontal through the ring center: pseudo-Voigt peaks at -R and +R
  public double[] profile(int nz, int cx)
  {
    double[] fpv = new double[nz];
    double max = max_intensity();
    double x = 1-pp.niu;   // PseudoVoigtFunc takes the Lorentzian part, the dialog's x of (1-x)L+xG is the Gaussian part
    for (int n=1; n<=2; n++)
    {
      if (phase(n)==null) continue;
      for (pced_ring r : phase(n).ring_list)
      {
        double height = peak_height(n, r, max)*pp.scale;
        new PseudoVoigtFunc(cx+radius(r.g), height, radius(r.fwhm), x).farray(nz, fpv);
        new PseudoVoigtFunc(cx-radius(r.g), height, radius(r.fwhm), x).farray(nz, fpv);
      }
    }
    if (beam_boo) new PseudoVoigtFunc(cx, pp.beam_height*pp.scale, pp.beam_fwhm, x).farray(nz, fpv);
    return fpv;
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    int w = getWidth(), h = getHeight(), cx = w/2, cy = h/2;

    if (position==1 && pced.load_image!=null)   // experimental pattern under the rings
    {
      AffineTransform at = g2.getTransform();
      g2.translate(cx+shift_x, cy+shift_y);
      g2.rotate(Math.toRadians(pced.rotate));
      g2.scale(pced.resize, pced.resize);
      g2.drawImage(pced.load_image, -pced.load_image.getWidth()/2, -pced.load_image.getHeight()/2, null);
      g2.setTransform(at);
      g2.setColor(Color.black);
      g2.drawString(pced.fname, 10, h-10);
    }
    g2.setColor(Color.gray);
    g2.drawLine(0, cy, w, cy);

    double max = max_intensity();
    for (int n=1; n<=2; n++)
    {
      if (phase(n)==null) continue;
      g2.setColor(color[n-1]);
      for (pced_ring r : phase(n).ring_list)
      {
        double R = radius(r.g), height = peak_height(n, r, max);
        if (ring_type==1 && height>=peak_threshold) g2.draw(new Arc2D.Double(cx-R, cy-R, 2*R, 2*R, 0, 180, Arc2D.OPEN)); // the lower half shows the image
        if (ring_type==2 && height>=peak_threshold) g2.draw(new Ellipse2D.Double(cx-R, cy-R, 2*R, 2*R));
        double top = cy-height*pp.scale;
        if (peak_boo)
        {
          g2.draw(new Line2D.Double(cx+R, cy, cx+R, top));
          g2.draw(new Line2D.Double(cx-R, cy, cx-R, top));
        }
        if (profileIntensity_boo) g2.drawString(df.format(height), (int)(cx+R), (int)top-2);
      }
    }
    if (profile_boo && max>0)
    {
      double[] fpv = profile(w, cx);
      Path2D.Double path = new Path2D.Double();
      path.moveTo(0, cy-fpv[0]);
      for (int i=1; i<w; i++) path.lineTo(i, cy-fpv[i]);
      g2.setColor(Color.darkGray);
      if (profile_type==1)
      {
        path.lineTo(w-1, cy);
        path.lineTo(0, cy);
        path.closePath();
        g2.fill(path);
      }
      else g2.draw(path);
    }
    g2.setColor(Color.black);
    g2.drawString(theory+", "+df.format(pp.kvolt)+" kV", 10, 20);
  }
}
