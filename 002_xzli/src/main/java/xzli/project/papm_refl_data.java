/*
 * Serializable value record pairing integer indices p and q with amplitude, phase and geom; every
 * new instance starts with weight 1.0.
 */
package xzli.project;

import java.io.Serializable;

public class papm_refl_data implements Serializable{

	private static final long serialVersionUID = 201903201028L; 
	public int p, q;
	public double amplitude;
	public double phase;
	public double geom;	
	public double weight;
	
	public papm_refl_data(int X, int Y, double AM, double PH, double GEO){
		p = X;q = Y;	
		amplitude = AM;
		phase = PH;
		geom = GEO;
		weight = 1.0;
		}
	}
