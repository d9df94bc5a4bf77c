/*
 * Plain holder of integer mask settings; its fields are package-private and start at zero.
 */
package xzli.project.emipa;

public class fftMaskData 
{
	int mask_selected,resolution,disk_radius,wedge_angle1,wedge_angle2;
	int rect_h,rect_w,rect_angel,spot_x,spot_y;
	int v1x,v1y,v2x,v2y;
}
