/*
 * Holds one set of Miller indices h, k, l with two points, caching p2 rounded to integer
 * coordinates in xpos and ypos.
 */
package xzli.project.qpced;

import xzli.jecp.myPoint;

//Parameter for the miller indices

public class parameter_hkl{
  int h;
  int k;
  int l;
  int xpos;
  int ypos;
  myPoint p1;
  myPoint p2;
  
  
  public parameter_hkl(int h,int k,int l,myPoint p1,myPoint p2){
	  this.h=h;
	  this.k=k;
	  this.l=l;
	  this.p1=p1;
	  this.p2=p2;
	  xpos=(int)Math.round(p2.x);
	  ypos=(int)Math.round(p2.y);
  
  }
  
}
