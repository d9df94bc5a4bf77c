/*
 * Finds the eigenvalues and eigenvectors of an n by n Hermitian matrix by expanding it into a 2n
 * by 2n real symmetric matrix, which Eigen_jacobi solves. init must come before calculate, which
 * sorts the solver's results and folds them back into d and v. display prints the input, the
 * expansion or d.
 */
package xzli.project.saed;

public class Eigen_hermitian {
	
	int n; 
	Complex h[][];
	double a[][];
	/**
	 * Owns the real solver; its d and v hold the 2n raw results.
	 */
	Eigen_jacobi jacobi=new Eigen_jacobi();
	double d[];
	Complex v[][];
	
	public void init(Complex[][] h0, int n0){
	    h=h0; 
	    n=n0;	    
	    a=new double[2*n][2*n];  // real symmetric expansion of the n*n hermitian matrix
	    d=new double[n];// eigen values
	    v=new Complex[n][n]; // eigen vectors of hermitian matrix
	    convert();          
	    jacobi.init(a, 2*n);
	}
	// builds the real symmetric matrix [[Re, Im], [-Im, Re]]
	private void convert(){
		// For n=3 and h[0][1]=1+i this sets a[0][1]=1, a[0][4]=1, a[3][1]=-1 and a[3][4]=1.
		for (int i=0; i<n; i++){
			  for (int j=0; j<n; j++){
				  a[i][j]=h[i][j].re;
				  a[n+i][j]=-h[i][j].im;
				  a[i][n+j]=h[i][j].im;
				  a[n+i][n+j]=h[i][j].re;  
			  }
		 }
	}
	public void calculate(int nrot){	    
	   jacobi.calculate(nrot);
	   jacobi.eigsrt(jacobi.d, jacobi.v, 2*n);	// each eigenvalue stands twice: sorted, the pairs are adjacent
	   set_eigen_values();
	   set_eigen_vectors();
	}
	private void set_eigen_values(){
		for (int i=0; i<n; i++){
			// Taking every second sorted value keeps one of each pair; for n=3 these are indices
			// 0, 2 and 4.
			d[i]=jacobi.d[i*2];
		}
	}
	private void set_eigen_vectors(){
		 for (int i=0; i<n; i++){
			  for (int j=0; j<n; j++){
				  // Uses column 2j of the expanded eigenvectors: its top half gives the real part
				  // and its bottom half, negated, the imaginary part.
				  v[i][j]=new Complex(jacobi.v[i][j*2], -jacobi.v[n+i][j*2]); //(i,j)=(i,j)-(n+i,j)i
			  }
		 }
	}
	public void display(int m){
		if (m==1){
			System.out.println("Hermitian matrix");
			for (int i=0; i<n; i++){
				for (int j=0; j<n; j++){
					// Writes the sign explicitly so a negative imaginary part prints as a-bi
					// rather than a+-bi.
					if (h[i][j].im>=0)
			        System.out.print("["+i+"]["+j+"]= "+h[i][j].re+"+"+h[i][j].im+"i ");
					else 
			        System.out.print("["+i+"]["+j+"]= "+h[i][j].re+"-"+Math.abs(h[i][j].im)+"i ");			
				}
			System.out.println(	);
			}
		}
		if (m==2){
			System.out.println("Expanded real symmetric matrix");
			for (int i=0; i<2*n; i++){
				for (int j=0; j<2*n; j++){
			        System.out.print("["+i+"]["+j+"]= "+a[i][j]+" ");				
				}
			System.out.println(	);
			}
		}
			if (m==3){
				System.out.println("Eigen values of Hermitian matrix");
				for (int i=0; i<n; i++){
						System.out.println("d["+i+"]= "+d[i]+" ");
			}
		}
	}

	/**
	 * Builds a 3 by 3 Hermitian example, prints it and its expansion, then runs the Jacobi solver
	 * directly and prints its output.
	 */
	public static void main(String[] args) {
	   Eigen_hermitian e=new Eigen_hermitian();
	   Complex[][] h=new Complex[3][3];
	   h[0][0]=new Complex(2,0); h[0][1]=new Complex(1,1); h[0][2]=new Complex(2,-1);
	   h[1][0]=new Complex(1,-1);h[1][1]=new Complex(1,0); h[1][2]=new Complex(0,1);
	   h[2][0]=new Complex(2,1); h[2][1]=new Complex(0,-1); h[2][2]=new Complex(1,0);
	   e.init(h,3);
	   e.display(1);
	   e.display(2);
	   e.jacobi.calculate(50);
	   e.jacobi.display(1);
	   e.display(3);
	}   
}
