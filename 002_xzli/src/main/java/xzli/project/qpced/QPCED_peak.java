/*
 * Holds one fitted peak: its position, height, full width at half maximum and a shape ratio.
 * setIntensity turns these into an integrated intensity for one of two profile types, using the
 * private Gamma helper for the Pearson VII case. The no-argument constructor leaves every field at
 * zero.
 */
package xzli.project.qpced;

public class QPCED_peak {
	public double position;
	public double height;
	public double fwhm;
	public double ratio;
	public double chisq;
	double intensity;

	public QPCED_peak(){
		intensity = 0.0;
	}
	public QPCED_peak(double position, double height){
		this.position = position;
		this.height = height;
		this.fwhm = 10;
		this.ratio =1.0;
		this.chisq = 0.0;
	}
	
	public QPCED_peak(double position, double height, double fwhm, double ratio){
		this.position = position;
		this.height = height;
		this.fwhm = fwhm;
		this.ratio = ratio;
		this.chisq = 0.0;
	}
	
	
	public void setPosition(double position){
		this.position = position;
	}
	public void setHeight(double height){
		this.height = height;
	}

	/**
	 * Type 1 is a pseudo-Voigt: a Gaussian area weighted by (1 - ratio) plus a Lorentzian area
	 * weighted by ratio. With height 100, fwhm 10 and ratio 1, the result is 100 * pi * 10 / 2 ≈
	 * 1570.8. For any other type the value stored earlier is returned unchanged.
	 */
	public double setIntensity(int type){
		if(type ==1){
			intensity = (1-ratio) * height * fwhm * Math.sqrt(Math.PI/Math.log(4.0 * 4.0));
			intensity += ratio * height * Math.PI * fwhm/2.0;
		} else if(type ==2){
			if(ratio < 1.0){
				System.out.println("Warning: ratio <1.0 in Pearson VII function");
			}
			// For ratio above 150 the Pearson VII shape is taken as its Gaussian limit, which
			// avoids large gamma arguments.
			if(ratio <= 150){
				intensity = Math.sqrt(Math.PI) * height * fwhm;
				intensity /= (2.0 * Math.sqrt(Math.pow(2.0, 1.0/ratio) - 1.0));
				intensity = intensity * Gamma(ratio - 0.5)/Gamma(ratio);
			} else {
				intensity = height * fwhm * Math.sqrt(Math.PI/Math.log(4.0 * 4.0));
			}
		}
		return intensity;
	}
	
	/*
	 * Lanczos approximation of the gamma function
	 */
	private double Gamma(double xx){
		// Returns Gamma(xx) as exp of its logarithm, which is accurate for xx > 0.
		double x, y, tmp, ser;
		double[] cof = {76.18009173, -86.50532033, 24.01409822, -1.231739516, 
				 0.120858003E-2, -0.536382E-5};
		int j;
		
		x = xx - 1.0;
		y = x;
		tmp = x + 5.5;
		tmp -= (x + 0.5) * Math.log(tmp);
		ser = 1.0;
		for(j=0; j <= 5; j++){
			ser += cof[j]/++y;
		}
		return Math.exp(-tmp + Math.log(ser * Math.sqrt(2.0 * Math.PI)));
		
	}
	
	public void setChisq(double chisq){
		this.chisq = chisq;
	}
	
	public void showPeak(){
		System.out.println("position =" + position);
		System.out.println("height =" + height);
		System.out.println("fwhm =" + fwhm);
		System.out.println("ratio =" + ratio);		
	}
	

}
