package xzli.project;

public class PhysConst
{

  public static double c=2.997924581E8;     // light speed
  public static double h=6.62606896E-34;    // Plank's constant
  public static double e=1.602176487E-19;   // elementary charge
  public static double me=9.10938215E-31;   // Electron rest mass
  public static double epsilon0=8.854187817E-12; // Permittivity of free space
  public static double miu0=4.0E-7*Math.PI; // permeability of free space
  public static double Na=6.02214179E23;     // Avogadro Constant
  public static double Kb=1.3806504E-23;     // Boltzmann constant

  public static double h_sp=6.626176e-34;    // Plank's constant
  public static double e_sp=1.6021892e-19;   // elementary charge
  public static double me_sp=9.109534e-31;   // Electron rest mass
  public static double epsilon0_sp=8.85418782e-12; // Permittivity of free space
  
  public PhysConst()
  {
  }

  // relativity factor, relativistic(relative) mass = rest mass * rel_fac
  public double rel_fac(double vel)
  {
    return 1/Math.sqrt(1-Math.pow(vel/c,2));
  }

  public static void main(String[] args)
  {
    double tmpD=0.00760;
    System.out.println(tmpD+"");
    double lambda = me_sp*Math.pow(e_sp,2)/(8.0*Math.PI*epsilon0_sp*h_sp*h_sp);
    System.out.println(lambda+"");

    double lambda1=1/(4*Math.PI*epsilon0);
    System.out.println(lambda1+"");
    double lambda2 = 2.0*me_sp*e_sp/(h_sp*h_sp)/1.0e20;
    System.out.println(lambda2+"");
          

  }
}
