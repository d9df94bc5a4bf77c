/*
 * Models a crystal unit cell from three edge lengths and three interaxial angles given in degrees.
 * The constructor caches the cell volume and the reciprocal-cell lengths and angles, and the query
 * methods read those fields. The queries give reciprocal-vector lengths, angles between plane
 * normals, angles between real-space directions, a small integer triple for a plane normal's
 * direction, and a centering-based reflection check.
 */
package xzli.project.stereogram;

public class CrystalLattice {
	
	/**
	 * After construction A, B and C hold radians; the star fields hold the reciprocal cell.
	 */
	public double a, b, c, A, B, C, 
		volume, astar, bstar, cstar, Astar, Bstar, Cstar;
	public String Type;
	
	public CrystalLattice(double a, double b, double c, double A, double B, double C, String type){
		this.a=a; this.b=b; this.c=c;
		// Every later Math.cos and Math.sin call relies on this conversion to radians.
		this.A = Math.toRadians(A); this.B = Math.toRadians(B); this.C = Math.toRadians(C);
		this.Type = type;
		// This call must come first because setReciprocalLattice divides by volume.
		setVolume(); 
		setReciprocalLattice();
	}
	
	private void setVolume(){
		// Computes V = abc·sqrt(1 − cos²A − cos²B − cos²C + 2cosA·cosB·cosC); with all angles at
		// 90° this reduces to abc, and angles that cannot close a cell make volume NaN.
		volume = 2*Math.cos(A)*Math.cos(B)*Math.cos(C);
		volume = 1-(Math.pow(Math.cos(A),2)+Math.pow(Math.cos(B),2)+Math.pow(Math.cos(C),2)) + volume;
		volume = a*b*c*Math.sqrt(volume);
	}
	
	private void setReciprocalLattice(){
		// Reciprocal length a* = bc·sinA/V; for a cubic cell with a = 4 this gives 0.25.
		astar = b*c*Math.sin(A)/volume;
		bstar = a*c*Math.sin(B)/volume;
		cstar = b*a*Math.sin(C)/volume;
		
		// cos A* = (cosB·cosC − cosA)/(sinB·sinC), then acos converts it to an angle.
		Astar = (Math.cos(B)*Math.cos(C)-Math.cos(A))/(Math.sin(B)*Math.sin(C));
		Astar = Math.acos(Astar);
		Bstar = (Math.cos(A)*Math.cos(C)-Math.cos(B))/(Math.sin(A)*Math.sin(C));
		Bstar = Math.acos(Bstar);
		Cstar = (Math.cos(B)*Math.cos(A)-Math.cos(C))/(Math.sin(B)*Math.sin(A));
		Cstar = Math.acos(Cstar);
	}
	
	public double getLengthOfReciprocalVector(int h, int k, int l) {
		double  hh=h, kk=k, ll=l, L;
		// Reciprocal metric norm of h·a* + k·b* + l·c*; for a cubic cell with a = 4 and (1,1,0) it
		// gives sqrt(1/16 + 1/16) ≈ 0.354.
		L = Math.sqrt(Math.pow(hh*astar, 2)+Math.pow(kk*bstar, 2)+Math.pow(ll*cstar, 2)
				+2*hh*kk*astar*bstar*Math.cos(Cstar)
				+2*hh*ll*astar*cstar*Math.cos(Bstar)
				+2*ll*kk*cstar*bstar*Math.cos(Astar));
		return L;
	}
	
	public double getAngleOfReciprocalVectors(int h1, int k1, int l1, int h2, int k2, int l2) {
		double  hh1=h1, kk1=k1, ll1=l1, hh2=h2, kk2=k2, ll2=l2, A;
		double  L1, L2, L;
		
		L1 = getLengthOfReciprocalVector(h1, k1, l1);
		L2 = getLengthOfReciprocalVector(h2, k2, l2);

		// The local variable A hides the field, so this.A is needed to reach the cell angle.
		L = hh1*hh2*Math.pow(b*c*Math.sin(this.A), 2)+kk1*kk2*Math.pow(a*c*Math.sin(B), 2)+ll1*ll2*Math.pow(a*b*Math.sin(C), 2);
		L += a*b*Math.pow(c, 2)*(Math.cos(this.A)*Math.cos(B)-Math.cos(C))*(kk1*hh2+hh1*kk2);
		L += a*c*Math.pow(b, 2)*(Math.cos(C)*Math.cos(this.A)-Math.cos(B))*(hh1*ll2+ll1*hh2);
		L += b*c*Math.pow(a, 2)*(Math.cos(B)*Math.cos(C)-Math.cos(this.A))*(kk1*ll2+ll1*kk2);
		       
		// Dividing by V²·L1·L2 turns the sum into a cosine; a (0,0,0) index makes L1 zero, and the
		// result is NaN.
		L /= Math.pow(volume, 2)*L1*L2;

		// Clamping absorbs rounding just past ±1, so acos does not return NaN for parallel
		// normals.
		if(L>1.0) L=1.0;
		if(L < - 1.0) L=-1.0;
		
		A = Math.acos(L);

		return(A);

	}
	
