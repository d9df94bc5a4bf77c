/*
 * Holds one crystal's unit cell and derives its geometry. The constructor turns the six lattice
 * parameters into a real-space metric tensor, a cell volume, and reciprocal-lattice lengths and
 * angles. The distance, vector-length and angle methods read only those derived fields. Atoms are
 * added as an asymmetric unit. Once setSpGrN has loaded a SpaceGroup, getTotalAtomList expands
 * them into the cell's positions by applying the group's symmetry operations, an optional
 * inversion and the centering translations named by the lattice letter, merging same-element
 * positions that agree within 0.01 in each coordinate, and getMassOfUnitCell sums over that
 * expanded list.
 */
package xzli.project;

import java.util.ArrayList;

import xzli.jecp.Atom;
import xzli.jecp.PeriodicTable;
import xzli.jecp.SpaceGroup;

/**
 * This class is designed for holding the data of a crystal structure. The data
 * include lattice constants, space group, and atoms. This class can creates a
 * simple structure by inputing the data in order. It retrieves more information
 * such as thermal factor, atom list. The complete structure is returned by
 * final function of getTotalAtomList().
 *
 */
public class CrystalStructure {

    /**
     * @param a
     * @param b
     * @param c In Angstroms
     * @param A
     * @param B
     * @param C In Degrees
     * @param T Lattice type
     */
    public CrystalStructure(double a, double b, double c, double A, double B, double C, String T) {
        this.a = a;
        this.b = b;
        this.c = c;
        // Angles are stored in radians so the Math trig calls can use them directly; setGMTX,
        // setVolume and setReciprocalLattice all read these fields, so they must run after these
        // assignments.
        this.A = Math.toRadians(A);
        this.B = Math.toRadians(B);
        this.C = Math.toRadians(C);
        this.T = T;
        setGMTX();

        // Space group 0 means none is selected yet; getTotalAtomList tests for it and skips
        // symmetry expansion until setSpGrN is called.
        this.SpGrN = 0;
        this.centerSymmetry = false;
        this.biso = 0.0;
        this.elementList = new ArrayList<>();
        this.atomList = new ArrayList<>();

        // setVolume must run before setReciprocalLattice, which divides by volume; in the other
        // order the reciprocal lengths would be divided by 0.0 and come out infinite or NaN.
        setVolume();
        setReciprocalLattice();
    }

    private void setGMTX() {
        GMTX = new double[3][3];
        /*
         * g11=a*a
         * g22=b*b
         * g33=c*c
         * g12=g21=a*b*cosc
         * g13=g31=a*c*cosb
         * g23=g32=b*c*cosa
         */
        GMTX[0][0] = a * a;
        GMTX[0][1] = a * b * Math.cos(C);
        GMTX[0][2] = a * c * Math.cos(B);
        // cos(-C) equals cos(C), so the lower triangle mirrors the upper and the tensor is
        // symmetric.
        GMTX[1][0] = b * a * Math.cos(-C);
        GMTX[1][1] = b * b;
        GMTX[1][2] = b * c * Math.cos(A);
        GMTX[2][0] = c * a * Math.cos(-B);
        GMTX[2][1] = c * b * Math.cos(-A);
        GMTX[2][2] = c * c;
    }

    public double getDistance(double x1, double y1, double z1, double x2, double y2, double z2) {
        double g11 = GMTX[0][0];
        double g12 = GMTX[0][1];
        double g13 = GMTX[0][2];
        double g21 = GMTX[1][0];
        double g22 = GMTX[1][1];
        double g23 = GMTX[1][2];
        double g31 = GMTX[2][0];
        double g32 = GMTX[2][1];
        double g33 = GMTX[2][2];
        double deltaU = x2 - x1;
        double deltaV = y2 - y1;
        double deltaW = z2 - z1;

        // Computes the squared length dᵀGd of the fractional difference vector. For a cubic cell
        // with a=5 the tensor is diag(25,25,25), so (0,0,0) and (0.5,0.5,0) give
        // 25·0.25+25·0.25=12.5 and a distance of about 3.536 Å. No lattice translation is
        // subtracted, so the result is for the two points as given, not their nearest periodic
        // images.
        double gdelta2 = deltaU * (deltaU * g11 + deltaV * g12 + deltaW * g13)
                + deltaV * (deltaU * g21 + deltaV * g22 + deltaW * g23)
                + deltaW * (deltaU * g31 + deltaV * g32 + deltaW * g33);
        return Math.sqrt(gdelta2);
    }

