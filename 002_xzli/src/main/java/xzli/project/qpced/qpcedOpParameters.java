/*
 * Holds operation settings with fixed defaults: an inverse flag, bkgcolor, resize factor,
 * rotation, size, ut_size, ppi and x/y shift.
 */
package xzli.project.qpced;

public class qpcedOpParameters {
	boolean inverse;
	int bkgcolor;  
	
	double resize;
	double rotate;
	
	int    size;
	int    ut_size; 
	int    ppi;		
	double shiftx;
	double shifty;	
	public qpcedOpParameters(){
 		 inverse=false;
		 bkgcolor=12;
		 resize=1;
		 rotate=0.0;
		 shiftx=0.0; 
		 shifty=0.0;	  
		 size=750;
		 ut_size=432;	
		 ppi=300;
}
	/**
	 * Starts from a default instance and then sets all nine fields, so any new field must also be
	 * copied here.
	 */
	public qpcedOpParameters copy(){
 		qpcedOpParameters tmpc=new qpcedOpParameters();	
 		tmpc.inverse=this.inverse;
 		tmpc.bkgcolor=this.bkgcolor;
 		tmpc.resize=this.resize;
 		tmpc.rotate=this.rotate;
 		 
 		tmpc.shiftx=this.shiftx;
 		tmpc.shifty=this.shifty;
 		tmpc.size=this.size;
 		tmpc.ut_size=this.ut_size;
 		tmpc.ppi=this.ppi;
 		return tmpc;
}
}
