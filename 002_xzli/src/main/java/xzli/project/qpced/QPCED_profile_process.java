/*
 * Holds one intensity profile and derives from it a background, a net profile, a profile summed
 * from fitted peaks, and the residual between net and calculated. init must run first because it
 * sizes every array. After that, update rescales the original by heightfactor, calcBkgd or calcNet
 * fill background and net, findPeakPosition and findSectionPosition scan net, and refinePeak fits
 * the peaks inside a channel range before rebuilding calculated. Each sort replaces bkgdList or
 * peakList with a new list object, so outside references to the old list stop seeing later
 * changes.
 */
package xzli.project.qpced;

import java.awt.Point;
import java.util.ArrayList;

public class QPCED_profile_process {
    /**
     * Set by init; every per-channel loop runs over 0 to length-1.
     */
    int          length = 0;
    double[] profileData;
    double[] original;          //original profile
    double[] background;        //background
    double[] net;               //net profile = original - background
    double[] calculated;        //calculated profile
    double[] different;         //different = net - calculated
    public ArrayList<QPCED_peak> peakList;
    
    // Marquardt method parameter
    QPCED_marquardt_ls ls;

    //background parameter
    int averagewide=20;//for brueckner algorithm
    /**
     * Scale applied to profileData to form original. It is also the unit of the valley threshold
     * in findSectionPosition.
     */
    double heightfactor=1;
    
    QPCED_pseudo_voigtian pvoigt;
    QPCED_pearson7 pearson7;
    /**
     * Hand-placed background anchor points, kept sorted by x by calcBkgd.
     */
    public ArrayList<Point> bkgdList;
    
    public QPCED_profile_process(){
        peakList = new ArrayList<QPCED_peak>();
        ls = new QPCED_marquardt_ls();
        pvoigt = new QPCED_pseudo_voigtian();
        pearson7 = new QPCED_pearson7();
        bkgdList = new ArrayList();
    }
    
    /**
     * Copies the input into original unscaled and resets heightfactor to 1. The other arrays start
     * as zeros.
     */
    public void init(double[] profileData){
        this.profileData = profileData;
        this.length = profileData.length;
        original = new double[length];
        background = new double[length];
        net = new double[length];
        calculated = new double[length];
        different = new double[length];            
        
        for(int i = 0; i < length; i++){
            original[i] = this.profileData[i]; 
            background[i] = 0d;
        }
        heightfactor = 1d;
    }   
    
    /**
     * Sets heightfactor so that the largest sample maps to 340; a maximum of 170 gives a factor of
     * 2. original is not rescaled until update is called.
     */
    public void setbestHeightfactor(){
        double temp = 0d;
        double minn = 1;

        for (int i=0; i < profileData.length ; i++){
            if (temp < profileData[i] ){
                temp = profileData[i];
            }
        }
        
        heightfactor  =  340d/temp;
    }
    
    /**
     * call update() if heightfactor changed
     * */
    public void update(){
        for(int i = 0; i < length; i++){  
            original[i] = profileData[i] * heightfactor;
        }
    }

    /**
     * Rebuilds background from the anchor points by joining consecutive points with straight
     * lines. With fewer than two points, background is only zeroed and net is left unchanged.
     */
    public void calcBkgd(){
        bubbleSort_point();
        
        for(int i = 0; i < length; i++){
            background[i] = 0d;
        }
        if(bkgdList.size() >= 2){
            int count = 0;
            
            for(int i = 0; i < bkgdList.size() - 1; i++) {
                Point p1 = bkgdList.get(i);
                Point p2 = bkgdList.get(i + 1);
                // Writes start at the left point's channel and stop before the right point's
                // channel. Channels before the first point and from the last point onward stay 0.
                count = p1.x;
                
                for(int x = p1.x; x < p2.x; x++){
                    // The value at x is 365 minus the y linearly interpolated between the two
                    // points. For points (10,300) and (20,280), channel 15 gets 20*5/10 + 65 = 75,
                    // which is 365 - 290.
                    background[count] = (-p2.y + p1.y) * (x - p1.x) / (double)(p2.x - p1.x);
                    background[count] = background[count] + (365 - p1.y);
                    count++;
                }
            }
            
            for(int i = 0; i < length; i++){
                net[i] = original[i] - background[i];
            }
        }        
    }       
    
