package xzli.project.saed;

import xzli.project.CrystalStructure;

/**
 * Builds the geometry of a diffraction pattern: the Laue center, the base g vectors, and the
 * reflections whose excitation error is within the limit.
 */
public class saki_geom_calculate {

	protected CrystalStructure cs;
	saed_input1_parameters input;

	protected double waveLength;
	protected int indexMax; // maximum value of index in diffraction g-vectors
	protected int cycleNum;
	protected boolean folzBool;

	protected int h1, k1, l1; // Miller index of base_g1 vector
	protected int h2, k2, l2; // Miller index of base_g2 vector
	protected int h3, k3, l3; // Miller index of base_g3 vector
	protected double x1, y1, z1; // reciprocal-space coordinates of base_g1, Laue center at origin, (0,0,0)
	protected double x2, y2, z2; // reciprocal-space coordinates of base_g2, Laue center at origin, (0,0,0)
	protected double x3, y3, z3; // reciprocal-space coordinates of base_g3, Laue center at origin, (0,0,0)
	protected double xlaue,ylaue,zlaue;// reciprocal-space coordinates of the Laue center
	
	protected double maxSg;

	protected saki_diff_pattern pattern;
	protected saki_diff_pattern k_lines;
    double thickness;

	public saki_geom_calculate(CrystalStructure cs, double thickness)  {
		this.cs = cs;
        this.thickness = thickness;
		xlaue = 0;
		ylaue = 0;
		maxSg = 0.5;
		indexMax = 10;
		folzBool = false;
	}
	
	public void setParameters(double waveLength, int cycleNum, saed_input1_parameters input)  {
		this.input = input;
		this.cycleNum = cycleNum;
		this.waveLength = waveLength;
	}

	/**
	 * Needs setParameters first, because it reads waveLength and the tilts. The tilts are angles
	 * in radians. Zero tilt gives (0,0,-K), and waveLength 0.0251 gives K of about 39.84.
	 */
	public void setLaueCenter() {
		double K = 1/waveLength;
		double tanx = Math.tan(input.tiltx);
		double tany = Math.tan(input.tilty);
		double tempd = Math.sqrt(Math.pow(tanx,2)+Math.pow(tany,2)+1);
		xlaue = K*tanx/tempd;
		ylaue = K*tany/tempd;
		zlaue = -K/tempd;
	}

