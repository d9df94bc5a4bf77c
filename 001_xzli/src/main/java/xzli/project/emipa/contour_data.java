/*
 * Pairs one diffraction data set with one map data set, both created when this object is
 * constructed.
 */
package xzli.project.emipa;

/* contour_data_set */
public class contour_data
{   public contour_diff_data          diff_data;
	public contour_map_data           map_data;
	
	public contour_data()
	{	super();
		diff_data = new contour_diff_data();
		map_data  = new contour_map_data();
	}
}