    /**
     * correction of the baseline
     * @param tol convergence tolerance
     * @param iter_count maximum number of iterations
     */
    public void calcNet(double tol, int iter_count){
        for(int i = 0; i < length; i++){  
            background[i] = original[i];
        }
        bg_bruechner_method(tol,iter_count,averagewide);
        for(int i = 0; i < length; i++){
            net[i] = original[i] - background[i];
        } 
    }
    
    // Brueckner background: repeatedly clips each point to the mean of its neighbours
    public void bg_bruechner_method(double tol, int iter_count,int averagewide) {
        
        double[] m_back = new double[length];
        // a starts at 100, so it ends as the smaller of 100 and the lowest background value.
        double m_back1, m_back2, diff, sum = 0, a = 100;
         
        for(int i = 0; i < length; i++){ 
            sum += background[i];
            if(a > background[i]){
                a = background[i];
            }
        }
         
        sum = sum/length;
        
        // Caps every value at 3*mean - 2*min before smoothing; a mean of 10 and a minimum of 4
        // give a cap of 22.
        for(int i = 0; i < length; i++){
            if(background[i] > (sum * 3 - a * 2)){
                background[i] = sum * 3 - a * 2;
            }
        }
         
        for(int k = 0; k < iter_count; k++) {
            diff = 0;
             
            for(int i = 0; i < length; i++){  
                m_back[i] = 0d;
            }
             
            for(int i = 0; i < length; i++){
                sum = 0;
            
                // Averages the 2*averagewide neighbours, excluding the point itself. Indices past
                // either end are mirrored back inside: i+j = -2 reads index 2, and with length 10,
                // index 11 reads 7.
                for(int j = -averagewide; j <= averagewide; j++) {
                    
                    int index = i+j;
                    if(i+j < 0){
                        index=-(i+j);
                    }
                    if(i+j>length-1){
                        index=-(i+j)+2*(length-1);
                    }
                    if(j != 0){
                        sum += background[index];
                    }
                }

                m_back1 = sum/(2 * averagewide);
                m_back[i] = m_back1;
                // diff sums how far each point lies from its neighbour mean. Once its per-channel
                // average drops below tol, the passes stop early.
                diff += Math.abs(background[i] - m_back[i]);
            }
             
            // Only lowers values. Peaks are therefore pulled down toward the surrounding baseline
            // while valleys are kept.
            for(int i = 0; i < length; i++) {
                if(background[i] > m_back[i]){
                    background[i] = m_back[i];
                }
            }
             
            if((diff / length) < tol){
                break;
            }
        }
    }  
       
    /**
     * Splits the channel range into sections whose boundaries always include 0 and length-1.
     * Between them lie midpoints of consecutive detected peaks where net is below 2*heightfactor.
     * Peaks at channels 10 and 30 give a boundary at 20 only if net[20] is low enough.
     */
    public int[] findSectionPosition(){
        ArrayList<Integer> vec = new ArrayList();
        ArrayList<Point> vec_posicalc = findPeakPosition();
        int section;
        
        vec.add(0);
        if(vec_posicalc.size() > 1){
            for(int i = 0; i < vec_posicalc.size() - 1; i++) {
                Point p1 = vec_posicalc.get(i);
                Point p2 = vec_posicalc.get(i + 1);
                section = (p1.x + p2.x) / 2;
                
                if(net[section] < 2 * heightfactor){
                    vec.add(new Integer (section));
                }
            }        
        }
        
        vec.add(length-1);
        
        int[] position = new int[vec.size()];
        for(int i=0;i<vec.size();i++){
            position[i]=vec.get(i);
        }
        
        return position;
    }
    
    /**
     * A channel counts as a peak only if net there is strictly greater than all three channels on
     * each side. Flat tops are therefore not reported, and the first and last three channels are
     * never tested.
     */
    public ArrayList<Point> findPeakPosition() {
        ArrayList<Point> vec_peak = new ArrayList<Point>();
        for(int i = 0; i < length; i++) {    //一律取bwide =3
            if(i < 3 || i >= (length - 3)){ 
                continue;
            }
            else{
                double d3_a = net[i - 1];
                double d2_a = net[i - 2];
                double d1_a = net[i - 3];
                    
                double ref = net[i];
                    
                double d3_b = net[i + 1];
                double d2_b = net[i + 2];
                double d1_b = net[i + 3];
                    
                if((ref > d3_a) && (ref > d2_a) && (ref > d1_a) && 
                    (ref > d3_b) && (ref > d2_b) && (ref > d1_b)){
                    // y holds net rounded to an int, while x is the channel.
                    vec_peak.add(new Point(i, (int) Math.round(net[i]) ) );
                }                
            }
        }
        return vec_peak;
    }
    
