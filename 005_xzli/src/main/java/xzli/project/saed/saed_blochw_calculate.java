/*
 * Computes dynamical (Bloch-wave) amplitudes for a list of reflections. initialize stores the
 * crystal structure and scattering factors and builds a kinematic calculator. calculate then
 * builds a structure matrix from that list, which is real symmetric for a centrosymmetric crystal
 * and Hermitian otherwise. It diagonalises the matrix and propagates the eigenstates to thickness
 * t, storing a complex amplitude on each reflection. initialize must run before calculate, because
 * the matrix builders rely on the kinematic calculator and the structure's volume.
 */
package xzli.project.saed;

import java.text.DecimalFormat;
import java.util.ArrayList;

import xzli.project.CrystalStructure;
import xzli.project.ElectronASF;
import xzli.project.hklData;
import xzli.project.saed_kine_calculate;

public class saed_blochw_calculate
{
	saed_kine_calculate 
		kine;
	
	protected CrystalStructure
        cs;
	protected ElectronASF
        asf;
	
	/**
	 * K is set to 1/k by calculate; Kx and Ky are the negated xy components, added to each
	 * reflection's xt and yt on the matrix diagonal.
	 */
	double
	    K, Kx, Ky;
	Eigen_jacobi
		jacobi = new Eigen_jacobi();
	Eigen_hermitian
		hermitian = new Eigen_hermitian();
	
	/**
	 * Iteration cap passed to both eigen solvers.
	 */
	int
	    cycle = 10000000;
	/**
	 * Shared by both branches, so once either solver has run, neither runs again for this object.
	 */
	boolean
	    eigen_bool = true;
	
	public void initialize( CrystalStructure temp_cs, ElectronASF temp_asf )
	{
		cs = temp_cs;
		asf = temp_asf;
		
		kine = new saed_kine_calculate();
		kine.initialize(cs, asf);
	}
	
	
	public void calculate( ArrayList<saed_reflection> Mat_list, 
			double uvw, double k, double[] xy, double t )
	{
		// E.g. k = 0.0025 gives K = 400.
		K = 1/k;          // /nm
		Kx = -xy[0];
		Ky = -xy[1];
		
		if( cs.isCenterSymmetry() )
		{
			double[][]
			     U = set_realsymm_Matrix( Mat_list, uvw );
			
			// the eigen decomposition is computed only on the first call and reused afterwards
			if(eigen_bool)
			{
				jacobi.init(U, Mat_list.size());
				jacobi.calculate(cycle);
				eigen_bool = false;
			}
			
			CenterSymmetric( Mat_list, jacobi.d, jacobi.v, t );
		}
		else
		{
			Complex[][]
		         U = set_hermitian_Matrix(Mat_list, uvw);
			
			if( eigen_bool )
			{
				hermitian.init(U, Mat_list.size());
				hermitian.calculate(cycle);
				eigen_bool = false;
			}
			
			NonCenterSymmetric( Mat_list, hermitian.d, hermitian.v, t );
		}
	}
	
	
	
