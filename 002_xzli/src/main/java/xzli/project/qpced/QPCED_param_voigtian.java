/*
 * Evaluates a pseudo-Voigt peak, a weighted sum of a Gaussian and a Lorentzian that share one
 * centre, height and width. setPeak turns a width and a ratio into the combined fwhm and the
 * weight niu through param_prepare. It must run before fvalue, farray or farray2 sample the curve.
 */
package xzli.project.qpced;

//赝化洛伦兹函数参数类

public class QPCED_param_voigtian {
	double position; //peak centre in x-axis units
	double height;
	double fwhm;
	double niu; 
	
	public void setPeak(double position,double height,double width,double ratio){
		double[] myarray=param_prepare(width,ratio);
				
		this.position=position;
		this.height=height;
		this.fwhm=myarray[0];
		this.niu=myarray[1];	
	}
	public void setPeak(QPCED_peak pk){
		double[] myarray=param_prepare(pk.fwhm,pk.ratio);
		
		this.position=pk.position;
		this.height=pk.height;		
		this.fwhm=myarray[0];
		this.niu=myarray[1];
	}
	
	private double[] param_prepare(double width,double ratio){
		double[] array=new double[2];
		
		// The fifth root of this fifth-degree polynomial in width and ratio gives the combined
		// fwhm.
		array[0]=Math.pow(width, 5.0)+2.69269*Math.pow(width, 4.0)*ratio 
				+2.42843*Math.pow(width, 3.0)*Math.pow(ratio, 2.0)
				+4.47163*Math.pow(width, 2.0)*Math.pow(ratio, 3.0) 
				+0.07842*width*Math.pow(ratio, 4.0)+Math.pow(ratio, 5.0);
		array[0]= Math.pow(array[0],0.2);
		
		//计算niu;
		array[1]=1.36603*(ratio/array[0]) 
				-0.47719*Math.pow(ratio/array[0], 2.0) 
				+0.11116*Math.pow(ratio/array[0], 3.0);
				
		return array;
	}
	
	private double Gaussian(double x1)
	{  
	    // At x = position ± fwhm/2 the exponent is ln2, so this returns height/2.
	    return this.height/(Math.exp(4.0*Math.log(2.0)*Math.pow((x1-this.position)/this.fwhm,2.0)));	   
	   }
	 private double Lorentzian(double x1)
	   {        	   
	     // At x = position ± fwhm/2 the denominator is 2, so this also returns height/2.
	     return this.height/(1.0+4.0*Math.pow((x1-this.position)/this.fwhm,2.0));	     
	   }
	public double fvalue(double x){
		 // A niu outside [0,1] only prints a warning, and the value is still returned.
		 if(niu<0||niu>1){
			 System.out.println("Warning niu="+niu);
		 }
		 return (1-niu)*Gaussian(x)+niu*Lorentzian(x);
	}
	public double[] farray(int amount){	
		double[] array=new double[amount];
		for(int i=0;i<amount;i++){
			array[i]=fvalue(i);
		}
		return array;
	}
	public double[] farray2(int amount){    //以0.5为步长计算函数值的数组
		// Samples x = 0, 0.5, …, amount−0.5, giving 2*amount values.
		double[] array=new double[amount*2];
		for(int i=0;i<amount*2;i++){
			array[i]=fvalue(i/2.0);
		}
		return array;
	}
	public static void main(String[] args) {
		QPCED_pseudo_voigtian pstvt=new QPCED_pseudo_voigtian();
		pstvt.setPeak(202, 163, 10, 0.5);
		double[] dt=pstvt.farray(20);
		for(int i=0;i<dt.length;i++){
			System.out.println(dt[i]);
		}
	}
	
}