    public void addAtom(String e, double x, double y, double z, double p) {
        addAtom(new Atom(e, x, y, z, p));
    }

    public void addAtom(Atom atom) {
        this.atomList.add(atom);
        // The element list keeps first-seen order with no duplicates, while every atom, repeated
        // or not, goes into atomList.
        if (!elementList.contains(atom.e)) {
            elementList.add(atom.e);
        }
    }

    public void setSpGrN(int aSpGrN) {
        this.SpGrN = aSpGrN;
        // Zero only prints a message; the number is still stored and a SpaceGroup is still built
        // from it.
        if (SpGrN == 0) {
            System.out.println("Err: no selected space group in setSpGrN() CrystalStructure.java");
        }
        SpGr = new SpaceGroup(SpGrN);
        centerSymmetry = SpGr.isCenterSymmetry();
        // A mismatch only warns; the centering applied in getTotalAtomList still follows T, not
        // the group's lattice type.
        if (!T.equals(SpGr.getLatticeType())) {
            System.out.println("Warning: Lattice Type and Space Group mismatching!!! setSpGrN() CrystalStructure.java");
        }
    }

    public void setBiso(double aValue) {
        biso = aValue;
    }

    public int getSpGrN() {
        return SpGrN;
    }

    public String getSpGrS() {
        // Space-group numbers start at 1 while the name array is indexed from 0, so group 147
        // reads entry 146; setSpGrN must have been called first so that SpGr exists.
        return SpGr.spgrn2s[SpGrN - 1];
    }

    public boolean isCenterSymmetry() {
        return this.centerSymmetry;
    }

    public double getBiso() {
        return biso;
    }

    private void setVolume() {
        // Builds V = abc·sqrt(1 − cos²α − cos²β − cos²γ + 2cosαcosβcosγ) in two steps. For the
        // cell in main (a=b=6.57, c=6.16, γ=120°) the root is sqrt(0.75)≈0.866, giving about 230.3
        // Å³; a cubic cell gives sqrt(1) and V=abc.
        volume = 2.0 * Math.cos(A) * Math.cos(B) * Math.cos(C);
        volume = 1.0 - (Math.pow(Math.cos(A), 2) + Math.pow(Math.cos(B), 2) + Math.pow(Math.cos(C), 2)) + volume;
        volume = a * b * c * Math.sqrt(volume);
    }

    private void setReciprocalLattice() {
        // Reciprocal lengths are in 1/Å with no 2π factor. For the cell in main a* =
        // 6.57·6.16·1/230.3 ≈ 0.1758, matching 1/(a·sin120°).
        astar = b * c * Math.sin(A) / this.volume;
        bstar = a * c * Math.sin(B) / this.volume;
        cstar = b * a * Math.sin(C) / this.volume;
        // Reciprocal angles come from cos α* = (cosβ cosγ − cosα)/(sinβ sinγ) and are kept in
        // radians; with β=90° and γ=120° this gives γ* = acos(0.5) = 60°.
        Astar = Math.cos(B) * Math.cos(C) - Math.cos(A);
        Astar /= Math.sin(B) * Math.sin(C);
        Astar = Math.acos(Astar);
        Bstar = Math.cos(A) * Math.cos(C) - Math.cos(B);
        Bstar /= Math.sin(A) * Math.sin(C);
        Bstar = Math.acos(Bstar);
        Cstar = Math.cos(B) * Math.cos(A) - Math.cos(C);
        Cstar /= Math.sin(B) * Math.sin(A);
        Cstar = Math.acos(Cstar);
    }

    /**
     * The function is used to get hkl spacing
     *
     * @param h
     * @param k
     * @param l
     * @return reciprocal vector length
     */
    public double getVectorLength(int h, int k, int l) {
        double deltaH = h;
        double deltaK = k;
        double deltaL = l;
        // Returns |h a* + k b* + l c*|, which is 1/d for the hkl planes rather than the spacing
        // itself. In a cubic cell with a=4, (1,1,0) gives sqrt(0.0625+0.0625)≈0.354, so d≈2.83 Å;
        // (0,0,0) gives 0.
        return Math.sqrt(Math.pow(deltaH * astar, 2) + Math.pow(deltaK * bstar, 2) + Math.pow(deltaL * cstar, 2)
                + 2.0 * deltaH * deltaK * astar * bstar * Math.cos(Cstar)
                + 2.0 * deltaH * deltaL * astar * cstar * Math.cos(Bstar)
                + 2.0 * deltaL * deltaK * cstar * bstar * Math.cos(Astar));
    }

