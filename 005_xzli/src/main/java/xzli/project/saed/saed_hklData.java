package xzli.project.saed;

import xzli.project.hklData;

// a reflection of the [uvw] search (deviation: of its g from the measured one)
public class saed_hklData extends hklData {
  public saed_hklData(int h, int k, int l, double g, double phase, double amplitude) {
    super(h, k, l, g, phase, amplitude); 
  }

}
