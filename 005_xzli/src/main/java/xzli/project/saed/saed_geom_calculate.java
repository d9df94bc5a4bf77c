package xzli.project.saed;

import xzli.project.CrystalStructure;

public class saed_geom_calculate {
	protected CrystalStructure cs;
	saed_input1_parameters input;
	protected double  waveLength; //in nm
	protected int indexMax; //maximum index for base g vector
	protected int cycleNum; //number of cycles for pattern abstract
	protected boolean folzBool; //flag for displaying higher-order Laue zones
	
	protected int h1,k1,l1; //hkl indices of base g1 vector
	protected int h2,k2,l2; //hkl indices of base g2 vector
	protected int h3,k3,l3; //hkl indices of base g3 vector
	protected double x1,y1,z1; //base spot vector g1
	protected double x2,y2,z2; //base spot vector g2
	protected double x3,y3,z3; //base spot vector g3

	protected double xlaue,ylaue,zlaue;	//center of Laue Circles
	protected double maxSg;
	

	public void initialize(CrystalStructure cs){
		this.cs = cs;
		this.xlaue=0; this.ylaue=0; //holder should be tilted to keep center of Laue Circles in the center of screen
		this.maxSg=0.5; //will limit the number of spots abstracted
		this.indexMax=10; //index in max pattern plot will not exceed this value
		this.folzBool=false;
	}
	public void setParameters(double waveLength, int cycleNum, saed_input1_parameters input){
		this.input = input;
		this.cycleNum = cycleNum;
		this.waveLength = waveLength;
	}
	
	
	//calculates Laue center coordinate
 	public void setLaueCenter(){
		double inv_lamda = 1/waveLength;
		double tan_x = Math.tan(input.tiltx); 
		double tan_y = Math.tan(input.tilty);
		double factor = Math.sqrt(Math.pow(tan_x,2.0)+Math.pow(tan_y,2.0)+1);

		xlaue = inv_lamda*tan_x/factor;
		ylaue = inv_lamda*tan_y/factor;
		zlaue = -inv_lamda/factor;
	}
	
	public void setBaseGVectors(){		
	    
		double gVec1 = Double.MAX_VALUE;
		double gVec2 = Double.MAX_VALUE;
	    double gVec3 = Double.MAX_VALUE;
	    double gVeci = 0;
	    for(int i=indexMax; i>=-indexMax; i--){
			for(int j=indexMax; j>=-indexMax; j--){
				for(int k=indexMax; k>=-indexMax; k--){
					if(Math.abs(i)+Math.abs(j)+Math.abs(k)==0) break;
					int ind = i*input.u + j*input.v + k*input.w;
					gVeci=cs.getVectorLength(i,j,k);
				    if(ind==0){
				    	if(gVeci<gVec1){
				    		h1 = i;	k1 = j;	l1 = k;
				    		gVec1=gVeci;
				    	}
				    }
				    if(ind==1||ind==2){
				    	if(gVeci<gVec3){
				    		h3 = i;	k3 = j;	l3 = k;
				    		gVec3=gVeci;
				    	}
				    }
				}
			}
	    }
	    //select the shortest g2 in the zero-order zone that is not parallel to g1
	    for(int i=indexMax; i>=-indexMax; i--){
			for(int j=indexMax; j>=-indexMax; j--){
				for(int k=indexMax; k>=-indexMax; k--){
					if(Math.abs(i)+Math.abs(j)+Math.abs(k)==0) break;
					int ind = i*input.u + j*input.v + k*input.w;
					if(ind==0){
						gVeci=cs.getVectorLength(i,j,k);
						double valueInDegree=Math.toDegrees(cs.getAngleOfVectors(h1,k1,l1,i,j,k));
						if(Math.abs(valueInDegree)<1 || Math.abs(180 - valueInDegree)<1) break;
						if(gVeci<gVec2){
							h2 = i;	k2 = j;	l2 = k;
							gVec2=gVeci;
						}
					}
				}
			}
	    }

	    double vectorAngle12 = cs.getAngleOfVectors(h1,k1,l1,h2,k2,l2);
	    double vectorAngle23 = cs.getAngleOfVectors(h2,k2,l2,h3,k3,l3);
	    double vectorAngle13 = cs.getAngleOfVectors(h1,k1,l1,h3,k3,l3);
	    
	    x1 = gVec1;
	    y1 = 0;
	    z1 = 0;
	    x2 = gVec2*Math.cos(vectorAngle12);	 //cosine law
		y2 = gVec2*Math.sin(vectorAngle12);  //sine law
		//flip the local y direction for negative zone axes
		if(input.u>0 || (input.u==0&&input.v>0) || (input.u==0&&input.v==0&&input.w>0) ){
			y2 = gVec2*Math.sin(vectorAngle12);
		}
		if(input.u<0 || (input.u==0&&input.v<0) || (input.u==0&&input.v==0&&input.w<0) ){
			y2 = -gVec2*Math.sin(vectorAngle12);
		}
		z2 = 0;
		x3 = gVec3*Math.cos(vectorAngle13);
		z3 = getVolume(gVec1,gVec2,gVec3,vectorAngle12,vectorAngle13,vectorAngle23)/(gVec1*gVec2*Math.sin(vectorAngle12));
		//the other y3 is -1*y3
		y3 = Math.sqrt(Math.abs(Math.pow(gVec3, 2.0)-Math.pow(x3, 2.0)-Math.pow(z3, 2.0)));
		
		//choose the sign of y3 that best reproduces the length of g3-g2
		double g23_2 = Math.pow(cs.getVectorLength(h3-h2,k3-k2,l3-l2),2.0);
		double g23_3 = Math.pow(x3-x2,2.0)+Math.pow(y3-y2,2.0)+Math.pow(z3-z2,2.0);
		double g23_4 = Math.pow(x3-x2,2.0)+Math.pow(-y3-y2,2.0)+Math.pow(z3-z2,2.0);
		if(Math.abs(g23_2-g23_3)>Math.abs(g23_2-g23_4)) y3=-y3;
	}
	
