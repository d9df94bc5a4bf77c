/*
 * Finds candidate zone axes for the current phase from two measured diffraction spots. searchHKL
 * scales the measured lengths v1 and v2 into reciprocal space and collects each hkl whose scaled
 * length lies within the relative tolerance of each spot. It sorts both candidate lists by
 * deviation and hands them to matchHKL, which pairs them, checks the spot separation and fills
 * zone_axis_list. saveList then writes that list. The caller sets v1, v2, their angles and
 * maxu/maxv/maxw before searchHKL, and each search clears the previous results.
 */
package xzli.project.saed;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import xzli.project.CrystalStructure;
import xzli.project.common_divisor;

public class saed_zone_axis_search {
	
	saed_core core;
	ArrayList<String> phase_list;
	ArrayList<CrystalStructure> cs_list;
	ArrayList<saed_zone_axis> zone_axis_list;
	/**
	 * Measured spot lengths; searchHKL divides them by K*maglen to get reciprocal lengths and uses
	 * them as denominators of the relative deviation.
	 */
	double v1;
	double v2;
	double v1_angle;
	double v2_angle;
	/**
	 * Reciprocal lengths v1/(K*maglen) and v2/(K*maglen), set only when a candidate is found, and
	 * printed by saveList.
	 */
	double vector1;
	double vector2;
	int maxu, maxv, maxw; // range restriction of |u|, |v|, |w|
	
	DecimalFormat myFormatter = new DecimalFormat("#.####");
	
	
	public saed_zone_axis_search(saed_core core) {
		
		this.core = core;	
		phase_list = new ArrayList<String>();
		cs_list = new ArrayList<CrystalStructure>();
		zone_axis_list = new ArrayList<saed_zone_axis>();
	}
	
	
	/**
	 * With K = 150, S = max(v1,v2)/(maglen*K) is the largest reciprocal length to reach, and each
	 * index bound is S over the reciprocal axis length, rounded, plus one; S = 0.5 and astar = 0.2
	 * give H = round(2.5)+1 = 4, so h runs from -4 to 4. One hkl can enter both tables.
	 */
	public void searchHKL(double tolerance, double maglen) {
		
		String phase = null; 
		
		ArrayList<saed_hklData> spot_table1 = new ArrayList<saed_hklData>();
		ArrayList<saed_hklData> spot_table2 = new ArrayList<saed_hklData>();
		CrystalStructure cs;	
		double K = 150;
		zone_axis_list.clear();
		// Tags the structure with the phase name, which matchHKL copies into each result.
		cs = (CrystalStructure) core.crystal_htable.get(core.current_phase);
		cs.description = core.current_phase;
		double max = 0.0;
		if (v1 >= v2) max = v1; else max = v2;
		
		double S = max/(maglen*K);
		int H = (int) Math.round(S/cs.astar) + 1;
		int K1 = (int) Math.round(S/cs.bstar) + 1;
		int L = (int) Math.round(S/cs.cstar) + 1;
		if (!spot_table1.isEmpty()) {
			spot_table1.clear();
		}
		if (!spot_table2.isEmpty()) {
			spot_table2.clear();
		}
		for (int h = -H; h <= H; h++ ){
			for (int k = -K1; k <= K1; k++ ){
				for (int l = -L; l <= L; l++ ){
					double vlen = cs.getVectorLength(h,k,l);
					saed_hklData line = new saed_hklData(h,k,l,vlen,0.0,0.0); 
					double Glen = vlen*(K*maglen);
					if (Math.abs(Glen - v1)/v1 <= tolerance && sign_check(h,k,l)) {
					   line.deviation = Math.abs(Glen - v1)/v1;
					   vector1 = v1/(K*maglen);
					   spot_table1.add(line);
					}
					if (Math.abs(Glen - v2)/v2 <= tolerance && sign_check(h,k,l) ) {
					   line = new saed_hklData(h,k,l,vlen,0.0,0.0);
					   line.deviation = Math.abs(Glen - v2)/v2;
					   vector2 = v2/(K*maglen);
					   spot_table2.add(line);
					}
				}
			}
		}
		// Matching needs at least one candidate for each spot; otherwise zone_axis_list stays
		// empty.
		if (!spot_table1.isEmpty() && !spot_table2.isEmpty()) {
			ArrayList<saed_hklData> spot_sort1 = new ArrayList<saed_hklData>();
			ArrayList<saed_hklData> spot_sort2 = new ArrayList<saed_hklData>();
			spot_sort1 = bubbleSort(spot_table1);
			spot_sort2 = bubbleSort(spot_table2);
			matchHKL(cs, tolerance, maglen, spot_sort1, spot_sort2);
		}	
	}
	
