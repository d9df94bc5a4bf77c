package xzli.project.saed;

import xzli.project.emipa.FFT2B;

// two-dimensional auto correlation using the discretely sampled fast Fourier transform
/* F(u, w) = F*(u, w)*F(u, w)  ----> */

public class autocorrelation {
	public double scale;
	public Complex[][] process(Complex[][] powder, double amag) {
				
		int fftRun=2;
		
		int width=powder.length;
		int height=powder.length;
		// fft amplitude image (powder) in frequency domain
		Complex[][] powderFFTamp = new Complex[width][height];
		
		Complex[][] powderCorR = new Complex[width][height];
		
		Complex[][] image = new Complex[width][height];
			
		//-----------------------------------------------------
		// Calculate the square value of complex after FFT
		//-----------------------------------------------------
		
	  	   for(int y=0 ; y<height ; y++){
	  			for(int x=0 ; x<width ; x++){
	  				powderCorR[x][y]=new Complex(powder[x][y].pow(), 0.0);
	  			 }
	  		   }
	  		   image = FFT2B.run(1, 2, powderCorR);
	  		   scale = FFT2B.getGrayScale(image);
	  		   for(int y=0 ; y<width ; y++){
	  			for(int x=0 ; x<width ; x++){
	  				powderCorR[x][y]=new Complex(image[x][y].pow(), 0.0);
	  			 }
	  		   }
	  		   image = FFT2B.run(-1, 2, powderCorR);
	  		   scale = FFT2B.getGrayScale(image);
		
		return image;
	}
	
}
