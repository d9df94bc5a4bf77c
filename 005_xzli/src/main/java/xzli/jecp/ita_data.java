/*
 * Reads space-group setting data from spgr_alt.dat and converts lattice parameters and atomic
 * coordinates between the settings that data lists. The file holds one header line, then one block
 * per group: a "number,count" line followed by count lines of two colon-separated fields, with the
 * block for group 74 last. setData loads one block into the shared field data, which check then
 * prints, and setData_alt does the reverse lookup from a first field to its group number. The
 * lattice and coordinate methods keep no state and are keyed by the same form strings (such as
 * "c,b,-a-c"); any unknown form gives an all-zero result.
 */
package xzli.jecp;

import static java.lang.Math.*;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;

import javax.swing.JOptionPane;

public class ita_data {
    /**
     * Selects where the data file comes from: 0 opens spgr_alt.dat in the working directory, and
     * any other value (1 by default) loads /spgr_alt.dat from the classpath root. Both setData
     * methods read it on every call.
     */
    protected int SwitchKey = 1;
    /**
     * Stays null until setData meets a block whose number equals its argument, and is replaced on
     * each such call; check dereferences it.
     */
    public ita_notation data;
    /**
     * Returns the number of the block that has a line whose first field exactly equals f. All
     * blocks up to 74 are scanned, so a later match overwrites an earlier one. Returns 0 if
     * nothing matches or if any exception occurs, such as a missing file or a malformed line; the
     * stack trace is printed.
     */
    public int setData_alt(String f) {
        int spgr_tmp = 0;
        try{
            BufferedReader br;
            if (SwitchKey == 0) {
                FileReader fr = new FileReader("spgr_alt.dat");
                br = new BufferedReader(fr);
            } else {
                // getResource returns null when the resource is absent, so openStream then throws,
                // the catch below handles it and the method returns 0.
                URL UserURL =ita_data.class.getResource("/spgr_alt.dat");
                InputStream UserDataFile =UserURL.openStream();
                br =new BufferedReader(new InputStreamReader(UserDataFile));
            }
            // Skips the header line; the first block header follows.
            br.readLine();
            do {
                // readLine returns null at end of file, so a file without a block 74 ends in an
                // exception here, which the catch handles.
                String[] line = br.readLine().split(",");
                int spgr_n = Integer.parseInt(line[0]);
                int var_n = Integer.parseInt(line[1]);
                for (int i = 0; i < var_n; i++) {
                    String var = br.readLine();
                    String[] var_p = var.split(":");
                    // Each string containing the other holds only when both are equal, so "12"
                    // does not match "123".
                    if (var_p[0].contains(f) && f.contains(var_p[0])) {
                        spgr_tmp = spgr_n;
                    }
                }
                // The break comes after this block's lines are read, so block 74 is also searched.
                if (spgr_n == 74) {
                    break;
                }
            } while (true);
            br.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return spgr_tmp;
    }
    /**
     * Fills data with the block whose number equals f, building one sign per line from its two
     * colon-separated fields. For f outside 1 to 74 the loop never runs and data keeps its old
     * value. A failure partway, such as a line with no colon, leaves data partly filled and prints
     * the stack trace.
     */
    public void setData(int f) {
        try {
            BufferedReader br;
            if (SwitchKey == 0) {
                FileReader fr = new FileReader("spgr_alt.dat");
                br = new BufferedReader(fr);
            } else {
                URL UserURL =ita_data.class.getResource("/spgr_alt.dat");
                InputStream UserDataFile =UserURL.openStream();
                br =new BufferedReader(new InputStreamReader(UserDataFile));
            }
            br.readLine();
            // f never changes inside the loop, so this test only guards the range. The loop ends
            // through the break on block 74 or through an exception.
            while ((f >= 1) && (f <= 74)) {
                String[] line = br.readLine().split(",");
                int spgr_n = Integer.parseInt(line[0]);
                int var_n = Integer.parseInt(line[1]);
                // Only a matching block is parsed; the parsed signs are stored in the same order
                // as the file.
                if (spgr_n == f) {
                    data = new ita_notation(spgr_n, var_n);
                    for (int i = 0; i < var_n; i++) {
                        String var = br.readLine();
                        String[] var_p = var.split(":");
                        data.signs[i] = new ita_sign(var_p[0], var_p[1]);
                    }
                    } else {
                        // The lines of a block that does not match must still be read, so that the
                        // next readLine lands on the next block header.
                        for (int i = 0; i < var_n; i++) {br.readLine();}
                    }
                // Reading goes on after a match until block 74, so the whole file is read on every
                // call.
                if (spgr_n == 74) {break;}
                }
                br.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns {a, b, c, alpha, beta, gamma} in the setting named by form, with angles in degrees
     * in and out. "a,b,c" copies the input and "a+b,a-b,-c" recomputes all six values.
     */
    public double[] triclinic_lattice(String form, double a, double b, double c, double alpha, double beta, double gamma) {
        double a_t = 0.0, b_t = 0.0, c_t = 0.0, alpha_t = 0.0, beta_t = 0.0, gamma_t = 0.0;
        double[] formula= new double[3];
        double[] new_lattice = new double[6];
        switch (form) {
            case "a,b,c":
                a_t = a;
                b_t = b;
                c_t = c;
                alpha_t = alpha;
                beta_t = beta;
                gamma_t = gamma;
                break;
            case "a+b,a-b,-c":
                // The law of cosines gives |a+b| = sqrt(a²+b²+2ab·cos gamma), and that length is
                // halved. Example: a=b=1 and gamma=90 give sqrt(2)/2 ≈ 0.7071. The next line uses
                // the minus sign, giving |a-b|/2.
                a_t = sqrt(pow(a, 2) + pow(b, 2) + 2 * a * b * cos(Math.toRadians(gamma)))/2;
                b_t = sqrt(pow(a, 2) + pow(b, 2) - 2 * a * b * cos(Math.toRadians(gamma)))/2;
                // The new c is -c, so its length is unchanged.
                c_t = c;
                formula = triclinic_lattice_get_angle(a, b, c, alpha, beta, gamma);
                alpha_t = formula[0];
                beta_t = formula[1];
                gamma_t = formula[2];
                break;
            default:
                break;
        }
        new_lattice[0] = a_t; new_lattice[1] = b_t; new_lattice[2] = c_t;
        new_lattice[3] = alpha_t; new_lattice[4] = beta_t; new_lattice[5] = gamma_t;
        return new_lattice;
    }
    /**
     * Places b along y and a in the xy plane at angle gamma from b, and solves the components of c
     * from c·b = bc·cos alpha and c·a = ac·cos beta, with the rest on z. m is (a+b)/2, n is
     * (a-b)/2 and o is -c, all in the z=0 plane except o. The three angles come from the law of
     * cosines applied to their lengths and their pairwise distances.
     */
    private double[] triclinic_lattice_get_angle(double a, double b, double c, double alpha, double beta, double gamma) {
        //重新建立一个坐标体系，定义好p、q、r点的坐标，由它们算出新的alpha、beta、gamma。
        double[] angles = new double[3];

        alpha = toRadians(alpha);
        beta = toRadians(beta);
        gamma = toRadians(gamma);

        double pX = a * sin(gamma); double pY = a * cos(gamma);
        double qX = 0; double qY = 0;
        double rY = b; double rX = 0;
        double g_Z = c * cos(alpha);
        // From a·c = a·sin gamma·cX + a·cos gamma·g_Z = ac·cos beta, solved for cX; the factors of
        // 2 cancel.
        double q_Z = (2 * a * c * cos(beta) - 2 * a * g_Z * cos(gamma)) / (2 * a * sin(gamma));
        // When the three angles cannot form a cell, the root is negative and this gives NaN, which
        // then flows into the alpha and beta results.
        double r_Z = sqrt(c * c - q_Z * q_Z - g_Z * g_Z);
        // q and r lie on the axes with zero x and y parts where shown, so m and n are half the sum
        // and half the difference of a (p) and b (r).
        double mX = (pX + qY) / 2;
        double mY = (pY + rY) / 2;
        double mZ = 0.0;
        double nX = (pX - qY) / 2;
        double nY = (pY - rY) / 2;
        double nZ = 0.0;
        // o is -c, which matches the "-c" in the form.
        double oX = -q_Z;
        double oY = -g_Z;
        double oZ = -r_Z;
        double dm = sqrt(mX * mX + mY * mY + mZ * mZ);
        double dn = sqrt(nX * nX + nY * nY + nZ * nZ);
        double d0 = sqrt(oX * oX + oY * oY + oZ * oZ);
        double dmn = sqrt(pow(mX - nX, 2) + pow(mY - nY, 2) + pow(mZ - nZ, 2));
        double dno = sqrt(pow(nX - oX, 2) + pow(nY - oY, 2) + pow(nZ - oZ, 2));
        double dom = sqrt(pow(oX - mX, 2) + pow(oY - mY, 2) + pow(oZ - mZ, 2));

        // cos θ = (|u|²+|v|²-|u-v|²)/(2|u||v|). angles[0] is between o and n, angles[1] between o
        // and m, and angles[2] between m and n. Example: a=b=c=1 with all angles 90 gives
        // m=(0.5,0.5,0), n=(0.5,-0.5,0) and dmn=1, so cos_gamma=(0.5+0.5-1)/1=0, which is about 90
        // degrees.
        double cos_alpha = (pow(d0, 2) + pow(dn, 2) - pow(dno, 2))/(2 * d0 * dn);
        double cos_beta = (pow(d0, 2) + pow(dm, 2) - pow(dom, 2))/(2 * d0 * dm);
        double cos_gamma = (pow(dm, 2) + pow(dn, 2) - pow(dmn, 2))/(2 * dm * dn);

        angles[0] = toDegrees(acos(cos_alpha));
        angles[1] = toDegrees(acos(cos_beta));
        angles[2] = toDegrees(acos(cos_gamma));

        return angles;
    }
    /**
     * Each known form returns alpha and gamma as 90, whatever the input. beta_t comes from the
     * input angle that the form treats as the odd one: beta for the first six forms, gamma for the
     * next six and alpha for the last six. Pure permutations copy that angle, and the forms with a
     * summed axis rebuild it from a triangle.
     */
    public double[] monoclinic_lattice(String form, double a, double b, double c, double alpha, double beta, double gamma) {
        double a_t = 0.0, b_t = 0.0, c_t = 0.0, alpha_t = 0.0, beta_t = 0.0, gamma_t = 0.0;
        double[] new_lattice = new double[6];
        switch (form) {
            case "a,b,c":
                a_t = a;
                b_t = b;
                c_t = c;
                alpha_t = 90;
                beta_t = beta;
                gamma_t = 90;
                break;
            case "c,b,-a-c":
                a_t = c;
                b_t = b;
                // Expanding the square gives sqrt(a²+c²+2ac·cos beta), which is |a+c|. beta_t is
                // 180 minus the angle opposite side a in the triangle with sides a_t, c_t and a.
                // Example: a=c=1 and beta=120 give c_t=1, then acos(0.5)=60, so beta_t=120.
                c_t = sqrt(pow(0-a*cos(toRadians(beta)) - a_t, 2) + pow(a*sin(toRadians(beta)), 2));
                alpha_t = 90;
                beta_t = (180-toDegrees(acos((pow(a_t, 2)+pow(c_t, 2)-pow(a, 2))/(2 * a_t * c_t))));
                gamma_t = 90;
                break;
            case "-a-c,b,a":
                // The same length |a+c| is written out directly here; the new c is the old a.
                a_t = sqrt(pow(a, 2)+pow(c, 2)+2*a*c*cos(toRadians(beta)));
                b_t = b;
                c_t = a;
                alpha_t = 90;
                beta_t = (180-toDegrees(acos((pow(a_t, 2)+pow(c_t, 2)-pow(c, 2))/(2 * a_t * c_t))));
                gamma_t = 90;
                break;
            case "c,-b,a":
                a_t = c;
                b_t = b;
                c_t = a;
                alpha_t = 90;
                beta_t = beta;
                gamma_t = 90;
                break;
            case "a,-b,-a-c":
                a_t = a;
                b_t = b;
                // This also expands to sqrt(a²+c²+2ac·cos beta); the triangle then uses side c.
                c_t = sqrt(pow(0-c*cos(toRadians(beta)) - a_t, 2) + pow(c*sin(toRadians(beta)), 2));
                alpha_t = 90;
                beta_t = (180-toDegrees(acos((pow(c_t, 2)+pow(a_t, 2)-pow(c, 2))/(2 * c_t * a_t))));
                gamma_t = 90;
                break;
            case "-a-c,-b,c":
                a_t = sqrt(pow(a, 2)+pow(c, 2)+2*a*c*cos(toRadians(beta)));
                b_t = b;
                c_t = c;
                alpha_t = 90;
                beta_t = (180-toDegrees(acos((pow(a_t, 2)+pow(c_t, 2)-pow(a, 2))/(2 * a_t * c_t))));
                gamma_t = 90;
                break;
            case "b,c,a":
                a_t = b;
                b_t = c;
                c_t = a;
                alpha_t = 90;
                beta_t = gamma;
                gamma_t = 90;
                break;
            case "a,c,-a-b":
                a_t = a;
                b_t = c;
                // The same construction with b and gamma gives |a+b|.
                c_t = sqrt(pow(0-b*cos(toRadians(gamma)) - a_t, 2) + pow(b*sin(toRadians(gamma)), 2));
                alpha_t = 90;
                beta_t = (180-toDegrees(acos((pow(a_t, 2)+pow(c_t, 2)-pow(b, 2))/(2 * a_t * c_t))));
                gamma_t = 90;
                break;
            case "-a-b,c,b":
                a_t = sqrt(pow(a, 2)+pow(b, 2)+2*a*b*cos(toRadians(gamma)));
                b_t = c;
                c_t = b;
                alpha_t = 90;
                beta_t = (180-toDegrees(acos((pow(a_t, 2)+pow(c_t, 2)-pow(a, 2))/(2 * a_t * c_t))));
                gamma_t = 90;
                break;
            case "a,-c,b":
                a_t = a;
                b_t = c;
                c_t = b;
                alpha_t = 90;
                beta_t = gamma;
                gamma_t = 90;
                break;
            case "b,-c,-a-b":
                a_t = b;
                b_t = c;
                c_t = sqrt(pow(0-a*cos(toRadians(gamma)) - a_t, 2) + pow(a*sin(toRadians(gamma)), 2));
                alpha_t = 90;
                beta_t = (180-toDegrees(acos((pow(a_t, 2)+pow(c_t, 2)-pow(a, 2))/(2 * a_t * c_t))));
                gamma_t = 90;
                break;
            case "-a-b,-c,a":
                a_t = sqrt(pow(a, 2)+pow(b, 2)+2*a*b*cos(toRadians(gamma)));
                b_t = c;
                c_t = a;
                alpha_t = 90;
                beta_t = (180-toDegrees(acos((pow(a_t, 2)+pow(c_t, 2)-pow(b, 2))/(2 * a_t * c_t))));
                gamma_t = 90;
                break;
            case "c,a,b":
                a_t = c;
                b_t = a;
                c_t = b;
                alpha_t = 90;
                beta_t = alpha;
                gamma_t = 90;
                break;
            case "b,a,-b-c":
                a_t = b;
                b_t = a;
                // The same construction with c and alpha gives |b+c|.
                c_t = sqrt(pow(0-c*cos(toRadians(alpha)) - a_t, 2) + pow(c*sin(toRadians(alpha)), 2));
                alpha_t = 90;
                beta_t = (180-toDegrees(acos((pow(a_t, 2)+pow(c_t, 2)-pow(c, 2))/(2 * a_t * c_t))));
                gamma_t = 90;
                break;
            case "-b-c,a,c":
                a_t = sqrt(pow(b, 2)+pow(c, 2)+2*b*c*cos(toRadians(alpha)));
                b_t = a;
                c_t = c;
                alpha_t = 90;
                beta_t = (180-toDegrees(acos((pow(a_t, 2)+pow(c_t, 2)-pow(b, 2))/(2 * a_t * c_t))));
                gamma_t = 90;
                break;
            case "b,-a,c":
                a_t = b;
                b_t = a;
                c_t = c;
                alpha_t = 90;
                beta_t = alpha;
                gamma_t = 90;
                break;
            case "c,-a,-b-c":
                a_t = c;
                b_t = a;
                c_t = sqrt(pow(0-b*cos(toRadians(alpha)) - a_t, 2) + pow(b*sin(toRadians(alpha)), 2));
                alpha_t = 90;
                beta_t = (180-toDegrees(acos((pow(a_t, 2)+pow(c_t, 2)-pow(b, 2))/(2 * a_t * c_t))));
                gamma_t = 90;
                break;
            case "-b-c,-a,b":
                a_t = sqrt(pow(b, 2)+pow(c, 2)+2*b*c*cos(toRadians(alpha)));
                b_t = a;
                c_t = b;
                alpha_t = 90;
                beta_t = (180-toDegrees(acos((pow(a_t, 2)+pow(c_t, 2)-pow(c, 2))/(2 * a_t * c_t))));
                gamma_t = 90;
                break;
            default:
                break;
        }
        new_lattice[0] = a_t; new_lattice[1] = b_t; new_lattice[2] = c_t;
        new_lattice[3] = alpha_t; new_lattice[4] = beta_t; new_lattice[5] = gamma_t;
        return new_lattice;
    }
    /**
     * Only lengths are returned, so a minus sign in the form has no effect and each case is a
     * permutation of a, b and c. An unknown form returns three zeros.
     */
    public double[] orthorhombic_lattice(String form, double a, double b, double c) {
        double a_t = 0, b_t = 0, c_t = 0;
        double[] new_lattice = new double[3];
        switch (form) {
            case "a,b,c":
                a_t = a;
                b_t = b;
                c_t = c;
                break;
            case "b,a,-c":
                a_t = b;
                b_t = a;
                c_t = c;
                break;
            case "b,c,a":
                a_t = b;
                b_t = c;
                c_t = a;
                break;
            case "c,b,-a":
                a_t = c;
                b_t = b;
                c_t = a;
                break;
            case "c,a,b":
                a_t = c;
                b_t = a;
                c_t = b;
                break;
            case "a,c,-b":
                a_t = a;
                b_t = c;
                c_t = b;
                break;
            default:
                break;
        }
        new_lattice[0] = a_t; new_lattice[1] = b_t; new_lattice[2] = c_t;
        return new_lattice;
    }

    /**
     * Maps a fractional position (x, y, z) into the setting named by form and copies s unchanged.
     * An unknown form zeroes all four values, s included.
     */
    public double[] triclinic_coordinates(String form, double x, double y, double z, double s) {
        double x_t = 0.0, y_t = 0.0, z_t = 0.0, s_t = 0.0;
        double[] new_coordinates = new double[4];
        switch (form) {
            case "a,b,c":
                x_t = x;
                y_t = y;
                z_t = z;
                s_t = s;
                break;
            case "a+b,a-b,-c":
                // Example: (0.25, 0.1, 0.3) becomes (0.35, 0.15, -0.3).
                x_t = x+y;
                y_t = x-y;
                z_t = -z;
                s_t = s;
                break;
            default:
                break;
        }
        new_coordinates[0] = x_t; new_coordinates[1] = y_t; new_coordinates[2] = z_t; new_coordinates[3] = s_t;
        return new_coordinates;
    }
    /**
     * The form strings are the same as in monoclinic_lattice, so a caller can pass one string to
     * both methods to move cell and atoms together. Example: "c,b,-a-c" turns (0.1, 0.2, 0.3) into
     * (0.2, 0.2, -0.1).
     */
    public double[] monoclinic_coordinates(String form, double x, double y, double z, double s) {
        double x_t = 0.0, y_t = 0.0, z_t = 0.0, s_t = 0.0;
        double[] new_coordinates = new double[4];
        switch (form) {
            case "a,b,c":
                x_t = x;
                y_t = y;
                z_t = z;
                s_t = s;
                break;
            case "c,b,-a-c":
                x_t = -x+z;
                y_t = y;
                z_t = -x;
                s_t = s;
                break;
            case "-a-c,b,a":
                x_t = -z;
                y_t = y;
                z_t = x-z;
                s_t = s;
                break;
            case "c,-b,a":
                x_t = z;
                y_t = -y;
                z_t = x;
                s_t = s;
                break;
            case "a,-b,-a-c":
                x_t = x-z;
                y_t = -y;
                z_t = -z;
                s_t = s;
                break;
            case "-a-c,-b,c":
                x_t = -x;
                y_t = -y;
                z_t = -x+z;
                s_t = s;
                break;
            case "b,c,a":
                x_t = y;
                y_t = z;
                z_t = x;
                s_t = s;
                break;
            case "a,c,-a-b":
                x_t = x-y;
                y_t = z;
                z_t = -y;
                s_t = s;
                break;
            case "-a-b,c,b":
                x_t = -x;
                y_t = z;
                z_t = -x+y;
                s_t = s;
                break;
            case "a,-c,b":
                x_t = x;
                y_t = -z;
                z_t = y;
                s_t = s;
                break;
            case "b,-c,-a-b":
                x_t = -x+y;
                y_t = -z;
                z_t = -x;
                s_t = s;
                break;
            case "-a-b,-c,a":
                x_t = -y;
                y_t = -z;
                z_t = x-y;
                s_t = s;
                break;
            case "c,a,b":
                x_t = z;
                y_t = x;
                z_t = y;
                s_t = s;
                break;
            case "b,a,-b-c":
                x_t = y-z;
                y_t = x;
                z_t = -z;
                s_t = s;
                break;
            case "-b-c,a,c":
                x_t = -y;
                y_t = x;
                z_t = -y+z;
                s_t = s;
                break;
            case "b,-a,c":
                x_t = y;
                y_t = -x;
                z_t = z;
                s_t = s;
                break;
            case "c,-a,-b-c":
                x_t = -y+z;
                y_t = -x;
                z_t = -y;
                s_t = s;
                break;
            case "-b-c,-a,b":
                x_t = -z;
                y_t = -x;
                z_t = y-z;
                s_t = s;
                break;
            default:
                break;
        }
        new_coordinates[0] = x_t; new_coordinates[1] = y_t; new_coordinates[2] = z_t; new_coordinates[3] = s_t;
        return new_coordinates;
    }
    /**
     * Each case permutes x, y and z and may change a sign, for example "b,a,-c" turns (0.1, 0.2,
     * 0.3) into (0.2, 0.1, -0.3); s is copied.
     */
    public double[] orthorhombic_coordinates(String form, double x, double y, double z, double s) {
        double x_t = 0.0, y_t = 0.0, z_t = 0.0, s_t = 0.0;
        double[] new_coordinates = new double[4];
        switch (form) {
            case "a,b,c":
                x_t = x;
                y_t = y;
                z_t = z;
                s_t = s;
                break;
            case "b,a,-c":
                x_t = y;
                y_t = x;
                z_t = -z;
                s_t = s;
                break;
            case "b,c,a":
                x_t = y;
                y_t = z;
                z_t = x;
                s_t = s;
                break;
            case "c,b,-a":
                x_t = z;
                y_t = y;
                z_t = -x;
                s_t = s;
                break;
            case "c,a,b":
                x_t = z;
                y_t = x;
                z_t = y;
                s_t = s;
                break;
            case "a,c,-b":
                x_t = x;
                y_t = z;
                z_t = -y;
                s_t = s;
                break;
            default:
                break;
        }
        new_coordinates[0] = x_t; new_coordinates[1] = y_t; new_coordinates[2] = z_t; new_coordinates[3] = s_t;
        return new_coordinates;
    }
    /**
     * Shows a modal warning that has no parent component and waits until the user closes it.
     */
    protected void warningDialog() {
        JOptionPane.showMessageDialog(null, "Space group number: 3 ~ 74 only", "Warning ...", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Requires data to be non-null, meaning an earlier setData call must have found a block. It
     * prints the header values and then the two fields of each of the var_n signs.
     */
    public void check() {
        System.out.println("spgr_n = " + data.spgr_n + ", var_n =" + data.var_n);
        for (int i = 0; i < data.var_n; i++) {
            System.out.println("signs = " + data.signs[i].spgr + ", axes = " + data.signs[i].axes);
        }
    }

    /**
     * Each setData call reopens the data file and reads it from the start. With the default
     * SwitchKey of 1 the file is loaded from the classpath.
     */
    public static void main(String[] args) {
        ita_data aa = new ita_data();
        aa.setData(15);
        aa.check();

        aa.setData(16);
        aa.check();

        aa.setData(17);
        aa.check();
    }
}