	protected double getVolume(double gVec1,double gVec2,double gVec3,double o1,double o2,double o3){
		//triple product for computing volume
		double tripleProduct  = 2*Math.cos(o1)*Math.cos(o2)*Math.cos(o3);
		double Volume = gVec1 * gVec2 * gVec3 * Math.sqrt( 1 - ( Math.pow(Math.cos(o1),2.0) + Math.pow(Math.cos(o2),2.0) + Math.pow(Math.cos(o3),2.0) ) + tripleProduct );
		return Volume;
	}
	
	
	public saed_reflection[] getBaseGVector1(){
		saed_reflection[] gVec1 = new saed_reflection[2];
		int ind=0;
		gVec1[0]=new saed_reflection(h1,k1,l1,0,x1,y1,0,1,0,1,ind);
		gVec1[1]=new saed_reflection(h2,k2,l2,0,x2,y2,0,1,0,1,ind);
		return gVec1;
	}
	
	public saed_reflection[] getBaseGVector2(){
		saed_reflection[] gVec1 = new saed_reflection[2];
		int ind=0;
		gVec1[0]=new saed_reflection(h1,k1,l1,0,x1,y1,0,1,0,1,ind);
		gVec1[1]=new saed_reflection(h2,k2,l2,0,x2,y2,0,1,0,1,ind);
		return gVec1;
	}
	
	
	
	public double[] getLaueCenter(){
		double[] laue_center=new double[2];
		laue_center[0]=xlaue;
		laue_center[1]=ylaue;
		return laue_center;
	}
	
	
	
	//show base reciprocal lattice vectors in console
	public void showBaseGVectors() {
		System.out.println("h1="+h1+", k1="+k1+", l1="+l1);
		System.out.println("h2="+h2+", k2="+k2+", l2="+l2);
		System.out.println("h3="+h3+", k3="+k3+", l3="+l3);
		System.out.println("x1="+x1+", y1="+y1+", z1="+z1);
		System.out.println("x2="+x2+", y2="+y2+", z2="+z2);
		System.out.println("x3="+x3+", y3="+y3+", z3="+z3);
		
	}
	
	//show the position of the center of the Laue Circles in console
	public void showLaueCenter() {
		System.out.println("xlaue="+xlaue+", ylaue="+ylaue+", zlaue="+zlaue);
	}
	
	//get sg for g vectors i, j, and k for zero order laue zone row, not used
	public double getSg(double i, double j, double offset){
		double inv_lamda = 1/waveLength;
		double tempvalue = Math.pow(inv_lamda,2.0) - Math.pow((i - xlaue),2.0) - Math.pow((j - ylaue),2.0); 
		double sg = Math.sqrt(tempvalue) + zlaue - offset;
		return sg;
	}
	//get sg for g vectors i, j, and k for zero order laue zone
	public double getSg(double Gi, double i, double j, double offset){
		double inv_lamda = 1/waveLength;
		double sg= ( Math.pow(Gi,2.0) / (2 * inv_lamda) ) - ( ( i*xlaue + j*ylaue ) / inv_lamda) - offset;
		return sg;
	}
	
	public void setMaxSg(){
		maxSg=1/(input.thick*z3);
		}
	
	//geometric intensity factor sin^2(pi*sg*t)/sin^2(pi*sg), normalized by t^2
	public double geomFactor(double sg){
		double fs = 1;
		double Tfactorz3 = input.thick * z3;
		if(sg!=0){
			fs =  ( Math.pow(Math.sin(3.141592653589793*sg*Tfactorz3),2.0) )/( Math.pow(Math.sin(3.141592653589793*sg),2.0)  );
		}else{
			fs =  Math.pow(Tfactorz3,2.0);
		}
		return fs / Math.pow(Tfactorz3, 2.0); //fs/((input.thick*z3)^2)
	}
	
	
	
