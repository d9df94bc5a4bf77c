/*
 * Bundles an x, y coordinate pair with an inten value, all doubles.
 */
package xzli.project.emipa;

public class ucData {
	double x;
	double y;
	double inten;
	
	public ucData(double x, double y, double inten){
		this.x = x;
		this.y = y;
		this.inten = inten;
	}
}
