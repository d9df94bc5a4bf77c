package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

// radial background of a diffraction pattern: the mean of all pixels (blue) and of the pixels
// outside every reflection disk (red) against the distance from the center v0, in half pixels
public class qsaedBackground extends JFrame {
	private static final long serialVersionUID = 20130505L;
	int size = 0;
	double v0x = 0.0, v0y = 0.0;
	double v1x = 0.0, v1y = 0.0;
	double v2x = 0.0, v2y = 0.0;
	int r, R;
	int smooth_loop = 10;
	int smooth_step = 5;
	float[][] pixel;
	double[] profile;
	double[] bkg;

	public qsaedBackground() {
		super("Background Viewer");
		setIconImage(new ImageIcon(qsaedBackground.class.getResource("qsaed.png")).getImage());
		JPanel panel = new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintProfile((Graphics2D) g, getWidth(), getHeight());
			}
		};
		getContentPane().add(panel, BorderLayout.CENTER);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
		setVisible(false);
	}
	public void initData(int x_size, float[][] pixel) {
		this.size = x_size;
		this.pixel = pixel;
		// index round(2*distance) reaches twice the diagonal of the image
		this.bkg = new double[(int) Math.ceil(2*Math.sqrt(2)*Math.max(pixel.length, pixel[0].length)) + 2];
		this.profile = null;
	}
	public void setParam(double v0x, double v0y, double v1x, double v1y, double v2x, double v2y, int r, int R) {
		this.v0x = v0x;
		this.v0y = v0y;
		this.v1x = v1x;
		this.v1y = v1y;
		this.v2x = v2x;
		this.v2y = v2y;
		this.r = r;
		this.R = R;
	}
	public void prepareProfile(boolean do_smooth) {
		int n = bkg.length;
		profile = new double[n];
		bkg = new double[n];
		int[] pixel_count = new int[n];
		int[] pixel_count_bkg = new int[n];
		for (int i=0; i<pixel.length; i++)
			for (int j=0; j<pixel[0].length; j++) {
				int k = (int) Math.round(distant(i, j, v0x, v0y)*2);
				if (k < n) {
					pixel_count[k]++;
					profile[k] += pixel[i][j];
					if (!isInDisk(i, j)) {
						pixel_count_bkg[k]++;
						bkg[k] += pixel[i][j];
					}
				}
			}
		for (int i=0; i<n; i++) {
			if (pixel_count[i] > 0) profile[i] = profile[i]/pixel_count[i];
			if (pixel_count_bkg[i] > 0) bkg[i] = bkg[i]/pixel_count_bkg[i];
		}
		if (do_smooth) {
			for (int i=0; i<smooth_loop; i++)
				smoothFunc(n, bkg, smooth_step);
		}
	}
	public void smoothFunc(int n, double[] f, int w) {
		double[] fc = f.clone();
		for (int i=2*r+(w-1)/2; i < n-(w-1)/2-1; i++) {
			double sum = 0.0;
			for (int j=i-(w-1)/2; j <= i+(w-1)/2; j++)
				sum += fc[j];
			f[i] = sum/w;
		}
	}
	private double distant(double x1, double y1, double x2, double y2) {
		return Math.sqrt(Math.pow(x2-x1, 2)+Math.pow(y2-y1, 2));
	}
	// check if a point is inside any disk of relp: the lattice points around its (h, k) position
	private boolean isInDisk(double x, double y) {
		double det = v1x*v2y - v1y*v2x;
		int h = (int) Math.floor(((x-v0x)*v2y - (y-v0y)*v2x)/det);
		int k = (int) Math.floor(((y-v0y)*v1x - (x-v0x)*v1y)/det);
		for (int i1 = h-1; i1 <= h+2; i1++)
			for (int i2 = k-1; i2 <= k+2; i2++)
				if (distant(x, y, v0x + i1*v1x + i2*v2x, v0y + i1*v1y + i2*v2y) <= r) return true;
		return false;
	}
	private void paintProfile(Graphics2D g2d, int width, int height) {
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(Color.white);
		g2d.fill(new Rectangle2D.Double(0, 0, width, height));
		// Draw y,x axis
		int y0 = 25;
		int x0 = height-25;
		g2d.setColor(Color.black);
		g2d.drawLine(0, x0, width, x0);
		g2d.drawLine(y0, 25, y0, x0);
		if (profile == null) return;
		int n = Math.min(profile.length, width-y0);
		double max = 1.;
		for (int i=0; i<n; i++) max = Math.max(max, profile[i]);
		double s = (x0-25)/max;
		// Draw profile
		g2d.setColor(Color.blue);
		for (int i=0; i<n-1; i++)
			g2d.drawLine(i+y0, x0-(int)(profile[i]*s), i+1+y0, x0-(int)(profile[i+1]*s));
		// Draw background
		g2d.setColor(Color.red);
		for (int i=0; i<n-1; i++)
			g2d.drawLine(i+y0, x0-(int)(bkg[i]*s), i+1+y0, x0-(int)(bkg[i+1]*s));
		// Draw the r and R radii
		g2d.setColor(Color.green);
		g2d.drawLine(r*2+y0, 25, r*2+y0, x0);
		g2d.drawLine(R*2+y0, 25, R*2+y0, x0);
	}
}
