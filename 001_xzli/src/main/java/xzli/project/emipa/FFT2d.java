/*
 * Computes a two-dimensional complex FFT by running FFT1d down every column and then along every
 * row, writing into a newly allocated grid so the input grid is left as it is. Helpers check that
 * both sizes are powers of two, compute a scale that maps the largest amp() value to 255, and
 * write scaled amp() values as a text grid.
 */
package xzli.project.emipa;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;

public class FFT2d {

    /**
     * Direction follows FFT1d, with -1 forward and 1 inverse; in the inverse each 1D pass divides
     * by its own length, so the whole result is divided by H*W. Z must be non-empty and
     * rectangular, because every row is read as Z[0].length wide.
     */
    public static Complex[][] run(int direction, Complex[][] Z) {

        int H=Z.length;
        int W=Z[0].length;

        Complex[][] cc=new Complex[H][W];
        for(int i=0; i<W; i++)
            for(int j=0; j<H; j++)
                cc[j][i]=new Complex(0.0, 0.0);

        int a= powerOfTwo(H);
        int b= powerOfTwo(W);

        // For H=256 the doubling count is 8 and 2^8 matches, but H=100 gives 7 and 128, so null is
        // returned before any transform.
        if( ! isPowerOfTwo(H, a)  ) {
            System.out.println("Warning: "+H+" or "+W+" is not a number of power of 2");
            return null;
        }
        if( ! isPowerOfTwo(W, b)  ) {
            System.out.println("Warning: "+H+" or "+W+" is not a number of power of 2");
            return null;
        }


        // column wise
        double re[]=new double[H], im[]=new double[H];
        // FFT1d works in place on plain arrays, so each column is copied out, transformed and
        // copied back, reusing the same buffers for every column.
        for(int i=0; i<W; i++) {
            for(int j=0; j<H; j++) {
                re[j]=Z[j][i].re;
                im[j]=Z[j][i].im;
            }
            FFT1d.run(direction, re, im);
            for(int j=0; j<H; j++) {
                cc[j][i].re=re[j];
                cc[j][i].im=im[j];
            }
        }

        // then row wise
        double re_r[]=new double[W], im_r[]=new double[W];

        // Rows are read from cc, not Z, so this pass transforms the column results.
        for(int i=0; i<H; i++) {
            for(int j=0; j<W; j++) {
                re_r[j]=cc[i][j].re;
                im_r[j]=cc[i][j].im;
            }
            FFT1d.run(direction, re_r, im_r);
            for(int j=0; j<W; j++) {
                cc[i][j].re=re_r[j];
                cc[i][j].im=im_r[j];
            }
        }

        return cc;
    }

    // Number of doublings needed to reach n
    private static int powerOfTwo(int n) {

        int i, count;
        i=1;
        count=0;
        while(i<n) {
            i *= 2;
            count++;
        }
        return (count);
    }

    // Check routine
    private static boolean isPowerOfTwo(int n, int nu) {

        if( n != Math.pow(2, nu))
            return false;
        else
            return true;
    }

    public static void saveAsData(String filename, Complex[][] Z, double scale) {

        int h=Z.length;
        int w=Z[0].length;
        DecimalFormat f=new DecimalFormat("##.#");

        try {
            FileWriter fw=new FileWriter(filename);
            PrintWriter pw=new PrintWriter(fw);
            for(int i=0; i<h; i++) {
                for(int j=0; j<w; j++) {
                    // The pattern keeps one decimal place, so 3.14 at scale 1 prints as 3.1; each
                    // value is preceded by a space and each row ends a line.
                    pw.print(" "+f.format(Z[i][j].amp()*scale));
                }
                pw.println();
            }
            pw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static double getScale(Complex[][] Z ) {

        double max=0.0;

        for(int i=0; i<Z[0].length; i++) {
            for(int j=0; j<Z.length; j++) {
                max=Math.max(max, Z[j][i].amp());
            }
        }

        // If every amp() is zero, max stays 0.0 and the double division gives positive infinity.
        return 255.0/max;
    }

    public static void main(String[] args) {

        long t0=System.currentTimeMillis();
        int H=256, W=256;
        Complex[][] data=new Complex[H][W];
        for(int i=0; i<H; i++)
            for(int j=0; j<W; j++)
                data[i][j]=new Complex(0.0, 0.0);

        for(int i=20; i<36; i++)
            for(int j=120; j<136; j++) {
                data[i][j].re=50.0; data[i][j].im=0.0;
            }
        for(int i=20; i<36; i++)
            for(int j=220; j<236; j++) {
                data[i][j].re=50.0; data[i][j].im=0.0;
            }

        FFT2d.run(-1, data);
        FFT2d.run(1, data);
        long t1=System.currentTimeMillis();
        FFT2d.getScale(data);
        FFT2d.saveAsData("test.txt", data, 1);
        System.out.println("run time ="+(t1-t0));
    }
}