    /**
     * Length of the real-space vector [uvw].
     *
     * @param u
     * @param v
     * @param w
     * @return vector length in real space
     */
    public double getUVWLength(double u, double v, double w) {
        // The same expansion as multiply_realvectors with both vectors equal, under a square root.
        // For a cubic cell with a=4, [1,1,1] gives sqrt(48) ≈ 6.93 Å.
        return Math.sqrt(Math.pow(u * a, 2) + Math.pow(v * b, 2) + Math.pow(w * c, 2)
                + 2.0 * u * v * a * b * Math.cos(C)
                + 2.0 * u * w * a * c * Math.cos(B)
                + 2.0 * v * w * c * b * Math.cos(A));
    }

    public double getAngleOfVectors(int h1, int k1, int l1, int h2, int k2, int l2) {
        double deltaH1 = h1;
        double deltaK1 = k1;
        double deltaL1 = l1;
        double deltaH2 = h2;
        double deltaK2 = k2;
        double deltaL2 = l2;
        double g1, g2, g12, phi;
        g1 = getVectorLength(h1, k1, l1);
        g2 = getVectorLength(h2, k2, l2);
        // The length of the difference vector lets the law of cosines give the angle without a dot
        // product. If either triple is (0,0,0) the denominator is zero and the result is NaN; the
        // clamps below do not catch it because comparisons with NaN are false.
        g12 = getVectorLength(h2 - h1, k2 - k1, l2 - l1);
        phi = (Math.pow(g1, 2) + Math.pow(g2, 2) - Math.pow(g12, 2)) / (2.0 * g1 * g2);
        // Rounding can push the cosine slightly past ±1 for parallel or antiparallel vectors, and
        // acos would then return NaN; the returned angle is in radians.
        if (phi > 1.0) {
            phi = 1.000;
        }
        if (phi < -1.0) {
            phi = -1.000;
        }
        phi = Math.acos(phi);
        return phi;
    }

    public double getAngleOfZoneAxis(int u1, int v1, int w1, int u2, int v2, int w2) {
        double phi;
        double a1, a2;
        // Uses cos φ = (u1·u2)/(|u1||u2|) with the real-space metric. The clamp guards acos
        // against rounding, but a zero direction still yields NaN; the result is in radians.
        a1 = Math.sqrt(multiply_realvectors(u1, v1, w1, u1, v1, w1));
        a2 = Math.sqrt(multiply_realvectors(u2, v2, w2, u2, v2, w2));
        phi = multiply_realvectors(u1, v1, w1, u2, v2, w2) / (a1 * a2);
        phi = Math.max(-1.0, Math.min(1.0, phi));

        return Math.acos(phi);
    }

    private double multiply_realvectors(int u1, int v1, int w1, int u2, int v2, int w2) {
        // Widening to double before multiplying keeps the index products out of int arithmetic.
        double deltaU1 = u1;
        double deltaV1 = v1;
        double deltaW1 = w1;
        double deltaU2 = u2;
        double deltaV2 = v2;
        double deltaW2 = w2;
        // Expands u1ᵀGu2 term by term; each cross term gathers both orders (u1v2+u2v1) because the
        // metric is symmetric.
        return deltaU1 * deltaU2 * a * a
                + deltaV1 * deltaV2 * b * b
                + deltaW1 * deltaW2 * c * c
                + (deltaU1 * deltaV2 + deltaU2 * deltaV1) * a * b * Math.cos(C)
                + (deltaU1 * deltaW2 + deltaU2 * deltaW1) * a * c * Math.cos(B)
                + (deltaV1 * deltaW2 + deltaV2 * deltaW1) * b * c * Math.cos(A);
    }

    /**
     * The same computation as the int overload, for non-integer directions.
     */
    public double getAngleOfZoneAxis(double u1, double v1, double w1, double u2, double v2, double w2) {
        double phi;
        double a1, a2;
        a1 = Math.sqrt(multiply_realvectors(u1, v1, w1, u1, v1, w1));
        a2 = Math.sqrt(multiply_realvectors(u2, v2, w2, u2, v2, w2));
        phi = multiply_realvectors(u1, v1, w1, u2, v2, w2) / (a1 * a2);
        phi = Math.max(-1.0, Math.min(1.0, phi));

        return Math.acos(phi);
    }

