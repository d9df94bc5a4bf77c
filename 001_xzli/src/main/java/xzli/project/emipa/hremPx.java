/*
 * Holds a point's x and y coordinates together with a scale factor.
 */
package xzli.project.emipa;

public class hremPx {
	double x;
	double y;
	double sc; // scale
	public hremPx(double x, double y, double sc){
		this.x = x;
		this.y = y;
		this.sc = sc;
	}
}
