package xzli.project;

public class hklData {
  public int h; 
  public int k; 
  public int l; 
  public String index; 
  public double g;     
  public double phase;      
  public double amplitude; 
  public double deviation; // relative deviation of g from a measured one

  public hklData() {
    this(0, 0, 0, 0.0, 0.0, 1.0); 
  }

  public hklData(int h, int k, int l, double g, double phase, double amplitude) {
    this.h = h; 
    this.k = k; 
    this.l = l; 
    index = new String("(" + h + " " + k + " " + l + ")"); 
    this.g = g; 
    this.phase = phase; 
    this.amplitude = amplitude; 
  }

}
