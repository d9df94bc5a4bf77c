/*
 * Models a crystal unit cell from real-space lattice constants, angles in degrees and a centering
 * letter, then answers geometric questions about it. The constructor derives the metric matrix,
 * the cell volume and the reciprocal lattice, in that order. Atoms are added as an asymmetric set.
 * After setSpGrN chooses a space group, getTotalAtomList expands them by the symmetry operations,
 * optional inversion and the centering translations, dropping repeats of the same element within
 * 0.01 in every fractional coordinate. Distances, reciprocal vector lengths and angles, unit-cell
 * mass and centering reflection rules are all derived from these fields; the public lattice fields
 * are not recomputed if changed later.
 */
package xzli.jecp;

import java.util.ArrayList;

/**
 * Create a general crystal structure according to lattice parameters 
 * and fractional coordinates of atoms
 * needed: Atom.java SpaceGroup.java PeriodicTable.java
 */

public class CrystalStructure {

    public String description;
    // r.s. lattice constant
    public double a;
    public double b;
    public double c;
    //        radian      radian        radian
    public double A;
    public double B;
    public double C;
    // lattice type: P(primitive) A B C I F R
    public String T;

    // space group starts from 1.
    protected int SpGrN;
    protected SpaceGroup SpGr;

    protected boolean centerSymmetry;
    protected double biso;
    protected ArrayList<String> elementList;
    protected ArrayList<Atom> atomList;
    public double volume;
    // reciprocal lattice constant
    public double astar;
    public double bstar;
    public double cstar;
    //        radian      radian        radian
    public double Astar;
    public double Bstar;
    public double Cstar;

    public double[][] GMTX;

    public CrystalStructure(double a0, double b0, double c0, double A0, double B0, double C0, String T0) {
        a=a0;
        b=b0;
        c=c0;
        // Angles are stored in radians because every trigonometric call below expects them.
        A=Math.toRadians(A0);
        B=Math.toRadians(B0);
        C=Math.toRadians(C0);
        T=T0;
        // The order matters: the metric matrix needs the lengths and angles already set, and
        // setReciprocalLattice divides by the volume, so setVolume must run first.
        setGMTX();
        // Zero means no space group chosen yet; getTotalAtomList checks this before expanding.
        SpGrN=0;
        centerSymmetry=false;
        biso=0;
        elementList=new ArrayList<String>();
        atomList=new ArrayList<Atom>();
        setVolume();
        setReciprocalLattice();

    }

    /******** matrix for some calculations
     *   GMTX = / a.a  a.b  a.c \
     *          | b.a  b.b  b.c |
     *          \ c.a  c.b  c.c /  */
    private void setGMTX() {
        // Entry (i,j) is the dot product of basis vectors i and j; cos is even, so cos(-C) equals
        // cos(C) and the matrix is symmetric. For a cubic cell with a=2 the diagonal is 4 and the
        // off-diagonal entries are cos(pi/2) times 4, about 2e-16 rather than exactly zero.
        GMTX=new double[3][3];
        GMTX[0][0]=a*a;
        GMTX[0][1]=a*b*Math.cos(C);
        GMTX[0][2]=a*c*Math.cos(B);
        GMTX[1][0]=b*a*Math.cos(-C);
        GMTX[1][1]=b*b;
        GMTX[1][2]=b*c*Math.cos(A);
        GMTX[2][0]=c*a*Math.cos(-B);
        GMTX[2][1]=c*b*Math.cos(-A);
        GMTX[2][2]=c*c;
    }

    /**
     * The squared length is d·G·d, where d is the difference of fractional coordinates. No
     * wrapping is done, so points at x=0.95 and x=0.05 are 0.9a apart, not 0.1a. Example: a cubic
     * cell with a=4 and points (0,0,0) and (0.5,0.5,0) give 0.25·16+0.25·16=8, so the distance is
     * 2.83.
     */
    public double getDistance(double x1, double y1, double z1,double x2,double y2,double z2){
        double d12;
        double a11=GMTX[0][0];
        double a12=GMTX[0][1];
        double a13=GMTX[0][2];
        double a21=GMTX[1][0];
        double a22=GMTX[1][1];
        double a23=GMTX[1][2];
        double a31=GMTX[2][0];
        double a32=GMTX[2][1];
        double a33=GMTX[2][2];
        double r1x=x2-x1;
        double r1y=y2-y1;
        double r1z=z2-z1;
        d12=r1x*(a11*r1x+a12*r1y+a13*r1z)+r1y*(a21*r1x+a22*r1y+a23*r1z)+r1z*(a31*r1x+a32*r1y+a33*r1z);
        d12=Math.sqrt(d12);
        return d12;
    }

