package xzli.project.emipa;

// one reflection (p, q) with its amplitude and phase (degrees); the _prev values keep the original data
public class contour_refl_data
{
	public int p, q;
	public double amplitude, phase;
	public double amplitude_prev, phase_prev;

	public contour_refl_data(int p, int q, double amplitude, double phase)
	{
		this.p = p;
		this.q = q;
		this.amplitude = amplitude;
		this.phase = phase;
		amplitude_prev = amplitude;
		phase_prev = phase;
	}
}