    public double distant(Point p1, Point p2){
        return Math.sqrt(Math.pow(p1.x-p2.x,2)+Math.pow(p1.y-p2.y,2));
    }
    
    public void bkgdList_add(Point p){
        bkgdList.add(p);
        calcBkgd();
    }
    /**
     * Removes the anchor nearest to p by straight-line distance; on a tie the earlier point wins.
     * The background is then recomputed.
     */
    public boolean bkgdList_remove(Point p){
        if(bkgdList.isEmpty()){
            return false;
        }
        Point temp = null;
        double distance = 1000;
        int index = -1;
        for(int i=0;i<bkgdList.size();i++){
            temp = bkgdList.get(i);
            if(distant(p,temp)<distance){
                distance = distant(p,temp);
                index = i;
            }
        }
        bkgdList.remove(index);
        calcBkgd();
        return true;
    }

    public void addPeak(QPCED_peak peak){
        peakList.add(peak);
        bubbleSort_peak();
    }

    /**
     * Removes the peak whose rounded position is closest to chan; on a tie the earlier peak wins.
     * Returns false only when the list is empty.
     */
    public boolean peakList_remove(int chan){
        if(peakList.isEmpty()){
            return false;
        }
        QPCED_peak temp = null;
        double difference = 1000;
        int index = -1;
        int temp_chan = -1;
        for(int i=0; i<peakList.size(); i++){
            temp = peakList.get(i);
            temp_chan = (int)Math.round(temp.position);
            if ( Math.abs(chan-temp_chan) < difference){
                difference = Math.abs(chan-temp_chan);
                index = i;
            }
        }
        peakList.remove(index);
        return true;
    }
    
   /*
    * remove peak in the range from startx to endx
    * */     
    public boolean peakList_removeRange(double startX, double endX){
       if(peakList.isEmpty()){
           return false;
       }
       QPCED_peak temp = null;
       boolean removed = true;
       int i = 0;
       
       // Removing at index i shifts the next peak into i, and the loop then moves past it. The
       // outer loop therefore repeats until a full pass removes nothing.
       while(removed){
           removed = false;
           for(i = 0; i < peakList.size(); i++){   
               temp = peakList.get(i);
               if(temp.position >= startX && temp.position <= endX){
                  peakList.remove(i);
                  removed = true;
               }
           }
       }
       return true;
    }
    
    public void resetCalcProfile(){
        for(int i=0; i<length; i++){
            calculated[i] = 0d;
            different[i] = 0d;
        }
    }
    
    /**
     * Rebuilds calculated as the sum of every peak's shape over all channels, then sets the
     * residual. With no peaks, both arrays stay zeroed.
     */
    public void calcProfile(){
        double data[] = new double[length];
        
        resetCalcProfile();
        if(!peakList.isEmpty()){
            Object temp = null;
            
            for(int i = 0; i < peakList.size(); i++){
                temp = peakList.get(i);
                // ls.flg picks the shape generator, 1 for QPCED_pseudo_voigtian and 2 for
                // QPCED_pearson7. With any other value, data stays the zero array and adds
                // nothing.
                if(ls.flg == 1){
                    pvoigt.setPeak((QPCED_peak) temp);
                    data = pvoigt.farray(length);
                }
                else if(ls.flg == 2){
                    pearson7.setPeak((QPCED_peak) temp);
                    data = pearson7.farray(length);
                }
                for(int j = 0; j < length; j++){
                    calculated[j] += data[j];
                }
            }
            
            for(int i = 0; i < length; i++){
                different[i] = net[i] - calculated[i];
            }
        }
    }
        