    /** Add an atom to the crystal structure.
     * param element Abbreviation of element, e.g., C, Si, O, Ca.
     * param x relative position in r.s. cell, x-direction, in [0, 1.000)
     * param y relative position in r.s. cell, y-direction, in [0, 1.000)
     * param z relative position in r.s. cell, z-direction, in [0, 1.000)
     * param p occupation probability.
     */
    public void addAtom(String element, double x, double y, double z, double p) {
        Atom atom=new Atom(element, x,y,z,p);
        addAtom(atom);
    }

    /** Add an atom to the crystal structure.
     */
    public void addAtom(Atom atom) {
        atomList.add(atom);
        // Each element symbol is listed once, in first-added order; the match uses String.equals,
        // so symbols differing in case count as different elements.
        if(!elementList.contains(atom.e))
            elementList.add(atom.e);
    }


    public void setSpGrN(int n) {
        SpGrN=n;
        if(SpGrN==0) System.out.println("Err: no selected space group in setSpGrN() CrystalStructure.java");
        SpGr=new SpaceGroup(SpGrN);
        // Both the inversion flag and the expected lattice type come from the new SpaceGroup; on a
        // mismatch only a warning is printed, and T is still the letter used for centering.
        centerSymmetry=SpGr.isCenterSymmetry();
        String latticeType = SpGr.getLatticeType();
        if(!T.equals(latticeType))
            System.out.println("Warning: Lattice Type and Space Group mismatching!!! setSpGrN() CrystalStructure.java");
    }

    public void setBiso(double biso0) {
        biso=biso0;
    }


    public int getSpGrN() {
        return SpGrN;
    }
    public String getSpGrS() {
        // Space group numbers start at 1 while the name array starts at index 0, hence the minus
        // one.
        return SpGr.spgrn2s[SpGrN-1];
    }
    public boolean isCenterSymmetry() {
        return centerSymmetry;
    }
    public double getBiso() {
        return biso;
    }
    
    public void setVolume() {
        // V = abc·sqrt(1 − cos²A − cos²B − cos²C + 2cosA·cosB·cosC). For the demo cell (6.57,
        // 6.57, 6.16, 90°, 90°, 120°), cos C = −0.5, the root is sqrt(0.75)=0.866, and V ≈ 230.3.
        volume = 2*Math.cos(A)*Math.cos(B)*Math.cos(C);
        volume = 1-(Math.pow(Math.cos(A),2)+Math.pow(Math.cos(B),2)+Math.pow(Math.cos(C),2))+volume;
        volume = a*b*c*Math.sqrt(volume);
    }
    public void setReciprocalLattice() {
        // The lengths carry no 2π factor, so a reciprocal length is 1/d. In the demo cell c* =
        // 6.57·6.57·sin120°/230.3 ≈ 0.162 = 1/6.16.
        astar = b*c*Math.sin(A)/volume;
        bstar = a*c*Math.sin(B)/volume;
        cstar = b*a*Math.sin(C)/volume;

        // cos α* = (cosB·cosC − cosA)/(sinB·sinC), and likewise for the other two by cycling the
        // angles. For the demo cell, Astar gives acos(0)=90° and Cstar gives acos(0.5)=60°.
        Astar = Math.cos(B)*Math.cos(C)-Math.cos(A);
        Astar = Astar/(Math.sin(B)*Math.sin(C));
        Astar = Math.acos(Astar);

        Bstar = Math.cos(A)*Math.cos(C)-Math.cos(B);
        Bstar = Bstar/(Math.sin(A)*Math.sin(C));
        Bstar = Math.acos(Bstar);

        Cstar = Math.cos(B)*Math.cos(A)-Math.cos(C);
        Cstar = Cstar/(Math.sin(B)*Math.sin(A));
        Cstar = Math.acos(Cstar);
     }

     /**
      *  get v* as a function of h k l
      */
     public double getVectorLength(int h, int k, int l) {
         double hp = (double) h;
         double kp = (double) k;
         double lp = (double) l;
         double vl,temp;
         // This is the squared length of h·a* + k·b* + l·c*, expanded with the reciprocal angles,
         // so the result is 1/d for plane (h,k,l). Example: (0,0,1) in the demo cell gives c* ≈
         // 0.162.
         temp=Math.pow(hp*astar,2)
               +Math.pow(kp*bstar,2)
               +Math.pow(lp*cstar,2)
               +2*hp*kp*astar*bstar*Math.cos(Cstar)
               +2*hp*lp*astar*cstar*Math.cos(Bstar)
               +2*lp*kp*cstar*bstar*Math.cos(Astar);
         vl = Math.sqrt(temp);
         return vl;
     }

