/*
 * Holds three integer indices h, k, l and many public double fields that start at zero (trace
 * starts at 1); only the indices and a label are set here.
 */
package xzli.project.stereogram;

public class hklPole {

	public int h, k, l;
	public double x, y, z;
	public double theta, phi;
	public int trace = 1;
	public double xt, yt, R, start, end;
	public double x1, y1, x2, y2;
	public double xt1, yt1, R1, start1, end1;
	public double one_x1, one_y1, one_x2, one_y2;
	public double xt2, yt2, R2, start2, end2;
	public double other_x1, other_y1, other_x2, other_y2;

	protected String label; // hkl label

	public hklPole(int h, int k, int l) {
		this.h = h;
		this.k = k;
		this.l = l;
		this.label = new String("(" + h + "," + k + "," + l + ")");

	}

	public String toString() {
		// For indices 1, 0, -1 this gives "1 0 -1".
		return new String("" + h + " " + k + " " + l);

	}

}
