/*
 * Applies a 2D complex transform to a grid in place and saves amplitude maps. run sends each
 * column, then each row, through FFT1B as re/im arrays and writes the results back into the same
 * Complex objects. getGrayScale turns the largest amplitude into a scale factor that saveAsData
 * and saveAsTiff multiply every amplitude by before writing a text grid or a grayscale image.
 */
package xzli.project.emipa;

import xzli.project.saed.Complex;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;

public class FFT2B {

    /*
     - This computes an in-place 2D complex-to-complex FFT on Z
     - mode==1 uses FFT1B.run, any other mode uses FFT1B.run_normalized
     */
    public static Complex[][] run(int direction, int mode, Complex[][] Z) {

        // Width is read from row 0, so Z must be non-empty and rectangular.
        int H=Z.length;
        int W=Z[0].length;

        // column wise
        double re[]=new double[H], im[]=new double[H];
        // The column pass comes first, and the row pass below reads its output, so each cell ends
        // up transformed along both axes.
        for(int i=0; i<W; i++) {
            for(int j=0; j<H; j++) {
                re[j]=Z[j][i].re;
                im[j]=Z[j][i].im;
            }
            // The same direction is passed to every 1D call.
            if( mode==1 )
                FFT1B.run(direction, re, im);
            else
                FFT1B.run_normalized(direction, re, im);

            // Results are copied into the existing Complex objects, so callers holding Z see the
            // change.
            for(int j=0; j<H; j++) {
                Z[j][i].re=re[j];
                Z[j][i].im=im[j];
            }
        }

        // then row wise
        double re_r[]=new double[W], im_r[]=new double[W];

        // Reuses buffers sized W, which are overwritten for each row before use.
        for(int i=0; i<H; i++) {
            for(int j=0; j<W; j++) {
                re_r[j]=Z[i][j].re;
                im_r[j]=Z[i][j].im;
            }
            if( mode==1 )
                FFT1B.run(direction, re_r, im_r);
            else
                FFT1B.run_normalized(direction, re_r, im_r);
            for(int j=0; j<W; j++) {
                Z[i][j].re=re_r[j];
                Z[i][j].im=im_r[j];
            }
        }

        // Returns the same array that was passed in, not a copy.
        return Z;
    }


    public static void saveAsData(String filename, Complex[][] Z, double scale) {

        int h=Z.length;
        int w=Z[0].length;
        // Values are written with at most one decimal place, for example 12.34 becomes 12.3.
        DecimalFormat f=new DecimalFormat("##.#");

        try {
            FileWriter fw=new FileWriter(filename);
            PrintWriter pw=new PrintWriter(fw);
            for(int i=0; i<h; i++) {
                for(int j=0; j<w; j++) {
                    pw.print(" "+f.format(Z[i][j].amp()*scale));
                }
                pw.println();
            }
            pw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With max starting at 0, an all-zero grid gives 255.0/0.0, which is positive infinity.
     */
    public static double getGrayScale(Complex[][] Z ) {

        double max=0.0;

        for(int i=0; i<Z[0].length; i++) {
            for(int j=0; j<Z.length; j++) {
                max=Math.max(max, Z[j][i].amp());
            }
        }

        // Maps the peak amplitude to 255, for example a peak of 510 gives a scale of 0.5.
        return 255.0/max;
    }


    public static void saveAsTiff(boolean shift, String imageFile, Complex[][] Z, double scale)   {
        int h=Z.length;
        int w=Z[0].length;

        try {

            short[][] array2D=new short[h][w];

            // save as normal
            if( !shift ) {
                for(int i=0; i<h; i++) {
                    for(int j=0; j<w; j++) {
                        // The cast to short truncates the fraction, for example 127.9 becomes 127.
                        array2D[i][j]= (short)( Z[i][j].amp()*scale);
                    }
                }
            }

            // shift and then save
            if( shift )   {
                // Swaps diagonal quadrants so the corner cell (0,0) moves to the center. For
                // h=w=4, cell (0,0) goes to (2,2) and cell (2,2) goes to (0,0).
                for(int i=0; i<h/2; i++) {
                    for(int j=0; j<w/2; j++) {
                        array2D[i+h/2][j+w/2]= (short)( Z[i][j].amp()*scale);
                    }
                }
                for(int i=h/2; i<h; i++) {
                    for(int j=w/2; j<w; j++) {
                        array2D[i-h/2][j-w/2]= (short)( Z[i][j].amp()*scale);
                    }
                }

                for(int i=h/2; i<h; i++) {
                    for(int j=0; j<w/2; j++) {
                        array2D[i-h/2][j+w/2]= (short)( Z[i][j].amp()*scale);
                    }
                }
                for(int i=0; i<h/2; i++) {
                    for(int j=w/2; j<w; j++) {
                        array2D[i+h/2][j-w/2]= (short)( Z[i][j].amp()*scale);
                    }
                }
            }

            project_image_data a=new project_image_data();
            // Hands the filled short array to project_image_data to build and write the gray
            // image.
            project_image_data.saveImageFile(0, a.createGrayImage(h, w, array2D), imageFile);	//saves image

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void main(String[] args) {

        long t0=System.currentTimeMillis();
        int H=1023, W=1024;
        Complex[][] data=new Complex[H][W];
        for(int i=0; i<H; i++)
            for(int j=0; j<W; j++)
                data[i][j]=new Complex(0.0, 0.0);

        // Two 16x16 blocks of value 50 on a zero background serve as test input.
        for(int i=20; i<36; i++)
            for(int j=120; j<136; j++) {
                data[i][j].re=50.0; data[i][j].im=0.0;
            }
        for(int i=20; i<36; i++)
            for(int j=220; j<236; j++) {
                data[i][j].re=50.0; data[i][j].im=0.0;
            }

        Complex[][] fft=FFT2B.run(1, 1, data);
        // The timing covers only the transform, not the file writing.
        long t1=System.currentTimeMillis();
        double scale=FFT2B.getGrayScale(fft);
        System.out.println("grayscale = "+scale);
        FFT2B.saveAsData("test.txt", fft, 1);
        FFT2B.saveAsTiff(false, "test.tif", fft, scale);
        System.out.println("run time ="+(t1-t0));
    }

}