	public double getAngleOfReciprocalVectors2(int h1, int k1, int l1, int h2, int k2, int l2) {
		double  A;
		double  L1, L2, L3, L;

		L1 = getLengthOfReciprocalVector(h1, k1, l1);
		L2 = getLengthOfReciprocalVector(h2, k2, l2);
		L3 = getLengthOfReciprocalVector(h2-h1, k2-k1, l2-l1);

		// Law of cosines using the difference vector; for a cubic cell, (1,0,0) and (0,1,0) give
		// L3² = 2/a² = L1² + L2², so the cosine is 0 and the angle is 90°.
		L = (Math.pow(L1, 2)+Math.pow(L2, 2)-Math.pow(L3, 2))/(2.0*L1*L2);

		if(L>1.0) L=1.0;
		if(L < - 1.0) L=-1.0;
		
		A = Math.acos(L);

		return(A);

	}
	
	public double getAngleOfZoneAxis(int h1, int k1, int l1, int h2, int k2, int l2) {
		double  A;
		double  L1, L2, L;

		L1 = Math.sqrt(multiply_realvectors(h1, k1, l1, h1, k1, l1));
		L2 = Math.sqrt(multiply_realvectors(h2, k2, l2, h2, k2, l2));

		L = multiply_realvectors(h1, k1, l1, h2, k2, l2);
		L /= L1*L2;

		if(L>1.0) L=1.0;
		if(L < - 1.0) L=-1.0;

		A = Math.acos(L);

		return(A);

	}
	
	private double multiply_realvectors(int h1, int k1, int l1, int h2, int k2, int l2){
		double  hh1=h1, kk1=k1, ll1=l1, hh2=h2, kk2=k2, ll2=l2, M;

		// Real-space metric dot product; for a cubic cell it reduces to a²(h1h2 + k1k2 + l1l2).
		M = hh1*hh2*a*a+kk1*kk2*b*b+ll1*ll2*c*c;
		M += a*b*Math.cos(C)*(hh1*kk2+hh2*kk1);
		M += a*c*Math.cos(B)*(hh1*ll2+hh2*ll1);
		M += b*c*Math.cos(A)*(kk1*ll2+kk2*ll1);
		return M;
	}
	
	public String getPlaneNormal(int h, int k, int l){
		double E = 1E10;
		double M = 0.0;

		double hh = h, kk = k, ll = l;
		double [][] g = new double [3][3];
		// A symmetric matrix built from the cell parameters maps (h,k,l) to direction components
		// nh, nk and nl.
		g[0][0] = Math.pow(Math.sin(A), 2)/(a*a*volume);
		g[0][1] = (Math.cos(A)*Math.cos(B)-Math.cos(C))/(a*b*volume);
		g[0][2] = (Math.cos(C)*Math.cos(A)-Math.cos(B))/(a*c*volume);

		g[1][0] = g[0][1];
		g[1][1] = Math.pow(Math.sin(B), 2)/(b*b*volume);
		g[1][2] = (Math.cos(B)*Math.cos(C)-Math.cos(A))/(b*c*volume);

		g[2][0] = g[0][2];
		g[2][1] = g[1][2];
		g[2][2] = Math.pow(Math.sin(C), 2)/(c*c*volume);

		double nh, nk, nl;
		nh = g[0][0]*hh+g[0][1]*kk+g[0][2]*ll;
		nk = g[1][0]*hh+g[1][1]*kk+g[1][2]*ll;
		nl = g[2][0]*hh+g[2][1]*kk+g[2][2]*ll;
	
		// When two components fall below 1e-10, the result is a fixed axis string.
		if(Math.abs(nh)<1e-10 && Math.abs(nk)<1e-10) return(new String("0 0 1"));

		if(Math.abs(nh)<1e-10 && Math.abs(nl)<1e-10) return(new String("0 1 0"));

		if(Math.abs(nk)<1e-10 && Math.abs(nl)<1e-10) return(new String("1 0 0"));

		// A single tiny component is replaced by M, which is exactly 0.0, so that getuvw's == 0.0
		// branches handle it.
		if(Math.abs(nh)<1e-10){
			return(getuvw(M, nk, nl));
		}
		if(Math.abs(nk)<1e-10){
			return(getuvw(nh, M, nl));
		}
		if(Math.abs(nl)<1e-10){
			return(getuvw(nh, nk, M));
		}
		return(getuvw(nh, nk, nl));
	}

