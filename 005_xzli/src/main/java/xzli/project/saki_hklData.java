package xzli.project;

import java.text.DecimalFormat;

/**
 * Miller indices of a Kikuchi pair, with |g| (1/\u00c5) and its deviation from the measured one.
 */
public class saki_hklData {
	public int h, k, l;
	public double g, err;

	public saki_hklData() {
		h = 0; k = 0; l = 0; g = 0.0; err = 0.0;
	}//constructor

	public saki_hklData(int h, int k, int l, double g) {
		this.h = h; this.k = k; this.l = l; this.g = g; this.err = 0.0;
	}//constructor

	public void flip_sign(){
		if (this.h != 0) this.h *= -1;
		if (this.k != 0) this.k *= -1;
		if (this.l != 0) this.l *= -1;
	}//flip_sign

	public String hkl() {
		return new String("(" + h + " " + k + " " + l + ")");
	}//hkl

	public String toString() {
		DecimalFormat myFormatter = new DecimalFormat("#.####");
		String str = hkl();
		String str2;
		if (str.length()<8) {
			str2 = new String("\t"+"\t");
		} else {
			str2 = new String("\t");
		}
		return new String(str+str2+myFormatter.format(g)+"\t"+myFormatter.format(err));
	}//toString

	public String toString2() {
		return new String(h + " " + k + " " + l);
	}//toString2
}//class
