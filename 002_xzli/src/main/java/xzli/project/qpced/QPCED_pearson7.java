/*
 * Evaluates a Pearson VII peak shape from position, height, FWHM and a shape exponent, either at
 * one point or sampled into arrays.
 */
package xzli.project.qpced;

public class QPCED_pearson7 {
    double position;
    double height;
    double fwhm;
    double niu;
    
    public void setPeak(double position, double height, double fwhm, double niu){
        this.position = position;
        this.height = height;
        this.fwhm = fwhm;
        this.niu = niu;
    }
    
    public void setPeak(QPCED_peak peak){
        position = peak.position;
        height = peak.height;
        fwhm = peak.fwhm;
        // The peak's ratio is used as the Pearson VII exponent.
        niu = peak.ratio;
    }
    
    private double PearsonVII(double x){
        // At x = position the result is height; at x = position ± fwhm/2, temp equals 2^(1/niu),
        // so the result is height/2.
        double temp = 1d + (Math.pow(2d, 1d/niu) - 1d) * Math.pow(2d * (x - position) / fwhm, 2d);
        return height * Math.pow(temp, -niu);        
    }
    
    public double fvalue(double x){
        return PearsonVII(x);
    }
    
    /**
     * Samples at the integer x values 0 to length-1.
     */
    public double[] farray(int length){
        double[] data = new double[length];
        
        for(int i = 0; i < data.length; i++){
            data[i] = fvalue(i);
        }
        
        return data;
    }
    
    /**
     * Samples every half unit, giving 2*length points from 0 up to length-0.5.
     */
    public double[] farray2(int length){
        double[] data = new double[length*2];
        
        for(int i = 0; i < data.length; i++){
          data[i] = fvalue((double)i/2d);
        }
        
        return data;
    }
    
    public static void main(String[] args){
        QPCED_pearson7 test = new QPCED_pearson7();
        test.setPeak(30, 163, 10, 10);
        double[] data = test.farray(60);
        
        for(int i = 0; i < data.length; i++){
            System.out.println(i + ", " + data[i]);
        }
    }
}
