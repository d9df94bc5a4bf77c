/*
 * Groups an espot_diff_data and an espot_map_data, both created on construction so neither starts
 * null.
 */
package xzli.project.espot;

public class espot_data {
	
	public espot_diff_data diff_data=new espot_diff_data(); // input data
	public espot_map_data map_data=new espot_map_data(); // input data
		
	public espot_data() { }	 }
