package xzli.jecp;

/**
 * A point, or a vector from the origin, in double precision
 * (the FFT display of EMIPA and the pattern of QPCED).
 */
public class myPoint
{
	public double x;
	public double y;

	public myPoint()
	{
		this(0, 0);
	}

	public myPoint(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	// length of the vector
	public double length()
	{
		return Math.sqrt(x * x + y * y);
	}
}
