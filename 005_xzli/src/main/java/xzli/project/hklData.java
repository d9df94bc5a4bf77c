package xzli.project;

// xzli.jecp.hklData with the g, phase and amplitude given, and the deviation of g from a measured one
public class hklData extends xzli.jecp.hklData {
  public double deviation; // relative deviation of g from a measured one

  public hklData() {
    this(0, 0, 0, 0.0, 0.0, 1.0); 
  }

  public hklData(int h, int k, int l, double g, double phase, double amplitude) {
    super(h, k, l); 
    this.g = g; 
    this.phase = phase; 
    this.amplitude = amplitude; 
  }

}
