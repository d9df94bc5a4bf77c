/*
 * Computes a radial average of a square image around the point v0, plus a background curve built
 * only from pixels outside every disk of radius r centred on the lattice v0 + i1*v1 + i2*v2, and
 * plots both. Callers run initData, setParam and prepareProfile in that order, then repaint;
 * paintComponent draws whatever profile and bkg hold at that moment.
 */
package xzli.project.emipa;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class fftBkgdPanel extends JPanel {
	int size=0;
	double v0x = 0.0, v0y = 0.0;
	double v1x = 0.0, v1y = 0.0;
	double v2x = 0.0, v2y = 0.0;
	int r, R;
	int smooth_loop = 10;
	int smooth_step = 5;
	double[][] pixel;
	double[] profile;
	double[] bkg0;
	double[] bkg;

	/**
	 * Keeps the caller's array itself, indexed [x][y] and taken as size by size; bkg starts
	 * zeroed, so painting before prepareProfile shows a flat red line on the baseline.
	 */
	public void initData(int x_size, double[][] pixel){
		this.size = x_size;
		this.pixel = pixel;
		this.bkg = new double[this.size];
	}
	public void setParam(double v0x, double v0y, double v1x, double v1y, double v2x, double v2y, int r, int R){
		this.v0x = v0x;
		this.v0y = v0y;
		this.v1x = v1x;
		this.v1y = v1y;
		this.v2x = v2x;
		this.v2y = v2y;
		this.r = r;
		this.R = R;
		System.out.println("r, R = "+this.r+", "+this.R);
	}
	public void prepareProfile(boolean do_smooth){
		profile = new double[this.size];
		bkg0 = new double[this.size];
		bkg = new double[this.size];
		int[] pixel_count = new int[this.size];
		int[] pixel_count_bkg = new int[this.size];
		for(int i=0; i<this.size; i++){
			profile[i] = 0.0;
			bkg0[i] = 0.0;
			pixel_count[i] = 0;
			pixel_count_bkg[i] = 0;
		}
		for (int i=0; i<this.size; i++)
			for (int j=0; j<this.size; j++){
				double x = i;
				double y = j;
				// Bins are half a pixel wide: with v0 at (0,0), pixel (3,4) is 5 away and falls in
				// bin 10, and bins at or past size are dropped. This local shadows the field R.
				int R = (int) Math.round(distant(x, y, v0x, v0y)*2);
				if(R<this.size){
					pixel_count[R] ++;
					profile[R] += this.pixel[i][j];
					if (!isInDisk(x, y)){
						pixel_count_bkg[R] ++;
						bkg0[R] += this.pixel[i][j];
					}
				}
			}
		for(int i=0; i<this.size; i++){
			profile[i] = profile[i]/pixel_count[i];
			bkg0[i] = bkg0[i]/pixel_count_bkg[i];
		}
		// From here bkg and bkg0 share one array, so the smoothing below changes both.
		bkg = bkg0;
		if(do_smooth){
			for(int i=0; i<smooth_loop; i++)
				smoothFunc(this.size, bkg, smooth_step);
		}
	}
	public void smoothFunc(int n, double[] f, int w){
		double[] fc = new double[n];
		for (int i = 0; i < n; i++)
			fc[i] = f[i];
		// Starts past bin 2*r, the disk radius in bin units, plus the half width; with r=3 and w=5
		// it averages bins 8 to n-4, each from the unsmoothed copy fc.
		for (int i=2*r+(w-1)/2; i < n-(w-1)/2-1; i++){
			double sum = 0.0;
			for (int j=i-(w-1)/2; j <= i+(w-1)/2; j++)
				sum += fc[j];
			f[i] = sum/w;
		}
	}
	private double distant(double x1, double y1, double x2, double y2) {
		return Math.sqrt(Math.pow(x2-x1, 2)+Math.pow(y2-y1, 2));
	}
	// check if a point is inside any disk of relp
	private boolean isInDisk(double x, double y){
		boolean result = false;
		double m0x = distant(0, 0, this.size, this.size)/2;
		// Lattice steps needed to reach half the image diagonal: a 256 square gives about 181, so
		// |v1|=40 gives m1=5.
		int m1 = (int) Math.ceil(m0x/distant(0, 0, v1x, v1y));
		int m2 = (int) Math.ceil(m0x/distant(0, 0, v2x, v2y));
		for (int i1 = -m1; i1 <= m1; i1++){
			for (int i2 = -m2; i2 <= m2; i2++){
				double vx = v0x + i1*v1x + i2*v2x;
				double vy = v0y + i1*v1y + i2*v2y;
				if (distant(x, y, vx, vy) <= r){
					result = true;
					// Ends only the inner loop; result stays true for the remaining outer
					// iterations.
					break;
				}
			}
		}
		return result;
	}
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Draw background
		g2d.setColor(Color.white);
		g2d.fill(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
		// Draw y,x axis
		int y0 = 25;
		int x0 = getHeight()-25;
		int xmax = getWidth();
		g2d.setColor(Color.black);
		g2d.drawLine(0, x0, xmax, x0);
		g2d.drawLine(y0, 25, y0, x0);
		// Draw profile
		g2d.setColor(Color.blue);
		if (profile != null){
			// The cast binds before the doubling, so a value of 3.7 plots 6 pixels above the
			// baseline.
			for (int i=0; i<size-1; i++)
				g2d.drawLine(i+y0, x0-(int)profile[i]*2, i+1+y0, x0-(int)profile[i+1]*2);
		}
		// Draw background
		g2d.setColor(Color.red);
		if (bkg != null){
			for (int i=0; i<size-1; i++)
				g2d.drawLine(i+y0, x0-(int)bkg[i]*2, i+1+y0, x0-(int)bkg[i+1]*2);
		}
		// Draw the r and R radii
		g2d.setColor(Color.green);
		g2d.drawLine(r*2+y0, 25, r*2+y0, x0);
		g2d.drawLine(R*2+y0, 25, R*2+y0, x0);
	}
}
