/*
 * Collects weighted points and sums a two-dimensional Fourier series over the (h,k) reflections
 * that lie inside a resolution limit. Points are added one at a time through addPx. The transform
 * then reads the reciprocal cell lengths, the angle in degrees and the resolution from the fields
 * and returns one real/imaginary pair for each reflection it keeps. It also stores the index
 * limits it computed in hmax and kmax.
 */
package xzli.project.emipa;

import java.util.ArrayList;

public class hremData {

	double resolution;
	double ra_vec;
	double rb_vec;
	double r_gamma;
	int hmax;
	int kmax;
	
    double a_vec, b_vec, gamma;
    
    ArrayList<hremPx> pxList;
	
	public hremData(){
		pxList = new ArrayList<hremPx>();
	}
	public void addPx(double x, double y, double sc){
		pxList.add(new hremPx(x,y,sc));
	}
	private ArrayList<fftData> doFT(){
		ArrayList<fftData> fdataList = new ArrayList<fftData>();
		// h runs from 0 to hmax-1; with resolution 1.0 and ra_vec 0.25, hmax = 4, so h takes 0..3
		// and the index 4 is not visited.
		hmax = (int)(Math.round(resolution/ra_vec));
	    kmax = (int)(Math.round(resolution/rb_vec));
	    for(int h = 0; h < hmax; h++)
            for(int k = 0; k < kmax; k++){
                double cr = 0.0;
                double ci = 0.0;
               
                // ignores reflections outside of the resolution circle
                double s = Math.sqrt(Math.pow(h*ra_vec, 2.0) + Math.pow(k*rb_vec, 2.0) + 2.0*h*ra_vec*k*rb_vec*
                        Math.cos(Math.toRadians(r_gamma)) );
                if( s > resolution)  continue;
                for(int j = 0; j < pxList.size(); j++){
                	hremPx curr = pxList.get(j);
                    // Each point adds sc·cos(2π(hx+ky)) to the real part and sc·sin to the
                    // imaginary part, so an empty point list still gives a zero-valued spot for
                    // every reflection kept.
                    cr = cr + curr.sc *
                         Math.cos(2*(Math.PI)*( h*curr.x + k*curr.y) );
                    ci = ci + curr.sc *
                         Math.sin(2*(Math.PI)*( h*curr.x + k*curr.y) );
                   
                }

                fftData currentSpot =
                        new fftData(h, k, cr, ci,1);
                fdataList.add(currentSpot);
            }
	 return fdataList;
	}
	
	
}