	/**
	 * Rejects a triple that has at least one negative index and no positive one, so (0,-1,-1)
	 * fails while (-1,1,0) and (0,0,0) pass.
	 */
	private boolean sign_check(int h, int k, int l) {
		
		boolean end;
		// check the sign of h,k,l
		end = true;
		if (h==0 & k==0 & l<0) end = false;
		else if (h==0 & k<0 & l==0) end = false;
		else if (h<0 & k==0 & l==0) end = false;
		else if (h==0 & k<0 & l<0) end = false;
		else if (h<0 & k<0 & l==0) end = false;
		else if (h<0 & k==0 & l<0) end = false;
		else if (h<0 & k<0 & l<0) end = false;
		return end;
	}
	
	private void convert() {
	
		Hashtable htab_temp = core.crystal_htable;
		Enumeration enum1;
		Enumeration enum2;
	    phase_list.clear();
		cs_list.clear();
		enum1 = htab_temp.keys();
		enum2 = htab_temp.elements();
		
		while (enum1.hasMoreElements()){
			phase_list.add((String) enum1.nextElement() );
		}
		while (enum2.hasMoreElements()){
			cs_list.add((CrystalStructure) enum2.nextElement() );
		}
	}
	
	/**
	 * Orders by ascending deviation through an index array and returns a new list; swaps happen
	 * only on strict greater-than, so ties keep their order. Deviations 0.03, 0.01, 0.02 give
	 * elements 1, 2, 0.
	 */
	private ArrayList<saed_hklData> bubbleSort(ArrayList<saed_hklData> unsort) {
		ArrayList<saed_hklData> sorted = new ArrayList<saed_hklData>(); 
	
		int arrayLength = unsort.size();
		int[] index = new int[unsort.size()];
		
		for (int i = 0; i < arrayLength; i++) {
		   index[i] = i;
		 }
		
		for (int i = 0; i < arrayLength; i++) {
			for(int j = 0; j < arrayLength - 1; j++) {
				saed_hklData aa = unsort.get(index[j]);
				saed_hklData bb = unsort.get(index[j+1]);
				if (aa.deviation > bb.deviation) {
					int temp = index[j];
					index[j] = index[j+1];
					index[j+1] = temp;
				}
			}
		}
		for (int i = 0; i < arrayLength; i++) {
			sorted.add( unsort.get(index[i]) );
		 }
		return sorted;
	}
	