    /**
     * Orders anchors by ascending x by bubble-sorting an index array, then builds a new list in
     * that order. calcBkgd relies on that order to interpolate left to right.
     */
    public void bubbleSort_point() {//start from low to high
        int[] index = new int [bkgdList.size()];
        
        for(int i = 0; i < bkgdList.size(); i++){
            index[i] = i;
        }
        
        int temp = 0;
        Point p1, p2;
      
        for(int i = 0; i < bkgdList.size(); i++) {
            for (int j = 0; j < bkgdList.size() - 1; j++) {
                p1 = bkgdList.get(index[j]);
                p2 = bkgdList.get(index[j + 1]);
              
                if(p1.x > p2.x) {
                    temp = index[j];
                    index[j] = index[j + 1];
                    index[j + 1] = temp;
                }
            }
        }
        
        ArrayList<Point> new_vec = new ArrayList<Point>();
        for(int i = 0; i < bkgdList.size(); i++){
            new_vec.add(bkgdList.get(index[i]));
        }
        // Replaces the field with a new list, so references to the previous list are no longer
        // updated.
        bkgdList = new_vec;
    }
    
    /**
     * Orders peaks by ascending position in the same index-array way. The result is a new
     * QPCED_peakList assigned to peakList.
     */
    public void bubbleSort_peak(){//start from low to high 
        int[] index = new int[peakList.size()];
        
        for(int i = 0; i < peakList.size(); i++){
           index[i] = i;
        }
        
        int temp =0;
        QPCED_peak peak1, peak2;
      
        for(int i = 0; i < peakList.size(); i++) {
            for(int j = 0; j < peakList.size() - 1; j++) {
                peak1 = peakList.get(index[j]);
                peak2 = peakList.get(index[j + 1]);
               
                if(peak1.position > peak2.position) {
                    temp = index[j];
                    index[j] = index[j + 1];
                    index[j + 1] = temp;
                }
            }
        }
        
        QPCED_peakList<QPCED_peak> new_vec = new QPCED_peakList<QPCED_peak>();
        for(int i = 0; i < peakList.size(); i++){
            new_vec.add(peakList.get(index[i]));
        }
        peakList = new_vec; 
    }
    
    /**
     * Fits only the peaks whose positions lie in the inclusive channel range, against net over
     * that range. The fitted peaks are merged back into the list.
     */
    public void refinePeak(int startID, int endID) {
        int startPos = startID;
        int endPos = endID;
        ArrayList<QPCED_ls_data> dataPoint = new ArrayList();
        ArrayList<QPCED_peak> sectionPeak = new ArrayList();
      
        for(int i = startPos; i <= endPos; i++){ 
            dataPoint.add(new QPCED_ls_data(i, net[i]));
        }      
        
        for(int i = 0; i < peakList.size(); i++) {
            QPCED_peak tempp = peakList.get(i);
            
            if(tempp.position >= startPos && tempp.position <= endPos){
                sectionPeak.add(tempp);
            }
        }
        
        // In-range peaks are taken out before fitting so that the fitted copies returned by ls
        // replace them rather than duplicate them.
        for(int i = 0; i < sectionPeak.size(); i++) {
            QPCED_peak tempp = sectionPeak.get(i);
            peakList.remove(tempp);
        }

        ls.init(sectionPeak, dataPoint);
        // Caps the fit at 20 iterations with a chi-square change limit of 0.0001. These are set
        // after init, so they apply to this run.
        ls.iteration = 20;
        ls.delta_chisq = 0.0001;
        ls.run();
        ArrayList<QPCED_peak> am = ls.getUpdatedPeakList();

        for (int i =0; i <am.size(); i++){
            peakList.add(am.get(i));
        }
 
        // Appended peaks can be out of order, so the list is re-sorted before the profile is
        // rebuilt.
        bubbleSort_peak();  
        calcProfile();
    }
  
    /**
     * Recomputes each peak's intensity for the current shape type, then scales all intensities so
     * the largest becomes 100. Intensities 50 and 200 become 25 and 100.
     */
    public void normalize(){
        // mm starts at 1, so when every intensity is at most 1 the values are only multiplied by
        // 100.
        double mm = 1;
      
        if(!peakList.isEmpty()) {
           QPCED_peak temp;
           for(int i = 0; i < peakList.size(); i++) {
               temp = peakList.get(i);
               temp.setIntensity(ls.flg);
               if(mm < temp.intensity){
                   mm = temp.intensity;
               }
           }
           //get maxintensity,mm 
           for(int i = 0; i < peakList.size(); i++) {
               temp = peakList.get(i);
               temp.intensity = (temp.intensity * 100) / mm;
            }
        }
    }
}