    private double multiply_realvectors(double u1, double v1, double w1, double u2, double v2, double w2) {

        return u1 * u2 * a * a
                + v1 * v2 * b * b
                + w1 * w2 * c * c
                + (u1 * v2 + u2 * v1) * a * b * Math.cos(C)
                + (u1 * w2 + u2 * w1) * a * c * Math.cos(B)
                + (v1 * w2 + v2 * w1) * b * c * Math.cos(A);
    }

    public ArrayList<Atom> getAtomList() {
        // Returns the live list, not a copy; atoms added through it bypass the elementList update
        // in addAtom.
        return this.atomList;
    }

    /**
     * This is the most important and complicated function. Be very careful of
     * modification of this function. The totalAtomList always equals atomList
     * when SpGrN==0
     *
     * @param CenterSymmetry whether to add the inverted positions for a
     * centrosymmetric space group
     * @return all atoms in the unit cell
     */
    public ArrayList<Atom> getTotalAtomList(boolean CenterSymmetry) {
        // Without a space group the stored atomList object itself is returned after the message,
        // with no symmetry or centering applied.
        if (SpGrN == 0 || atomList == null) {
            System.out.println("Error: no selected space group or empty atom list\n getTotalAtomList() CrystalStructure.java");
            return atomList;
        }
        String lb;
        double x, y, z, p;
        int en;
        ArrayList tmpList = new ArrayList();
        ArrayList totalAtomList = new ArrayList();
        ArrayList symList = SpGr.getSymmetryOp();
        Atom tmpAtom;
        Atom tmpSymAtom;
        for (int i = 0; i < atomList.size(); i++) {
            tmpAtom = (Atom) atomList.get(i);

            // Applies each symmetry-operation string to each asymmetric-unit atom through
            // parseSPGR. A result is kept only if no same-element entry lies within 0.01 of it on
            // every axis, so special positions that map onto themselves collapse to one entry.
            for (int j = 0; j < symList.size(); j++) {
                tmpSymAtom = SpGr.parseSPGR((String) symList.get(j), tmpAtom);
                if (isNewPosition(tmpList, tmpSymAtom)) {
                    tmpList.add(tmpSymAtom);
                }
            }
        }
        // Inversion is added only when the group is centrosymmetric and the caller also asks for
        // it.
        if (centerSymmetry && CenterSymmetry) {
            // The size is fixed before the loop, so inverted atoms appended here are not inverted
            // again; only positions from the symmetry step are negated.
            int nofAtoms = tmpList.size();
            for (int i = 0; i < nofAtoms; i++) {
                tmpAtom = (Atom) tmpList.get(i);
                lb = tmpAtom.lb;
                en = tmpAtom.en;
                x = -tmpAtom.x;
                y = -tmpAtom.y;
                z = -tmpAtom.z;
                p = tmpAtom.p;
                tmpAtom = new Atom(lb, en, x, y, z, p);
                if (isNewPosition(tmpList, tmpAtom)) {
                    tmpList.add(tmpAtom);
                }
            }
        }
        // Add the lattice centering translations
        for (int i = 0; i < tmpList.size(); i++) {
            // Each symmetry-derived position is copied into the result and then shifted by the
            // centering vectors for T; P, or any letter not listed below, adds no translations.
            tmpAtom = (Atom) tmpList.get(i);
            if (isNewPosition(totalAtomList, tmpAtom)) {
                totalAtomList.add(tmpAtom);
            }
            lb = tmpAtom.lb;
            en = tmpAtom.en;
            x = tmpAtom.x;
            y = tmpAtom.y;
            z = tmpAtom.z;
            p = tmpAtom.p;

            if (T.equals("A")) {
                tmpAtom = new Atom(lb, en, x, y + 0.5, z + 0.5, p);
                if (isNewPosition(totalAtomList, tmpAtom)) {
                    totalAtomList.add(tmpAtom);
                }
            } else if (T.equals("B")) {
                tmpAtom = new Atom(lb, en, x + 0.5, y, z + 0.5, p);
                if (isNewPosition(totalAtomList, tmpAtom)) {
                    totalAtomList.add(tmpAtom);
                }
            } else if (T.equals("C")) {
                tmpAtom = new Atom(lb, en, x + 0.5, y + 0.5, z, p);
                if (isNewPosition(totalAtomList, tmpAtom)) {
                    totalAtomList.add(tmpAtom);
                }
            } else if (T.equals("I")) {
                tmpAtom = new Atom(lb, en, x + 0.5, y + 0.5, z + 0.5, p);
                if (isNewPosition(totalAtomList, tmpAtom)) {
                    totalAtomList.add(tmpAtom);
                }
            } else if (T.equals("F")) {
                // F centering adds (0,½,½), (½,0,½) and (½,½,0), so each position yields up to
                // four entries.
                double u = x + 0.5;
                double v = y + 0.5;
                double w = z + 0.5;
                tmpAtom = new Atom(lb, en, x, v, w, p);
                if (isNewPosition(totalAtomList, tmpAtom)) {
                    totalAtomList.add(tmpAtom);
                }
                tmpAtom = new Atom(lb, en, u, y, w, p);
                if (isNewPosition(totalAtomList, tmpAtom)) {
                    totalAtomList.add(tmpAtom);
                }
                tmpAtom = new Atom(lb, en, u, v, z, p);
                if (isNewPosition(totalAtomList, tmpAtom)) {
                    totalAtomList.add(tmpAtom);
                }

            } else if (T.equals("R")) {
                // R centering adds (⅔,⅓,⅓) and (⅓,⅔,⅔) in four-decimal form; the 0.01 tolerance
                // absorbs that rounding when a shifted position lands on an existing one.
                double u = x + 0.6667;
                double v = y + 0.3333;
                double w = z + 0.3333;
                tmpAtom = new Atom(lb, en, u, v, w, p);
                if (isNewPosition(totalAtomList, tmpAtom)) {
                    totalAtomList.add(tmpAtom);
                }
                u = x + 0.3333;
                v = y + 0.6667;
                w = z + 0.6667;
                tmpAtom = new Atom(lb, en, u, v, w, p);
                if (isNewPosition(totalAtomList, tmpAtom)) {
                    totalAtomList.add(tmpAtom);
                }
            }

        }
        return totalAtomList;
    }