	/**
	 * A pair is accepted when |g2 - g1|, scaled by K*maglen, is within tolerance of VNP; the zone
	 * axis is the cross product g1 x g2 divided by common_divisor.find, so g1 = (1,0,0) and g2 =
	 * (0,1,0) give [0 0 1].
	 */
	private void matchHKL(CrystalStructure cs, double tolerance, double maglen, 
						  ArrayList<saed_hklData> spot_sort1,
						  ArrayList<saed_hklData> spot_sort2){
		double K = 150;
		saed_hklData hkl1;
		saed_hklData hkl2;
		int h;
		int k;
		int l;
		int uu;
		int vv;
		int ww;
		double angle_dev = 0.0;
		// Distance between the two measured spots by the law of cosines.
		double VNP = Math.sqrt(Math.pow(v1,2.0)+Math.pow(v2, 2.0)-2*v1*v2*Math.cos(Math.toRadians(v2_angle-v1_angle)) );
		
		for (int i = 0; i < spot_sort1.size(); i++) {
			hkl1 = spot_sort1.get(i);
			for (int j = 0; j < spot_sort2.size(); j++) {
				hkl2 = spot_sort2.get(j);
				h = hkl2.h - hkl1.h;
				k = hkl2.k - hkl1.k;
				l = hkl2.l - hkl1.l;
				double Glen = cs.getVectorLength(h,k,l);
				saed_hklData line = new saed_hklData(h,k,l,Glen, 0.0,0.0);
				// compare the length of g2-g1 with the measured distance between the two spots
				if(Math.abs(Glen*(K*maglen) - VNP)/VNP <= tolerance) {
					uu = hkl1.k*hkl2.l - hkl2.k*hkl1.l;
					vv = hkl1.l*hkl2.h - hkl2.l*hkl1.h;
					ww = hkl1.h*hkl2.k - hkl2.h*hkl1.k;
					//check the indices of zone axis again,  divide uvw by common divisor
					int IS = common_divisor.find(uu, vv, ww);
					uu = uu/IS;
					vv = vv/IS;
					ww = ww/IS; 
					//check the deviation of angle between g1 and g2
					double ANG = Math.abs(Math.toDegrees(cs.getAngleOfVectors(hkl1.h,hkl1.k,hkl1.l,hkl2.h,hkl2.k,hkl2.l)) );
					// Relative mismatch of the calculated g1-g2 angle; it is stored but does not
					// filter results.
					angle_dev = Math.abs(ANG - Math.abs(v2_angle-v1_angle) )/Math.abs(v2_angle-v1_angle);
					// Keeps axes that pass the sign rule and lie within maxu, maxv and maxw in
					// absolute value.
					if (sign_check(uu, vv, ww) && Math.abs(uu) <= maxu && Math.abs(vv) <= maxv && Math.abs(ww) <= maxw) {
						zone_axis_list.add(new saed_zone_axis(cs.description, uu, vv, ww, hkl1, hkl2, ANG, angle_dev));
					}
				}
			}
		}
	}
	
	/**
	 * Writes a header with the phase, measured reciprocal lengths and angle, then one block per
	 * zone axis; an IOException is printed, not rethrown.
	 */
	public void saveList(String fname) {

		try {
			PrintWriter outputFile = new PrintWriter( new BufferedWriter( new FileWriter(fname) ) );
			outputFile.println("======================================================");
			outputFile.println(core.current_phase);
			outputFile.println("Possible zone axes found by reciprocal lattice matching");
			outputFile.println("Experimental:\t" + myFormatter.format(vector1) + ",\t" + myFormatter.format(vector2) + ",\t" + myFormatter.format(Math.abs(v2_angle-v1_angle)) );
			outputFile.println("======================================================");
			for (int i = 0; i < zone_axis_list.size(); i++) {
				saed_zone_axis temp = zone_axis_list.get(i);
				outputFile.println(temp.crystal_phase + ": [uvw] = " + temp.uvw );
				outputFile.println("g1,g2:\t" + temp.hkl1 + ", " +  temp.hkl2);
				outputFile.println("Calculated:\t" + temp.g1cal + ",\t" + temp.g2cal + ",\t" + temp.angle);
				outputFile.println("Mismatch:\t" + temp.g1dev + ",\t" + temp.g2dev + ",\t" + temp.angle_dev);
				outputFile.println("------------------------------------------------------");
			}					
			outputFile.close();
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}	
		
	}
	
	
	public static void main(String[] args) {

		
		saed_zone_axis_search audit = new saed_zone_axis_search(null);
	}

}
