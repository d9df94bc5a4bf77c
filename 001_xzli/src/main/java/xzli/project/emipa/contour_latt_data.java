/*
 * A serializable value holding a lattice's two lengths and angle, all zero by default; its fields
 * are package-private, so only code in this package reads them.
 */
package xzli.project.emipa;

import java.io.Serializable;

public class contour_latt_data implements Serializable
{	private static final long serialVersionUID = 20200724529L;
	double v1,v2,angle;

	public contour_latt_data()
	{	v1 = v2 = angle = 0.0  ;                      	}

	public contour_latt_data(double v1, double v2, double angle)
	{	this.v1 = v1; this.v2 = v2; this.angle = angle;    	}
}
