/*
 * A single diffraction spot is modelled on top of hklData. It adds its projected position (xt,
 * yt), excitation error Sg, geometric factor, Laue order and Bloch-wave coupling indices p, q. Of
 * its three intensities, the kinematic one is computed at construction as the inherited amplitude
 * squared times geom_fac. The Bloch-wave and multislice ones are set later from a Complex
 * amplitude. get_g and get_angle give the spot's polar coordinates.
 */
package xzli.project.saed;

import xzli.project.hklData;

public class saed_reflection extends hklData {

	int laue_order;
	int p,q;             // Coupling indice
	double xt,yt;
	double xs1,ys1,xs2,ys2;// feet of the Kikuchi lines, SAKI
	double Sg;
	double geom_fac;
	public double inten_kt;
	public double inten_bw;
	public double inten_ms;
	public saed_reflection() {
		super();
		laue_order=0;
		xt=0.0;
		yt=0.0;
		Sg=0.0;
		geom_fac=1.0;
		// Computed after geom_fac is set to 1.0, so the default kinematic intensity equals the
		// squared amplitude.
		inten_kt=set_inten_kt();
	}
	public double get_g(){
		return Math.sqrt(xt*xt+yt*yt);
	}
	public double get_angle(){ // Angle measured from the x-axis
		double angle;
		if (this.xt==0.0 && this.yt<0.0) angle=-Math.PI/2.0+2.0*Math.PI;
		else if (this.xt==0.0 && this.yt>0.0) angle=Math.PI/2.0;
		else if (this.xt<0.0 && this.yt==0.0) angle=Math.PI;
		else if (this.xt>0.0 && this.yt==0.0) angle=0.0;
		else angle=Math.atan2(this.yt,this.xt);
		// Maps the result into [0, 2π). For example, (-1, -1) gives atan2 = -3π/4, which becomes
		// 5π/4. The origin falls through to atan2(0,0)=0.
		if (angle<0.0) angle+=2.0*Math.PI;
		return angle;
	}
//Constructor for Kinemetic & UT
	public saed_reflection(int h,int k,int l,double F,double new_xt,double new_yt,double new_sg,double new_geom,double par1,double par2,int new_laue) {
		super(h,k,l,F,par1,par2);
		laue_order=new_laue;
		xt=new_xt;
		yt=new_yt;
		Sg=new_sg;
		geom_fac=new_geom;
		// Must stay after the geom_fac assignment; run earlier, it would read geom_fac's default 0
		// and give zero intensity.
		inten_kt=set_inten_kt();
	}
//Constructor for Bloch Wave
	public saed_reflection(int h,int k,int l,double F,double new_xt,double new_yt,double new_sg,double new_geom,double par1,double par2,int new_p,int new_q,int new_laue) {
		super(h,k,l,F,par1,par2);
		p=new_p;
		q=new_q;
		laue_order=new_laue;
		xt=new_xt;
		yt=new_yt;
		Sg=new_sg;
		geom_fac=new_geom;
		inten_kt=set_inten_kt();
	}
	//Methods
	public double set_inten_kt() {
		// Only return value ( rather than set)
		return (Math.pow(this.amplitude,2.0)*this.geom_fac);
	}	
	public void   set_inten_bw(Complex c) {
		// Uses the same rule as the kinematic case: squared modulus of the complex amplitude times
		// geom_fac.
		inten_bw=Math.pow(c.amp(),2.0)*this.geom_fac;
	}	
	public void   set_inten_ms(Complex c) {
		inten_ms=Math.pow(c.amp(),2.0)*this.geom_fac;
	}	
	

}
