package xzli.project.emipa;

import xzli.project.saed.Complex;

public class FFT1B {

    /*
     - This computes an in-place complex-to-complex FFT of any length n
       (Bluestein's chirp z-transform on the radix-2 FFT1d when n is not a power of 2)
     - direction=1: forward, fft[k] = sum over j [ x[j]*exp(-i*2*Pi*j*k/n)]
       direction=-1: inverse, sum over j [ x[j]*exp(i*2*Pi*j*k/n)]
     - run: no scaling; run_normalized: the inverse is divided by n
     */
    public static void run(int direction, double[] re, double[] im) {

        int n=re.length;
        if( n<2 ) return;
        int m=1;
        while( m<2*n-1 ) m*=2;

        // chirp w[j] = exp(-+i*Pi*j*j/n)
        double[] wr=new double[n], wi=new double[n];
        for(int j=0; j<n; j++) {
            double a=Math.PI*((long)j*j%(2L*n))/n;
            wr[j]=Math.cos(a);
            wi[j]=-direction*Math.sin(a);
        }
        Complex[] a=new Complex[m], b=new Complex[m];
        for(int j=0; j<m; j++) {
            a[j]=new Complex(0.0, 0.0);
            b[j]=new Complex(0.0, 0.0);
        }
        for(int j=0; j<n; j++) {
            a[j]=new Complex(re[j]*wr[j]-im[j]*wi[j], re[j]*wi[j]+im[j]*wr[j]);
            b[j]=new Complex(wr[j], -wi[j]);
            if( j>0 ) b[m-j]=new Complex(wr[j], -wi[j]);
        }
        // convolution a*b by the radix-2 FFT
        FFT1d.run(-1, a);
        FFT1d.run(-1, b);
        for(int j=0; j<m; j++) a[j]=a[j].multiply(b[j]);
        FFT1d.run(1, a);

        for(int k=0; k<n; k++) {
            re[k]=a[k].re*wr[k]-a[k].im*wi[k];
            im[k]=a[k].re*wi[k]+a[k].im*wr[k];
        }
    }

    public static void run_normalized(int direction, double[] re, double[] im) {

        run(direction, re, im);
        if( direction==-1 )
            for(int k=0; k<re.length; k++) {
                re[k]/=re.length;
                im[k]/=re.length;
            }
    }
}
