package xzli.project.saed;

import xzli.project.CrystalStructure;

public class saed_diff_geometry
{
 protected CrystalStructure  cs;
 saed_input1_parameters  input;
 protected double  waveLength;
 protected int  indexMax;  //Ps:aii(a limit to the maximum value of the h,k,l of reciprocal vector),find base g vetor using it
 protected int  cycleNum;  //Ps:base-I,base-II base g vectors construct plance array
 protected boolean  folzBool;  // true to also include reflections of the neighbouring Laue zones
     
 protected int  h1,k1,l1;
 protected int h2,k2,l2;
 protected int h3,k3,l3;
 
 protected double  x1,y1,z1;
 protected double  x2,y2,z2;
 protected double  x3,y3,z3;
 protected double  xlaue,ylaue,zlaue;
 protected double  maxSg;
 
 public saed_diff_geometry(CrystalStructure cs)
 {
  this.cs=cs;
  xlaue=0;
  ylaue=0;
  maxSg=0.5;
  indexMax=10;
  folzBool=false;
 }
 
 public void setParameters(double waveLength, int cycleNum, saed_input1_parameters input)
 {
  this.input=input;
  this.cycleNum=cycleNum;
  this.waveLength=waveLength;
 }
 
 public void setLaueCenter()
 {
  double x0,y0;
  x0=Math.tan(input.tiltx); //Ps:tilt around x-axis
  y0=Math.tan(input.tilty); //Ps:tilt around y-axis
  double denom;        //Ps:denom denominator of X,Y
  denom=Math.sqrt(Math.pow(x0,2.0)+Math.pow(y0,2.0)+1.0);
  xlaue=1/waveLength*x0/denom;
  ylaue=1/waveLength*y0/denom;
  zlaue=-(1/waveLength)/denom;
 }
 
 public void setBaseGVectors()
 {
  double p1=Double.MAX_VALUE;  //Ps:1st projection length
  double p2=Double.MAX_VALUE;
  double p3=Double.MAX_VALUE;
  int hs,ks,ls,ds;
  double gs;
  for(hs=indexMax;hs>=-indexMax;hs--) //Ps:find the shortest g vector in the zone and the shortest one in the next layer
   for(ks=indexMax;ks>=-indexMax;ks--)
    for(ls=indexMax;ls>=-indexMax;ls--)
    {
    if(Math.abs(hs)+Math.abs(ks)+Math.abs(ls)==0)
     break;
    if(checkExtinctionRule(cs.T,hs,ks,ls)==true)
    { //Ps:given crystal lattice type and extinct rules 
    ds=hs*input.u+ks*input.v+ls*input.w;  //Ps:judge whether the reciprocal vector locates the zone
    gs=cs.getVectorLength(hs,ks,ls);
     if(ds==0&&gs<p1)
     {
      h1=hs;
      k1=ks;
      l1=ls;
      p1=gs;
     }
     if((ds==1||ds==2)&&gs<p3)
     {
      h3=hs;
      k3=ks;
      l3=ls;
      p3=gs;
     }
    }
    }
  for(hs=indexMax;hs>=-indexMax;hs--)  //Ps:find the shortest zone vector not parallel to h1k1l1
   for(ks=indexMax;ks>=-indexMax;ks--)
    for(ls=indexMax;ls>=-indexMax;ls--)
    {
     if(Math.abs(hs)+Math.abs(ks)+Math.abs(ls)==0)
      break;
     if(checkExtinctionRule(cs.T,hs,ks,ls)==true)
     {
      ds=hs*input.u+ks*input.v+ls*input.w;
      if(ds==0)
      {
       gs=cs.getVectorLength(hs,ks,ls);
       double dang=Math.toDegrees(cs.getAngleOfVectors(h1,k1,l1,hs,ks,ls));  //Ps:get angle of h1k1l1 vecor and hkl vector
       if(Math.abs(dang)<1.0||Math.abs(180-dang)<1.0)
       {
        continue;
       }
       else if(gs<p2)
       {
        h2=hs;
        k2=ks;
        l2=ls;
        p2=gs;
       }
      }
     }
    }
  //Ps:calculate the angles 
  double angle12,angle23,angle13;
  double v;
  angle12=cs.getAngleOfVectors(h1,k1,l1,h2,k2,l2); //Ps:the angle between the two base vectors named by the digits
  angle23=cs.getAngleOfVectors(h2,k2,l2,h3,k3,l3);
  angle13=cs.getAngleOfVectors(h1,k1,l1,h3,k3,l3);
  x1=p1;
  y1=0.0;
  z1=0.0;
  x2=p2*Math.cos(angle12);
  y2=p2*Math.sin(angle12);
  z2=0;
  x3=p3*Math.cos(angle13);
  v=getVolume(p1,p2,p3,angle12,angle13,angle23);
  z3=v/(p1*p2*Math.sin(angle12));
  y3=(p2*p3*Math.cos(angle23)-x2*x3)/y2;
 }
 protected double getVolume(double a,double b,double c,double alpha,double beta,double gamma)
 {
  double v=a*b*c*Math.sqrt(1-(Math.pow(Math.cos(alpha),2.0)
                                    +Math.pow(Math.cos(beta),2.0)
                                    +Math.pow(Math.cos(gamma),2.0))
                              +2*Math.cos(alpha)*Math.cos(beta)*Math.cos(gamma));  //calculate volume
  return v;
 }
 
