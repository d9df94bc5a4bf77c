/*
 * Display settings for a rendered pattern image: inversion, background colour index, canvas and
 * unit cell sizes, resolution, pan offsets and the zoom and rotate factors.
 */
package xzli.project.saed;

public class saed_op_parameters {

	boolean inverse = false; // image inverse
	int bkgcolor = 12; // image background color
	int size;
	int ut_size; // unit cell size
	int ppi; // resolution
	double shiftx;
	double shifty;
	double resize = 1.0; // zoom tool
	double rotate = 0.0; // rotate tool

	public saed_op_parameters() {
		shiftx = 0.0;
		shifty = 0.0;
		size = 750;
		ut_size = 432;
		ppi = 300;
	}

	/**
	 * Every field except ppi is carried over; the new object keeps the constructor's default of
	 * 300.
	 */
	public saed_op_parameters copy() {
		saed_op_parameters parameters = new saed_op_parameters();
		parameters.inverse = this.inverse;
		parameters.bkgcolor = this.bkgcolor;
		parameters.resize = this.resize;
		parameters.rotate = this.rotate;
		parameters.shiftx = this.shiftx;
		parameters.shifty = this.shifty;
		parameters.size = this.size;
		parameters.ut_size = this.ut_size;

		return parameters;
	}

}
