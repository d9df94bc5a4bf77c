/*
 * Holds one zone-axis match as display strings: the phase name, the [u, v, w] axis, two (h,k,l)
 * reflections with their g values, and the angle between them.
 */
package xzli.project.saed;

import java.text.DecimalFormat;

import xzli.project.hklData;

public class saki_zone_axis {
	String crystal_phase;
	String uvw;
	String hkl1, hkl2;
	String g1cal, g2cal;
	String angle;
	double dev_g1, dev_g2, dev_angle;
	DecimalFormat myFormatter = new DecimalFormat("#.####");
	DecimalFormat myFormatter2 = new DecimalFormat("#.#");

	public saki_zone_axis(){

	}

	public saki_zone_axis(
			String crystal_phase,
			int u, int v, int w,
			hklData g1, hklData g2,
			double angle_cal,
			double dev_angle) {

		this.crystal_phase = crystal_phase;
		this.uvw = new String("[" + u + ", " + v + ", " + w + "]");

		this.hkl1 = new String("(" + g1.h + "," + g1.k + "," + g1.l + ")");
		// g values and the angle use "#.####", so 0.123456 becomes "0.1235" and 2.5 stays "2.5".
		this.g1cal = this.myFormatter.format(g1.g);

		this.hkl2 = new String("(" + g2.h + "," + g2.k + "," + g2.l + ")");
		this.g2cal = this.myFormatter.format(g2.g);

		this.angle = this.myFormatter.format(angle_cal);
	}
	
}//class