	/* {base_g1, base_g2} are the basic set of g vectors for generating other
	 * diffraction points.
	 * Both g1 and g2 vectors are perpendicular to the zone axis (u,v,w).
	 * In reciprocal space, the Laue center is regarded as the coordinate origin,
	 * (0,0,0).
     * The smallest g1 is searched for at first. Then with the fixed g1,
     * the second smallest g2 is searched for and the angle formed by g1 and
     * g2 is more than 1 degree. 
     * g3 is the smallest vector whose product with (u,v,w) is 1 or 2.
	 * 
     * The X-axis is along g1 and the Y-axis is perpendicular to the X-axis
	 */
	public void setBaseGVectors(){
		double d1=Double.MAX_VALUE;
		double d2=Double.MAX_VALUE;
		double d3=Double.MAX_VALUE;
		double angle;
		double tempd;
		// The loops count down, and strict < keeps the first of equal lengths, so ties go to the
		// higher indices. The break at (0,0,0) leaves the innermost loop, so the negative l values
		// with h=k=0 are not visited.
		for (int h=indexMax; h>=-indexMax;h--) {
			for (int k=indexMax; k>=-indexMax; k--) {
				for (int l=indexMax; l>=-indexMax; l--) {
					if (Math.abs(h)+Math.abs(k)+Math.abs(l)==0) break;
					if (!checkExtinctionRule(cs.T,h,k,l)) continue; // skip extinction positions
					// A value of 0 puts g in the zero-order Laue zone. A value of 1 or 2 puts it
					// in a higher layer, from which g3 is taken.
					int tmpHKLUVW = h*input.u+k*input.v+l*input.w;
					tempd = cs.getVectorLength(h,k,l);
					if (tmpHKLUVW == 0 && tempd<d1) {
						h1=h; k1=k; l1=l; d1=tempd;
					}
					if ((tmpHKLUVW==1 || tmpHKLUVW == 2) &&tempd<d3) {
						h3=h; k3=k; l3=l; d3=tempd;
					}				
				}
			}
		}

		for (int h=indexMax; h>=-indexMax;h--) {
			for (int k=indexMax; k>=-indexMax; k--) {
				for (int l=indexMax; l>=-indexMax; l--) {
					if (Math.abs(h)+Math.abs(k)+Math.abs(l)==0) break;
					if (!checkExtinctionRule(cs.T,h,k,l)) continue; // skip extinction positions
					if (h*input.u+k*input.v+l*input.w!=0) continue;
					tempd=cs.getVectorLength(h,k,l);
                    angle = Math.toDegrees(cs.getAngleOfVectors(h1,k1,l1,h,k,l));
					// A g within 1 degree of parallel or antiparallel to g1 ends the current l
					// loop.
					if (Math.abs(angle)<1 || Math.abs(180-angle)<1) break;
					if (tempd<d2) {
						h2=h; k2=k; l2=l; d2=tempd;
					}
				}
			}
		}
		double alpha=cs.getAngleOfVectors(h1,k1,l1,h2,k2,l2); // Angle between G1 and G2
		double beta=cs.getAngleOfVectors(h2,k2,l2,h3,k3,l3); // Angle between G2 and G3
		double gamma=cs.getAngleOfVectors(h1,k1,l1,h3,k3,l3); // Angle between G1 and G3

		// The frame puts g1 along X and g2 in the XY plane.
		x1=d1; y1=0; z1=0;		
		x2 = d2*Math.cos(alpha);y2 = d2*Math.sin(alpha);
		// The sign of y2 follows the first nonzero of u, v, w. If all are zero, the value from the
		// line above is kept.
		if (input.u>0 || (input.u==0 && input.v>0) || (input.u==0 && input.v == 0 && input.w>0)) {
			y2 = d2*Math.sin(alpha);
		}
		if (input.u<0 || (input.u==0 && input.v<0) || (input.u==0 && input.v == 0 && input.w<0)) {
			y2 = -d2*Math.sin(alpha);
		}
		z2=0;
		x3 = d3*Math.cos(gamma);
		// Volume divided by the base area |g1||g2|sin(alpha) gives the height of g3 above the zero
		// layer.
		z3 = getVolume(d1,d2,d3,gamma,alpha,beta)/(d1*d2*Math.sin(alpha));
		// Math.abs keeps small negative rounding out of sqrt.
		y3 = Math.sqrt(Math.abs(Math.pow(d3, 2)-Math.pow(x3,2)-Math.pow(z3,2)));
		
		// choose the sign of y3 that best reproduces the length of g3-g2
		double r3=Math.pow(cs.getVectorLength(h3-h2,k3-k2,l3-l2),2);
		double r3_p = Math.pow(x3-x2,2)+Math.pow(   y3-y2,2)+Math.pow(z3-z2,2);
		double r3_n = Math.pow(x3-x2,2)+Math.pow(-y3-y2,2)+Math.pow(z3-z2,2);
		
		if (Math.abs(r3-r3_p) > Math.abs(r3-r3_n)) {
			y3 = - y3;
		}
	}

	/*
	 * Volume of the parallelepiped with edge lengths A, B, C and the angles between the edges
	 */
	protected double getVolume(double A, double B, double C, double alpha, double beta, double gamma) {
		double volume = A*B*C*Math.sqrt(1-(Math.pow(Math.cos(alpha),2)
				+Math.pow(Math.cos(beta),2)+Math.pow(Math.cos(gamma),2))
				+2*Math.cos(alpha)*Math.cos(beta)*Math.cos(gamma));
		return volume;
	}