	//this function is not necessary to remove homogeneous residual type
	private boolean checkExtinctionRule(String ltype, int H1, int K1, int L1){
		boolean ie=false;
		int symvalue=0;
		if(ltype.equals("P")) symvalue=1;
		if(ltype.equals("R")) symvalue=1;
		if(ltype.equals("A")) symvalue=2;
		if(ltype.equals("B")) symvalue=3;
		if(ltype.equals("C")) symvalue=4;
		if(ltype.equals("I")) symvalue=5;
		if(ltype.equals("F")) symvalue=6;
		switch(symvalue) {
		case 1:
		    ie=true;
		    break;
		case 2:
			if((K1+L1)%2==0){
				ie=true; //  K+L=2n
			}
		    break;
		case 3:
			if((H1+L1)%2==0){
				ie=true; //  H+L=2n
			}   	
		    break;
		case 4:
			if((H1+K1)%2==0){
				ie=true; //H+K=2n
			}
		    break;
		case 5:
			if((H1+K1+L1)%2==0){
				ie=true;//  H+K+L=2n
			}
		    break;
		case 6:
			if(H1%2==0&&K1%2==0&&L1%2==0){
				ie=true;  //they are all even
			}
			if(Math.abs(H1)%2==1&&Math.abs(K1)%2==1&&Math.abs(L1)%2==1){
				ie=true; //they are all odd
			}
		    break;
		default:
		    System.out.println("you should set crystal lattice type");
		    break;
		}	
		return ie;
	}
	
	
	public saed_diff_pattern createDiffPattern(double patternMaxSpacing, boolean applySgRule){	//applySgRule: keep only spots with |sg| < maxSg

		setLaueCenter();
        
        setBaseGVectors();
        setMaxSg();

    	saed_diff_pattern gSpots = new saed_diff_pattern();

    	gSpots.resolution = Math.sqrt(2*patternMaxSpacing*z3/waveLength);
    	double DnodeZ=0;
    	double gVectorAmp;
    	
    	for(int i=-cycleNum; i<=cycleNum; i++){
    		for(int j=-cycleNum; j<=cycleNum; j++){
 
    			//resolution restriction
    			if(cs.getVectorLength(i*h1+j*h2,i*k1+j*k2,i*l1+j*l2)>gSpots.resolution) continue;

    			for(int k=0; k<=1; k++){
		    		
    				int solidGH = i*h1+j*h2+k*h3;
    				int solidGK = i*k1+j*k2+k*k3;
    				int solidGL = i*l1+j*l2+k*l3;

		    		double solidGXlocal = i*x1+j*x2+k*x3;
		    		double solidGYlocal = i*y1+j*y2+k*y3;
		    		double solidGZlocal = i*z1+j*z2+k*z3;

		    		gVectorAmp = cs.getVectorLength(solidGH,solidGK,solidGL);
		    		
		    		DnodeZ = getSg(gVectorAmp,solidGXlocal,solidGYlocal,solidGZlocal);
		    		
		    		double fsValue=geomFactor(DnodeZ);
		    		double DnodeX=solidGXlocal;
		    		double DnodeY=solidGYlocal;
		    		if(applySgRule){
		            	if(Math.abs(DnodeZ)<maxSg){
            				gSpots.add(new saed_reflection(solidGH,solidGK,solidGL,gVectorAmp,DnodeX,DnodeY,DnodeZ,fsValue,0,1,i,j,k));
		            	}
		    		}
		    		else{		    		
		    			gSpots.add(new saed_reflection(solidGH,solidGK,solidGL,gVectorAmp,DnodeX,DnodeY,DnodeZ,fsValue,0,1,i,j,k));
		    		}
		    	} //end of k loop
    		}
    	}

    	gSpots.laue_center=getLaueCenter();
    	gSpots.base=getBaseGVector1();
    	gSpots.base2=getBaseGVector2();
    	
    	return gSpots;
    	
	}
	
	public static void main(String[] args) {
		CrystalStructure cs = new CrystalStructure(4.0495,4.0495,4.0495,90, 90, 90,"F");
		cs.addAtom("Al",0,0,0,1);
		cs.setSpGrN(225);
		cs.setBiso(0.0);
		
		saed_input1_parameters input1 = new saed_input1_parameters();
		
		int cycleNum=20;
		double waveLength = 0.0251; // in nm
		
		saed_geom_calculate calc = new saed_geom_calculate();
		calc.initialize(cs);
		calc.setParameters(waveLength, cycleNum, input1);
		
		calc.setLaueCenter();
		calc.showLaueCenter();
		
		calc.setBaseGVectors();
		calc.showBaseGVectors();
		
		double reso = 1.2; //in nm
		boolean centerArea = true;
		calc.createDiffPattern(reso,centerArea);
	}

}
