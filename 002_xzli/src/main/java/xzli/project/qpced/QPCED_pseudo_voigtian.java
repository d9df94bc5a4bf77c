/*
 * Evaluates a pseudo-Voigt peak. setPeak stores position, height, FWHM and the mixing weight niu,
 * and fvalue returns (1-niu) times a Gaussian plus niu times a Lorentzian, both of the same height
 * and width. farray and farray2 sample fvalue on grids that start at x = 0.
 */
package xzli.project.qpced;

/**
 * Pseudo-Voigt peak: a weighted sum of a Gaussian and a Lorentzian.
 */
public class QPCED_pseudo_voigtian{
	double position;
	double height;
	double fwhm;
	double niu;
	public QPCED_pseudo_voigtian()
	{
	}
	public void setPeak(double position, double height, double fwhm, double niu)
	{
		this.position = position;
		this.height = height;
		this.fwhm = fwhm;
		this.niu = niu;
	}
	public void setPeak(QPCED_peak peak)
	{
		position=peak.position;
		height=peak.height;
		fwhm=peak.fwhm;
		niu=peak.ratio;
	}
	private double Gaussian(double xvalue)
	{
		// Both shapes give height at x = position and half of it at position ± fwhm/2. For
		// example, with fwhm 10 at 5 from centre, the exponent is 4·ln2·0.25 = ln2, so the result
		// is height/2.
		return this.height/Math.exp(4*Math.log(2)*Math.pow((xvalue-this.position)/this.fwhm,2));
	}
	private double Lorentzian(double xvalue)
	{
		return this.height/(1+4*Math.pow((xvalue-this.position)/this.fwhm, 2));
	}
	
	public double fvalue(double xvalue)
	{
		return (1-niu)*Gaussian(xvalue)+niu*Lorentzian(xvalue);
	}
	
	public double[] farray(int length)
	{
		double[] array=new double[length];
		for(int i=0;i<length;i++)
		{
			array[i]=fvalue(i);
		}
		return array;
	}
	
	// samples at half-pixel steps
	public double[] farray2(int length)
	{
		// Gives 2·length entries for x = 0, 0.5, …, length − 0.5.
		double[] array=new double[length*2];
		for(int i=0;i<length*2;i++)
		{
			array[i]=fvalue(1.0*i/2);
		}
		return array;
	}
	
	public static void main(String[] args) {
		QPCED_pseudo_voigtian pv=new QPCED_pseudo_voigtian();
		pv.setPeak(202, 163, 10, 0.5);
		double[] array=pv.farray(20);
		for(int i=0;i<array.length;i++)
			System.out.println(array[i]);
		
	}	

}
