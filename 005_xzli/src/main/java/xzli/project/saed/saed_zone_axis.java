/*
 * Holds one zone-axis match for a crystal phase, built from two indexed spots and the angle
 * between them, keeping formatted text for display and the raw deviations as doubles.
 */
package xzli.project.saed;

import java.text.DecimalFormat;

public class saed_zone_axis {
	String crystal_phase;
	String uvw;
	String hkl1, hkl2;
	String g1cal, g2cal, g1dev, g2dev,angle,angle_dev;
	double dev_g1, dev_g2, dev_angle;
	/**
	 * Up to four decimals, with trailing zeros dropped: 2.345678 becomes "2.3457".
	 */
	DecimalFormat myFormatter = new DecimalFormat("#.####"); 
	DecimalFormat myFormatter2 = new DecimalFormat("#.#"); 
	
	public saed_zone_axis() {
	}
	
	public saed_zone_axis(String phase, int uval, int vval, int wval, saed_hklData spot1,
			saed_hklData spot2, double angleVal, double angleDev) {
		crystal_phase = phase;
		uvw = new String("[" + uval + ", " + vval + ", " + wval + "]");
		hkl1 = new String("(" + spot1.h + "," + spot1.k + "," + spot1.l + ")");
		g1cal = myFormatter.format(spot1.g);
		// The deviation is treated as a fraction and shown as a percent with one decimal: 0.0123
		// becomes "1.2%".
		g1dev = myFormatter2.format(spot1.deviation*100)+"%";
		dev_g1 = spot1.deviation;
		hkl2 = new String("(" + spot2.h + "," + spot2.k + "," + spot2.l + ")");
		g2cal = myFormatter.format(spot2.g) ;
		g2dev = myFormatter2.format(spot2.deviation*100)+"%";
		dev_g2 = spot2.deviation;
		angle = myFormatter.format(angleVal) ;
		angle_dev = myFormatter2.format(angleDev*100)+"%"; 
 
		dev_angle = angleDev;
	}

}
