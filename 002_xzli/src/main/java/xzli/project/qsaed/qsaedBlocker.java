package xzli.project.qsaed;

// beam stopper: a disc at the pattern center and a bar rotated by angle (degrees)
public class qsaedBlocker {
	public boolean show = false;	// the blocker is inserted
	public int style = 1;		// 1: frame, 2: solid
	public int radius = 0;
	public int left = 0, right = 300, width = 0;
	public double angle = 0.;

	// check if a point (x, y) relative to the center, at the distance r, is behind the blocker
	public boolean isBlocked(double x, double y, double r) {
		if (!show) return false;
		if (r <= radius) return true;
		double t = Math.toRadians(angle);
		double u = x*Math.cos(t) - y*Math.sin(t);	// rotate back to the bar frame
		double v = x*Math.sin(t) + y*Math.cos(t);
		return (u >= -left && u <= right && Math.abs(v) < width/2.);
	}
}