    public ArrayList<Atom> getTotalAtomList() {
        return getTotalAtomList(true);
    }

    /**
     * Find out if this is a new position.
     *
     * @param totalAtomList
     * @param x
     * @param y
     * @param z
     * @return true if this is a new pos
     */
    private boolean isNewPosition(ArrayList totalAtomList, double x, double y, double z) {
        // Compares coordinates only and ignores the element. A match needs every axis to differ by
        // strictly less than 0.01, which is a box test rather than a distance, on the coordinates
        // as given.
        boolean isNew = true;
        for (int i = 0; i < totalAtomList.size(); i++) {
            Atom tmpAtom = (Atom) totalAtomList.get(i);
            double a = tmpAtom.x;
            double b = tmpAtom.y;
            double c = tmpAtom.z;
            if (Math.abs(x - a) < 0.01 && Math.abs(y - b) < 0.01 && Math.abs(z - c) < 0.01) {
                isNew = false;
                break;
            }
        }
        return isNew;
    }

    private boolean isNewPosition(ArrayList totalAtomList, String e, double x, double y, double z) {
        // The same box test, but only an atom with an equal element string counts as a match, so
        // different elements may share a site.
        boolean isNew = true;
        for (int i = 0; i < totalAtomList.size(); i++) {
            Atom tmpAtom = (Atom) totalAtomList.get(i);
            double a = tmpAtom.x;
            double b = tmpAtom.y;
            double c = tmpAtom.z;
            if (e.equals(tmpAtom.e) && Math.abs(x - a) < 0.01 && Math.abs(y - b) < 0.01 && Math.abs(z - c) < 0.01) {
                isNew = false;
                break;
            }
        }
        return isNew;
    }

    private boolean isNewPosition(ArrayList<Atom> totalAtomList, Atom ta) {
        boolean isNew = true;
        // This overload is the one getTotalAtomList uses. For example, 0.333 against a stored
        // 0.3333 (difference 0.0003) is rejected as a duplicate, while 0.33 against 0.345
        // (difference 0.015) is kept.
        String e = ta.e;
        double x = ta.x;
        double y = ta.y;
        double z = ta.z;
        double a, b, c;
        for (int i = 0; i < totalAtomList.size(); i++) {
            Atom tmpAtom = totalAtomList.get(i);
            a = tmpAtom.x;
            b = tmpAtom.y;
            c = tmpAtom.z;
            if (e.equals(tmpAtom.e) && Math.abs(x - a) < 0.01 && Math.abs(y - b) < 0.01 && Math.abs(z - c) < 0.01) {
                isNew = false;
                break;
            }
        }
        return isNew;
    }

