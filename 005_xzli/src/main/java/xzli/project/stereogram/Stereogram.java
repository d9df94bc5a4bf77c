/*
 * Builds stereographic-projection data for a crystal: lattice directions (uvw) and plane normals
 * (hkl) become unit vectors in a frame whose +z axis is a chosen projection pole, and only poles
 * on the upper hemisphere are kept. Cell constants are copied from the CrystalLattice by
 * updateParameters, which must run before any pole is computed. Each hkl pole also gets the arc
 * geometry of its great-circle trace and of its pair of Kikuchi lines on the projection disc. A
 * goniometer mode re-expresses the uvw poles after stage rotations, and the most recent list call
 * decides which frame later single-pole lookups use. The list builders and setters report bad
 * input through a message dialog instead of throwing.
 */
package xzli.project.stereogram;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class Stereogram
{
	// ----------------------------------------------------------
	//
	// uvw related parameters 
	//
	// ----------------------------------------------------------
	public CrystalLattice 		lattice;
	/**
	 * Direct-cell constants copied from lattice by updateParameters; the trigonometry here reads
	 * A, B, C as radians, as the 2π/3 comparison for hexagonal-like cells shows.
	 */
	public double 				a, b, c;
	public double 				A, B, C;
	public String				T;              //crystal type
	public double 				volume;		  // volume of real crystal
	public double 				astar,bstar,cstar;
	public double 				Astar,Bstar,Cstar;
	/**
	 * Poles of the last uvw and hkl lists; both come from the unprojected calculate methods, so
	 * their theta and phi are radians and go straight into the rotation formulas.
	 */
	public uvwPole		 		uvw_projpole; //projected uvw pole
	public hklPole		 		hkl_projpole; //projected hkl pole
	public String				zone,reflection;
	
	//----------------------------------------------------------
	//Goniometer setting parameters 
	//goniometer type:
	//             3 opsition-type: CU
	//             4 opsition-type: DU
	public double				xtilt,ytilt,rotate,azimuth;
	/**
	 * Set by Goniometer; gonio_type is its AXIS_type, and gonio_phi, gonio_theta, gonio_theta2 are
	 * radians read by goniometerPole.
	 */
	protected uvwPole			gonio_pole; // zone axis of the last Goniometer list, null after a plain uvw list
	protected int				gonio_type;
	protected double			gonio_phi, gonio_theta, gonio_theta2;
	
	// ----------------------------------------------------------
	//
	// hkl related parameter,
	//
	// ----------------------------------------------------------
	protected int 			umax,vmax,wmax; //max-limit of interested uvw
	protected int 			hmax,kmax,lmax; //max-limit of interested hkl
	/**
	 * hkl poles whose reciprocal-vector length from lattice exceeds this are skipped before any
	 * other filter.
	 */
	protected double 		gmax=1.0;        //limit lenght of g
	/**
	 * When true, createHKLPoleList filters by lattice-centring rules instead of common factors, so
	 * multiples such as 2 0 0 stay in the list.
	 */
	protected boolean 		extinction = false;      //set true for extinction rule filter    
	/**
	 * Each list builder clears and refills the same list object and returns it, so a caller
	 * holding an earlier result sees it change.
	 */
	protected ArrayList<uvwPole>	uvwPoleList; //contain list of uvw poles
	protected ArrayList<hklPole>	hklPoleList; //contain list of hkl poles

	protected double ht=200000;        // TEM acceleration voltge, 200kV
	/**
	 * Enters set_Kikuchi through the Bragg angle asin(wavelength·g/2), so it must share length
	 * units with the reciprocal lengths from lattice.
	 */
	protected double wavelength =0.0251;  // relativistic whavelenth for electron with energy ht

	//----------------------------------------------------------------
	// Constructor and so on ...
	//----------------------------------------------------------------
	public Stereogram()
	{
		//initialize the all parameters  
		umax=vmax=wmax=3;
		hmax=kmax=lmax=3;
		 
		uvwPoleList = new ArrayList<uvwPole>();	//contain list of uvw poles
		hklPoleList = new ArrayList<hklPole>();	//contain list of hkl poles
	}
	
	/**
	 * Requires lattice to be set. Later changes to lattice are not seen until this runs again;
	 * before the first call every field is 0 and pole coordinates come out NaN.
	 */
	public void updateParameters()
	{
		a=lattice.a;       //assume a,b,c,A,B,C,are set by outside of this class
		b=lattice.b;       
		c=lattice.c;       
		A=lattice.A;       
		B=lattice.B;       
		C=lattice.C;  
		volume=lattice.volume;			 		    
	    astar=lattice.astar;
	    bstar=lattice.bstar;
	    cstar=lattice.cstar;
	    Astar=lattice.Astar;
	    Bstar=lattice.Bstar;
	    Cstar=lattice.Cstar;
	}
	    
	//------------------------------------------------------------------
	//
	// General parameter Usage
	//
	//------------------------------------------------------------------
	
	//set uvw range for interested uvw planes,e.g  "1 2 3"
	public void setMaxUVW(String  umax_vmax_wmax) 
	{
		// Needs exactly three whitespace-separated integers; any other count leaves all limits
		// unchanged. A parse failure partway, e.g. "2 x 4", has already set umax to 2 when the
		// dialog shows.
		try
		{
			StringTokenizer tokens = new StringTokenizer(umax_vmax_wmax);		
			if(tokens.countTokens()==3)
			{
				umax = Integer.parseInt(tokens.nextToken());
				vmax = Integer.parseInt(tokens.nextToken());
				wmax = Integer.parseInt(tokens.nextToken());
			}
			else
			{
				warningDialog();
			}
		}
		catch(Exception e)
		{
			warningDialog();
		}
	}

	
	//set hkl range for interested hkl planes,e.g  "1 2 3"
	public void setMaxHKL(String  hmax_kmax_lmax,String g_max) 
	{
		try
		{
			StringTokenizer tokens = new StringTokenizer(hmax_kmax_lmax);		
			if(tokens.countTokens()==3)
			{
				hmax = Integer.parseInt(tokens.nextToken());
				kmax = Integer.parseInt(tokens.nextToken());
				lmax = Integer.parseInt(tokens.nextToken());				
			}
			else
			{
				warningDialog();
			}
			// Runs even after a wrong token count, so gmax can change while hmax, kmax, lmax keep
			// their old values.
			gmax =Double.parseDouble(g_max);	
		}
		catch(Exception e)
		{
			warningDialog();
		}
	}	
	
	//set extinction filter, for Kikuchi_line only	
	public void isExtinction(boolean on)
	{
		extinction = on ;		
	}
	
	//set electron wavelenth
	public void setWavelength(String 	lambda_in)
	{
		try
		{
			wavelength =Double.parseDouble(lambda_in);	
		}
		catch(Exception e)
		{
			warningDialog();
		}
	}	
	
	//
	//-------------------------------------------------------------------------
	//  - create list of UVW poles, projected at [UVW]_proj zone axis
    //    [UVW]_proj is a String,e.g. "1 2 3"
	//-------------------------------------------------------------------------	
	
	// calculate uvw pole direction at real space [xyz] coordinate
	protected uvwPole calculateUVWPole(int u,int v, int w)
	{
		// Places c along z and a in the x-z plane, builds the vector and normalises it; theta and
		// phi stay in radians here, unlike the projected overload, which reports degrees.
		uvwPole pole = new uvwPole(u,v,w);
		double a1=(double)u;
		double b1=(double)v;
		double c1=(double)w;
		
		pole.x  =  a1*a*Math.sin(B) + (Math.cos(C)-Math.cos(A)*Math.cos(B))*b1*b/Math.sin(B);
		pole.y  =  Math.sqrt(1.0+2.0*Math.cos(A)*Math.cos(B)*Math.cos(C)-
			                  (Math.cos(A)*Math.cos(A)+Math.cos(B)*Math.cos(B)+Math.cos(C)*Math.cos(C)))*b1*b/Math.sin(B);
		pole.z  =  a1*a*Math.cos(B)+b1*b*Math.cos(A)+c1*c;

		// For 0 0 0 the norm is zero and every coordinate becomes NaN; commonFactorFilter keeps
		// that index out of the uvw lists.
		double norm = Math.sqrt(pole.x*pole.x+pole.y*pole.y+pole.z*pole.z);

		pole.x = pole.x/norm;
		pole.y = pole.y/norm;
		pole.z = pole.z/norm;

		pole.theta = Math.atan2(pole.y,Math.sqrt(1.0-pole.y*pole.y));
		pole.phi = Math.atan2(pole.x,pole.z);	
		return  pole;
	}
	
	// calculate uvw pole direction at projection = projPole 
	protected uvwPole calculateUVWPole(int u,int v, int w,uvwPole projPole)
	{
		// Rotates so that projPole lands on +z: first about y by projPole.phi, then about x by
		// projPole.theta, both read as radians. Example: passing the projection pole's own indices
		// yields x = 0, y = 0, z = 1.
		uvwPole pole = calculateUVWPole(u,v,w);
		double phi   = projPole.phi;
		double theta = projPole.theta;

	   double x,y,z;

		x  =  pole.x*Math.cos(phi)-pole.z*Math.sin(phi);
		y  =  pole.y*Math.cos(theta) - Math.sin(theta)*(pole.x*Math.sin(phi)+pole.z*Math.cos(phi));
		z  =  pole.y*Math.sin(theta) + Math.cos(theta)*(pole.x*Math.sin(phi)+pole.z*Math.cos(phi));

		// The angles are converted to degrees, so a pole returned by this overload must not be
		// used as projPole.
		pole.theta = Math.atan2(y,Math.sqrt(1.0-y*y));
		pole.theta = Math.toDegrees(pole.theta);
		pole.phi = Math.atan2(x,z);	
		pole.phi = Math.toDegrees(pole.phi);

	    //needed for other to calculate projection coordinates, assume positive direction
		pole.x = x;
		pole.y = y;
		pole.z = z;
	    // 计算为了以X轴为参考分别做两次旋转(沿Z轴和Y转)
	    // theta ,phi etc. for uvw zone axis are only for reference.
		return  pole;
	}
	
	// calculate uvw pole direction at projection = projPole(e.g. "2 1 1")
	protected uvwPole calculateUVWPole(String  uvw, uvwPole projPole)
	{
		// Throws on fewer than three tokens or a non-integer token; extra tokens are ignored.
		StringTokenizer tokens = new StringTokenizer(uvw);
		return  calculateUVWPole(Integer.parseInt(tokens.nextToken()),
			                                     Integer.parseInt(tokens.nextToken()),
												 Integer.parseInt(tokens.nextToken()),projPole);
	}

	// make list of uvw poles in uvwPoleList 
	// filter out poles(uvw) which have common factor
	// filter out poles(uvw) with z=negative
	protected boolean commonFactorFilter(int u,int v, int w)
	{
		// Returns false when u, v and w are all divisible by one of 2, 3, 5, 7, 11, so 2 0 0 and
		// −3 3 0 are dropped in favour of 1 0 0 and −1 1 0. Zero counts as divisible, so 0 0 0
		// always fails.
		boolean pass = true;
		
		double div[]={2,3,5,7,11};	
		
		double  x = (double)u;
		double  y = (double)v;
		double  z = (double)w;
		
		for(int i=0;i<5;i+=1)
		{
			// x/d − floor(x/d) is exactly 0 for multiples, negative ones included: −2/2 = −1 and
			// floor(−1) = −1.
			if( ((x/div[i]-Math.floor(x/div[i]))==0.0) &&
				((y/div[i]-Math.floor(y/div[i]))==0.0) &&
				((z/div[i]-Math.floor(z/div[i]))==0.0)   )
			{
				pass=false;
				break;
			}
		}
		return pass;

	}
	
	public ArrayList<uvwPole>  createUVWPoleList(String  uvw_proj)
	{
		StringTokenizer tokens = new StringTokenizer(uvw_proj);
		try
		{
			// A parse error here shows the dialog before the list is cleared, so the previous list
			// and gonio_pole are left as they were.
			uvw_projpole = calculateUVWPole(Integer.parseInt(tokens.nextToken()),
					 Integer.parseInt(tokens.nextToken()),
					 Integer.parseInt(tokens.nextToken()));	
			// From now on calculateUVWPole(String) uses this projection frame instead of the
			// goniometer frame.
			gonio_pole = null;
		
			
			if(!uvwPoleList.isEmpty()) {uvwPoleList.clear();}
			for(int i=-umax;i<=umax;i+=1)
			{
				for(int j=-vmax;j<=vmax;j+=1)
				{
					for(int k=-wmax;k<=wmax;k+=1)
					{
						// For a hexagonal-like cell (a equals b, C is 120°), skips pairs with
						// |i−j| above (umax+vmax)/2 in integer division; with both limits 3 the
						// bound is 3, so 3 −1 k is dropped.
						if( (a==b)&&(Math.abs(C-2.0*Math.PI/3.0)<1.0e-6) )
						{
							if(Math.abs(i-j)> (umax+vmax)/2 ) continue;
						}
						
						if (commonFactorFilter(i,j,k))
						{ 
							uvwPole pole = calculateUVWPole(i,j,k,uvw_projpole);
							// Keeps z ≥ 0; the tolerance also keeps poles a rounding error below
							// the equator.
							if(pole.z>=0 || Math.abs(pole.z)<1.0e-14) uvwPoleList.add(pole);
						}
					}
				}
			}	   
		}
		catch(Exception e)
		{
			warningDialog();
		}
		
		return uvwPoleList ;
	}
	
	//-------------------------------------------------------------------------------------
	//  Section of hkl pole process
	//-------------------------------------------------------------------------------------
	
	// calculate hkl pole direction at real space coordinate
	protected hklPole calculateHKLPole(int h,int k, int l)
	{
		// Same construction as the uvw version but with the reciprocal cell constants, giving the
		// plane normal; 0 0 0 again yields NaN.
		hklPole pole = new hklPole(h,k,l);
		double h1=(double)h;
		double k1=(double)k;
		double l1=(double)l;

		pole.x  =  h1*astar*Math.sin(Bstar) + (Math.cos(Cstar)-Math.cos(Astar)*Math.cos(Bstar))*k1*bstar/Math.sin(Bstar);
		pole.y  =  Math.sqrt(1.0+2.0*Math.cos(Astar)*Math.cos(Bstar)*Math.cos(Cstar)-
			                  (Math.cos(Astar)*Math.cos(Astar)+Math.cos(Bstar)*Math.cos(Bstar)+Math.cos(Cstar)*Math.cos(Cstar)))*k1*bstar/Math.sin(Bstar);
		pole.z  =  h1*astar*Math.cos(Bstar)+k1*bstar*Math.cos(Astar)+l1*cstar;

		double norm = Math.sqrt(pole.x*pole.x+pole.y*pole.y+pole.z*pole.z);

		pole.x = pole.x/norm;
		pole.y = pole.y/norm;
		pole.z = pole.z/norm;

		pole.theta = Math.atan2(pole.y,Math.sqrt(1.0-pole.y*pole.y));
		pole.phi = Math.atan2(pole.x,pole.z);	
		return  pole;
	}
	
	
	// calculate hkl pole direction at projection = projPole
	protected hklPole calculateHKLPole(int h,int k, int l,hklPole projPole)
	{
		// Same rotation as the uvw overload; projPole must come from the unprojected method, and
		// the result's theta and phi are degrees.
		hklPole pole = calculateHKLPole(h,k,l);
		double phi   = projPole.phi;
		double theta = projPole.theta;

		double x,y,z;

		x  =  pole.x*Math.cos(phi)-pole.z*Math.sin(phi);
		y  =  pole.y*Math.cos(theta) - Math.sin(theta)*(pole.x*Math.sin(phi)+pole.z*Math.cos(phi));
		z  =  pole.y*Math.sin(theta) + Math.cos(theta)*(pole.x*Math.sin(phi)+pole.z*Math.cos(phi));

		pole.theta = Math.atan2(y,Math.sqrt(1.0-y*y));
		pole.theta = Math.toDegrees(pole.theta);
		pole.phi = Math.atan2(x,z);	
		pole.phi = Math.toDegrees(pole.phi);

	    //needed for other to calculate projection coordinates, assume positive direction
		pole.x = x;
		pole.y = y;
		pole.z = z;
	    // 计算为了以X轴为参考分别做两次旋转(沿Z轴和Y转)

		return  pole;
	}
	
	
	
	
	
	// calculate hkl pole direction at projection = projPole(e.g. "2 1 1")
	protected hklPole calculateHKLPole(String  hkl,hklPole projPole)
	{
		StringTokenizer tokens = new StringTokenizer(hkl);
		return  calculateHKLPole(Integer.parseInt(tokens.nextToken()),
			                                     Integer.parseInt(tokens.nextToken()),
												 Integer.parseInt(tokens.nextToken()),projPole);
	}
	// make list of hkl poles , which are the end points of reciprocal vector
	// extinction filters are available for Kikuchi map only.

	//
	//-------------------------------------------------------------------------
	//  - create list of HKL poles, projected at [HKL]_proj zone axis of reciprocal lattice
    //    [HKL]_proj is a String,e.g. "1 2 3"
	//-------------------------------------------------------------------------	
	public ArrayList<hklPole> createHKLPoleList(String  hkl_proj)
	{
		StringTokenizer tokens = new StringTokenizer(hkl_proj);
		try
		{
			// Any other token count shows the dialog and returns the previous list uncleared.
			if(tokens.countTokens()==3) 
			{			
				
				hkl_projpole = calculateHKLPole(Integer.parseInt(tokens.nextToken()),
						 Integer.parseInt(tokens.nextToken()),
						 Integer.parseInt(tokens.nextToken()));		   
				
				if(!hklPoleList.isEmpty()) { hklPoleList.clear();}
				for(int h=-hmax;h<=hmax;h+=1)
				{
					for(int k=-kmax;k<=kmax;k+=1)
					{
						for(int l=-lmax;l<=lmax;l+=1)
						{
							// Hexagonal-like cell: skips when |h+k| exceeds (hmax+kmax)/2, e.g. 3
							// 1 l with both limits 3.
							if( (a==b)&&(Math.abs(C-2.0*Math.PI/3.0)<1.0e-6) )
								{if(Math.abs(h+k)> (hmax+kmax)/2 ) continue;}

							
							double lenthofG = lattice.getLengthOfReciprocalVector(h,k,l);
							
		 					   if(lenthofG>gmax)  continue; 
							if(extinction == true) 
							{
		 					    if(checkExtinctionRule(h,k,l))	
		 					    {
		 					    	  hklPole pole = calculateHKLPole(h,k,l,hkl_projpole);
		 					    	  // If 0 0 0 reaches this point its coordinates are NaN, both
		 					    	  // comparisons are false and it is not added. set_trace and
		 					    	  // set_Kikuchi run only on kept poles, which keeps 1+z away
		 					    	  // from zero in their projection.
		 					    	  if(pole.z>=0 || Math.abs(pole.z)<1.0e-14)
		 		  						   {
		 					    		  set_trace(pole);
		 					    		  set_Kikuchi(pole);
		    						      hklPoleList.add(pole);
		 						        }  
		 					    }
							}
							else
							{	
								if (commonFactorFilter(h,k,l))
								{ 
		 					    	  hklPole pole = calculateHKLPole(h,k,l,hkl_projpole);
		 					    	  if(pole.z>=0 || Math.abs(pole.z)<1.0e-14)
		 		  						   {
		 					    		  set_trace(pole);
		 					    		  set_Kikuchi(pole);
		    						      hklPoleList.add(pole);
		 						        }     
								}
							}
						}
					}
				}
			}
			else
			{
				warningDialog();
			}
		}
		catch(Exception e)
		{			
			warningDialog();
		}
		
		return hklPoleList ;
	}


	/**
	 * Places the great circle perpendicular to the pole on the stereographic disc. x and y project
	 * the pole from (0,0,−1). A pole on the equator gives a straight diameter; any other gives a
	 * circle arc centred along the pole's direction.
	 */
	public void set_trace(hklPole pole)
	{
		
		// set values for Cu_projection
		double  x=pole.x/(1.0+pole.z);  //project to CU_X direction
		double  y=pole.y/(1.0+pole.z); //CU_Y is up, Phi is rotate agles with CW.  
		
		double theta = Math.acos(pole.z);  //colatitude of zone axis
	    double rouxy = Math.sqrt(x*x+y*y); //magnitude of projection vector of xy
	    
		if(Math.abs(pole.z)<1.0e-9)
		{
			// The endpoints (y,−x) and (−y,x) are perpendicular to the pole's direction; trace = 2
			// marks this case, and xt, yt, R, start, end are not set here.
			pole.trace = 2; //1 for X, 2 for Y call Y drawer
			pole.x1 = y;       
			pole.y1 = -x;
			pole.x2 = -y;
			pole.y2 = x;
		}
		else
		{
			//odls is intercept on CU_Y
			double odls = 0.5*(Math.tan(0.5*(Math.PI/2.0+theta))+Math.tan(0.5*(Math.PI/2.0-theta)));  //line to trace center 
			// With colatitude θ the circle crosses the pole's azimuth line at tan(π/4+θ/2) and
			// −tan(π/4−θ/2); half their sum, 1/cosθ, is the radius and half their difference,
			// tanθ, the centre distance. Example θ = 45°: 2.414 and −0.414 give R = 1.414 and
			// centre distance 1.0.
			double D = 0.5*Math.abs(Math.tan(0.5*(Math.PI/2.0+theta))-Math.tan(0.5*(Math.PI/2.0-theta)))/rouxy;
			double xt = D*x;  //x,y are pole's projection
			double yt = D*y;
			// Counter-clockwise angle from +x, in degrees, of the direction from the arc centre
			// back to the origin: 90 − atan2(x,y) is the angle of (x,y) and 180 reverses it. A
			// pole along +x gives 180.
			double start = 90.0-Math.toDegrees(Math.atan2(x,y))+180;       
			double mag_OO = Math.sqrt(xt*xt+yt*yt);
			// Law of cosines in the triangle origin, arc centre, crossing with the unit circle
			// gives the arc's half-span inside the disc; for θ = 45°, (1+2−1)/(2·1·1.414) = 0.707,
			// so 45° either side of start.
			double bau = Math.toDegrees( Math.acos((mag_OO*mag_OO + odls*odls -1)/(2*mag_OO*odls)));
			   		    
			pole.xt = xt;  // pole's projection
			pole.yt = yt;
			pole.R  = odls;
			pole.start = start -bau;
			pole.end   = start +bau;
	    }     
	}
	/**
	 * Describes the reflection's two Kikuchi lines as small circles at 90°−bragg and 90°+bragg
	 * from the pole, each by centre (xt, yt), radius R and an angle range start..end, with
	 * separate cases for a pole at the disc centre, on the equator, and elsewhere.
	 */
	public void set_Kikuchi(hklPole pole)
	{
		
		double g = lattice.getLengthOfReciprocalVector(pole.h,pole.k,pole.l);
		// If wavelength·g/2 exceeds 1, asin gives NaN and so does every result below.
		double bragg= Math.asin(0.5*wavelength*g);
		
		// set values for Cu_projection to trace on CU_XY plane
		double  x=pole.x/(1.0+pole.z);  //project to CU_X direction
		double  y=pole.y/(1.0+pole.z); //CU_Y is up, Phi is rotate agles with CW.  
		
		double theta = Math.acos(pole.z);  //colatitude of zone axis
	    double rouxy = Math.sqrt(x*x+y*y); //magnitude of projection vector of xy
	    double start = 90.0-Math.toDegrees(Math.atan2(x,y))+180;   
	    
		// Tested first because rouxy is 0 here and the later branches divide by it. The 90°−bragg
		// circle is centred on the origin with radius tan((90°−bragg)/2) = cos/(1+sin) and drawn
		// all round; the 90°+bragg circle lies below the equator, so it is zeroed.
		if(Math.abs(pole.z-1.0)<1.0e-9)
		{
			pole.xt1 = 0.0;       
			pole.yt1 = 0.0;
			pole.R1 = Math.cos(bragg)/(1.0+Math.sin(bragg));
			pole.start1 = 0.0;
			pole.end1 = 360.0;
			
			pole.xt2 = 0.0;       
			pole.yt2 = 0.0;
			pole.R2 = 0.0;
			pole.start2 = 0.0;
			pole.end2 = 0.0;
		}
		else if(Math.abs(pole.z)<1.0e-9)
		{
			//odls is intercept on CU_Y
			double thetaA=Math.PI/2.0-bragg +theta; 
			double thetaB=Math.PI/2.0-bragg -theta;
	
			// With θ = 90° this reduces to radius cot(bragg) and centre distance 1/sin(bragg), and
			// the law-of-cosines half-span comes out equal to bragg; only the first line is
			// filled.
			double odls = 0.5*(Math.tan(0.5*thetaA)+Math.tan(0.5*thetaB));  
			double xbnmk=0.5*Math.abs( Math.tan(0.5*(thetaA)) - Math.tan(0.5*(thetaB)) )/rouxy;
			double xtb = x*xbnmk;
			double ytb = y*xbnmk;
			
			double mag_OO = Math.sqrt(xtb*xtb+ytb*ytb);
			double bau1 = Math.toDegrees( Math.acos((mag_OO*mag_OO + odls*odls -1)/(2*mag_OO*odls)));
				   
			pole.xt1 = xtb;   
			pole.yt1 = ytb;
			pole.R1 = odls;
			pole.start1 = start -bau1;
			pole.end1   = start +bau1;
			
			pole.xt2 = 0.0;       
			pole.yt2 = 0.0;
			pole.R2 = 0.0;
			pole.start2 = 0.0;
			pole.end2 = 0.0;
		} 	
		else
		{
			//odls is intercept on CU_Y
			double thetaA=Math.PI/2.0-bragg +theta; 
			double thetaB=Math.PI/2.0-bragg -theta;
			
			// Same endpoint construction as set_trace with half-angles π/2−bragg±θ: radius is half
			// the sum of the two endpoint radii, centre distance half their difference.
			double odls = 0.5*(Math.tan(0.5*thetaA)+Math.tan(0.5*thetaB));  
			double xbnmk=0.5*Math.abs( Math.tan(0.5*(thetaA)) - Math.tan(0.5*(thetaB)) )/rouxy;
			double xtb = x*xbnmk;
			double ytb = y*xbnmk;
			double bau = start;
			   		    
			pole.xt1 = xtb;   
			pole.yt1 = ytb;
			pole.R1   = odls;
			
			// A circle wholly inside the unit disc (centre distance plus radius ≤ 1) is drawn in
			// full; otherwise only the arc inside the disc, centred on start.
			if(Math.sqrt(xtb*xtb+ytb*ytb)+odls<=1.0) 
			{
				pole.start1 = 0.0;
				pole.end1 = 360.0;
			}
			else
			{
				double mag_OO = Math.sqrt(xtb*xtb+ytb*ytb);
				double bau1 = Math.toDegrees( Math.acos((mag_OO*mag_OO + odls*odls -1)/(2*mag_OO*odls)));
				pole.start1 = bau -bau1;
				pole.end1   = bau +bau1;
			}
			
			// Second line, at 90°+bragg from the pole, built the same way.
			double thetaC=Math.PI/2.0+bragg +theta; 
			double thetaD=Math.PI/2.0+bragg -theta;
	
			odls = 0.5*(Math.tan(0.5*thetaC)+Math.tan(0.5*thetaD));  
			
			double xdph=0.5*Math.abs(Math.tan(0.5*(thetaC)) -Math.tan(0.5*(thetaD)) )/rouxy;
			double xtd = x*xdph;
			double ytd = y*xdph;
			
			pole.xt2 = xtd;   
			pole.yt2 = ytd;
			pole.R2   = odls;
			
			if(Math.sqrt(xtd*xtd+ytd*ytd)+odls<=1.0) 
			{
				pole.start2 = 0.0;
				pole.end2 = 360.0;
			}
			else
			{
				double mag_OO = Math.sqrt(xtd*xtd+ytd*ytd);
				double bau1 = Math.toDegrees( Math.acos((mag_OO*mag_OO + odls*odls -1)/(2*mag_OO*odls)));
				pole.start2 = bau -bau1;
				pole.end2   = bau +bau1;
			}		
		}     				
	}
	
	public boolean checkExtinctionRule(int h,int k, int l)
	{
		int lat_type=0;
		boolean pass =false;
		if(lattice.Type.equals("P")) lat_type = 1;			
		else if(lattice.Type.equals("A")) lat_type = 2;
		else if(lattice.Type.equals("B")) lat_type = 3;
		else if(lattice.Type.equals("C")) lat_type = 4;
		else if(lattice.Type.equals("I")) lat_type = 5;
		else if(lattice.Type.equals("F")) lat_type = 6;
		else if(lattice.Type.equals("R")) lat_type = 7;
		
		switch(lat_type)
		{
		case 1: pass = true; break;
		case 2: if ( (k+l)%2 == 0) pass = true; break;
		case 3: if ( (h+l)%2 == 0) pass = true; break;
		case 4: if ( (h+k)%2 == 0) pass = true; break;
		case 5: if((h+k+l)%2 == 0) pass = true; break;
		case 6: 
			{
				if ( (h%2==0) && (k%2==0) && (l%2==0)) pass =true;
				if ( Math.abs(h)%2==1 && (Math.abs(k)%2==1) && (Math.abs(l)%2==1)) pass = true;
				break;
			}
		
		case 7: pass = true; break;		
		default: System.out.println("you should set crystal lattice type");
		}
		
		return pass;
	}
	
	/**
	 * Returns, in radians, the azimuth of the reflection's normal measured from +y toward +x in
	 * the frame where the zone axis is +z, by forming H(b×c)+K(c×a)+L(a×b) from the unit axis
	 * directions. zone and reflection must each hold three numbers; bad input throws, which
	 * Goniometer catches.
	 */
	public double RealReciprocalRelation()
	{
	
		StringTokenizer tk1 = new StringTokenizer(zone); 
		uvwPole hostpole =calculateUVWPole(Integer.parseInt(tk1.nextToken()),Integer.parseInt(tk1.nextToken()),Integer.parseInt(tk1.nextToken()));
	
	
		StringTokenizer tk = new StringTokenizer(reflection); 
		double H = Double.parseDouble(tk.nextToken());
		double K = Double.parseDouble(tk.nextToken());
		double L = Double.parseDouble(tk.nextToken());
    
	
		uvwPole ax = calculateUVWPole(1,0,0,hostpole);
		uvwPole ay = calculateUVWPole(0,1,0,hostpole);
		uvwPole az = calculateUVWPole(0,0,1,hostpole);
	
		// Ayz, Axz, Axy are the x, y, z components of ay×az; the B terms are those of az×ax and
		// the C terms those of ax×ay.
		double Ayz = ay.y*az.z -ay.z*az.y, Axz=ay.z*az.x-ay.x*az.z,Axy=ay.x*az.y-ay.y*az.x;
		double Bxz = az.y*ax.z -az.z*ax.y, Bxy=az.z*ax.x-az.x*ax.z,Bxx=az.x*ax.y-az.y*ax.x;
		double Cxy = ax.y*ay.z -ax.z*ay.y, Cxx=ax.z*ay.x-ax.x*ay.z,Cyy=ax.x*ay.y-ax.y*ay.x;
	
		double xx = H*Ayz + K*Bxz+L*Cxy;
		double yy = H*Axz+K*Bxy+L*Cxx;
		double zz = H*Axy+K*Bxx+L*Cyy;
    
		double norm = Math.sqrt(xx*xx+yy*yy+zz*zz);
    
		xx /= norm;  yy /= norm;  zz /= norm;

		// The normalisation above does not change this angle.
		double next = Math.atan2(xx,yy);
		
		return next ;
		
	}	
	
	
	// uvw pole in the frame of the last Goniometer: rotate by phi about the beam, then tilt by theta and theta2
	protected uvwPole goniometerPole(int i,int j, int k)
	{
		// Needs Goniometer to have set gonio_pole and the angles. The pole is put in the zone-axis
		// frame, turned by phi about z, then tilted by theta about y and theta2 about x; theta and
		// phi of the result are degrees.
		double uu,vv,ww,x1,y1,z1;
		double csC,snC,csB,snB;
		double phi = gonio_phi, theta = gonio_theta, theta2 = gonio_theta2;
		uvwPole OldPole = calculateUVWPole(i,j,k,gonio_pole);
		uu = OldPole.x;	vv = OldPole.y;	ww = OldPole.z;
	 
		x1=uu*Math.cos(phi)+vv*Math.sin(phi);
		y1=-uu*Math.sin(phi)+vv*Math.cos(phi);
		z1=ww;
		uu = x1;  vv = y1;  ww = z1;
		
		csC=Math.cos(theta);  snC=Math.sin(theta);
		csB=Math.cos(theta2); snB=Math.sin(theta2);
		x1= uu*csC-ww*snC;
		y1= vv*csB-snB*(uu*snC+ww*csC);
		z1= vv*snB+csB*(uu*snC+ww*csC);

		OldPole.theta  = Math.atan2(y1,Math.sqrt(1.0-y1*y1));
		OldPole.theta  = Math.toDegrees(OldPole.theta);
		OldPole.phi = Math.atan2(x1,z1);	
		OldPole.phi = Math.toDegrees(OldPole.phi);				    
		OldPole.x = x1;
		OldPole.y = y1;
		OldPole.z = z1;
		// Type 1 stores tiltx = atan(tan(phi)·cos theta2) and tilty = theta, in degrees; type 2
		// stores the polar tilt from +z and the rotation atan2(x, y), set to 0 for a pole exactly
		// on the axis.
		if(gonio_type ==1)
		{
			 OldPole.tiltx  = Math.toDegrees(Math.atan(Math.tan(Math.toRadians(OldPole.phi))*Math.cos(theta2)));
			 OldPole.tilty  = OldPole.theta;
		}
		else if(gonio_type ==2)
		{
			 // z = 0 divides to infinity and gives a 90° tilt; a pole below the equator gets a
			 // negative tilt.
			 OldPole.tilt  = Math.toDegrees(Math.atan(Math.sqrt(OldPole.x*OldPole.x+OldPole.y*OldPole.y)/OldPole.z));
			 if( OldPole.x==0.0 &&  OldPole.y==0.0)
			 {
				 OldPole.rotate = 0.0;
			 }
			 else
			 {	     	
		    	 OldPole.rotate = Math.atan2(OldPole.x,OldPole.y);
		    	 OldPole.rotate = Math.toDegrees(OldPole.rotate);    
			 }
		}
		return OldPole;
	}

	// a listed uvw pole (e.g. "1 1 0") in the frame of the last list: projection or goniometer
	protected uvwPole calculateUVWPole(String  uvw)
	{
		// The frame follows shared state: after createUVWPoleList gonio_pole is null and the
		// projection frame is used, after Goniometer the goniometer frame; uvw_projpole is null
		// until createUVWPoleList has run once.
		if(gonio_pole == null) return calculateUVWPole(uvw, uvw_projpole);
		StringTokenizer tokens = new StringTokenizer(uvw);
		return goniometerPole(Integer.parseInt(tokens.nextToken()),
				Integer.parseInt(tokens.nextToken()),Integer.parseInt(tokens.nextToken()));
	}

	/**
	 * Returns a new list rather than uvwPoleList. AXIS_type 1 and 2 select the two angle formulas;
	 * any other value leaves phi, theta and theta2 at 0, so poles are only put in the zone-axis
	 * frame.
	 */
	public ArrayList<uvwPole> Goniometer(int AXIS_type)
	{
		ArrayList<uvwPole> V = new  ArrayList<uvwPole>();
		
			double theta=0.0,theta2=0.0,phi=0.0;
			int ii=1;

		try
		{
			StringTokenizer tokens = new StringTokenizer(zone);		
			if(tokens.countTokens()==3)
			{
				uvwPole pole = calculateUVWPole(Integer.parseInt(tokens.nextToken()),
						 Integer.parseInt(tokens.nextToken()),
						 Integer.parseInt(tokens.nextToken()));	
	
				
				if(!V.isEmpty()) {V.clear();}
				// Writes back to the public field, so an azimuth of 0 reads 0.0001 afterwards.
				if(azimuth==0) azimuth=0.0001;   //avoid singular at 0 position.
				
			if(AXIS_type ==1)   //3-position CU Goniometer
			{
				phi = -RealReciprocalRelation()-Math.toRadians(azimuth);
				
				double theta1=Math.toRadians(-xtilt);
				theta2=Math.toRadians(-ytilt);
				
				// theta = atan2(tan(−xtilt), cos(−ytilt)); with ytilt 0 this is simply −xtilt.
				theta = Math.atan2(Math.tan(theta1),Math.cos(theta2));
				
			}
			else if(AXIS_type ==2)    //4-position DU Goniometer
			{
				
				phi = RealReciprocalRelation()-Math.toRadians(azimuth)-Math.toRadians(rotate);
				theta = Math.toRadians(-xtilt);
				
				theta2=0;
			}
				

			// Stored before the loop because goniometerPole reads these fields; an error earlier
			// in this method leaves the previous goniometer state in place.
			gonio_pole = pole; gonio_type = AXIS_type;
			gonio_phi = phi; gonio_theta = theta; gonio_theta2 = theta2;
			for(int i=-umax;i<=umax;i+=ii)
			{
				for(int j=-vmax;j<=vmax;j+=ii)
				{
					for(int k=-wmax;k<=wmax;k+=ii)
					{
						if (commonFactorFilter(i,j,k))
						{ 
							uvwPole OldPole = goniometerPole(i,j,k);
							if(OldPole.z>=0 || Math.abs(OldPole.z)<1.0e-14) 
							{
								V.add(OldPole);
							}
						}
					}
				}
			}	    
				

			}
			else
			{
				warningDialog();
			}
		}
		catch(Exception e)
		{			
			warningDialog();
		}
			
			return V ;
		}
	
	
	/**
	 * Four-quadrant arctangent from atan(y/x): x near 0 gives ±π/2 by the sign of y, and x < 0
	 * shifts by π. Example y = 1, x = −1: atan gives −π/4, then π−π/4 = 3π/4, matching atan2.
	 */
	private double XXXbetterAtanXXX(double y,double x)
	{
	 double tmp=0 ;
	 
	 if (Math.abs(x)<1.0e-14)
	 {
		 if(y >=0) tmp= Math.PI/2.0; else tmp=-Math.PI/2.0;
	 }
	 else 
	 {
	    tmp=Math.atan(y/x);
	 }

	 if(x<0)
	 {
	      if(y<0) 
	    	 tmp = -(Math.PI-tmp);
	      else 
	    	 tmp=Math.PI+tmp;
	 }
	 
	 return tmp;
	}
	    
	
	
	//------------------------------------------------------
	// Message dialog processing for wrong input
	//------------------------------------------------------
	protected void warningDialog()
	{
		// Information-type message (1) with no parent; the call is modal, so a list builder
		// returns only after the user closes it.
		JOptionPane.showMessageDialog(null, "<html><center><font size = 4>Wrong formate for input number</font></center></html>",
				"Info ...", 1);
	}
	
	
	//------------------------------------------------------
	//
	//  test routine
	//
	//------------------------------------------------------	
	public static void main(String[] args)
	{
		Stereogram sr = new Stereogram();
		sr.lattice = new CrystalLattice(4.123,4.123,4.123,90,90,90,"P"); 
		// Must run between setting lattice and building the list, otherwise all coordinates are
		// NaN.
		sr.updateParameters();
		
		ArrayList<uvwPole> V = sr.createUVWPoleList("0 0 1");
		
	    for(int i=0;i< V.size();i+=1)
	    {
	    	uvwPole pole = (uvwPole) V.get(i);
	    	DecimalFormat df=new DecimalFormat("0.00");
	    	System.out.println(pole.label + ","+df.format(pole.x)+","+df.format(pole.y)+","+df.format(pole.z));
	    	System.out.println(pole.label + ","+pole.theta+", "+pole.phi);
	    }
	}

	}