     /**
      * get angle between v1*(h1,k1,l1) and v2*(h2,k2,l2)
      */
     public double getAngleOfVectors(int h1, int k1, int l1, 
                                             int h2, int k2, int l2) {
         double h1p = (double) h1;
         double k1p = (double) k1;
         double l1p = (double) l1;
         double h2p = (double) h2;
         double k2p = (double) k2;
         double l2p = (double) l2;
         double phi;
         double v1=getVectorLength(h1, k1, l1);
         double v2=getVectorLength(h2, k2, l2);
         // The angle comes from the law of cosines, using the length of the difference vector, so
         // no separate dot product is needed.
         double v12=getVectorLength(h2-h1, k2-k1, l2-l1);
         double temp=(Math.pow(v1,2)+Math.pow(v2,2)-Math.pow(v12,2))/(2*v1*v2);
         // Rounding can push the cosine slightly outside [−1,1], where acos returns NaN. A zero
         // vector still yields NaN, because the division gives NaN and both comparisons with NaN
         // are false.
         if(temp>1) temp=1;
         if(temp<-1) temp=-1;
         phi=Math.acos(temp);
         return phi;
     }

     public ArrayList<Atom> getAtomList() {
         // Returns the field itself, so changes made by the caller alter this structure.
         return atomList;
     }

      /**
       * Auto generate the atom list as an unit-cell according to 
       * the space group: every atom is displaced by each symmetry
       * operation, and atoms at an already occupied position are neglected.  
       * param considerSymmetry whether the center symmetry is applied
       *                        in addition to the symmetry operations.
       */
    public ArrayList<Atom> getTotalAtomList(boolean considerSymmetry) {
        if(SpGrN==0 || atomList == null) {
            System.out.println("Error: no selected space group or empty atom list\n"+
                               " getTotalAtomList() CrystalStructure.java");
            // Without a space group the unexpanded asymmetric list is returned, the same object
            // held by this structure.
            return atomList; 
        }
        ArrayList<Atom> totalList=new ArrayList<Atom>();
        ArrayList<Atom> tempList=new ArrayList<Atom>();
        ArrayList<String> opList=SpGr.getSymmetryOp();

        for(int n=0; n<atomList.size(); n++) {
            Atom atom=atomList.get(n);

            for(int m=0; m<opList.size(); m++) {
               // Every input atom is passed through every operation string, and a result is kept
               // only if no atom of the same element already sits within 0.01 of it.
               Atom tatom=SpGr.parseSPGR(opList.get(m), atom);
               if(isNewPosition(tempList, tatom)) {
                  tempList.add(tatom);
               }
            }
        }
        if(centerSymmetry && considerSymmetry) {
            // The size is captured first so atoms appended by inversion during this loop are not
            // inverted again. Coordinates are negated without shifting back into the cell.
            int size = tempList.size();
            for(int n=0; n<size; n++) {
              Atom atom=tempList.get(n);
              String lb=atom.lb;
              int en=atom.en;
              double x=-atom.x;
              double y=-atom.y;
              double z=-atom.z;
              double p=atom.p;
              Atom tatom=new Atom(lb,en,x,y,z,p);
              if(isNewPosition(tempList, tatom)) {
                 tempList.add(tatom);
              }
           }
        }
        // Display explicitly in unit cell; based on lattice type
        for(int m=0; m<tempList.size(); m++) {
            Atom atom=tempList.get(m);
            // Each atom is added first, then its centering partners for lattice type T.
            // Translations are not reduced modulo 1, so C centering turns (0.6,0.6,0) into
            // (1.1,1.1,0). Types P and any other letter add no partners.
            if(isNewPosition(totalList, atom)) totalList.add(atom);
            String lb=atom.lb;
            int en=atom.en;
            double x=atom.x;
            double y=atom.y;
            double z=atom.z;
            double p=atom.p;
            if(T.equals("A")) {
              Atom atom2=new Atom(lb,en,x,y+0.5,z+0.5,p);
              if(isNewPosition(totalList, atom2))  totalList.add(atom2);
            } else if(T.equals("B")) {
              Atom atom2=new Atom(lb,en,x+0.5,y,z+0.5,p);
              if(isNewPosition(totalList, atom2))  totalList.add(atom2);
            } else if(T.equals("C")) {
              Atom atom2=new Atom(lb,en,x+0.5,y+0.5,z,p);
              if(isNewPosition(totalList, atom2))  totalList.add(atom2);
            } else if(T.equals("I")) {
              Atom atom2=new Atom(lb,en,x+0.5,y+0.5,z+0.5,p);
              if(isNewPosition(totalList, atom2))  totalList.add(atom2);
            } else if(T.equals("F")) {
              // F centering adds the three face-center translations (0,½,½), (½,0,½) and (½,½,0).
              double x1=x+0.5;
              double y1=y+0.5;
              double z1=z+0.5;
              Atom atom2=new Atom(lb,en,x,y1,z1,p);
              if(isNewPosition(totalList, atom2))  totalList.add(atom2);
              Atom atom3=new Atom(lb,en,x1,y,z1,p);
              if(isNewPosition(totalList, atom3))  totalList.add(atom3);
              Atom atom4=new Atom(lb,en,x1,y1,z,p);
              if(isNewPosition(totalList, atom4))  totalList.add(atom4);
            } else if(T.equals("R")) {
              // R centering adds (2/3,1/3,1/3) and (1/3,2/3,2/3), rounded to four decimals; the
              // 0.01 tolerance absorbs this rounding when comparing.
              double x1=x+0.6667;
              double y1=y+0.3333;
              double z1=z+0.3333;
              double x2=x+0.3333;
              double y2=y+0.6667;
              double z2=z+0.6667;
              Atom atom2=new Atom(lb,en,x1,y1,z1,p);
              if(isNewPosition(totalList, atom2))  totalList.add(atom2);
              Atom atom3=new Atom(lb,en,x2,y2,z2,p);
              if(isNewPosition(totalList, atom3))  totalList.add(atom3);
            } 
        }
        return totalList;
    }

