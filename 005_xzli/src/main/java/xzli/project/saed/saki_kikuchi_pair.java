package xzli.project.saed;

/**
 * A measured Kikuchi pair: (x0,y0) on its centre line, the angle (degree) of the lines
 * and the width between the two lines (pixel, i.e. the length of g on the pattern).
 */
public class saki_kikuchi_pair {
	double x0, y0;
	double width, angle;

	static final double half_length = 2000.0;// long enough to cross the panel

	public saki_kikuchi_pair() {
		x0 = 400.0; y0 = 400.0; width = 100.0; angle = 0.0;
	}//constructor

	/**
	 * @param s 0 for the centre line, 1 and -1 for the two Kikuchi lines
	 * @return the line shifted by s*width/2 along the normal of the pair
	 */
	public saki_line get_line(double s) {
		double a = Math.toRadians(angle);
		double cx = x0 - s * width / 2 * Math.sin(a);
		double cy = y0 + s * width / 2 * Math.cos(a);
		return new saki_line(cx - half_length * Math.cos(a), cy - half_length * Math.sin(a),
				cx + half_length * Math.cos(a), cy + half_length * Math.sin(a));
	}//get_line
}//class
