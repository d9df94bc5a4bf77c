/*
 * Holds map dimensions and parameters with defaults, plus a 2-D map array that clear releases.
 */
package xzli.project.espot;

public class espot_map_data {
	
	public double pja=10.d;
	public double pjb=10.d;
	public double phi=90.d;
	public int pjm=50;
	public int pjn=50;
	public double[][] map;
		
	public espot_map_data() { }
	
	public void clear(){ map=null; } }
