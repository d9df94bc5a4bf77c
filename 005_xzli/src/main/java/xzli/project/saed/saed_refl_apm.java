/*
 * Holds one reflection's integer indices p and q with its amplitude, phase and geometric factor;
 * weight always starts at 1.0, and instances are serializable.
 */
package xzli.project.saed;

import java.io.Serializable;

public class saed_refl_apm implements Serializable {
	private static final long serialVersionUID = 201903201028L;
	int p,q;
	double amplitude;
	double phase;
	double geom;                     // Geometric factor
	double weight;
	public saed_refl_apm(int p,int q,double amplitude,double phase,double geom) {
	   this.p=p;this.q=q;this.amplitude=amplitude;this.phase=phase;this.geom=geom;
	   weight=1.0;
	}
	
}
