/*
 * Diagonalizes a real symmetric matrix by repeated Jacobi rotations, leaving eigenvalues in d and
 * the matching eigenvectors as columns of v. init must run first: it stores a reference to the
 * caller's matrix, sets v to the identity and copies the diagonal into b and d. calculate then
 * sweeps the upper triangle. Each rotation zeroes one element and updates a, d, z and v, and each
 * sweep ends by folding z into b. When the off-diagonal sum vanishes, or the user declines to go
 * past MAXROT rotations, eigsrt sorts d and v in descending order, and display prints the results.
 */
package xzli.project.saed;

import javax.swing.JOptionPane;

// Jacobi method for the eigenvalues and eigenvectors of a real symmetric matrix
//
public class Eigen_jacobi_v1 {
	
	int n;
    /**
     * Shares the caller's array, since init assigns the reference. calculate rewrites only its
     * upper off-diagonal entries, so the diagonal and lower triangle keep their input values.
     */
    double a[][];
    double d[]; // eigen values
    /**
     * Column k is the eigenvector for d[k]; init starts these columns as the identity.
     */
    double v[][]; // eigen vectors
    /**
     * b holds each diagonal value as of the start of the current sweep, and z holds the sum of the
     * changes made to it during that sweep.
     */
    double b[];
    double z[];
    /**
     * Counts rotations since init or since the user last chose to continue, and is compared
     * against MAXROT.
     */
    int nrot;
    
	// applies one Jacobi rotation to the element pair a[i][j], a[k][l]
	private void rotate(double s, double tau, double[][] a, int i, int j, int k, int l) {
		
        double g, h;

        g = a[i][j];
        h = a[k][l];
        a[i][j] = g-s*(h+g*tau);
        a[k][l] = h+s*(g-h*tau);
        
    }
	
	/**
	 * Must be called before calculate. Only the diagonal is read here, and calculate later reads
	 * only the upper triangle of matA.
	 */
	public void init(double[][] matA, int dimension) {
		
		n = dimension;
		a = matA; // a real symmetric square matrix
		d = new double[n];
		v = new double[n][n];
        b = new double[n];
        z = new double[n];
        nrot = 0;
        
       // first initialized
        
        for (int i = 0; i < n; i++) {
        	for (int j = 0; j < n; j++ ) v[i][j] = 0.0;
            v[i][i] = 1.0;
        }
        for (int i = 0; i < n; i++) {
            b[i] = a[i][i];
            d[i] = a[i][i];
            z[i] = 0.0;
        }
		
		
	}
	
    /**
     * Returns 1 once the upper off-diagonal sum is zero, or 0 when the user declines to continue
     * past MAXROT rotations; d and v are sorted first in both cases. Sweeps have no other limit.
     */
    public int calculate(int MAXROT) { //

        int i, j, ip;
        double tresh, theta, tau, t, sm, s, h, g, c;
        int iter;
       
        for (iter=0; ; iter++){
           sm = 0.0;
           for (ip = 0; ip < n-1; ip++)
               for (i = ip+1; i < n; i++)
                   sm = sm+Math.abs(a[ip][i]);
          
           // sm is a sum of absolute values, so this holds only when the upper off-diagonal part
           // has vanished.
           if (Math.abs(sm) <= Double.MIN_VALUE) {
        	   eigsrt(d, v, n);
               return 1;
           }
           // For iter 0 to 3, only elements larger than a fifth of the mean off-diagonal size are
           // rotated. Example: n=4 and sm=8 give tresh=0.1.
           if (iter < 4)
               tresh = 0.2*sm/(n*n);
           else
               tresh = 0.0;
           for (ip = 0; ip < n-1; ip++) {
               for (i = ip+1; i < n; i++) {
                   g = 100.0*Math.abs(a[ip][i]);                  
                   
                   // From iter 5 on, an element that is negligible beside both diagonal values is
                   // zeroed without a rotation.
                   if (iter > 4
                           && g <= Double.MIN_VALUE*Math.abs(d[ip])
                            && Math.abs(g) <= Double.MIN_VALUE*Math.abs(d[i]))
                       a[ip][i] = 0.0;
                   else if (Math.abs(a[ip][i]) > tresh) {
                       h = d[i]-d[ip];
                       // When the element is tiny next to the diagonal gap, t is taken as a/h.
                       // Otherwise t is the smaller root of t²+2θt-1=0, so the angle stays within
                       // 45 degrees. Example: equal diagonals give θ=0, t=1 and c=s=1/√2.
                       if (g <= Double.MIN_VALUE*Math.abs(h))
                           t =(a[ip][i])/h;
                       else {
                           theta = 0.5*h/(a[ip][i]);
                           t = 1.0/(Math.abs(theta)+Math.sqrt(1.0+theta*theta));
                           if (theta < 0.0)
                               t = -t;
                       }
                       c = 1.0/Math.sqrt(1+t*t);
                       s = t*c;
                       tau = s/(1.0+c);
                       // t*a is the shift of the two diagonal values, so d is updated directly and
                       // z records the shift for the end-of-sweep resync; the pivot then becomes
                       // zero.
                       h = t*a[ip][i];
                       z[ip] = z[ip]-h;
                       z[i] = z[i]+h;
                       d[ip] = d[ip]-h;
                       d[i] = d[i]+h;
                       a[ip][i] = 0.0;
                       // The three j ranges keep every access in the upper triangle: j below ip, j
                       // between ip and i, and j past i each need a different index order.
                       for (j=0; j<=ip-1; j++) {
                           rotate(s, tau, a, j, ip, j, i);
                       }
                       for (j=ip+1;j<=i-1; j++) {
                          rotate(s, tau, a, ip, j, j, i);
                       }
                       for (j=i+1; j<n; j++) {
                          rotate(s, tau, a, ip, j, i, j);
                       }
                       // Accumulates the rotation into columns ip and i of v for every row.
                       for (j=0; j<n; j++) {
                          rotate(s, tau, v, j, ip, j, i);
                       }
                       nrot++;
                       if (nrot > MAXROT) {
                    	   System.out.println("nrot=30");
                    	   // A yes answer (0) resets the counter and continues; any other answer
                    	   // sorts the results and returns 0.
                    	   if (warningDialog() == 0) {
                    		   nrot=0;
                    	   } else {
                    			System.out.println("not enough iterations in jacobi method for eigen values/vectors.");
                    			eigsrt(d, v, n);
        	                   return 0;
                    	   }                
                       }
                   }
               }
           }
           // d is rebuilt from b plus the sweep's total change z, and z restarts at zero for the
           // next sweep.
           for (ip=0; ip<n; ip++) {
              b[ip] = b[ip]+z[ip];
              d[ip] = b[ip];
              z[ip] = 0.0;
           }
        }

    }
	
    
	/**
	 * Selection-sorts d into descending order and swaps the matching columns of v, skipping them
	 * when v is null. Ties go to the later index because of >=. Example: d={1,3,2} becomes
	 * {3,1,2}, then {3,2,1}.
	 */
	public void eigsrt(double[] d, double[][] v, int n) {
		
		int i, j, k;
		double max;
        
	for (i = 0; i < n-1; i++) {
            k = i;
            max = d[k];
            for (j = i; j < n; j++) {
               if (d[j] >= max){
                  k = j;
                  max = d[k];
               }
            }
            if (k != i) {
                d[k] = d[i];
                d[i] = max;
                 if(v!=null) {
                    for (j = 0; j < n; j++) {
                       max = v[j][i];
                       v[j][i] = v[j][k];
                       v[j][k] = max;
                    }
                 }
            }
        }
    }
	