    public ArrayList<String> getElementList() {
        return elementList;
    }

    public double getMassOfUnitCell() {
        // Rebuilds the full atom list on every call, with inversion, and weights each atomic mass
        // by the occupancy p, so a site with p=0.5 counts half. Without a space group only the
        // asymmetric unit is summed.
        PeriodicTable pte = new PeriodicTable();
        ArrayList totalAtomList = getTotalAtomList(true);
        double calculatedMassOfUnitcell = 0.0;
        for (int i = 0; i < totalAtomList.size(); i++) {
            Atom tmpAtom = (Atom) totalAtomList.get(i);
            calculatedMassOfUnitcell += pte.getAtomicMass(tmpAtom.e) * tmpAtom.p;
        }
        return calculatedMassOfUnitcell;
    }

    public void showAtomList(ArrayList atomlist) {
        for (int i = 0; i < atomlist.size(); i++) {
            Atom tmpAtom = (Atom) atomlist.get(i);
            // Prints element, fractional x y z and occupancy, one atom per line.
            System.out.println(tmpAtom.e + " " + tmpAtom.x + " " + tmpAtom.y + " " + tmpAtom.z + " " + tmpAtom.p);
        }
    }

    public static void main(String args[]) {

        // Runs the pipeline on a hexagonal cell. setSpGrN may come before addAtom because
        // expansion happens only when getTotalAtomList is called, and the angles print in radians.
        CrystalStructure x = new CrystalStructure(6.57, 6.57, 6.16, 90.0, 90.0, 120.0, "P");
        x.setSpGrN(147);
        x.addAtom(new Atom("Pt", 78, 0.00, 0.000, 0.000, 1.0));
        x.addAtom(new Atom("Pt", 78, 0.333, 0.667, 0.92, 1.0));
        x.addAtom(new Atom("Bi", 83, 0.05, 0.365, 0.26, 1.0));
        System.out.println("Lattice parameters in real space\n" + x.a + "," + x.b + "," + x.c + "," + x.A + "," + x.B + "," + x.C);
        System.out.println("Lattice parameters in reciprocal space\n" + x.astar + "," + x.bstar + "," + x.cstar + "," + x.Astar + "," + x.Bstar + "," + x.Cstar);
        System.out.println("Has a center symmetry, " + x.isCenterSymmetry());
        System.out.println("Atoms in unit-cell");
        ArrayList al = x.getTotalAtomList();
        x.showAtomList(al);
        System.out.println("Volume of unit-cell = " + x.volume);
        System.out.println("Mass of unit-cell = " + x.getMassOfUnitCell());
        // Reflections 001 and -1-2-3; phi is printed in radians.
        int h1 = 0, k1 = 0, l1 = 1, h2 = -1, k2 = -2, l2 = -3;
        double vec1 = x.getVectorLength(h1, k1, l1);
        double vec2 = x.getVectorLength(h2, k2, l2);
        double phi = x.getAngleOfVectors(h1, k1, l1, h2, k2, l2);
        System.out.println("vector1=" + vec1 + ", vector2=" + vec2 + ", phi=" + phi);
    }
    public String description;
    public double a, b, c;//in Angstroms
    /**
     * These are converted from degrees in the constructor; changing them afterwards does not
     * refresh GMTX, volume or the reciprocal values.
     */
    public double A, B, C;//in radians
    public String T;//Lattice Type
    protected int SpGrN;// space group number
    protected SpaceGroup SpGr;
    protected boolean centerSymmetry;
    /**
     * Stored and returned only; no method here uses it in a calculation.
     */
    protected double biso;//Thermal parameter of total system
    protected ArrayList<String> elementList;//Elements involved in the structure
    protected ArrayList<Atom> atomList;//ArrayList of atoms in the structure
    public double volume;
    public double astar, bstar, cstar;
    public double Astar, Bstar, Cstar;
    /**
     * Real-space metric tensor in Å², symmetric; getDistance reads it.
     */
    public double GMTX[][];
}