	public saed_reflection[] getBaseGVector1() {
		saed_reflection[] base = new saed_reflection[2];
		base[0] = new saed_reflection(h1,k1,l1, 0, x1, y1, 0, 1, 0, 1, 0);
		base[1] = new saed_reflection(h2,k2,l2, 0, x2, y2, 0, 1, 0, 1, 0);
		return base;
	}
	
	public double[] getLaueCenter() {
		double[] laue =  new double[2];
		laue[0] = xlaue;
		laue[1] = ylaue;
		return laue;
	}
	
	public void showBaseGVectors() {
		System.out.println("h1="+h1+", k1="+k1+", l1="+l1);
		System.out.println("h2="+h2+", k2="+k2+", l2="+l2);
		System.out.println("h3="+h3+", k3="+k3+", l3="+l3);
		System.out.println("x1="+x1+", y1="+y1+", z1="+z1);
		System.out.println("x2="+x2+", y2="+y2+", z2="+z2);
		System.out.println("x3="+x3+", y3="+y3+", z3="+z3);
	}
	
	public void showLaueCenter() {
		System.out.println("xlaue="+xlaue+", ylaue="+ylaue+", zlaue="+zlaue);
	}
	
	/*
	 * Excitation error from the Ewald sphere centered at the Laue center
	 */
	public double getSg(double kx, double ky, double ds) {
		// Uses the full Ewald sphere of radius 1/waveLength around the Laue center.
		return Math.sqrt(Math.pow(1.0/waveLength,2)-Math.pow((kx-xlaue),2)-Math.pow(ky-ylaue,2))+zlaue-ds;
	}	
	
	/*
	 * s = g^2/(2*K) - (kx*xlaue+ky*ylaue)/K - ds
	 */
	public double getSg(double g, double kx, double ky, double ds) {
		// Small-angle form. With g=1 and K=39.84, the first term is about 0.01255.
		double K = 1.0/waveLength;
		return (Math.pow(g,2)/(2.0*K))-(kx*xlaue+ky*ylaue)/K-ds;
	}
	
	public void setMaxSg() {
		// The limit is the inverse of the layer count thick*z3. This is input.thick, not the
		// constructor thickness.
		maxSg = 1/(input.thick*z3);
	}
	
	/**
	 * Geometric intensity factor for the given excitation error, normalized to 1 at sg = 0
	 * @param sg
	 * @return
	 */
	public double geomFactor(double sg) {
		double a2;
		// tz3 acts as the number of layers N. For N=10 and sg=0.05, the ratio is 1/0.02447 = 40.9,
		// and dividing by 100 gives 0.409.
		double tz3 = input.thick*z3;
		if (sg != 0) {
			a2 = Math.pow(Math.sin(Math.PI*tz3*sg),2)/Math.pow(Math.sin(Math.PI*sg),2);
		} else {
			// At sg=0 the ratio reaches its limit N^2, which normalizes to 1.
			a2 = Math.pow(tz3,2);
		}
		a2 = a2/Math.pow(tz3,2);
		return a2;
	}
	
