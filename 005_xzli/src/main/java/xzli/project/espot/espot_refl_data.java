package xzli.project.espot;

public class espot_refl_data {
	
	public int p, q;			// indices on the two base vectors
	public double amplitude;	// calculated amplitude
	public double ampl_exp;	// experimental amplitude
	public double weight=1.d;	// 0: beyond the resolution, not drawn
		
	public espot_refl_data( int p, int q, double amplitude ) {
		this.p=p;
		this.q=q;
		this.amplitude=amplitude; } }
