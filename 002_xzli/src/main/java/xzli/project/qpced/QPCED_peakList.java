/*
 * An ArrayList that adds removal of a block of peaks by 1-based, inclusive table numbers.
 */
package xzli.project.qpced;

import java.util.ArrayList;

public class QPCED_peakList<T> extends ArrayList<T>{
	
	public QPCED_peakList(){
		super();
	}

	// remove the peaks No. from ... to (1-based, as numbered in the table)
	public void removeFromTo(int from, int to){
		// removeRange takes a 0-based start and an exclusive end, so removeFromTo(2, 3) removes
		// indices 1 and 2. A range outside the list throws.
		removeRange(from-1, to);
	}
	
	public static void main(String[] args){
		QPCED_peakList<QPCED_peak> peaklist = new QPCED_peakList<QPCED_peak>();
		System.out.println("round 1 = " + peaklist.size());
		
		QPCED_peak peak = new QPCED_peak(100, 100);
		peaklist.add(peak);
		System.out.println("round 2 = " + peaklist.size());
		
		peak = new QPCED_peak(100, 100);
		peaklist.add(peak);
		System.out.println("round 3 = " + peaklist.size());
		
		peaklist.remove(0);
		System.out.println("round 4 = " + peaklist.size());	
		
	}
}
