/*
 * Holds one measured point and its uncertainty for least-squares fitting.
 */
package xzli.project.qsaed;

public class qsaed_ls_data {
	public double x;
	public double y;
	public double sigma;
	public double weight;

	public qsaed_ls_data(double x, double y, double sigma) {
		this.x = x;
		this.y = y;
		this.sigma = sigma;
		// For example, sigma 0.5 gives weight 4, while a sigma of zero gives an infinite weight.
		this.weight = 1 / Math.pow(this.sigma, 2); // for weighted least square
	}

	public qsaed_ls_data(double x, double y) { // unweighted data point
		this.x = x;
		this.y = y;
		this.sigma = 1;
		this.weight = 1;
	}
}
