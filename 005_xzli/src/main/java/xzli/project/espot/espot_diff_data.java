/*
 * Holds a pair of colours, a lattice record and a list of reflections, and can rescale each
 * reflection's experimental amplitude to the calculated scale or reset all input.
 */
package xzli.project.espot;

import java.awt.Color;
import java.util.ArrayList;

public class espot_diff_data {
	
	public Color color=Color.blue; // input data
	public Color color_exp=Color.RED;
	
	public espot_latt_data latt_data=new espot_latt_data(); // input data
	public ArrayList<espot_refl_data> refl_list=new ArrayList<espot_refl_data>(); // input data
		
    public espot_diff_data() { }
    
    public void scale_amplitude_exp(){
    	double sum_amplitude=0;
    	double sum_amplExp=0;
    	for( int i=0; i<refl_list.size(); i++ ){ 
    		espot_refl_data refl=(espot_refl_data) refl_list.get(i);
    		if( (refl.p==0 && refl.q==0) || refl.ampl_exp==0 ) continue; // only the reflections both data hold
    		sum_amplitude +=refl.amplitude;
    		sum_amplExp +=refl.ampl_exp; }
    	
    	// Example: calculated amplitudes 2+4=6 and experimental 1+2=3 give ratio 2, so each
    	// experimental value doubles.
    	double ratio=sum_amplitude/sum_amplExp;
    	
    	for( int i=0; i<refl_list.size(); i++ ){
    		espot_refl_data refl=(espot_refl_data) refl_list.get(i);
    		// The (0,0) reflection is left out of both sums and instead receives the total
    		// calculated amplitude.
    		if( refl.p==0 && refl.q==0 ) { refl.ampl_exp=sum_amplitude; }
    		else refl.ampl_exp=refl.ampl_exp*ratio; }  }
    
    public void clear(){
    	refl_list.clear();
    	latt_data.filename=""; latt_data.uvw="";
    	latt_data.v1=0.d; latt_data.v2=0.d;
    	latt_data.angle1=0.d; latt_data.angle2=0.d;
    	latt_data.resolution 	=0.d;
    	refl_list.clear(); }	 }
