/*
 * Models one Gaussian peak set by setPeak, then evaluated at any x or sampled at integer x.
 */
package xzli.project.qsaed;

public class qsaed_gaussian {
	double position;// peak position
	double height;// peak height
	double fwhm;
	
	
	public void setPeak(double p,double h,double w){
		this.position=p;
		this.height=h;
		this.fwhm=w;
	}
	
	public double fvalue(double x){
		double y;
		// Equals height times 2^(-4((x-position)/fwhm)^2); at x=position±fwhm/2 the exponent is ln
		// 2, so y is half the height.
		y=height/Math.exp(4*Math.log(2)*Math.pow((x-position)/fwhm,2) );
		return y;
	}
	
	/**
	 * Samples x = 0 through n-1.
	 */
	public double[] farray(int n){
		double[] num=new double [n];
		for(int i=0;i<num.length;i++){
			num[i]=fvalue(i);
		}
		return num;
	}
	
	public static void main(String[] args) {
		qsaed_gaussian gaussian=new qsaed_gaussian();
		gaussian.setPeak(10, 10, 5);
		double[] s=gaussian.farray(20);
		for(int i=0;i<s.length;i++){
		System.out.println(s[i]);}

	}

}
