/*
 * Holds a profile as a double array and checks it against a fixed demo signature.
 */
package xzli.project.qpced;

public class QPCED_profile_data {
    private double[] data;

    public QPCED_profile_data(int length) {
       data = new double[length];
    }
   
    public void setData(double[] data){
        this.data = data;
    }
   
    public double[] getData(){
        return this.data;
    }
   
   /**
    * Each value is truncated to int before summing; with odd length, the middle element counts in
    * the second half. The result is true only when both sums match the fixed totals.
    */
   public boolean isDemo(){
       boolean isDemo = false;
       int sumOfFirstHalf = 0;
       int sumOfLastHalf = 0;
       
       for(int i = 0; i < data.length/2; i++){
           sumOfFirstHalf += (int) data[i] ;
       }
       for(int i = data.length/2; i < data.length; i++){
           sumOfLastHalf += (int) data[i];
       }
       
       if(sumOfFirstHalf == 6550 && sumOfLastHalf == 1761){
           isDemo = true;
       }
       return isDemo;
   } 
}
