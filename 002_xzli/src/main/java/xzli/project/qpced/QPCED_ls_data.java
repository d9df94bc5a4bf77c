package xzli.project.qpced;

public class QPCED_ls_data {
	public double x, y, sigma, weight;

	public QPCED_ls_data(double x, double y, double sigma) {
		this.x = x;
		this.y = y;
		this.sigma = sigma;
		weight = 1 / Math.pow(this.sigma, 2);
	}

	public QPCED_ls_data(double x, double y) {
		this.x = x;
		this.y = y;
		sigma = 1;
		weight = 1;
	}
}
