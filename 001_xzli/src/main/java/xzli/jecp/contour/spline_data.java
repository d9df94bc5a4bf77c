package xzli.jecp.contour;

// one contour segment (x2, y2) - (x3, y3) of a level, with its neighbour points (x1, y1), (x4, y4)
// and the Bezier control points (xb1, yb1), (xb2, yb2) that smooth it
public class spline_data {
	double x1, y1, x2, y2, x3, y3, x4, y4;
	double xb1, yb1, xb2, yb2;
	double level;		// density of the contour (< 0 drawn dashed)
	int ith;			// index of the contour level (its colour)

	public spline_data() {
	}

	public spline_data(double x2, double y2, double x3, double y3, double level, int ith) {
		this.x1 = x2; this.y1 = y2;
		this.x2 = x2; this.y2 = y2;
		this.x3 = x3; this.y3 = y3;
		this.x4 = x3; this.y4 = y3;
		this.level = level;
		this.ith = ith;
	}

	// 2 : (x, y) is the start point, 3 : the end point, 0 : neither
	public int whichSide(double x, double y) {
		if (x == x2 && y == y2) return 2;
		if (x == x3 && y == y3) return 3;
		return 0;
	}

	// control points from the neighbours (0 < bz < 0.5)
	public void bezier(double bz) {
		xb1 = x2 + bz * (x3 - x1);
		yb1 = y2 + bz * (y3 - y1);
		xb2 = x3 - bz * (x4 - x2);
		yb2 = y3 - bz * (y4 - y2);
	}
}
