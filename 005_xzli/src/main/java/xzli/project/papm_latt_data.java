package xzli.project;

import java.io.Serializable;

// lattice of a diffraction pattern, saved with its reflections (papm_refl_data) in a .apm.bin file
public class papm_latt_data implements Serializable {
	
	private static final long serialVersionUID =201903201019l;
	public double resolution		=1.d;
	public double v1, v2;			// lengths of the two base vectors
	public double angle1, angle2;	// angles of the two base vectors
	public String filename="";
	public String uvw="";
		
	public papm_latt_data() {
		v1=1.d;
		v2=1.d;
		angle1=0.d;
		angle2=0.d;	}
	
	public papm_latt_data( double v1, double v2, double angle1, double angle2 ) {
		this.v1=v1;
		this.v2=v2;
		this.angle1=angle1;
		this.angle2=angle2; } }
