/*
 * Mutable bundle of image display settings with fixed defaults and a copy method that yields an
 * independent duplicate.
 */
package xzli.project.qsaed;

public class qsaedOpParameters {
		
	boolean inverse=false; 
	int exposure=1;
	int bkgcolor=12;
	double shiftx, shifty;
	double resize=1, rotate=0;
	int size, ut_size;
	int ppi;
	
	/**
	 * Defaults a size of 800 and 300 ppi; ut_size stays 0.
	 */
	public qsaedOpParameters()		//Default parameters
	{
		shiftx=0;
		shifty=0;
		size=800;
		ppi=300;
	} 
	/**
	 * All ten fields are primitives copied one by one, so later changes to either object never
	 * affect the other.
	 */
	public qsaedOpParameters copy()
	{
		qsaedOpParameters paraNew=new qsaedOpParameters();
		paraNew.inverse=this.inverse;
		paraNew.bkgcolor=this.bkgcolor;
		paraNew.resize=this.resize;
		paraNew.rotate=this.rotate;
		paraNew.shiftx=this.shiftx;
		paraNew.shifty=this.shifty;
		paraNew.size=this.size;
		paraNew.ut_size=this.ut_size;
		paraNew.exposure=this.exposure;
		paraNew.ppi=this.ppi;
		return paraNew;
	}
	
}
