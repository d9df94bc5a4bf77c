/*
 * Indexes a pair of measured diffraction spots against every crystal phase held by the core.
 * searchHKL copies the phases into parallel lists and scans an hkl box sized by the longer
 * measured length. For each phase it keeps reflections whose length is within the relative
 * tolerance of L1 or L2 and sorts both lists by deviation. matchHKL then pairs them when their
 * difference vector has length phi, recording the cross product as a zone axis. Results build up
 * in zone_axis_list, which saveList writes, so a search must run first.
 */
package xzli.project.saed;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import xzli.project.CrystalStructure;
import xzli.project.hklData;

/**
 * The algorithm of indexing Selected Area Electron Diffraction patterns 
 * by Reciprocal Lattice Matching Method.
 */
public class saed_core2 {
	
	/* variable declaration */
	saed_core core;
	/**
	 * Entry i here names the structure at cs_list entry i; the pairing relies on the Hashtable's
	 * keys and elements enumerating in the same order.
	 */
	ArrayList<String> phase_list;
	ArrayList<CrystalStructure> cs_list;
	/**
	 * Holds the zone axes from the latest search; it is cleared at the start of each searchHKL.
	 */
	ArrayList<saed_zone_axis> zone_axis_list;
	
	public saed_core2(saed_core saed_core){
		this.core = saed_core;
		phase_list = new ArrayList<String>();
		cs_list = new ArrayList<CrystalStructure>();
		zone_axis_list = new ArrayList<saed_zone_axis>();
	}
	
	public void searchHKL(double L1, double L2, double phi, double tolerance){
		CrystalStructure cs=null;
		
		// Reads core.crystal_htable, so core must be set before searching.
		convert();
		
		ArrayList hkl_list_1 = new ArrayList();
		ArrayList hkl_list_2 = new ArrayList();
		hklData hkl_1 = null;
		hklData hkl_2 = null;
		zone_axis_list.clear();
		
		for(int i=0; i<cs_list.size(); i++){
			
			cs = (CrystalStructure)cs_list.get(i);
			// Stores the phase name on the structure so matchHKL can tag each zone axis with it.
			cs.description = (String)phase_list.get(i);
			
			/* Get the index total range for hkl_1 & hkl_2 */
			int h1,k1,l1;
			double length;
			if(L1>=L2) length = L1; else length = L2;
			
			// Index bound per axis, e.g. length 0.5 and astar 0.2 give round(2.5)+1 = 4, so h runs
			// from -4 to 4; the extra one covers lengths inside the tolerance.
			h1 = (int)Math.round(length/cs.astar) + 1;
			k1 = (int)Math.round(length/cs.bstar) + 1;
			l1 = (int)Math.round(length/cs.cstar) + 1;
			
			/* remove[clear] all elements of this list */
			if(!(hkl_list_1.isEmpty())) hkl_list_1.clear();
			if(!(hkl_list_2.isEmpty())) hkl_list_2.clear();
			
			double vl;
			for(int h=-h1; h<=h1; h++){
				for(int k=-k1; k<=k1; k++){
					for(int l=-l1; l<=l1; l++){
						vl = cs.getVectorLength(h, k, l);
						// Relative error, so one reflection can enter both lists when L1 and L2
						// are close.
						if(Math.abs(vl-L1)/L1 <=tolerance){
							hkl_1 = new hklData(h,k,l,vl,0,0);
							hkl_1.deviation = Math.abs(vl-L1)/L1;
							hkl_list_1.add(hkl_1);
						}
						if(Math.abs(vl-L2)/L2 <=tolerance){
							hkl_2 = new hklData(h,k,l,vl,0,0);
							hkl_2.deviation = Math.abs(vl-L2)/L2;
							hkl_list_2.add(hkl_2);
						}
					}
				}
			}
			
			// A phase with no candidates for either spot yields no zone axes.
			if(!hkl_list_1.isEmpty() && !hkl_list_2.isEmpty()){

				hkl_list_1 = bubbleSort(hkl_list_1);
				hkl_list_2 = bubbleSort(hkl_list_2);
				
				matchHKL(cs, phi, tolerance, hkl_list_1, hkl_list_2);
			}
		}
	}
	