 public double[] getBaseGVectors()
 {
  double[] p = new double[4];
  p[0]=x1;
  p[1]=y1;
  p[2]=x2;
  p[3]=y2;
  return p;
 }
 
 public double[] getLaueCenter()
 {
  double[] p = new double[2];
  p[0]=xlaue;
  p[1]=ylaue;
  return p;
 }
 
 public void showBaseGVectors()
 {
  System.out.println("h1="+h1+", k1="+k1+", l1="+l1);
  System.out.println("h2="+h2+", k2="+k2+", l2="+l2);
  System.out.println("h3="+h3+", k3="+k3+", l3="+l3);
  System.out.println("x1="+x1+", y1="+y1+", z1="+z1);
  System.out.println("x2="+x2+", y2="+y2+", z2="+z2);
  System.out.println("x3="+x3+", y3="+y3+", z3="+z3);
 }
 
 public double getSg(double x,double y,double z)
 {
  double sg;                    //(1/waveLength)^2-(x-xlaue)^2-(y-ylaue)^2
  sg=-z+(Math.sqrt(Math.pow(1/waveLength,2.0)-Math.pow(x-xlaue,2.0)
                                -Math.pow(y-ylaue,2.0))+zlaue);
  return sg;
 }
 
 public void setMaxSg()
 {
  maxSg=1.0/(input.thick*z3);
 }
 
 public double geomFactor(double zdis, double sg)
 {
  double t,s_max,g_z;
  s_max=1.0;
  t=input.thick*zdis;
  if(sg!=0)
   g_z=Math.pow(Math.sin(Math.PI*t*sg),2.0)/Math.pow(Math.sin(Math.PI*sg),2.0);
  else
   g_z=Math.pow(t,2.0);
  double sz=Math.sqrt(g_z/Math.pow(t,2.0));  //ratio of amplitude of foil to the incident wave
  return sz;
 }
 
 public boolean checkExtinctionRule(String type, int h,int k,int l)
 {  //Ps:whether reflection hkl is allowed by the extinction rules of the lattice type
  boolean hkl_allowed = false;
  int cc=0;
  if(type.equals("P")||type.equals("R")) cc=1;
  if(type.equals("A")) cc=2;
  if(type.equals("B")) cc=3;
  if(type.equals("C")) cc=4;
  if(type.equals("I")) cc=5;
  if(type.equals("F")) cc=6;
  
  switch(cc)
  {
   case 1:
    hkl_allowed=true;
    break;
   case 2:
    if((k+l)%2==0) hkl_allowed=true;
    break;
   case 3:
    if((h+l)%2==0) hkl_allowed=true;
    break;
   case 4:
    if((h+k)%2==0) hkl_allowed=true;
    break;
   case 5:
    if((h+k+l)%2==0) hkl_allowed=true;
    break;
   case 6:
    if(h%2==0&&k%2==0&&l%2==0) hkl_allowed=true;
    if(Math.abs(h)%2==1&&Math.abs(k)%2==1&&Math.abs(l)%2==1) hkl_allowed=true;
    break;
   default:
    System.out.println("you should set crystal lattice type");
  }
  return hkl_allowed;
 }
 
 public saed_diff_pattern createDiffPattern()
 {
  int i,j,m;  //multiples of the three base vectors
  int h,k,l;
  double x,y,z; 
  double g,sg;
  double phase,amplitude;
  phase=0.0;
  amplitude=1.0;
  
  saed_diff_pattern spotlist = new saed_diff_pattern();
  
  for(i=-cycleNum;i<=cycleNum;i++)
   for(j=-cycleNum;j<=cycleNum;j++)
   {
    if(folzBool)
     for(m=-1;m<=1;m++)
     {
      h=i*h1+j*h2+m*h3;
      k=i*k1+j*k2+m*k3;
      l=i*l1+j*l2+m*l3;
      x=i*x1+j*x2+m*x3;
      y=i*y1+j*y2+m*y3;
      z=i*z1+j*z2+m*z3;  //Ps:find projection of vector matrix
      g=cs.getVectorLength(h,k,l);  //Ps:get g vector length
      sg=getSg(x,y,z);    //Ps:get Sg length
      
      double s_z =  geomFactor(z3,sg);
      if(Math.abs(sg)< maxSg)  //Ps:keep only reflections within the excitation error limit
       spotlist.add(new saed_reflection(h,k,l,g,x,y,sg,s_z, phase,amplitude));
     
     } 
   else
    {
     m=0;
     h=i*h1+j*h2+m*h3;
     k=i*k1+j*k2+m*k3;
     l=i*l1+j*l2+m*l3;
     x=i*x1+j*x2+m*x3;
     y=i*y1+j*y2+m*y3;
     z=i*z1+j*z2+m*z3;  //Ps:get relative projection position 
     g=cs.getVectorLength(h,k,l);
     sg=getSg(x,y,z);
      double s_z =  geomFactor(z3,sg);
     if(Math.abs(sg)< maxSg)        
      spotlist.add(new saed_reflection(h,k,l,g,x,y,sg,s_z,phase,amplitude));
    }
   }
  return spotlist;
 }
}