	/**
	 * what selects 1 for d, 2 for v and 3 for a; any other value prints nothing.
	 */
	public void display(int what){
	      int i, j;
		   if (what == 1) {
		        System.out.println("Eigen values");
		        for (i=0; i<n; i++) {
		           System.out.println ("d["+i+"] = "+d[i]);
		        }
		     }
		   if (what == 2){
		        System.out.println("Eigen vectors");
		        for (i=0; i<n; i++) {
		           for (j = 0; j < n; j++) {
		              System.out.print("v["+i+"]["+j+"] = "+v[i][j]+" ");
		           }
		           System.out.println();
		        }
		     }
		 if (what ==3){
		     System.out.println("Processed 'real symmetric matrix' ");
		     for (i=0; i<n; i++) {
		           for (j = 0; j < n; j++) {
		              System.out.print("a["+i+"]["+j+"] = "+a[i][j]+" ");
		           }
		           System.out.println();
		        } 	 
		 }
		
	}
	
	/**
	 * Returns 0 (YES_OPTION) to continue, 1 for no, or -1 if the dialog is closed.
	 */
	protected int warningDialog()
    {
     return JOptionPane.showConfirmDialog(null,"The calculation may take a while.\n"
      + "Do you want to contine ... ?","Warning for a large unit-cell",JOptionPane.YES_NO_OPTION);
    }
	
    /**
     * Only the 4x4 matrix a is diagonalized, allowing 30 rotations before the dialog appears.
     */
    public static void main (String args[]) {
           
          Eigen_jacobi_v1 ujh = new Eigen_jacobi_v1();
          double b[][] = new double[4][4];
          b[0][0] = .574; b[0][1] = -.50050; b[0][2] = .10050; b[0][3] = 0;
          b[1][0] = -.50050; b[1][1] = 1.176; b[1][2] = -.556; b[1][3] = .10050;
          b[2][0] = .10050; b[2][1] = -.5756; b[2][2] = 1.176; b[2][3] = -.50050;
          b[3][0] = 0.0; b[3][1] = .10050; b[3][2] = -.50050; b[3][3] = .5745;
          
          double c[][] = new double[3][3];
          c[0][0] = 1.0; c[0][1] = 1.414; c[0][2] = 2.0;
          c[1][0] = 1.414; c[1][1] = 3.0; c[1][2] = 1.414;
          c[2][0] = 2.0; c[2][1] = 1.414; c[2][2] = 1.0;
          
          double a[][] = new double[4][4];
          a[0][0] = 4.0; a[0][1] = -30.0; a[0][2] = 60.0; a[0][3] = -35;
          a[1][0] = -30.0; a[1][1] = 300.0; a[1][2] = -675.0; a[1][3] = 420;
          a[2][0] = 60.0; a[2][1] = -675.0; a[2][2] = 1620.0; a[2][3] = -1050;
          a[3][0] = -35.0; a[3][1] = 420.0; a[3][2] = -1050.0; a[3][3] = 700;
          
          ujh.init(a, 4);
          ujh.calculate(30);
          ujh.display(1);
          ujh.display(2);
          System.out.println("The last cycle: "+ujh.nrot);
         
      }
         
	
}