    /**
    * Return the center symmetry as default.
    */
    public ArrayList<Atom> getTotalAtomList() {
        return getTotalAtomList(true);
    }
     

    /**
     * This overload ignores the element; the two below also require the same element symbol. The
     * test is a box of ±0.01 in each fractional axis, not a sphere; in the demo cell that is about
     * 0.066 in the units of a, and the comparison is strict.
     */
    private boolean isNewPosition(ArrayList totalList, double x0,double y0,double z0) {
          boolean n=true;
          double threshold=0.01;
          for(int m=0; m<totalList.size(); m++) {
               Atom atom=(Atom)totalList.get(m);
               double x1=atom.x;
               double y1=atom.y;
               double z1=atom.z;
               if(Math.abs(x0-x1)<threshold && Math.abs(y0-y1)<threshold && Math.abs(z0-z1)<threshold) {
                  n=false;
                  break;
               }
          }
          return n;
    }

    private boolean isNewPosition(ArrayList totalList, String e0, double x0,double y0,double z0) {
          boolean n=true;
          double threshold=0.01;
          for(int m=0; m<totalList.size(); m++) {
               Atom atom=(Atom)totalList.get(m);
               double x1=atom.x;
               double y1=atom.y;
               double z1=atom.z;
               if(e0.equals(atom.e)) {
                if(Math.abs(x0-x1)<threshold && Math.abs(y0-y1)<threshold && Math.abs(z0-z1)<threshold) {
                  n=false;
                  break;
                }
               } 
          }
          return n;
    }
    /**
     * The overload used by getTotalAtomList: an atom is new unless one of the same element lies
     * inside the tolerance box.
     */
    private boolean isNewPosition(ArrayList<Atom> totalList, Atom atom) {
          boolean n=true;
          double threshold=0.01;
          String e0=atom.e;
          double x0=atom.x;
          double y0=atom.y;
          double z0=atom.z;
          for(int m=0; m<totalList.size(); m++) {
               Atom atom1=totalList.get(m);
               double x1=atom1.x;
               double y1=atom1.y;
               double z1=atom1.z;
               if(e0.equals(atom1.e)) {
                if(Math.abs(x0-x1)<threshold && Math.abs(y0-y1)<threshold && Math.abs(z0-z1)<threshold) {
                  n=false;
                  break;
                }
               } 
          }
          return n;
    }

