/*
 * Holds three plane-index records, three direction records and a beam direction. consistency_check
 * pairs each direction with the plane it does not name: uvw12 with hkl3, uvw23 with hkl1 and uvw31
 * with hkl2. normalized rescales the beam, and toString prints it.
 */
package xzli.project.saed;

import java.text.DecimalFormat;

import xzli.project.saki_hklData;

public class saki_oriData {
  saki_hklData hkl1, hkl2, hkl3;
  saki_uvwData uvw12, uvw23, uvw31, beam; 
  public saki_oriData() {
    hkl1 = new saki_hklData();
    hkl2 = new saki_hklData();
    hkl3 = new saki_hklData();
    uvw12 = new saki_uvwData();
    uvw23 = new saki_uvwData();
    uvw31 = new saki_uvwData();
    beam = new saki_uvwData();
  }
  public void consistency_check() {
    if(hkl1!=null && hkl2!=null && hkl3!=null && uvw12!=null && uvw23!=null && uvw31!=null) {   
      // A negative dot product flips uvw12 to hkl3's side, e.g. (1,0,-1)·(0,0,1) = -1 turns it
      // into (-1,0,1). Zero components are skipped so they stay 0.0 rather than becoming -0.0.
      if((uvw12.u * hkl3.h + uvw12.v * hkl3.k + uvw12.w * hkl3.l) < 0) {
        if(uvw12.u != 0.) uvw12.u *= -1;
        if(uvw12.v != 0.) uvw12.v *= -1;
        if(uvw12.w != 0.) uvw12.w *= -1; 
      }
      if((uvw23.u * hkl1.h + uvw23.v * hkl1.k + uvw23.w * hkl1.l) < 0) {
        if(uvw23.u != 0.) uvw23.u *= -1;
        if(uvw23.v != 0.) uvw23.v *= -1;
        if(uvw23.w != 0.) uvw23.w *= -1;                 
      }
      if((uvw31.u * hkl2.h + uvw31.v * hkl2.k + uvw31.w * hkl2.l) < 0) {
        if(uvw31.u != 0.) uvw31.u *= -1;
        if(uvw31.v != 0.) uvw31.v *= -1;
        if(uvw31.w != 0.) uvw31.w *= -1;                     
      }      
    }
  }
  public void normalized() {
    // Scales the beam so its absolute components sum to 1, e.g. (2,-1,1) gives (0.5,-0.25,0.25).
    // An all-zero beam is left unchanged.
    double sum = Math.abs(beam.u) + Math.abs(beam.v) + Math.abs(beam.w);
    if(sum != 0) {
      beam.u /= sum;
      beam.v /= sum;
      beam.w /= sum;
    }
  }
  public String toString() {
    // Prints up to four decimals and drops trailing zeros.
    DecimalFormat formatter= new DecimalFormat("#.####");
    return new String(formatter.format(beam.u) + "\t" + 
                      formatter.format(beam.v) + "\t" + 
                      formatter.format(beam.w));
  }
}
