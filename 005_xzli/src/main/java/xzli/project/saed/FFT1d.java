/*
 * Computes an in-place radix-2 discrete Fourier transform on separate real and imaginary arrays,
 * with a Complex[] overload that copies into such arrays and writes the results back. Input is
 * first permuted into bit-reversed order, then log2(n) butterfly stages combine pairs using
 * twiddle factors built by recurrence. direction 1 uses exp(+iπj/le) and divides by n, while -1
 * uses the negative sign and no scaling, so run(1) followed by run(-1) restores the data. A length
 * that is not a power of two is reported and left unchanged with a false result.
 */
package xzli.project.saed;

// Radix-2 FFT for data whose length is a power of two
//
public class FFT1d
{	
	
	public static boolean run(int direction, Complex[] source)
	{

		double[] re = new double[source.length];
		double[] im = new double[source.length];
			
		for(int i=0 ; i<source.length ; i++){
			re[i] = source[i].re;
			im[i] = source[i].im;
		}

		boolean fftDone = run(direction, re, im);
		
		for(int i=0 ; i<source.length ; i++){
			// Every element is replaced by a new Complex, even when the length was rejected.
			source[i] = new Complex(re[i], im[i]);
		}
		
		return fftDone;
	}
	
	public static boolean run(int direction, double[] re, double[] im)
	{	
		int powerN = powerOfTwo(re.length);						// 2^n length	
		if(isPowerOfTwo(re.length, powerN) == false){
			System.out.println("Warning: "+re.length+" is not a number of power of 2");
			return false;
		}
		
		  int n, powerOfTwo, mh, ist, j, le, i, l, k;
		  double[] ur = new double[1];
		  double[] ui = new double[1];
		  double[] sr = new double[1];
		  double[] si = new double[1];
		  double tr,ti;																
		                                            						
		  n = 1;				                                   
		  for(i=0 ; i<powerN ; i++) n = 2*n;                       
		  mh = n>>1;                                		
		  
		  j = 0;                                            
		  
		  // bit-reversal reordering
		  for(i=0 ; i<n-1 ; i++){                         

		    if(i<j){
		      tr = re[j];  ti = im[j];
		      re[j] = re[i];  im[j] = im[i];
		      re[i] = tr;     im[i] = ti;
		    }

		    k = mh;
		    
		    // Adds one to j in reversed bit order by clearing the leading ones and then setting
		    // the next bit. Example n=8, j=6 (110): clear 4 and 2, then set 1, giving 1, the
		    // reverse of i=4.
		    while(k<=j){   
		    	j = j - k;
		    	k = k>>1;
		    }
		    	
		    j = j + k;
		    
		  }
		                           
		  // (sr, si) is the per-step twiddle multiplier. It starts at -1 for the first stage,
		  // where only j=0 runs.
		  sr[0] = -1.0;
		  si[0] = 0.0;
		  powerOfTwo = 1;
		  
		  for(l=0 ; l<powerN ; l++){  
		    
			le = powerOfTwo;
		    powerOfTwo = le<<1;
		    ur[0] = 1.0;
		    ui[0] = 0.0;
		    
		    // Each butterfly pairs i with i+le using w = ur + i·ui, and w advances by (sr, si)
		    // after each j.
		    for(j=0 ; j<le ; j++){
		      for(i=j ; i<n ; i= i+powerOfTwo){
		        ist = i + le;
		        tr = ur[0]*re[ist] - ui[0]*im[ist];
		        ti = ui[0]*re[ist] + ur[0]*im[ist];
		        re[ist] = re[i] - tr; im[ist] = im[i] - ti;
		        re[i] = re[i] + tr; im[i] = im[i] + ti;
		      }
		      tr = ur[0];
		      ur[0] = tr*sr[0] - ui[0]*si[0];
		      ui[0] = tr*si[0] + ui[0]*sr[0];
		    }

		    // Half-angle formulas halve the step angle for the next stage. Starting from -1 they
		    // give (0, ±1), a quarter turn, with the sign of si set by direction.
		    si[0] = Math.sqrt((1.0 - sr[0])/2.0);
		    if(direction == -1) si[0] = - si[0];
		    sr[0] = Math.sqrt((1.0 + sr[0])/2.0);
		    
		  }                                                

		  if(direction == 1){
			  for(i=0 ; i<n ; i++){                  
				  re[i] = re[i] / n;  
				  im[i] = im[i] / n;
			  }
		  } 
		  
		  return true;
	}
	
	
	//---------------------------------------------
	private static int powerOfTwo(int N)
	{
		int two = 2;
		int powerOfTwo = 0;
		int dummy = 1;
		
		while(dummy < N){
			dummy = dummy*two;
			powerOfTwo++;
		}
		return powerOfTwo;
	}
	
	/**
	 * True only when N equals 2^p exactly, so 100 against 128 fails and 0 against 1 fails.
	 */
	private static boolean isPowerOfTwo(int N, int powerOfTwo)
	{
		if(N != Math.pow(2.0, powerOfTwo)) return false;
		return true;
	}
	
	public static void main(String[] args)
	{
		// Fixed at 2, so only the Complex[] round trip runs.
		int option = 2;
		
		if(option == 1){
			long before = System.currentTimeMillis();	
			int N = 256;
			double[] re = new double[N];
			double[] im = new double[N];
			
			// square shape //
			for(int i=0 ; i<100 ; i++){
				re[i] = 1.0;
			}
			for(int i=100 ; i<200 ; i++){
				re[i] = 5.0;
			}
			for(int i=200 ; i<256 ; i++){
				re[i] = 8.0;
			}
			for(int i=0 ; i<100 ; i++){
				im[i] = 2.0;
			}
			for(int i=100 ; i<200 ; i++){
				im[i] = 3.0;
			}
			for(int i=200 ; i<256 ; i++){
				im[i] = 6.0;
			}
			
			run(1, re, im);
			run(-1, re, im);
			
			long after = System.currentTimeMillis();
			
			for(int i=0 ; i<N ; i++){
				System.out.println(i+". "+re[i]+", "+im[i]);
			}
			System.out.println("run time ="+(after-before));
		}
		
		if(option == 2){
			long before = System.currentTimeMillis();	
			int N = 256;
			Complex[] source = new Complex[N];
			
			// square shape //
			for(int i=0 ; i<100 ; i++){
				source[i] = new Complex(1.0, 2.0);
			}
			for(int i=100 ; i<200 ; i++){
				source[i] = new Complex(5.0, 3.0);
			}
			for(int i=200 ; i<256 ; i++){
				source[i] = new Complex(8.0, 6.0);
			}
			
			run(1, source);
			run(-1, source);
			
			long after = System.currentTimeMillis();
			
			for(int i=0 ; i<N ; i++){
				System.out.println(i+". ("+source[i].re+","+source[i].im+")");
			}
			System.out.println("run time ="+(after-before));
		}
	}
}
