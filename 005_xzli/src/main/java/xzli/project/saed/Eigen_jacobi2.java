/*
 * Holds the same matrix, eigenvalue and eigenvector fields as Eigen_jacobi, with the same sorting
 * and printing code. init records n, keeps the caller's array by reference and allocates d and v,
 * which start filled with zeros. main passes a 4x4 matrix, calls calculate and prints d and v with
 * display.
 */
package xzli.project.saed;

import java.text.DecimalFormat;

public class Eigen_jacobi2{

	double[][] a;  // matrix a - will be altered to d
	double[] d; // eigen values
	double[][] v;  // matrix of eigen vectors arranged according to d
	int n;  // matrix size
    int nrot;
	 
	 /**
	  * n1 sets the loop bounds used by display and must not exceed the size of a1.
	  */
	 public void init(double[][] a1, int n1){
	      n=n1;
	      a=a1;
	      d=new double[n];
	      v=new double[n][n]; 
	 }
	 public int calculate(int tt){
     return 1; 
	 }   
/********************************************************************************/		 
	 public void eigsrt( double[] d, double[][] v, int n ){
	/* purpose: sorts eigenvalues and eigenvectors from largest to smallest */
     int i, j, k;
     double p;

	// Sorts d from largest to smallest by selection and swaps columns i and k of v with each move;
	// passing null for v sorts only d.
	for ( i = 0; i < n - 1; i++ ){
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
	 public void display(int m){
		 
	 	  
		 // At most five decimals are shown; m of 1, 2 or 3 prints d, the columns of v or a, and
		 // other values print only the line below.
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
	    // This line prints on every call, whatever m is.
	    System.out.println("Double.MIN_VALUE = "+Double.MIN_VALUE);
		 
		 
	 }
/********************************************************************************/
	 public static void main(String[] args){	 
		  Eigen_jacobi2 e=new Eigen_jacobi2();	 
	 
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
          System.out.println("actually calculate cycle: "+e.nrot);
	 }  /*** main() end **************************************************************/
};
