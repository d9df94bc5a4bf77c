/*
 * Applies the 1D transform along each dimension of a Complex grid indexed [x][y]. It transforms
 * along x for each y, then along y for each x, writing into a new array so the source is left
 * unchanged. Both sizes must be powers of two, otherwise null is returned. The helpers derive a
 * 255-based scale from the largest amp() value and write scaled values to a text file.
 */
package xzli.project.saed;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;

// 2D FFT class using the 1D FFT class
//
public class FFT2d
{	
	
	public static Complex[][] run(int direction, Complex[][] source)
	{	
		int width = source.length;								// x size
		// source must be non-empty and rectangular, since every column is taken to have
		// source[0]'s length.
		int height = source[0].length;							// y size
		Complex[][] dest = new Complex[width][height];					//
		
		for(int y=0 ; y<height ; y++){
			for(int x=0 ; x<width ; x++){
				dest[x][y] = new Complex(0.0, 0.0);
			}
		}
		
		
		int powerNumberW = powerOfTwo(width);					// 2^n length	
		int powerNumberH = powerOfTwo(height);					// 2^n length	
		if(!isPowerOfTwo(width, powerNumberW) || !isPowerOfTwo(height, powerNumberH)){
			System.out.println("Warning: "+width+" or "+height+" is not a number of power of 2");
			return null;
		}
		
		double[] re = new double[width];
		double[] im = new double[width];
		
		for(int y=0 ; y<height ; y++){
			
			for(int x=0 ; x<width ; x++){				
				re[x] = source[x][y].re;
				im[x] = source[x][y].im;
			}
			
			// The return value needs no check because both sizes already passed the power-of-two
			// test.
			FFT1d.run(direction, re, im);
			
			for(int x=0 ; x<width ; x++){					
				dest[x][y].re = re[x];
				dest[x][y].im = im[x];
			}
		}
		
		// The column pass reads from dest, which now holds the results of the row pass.
		re = new double[height];
		im = new double[height];
		
		for(int x=0 ; x<width ; x++){
			
			for(int y=0 ; y<height ; y++){				
				re[y] = dest[x][y].re;
				im[y] = dest[x][y].im;
			}
			
			FFT1d.run(direction, re, im);
			
			for(int y=0 ; y<height ; y++){					
				dest[x][y].re = re[y];
				dest[x][y].im = im[y];
			}
		}
		
		return dest;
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
	
	private static boolean isPowerOfTwo(int N, int powerOfTwo)
	{
		if(N != Math.pow(2.0, powerOfTwo)) return false;
		return true;
	}
	
	/**
	 * Writes one line per x with the y values separated by spaces. Each value is amp() times scale
	 * in '##.#' format, so 12.34 prints as 12.3. An IOException is printed and not rethrown.
	 */
	public static void saveAsData(String filePath, Complex[][] source, double scale) {
		
		int width = source.length; 
		int height = source[0].length;
		// write the scaled amplitude of each element, one line per first index
		DecimalFormat df=new DecimalFormat("##.#");
		try {        
			FileWriter fw = new FileWriter(filePath);
	   		PrintWriter pw = new PrintWriter(fw);
	   		for(int x=0 ; x<width ; x++){
				for(int y=0 ; y<height ; y++){
			   		pw.print(" " +df.format(source[x][y].amp()*scale));
				}
				pw.println();
			} 	
			pw.close();
		} catch (IOException e) { e.printStackTrace(); }
	}
	
	/**
	 * Returns 255 over the largest amp(). For a grid of all zeros this divides by 0.0 and gives
	 * Infinity.
	 */
	public static double getScale(Complex[][] source) {
		
		int width = source.length; 
		int height = source[0].length;
		
		double maxValue = 0.0;
		for(int y=0 ; y<height ; y++){
			for(int x=0 ; x<width ; x++){
				maxValue = Math.max(maxValue, source[x][y].amp());
			}
		}               
        return 255.0/maxValue;
	}
	
	
	public static void main(String[] args)
	{
		long before = System.currentTimeMillis();

		int width = 256;
		int height = 256;
		Complex[][] source = new Complex[width][height];
		
		//initialize
		for(int y=0 ; y<height ; y++){
			for(int x=0 ; x<width ; x++){
				source[x][y] = new Complex(0.0, 0.0);
			}
		}
		
		// square shape //
		for(int x=20 ; x<36 ; x++){
			for(int y=120 ; y<136 ; y++){
				source[x][y].re = 50.0;  //source is put in fft space 
				source[x][y].im = 0.0;
			}
		}
		for(int x=20 ; x<36 ; x++){
			for(int y=220 ; y<236 ; y++){
				source[x][y].re = 50.0; 
				source[x][y].im = 0.0;
			}
		}
				
		run(-1, source);
		run(1, source);
		
		long after = System.currentTimeMillis();
		
		double scale = FFT2d.getScale(source);
		String filePath = "test.txt";
		FFT2d.saveAsData(filePath, source, 1);
		
		System.out.println("run time ="+(after-before));
	}
}