	/**
	 * If the crystal structure type is Primitive, all g-vectors are possible to be diffracted.
	 * If the crystal structure type is F-center, h, k, and l are all even or all odd.
	 * If the crystal structure type is I-center, (h+k+l) is even.
	 * If the crystal structure type is C-center, (h+k) is even.
	 * If the crystal structure type is A-center, (k+l) is even.
	 * If the crystal structure type is B-center, (h+l) is even.
	 * 
	 * @param cet--centering type
	 * @param h
	 * @param k
	 * @param l
	 * @return true or false
	 */
	private boolean checkExtinctionRule(String cet, int h, int k, int l) {
		boolean bool=false;
		int centeringType=0;
		// An unlisted letter leaves the type at 0, so the default branch prints a message and
		// every reflection is rejected.
		if (cet.equals("P")) centeringType = 1;
		if (cet.equals("A")) centeringType= 2;
		if (cet.equals("B")) centeringType = 3;
		if (cet.equals("C")) centeringType = 4;
		if (cet.equals("I")) centeringType = 5;
		if (cet.equals("F")) centeringType = 6;
		if (cet.equals("R")) centeringType = 7;
		switch (centeringType) {
		case 1:
			bool = true;
			break;
		case 2:
			if ((k+l)%2==0) bool = true;
			break;
		case 3:
			if ((h+l)%2==0) bool = true;
			break;
		case 4:
			if ((h+k)%2==0) bool = true;
			break;
		case 5:
			if ((h+k+l)%2==0) bool = true;
			break;
		case 6:
			if (h%2==0 && k%2==0 && l%2==0) bool = true;
			// abs is needed because Java % keeps the sign of the dividend: -1%2 is -1. The even
			// test above holds for negatives, since -2%2 is 0.
			if (Math.abs(h)%2==1 && Math.abs(k)%2==1 && Math.abs(l)%2==1) bool = true;
			break;
		case 7:
			if ((-h+k+l)%3==0) bool = true;
			break;
		default:
			System.out.println("you should set crystal lattice type");
		}
		return bool;
	}
	
	public void createDiffPattern() {
		setLaueCenter();
		setBaseGVectors();
		setMaxSg();
		pattern = new saki_diff_pattern();
        k_lines = new saki_diff_pattern();
		int h,k,l;
		double x,y,zs,sg;
		double dhkl,GF;
        double sd = 0, ak = 1;
		// Each (i,j) pair gives a zero-layer point (m=0) and the same point shifted by g3 (m=1).
		// cycleNum 20 gives 41*41*2 = 3362 candidates.
		for (int i=-cycleNum; i<=cycleNum; i++) {
			for (int j=-cycleNum; j<=cycleNum; j++) {
				for (int m=0; m<=1; m++) {
					h=i*h1+j*h2+m*h3;
					k=i*k1+j*k2+m*k3;
					l=i*l1+j*l2+m*l3;
					x=i*x1+j*x2+m*x3;
					y=i*y1+j*y2+m*y3;
					zs=i*z1+j*z2+m*z3;
					dhkl = cs.getVectorLength(h,k,l);
					sg = getSg(dhkl, x, y, zs);
                    if (m == 0) {
                        // k_lines only use zero-layer points, and their limit uses the constructor
                        // thickness.
                        if (Math.abs(sg) < 1/(thickness*z3))
                            k_lines.add(new saed_reflection(h,k,l,dhkl,x,y,sg,ak,sd,ak,m));
                    }
					if (Math.abs(sg)<maxSg) {
						GF = geomFactor(sg);
						pattern.add(new saed_reflection(h,k,l,dhkl,x,y,sg,GF,sd,ak,m));
					}
				}
			}
		}
		// The pattern keeps only the X and Y of the Laue center and the two in-plane base vectors.
		pattern.laue_center = getLaueCenter();
		pattern.base = getBaseGVector1();
	}
	
	public static void main(String[] args) {
		CrystalStructure cs = new CrystalStructure(4.0495,4.0495,4.0495,90,90,90,"F");
		cs.addAtom("Al",0,0,0,1);
		cs.setSpGrN(225);
		cs.setBiso(0);
		saed_input1_parameters input1 = new saed_input1_parameters();
		saki_geom_calculate geom = new saki_geom_calculate(cs, 200);
		geom.setParameters(0.0251,20,input1);
		geom.setLaueCenter();
		geom.showLaueCenter();
		geom.setBaseGVectors();
		geom.showBaseGVectors();
		geom.createDiffPattern();
		saki_diff_pattern pattern = geom.pattern;
        saki_diff_pattern k_lines = geom.k_lines;
	}
}