	private void CenterSymmetric( ArrayList<saed_reflection> Mat_list, 
			  double[] d, double[][] v, double t)
	{
		double[]
		    z = new double[Mat_list.size()];
		int 
		    index = -1;
		
		
		
		for ( int i = 0; i < Mat_list.size(); i++ )
		{
			// z[j] = d[j] + K is the rate whose phase 2π·z·t is taken at thickness t.
			z[i] = d[i] + K;
		}
	    
		for( int i = 0; i < Mat_list.size(); i++ ) 
		{
			// The reflection with g == 0 is the incident beam; its row index picks the eigenvector
			// components that weight each eigenstate.
			if ( Mat_list.get(i).g == 0 )
			{ 
				index = i;
				break;
			}
			
		}
		if( index == -1 ) 
			System.out.println("error: the incident beam can't be found in  list");
		
		
		for( int i = 0; i < Mat_list.size(); i++ )
		{
			double
			    real = 0.0, 
			    imag = 0.0;
			  
			// The amplitude of reflection i is the sum over eigenstates j of
			// v[i][j]·v[index][j]·exp(2πi·z[j]·t), split into cosine and sine parts; e.g. one
			// eigenstate with both components 1 and z·t = 0.25 gives 0 + 1i.
			for ( int j = 0; j < Mat_list.size(); j++ ) 
			{
				real = real + v[i][j] * Math.cos(2 * Math.PI * z[j] * t)   * v[index][j];
				imag = imag + v[i][j] * Math.sin(2 * Math.PI * z[j] * t )  * v[index][j];
			}
			
			Complex
			    E = new Complex(real, imag);	
			
			Mat_list.get(i).set_inten_bw(E);
		}
	}
	
	
	  private void NonCenterSymmetric( ArrayList<saed_reflection> Mat_list, 
			  double[] d, Complex[][] matrix, double t)
	  {
		  double[]
			  z = new double[Mat_list.size()];
		  int
		      index = -1;
		  
		  for( int i = 0; i < Mat_list.size(); i++ )
		  {
			  z[i] = d[i] + K;
		  }
		  
		  
		  for( int i = 0; i < Mat_list.size(); i++ ) 
		  {
			  if( Mat_list.get(i).g == 0 )
			  { 
				  index = i;
				  break;
			  }
		  }
		  if( index == -1 ) 
			  System.out.println("error: the incident beam can't be found in  list");
		  
		  for( int i = 0; i < Mat_list.size(); i++ )
		  {
			  Complex
			      product = new Complex(0,0);
			  
			  for ( int j = 0; j < Mat_list.size(); j++ ) 
			  {
				  Complex
				      temp1 = new Complex(Math.cos(2 * Math.PI * z[j] * t), 
	  					Math.sin(2 * Math.PI * z[j] * t ));	
				  Complex
				      temp2 = matrix[i][j].multiply(matrix[index][j].conj().multiply(temp1));
				  product.sum(temp2);
			  }
			  
			  Mat_list.get(i).set_inten_bw(product);
		  }
	  }
	  
	  
	  public double[][] set_realsymm_Matrix( ArrayList<saed_reflection> Mat_list, double uvw )
	  {
		  int length = Mat_list.size();

		  double[][] matrix = new double[length][length];	
		  for( int i = 0; i < length ; i++)       //  row
		  {	
			  saed_reflection gi = Mat_list.get(i);
			  for ( int j = 0; j < length; j++ )  //  column
			  {
				  saed_reflection gj = Mat_list.get(j);
				  
				  if ( i == j ) 
				  {
					  // Diagonal term -((Kx+xt)² + (Ky+yt)²)/(2K); e.g. Kx+xt = 3, Ky+yt = 4 and K
					  // = 400 give -25/800 = -0.03125.
					  matrix[i][j] = -( Math.pow(Kx+gi.xt, 2) + Math.pow(Ky+gi.yt, 2) )/(2*K) ;
				  }
				  else
				  {
					  // Off-diagonal entries use the difference reflection g_i - g_j, e.g. (2,0,0)
					  // and (1,1,0) give (1,-1,0); the phase is in degrees and only
					  // amplitude·cos(phase) is kept, scaled by 1/(2π·volume·K).
					  int
					      h2 = gi.h - gj.h,
					      k2 = gi.k - gj.k,
					      l2 = gi.l - gj.l;
					  
					  hklData 
					    hklDatacal = kine.calculatehklData (h2,k2,l2,uvw,  1);

                      matrix[i][j] = hklDatacal.amplitude*Math.cos(Math.toRadians(hklDatacal.phase))/(Math.PI*cs.volume*2*K);
				  }
				  
			  }
		  }
		  //  end compute matrix
		  
		  return matrix;
	  }

	  
	  public Complex[][] set_hermitian_Matrix( ArrayList<saed_reflection> Mat_list, double uvw )
	  {
		  int
		      length = Mat_list.size();
		  
		  Complex[][]
		         matrix = new Complex[length][length];
		  for( int i = 0; i < length ; i++)       //  row
		  {	
			  for ( int j = 0; j < length; j++ )  //  column
			  {
				  saed_reflection gi = Mat_list.get(i);
				  saed_reflection gj = Mat_list.get(j);
				  
				  if ( i != j ) 
				  {
					  int
					      h2 = gi.h - gj.h,
					      k2 = gi.k - gj.k,
					      l2 = gi.l - gj.l;
					  
					  hklData 
					      hklData = kine.calculatehklData(h2,k2,l2,uvw, 1);
					  
					  // Same scaling as the real matrix, with amplitude·sin(phase) kept as the
					  // imaginary part; diagonal entries stay purely real.
					  matrix[i][j] = new Complex(hklData.amplitude*Math.cos(Math.toRadians(hklData.phase)) / (Math.PI*cs.volume*2*K),
					            hklData.amplitude*Math.sin(Math.toRadians(hklData.phase)) / (Math.PI*cs.volume*2*K) );
				  }
				  else
				  {
					  matrix[i][j] =  new Complex(- ( Math.pow(Kx+gi.xt, 2) + Math.pow(Ky+gi.yt, 2) )/(2*K), 0);
				  }
			  }
		  }
		  
		  return matrix;
	  }

	  
	  
	 

	 /**
	  * Prints the entries with at most four decimal places, framed by a header and dashed lines.
	  */
	 public void display_matrix( double[][] matrix )
	 {
		 
		// format for double value
		
		DecimalFormat myFormatter = new DecimalFormat("#.####");
		System.out.println("real matrix");
		System.out.println("length="+matrix.length);
		System.out.println("------------------------------------------");
		for (int i=0;i<matrix.length;i++){
			for (int j=0;j<matrix.length;j++){
			    System .out.println(myFormatter.format(matrix[i][j]) + " ");
			}
			System.out.println();
		}
		System.out.println("------------------------------------------");
	 }
	 
	 
	 public void display_matrix( Complex[][] matrix )
	 {
		DecimalFormat myFormatter = new DecimalFormat("#.####");
		System.out.println("complex matrix");
		System.out.println("length="+matrix.length);
		System.out.println("------------------------------------------");
		for (int i=0;i<matrix.length;i++){
			for (int j=0;j<matrix.length;j++){
				// Each entry is shown as re+(i)im, e.g. 0.5+(i)-0.25.
				System.out.print(myFormatter.format(matrix[i][j].re) +"+(i)" + 
				            myFormatter.format(matrix[i][j].im) + " ");
			}
			System.out.println();
		}
		System.out.println("------------------------------------------");
	 }
	 
	 
	
	/**
	 * Only constructs an instance; no calculation runs without initialize and calculate.
	 */
	public static void main(String[] args) 
	{
		new saed_blochw_calculate();
	}

}
