package xzli.jecp.contour;

// one segment of a contour line, from (x2,y2) to (x3,y3), drawn as a Bezier curve
// whose control points (xb1,yb1), (xb2,yb2) come from the neighbour ends (x1,y1) and (x4,y4)
public class spline_data {

	public double x1, y1, x2, y2, x3, y3, x4, y4;
	public double xb1, yb1, xb2, yb2;
	public double level;	// density level: >= 0 solid, < 0 dashed
	public int ith;	// index of the contour level (colour)

	public spline_data() { }

	public spline_data(double x2, double y2, double x3, double y3, double level, int ith) {
		this.x2 = x2; this.y2 = y2;
		this.x3 = x3; this.y3 = y3;
		x1 = x2; y1 = y2;
		x4 = x3; y4 = y3;
		this.level = level;
		this.ith = ith;
	}

	// 2: (x,y) is the start of this segment, 3: its end, 0: neither
	public int whichSide(double x, double y) {
		if (x == x2 && y == y2) return 2;
		if (x == x3 && y == y3) return 3;
		return 0;
	}

	// control points of the curve through the segment, bz: smoothing factor
	public void bezier(double bz) {
		xb1 = x2 + bz * (x3 - x1);
		yb1 = y2 + bz * (y3 - y1);
		xb2 = x3 - bz * (x4 - x2);
		yb2 = y3 - bz * (y4 - y2);
	}
}
