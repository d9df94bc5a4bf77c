package xzli.project.stereogram;

public class uvwPole {

	public int u, v, w;
	public double x, y, z;
	public double theta, phi;
	public double tiltx, tilty; // double tilt holder angles
	public double tilt, rotate; // rotation holder angles

	protected String label; // uvw label

	public uvwPole(int u, int v, int w) {
		this.u = u;
		this.v = v;
		this.w = w;
		this.label = new String("[" + u + "," + v + "," + w + "]");

	}

	public String toString() {
		return new String("" + u + " " + v + " " + w);

	}

}
