package xzli.project.emipa;

import xzli.project.saed.Complex;

public class FFT1d  {

    /*
     - This computes an in-place complex-to-complex FFT
     - fft_data is an array of 'Complex':
         fft_data.re and fft_data.im contain the real and imaginary parts respectively.
     - For a forward transform, direction=-1
       For a inverse transform, direction=1
     - Normalization:
         - For a forward FFT, no scaling is applied,
           so fft[x] = sum over j [ x[j]*exp(-i*2*Pi*j*k/N)]
           (N is total number of elements in the array)
         - For a inverse FFT, scaling is applied by dividing by N,
           so fft_inverse[x] = sum over j [ x[j]*exp(i*2*Pi*j*k/N)]/N
         - Hence ifft( fft(x) ) = x
     - The number of array elements must be an integer power of 2.
     */
    public static boolean run(int direction, Complex[] fft_data) {

        double re[]=new double[fft_data.length], im[]=new double[fft_data.length];
        for(int i=0;i<fft_data.length;i++) {
            re[i]= fft_data[i].re; im[i]=fft_data[i].im;
        }

        boolean status=run(direction, re, im);

        for(int i=0;i<fft_data.length;i++) {
            fft_data[i]=new Complex(re[i], im[i]);
        }

        return status;

    }

    public static boolean run(int direction, double re[], double im[]) {

        int i, j, k, n1, n2, a, n;
        double c, s, t1, t2;

        /*
         //Calculate the number of points
         */

        a=powerOfTwo(re.length);

        if( ! isPowerOfTwo(re.length, a) ) {
            /* check it is a power of 2 */

            System.out.println("Warning: "+re.length+" is not a number of power of 2");
            return false;
        }

        n=1;
        for(i=0;i<a;i++)
            n*=2;

        /*
         //Do the bit reversal
         */
        n2= n >> 1;
        j=0;
        for(i=0;i<n-1;i++) {
            if(i<j) {
                t1=re[i]; t2=im[i];
                re[i]=re[j]; im[i]=im[j];
                re[j]=t1; im[j]=t2;
            }
            k=n2;
            while(k<=j) {
                j -= k;
                k>>=1;
            }
            j += k;
        }

        /*
         //Compute the FFT
         */
        c = -1.0;
        s= 0.0;  //w=exp(-(0,1)*2*Pi/n)=cos(2Pi/n)-(0,1)*sin(2Pi/n)
        n2=1;
        for(i=0;i<a;i++) {
            n1=n2; n2 <<= 1;

            // use recurrence to incrementally calculate the twiddle factors
            double wr = 1.0;
            double wi = 0.0;
            double wr1, wi1;

            for(j=0;j<n1;j++) {

                for(k=j;k<n;k+=n2) {
                    /*
                     //butterfly operation
                     */
                    int k1=k+n1;
                    t1=wr*re[k1]-wi*im[k1];
                    t2=wr*im[k1]+wi*re[k1];
                    re[k1]=re[k]-t1;
                    im[k1]=im[k]-t2;
                    re[k]+=t1;
                    im[k]+=t2;

                }
                // update the twiddle factor
                wr1 = wr*c-wi*s;
                wi1 = wr*s+wi*c;
                wr=wr1;
                wi=wi1;
            }

            /*
             Calculate the new sqrt(-1)=i^(1/2^k)
             where n=2^k
             */
            s = Math.sqrt((1.0 - c) / 2.0);
            if (direction == -1)
                s = -s;
            c = Math.sqrt((1.0 + c) / 2.0);
        }

        /*
         //Scaling for inverse transform
         */
        if (direction == 1) {
            for(i=0;i<n;i++) {
                re[i] /= n;
                im[i] /= n;
            }
        }

        return true;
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

        return count;
    }

    // Check routine
    private static boolean isPowerOfTwo(int n, int nu) {

        if( n != Math.pow(2, nu))
            return false;
        else
            return true;
    }


    public static void main(String[] args)
    {
        int mode=2;
        if( mode==1 ) {
            long t0=System.currentTimeMillis();
            int N = 256;
            double re[]=new double[N];
            double im[]=new double[N];

            for(int i=0;i<100;i++) re[i]=1.0;
            for(int i=100;i<200;i++) re[i]=5.0;
            for(int i=200;i<256;i++) re[i]=8.0;
            for(int i=0;i<100;i++) im[i]=2.0;
            for(int i=100;i<200;i++) im[i]=3.0;
            for(int i=200;i<256;i++) im[i]=6.0;

            FFT1d.run(1, re, im);

            FFT1d.run(-1, re, im);
            long t1=System.currentTimeMillis();
            for(int i=0; i<N; i++) {
                System.out.println(i+". "+re[i]+", "+im[i]);
            }
            System.out.println("run time ="+(t1-t0));
        }
        if( mode ==2 ) {
            long t0=System.currentTimeMillis();
            int N = 256;
            Complex data[]=new Complex[N];
            for(int i=0;i<100;i++) data[i]=new Complex(1.0,2.0);
            for(int i=100;i<200;i++) data[i]=new Complex(5.0,3.0);
            for(int i=200;i<256;i++) data[i]=new Complex(8.0,6.0);

            FFT1d.run(1, data);

            FFT1d.run(-1, data);
            long t1=System.currentTimeMillis();
            for(int i=0; i<N; i++) {
                System.out.println(i+". "+"("+data[i].re+","+data[i].im+")");
            }
            System.out.println("run time ="+(t1-t0));
        }
    }
}