	// finds the integer triple (up to 100) whose ratios best match the given direction
	private String getuvw(double uu, double vv, double ww)
	{
		int is, ik, il;
		int i, j, l, u, v, w;
		double r, s, t, E = 1E10;
		u = 100; v = 100; w = 100; s = 0.0; t = 0.0; is = 0; ik = 0; il = 0;


		// With one component zero, the search covers pairs from 1 to 100. Because t < E is strict,
		// the first pair found wins: for vv = 0.5 and ww = 1.0 it stops at j = 1, l = 2, not j =
		// 2, l = 4.
		if(uu == 0.0)
		{
			r = 0.0;
			E = 1E10;
			for(j = 1; j <= v; j++)
			{
				for(l = 1; l <= w; l++)
				{
					t = Math.abs(Math.abs((double)j/l)-Math.abs(vv/ww));
					if(t < E)
					{
						ik = sign(vv)*(int)Math.abs(j);
						il = sign(ww)*(int)Math.abs(l);
						E = t;
					}
				}
			}
		}
		else
		{
			if(vv == 0.0){
				r = 0.0;
				E = 1E10;
				for(i = 1; i <= u; i++)
				{
					for(l = 1; l <= w; l++)
					{
						t = Math.abs(Math.abs((double)i/l)-Math.abs(uu/ww));
						if(t < E)
						{
							is = sign(uu)*(int)Math.abs(i);
							il = sign(ww)*(int)Math.abs(l);
							E = t;
						}
					}
				}
			}
			else
			{
				if(ww == 0.0){
					r = 0.0;
					E = 1E10;
					for(i = 1; i <= u; i++)
					{
						for(j = 1; j <= v; j++)
						{
							t = Math.abs(Math.abs((double)i/j)-Math.abs(uu/vv));
							if(t < E)
							{
								is = sign(uu)*(int)Math.abs(i);
								ik = sign(vv)*(int)Math.abs(j);
								E = t;
							}
						}
					}
				}
				else
				{
					E = 1E10;
					// Indices start at 0, but a zero divisor makes r or s Infinity or NaN, and t <
					// E then fails, so such triples are never kept.
					for(i = 0; i <= u; i++)
					{
						for(j = 0; j <= v; j++)
						{
							for(l = 0; l <= w; l++)
							{
								r = Math.abs(Math.abs((double)i/j)-Math.abs(uu/vv));
								s = Math.abs(Math.abs((double)j/l)-Math.abs(vv/ww));
								t = r+s;
								if(t < E)
								{
									is = sign(uu)*(int)Math.abs(i);
									ik = sign(vv)*(int)Math.abs(j);
									il = sign(ww)*(int)Math.abs(l);
									E = t;
								}
							}
						}
					}
				}
			}
		}	
	
		return(new String(is+" "+ik+" "+il));
	}
	
	/**
	 * Zero maps to +1, so a zero input component still gets a positive sign.
	 */
	private int sign(double s){
		if(s < 0.0) 
			return(-1);
		else 
			return(1);
	}
	
	/** 
	 * This function is used to check if the index is allowed for the given crystal lattice type.
	 * @param h, k, l are indices for the vectors thus the plane normal.
	 * @return true if the reflection is allowed
	 */

	public boolean checkExtinctionRule(int h, int k, int l){
		int code = 0;
		boolean allowed = false;

		// Comparison is case-sensitive; any other letter leaves code 0, falls to default, and
		// returns false.
		if(Type.equals("P")) code = 1;
		else if(Type.equals("A")) code = 2;
		else if(Type.equals("B")) code = 3;
		else if(Type.equals("C")) code = 4;
		else if(Type.equals("I")) code = 5;
		else if(Type.equals("F")) code = 6;
		else if(Type.equals("R")) code = 7; //R rhombohedral setting

		// we do not have H centered lattice type
		
		switch(code){
			case 1: allowed = true; break; // P
			case 2: if((k+l)%2==0) allowed = true; break;  // A
			case 3: if((h+l)%2==0) allowed = true; break;   // B
			case 4: if((h+k)%2==0) allowed = true; break;   // C
			case 5: if((h+k+l)%2==0) allowed = true; break;   // I
			case 6: 
				if(h%2==0 && k%2==0 && l%2==0) allowed = true; // h, k, l all even
				// Math.abs is needed because Java's % keeps the sign, so −3 % 2 is −1, while the
				// even test works unchanged for negatives.
				if(Math.abs(h)%2==1 && Math.abs(k)%2==1 && Math.abs(l)%2==1) allowed = true; // h, k, l all odd
				break;
			case 7: allowed = true; break; // R
			default: System.out.println("you should set crystal lattice type");		
		}
		return allowed;
	}

}
