package xzli.project.espot;

import java.io.Serializable;

public class espot_latt_data implements Serializable {
	
	private static final long serialVersionUID =201903201019l;
	public double resolution		=1.d;  // input data
	public double v1, v2;			// v1 and v2 input data
	public double angle1, angle2;	// angle1 and angle2 input data
	public String filename="";  // input data
	public String uvw="";   // input data
		
	public espot_latt_data() {
		v1=1.d;
		v2=1.d;
		angle1=0.d;
		angle2=0.d;	}
	
	public espot_latt_data( double v1, double v2, double angle1, double angle2 ) {
		this.v1=v1;
		this.v2=v2;
		this.angle1=angle1;
		this.angle2=angle2; } }
