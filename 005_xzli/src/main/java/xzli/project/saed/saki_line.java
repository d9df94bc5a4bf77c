package xzli.project.saed;

/**
 * A straight segment (x1,y1)-(x2,y2) on the pattern panel, e.g. one line of a Kikuchi pair.
 */
public class saki_line {
	double x1, y1, x2, y2;

	public saki_line(double x1, double y1, double x2, double y2) {
		this.x1 = x1; this.y1 = y1; this.x2 = x2; this.y2 = y2;
	}//constructor
}//class
