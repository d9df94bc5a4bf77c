/*
 * Holds one atom of a crystal structure. Each constructor fills in whichever of element symbol or
 * atomic number it lacks through a PeriodicTable lookup, then wraps the coordinates into the unit
 * cell.
 */
package xzli.jecp;

public class Atom {
	PeriodicTable ptable = new PeriodicTable();
	public String lb; // label
	public String e; // element symbol
	public int en; 	 // atomic number
	public double x; // fractional coordinates
	public double y;
	public double z;
	public double p; // occupancy

	public Atom(String lb, int en, double x, double y, double z, double p){
		this.lb=lb; this.en=en;
		this.e = ptable.getSymbol(en);
		this.x=x; this.y=y; this.z=z; this.p=p;
		adjustXYZ();
	}
	public Atom(String lb, String e, double x, double y, double z, double p){
		this.lb=lb; this.en=ptable.getNumber(e);
		this.e = e;
		this.x=x; this.y=y; this.z=z; this.p=p;
		adjustXYZ();
	}
	/**
	 * The label is also used as the element symbol, and the atomic number is looked up from it.
	 */
	public Atom(String lb, double x, double y, double z, double p){
		this.lb=lb; this.en=ptable.getNumber(lb);
		this.e = lb;
		this.x=x; this.y=y; this.z=z; this.p=p;
		adjustXYZ();
	}
	public Atom(String lb, double x, double y, double z){
		this.lb=lb; this.en=ptable.getNumber(lb);
		this.e = lb;
		// Occupancy defaults to 1.0 when not given.
		this.x=x; this.y=y; this.z=z; this.p=1.0;
		adjustXYZ();
	}
	// wrap coordinates into [0,1)
	private void adjustXYZ(){
		// Whole cells are stepped off one at a time, so x = 2.5 becomes 0.5 after two passes and x
		// = -0.25 becomes 0.75.
		while(x >= 1.0){ x-=1.0;}
		while(x < 0.0){ x+=1.0;}
		while(y >= 1.0){ y-=1.0;}
		while(y < 0.0){ y+=1.0;}
		while(z >= 1.0){ z-=1.0;}
		while(z < 0.0){ z+=1.0;}
	}
}
