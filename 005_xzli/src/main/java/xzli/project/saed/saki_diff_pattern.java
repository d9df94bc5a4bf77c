/*
 * Keeps an ordered list of reflection objects alongside the parameter objects for one pattern, and
 * offers list-style add, get, size and clear. show prints two lines per reflection in list order.
 */
package xzli.project.saed;

import java.util.ArrayList;

public class saki_diff_pattern {
	
	String crystal_phase = new String("default");

	saed_input1_parameters input1;
	saed_input2_parameters input2;

	double[] laue_center;
	saed_reflection [] base;
	ArrayList<saed_reflection> refl_list;
	parameter_indices indices; // one set of options
	parameter_zoneaxis zoneaxis; // one set of options
	parameter_figlabel figlabel;

	/**
	 * Each parameter object is built with its no-argument constructor and the list starts empty;
	 * laue_center and base are left null here.
	 */
	public saki_diff_pattern() {
		
		this.indices = new parameter_indices();
		this.zoneaxis = new parameter_zoneaxis();
		this.figlabel = new parameter_figlabel();

		this.refl_list = new ArrayList<saed_reflection>();
		
		this.input1 = new saed_input1_parameters();
		this.input2 = new saed_input2_parameters();

	}

	public void add(saed_reflection spot) {
		this.refl_list.add(spot);
	}

	public saed_reflection get(int i) {
		// An index outside 0 to size()-1 makes ArrayList throw IndexOutOfBoundsException.
		return this.refl_list.get(i);
	}
	
	public int size() {
		return this.refl_list.size();
	}
	
	public void clear() {
		this.refl_list.clear();
	}


	public void show() {

		// An empty list prints nothing.
		for (int i = 0; i < this.size(); i++) {
			saed_reflection spot = this.refl_list.get(i);
			System.out.println("("+spot.h+","+spot.k+","+spot.l+")="+spot.g+" "+spot.phase+" "+spot.amplitude);
			System.out.println("("+spot.xt+","+spot.yt+")="+spot.Sg+" "+spot.inten_kt+" "+spot.inten_bw+" "+spot.inten_ms);
			

		}

	}
	
	
}
