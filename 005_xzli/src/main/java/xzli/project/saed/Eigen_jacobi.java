/*
 * Finds the eigenvalues and eigenvectors of a real symmetric matrix by Jacobi rotations. init must
 * run first: it keeps the caller's matrix, sets v to the identity and copies the diagonal into b
 * and d. calculate then sweeps the upper triangle, zeroing large off-diagonal elements with plane
 * rotations that update d and build up the columns of v. The matrix given to init is overwritten
 * in place. A dialog lets the user accept a partial result, and eigsrt, eigchk and display sort,
 * check and print d and v.
 */
package xzli.project.saed;

import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Eigen_jacobi{
/********************************************************************
*	Computes all eigenvalues and eigenvectors of a real symmetric matrix 
*******************************************************************************/
	 
	final int nmax=100;//matrix size upper limit
	 
	final double zero=Double.MIN_VALUE;
	
	int n;  // matrix size
	double[][] a;  // matrix a - will be altered to d
	double[] d; // eigen values
	double[][] v;  // matrix of eigen vectors arranged according to d
	/**
	 * b keeps the diagonal from the start of the sweep and z sums this sweep's shifts h; adding
	 * them once per sweep limits rounding drift in d.
	 */
	double[] b; 
	double[] z;
    int nrot;
    /**
     * With g and h the old values, the new pair is g−s(h+g·tau) and h+s(g−h·tau); since
     * tau=(1−c)/s, these equal c·g−s·h and s·g+c·h.
     */
    private void rotate(double s, double tau, double[][] a, int i, int j, int k, int l){
		 double g = a[i][j];
		 double h = a[k][l];
		 a[i][j] = g-s*(h+g*tau);
		 a[k][l] = h+s*(g-h*tau);
    }
/*****************************************************************************/

    double terminate=1.e-10;
	/**
	 * a1 is kept by reference, so calculate rotates the caller's array in place; n1 must not
	 * exceed its size.
	 */
	public void init(double[][] a1, int n1){
	      n=n1;
	      a=a1;
	 		      for ( int i = 0; i < n; i++ ){
	 		    	for ( int j = 0; j < n; j++ ){
	 		    		if(Math.abs(a[i][j])< Double.MIN_VALUE)a[i][j]=0;
	 		    	  }
	 		    }
	 		      System.out.println("n of the matrix = "+n);
	      d=new double[n];
	      v=new double[n][n]; 
	      b=new double[n];
	      z=new double[n];
	      nrot=0;
	      
	      for (int i=0; i<n; i++){ 
	    	 for (int j=0; j<n; j++) v[i][j]=0;
	         v[i][i]=1;
	      }
	      for (int ip=0; ip<n; ip++){
	          b[ip]=a[ip][ip];
	          d[ip]=b[ip]; 
	          z[ip]=0;
	      }
	}
	/**********************************************************************************/
	public int calculate(int nrot0){
		  double sm, thresh;
		  double g, h, t, theta, tau, c, s;
		  int i, j;
		  double sm_1=Double.MAX_VALUE;
		  i=0;
	      while(true) {       /* HERE WE CONSTRUCT BIG LOOP  */ 
			    sm=0.;
		    	for ( int ip = 0; ip < n-1; ip++ ){
		    		for ( int iq = ip+1; iq < n; iq++ ){
		    			sm+=Math.abs(a[ip][iq]);
		    		  }
		    	}
		    	// stop when converged or when the off-diagonal sum no longer decreases
		    	if(Math.abs(sm)<=Double.MIN_VALUE || Math.abs(sm)>=sm_1){ 
		    	System.out.println("i = "+i+", sm = "+sm);
				return 1;
		    	}
		    	sm_1=Math.abs(sm);
		    	if (i < 3)       // first 3 sweeps need different threshold
		    		thresh = 0.2*sm/(n*n);  
		    	else
		    		thresh = 0.0;
		        // Example: for n=4 and sm=8, thresh is 0.2·8/16 = 0.1, so early sweeps rotate only
		        // elements above 0.1.
		        for ( int ip = 0; ip < n - 1; ip++ ){
		    		for ( int iq = ip+1; iq < n; iq++ ){
		    			g=100.0*Math.abs(a[ip][iq]);
		    			if ((i > 3) && (g <= Double.MIN_VALUE)){
		    				a[ip][iq]=0;
		    			}
		    			else if (Math.abs(a[ip][iq]) > thresh ){ 
			    			double gap=d[iq]-d[ip];
			    			if(g <= Double.MIN_VALUE) {
			    			    	t=a[ip][iq]/gap;
			    			}else{
			    				// theta=(d[q]−d[p])/(2a[p][q]), and t is the smaller root of
			    				// t²+2θt−1=0, with theta's sign. For example, d[p]=d[q] gives
			    				// theta=0 and t=1, so c=s=1/√2, a 45° rotation.
			    				theta = 0.5*(d[iq]-d[ip])/a[ip][iq];
				    			t = 1.0 / (Math.abs(theta)+Math.sqrt(1.0+theta*theta));
				    			if (theta < 0.0) t = -t; 
			    			}
		    			
		    			c = 1.0/Math.sqrt( 1+t*t);
		    			s = t*c;
		    			tau = s/(1.0+c); 
		    			// The rotation moves h=t·a[p][q] between the diagonal entries: d[p] falls
		    			// by h, d[q] rises by h, and the element becomes zero.
		    			h = t*a[ip][iq];
		    			z[ip] = z[ip]-h;
		    			z[iq] = z[iq]+h;
		    			d[ip] = d[ip]-h; 
		    			d[iq] = d[iq]+h;
		    			a[ip][iq] = 0.0;
		    		/* case of rotations 0 <= j < p */
		    			for (j = 0; j < ip; j++ ){
		    				rotate( s, tau, a, j, ip, j, iq ); 
		    			} 
		    		/* case of rotations p < j < q */
		    			for (j = ip+1; j < iq; j++ ) {
		    				rotate( s, tau, a, ip, j, j, iq );	 
		    			}
		    		/* case of rotations q < j < n */
		    			for (j = iq+1; j < n; j++ ) {
		    				rotate( s, tau, a, ip, j, iq, j );
		    			}
		    			// Applying the rotation to v mixes its columns p and q, so each column
		    			// stays the eigenvector for the matching d.
		    			for (j = 0; j < n; j++ ) {
		    				rotate( s, tau, v, j, ip, j, iq);
		    			} 
		    			nrot++;
		    			// The prompt shows only after nrot passes nrot0 while sm, taken at the
		    			// start of the sweep, is below terminate. Any answer but Continue (0)
		    			// stops the run, including a closed dialog, which showOptionDialog reports
		    			// as -1.
		    			if(nrot>nrot0 && sm<terminate){ 
		    				 if(terminationDialog(i,sm)!=0){
				    			System.out.println("The iterations on the calculation are terminated.");
				    			return 0;
		    				 }
		    				 nrot=0;
		    				 terminate=terminate*1.E-10;
		    			}
		    			}
		    		}
		    	   }
		    	for ( int ip = 0; ip < n; ip++ ){
		    		  b[ip] = b[ip] + z[ip];
		    		  d[ip] = b[ip];
		    		  z[ip] = 0.0;
		    	}
		         i++;
			   }// while loop
	  }   // end of calculate
/********************************************************************************/		 
	 public void eigsrt( double[] d, double[][] v, int n ){
	/* purpose: sorts eigenvalues and eigenvectors from largest to smallest */
     int i;
     int j;
     int k;
     double p;

	// Selection sort into descending order, with >= picking the last of equal values. Matching
	// columns of v are swapped, and v may be null. Example: d={1,3,2} becomes {3,1,2}, then
	// {3,2,1}.
	for ( i = 0; i < n - 1; i++ )	{
		k = i;
		p = d[k];
		for ( j = i; j < n; j++ ){
			if ( d[j] >= p ){
				k = j;
				p = d[k];
			}
		}
		if ( k != i ){
			d[k] = d[i];
			d[i] = p;
	       if ( v != null ){
			 for ( j = 0; j < n; j++ ){
				p = v[j][i];
				v[j][i] = v[j][k];
				v[j][k] = p;
			  }
	        }
		}
	}
	 }

/********************************************************************************/
	 public void eigchk(){

     			// Prints each eigenvalue with the norm of its column in v; rotations are
     			// orthogonal, so each norm should be near 1.
     			double d1, sum;
     			d1 = 0.0;
     			for ( int i = 0; i < n; i++ ){
     				System.out.print("d["+i+"] = "+d[i]+"\t");
     				sum = 0.0;
					for ( int l = 0; l < n; l++ ){
						sum+=v[l][i]*v[l][i];
					}
     				System.out.println("amp = "+Math.sqrt(sum) );
     			}
	 }
/********************************************************************************/	 
	 public void display(int m){
		 
		 // m of 1, 2 or 3 prints d, the columns of v, or a, with at most five decimals; other
		 // values print nothing.
		 DecimalFormat df = new DecimalFormat("#.#####");
		 if (m==1){
			  System.out.println("Eigen values");
	        for (int k=0; k<n; k++) System.out.println("d["+k+"] = "+df.format(d[k]));
		 }
		 if (m==2){
			  System.out.println("Eigen vectors j");
			  System.out.println("-------------------");
			   for (int k=0; k<n; k++){ 
			   for (int i=0; i<n; i++) System.out.println("v["+i+"]["+k+"] = "+df.format(v[i][k])+"\t");
			   System.out.println("-------------------");
			   }
		 }
		 if (m==3){
			    System.out.println("Processed 'real symmetric matrix' ");
			    for (int i=0; i<n; i++) {
			     for (int j=0; j<n; j++) System.out.print("a["+i+"]["+j+"] = "+df.format(a[i][j])+"\t");
			    System.out.println();}
		}
	 }
/********************************************************************************/
	 // returns 0 for [Continue], 1 for [Accept]
	 protected int terminationDialog(int n, double tt){
		// Here n is the sweep count, not the matrix size; a new frame carries the icon on each
		// call.
		JFrame frame_cycles=new JFrame();
		frame_cycles.setIconImage((new ImageIcon(Eigen_jacobi.class.getResource("saed.png"))).getImage());		
		Object[] options={"Continue","Accept"};
		return  JOptionPane.showOptionDialog(frame_cycles,
				"Current cycles = "+n +"\t Termination = "+tt
				+"\n"
				+"When Termination <= 1.0E-10, the result is usually acceptable.\n"
				+"More cycles will further reduce the termination value.\n"
		        + "[Continue] on calculation or [Accept] the current result",
		        "Let me decide ...",
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				new ImageIcon(Eigen_jacobi.class.getResource("cpu.png")),				
				options,options[0]);
		}	
/********************************************************************************/
	 public static void main(String[] args){	 
		  Eigen_jacobi e=new Eigen_jacobi();	 
	 
		  double a[][]={{0.574, -0.5005, 0.1005, 0.0},
               {-0.5005, 1.176, -0.556, 0.1005},
               {0.1005, -0.5756, 1.176, -0.5005},
               {0.0, 0.1005, -0.5005, 0.5745}};
		  double b[][]={{1.0, 1.414, 2.0}, 
                        {1.414, 3.0, 1.414},
                        {2.0, 1.414, 1.0}}; 

		  double c[][]={{4.0, -30.0, 60.0, -35.0},
                        {-30.0, 300.0, -675.0, 420.0},
                        {60.0, -675.0, 1620.0, -1050.0},
                        {-35.0, 420.0, -1050.0, 700.0}}; 
		  e.init(c,4);// c[4,4]
	      e.calculate(30);
	      e.display(1); // eigen values
	      e.display(2);  // eigen vectors
          e.eigchk();   
          System.out.println("The last cycle: "+e.nrot);
	 }  /*** main() end **************************************************************/
};
