package xzli.project.qpced;

public class QPCED_lorentzian {
	double position;
	double height;
	double fwhm;

	public void setPeak(double pos, double h, double fwhm, double angle) {
		this.position = pos;
		this.height = h;
		this.fwhm = fwhm;
	}

	public void setPeak(QPCED_peak peak) {
		this.position = peak.position;
		this.height = peak.height;
		this.fwhm = peak.fwhm;
		peak.ratio = 1;
	}

	private double Lorentzian(double x) {
		double f, g;
		g = (x - position) / fwhm;
		f = height / (1 + 4 * Math.pow(g, 2));
		return f;
	}

	public double fvalue(double x) {
		return Lorentzian(x);
	}

	public double[] farray(int n) {
		double[] a = new double[n];
		for (int i = 0; i < n; i++) {
			a[i] = this.fvalue(i);
		}
		return a;
	}

	public double[] farray2(int n) {
		double[] a = new double[n * 2];
		for (int i = 0; i < n * 2; i++) {
			a[i] = this.fvalue((double) i / 2);
		}
		return a;
	}

	public static void main(String[] args) {
		QPCED_lorentzian lz = new QPCED_lorentzian();
		lz.setPeak(10, 163, 10, 1);
		double[] a = lz.farray(20);
		for (int i = 0; i < a.length; i++) {
			System.out.println(a[i]);
		}
	}
}
