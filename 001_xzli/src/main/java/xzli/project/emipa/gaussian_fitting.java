/*
 * Fits a Gaussian to equally spaced samples. The log of a Gaussian is a parabola in the sample
 * index, so a parabola is fitted by least squares, weighting each point by its value squared.
 * setData accumulates the 3x3 normal equations, getResult solves them for height A, centre miu and
 * width sigma, and volume_rotated_bell needs those fields, so calls go in that order.
 */
package xzli.project.emipa;

import java.util.Random;

public class gaussian_fitting {
	
	/*ln[f(x)]=ln[A]-[(x-miu)^2]/[2*(sigma^2)]; */
	double[] eqa1;
	double[] eqa2;
	double[] eqa3;
	
	double[] eqb1;
	double[] eqb2;
	double[] eqb3;
	
	double A;
	double miu;
	double sigma;

	
	public gaussian_fitting() {
		this.eqa1= new double[3];
		this.eqb1= new double[1];
		this.eqa2= new double[3];
		this.eqb2= new double[1];
		this.eqa3= new double[3];
		this.eqb3= new double[1];
		
	}
	
	/**
	 * The sums add to the existing totals, so each call extends the same fit. Every sample must be
	 * positive for the logarithm.
	 */
	public void setData(double[] data){
		for (int j=0; j < data.length; j++){
			double temp1 = Math.pow(j,1.0);
			double temp2 = Math.pow(j,2.0);
			double temp3 = Math.pow(j,3.0);
			double temp4 = Math.pow(j,4.0);
			double temp5 = Math.pow(data[j],2.0);
			double temp6 = Math.log(data[j]);
			
			eqa1[0]+=temp5 ;
			eqa1[1]+=temp1*temp5 ;
			eqa1[2]+=temp2*temp5 ;
			
			eqa2[0]+=temp1*temp5 ;
			eqa2[1]+=temp2*temp5 ;
			eqa2[2]+=temp3*temp5 ;
			
			eqa3[0]+=temp2*temp5 ;
			eqa3[1]+=temp3*temp5 ;
			eqa3[2]+=temp4*temp5 ;
			
			eqb1[0]+=temp5*temp6;

			eqb2[0]+=temp1*temp5*temp6;

			eqb3[0]+=temp2*temp5*temp6;
		}
	}
	
	public void getResult(){
		linearEquation test=new linearEquation(3,1);
		test.setMatrix(eqa1, eqb1, 0);
		test.setMatrix(eqa2, eqb2, 1);
		test.setMatrix(eqa3, eqb3, 2);
		test.calculate();
		double[] solution=test.get_b(0);
		double a = solution[0];
		double b = solution[1];
		double c = solution[2];
		// From ln f = a + b x + c x², completing the square gives miu = -b/2c and sigma² = -1/2c,
		// so c must be negative.
		this.miu = - b/(2.0*c);
		this.sigma = Math.sqrt(-1.0/(2.0*c));
		this.A =Math.exp(a-b*b/(4.0*c)); 
	}
	
	public void showResult(){
		System.out.println("A = "+this.A);
		System.out.println("miu = "+this.miu);
		System.out.println("sigma = "+this.sigma);

	}
	
	
	public double[] example_data(double a1, double b1, double c1, int n){
		double[] example = new double[2*n];
		Random rand=new Random();
		for (int i=-n;i<n;i++){
			example[n+i]=a1*Math.exp(-Math.pow((i-b1),2)/(2.0*(Math.pow(c1,2)))) + rand.nextInt((int)a1)/10.0;
		}
		return example;
		
	}
	
	public double volume_rotated_bell(){
		
		double volume = 0.0;
		
		volume = 2.0 * Math.PI * this.A *this.sigma * this.sigma;
		
		return volume;
		
	}
	
	public static void main(String args[]){
		gaussian_fitting test=new gaussian_fitting();
		test.setData(test.example_data(100.0, 0.0, 5.0, 21));
		test.getResult();
		test.showResult();
		
	}

}
