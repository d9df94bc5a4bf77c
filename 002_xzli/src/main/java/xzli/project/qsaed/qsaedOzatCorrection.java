/*
 * Estimates a tilt angle from the ratio of two measured intensities, then rescales both and
 * averages them. Call scaleIexp after construction: it gets alpha from Iratio_tilt, weights each
 * intensity by N squared times (sin(πu)/sin(πNu)) squared, and halves the sum.
 */
package xzli.project.qsaed;

public class qsaedOzatCorrection {

	double N;/*over sampling ratio*/
	double K;/* 1/d */
	public qsaedOzatCorrection(double d0,double cl,double dhkl)
	{
		N=d0/cl;
		K=1/dhkl;		
	}
	private double Iratio_tilt(double Iratio,double t)
	{
		int n=100;
		double diff=Double.MAX_VALUE;
		double optAlpha=0;
		for(int i=0;i<n;i++)
		{	
			// Alpha runs from 0.00 to 0.99 degrees in 0.01 steps; a ratio above 1 searches the
			// negative side instead.
			double alpha=(double) i/n;	
			
			if(Iratio>1) alpha=-alpha;	
			
			// u1 and u2 differ only in the sign of the sine term.
			double u=-2*K*Math.sin(Math.toRadians(alpha))*t-t*t;
			double u1=u/(2*K);
			double u2=(2*K*Math.sin(Math.toRadians(alpha))*t-t*t)/(2*K);
		
			
			double tiltIratio=Math.pow((Math.sin(Math.PI*N*u1)/Math.sin(Math.PI*u1))*(Math.sin(Math.PI*u2)/Math.sin(Math.PI*N*u2)),2);
			
			if(Math.abs(tiltIratio-Iratio)<diff){ diff=Math.abs(tiltIratio-Iratio);optAlpha=alpha;}										
		}
		return optAlpha;
	}
	public double scaleIexp(double Iexp1,double Iexp2,double Ical)
	{
		double alpha=this.Iratio_tilt(Iexp1/Iexp2,Ical);
		
		double u=-2*K*Math.sin(Math.toRadians(alpha))*Ical-Math.pow(Ical,2);	
		double u1=u/(2*K);
		double u2=(2*K*Math.sin(Math.toRadians(alpha))*Ical-Math.pow(Ical,2))/(2*K);
		
		double I1=Iexp1*Math.pow(N,2)*Math.pow(Math.sin(Math.PI*u1)/Math.sin(Math.PI*N*u1),2)
		+Iexp2*Math.pow(N,2)*Math.pow(Math.sin(Math.PI*u2)/Math.sin(Math.PI*N*u2),2);
		I1=I1/2;
		return I1;
	}
	public static void main(String[]arg)
	{
		qsaedOzatCorrection oz=new qsaedOzatCorrection(100,5,0.0251);
		oz.scaleIexp(137.5,241,0.6325);
	}

}
