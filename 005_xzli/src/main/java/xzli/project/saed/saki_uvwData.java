/*
 * Mutable record of a direction [u v w] with an angle and an error value, plus two text forms of
 * it. flip_sign reverses the direction in place.
 */
package xzli.project.saed;

import java.text.DecimalFormat;

public class saki_uvwData {
	double u, v, w, angle, err;

	DecimalFormat myFormatter4 = new DecimalFormat("#.#");

	public saki_uvwData() {
		// angle is not set here and keeps its default of 0.0.
		u = 0.0; v = 0.0; w = 0.0; err = 0.0;
	}//constructor

	public saki_uvwData(int u, int v, int w) {
		this.u = u; this.v = v; this.w = w; this.err = 0.0;
	}//constructor

	public saki_uvwData(int u, int v, int w, int angle) {
		this.u = u; this.v = v; this.w = w;
		this.angle = angle; this.err = 0.0;
	}//constructor

	public saki_uvwData(double u, double v, double w) {
		this.u = u; this.v = v; this.w = w; this.err = 0.0;
	}//constructor

	public saki_uvwData(double u, double v, double w, double angle) {
		this.u = u;	this.v = v;	this.w = w;	this.angle = angle;	this.err = 0.0;
	}//constructor

	public void flip_sign(){
		// Skipping zero components avoids producing -0.0, which would print as "-0.0".
		if (this.u != 0.0) this.u *= -1.0;
		if (this.v != 0.0) this.v *= -1.0;
		if (this.w != 0.0) this.w *= -1.0;
	}//flip_sign

	public String toString() {		
		DecimalFormat myFormatter = new DecimalFormat("#.####");
		String str = new String("[" + u + " " + v + " " + w + "]");
		String str2;
		// Pads with two tabs when the bracketed text is shorter than 8 characters and with one tab
		// otherwise, so the angle and error columns line up.
		if (str.length()<8) {
			str2 = new String("\t"+"\t");
		} else {
			str2 = new String("\t");
		}
		return new String (str+str2+myFormatter.format(angle)+"\t"+myFormatter.format(err));
	}//toString

	/**
	 * "#.#" keeps at most one decimal and drops a trailing zero, so u=1, v=-1, w=0 gives "1 -1 0"
	 * and 0.5 stays "0.5".
	 */
	public String toString2() {
		return new String(myFormatter4.format(u) + " " + myFormatter4.format(v) + " " + myFormatter4.format(w));
	}//toString2
}//class
