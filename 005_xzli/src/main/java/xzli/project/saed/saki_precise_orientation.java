/*
 * Solves for the direction that makes given angles with three reference directions in a crystal
 * lattice. set_parameters turns each reference and its angle into one row of a linear system,
 * using the cell lengths a, b, c and angles A, B, C. get_solution stacks the three rows, solves
 * them with linearEquation and multiplies the result by its own real-space length.
 */
package xzli.project.saed;

import xzli.project.CrystalStructure;
import xzli.project.emipa.linearEquation;

public class saki_precise_orientation {
  public saki_uvwData get_solution(CrystalStructure crystal, saki_uvwData uvw1, saki_uvwData uvw2, saki_uvwData uvw3, 
      double anglebetween12, double anglebetween23, double anglebetween31) {
    saki_uvwData uvw = new saki_uvwData();
    
    // system parameters
    double[] parameter1 = set_parameters(crystal, uvw1, anglebetween12);
    double[] parameter2 = set_parameters(crystal, uvw2, anglebetween23);
    double[] parameter3 = set_parameters(crystal, uvw3, anglebetween31);
    // solve the 3x3 linear system
    linearEquation linear_equation3 = new linearEquation(3, 1);
    // Row i says that uvw_i·x, taken in the crystal metric, equals |uvw_i| cos(angle_i).
    linear_equation3.setMatrix(new double[]{parameter1[0], parameter1[1], parameter1[2]}, new double[]{parameter1[3]}, 0);
    linear_equation3.setMatrix(new double[]{parameter2[0], parameter2[1], parameter2[2]}, new double[]{parameter2[3]}, 1);
    linear_equation3.setMatrix(new double[]{parameter3[0], parameter3[1], parameter3[2]}, new double[]{parameter3[3]}, 2);    
    linear_equation3.calculate(); 
    double[] z = linear_equation3.get_b(0);
    uvw.u = z[0]; 
    uvw.v = z[1]; 
    uvw.w = z[2];
    // scale by the real-space length of the solution
    double norm_R = Math.sqrt(Math.pow(crystal.a * uvw.u, 2) + Math.pow(crystal.b * uvw.v, 2) + Math.pow(crystal.c * uvw.w, 2) +
        2 * crystal.b * crystal.c * uvw.v * uvw.w * Math.cos(crystal.A) +
        2 * crystal.c * crystal.a * uvw.w * uvw.u * Math.cos(crystal.B) +
        2 * crystal.a * crystal.b * uvw.u * uvw.v * Math.cos(crystal.C));
    // Multiplies by the length rather than dividing by it, so a solution of real-space length 2
    // has each component doubled.
    uvw.u *= norm_R; uvw.v *= norm_R; uvw.w *= norm_R;
    return uvw;
  }

  /**
   * Elements 0 to 2 are the metric tensor applied to uvw, which are the coefficients of the dot
   * product with an unknown direction. Element 3 is the right-hand side.
   */
  public double[] set_parameters(CrystalStructure crystal, saki_uvwData uvw, double angle) {
    double[] data = new double[4];
    data[0] = crystal.a * crystal.a * uvw.u + crystal.a * crystal.c * Math.cos(crystal.B) * uvw.w + crystal.a * crystal.b * Math.cos(crystal.C) * uvw.v; 
    data[1] = crystal.b * crystal.b * uvw.v + crystal.b * crystal.c * Math.cos(crystal.A) * uvw.w + crystal.a * crystal.b * Math.cos(crystal.C) * uvw.u; 
    data[2] = crystal.c * crystal.c * uvw.w + crystal.b * crystal.c * Math.cos(crystal.A) * uvw.v + crystal.a * crystal.c * Math.cos(crystal.B) * uvw.u;
    // The angle argument is converted from degrees, but crystal.A, B and C go to Math.cos
    // directly, so they must already be in radians. For a cubic cell with a = 1, uvw = (1,0,0) and
    // angle 60, this gives 1 × 0.5 = 0.5.
    data[3] = Math.cos(Math.toRadians(angle)) * Math.sqrt(Math.pow(crystal.a * uvw.u, 2) + Math.pow(crystal.b * uvw.v, 2) + Math.pow(crystal.c * uvw.w, 2) +
         2 * crystal.b * crystal.c * uvw.v * uvw.w * Math.cos(crystal.A) +
         2 * crystal.c * crystal.a * uvw.w * uvw.u * Math.cos(crystal.B) +
         2 * crystal.a * crystal.b * uvw.u * uvw.v * Math.cos(crystal.C));
    return data; 
  }
}
