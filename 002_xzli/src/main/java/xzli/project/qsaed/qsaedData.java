/*
 * Plain holder of one record's flag, integer indices, position, intensities and standard
 * deviation. Every field is a public primitive, so callers read and write them directly, and a
 * copy made by clone shares no state with its source.
 */
package xzli.project.qsaed;

public class qsaedData {
	public boolean flg;
	public int h;  // index
	public int k;  // index
	public int l;  // index (l)
    public int h2;
	public int k2;
	public int p;
	public int q;

	public double xpos, ypos; // coordinate
	public double intensity_prev;
	public double intensity;
	public double std; // standard deviation

	public qsaedData() {
		flg = true; // initial value
        h = 0;
        k = 0;
        l = 0;

		intensity = 0;
		std = 0;

        h2 = 0;
        k2 = 0;

		xpos = 0;
		ypos = 0;
	}

	public qsaedData(int h2, int k2, double xpos, double ypos, boolean flg) {
		this.flg = flg;

        this.h2 = h2;
        this.k2 = k2;

		this.xpos = xpos;
		this.ypos = ypos;

        h = 0;
        k = 0;
        l = 0;

		intensity = 0;
		std = 0;
	}

	/**
	 * Copies every field except p and q, which are left at 0 in the copy.
	 */
	public qsaedData clone() {
		qsaedData dataClone = new qsaedData(this.h2, this.k2, this.xpos, this.ypos, this.flg);

        dataClone.h = this.h;
        dataClone.k = this.k;
        dataClone.l = this.l;

		dataClone.intensity_prev = this.intensity_prev;
		dataClone.intensity = this.intensity;
		dataClone.std = this.std;

		return dataClone;
	}


}