    public ArrayList<String> getElementList() {
        return elementList;
    }
    /**
     * Just return the mass of ONE unit-cell
     */
    public double getMassOfUnitCell() {
        // Sums atomic mass times occupancy over the expanded cell, with inversion applied; without
        // a space group it falls back to the asymmetric list. Units are those of PeriodicTable.
        PeriodicTable pt = new PeriodicTable();
        ArrayList<Atom> totalAtomList = getTotalAtomList(true);
        double mass=0;
        for(int n=0; n<totalAtomList.size(); n++) {
          Atom atom=totalAtomList.get(n);
          mass+=pt.getAtomicMass(atom.e)*atom.p;
        }
        return mass;
    }

    public void showAtomList(ArrayList aL) {
        int n=0;
        while(n<aL.size()) {
            Atom at = (Atom)aL.get(n);
            // One line per atom: element, x, y, z and occupancy, separated by spaces.
            System.out.println(at.e+" "+at.x+" "+at.y+" "+at.z+" "+at.p);
            n++;
        }
    }

    public void showAtomList() {
        showAtomList(atomList);
    }

    /**Checks the reflection conditions of the lattice centering
    *@return true if the reflection (h,k,l) is allowed
    */ 
    public boolean checkExtinctionRule(int h, int k, int l) { 
         // dr starts false, so an unknown lattice letter prints a message and reports the
         // reflection as forbidden.
         boolean dr = false;
         int lt=0;     
         if     (T.equals("P")) lt=1;
         else if(T.equals("A")) lt=2;
         else if(T.equals("B")) lt=3;
         else if(T.equals("C")) lt=4;
         else if(T.equals("I")) lt=5;
         else if(T.equals("F")) lt=6;
         else if(T.equals("R")) lt=7;
         switch(lt) {
            case 1:  dr=true;
                     break; 
            case 2:  if((k+l)%2==0) dr=true;
                     break;
            case 3:  if((h+l)%2==0) dr=true;
                     break;
            case 4:  if((h+k)%2==0) dr=true;
                     break;
            // Java's % keeps the sign, but −2%2 is 0, so the even test works for negative indices:
            // (1,1,0) is allowed and (1,0,0) is forbidden.
            case 5:  if((h+k+l)%2==0) dr=true;
                     break;
            // F allows all-even or all-odd indices only. Math.abs is needed in the odd test
            // because −1%2 is −1 in Java, so (1,−1,1) is allowed while (2,1,0) is forbidden.
            case 6:  if(h%2==0 && k%2==0 && l%2==0) dr=true;
                     if(Math.abs(h)%2==1 && Math.abs(k)%2==1 && Math.abs(l)%2==1) dr=true;
                     break;
            // A remainder of −1 or −2 still fails the test, so (1,0,1) with sum 0 is allowed and
            // (1,0,0) with sum −1 is forbidden.
            case 7:  if((-h+k+l)%3==0) dr=true;
                     break;
            default: System.out.println("you should set crystal lattice type");
                     break;
         }
         return dr;
    }


    public static void main(String[] args) {
        // Demo: a hexagonal cell with angles in degrees, space group 147 and three atoms, then
        // prints the derived lattice values, the expanded atoms, the volume and the mass.
        CrystalStructure cs=new CrystalStructure( 6.57, 6.57, 6.16, 90, 90, 120, "P"); 
        cs.setSpGrN(147);
        cs.addAtom(new Atom("Pt",78,0.0,0.0,0.0,1));
        cs.addAtom(new Atom("Pt",78,0.333,0.667,0.920,1));
        cs.addAtom(new Atom("Bi",83,0.050,0.365,0.260,1));
        System.out.println("Lattice parameters in real space\n"+cs.a+","+cs.b+","+cs.c+","+cs.A+","+cs.B+","+cs.C);
        System.out.println("Lattice parameters in reciprocal space\n"+cs.astar+","+cs.bstar+","+cs.cstar+","+cs.Astar+","+cs.Bstar+","+cs.Cstar);
        System.out.println("Has a center symmetry, "+cs.isCenterSymmetry());
        System.out.println("Atoms in unit-cell");
        cs.showAtomList(cs.getTotalAtomList());
        System.out.println("Volume of unit-cell = "+cs.volume);
        System.out.println("Mass of unit-cell = "+cs.getMassOfUnitCell());

        int h1=0, k1=0, l1=1;
        int h2=-1, k2=-2, l2=-3;
        // These are reciprocal lengths (1/d) for (0,0,1) and (−1,−2,−3); phi is in radians.
        double v1 = cs.getVectorLength(h1, k1, l1);
        double v2 = cs.getVectorLength(h2, k2, l2);
        double phi = cs.getAngleOfVectors(h1,k1,l1,h2,k2,l2);
        System.out.println("vector1="+v1+", vector2="+v2+", phi="+phi);
    }

}