	/* convert Hashtable to ArrayList */
	private void convert(){
		Hashtable crystal = core.crystal_htable;
		phase_list.clear();
		cs_list.clear();

		Enumeration k = crystal.keys();
		Enumeration e = crystal.elements();
		while(k.hasMoreElements()){
			phase_list.add((String) k.nextElement());
		}

		while(e.hasMoreElements()){	
			cs_list.add((CrystalStructure)e.nextElement());
		}
	}
	
	/* Bubble Sort Algorithm  */
	private ArrayList<hklData> bubbleSort(ArrayList list){
		// Sorts an index array rather than the list itself, then builds a new list in ascending
		// deviation; the strict comparison keeps equal deviations in input order.
		ArrayList hkl_list = new ArrayList();
		int length, a[], i, j, temp;
		
		length = list.size();
		a = new int[list.size()];

		for (i = 0; i < length; i++) {
			a[i] = i;
		}

		for (i = 0; i < length; i++) {
			for (j = 0; j < (length - 1); j++) {
				hklData hkl1 = (hklData) list.get(a[j]);
				hklData hkl2 = (hklData) list.get(a[j + 1]);
				if (hkl1.deviation > hkl2.deviation) {
					temp = a[j];
					a[j] = a[j + 1];
					a[j + 1] = temp;
				}
			}
		}
		
		for(int index=0; index<length; index++){
			int value = a[index];
			hkl_list.add((hklData) list.get(value));
		}
		
		return hkl_list;
	}

	/* match the set of hkl_1 and hkl_2 whose difference vector has length phi */
	private void matchHKL(CrystalStructure cs, double phi, double tolerance, ArrayList<hklData> hkl_list_1, ArrayList<hklData> hkl_list_2){
		for (int i=0; i<hkl_list_1.size(); i++) {
			hklData hkl1 = (hklData) hkl_list_1.get(i);
		
			for (int j=0; j<hkl_list_2.size(); j++) {
				hklData hkl2 = (hklData) hkl_list_2.get(j);
				
				// Length of g2 minus g1, the distance between the two spots in the pattern.
				double L3 = cs.getVectorLength((hkl2.h-hkl1.h),(hkl2.k-hkl1.k),(hkl2.l-hkl1.l));
					
				if(Math.abs(L3-phi)/phi <= tolerance){
					// The cross product g1 x g2 is perpendicular to both reflections, e.g. (1,0,0)
					// and (0,1,0) give [0 0 1].
					int u = hkl1.k*hkl2.l - hkl2.k*hkl1.l;
					int v = hkl1.l*hkl2.h - hkl2.l*hkl1.h;
					int w = hkl1.h*hkl2.k - hkl2.h*hkl1.k;
				
					// Sums the three relative errors, e.g. 0.01 + 0.02 + 0.005 = 0.035.
					double deviation = hkl1.deviation + hkl2.deviation + Math.abs(L3-phi)/phi;
				
					zone_axis_list.add(new saed_zone_axis(cs.description, u, v, w, hkl1, hkl2, deviation));
				}
			}
		}
	}

	public void saveList(String filename){
		try{
			// Replaces any existing file; an IOException is printed and the listing abandoned.
			PrintWriter out = new PrintWriter(new BufferedWriter(
					new FileWriter(filename)));
			out.println("Possible zone axes found by reciprocal lattice matching");
			out.println("======================================================");
			
			for(int i=0; i<zone_axis_list.size(); i++){
				saed_zone_axis zone_axis = (saed_zone_axis) zone_axis_list.get(i);
				out.println(zone_axis.phase+" "+zone_axis.uvw);
				out.println(zone_axis.hkl1+" "+zone_axis.hkl2+zone_axis.deviation);
				out.println("------------------------------------------------------");
			}
			out.close();

		} catch(IOException ex){
			ex.printStackTrace();
		}
	}
	
	/** test function **/
	public static void main(String[] args) {
	
		// Only constructs the object with no core; no search runs.
		new saed_core2(null);
	}
	
}
