/*
 * Holds integer indices h, k, l, a text label built from them such as "(1 0 -1)", and g, phase and
 * amplitude starting at 0, 0 and 1.
 */
package xzli.jecp;

public class hklData {
  public int h; 
  public int k; 
  public int l; 
  public String index; 
  public double g;     
  public double phase;      
  public double amplitude; 

  public hklData(int h, int k, int l) {
    this.h = h; 
    this.k = k; 
    this.l = l; 
    index = new String("(" + h + " " + k + " " + l + ")"); 
    g = 0.0; 
    amplitude = 1.0; 
    phase = 0.0; 
  }

}
